/*
 * Glide DataFetcher: loadData starts an S3 TransferUtility download and returns at once, and the
 * transfer listener later answers Glide's callback with a stream on the finished file or with a
 * failure. Glide then calls cleanup to close that stream, or cancel to stop the transfer. The
 * utility and observer are kept in fields so cancel can reach the running transfer.
 */
package com.evsaren.patient.glide;

import androidx.annotation.NonNull;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.evsaren.patient.client.AmazonClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches an ImageModel's S3 object (bucket, key = id) into its local path and hands Glide the
 * downloaded file.
 */
public class ImageFetcher implements DataFetcher<InputStream> {

    private final ImageModel imageModel;
    private TransferUtility transferUtility;
    private TransferObserver transferObserver;
    private InputStream inputStream;

    public ImageFetcher(ImageModel imageModel) {
        this.imageModel = imageModel;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
        // The same File is both the download target and what is read back, so the stream opens
        // exactly what was fetched.
        final File file = new File(imageModel.getLocalPath());
        transferUtility = AmazonClient.getClient().getTransferUtility();
        // The S3 object key is the model's id.
        transferObserver = transferUtility.download(imageModel.getBucketName(), imageModel.getId(), file);
        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED and FAILED end the load here; every other state, CANCELED
                // included, leaves the callback unanswered.
                if (state == TransferState.COMPLETED) {
                    try {
                        inputStream = new FileInputStream(file);
                        // The stream stays open after this call; Glide reads it and later calls
                        // cleanup to close it.
                        callback.onDataReady(inputStream);
                    } catch (FileNotFoundException e) {
                        callback.onLoadFailed(e);
                    }
                } else if (state == TransferState.FAILED) {
                    callback.onLoadFailed(new IOException("Download of " + imageModel.getId() + " failed"));
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                // Transfer errors go to Glide as the load failure, with the exception passed on as
                // given.
                callback.onLoadFailed(ex);
            }
        });
    }

    @Override
    public void cleanup() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // the file is read already
            }
        }
    }

    @Override
    public void cancel() {
        // The observer is null when loadData never ran, so a cancel before loading does nothing.
        if (transferObserver != null) {
            transferUtility.cancel(transferObserver.getId());
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the data came from a remote source, which Glide weighs when deciding
        // what to cache.
        return DataSource.REMOTE;
    }
}
