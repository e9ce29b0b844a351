/*
 * Runs a bottom sheet that records microphone audio to a file on external storage, plays that file
 * back, and gives its path to the host's UploadRecords callback on submit. Every icon tap goes
 * through onClick, which switches which icons are visible and then starts recording, stops it,
 * plays the file or submits it. The recorder, player and countdown timer are shared fields, and
 * the stop paths release them so the next action creates fresh objects. Each recording is limited
 * by a five-minute CountDownTimer that ends it when it finishes. Submit needs setMessage to have
 * been called, because that is the only place uploadRecords is assigned.
 */
package com.evsaren.patient.bottomSheet;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.UploadRecords;

import java.io.File;
import java.io.IOException;

public class AudioFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Request code sent with the storage and microphone permission request;
     * onRequestPermissionsResult reacts only to this value.
     */
    public static final int RequestPermissionCode = 10001;

    // variables related to audio recorder
    String recordingPath = null;
    /**
     * MediaRecorderReady creates a new recorder for each recording; stopRecording, the stop button
     * and submit set this field back to null after releasing it, and the null checks below depend
     * on that.
     */
    MediaRecorder recorder;
    /**
     * playRecording replaces this on each play; the stop, submit and lifecycle paths release it
     * when it is still playing.
     */
    MediaPlayer player;

    private Context mContext;
    /**
     * Icons are grouped by slot: play (playAudio, playAudioBlue), record (greyAudio,
     * startAudioBlue, pauseAudioBlue) and stop (stopAudio, stopAudioBlue). onClick shows the
     * current state by changing visibility within each slot.
     */
    private ImageView playAudio, playAudioBlue, greyAudio, startAudioBlue, pauseAudioBlue, stopAudio, stopAudioBlue;
    private TextView submitAudio, displayTimer;
    /**
     * Five-minute limit timer for the current recording; stopCountDownTimer cancels it and clears
     * it.
     */
    private CountDownTimer waitTimer;

    /**
     * Host callback that receives the recorded file path. setMessage is the only place it is set.
     */
    UploadRecords uploadRecords;

    /**
     * The context argument is not used here; the shown caller passes the host through setMessage
     * after it shows the sheet.
     */
    public static AudioFragment newInstance(Context context) {
        AudioFragment fragment = new AudioFragment();
        return fragment;
    }

    /**
     * A new MediaPlayer is created on each call. prepare() is synchronous and returns only once
     * the file is ready. An IOException releases the player and resets the icons.
     */
    private void playRecording() {
        // Frees the earlier player's resources before the field is overwritten by the new
        // instance.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();

        try {
            // recordingPath stays null until a recording has started with permission granted, so
            // tapping play before recording shows the not-found message.
            if (recordingPath != null) {
                player.setDataSource(recordingPath);
                player.prepare();

                player.start();
                Toast.makeText(mContext,"Recording Playing",Toast.LENGTH_LONG).show();
            } else {
                mekeIconDefault();
                Toast.makeText(mContext, "No Recording found", Toast.LENGTH_LONG).show();
            }

        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
            mekeIconDefault();
            Toast.makeText(mContext, "No Recording found", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Asks for storage and microphone in one request. Nothing here restarts recording once the
     * user grants them, so the user has to tap record again.
     */
    private void requestPermission() {

        ActivityCompat.requestPermissions(getActivity(), new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);

    }

    /**
     * If both permissions are held, builds a new output path, sets up the recorder, starts it and
     * starts the countdown; otherwise it only asks for the permissions.
     */
    private void startAudioRecording() {

        // Glide loads the recording drawable into the start icon before the permission check, so
        // the icon changes even if recording never starts.
        Glide.with(getActivity()).load(Integer.valueOf(R.drawable.testaudio_img)).into(startAudioBlue);

        //You can change this audioFile name to anything you want. If the compatible records folder
        //is not present then it will get added.
        if (checkPermission()) {

            // Recordings go into an EvsaRenUploadAudio folder at the root of external storage;
            // mkdirs creates the folder and any missing parents the first time.
            File myExternalFile = new
                    File(Environment.getExternalStorageDirectory() + File.separator + "EvsaRenUploadAudio");
            if (!myExternalFile.exists()) {
                myExternalFile.mkdirs();
            }
            // The file name is the current time in milliseconds with no extension, so each
            // recording gets a new file and earlier files are left on disk.
            recordingPath = myExternalFile.getAbsolutePath() + "/" + System.currentTimeMillis();
            // Must come after the path is assigned, because MediaRecorderReady passes
            // recordingPath to setOutputFile.
            MediaRecorderReady();

            try {
                // prepare() must come before start(). Failures from either call end the attempt
                // through stopRecording, which releases the recorder and resets the icons.
                recorder.prepare();
                recorder.start();
                // stopAudio is made clickable only once start() has succeeded.
                stopAudio.setClickable(true);

                // Cancels any timer left from an earlier recording so that two countdowns are not
                // writing to the same label.
                stopCountDownTimer();
                // Counts down 300000 ms in 1000 ms ticks, so the label shows the time remaining,
                // not the time elapsed.
                waitTimer = new CountDownTimer(5 * 60 * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {

                        long millis = millisUntilFinished;
                        // Worked example: with 125000 ms left, seconds are 125 % 60 = 5 and
                        // minutes are 2, shown as 2:5 because neither part is zero-padded.
                        long second = (millis / 1000) % 60;
                        long minute = (millis / (1000 * 60)) % 60;
                        String time = minute + ":" + second;
                        displayTimer.setText(time);
                    }

                    public void onFinish() {
                        Toast.makeText(mContext, "Maximum 5 min Audio can be recorder", Toast.LENGTH_SHORT).show();
                        displayTimer.setVisibility(View.INVISIBLE);

                        stopCountDownTimer();
                        // When the limit is reached, the icons are reset and the recorder is
                        // stopped, so a file of up to five minutes is left for playback or submit.
                        stopAudioAfterTimeout();


                    }

                }.start();

            } catch (IllegalStateException e) {
                // Both catch branches clean up the same way: stopRecording releases the recorder
                // and resets the icons, then the timer label is hidden.
                e.printStackTrace();
                stopRecording();
                displayTimer.setVisibility(View.INVISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
                stopRecording();
                displayTimer.setVisibility(View.INVISIBLE);
            }
        } else {
            requestPermission();
        }
    }

    /**
     * Used when a recording ends without the stop button (the timer finishing, a start failure, or
     * a tap on the active record icon). It stops, resets and releases the recorder, then restores
     * the idle icons.
     */
    private void stopRecording() {
        try {
            // MediaRecorder.stop() throws a RuntimeException when no valid audio was captured. A
            // null recorder throws a NullPointerException, which is also a RuntimeException, so
            // with no recorder this step only logs.
            recorder.stop();
        } catch (RuntimeException ex) {
            Log.d("AUDIO JDOE", "RuntimeException: stop() is called immediately after start()");

        }
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }

        mekeIconDefault();
    }

    /**
     * Same release steps as stopRecording but leaves the icons alone, because the stop_audio case
     * sets them itself.
     */
    private void stopRecordingFromStopButton() {

        try {
            recorder.stop();
        } catch (RuntimeException ex) {
            Log.d("AUDIO JDOE", "RuntimeException: stop() is called immediately after start()");
        }

        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * MediaRecorder needs this order: audio source, then output format, then encoder and output
     * file, all before prepare().
     */
    public void MediaRecorderReady() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recordingPath);
    }

    /**
     * Returns true only when both storage and microphone are granted; if either is missing,
     * startAudioRecording asks for permissions instead of recording.
     */
    public boolean checkPermission() {
        int storagePermission = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        int recordPermission = ContextCompat.checkSelfPermission(mContext, RECORD_AUDIO);

        return storagePermission == PackageManager.PERMISSION_GRANTED &&
                recordPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Idle state used after a recording ends or playback fails: the plain play, record and stop
     * icons are shown and every blue variant is hidden.
     */
    public void mekeIconDefault() {
        playAudio.setVisibility(View.VISIBLE);
        playAudioBlue.setVisibility(View.GONE);
        greyAudio.setVisibility(View.VISIBLE);
        startAudioBlue.setVisibility(View.GONE);
        pauseAudioBlue.setVisibility(View.GONE);
        stopAudio.setVisibility(View.VISIBLE);
        stopAudioBlue.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Context used for Toasts and permission checks; setMessage overwrites it with the host it
        // is given.
        this.mContext = context;
    }

    @Override
    public void onClick(View view) {
        // Each case first sets icon visibility for the new state, then acts on the recorder,
        // player and timer.
        switch (view.getId()) {
            case R.id.play_audio:
                // show play recording
                // make all icons Default color
                // change icon color of play recording
                playAudio.setVisibility(View.GONE);
                playAudioBlue.setVisibility(View.VISIBLE);
                greyAudio.setVisibility(View.VISIBLE);
                startAudioBlue.setVisibility(View.GONE);
                pauseAudioBlue.setVisibility(View.GONE);
                stopAudio.setVisibility(View.VISIBLE);
                stopAudioBlue.setVisibility(View.GONE);

                try {
                    // Stops a recording still in progress so its file is finalized before playback
                    // reads it. A failing stop is swallowed and playback is tried anyway.
                    if(recorder != null) {
                        recorder.stop();
                        recorder.release();
                        recorder=null;
                    }

                }
                catch (Exception e) {

                }

                // play recording - function call
                displayTimer.setVisibility(View.INVISIBLE);
                playRecording();
                break;

            case R.id.play_audio_blue:
                // stop recorder if still running
                // play recording
                playAudio.setVisibility(View.GONE);
                playAudioBlue.setVisibility(View.VISIBLE);
                greyAudio.setVisibility(View.VISIBLE);
                startAudioBlue.setVisibility(View.GONE);
                pauseAudioBlue.setVisibility(View.GONE);
                stopAudio.setVisibility(View.VISIBLE);
                stopAudioBlue.setVisibility(View.GONE);

                try {
                    // Stops and releases a running recorder before playback; any exception,
                    // including one from a null recorder, is swallowed.
                    recorder.stop();
                    recorder.release();
                }
                catch (Exception e) {

                }

                displayTimer.setVisibility(View.INVISIBLE);
                playRecording();
                break;

            case R.id.grey_audio:
                try {
                    // Ends any earlier recorder before a new one is created; a null or already
                    // released recorder throws here and the exception is ignored.
                    recorder.stop();
                    recorder.release();
                }
                catch (Exception e) {

                }
                playAudio.setVisibility(View.VISIBLE);
                playAudioBlue.setVisibility(View.GONE);
                greyAudio.setVisibility(View.GONE);
                // While recording, startAudioBlue is the visible record icon; tapping it leads to
                // the start_audio_blue case, which ends the recording.
                startAudioBlue.setVisibility(View.VISIBLE);
                pauseAudioBlue.setVisibility(View.GONE);
                stopAudio.setVisibility(View.VISIBLE);
                stopAudioBlue.setVisibility(View.GONE);

                // start recording
                // display timer
                Toast.makeText(mContext, "Recording started", Toast.LENGTH_LONG).show();
                displayTimer.setVisibility(View.VISIBLE);
                startAudioRecording();
                break;

            // Starts a new recording like grey_audio, but does not stop an earlier recorder first.
            case R.id.pause_audio_blue:
                playAudio.setVisibility(View.VISIBLE);
                playAudioBlue.setVisibility(View.GONE);
                greyAudio.setVisibility(View.GONE);
                startAudioBlue.setVisibility(View.VISIBLE);
                pauseAudioBlue.setVisibility(View.GONE);
                stopAudio.setVisibility(View.VISIBLE);
                stopAudioBlue.setVisibility(View.GONE);

                // start recording
                // display timer
                Toast.makeText(mContext, "Recording started", Toast.LENGTH_LONG).show();
                displayTimer.setVisibility(View.VISIBLE);
                startAudioRecording();
                break;

            // Tapping the active record icon ends the recording. The timer is cancelled, then
            // stopRecording switches the icons to idle, which overrides the pause icon set just
            // below.
            case R.id.start_audio_blue:
                // make all icons Default color
                // change icon color of start audio
                playAudio.setVisibility(View.VISIBLE);
                playAudioBlue.setVisibility(View.GONE);
                greyAudio.setVisibility(View.GONE);
                startAudioBlue.setVisibility(View.GONE);
                pauseAudioBlue.setVisibility(View.VISIBLE);
                stopAudio.setVisibility(View.VISIBLE);
                stopAudioBlue.setVisibility(View.GONE);

                displayTimer.setVisibility(View.INVISIBLE);
                stopCountDownTimer();
                // stop recording
                stopRecording();
                break;


            case R.id.stop_audio:
                // check if play it is playing
                // check if recorder is playing
                // make all icons as disabled

                    playAudio.setVisibility(View.VISIBLE);
                    playAudioBlue.setVisibility(View.GONE);
                    greyAudio.setVisibility(View.VISIBLE);
                    startAudioBlue.setVisibility(View.GONE);
                    pauseAudioBlue.setVisibility(View.GONE);

                try {

                    if(player != null){

                        Log.e("data","");
                        if(player.isPlaying()) {
                            // for stopping player
                            player.stop();
                            player.reset();
                            player.release();

                            stopAudio.setVisibility(View.GONE);
                            stopAudioBlue.setVisibility(View.VISIBLE);

                        }

                    }


                    if(recorder != null){
                            // Resets, releases and nulls the recorder here, so the
                            // stopRecordingFromStopButton call below finds it null and only logs.
                            recorder.reset();
                            recorder.release();
                            recorder = null;

                            stopAudio.setVisibility(View.GONE);
                            stopAudioBlue.setVisibility(View.VISIBLE);

                    }

                } catch (Exception e){

                }

                // This Toast appears whether or not anything was stopped.
                Toast.makeText(mContext, "Recording stopped", Toast.LENGTH_LONG).show();
                // stop recording from recorder
                stopRecordingFromStopButton();
                stopCountDownTimer();
                displayTimer.setVisibility(View.INVISIBLE);
                break;

            // Submit returns to the idle icons, tears down the player and recorder, then hands the
            // path to the host if the file exists.
            case R.id.tv_submit_audio:
                playAudio.setVisibility(View.VISIBLE);
                playAudioBlue.setVisibility(View.GONE);
                greyAudio.setVisibility(View.VISIBLE);
                startAudioBlue.setVisibility(View.GONE);
                pauseAudioBlue.setVisibility(View.GONE);
                stopAudio.setVisibility(View.VISIBLE);
                stopAudioBlue.setVisibility(View.GONE);

                try {
                    if(player != null && player.isPlaying()) {
                        player.stop();
                        player.reset();
                        player.release();
                        player = null;
                    }

                }
                catch (Exception e) {

                }



                // Second pass for a player that exists but was not playing, so the block above
                // skipped it.
                try {

                    if(player != null){

                        player.stop();
                        player.reset();
                        player.release();
                        player = null;
                    }
                }catch (Exception e) {

                }



                try {
                    if (recorder != null) {
                        try {
                            // stop() finalizes the recording file before it is uploaded; if it
                            // throws, the block below still resets and releases the recorder.
                            recorder.stop();
                            recorder.release();
                            recorder =null;
                        } catch (RuntimeException ex) {
                            Log.d("AUDIO JDOE", "RuntimeException: stop() is called immediately after start()");
                        }

                        if (recorder != null) {
                            recorder.reset();
                            recorder.release();
                            recorder = null;
                        }
                    }
                } catch (Exception e) {


                    Log.e("data","submit exception"+e.toString());
                }

                // Only an existing file is sent. If the path is set but the file is missing,
                // nothing happens and the sheet stays open.
                if(recordingPath != null) {

                    File file = new File(recordingPath);

                    if (file.exists()) {

                        // The host receives the path with the media type audio, and then the sheet
                        // closes.
                        uploadRecords.getFilePath(recordingPath, "audio");
                        dismiss();
                    }
                } else {
                    Toast.makeText(mContext, "Audio File not found", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bottom sheet theme with no title.
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.audio_fragment, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases playback and recording when the sheet leaves its host, and cancels the
        // countdown so its callbacks no longer run.
        stopMediaPlayer();
        stopCountDownTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
        // Only a playing player is released on pause; a null player throws and is ignored. The
        // recorder is not touched, so recording goes on while paused.
        if (player.isPlaying())
        {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        }
        catch (Exception e) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // The storage result is at index 0 and the microphone result at index 1, matching
                // the order in requestPermission.
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(mContext, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Permission ", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike onPause, stopping the sheet also ends recording, because stopMediaPlayer releases
        // the recorder too.
        stopMediaPlayer();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playAudio = view.findViewById(R.id.play_audio);
        playAudioBlue = view.findViewById(R.id.play_audio_blue);
        // Every icon, including the blue variants, is routed to onClick; onClick has no case for
        // stop_audio_blue, so tapping it does nothing.
        playAudio.setOnClickListener(this);
        playAudioBlue.setOnClickListener(this);

        greyAudio = view.findViewById(R.id.grey_audio);
        startAudioBlue = view.findViewById(R.id.start_audio_blue);
        pauseAudioBlue = view.findViewById(R.id.pause_audio_blue);

        greyAudio.setOnClickListener(this);
        startAudioBlue.setOnClickListener(this);
        pauseAudioBlue.setOnClickListener(this);

        stopAudio = view.findViewById(R.id.stop_audio);
        stopAudioBlue = view.findViewById(R.id.stop_audio_blue);
        stopAudio.setOnClickListener(this);
        stopAudioBlue.setOnClickListener(this);

        submitAudio = view.findViewById(R.id.tv_submit_audio);
        submitAudio.setOnClickListener(this);

        // Label updated by the countdown on each tick.
        displayTimer = view.findViewById(R.id.timer);
    }

    /**
     * Stores the host both as the context and as the upload callback. The cast throws
     * ClassCastException if the context does not implement UploadRecords.
     */
    public void setMessage(Context context) {
        this.mContext = context;
        uploadRecords = (UploadRecords) context;
    }

    /**
     * Called from the timer's onFinish: sets the idle icons, then stopRecording finalizes the
     * file.
     */
    public void stopAudioAfterTimeout(){
        playAudio.setVisibility(View.VISIBLE);
        playAudioBlue.setVisibility(View.GONE);
        greyAudio.setVisibility(View.VISIBLE);
        startAudioBlue.setVisibility(View.GONE);
        pauseAudioBlue.setVisibility(View.GONE);
        stopAudio.setVisibility(View.VISIBLE);
        stopAudioBlue.setVisibility(View.GONE);
        stopRecording();
    }

    /**
     * Can be called repeatedly: a null timer is skipped, and setting the field to null after
     * cancel makes later calls skip too.
     */
    public void stopCountDownTimer(){
        try {
            if (waitTimer != null) {
                waitTimer.cancel();
                waitTimer = null;
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Releases a playing player, then stops and releases any recorder, with the same reset
     * fallback as stopRecording when stop() throws.
     */
    public  void stopMediaPlayer(){
        try {
            if(player != null && player.isPlaying()) {
                player.stop();
                player.reset();
                player.release();
                player = null;
            }

        }
        catch (Exception e) {

        }





        try {

            if(recorder != null){
                recorder.stop();
                recorder.release();
                recorder =null;

                }

            }catch (RuntimeException ex) {
                    Log.d("AUDIO JDOE", "RuntimeException: stop() is called immediately after start()");
                }

        // Reached with a recorder only when stop() threw, because the success path has already set
        // it to null.
        if(recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }



    }
}
