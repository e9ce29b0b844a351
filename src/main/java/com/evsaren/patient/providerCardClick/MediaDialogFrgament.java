/*
 * Shows a bottom sheet that plays a video, downloading it first if it is not already cached.
 * newInstance stores the video URL and id as arguments, and onCreateView reads them, makes sure
 * the EvsaRenVideo folder exists on external storage and calls checkVideoFile. That method either
 * launches VideoPlayerActivity at once for a cached "<id>.mp4" or starts AsyncTaskExample to save
 * the file there and launch the player when done. checkVideoFile fills videoUrl and
 * appendfileName, which the background task reads, so it must run before the task. The
 * isAynkTaskRunning flag, set by the cancel button, keeps the player from opening after the user
 * has cancelled.
 */
package com.evsaren.patient.providerCardClick;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.econsult.activity.VideoPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * This is the Dialog Box that show for the downloading the video
 */

public class MediaDialogFrgament extends BottomSheetDialogFragment implements View.OnClickListener {


    RelativeLayout rlcancel;

    private View view;
    private Context context;
    private String videoPath, videoId;

    AsyncTaskExample asyncTask;
    private File saveFile;
    /**
     * Parsed in checkVideoFile and the only URL the background task downloads from.
     */
    private URL videoUrl;
    public String filenametest;
    /**
     * The cache file name "<id>.mp4", shared by the cache check and the download target.
     */
    private String appendfileName;
    /**
     * Outcome text of the last download; onPostExecute treats only "sucess" as success.
     */
    String result;
    File videoFolder;


    private static int TIME_OUT = 3000;
    private LinearLayout llprogressdialog, llnodata;
    /**
     * True after cancel, which blocks every path that would open the player; a completed download
     * sets it back to false.
     */
    boolean isAynkTaskRunning = false;

    /**
     * The keys "pathurl" and "vidid" must match the ones onCreateView reads back.
     */
    public static MediaDialogFrgament newInstance(String link, String vidid) {
        MediaDialogFrgament mediaDialogFrgament = new MediaDialogFrgament();
        Bundle args = new Bundle();
        args.putString("pathurl", link);
        args.putString("vidid", vidid);
        mediaDialogFrgament.setArguments(args);
        return mediaDialogFrgament;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for Toasts, the network check and starting the player, all of which can happen
        // after the background download finishes.
        this.context = context;

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_media_bottomsheet, container, false);
        videoPath = getArguments().getString("pathurl");
        videoId = getArguments().getString("vidid");
        llprogressdialog = view.findViewById(R.id.llprogressdialog);
        llnodata = view.findViewById(R.id.llnodata);
        rlcancel = view.findViewById(R.id.cancel);

        rlcancel.setOnClickListener(this);

        videoFolder = new File(Environment.getExternalStorageDirectory(), "EvsaRenVideo/"); //it is your folder

        if (!videoFolder.exists()) {
            videoFolder.mkdirs();
        }
        checkVideoFile(videoId, videoPath);
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancel:

                // The flag is set before cancelling because cancelling does not stop a cached-file
                // launch and may race with the task's completion. Every launch path checks this
                // flag.
                isAynkTaskRunning = true;
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
                dismiss();
                break;
        }


    }


    /**
     * The cached copy is "<fileName>.mp4" in EvsaRenVideo. For example, id "42" looks for
     * EvsaRenVideo/42.mp4. If that file exists it plays without any network access, and the player
     * is handed the bare id "42", not a path.
     */
    public void checkVideoFile(String fileName, String url) {
        // The progress panel shows while the cache is checked or the download runs; the failure
        // paths swap it for the no-data panel.
        showProgressBar();
        filenametest = fileName;
        appendfileName = fileName + ".mp4";

        try {
            // A malformed URL is swallowed here, and videoUrl keeps its earlier value. If that
            // value is null, the download below falls into its error branch.
            videoUrl = new URL(url);

        } catch (Exception e) {
        }


        String pathtin = new String("EvsaRenVideo/" + appendfileName);

        // Built from the storage root plus "EvsaRenVideo/", so it names the same file that
        // doInBackground writes into videoFolder. A finished download is therefore found here the
        // next time.
        File cachedVideoFile = new File(Environment.getExternalStorageDirectory() + "/" + pathtin);
        if (cachedVideoFile.exists()) {

            if (!isAynkTaskRunning) {
                playVideofromPath(filenametest);
            }
        } else {

            downloadfromUrl(url, fileName);

        }

    }

    /**
     * The task is given contentUrl but reads the videoUrl field instead, so the two must agree.
     */
    public void downloadfromUrl(String contentUrl, String fileNamed) {

        // ConnectionDetector is a custom class created for network state checking

        if (new ConnectionDetector(context).isNetworkConnectionAvailable()) {

            asyncTask = new AsyncTaskExample();
            asyncTask.execute(contentUrl);

        } else {
            checkNetowkConnection();

        }

    }


    private void checkNetowkConnection() {

        Toast.makeText(context, "Please check Network Connection...", Toast.LENGTH_SHORT).show();
        showNoDataAvailable();

    }

    private void downlaodFailed() {

        Toast.makeText(context, "Downloading Failed, try again", Toast.LENGTH_SHORT).show();
        showNoDataAvailable();

    }


    private class AsyncTaskExample extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... strings) {
            InputStream input = null;
            OutputStream output = null;
            try {

                saveFile = new File(videoFolder, appendfileName);  //this is save file

                // A connection is opened and connected, but the bytes are then read through a
                // separate videoUrl.openStream() call.
                URLConnection conection = new URL(videoUrl.toString()).openConnection();
                conection.connect();
                // download the file
                input = videoUrl.openStream();
                output = new FileOutputStream(saveFile);

                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {

                    output.write(data, 0, count);
                }
                // Success is recorded before flush and close. If either throws, the catch
                // overwrites it with the error text.
                result = "sucess";
                output.flush();
                output.close();
                isAynkTaskRunning = false;

            } catch (Exception e) {

                // The partial file is deleted only once the output stream exists. A failure before
                // that, such as a null videoUrl, leaves nothing to remove.
                if (output != null) {
                    LogActivity.closeQuietly(output);
                    saveFile.delete();
                }
                try {
                    result = "Some error occurs";
                } catch (Exception ex) {
                    result = "Some error occurs";
                }

            } finally {
                // The input is closed on every path. The output is closed explicitly on success
                // and quietly in the catch.
                LogActivity.closeQuietly(input);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String downloadResult) {
            super.onPostExecute(downloadResult);
            // This runs on the main thread. AsyncTask does not call onPostExecute for a cancelled
            // task, and the flag check also covers a cancel that lands just after completion.
            if (!isAynkTaskRunning) {
                if (downloadResult.equalsIgnoreCase("sucess")) {

                    // Passes the id, not a file path, matching what the cached-file branch passes
                    // to the player.
                    playVideofromPath(videoId);
                } else {
                    downlaodFailed();
                }

            }
        }
    }


    private void playVideofromPath(String videoIdToPlay) {

        try {
            if (!isAynkTaskRunning) {

                Intent videoIntent = new Intent(context, VideoPlayerActivity.class);
                videoIntent.putExtra("filename", videoIdToPlay);
                context.startActivity(videoIntent);
                // The sheet closes only after the player has been started. If starting it throws,
                // the error is printed and the sheet stays open.
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The progress and no-data panels are toggled together, so exactly one of them is visible.
     */
    public void showNoDataAvailable() {
        llprogressdialog.setVisibility(View.GONE);
        llnodata.setVisibility(View.VISIBLE);
    }


    public void showProgressBar() {
        llprogressdialog.setVisibility(View.VISIBLE);
        llnodata.setVisibility(View.GONE);
    }

}
