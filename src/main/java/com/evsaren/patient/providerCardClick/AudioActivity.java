/*
 * Shows a player screen for one health record's audio, which arrives as a serialized record in the
 * intent, and plays the cached mp3 or downloads it in the background first when it is missing.
 * onCreate reads the record, then init wires the views, creates the MediaPlayer and the storage
 * folder, and calls checkAudioFile, which either plays at once or starts AsyncTaskExample, whose
 * onPostExecute plays the saved file. The mediaPlayer field, the pause flag with pausedPosition,
 * and mediaFileLengthInMilliseconds are shared by the click, touch and completion handlers and by
 * the seek bar updater. A Handler reruns the updater once a second while audio plays, and onStop,
 * onBackPressed and onDestroy pause or release the player.
 */
package com.evsaren.patient.providerCardClick;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.AddUpdateHealthRecords;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

/**
 * Plays one health record's audio as "<id>.mp3" from the EvsaRenAudio folder on external storage.
 * If that file is not there yet, it is downloaded first.
 */
public class AudioActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
    private LinearLayout backbutton;
    private View view;
    public String filenametest;
    URL audioUrl;
    private String appendFileName;
    File audioFolder;
    private TextView tvActivityName;
    String result;
    /**
     * Filled by getIntentData from the record, together with audioId, which names both the
     * download target and the cached file.
     */
    private String audioPath;
    private String audioId;
    private MediaPlayer mediaPlayer;
    private SeekBar audioSeekBar;
    HealthcareData healthcareData;
    private PrefManager prefManager;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Copies the remote audio into audioFolder/<audioId>.mp3. It returns "sucess" or an error
     * text for onPostExecute to act on.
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
            // The file name is rebuilt from audioId exactly as checkAudioFile and
            // playAudioFromPath build it, so the saved file is the one they look for.
            filenametest = audioId;
            appendFileName = audioId + ".mp3";

            // A parse failure is swallowed and audioUrl keeps the value checkAudioFile stored; if
            // it is still null, the toString call below throws into the catch and the task returns
            // the error text.
            try {
                audioUrl = new URL(audioPath);
            } catch (Exception e) {
            }

            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {

                // Relies on init having created audioFolder first, since FileOutputStream will
                // not create missing folders.
                saveFile = new File(audioFolder, appendFileName);
                URL url = new URL(audioUrl.toString());


                //try opening the URL
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();

                inputStream = audioUrl.openStream();
                outputStream = new FileOutputStream(saveFile);

                // read returns the number of bytes filled, or -1 at the end of the stream, so only
                // that many are written each pass; a 2500-byte file is copied as 1024, 1024 and
                // 452 bytes.
                byte[] buffer = new byte[1024];
                int lenghtOfFile = -1;
                while ((lenghtOfFile = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, lenghtOfFile);
                }

                // result is set before flush and close, so if either throws, the catch replaces it
                // with the error text and the finally block removes the file.
                result = "sucess";
                outputStream.flush();
                outputStream.close();


            } catch (Exception e) {
                //Read exception if something went wrong
                try {
                    Log.e("Exception", "Method called exception " + e.toString());
                    result = "Some error occurs";
                } catch (Exception e1) {


                    Log.e("data", "out Catch exception " + e1.toString());
                    result = "Some error occurs";
                }
            } finally {
                // Both streams are closed even when the copy fails part way; the partial file is
                // then deleted so checkAudioFile will not take it for a complete cached file next
                // time.
                LogActivity.closeQuietly(inputStream);
                LogActivity.closeQuietly(outputStream);
                if (!"sucess".equals(result) && saveFile != null) saveFile.delete();
            }
            // The returned text is handed to onPostExecute on the main thread.
            return result;
        }

        @Override

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The screen was closed meanwhile and its player released.
            if (mediaPlayer == null) {
                return;
            }
            // Any text other than the success marker is shown as a toast and the player stays
            // idle.
            if (result.equalsIgnoreCase("sucess")) {
                media_play.setVisibility(View.GONE);
                media_pause.setVisibility(View.VISIBLE);
                enableClick();
                hideProgressDialog();
                playAudioFromPath(audioId);
            } else {
                Toast.makeText(AudioActivity.this, "" + result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks for <name>.mp3 under the EvsaRenAudio folder of external storage, the same path
     * playAudioFromPath and the download use. A cached file plays at once with the pause button
     * showing; otherwise the download path runs.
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
            media_play.setVisibility(View.GONE);
            media_pause.setVisibility(View.VISIBLE);
            enableClick();
            hideProgressDialog();
            playAudioFromPath(name);
        } else {

            downloadfromUrl(Url, name);
        }

    }

    /**
     * Swaps the player layout for the no-internet layout; nothing else changes, so no playback
     * starts.
     */
    public void checkNetowkConnection() {
        llaudio.setVisibility(View.GONE);
        llnointernet.setVisibility(View.VISIBLE);

    }

    public void downloadfromUrl(String Url, String Name) {
        // The download only starts when ConnectionDetector reports a network; otherwise the
        // no-internet layout is shown instead.
        if (new ConnectionDetector(this).isNetworkConnectionAvailable()) {

            AsyncTaskExample obj = new AsyncTaskExample();
            obj.execute(Url);

        } else {
            checkNetowkConnection();
        }

    }

    private RelativeLayout linkFiles;

    /**
     * Hides the mp3 picture and shows the spinner while the file is fetched; hideProgressDialog
     * reverses this.
     */
    public void showProgressDialog() {

        mp3Image.setVisibility(View.GONE);
        progressBar2.setVisibility(View.VISIBLE);
    }


    public void disableClick() {


    }


    public void hideProgressDialog() {
        mp3Image.setVisibility(View.VISIBLE);
        progressBar2.setVisibility(View.GONE);
    }


    /**
     * Makes both play and pause buttons respond once the file is ready.
     */
    public void enableClick() {


        media_play.setClickable(true);
        media_pause.setClickable(true);
    }


    @Override
    public void init() {

        backbutton = findViewById(R.id.back_iv);
        tvActivityName = findViewById(R.id.activity_tv);
        tvActivityName.setText("Playing Audio");
        backbutton.setOnClickListener(this);
        media_play = (ImageView) findViewById(R.id.media_play);
        media_pause = (ImageView) findViewById(R.id.media_pause);
        seekbarStart = (TextView) findViewById(R.id.stratTimer);
        seekbarEnd = (TextView) findViewById(R.id.endTimer);
        audioSeekBar = findViewById(R.id.seekBar);
        mp3Image = (ImageView) findViewById(R.id.mp3Image);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        llaudio = (LinearLayout) findViewById(R.id.llaudio);
        llnointernet = (LinearLayout) findViewById(R.id.ll_no_internet);
        linkFiles = (RelativeLayout) findViewById(R.id.add_files);
        media_play.setVisibility(View.VISIBLE);
        media_pause.setOnClickListener(this);
        audioSeekBar.setOnTouchListener(this);
        // The player must exist before checkAudioFile runs, because both the cached path and
        // onPostExecute start playback on it.
        mediaPlayer = new MediaPlayer();
        media_play.setOnClickListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnCompletionListener(this);
        Log.e("data", "onCreateCalled");
        // The folder is created here so the download task can write into it.
        audioFolder = new File(Environment.getExternalStorageDirectory(), "EvsaRenAudio/");

        if (!(audioFolder.exists())) {
            audioFolder.mkdirs();

        }

        // Runs last, after every view and the player are set up, because both branches touch them.
        checkAudioFile(audioPath, audioId);
        linkFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add/update screen with the same record under the "prescription_data"
                // key.
                Intent intent = new Intent(AudioActivity.this, AddUpdateHealthRecords.class);
                intent.putExtra("prescription_data", healthcareData);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The player is stopped and released on the way out, so later callbacks see a null
        // mediaPlayer.
        super.onBackPressed();
        stopPlayer();
        finish();
    }

    LinearLayout llaudio;
    LinearLayout llnointernet;
    /**
     * Milliseconds saved when the user pauses, read back on the next play click.
     */
    int pausedPosition;
    private final Handler seekBarHandler = new Handler();
    TextView seekbarStart;
    TextView seekbarEnd;


    /**
     * setDataSource is only accepted by an idle player, which is the state after creation or after
     * reset in onCompletion or resetAfterPlaybackError.
     */
    public void playAudioFromPath(String getId) {
        String fileName = getId + ".mp3";
        Log.e("data", "Inside play audio from path " + fileName);
        String DownloadedL = "EvsaRenAudio/" + fileName;
        String PublicPath = new String(DownloadedL);
        Log.e("data", "downloaded and store  media DB PATH" + PublicPath);
        File audioFile = new File(Environment.getExternalStorageDirectory() + "/" + PublicPath);
        Log.e("data", "playing audio from path " + audioFile);
        if (audioFile.exists()) {
            Log.e("data", "File existing ");
            try {
                mediaPlayer.setDataSource(audioFile.toString());
                // prepare runs synchronously on the main thread before start.
                mediaPlayer.prepare(); // might take long! (for buffering, etc)
                mediaPlayer.start();
                // Builds the end label from the duration; for 125000 ms, checktime is 125, second
                // is 5, and (125000 - 5) / 1000 / 60 gives 2 in integer division, so it shows
                // "2:5" with no zero padding.
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                int checktime = mediaFileLengthInMilliseconds / 1000;
                long minutes = mediaFileLengthInMilliseconds;
                long second = checktime % 60;
                minutes = (minutes - second) / 1000 / 60;
                seekbarStart.setText("0:0");
                seekbarEnd.setText(minutes + ":" + second);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // Each failure resets the player and puts the play button back so the user can try
                // again.
                resetAfterPlaybackError();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                resetAfterPlaybackError();
            } catch (IOException e) {
                e.printStackTrace();
                resetAfterPlaybackError();
            }
            // Starts the updater; if start failed, isPlaying is false, so it runs once and does
            // not reschedule.
            primarySeekBarProgressUpdater();

        } else {
            Log.e("data", "File does not exist");
        }
    }

    /**
     * reset returns the player to idle so the next setDataSource is accepted, and clearing pause
     * makes the next play click reload the file instead of seeking.
     */
    private void resetAfterPlaybackError() {
        mediaPlayer.reset();
        pause = false;
        media_play.setVisibility(View.VISIBLE);
        media_pause.setVisibility(View.GONE);
    }

    /**
     * Shows the elapsed time and sets the bar as a percent of the duration; at 75000 ms of 150000
     * ms the label is "1 min, 15 sec" and progress is 50. The cast to float keeps the ratio from
     * truncating to 0, and a zero duration gives NaN, which casts to 0.
     */
    private void primarySeekBarProgressUpdater() {
        try {
            seekbarStart.setText(String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes((long) mediaPlayer.getCurrentPosition()),
                    TimeUnit.MILLISECONDS.toSeconds((long) mediaPlayer.getCurrentPosition()) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) mediaPlayer.getCurrentPosition()))
            ));
            float progress = (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100);
            audioSeekBar.setProgress((int) progress);
            // The updater reposts itself only while audio plays, so pausing or completion ends the
            // loop at the next tick.
            if (mediaPlayer.isPlaying()) {
                Runnable seekBarUpdater = new Runnable() {
                    @Override
                    public void run() {
                        primarySeekBarProgressUpdater();
                    }
                };
                seekBarHandler.postDelayed(seekBarUpdater, 1000);
            }
        } catch (Exception e) {
            Log.e("data", "primarySeekBarProgressUpdater exceptions" + e.toString());
        }
    }

    public void stopPlayer() {
        // Clearing the field lets a second call skip stop() and release(). After onCompletion's
        // reset or a failed start the player is idle, where stop() throws, so only playback stops.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * When true, play resumes from pausedPosition. When false, play loads the file again from the start.
     */
    boolean pause = false;

    /**
     * Play and pause swap which button is visible so only one shows at a time. The back button
     * stops and releases the player before closing the screen.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.media_play) {
            Log.e("data", "media_play");
            media_play.setVisibility(View.GONE);
            media_pause.setVisibility(View.VISIBLE);
            if (pause) {
                Log.e("data", "pause condition media_play");
                // pausedPosition holds the position saved when the user paused.
                mediaPlayer.seekTo(pausedPosition);
                mediaPlayer.start();
                primarySeekBarProgressUpdater();
            } else {
                Log.e("data", "direct play condition condition media_play");
                playAudioFromPath(audioId);
            }
        } else if (view.getId() == R.id.media_pause) {
            Log.e("data", "view.getId() == R.id.media_pause");
            mediaPlayer.pause();
            // The position is read after pausing so it matches where playback stopped.
            pausedPosition = mediaPlayer.getCurrentPosition();
            pause = true;
            media_play.setVisibility(View.VISIBLE);
            media_pause.setVisibility(View.GONE);
        } else if (view.getId() == R.id.cancel) {
            finish();
        } else if (view.getId() == R.id.back_iv) {
            stopPlayer();
            finish();
        }

    }

    /**
     * Maps the bar's percent to a position; with a 200000 ms duration and progress 30, 200000 /
     * 100 * 30 is 60000 ms. Dividing first truncates, so 199999 ms gives 1999 per percent.
     * Returning false lets the SeekBar handle the touch too, and while paused the bar moves
     * without changing the playback position.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.seekBar) {
            Log.e("url..audiofile", "gggg");
            if (mediaPlayer.isPlaying()) {
                Log.e("url..audiofile", "hhhh");
                SeekBar sb = (SeekBar) view;
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }
        }
        return false;
    }

    private int mediaFileLengthInMilliseconds = 0; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class


    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("data", "on completion called here");
        pause = false;
        mediaPlayer.reset();
        media_play.setVisibility(View.VISIBLE);
        media_pause.setVisibility(View.GONE);
        seekbarStart.setText("0:0");
        seekbarEnd.setText("0:0");
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The screen needs the "prescription" extra: getIntentData reads fields from
        // healthcareData, and init needs the values it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        prefManager = new PrefManager(this);
        Intent intent = getIntent();
        if (intent.hasExtra("prescription")) {
            Bundle data = new Bundle();
            healthcareData = (HealthcareData) intent.getSerializableExtra("prescription");

        }
        CommonMethod.setStatusBarColor(this, getWindow());
        getIntentData();
        init();
    }

    private void getIntentData() {
        audioPath = healthcareData.getPath();
        audioId = healthcareData.getId();

    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // Pauses as the pause button does, so the next play click resumes here. The catch
            // also covers a null player after stopPlayer has run.
            if (mediaPlayer.isPlaying()) {
                onClick(media_pause);
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        // Pending updater runs are dropped before release so none queries a released player.
        // Clearing the field makes onPostExecute skip playback for a download that ends after the
        // screen is gone.
        seekBarHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Set by the download task, and its finally block deletes it when the copy fails.
     */
    private File saveFile;


    private ProgressBar progressBar2;

    ImageView media_play;
    ImageView media_pause;

    ImageView mp3Image;
}
