/*
 * Shows a bottom sheet that makes sure a record's mp3 is cached in the EvsaRenAudio folder,
 * downloading it in a background task if needed, and then opens AudioActivity with the record to
 * play it. newInstance stores the record in the arguments, and onCreateView reads it, creates the
 * folder and calls checkAudioFile. The isAynkTaskRunning flag is set when a download starts or the
 * cancel view is tapped and cleared when the copy ends; AudioActivity is only started while it is
 * false. The sheet dismisses itself in onPause.
 */
package com.evsaren.patient.providerCardClick;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.R;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AudioDialogFragment extends BottomSheetDialogFragment {

    private View view;
    public String filenametest;
    URL audioUrl;
    private String appendFileName;
    File audioFolder;
    RelativeLayout rlcancel, rltop;
    String result;
    private String audioPath;
    private String audioId;
    private MediaPlayer mediaPlayer;
    private SeekBar audioSeekBar;
    private Context context;
    private HealthcareData healthcareData;
    private SweetAlertDialog progressDialog;
    LinearLayout llaudio;
    LinearLayout llnointernet;
    ImageView media_pause;
    ImageView media_play;
    ImageView mp3Image;
    private ProgressBar progressBar2;
    private File saveFile;

    int length;
    private final Handler seekBarHandler = new Handler();

    TextView seekbarStart;
    TextView seekbarEnd;
    private static int TIME_OUT = 3000;
    AsyncTaskExample asyncTask;
    /**
     * Shared between the main thread and the download task; playAudioFromPath and onPostExecute
     * act only while it is false.
     */
    boolean isAynkTaskRunning = false;

    private class AsyncTaskExample extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            showProgressDialog();
            disableClick();
            filenametest = audioId;
            appendFileName = audioId + ".mp3";

            try {
                audioUrl = new URL(audioPath);
            } catch (Exception e) {

            }

            try {
                // The target file sits in audioFolder, which onCreateView created before calling
                // checkAudioFile.
                saveFile = new File(audioFolder, appendFileName);
                URL url = new URL(audioUrl.toString());
                //try opening the URL
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();

                // try-with-resources closes both streams on success and failure; the explicit
                // close inside leaves nothing for the automatic close to do.
                try (InputStream inputStream = audioUrl.openStream();
                     FileOutputStream outputStream = new FileOutputStream(saveFile)) {
                    byte[] buffer = new byte[1024];
                    int lenghtOfFile = -1;
                    while ((lenghtOfFile = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, lenghtOfFile);
                    }
                    // Cleared after a full copy, and in the catch after a failed one, so
                    // onPostExecute reports the result.
                    isAynkTaskRunning = false;
                    result = "sucess";
                    outputStream.flush();
                    outputStream.close();
                }

            } catch (Exception e) {
                //Read exception if something went wrong
                if (saveFile != null) {
                    saveFile.delete();
                }
                isAynkTaskRunning = false;
                try {
                    Log.e("Exception", "Method called exception " + e.toString());
                    result = "Some error occurs";
                } catch (Exception e1) {
                    Log.e("data", "out Catch exception " + e1.toString());
                    result = "Some error occurs";
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both paths through doInBackground clear the flag, so this runs unless it has been
            // set again meanwhile.
            if (!isAynkTaskRunning) {
                if (result.equalsIgnoreCase("sucess")) {
                    hideProgressDialog();
                    playAudioFromPath(audioId);
                } else {
                    Toast.makeText(context, "" + result, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * A cached file goes straight to AudioActivity unless a download is in progress; otherwise a
     * download starts.
     */
    private void checkAudioFile(String Url, String name) {
        showProgressDialog();
        disableClick();
        filenametest = name;
        appendFileName = name + ".mp3";
        try {
            audioUrl = new URL(Url);
        } catch (Exception e) {

        }
        String DownloadedL = "EvsaRenAudio/" + appendFileName;
        String PublicPath = new String(DownloadedL);
        File audioFile = new File(Environment.getExternalStorageDirectory() + "/" + PublicPath);
        if (audioFile.exists()) {
            if (!isAynkTaskRunning) {
                playAudioFromPath(name);
            }
        } else {
            downloadfromUrl(Url, name);
        }

    }

    public void checkNetowkConnection() {
        llaudio.setVisibility(View.GONE);
        llnointernet.setVisibility(View.VISIBLE);
    }

    public void downloadfromUrl(String Url, String Name) {
        // The flag is raised before execute so a launch cannot happen while the file is still
        // being written.
        if (new ConnectionDetector(getActivity()).isNetworkConnectionAvailable()) {
            isAynkTaskRunning = true;
            asyncTask = new AsyncTaskExample();
            asyncTask.execute(Url);
        } else {
            checkNetowkConnection();
        }

    }

    public void showProgressDialog() {
    }

    public void disableClick() {

    }

    public void hideProgressDialog() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {

        view = inflater.inflate(R.layout.dialog_audio
                , container, false);
        // Requires the arguments that newInstance sets; the path and id drive the cache lookup and
        // the download.
        healthcareData = (HealthcareData) getArguments().getSerializable("healthcareData");
        audioPath = healthcareData.getPath();
        audioId = healthcareData.getId();

        rlcancel = (RelativeLayout) view.findViewById(R.id.cancel);

        rlcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raising the flag stops playAudioFromPath from opening the player, and
                // cancel(true) interrupts the download; a cancelled AsyncTask does not call
                // onPostExecute.
                isAynkTaskRunning = true;
                // no download task exists when the file was already cached
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
                dismiss();
            }
        });
        audioFolder = new File(Environment.getExternalStorageDirectory(), "EvsaRenAudio/");
        if (!(audioFolder.exists())) {
            audioFolder.mkdirs();
        }
        checkAudioFile(audioPath, audioId);
        showProgressDialog();
        return view;

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Stores the record under "healthcareData", the key onCreateView reads back.
     */
    public static AudioDialogFragment newInstance(HealthcareData healthcareData2) {
        AudioDialogFragment audioDialogFragment = new AudioDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("healthcareData", healthcareData2);
        audioDialogFragment.setArguments(bundle);
        return audioDialogFragment;
    }


    @Override
    public void onPause() {
        // Dismissing here closes the sheet once AudioActivity or anything else covers it.
        super.onPause();
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Hands the record to AudioActivity under "prescription", the extra its onCreate reads; that
     * screen finds the cached file and plays it itself.
     */
    public void playAudioFromPath(String getId) {
        if (!isAynkTaskRunning) {
            Intent intent = new Intent(context, AudioActivity.class);
            intent.putExtra("prescription", healthcareData);
            context.startActivity(intent);
        }
    }

    public void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        dismiss();
    }
}
