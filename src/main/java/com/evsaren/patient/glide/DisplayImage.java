/*
 * Shows and downloads images stored in an S3 bucket, using one shared instance that `getInstance`
 * returns. `displayImageForUser` builds an `ImageModel` from an object key and the bucket held in
 * saved AWS parameters, then hands it to Glide to put into an `ImageView`. `downloadFile` builds a
 * similar model that points at a file under the app's images directory and starts a background
 * `TransferUtility` download through `fetchStream`. The transfer listener then writes to the
 * instance fields `mInputStream` and `transferFinished`, and every call on the single instance
 * shares them.
 */
package com.evsaren.patient.glide;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AwsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.client.AmazonClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class DisplayImage {

    /**
     * Kept static so the anonymous listener in `fetchStream` can reach it through `getTag`.
     */
    private static String TAG = DisplayImage.class.getSimpleName();

    /**
     * Created eagerly, and the constructor is private, so every caller shares this one object and
     * its transfer fields.
     */
    private static DisplayImage displayImage =  new DisplayImage();


    private InputStream mInputStream;


    private DisplayImage() {
    }


    static String getTag() {
        return TAG;
    }

    /**
     * Only the listener sets this to true, on `COMPLETED` or `onError`, and nothing here sets it
     * back, so it stays true once any transfer has ended.
     */
    boolean transferFinished = false;

    /**
     * Overwritten by each `fetchStream` call, so it holds only the most recent download's id.
     */
    int transferId = 0;

    // Starts an asynchronous download; the returned stream is only set once a transfer has completed.
    private InputStream fetchStream(ImageModel imageModel) {
        LogActivity.log(TAG, "Inside input stream");

        String localPath = imageModel.getLocalPath();
        String bucket = imageModel.getBucketName();
        String objectKey = imageModel.getId();

        TransferUtility transferUtility = AmazonClient.getClient().getTransferUtility();
        // The object at `bucket`/`objectKey` is written to the file at `localPath`, and the
        // `COMPLETED` branch below reopens that same path.
        TransferObserver transferObserver = transferUtility.download(bucket, objectKey, new File(localPath));
        transferId = transferObserver.getId();
        LogActivity.log(TAG,"Transfer id " + transferId);
        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                LogActivity.log(getTag(),"onStateChanged = " + state);
                if (state == TransferState.COMPLETED) {
                    LogActivity.log(getTag(),"Transfer state compelete");
                    File imageFile = new File(imageModel.getLocalPath());
                    // Closes the stream from an earlier completed transfer before replacing it, so
                    // the shared field keeps only one open `FileInputStream`.
                    if (mInputStream != null) {
                        try {
                            mInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        mInputStream = new FileInputStream(imageFile);
                    } catch (FileNotFoundException e) {
                        // If the file cannot be opened, the error is only printed, and
                        // `transferFinished` is still set.
                        e.printStackTrace();
                    }
                    transferFinished = true;
                }
                // `FAILED` is only logged here; in this listener, only `COMPLETED` and `onError`
                // set `transferFinished`.
                if (state == TransferState.FAILED) {
                    LogActivity.log(getTag(),"State fialed");
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                LogActivity.log(getTag(),"Inside on progress changed " + bytesCurrent + " / " + bytesTotal);
            }

            @Override
            public void onError(int id, Exception ex) {
                LogActivity.log(getTag(),"onError");
                LogActivity.log(getTag(),"On Error " + ex.toString());
                ex.printStackTrace();
                transferFinished = true;
            }

        });

        // `downloadFile` ignores this return value.
        return mInputStream;

    }




    public static DisplayImage getInstance() {
        return displayImage;
    }

    /**
     * `id` becomes the S3 object key, and because `ImageModel` equality uses only the id, Glide's
     * `AUTOMATIC` disk cache and the loader's model cache treat two calls with the same id as the
     * same image; the `evsaren` drawable shows until the load finishes.
     */
    public void displayImageForUser(Context context, ImageView imageView, String id) {
        AwsParameters parameters = LogActivity.getAwsCredentialsFromPreferances();

        ImageModel mImageModel = new ImageModel();
        mImageModel.setId(id);
        mImageModel.setLocalPath("/storage/sdcard0/EvsaRen/IMG_20180507_165725.jpg");
        mImageModel.setBucketName(parameters.getAwsBucket());

        Log.e(TAG,"Unique id " + id);
        Log.e(TAG,"Photo tem "+"/storage/sdcard0/EvsaRen/IMG_20180507_165725.jpg");
        Log.e(TAG,"Bucket " + parameters.getAwsBucket());

        Glide.with(context)
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(R.drawable.evsaren)
                                .fitCenter()
                ).load(mImageModel)
                .into(imageView);
    }

    /**
     * `photo` is added to the app's `files/Evsaren/images/` directory to form the target file, and
     * the method returns as soon as the transfer is queued.
     */
    public void downloadFile(Context context,String id, String photo) {
        AwsParameters parameters = LogActivity.getAwsCredentialsFromPreferances();

        ImageModel mImageModel = new ImageModel();
        mImageModel.setId(id);
        mImageModel.setLocalPath("/data/user/0/com.evsaren.patient/files/Evsaren/images/"+ photo);
        mImageModel.setBucketName(parameters.getAwsBucket());

        LogActivity.log(TAG,"Unique id " + id);
        LogActivity.log(TAG,"Photo tem "+"/data/user/0/com.evsaren.patient/files/Evsaren/images/"+photo);
        LogActivity.log(TAG,"Bucket " + parameters.getAwsBucket());

        fetchStream(mImageModel);

    }

}
