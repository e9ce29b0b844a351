/*
 * Shows a bottom sheet that gets an audio id and URL from its arguments and, once the view is
 * created, either launches the player activity for an already cached file or downloads the file
 * first. The choice runs from onCreateView to checkAudioFile, then either to playAudioFromPath or
 * to downloadfromUrl, which starts an AsyncTask whose onPostExecute launches the player on
 * success. The boolean isAynkTaskRunning is shared by the UI thread and the task and decides
 * whether a launch may happen. The task also reads audioId, audioPath and audioFolder from the
 * fields, so those must be set before it starts. The sheet dismisses itself whenever it pauses.
 */
package com.evsaren.patient.econsult.fragment;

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
import androidx.fragment.app.DialogFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.econsult.activity.BioGraphyAudioActivity;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Bottom sheet that makes sure the audio for one id is stored under EvsaRenAudio on external
 * storage, then opens BioGraphyAudioActivity to play it.
 */
public class BiographyDialogFragment extends BottomSheetDialogFragment {
    private Context context;
    private static int TIME_OUT = 3000;
    private View view;
    File audioFolder;
    private String audioPath, audioId;
    private SweetAlertDialog progressDialog;
    private ProgressBar progressBar2;
    RelativeLayout rlcancel, rltop;
    ImageView media_play;
    private File saveFile;
    URL audioUrl;
    LinearLayout llaudio, llnointernet;
    private String appendFileName;
    AsyncTaskExample asyncTask;
    private SeekBar audioSeekBar;
    private MediaPlayer mediaPlayer;
    ImageView media_pause, mp3Image;
    TextView seekbarStart, seekbarEnd;
    String result;
    public String filenametest;
    private HealthcareData healthcareData;
    private final Handler seekBarHandler = new Handler();
    boolean pause = false;
    int length;
    private int mediaFileLengthInMilliseconds = 0;
    /**
     * True while a download is in progress and again once the cancel button is pressed;
     * onPostExecute and playAudioFromPath do nothing while it is true, so setting it true blocks
     * any later launch from this instance.
     */
    boolean isAynkTaskRunning = false;

    /**
     * The cache name is the id plus ".mp3", so id "42" maps to EvsaRenAudio/42.mp3. The download
     * task writes to that same name, so this existence check and the task must agree on it.
     */
    private void checkAudioFile(String audioUrlString, String fileName) {
        showProgressDialog();
        disableClick();
        filenametest = fileName;
        appendFileName = fileName + ".mp3";

        try {
            // A malformed string leaves audioUrl at its earlier value (null on first use) and the
            // exception is dropped, so the failure only surfaces later inside the download task.
            audioUrl = new URL(audioUrlString);
        } catch (Exception e) {

        }

        // Play the cached copy if it was already downloaded, otherwise fetch it first
        String dir = "EvsaRenAudio/" + appendFileName;
        File myFile = new File(Environment.getExternalStorageDirectory() + "/" + dir);
        if (myFile.exists()) {
            // An existing file is still not launched while a download is marked running, so a file
            // the task is still writing is not passed on.
            if (!isAynkTaskRunning) {
                playAudioFromPath(fileName, audioUrlString);
            }
        } else {
            downloadfromUrl(audioUrlString, fileName);
        }
    }

    /**
     * Both values are stored with putSerializable; since they are Strings, onCreateView can read
     * them back with getString.
     */
    public static BiographyDialogFragment newInstance(String url, String id) {
        BiographyDialogFragment frag = new BiographyDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("urlLink", url);
        args.putSerializable("id", id);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Only swaps the audio panel for the no-internet panel; nothing retries the download.
     */
    public void checkNetowkConnection() {
        llaudio.setVisibility(View.GONE);
        llnointernet.setVisibility(View.VISIBLE);

    }

    public void downloadfromUrl(String audioUrlString, String fileName) {
        ConnectionDetector networkDetector = new ConnectionDetector(getActivity());
        // With no network no task starts and isAynkTaskRunning stays false.
        if (networkDetector.isNetworkConnectionAvailable()) {
            // Set before execute so that a launch attempt during the download is skipped until the
            // task clears it.
            isAynkTaskRunning = true;
            asyncTask = new AsyncTaskExample();
            asyncTask.execute(audioUrlString);
        } else {
            checkNetowkConnection();
        }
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_audio, container, false);
        healthcareData = (HealthcareData) getArguments().getSerializable("healthcareData");
        audioPath = getArguments().getString("urlLink");
        audioId = getArguments().getString("id");
        rlcancel = (RelativeLayout) view.findViewById(R.id.cancel);
        rlcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raising the flag before cancelling keeps both onPostExecute and
                // playAudioFromPath from opening the player; cancel(true) also makes AsyncTask
                // call onCancelled instead of onPostExecute.
                isAynkTaskRunning = true;
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
                dismiss();
            }
        });

        // The folder is created before checkAudioFile so the task's FileOutputStream has a parent
        // directory; the result of mkdirs is not checked.
        audioFolder = new File(Environment.getExternalStorageDirectory(), "EvsaRenAudio/");
        if (!audioFolder.exists())
            audioFolder.mkdirs();

        checkAudioFile(audioPath, audioId);
        showProgressDialog();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Downloads audioPath into audioFolder/audioId.mp3. The file name and URL come from the
     * fields, not from the execute argument.
     */
    private class AsyncTaskExample extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            showProgressDialog();
            disableClick();

            // Rebuilds the same id + ".mp3" name that checkAudioFile used, from the field rather
            // than from params.
            filenametest = audioId;
            appendFileName = audioId + ".mp3";

            try {
                audioUrl = new URL(audioPath);
            } catch (Exception e) {

            }

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // Assigned before any network I/O so the catch block can delete a partly written
                // file.
                saveFile = new File(audioFolder, appendFileName);

                URL url1 = new URL(audioUrl.toString());
                URLConnection ucon = url1.openConnection();
                ucon.connect();
                is = audioUrl.openStream();
                fos = new FileOutputStream(saveFile);
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1; a 2500-byte stream takes three
                // writes of 1024, 1024 and 452 bytes.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                // On success the flag is cleared only after the whole copy, and onPostExecute acts
                // only when it is clear.
                isAynkTaskRunning = false;
                // onPostExecute compares against this exact spelling with equalsIgnoreCase, so
                // both strings must stay identical.
                result = "sucess";
                fos.flush();
                fos.close();
            } catch (Exception e) {
                // Deleting the partial file means the next checkAudioFile finds no cached copy and
                // downloads again rather than playing a truncated file.
                isAynkTaskRunning = false;
                if (saveFile != null) {
                    saveFile.delete();
                }
                try
                {
                    Log.e("Exception", "Method called exception " + e.toString());
                    result = "Some error occurs";
                }
                catch (Exception e1)
                {
                    Log.e("data", "out Catch exception " + e1.toString());
                    result = "Some error occurs";
                }
            } finally {
                LogActivity.closeQuietly(is);
                LogActivity.closeQuietly(fos);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(!isAynkTaskRunning) {
                if (result.equalsIgnoreCase("sucess")) {
                    hideProgressDialog();
                    playAudioFromPath(audioId, audioPath);
                } else {
                    Toast.makeText(context, "" + result, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The extras carry the remote URL under "audioPath" and the id under "audioId", not the local
     * file path.
     */
    public void playAudioFromPath(String id, String path) {
        if(!isAynkTaskRunning) {
            Intent intent = new Intent(context, BioGraphyAudioActivity.class);
            intent.putExtra("audioPath", path);
            intent.putExtra("audioId", id);
            context.startActivity(intent);
        }
    }

    public void showProgressDialog(){
    }

    public void hideProgressDialog(){

    }

    public void disableClick(){

    }

    /**
     * Stops and releases the player and nulls the field before dismissing, so a second call skips
     * the release.
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        dismiss();
    }

    /**
     * Dismissing on every pause closes the sheet as soon as anything covers it, including the
     * player activity started from here.
     */
    @Override
    public void onPause() {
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
            // Any exception thrown here is caught and ignored, so onStop never fails because of
            // the player.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        catch (Exception e){
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
