/*
 * Plays one mp3 on a screen with play and pause buttons, a seek bar and elapsed and total time
 * labels. onCreate reads the extras, init wires the views and a single MediaPlayer, and
 * checkAudioFile then plays a cached copy at once or calls downloadfromUrl. downloadfromUrl either
 * starts AsyncTaskExample or swaps in the no-internet layout, and a successful download is played
 * through playAudioFromPath from onPostExecute. The pause flag and pausedPosition, shared by
 * onClick, onStop and onCompletion, decide whether the next play click resumes or restarts.
 * primarySeekBarProgressUpdater reschedules itself each second while playing, and onDestroy drops
 * pending updates before releasing the player.
 */
package com.evsaren.patient.econsult.activity;

import android.media.MediaPlayer;
import android.os.AsyncTask;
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
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * Plays one audio clip named by the "audioId" extra. It is cached as <audioId>.mp3 under
 * EvsaRenAudio on external storage, and downloaded from the "audioPath" extra when no cached copy
 * exists.
 */
public class BioGraphyAudioActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
    File audioFolder;
    private MediaPlayer mediaPlayer;
    /**
     * Set from getDuration in playAudioFromPath and used as the divisor of the seek bar math;
     * while it is still 0, a seek bar touch seeks to 0.
     */
    private int mediaFileLengthInMilliseconds = 0;
    /**
     * Created with the activity, so posted updaters run on the UI thread; onDestroy clears
     * everything queued on it.
     */
    private final Handler seekBarHandler = new Handler();
    /**
     * Only a pause click sets this. onCompletion and resetAfterPlaybackError clear it, so the next
     * play click starts the file again instead of seeking.
     */
    boolean pause = false;
    LinearLayout llaudio, llnointernet;
    /**
     * Millisecond position saved on pause and used by the next play click to resume.
     */
    int pausedPosition;
    private TextView tvActivityName;
    private ProgressBar progressBar2;
    private View view;
    private PrefManager prefManager;
    ImageView media_play, media_pause, mp3Image;
    private LinearLayout backbutton;

    TextView seekbarStart, seekbarEnd;
    private SeekBar audioSeekBar;
    private File saveFile;
    URL audioUrl;
    String result;
    private String audioPath, appendFileName, audioId;
    public String filenametest;
    private RelativeLayout linkFiles;
    HealthcareData healthcareData;

    @Override
    public void init() {
        backbutton = findViewById(R.id.back_iv);
        tvActivityName = findViewById(R.id.activity_tv);
        tvActivityName.setText("Playing Audio");
        backbutton.setOnClickListener(this);
        media_play = findViewById(R.id.media_play);
        media_pause = findViewById(R.id.media_pause);
        seekbarStart = findViewById(R.id.stratTimer);
        seekbarEnd = findViewById(R.id.endTimer);
        audioSeekBar = findViewById(R.id.seekBar);
        mp3Image = findViewById(R.id.mp3Image);
        progressBar2 = findViewById(R.id.progressBar2);
        llaudio = findViewById(R.id.llaudio);
        llnointernet = findViewById(R.id.ll_no_internet);
        linkFiles = findViewById(R.id.add_files);
        media_play.setVisibility(View.VISIBLE);

        media_pause.setOnClickListener(this);
        audioSeekBar.setOnTouchListener(this);
        // The only player instance. playAudioFromPath can set a data source only while it is idle,
        // so replaying depends on the reset in onCompletion or resetAfterPlaybackError; otherwise
        // setDataSource throws IllegalStateException and the error reset runs.
        mediaPlayer = new MediaPlayer();
        media_play.setOnClickListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnCompletionListener(this);
        Log.e("data", "onCreateCalled");
        // Same folder that isInAudioFolder takes as its base and the download writes into.
        audioFolder = new File(Environment.getExternalStorageDirectory(), "EvsaRenAudio/");
        if (!audioFolder.exists()) {
            audioFolder.mkdirs();
        }
        // audioPath and audioId were read from the extras in onCreate before init, and stay null
        // when there were none; a null id turns into the name "null.mp3" through string
        // concatenation.
        checkAudioFile(audioPath, audioId);
    }

    private void checkAudioFile(String audioPath, String audioId) {
        // The spinner replaces the mp3 image until cached playback starts or the download
        // finishes.
        showProgressDialog();
        disableClick();
        filenametest = audioId;
        appendFileName = filenametest + ".mp3";
        try {
            audioUrl = new URL(audioPath);
        } catch (Exception e) {
        }
        String MEDIA_PATH = new String("EvsaRenAudio/" + appendFileName);
        // Built as in playAudioFromPath, e.g. id "42" gives EvsaRenAudio/42.mp3 under external
        // storage.
        File myFile = new File(Environment.getExternalStorageDirectory() + "/" + MEDIA_PATH);

        // Both tests must hold to play; a cached file outside the folder goes to the download
        // branch, where the task rejects the same name.
        if (myFile.exists() && isInAudioFolder(myFile)) {
            media_play.setVisibility(View.GONE);
            media_pause.setVisibility(View.VISIBLE);
            enableClick();
            hideProgressDialog();

            // The pause button is shown first, so the controls already match a playing state.
            playAudioFromPath(audioId);
        } else {
            downloadfromUrl(audioPath, audioId);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so a name that climbs out of the folder
     * resolves elsewhere and fails this test. The trailing separator keeps a sibling such as
     * "EvsaRenAudio2" from passing as a prefix match. A path that cannot be resolved counts as
     * outside.
     */
    private boolean isInAudioFolder(File file) {
        try {
            // E.g. base "/storage/x/EvsaRenAudio/" accepts "/storage/x/EvsaRenAudio/42.mp3" but
            // not "/storage/x/EvsaRenAudio2/42.mp3".
            String base = audioFolder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void disableClick() {
    }

    public void enableClick() {
        media_play.setClickable(true);
        media_pause.setClickable(true);
    }

    public void hideProgressDialog() {
        mp3Image.setVisibility(View.VISIBLE);
        progressBar2.setVisibility(View.GONE);
    }

    public void showProgressDialog() {
        mp3Image.setVisibility(View.GONE);
        progressBar2.setVisibility(View.VISIBLE);
    }

    public void downloadfromUrl(String audiopath, String audioFileId) {
        ConnectionDetector cd = new ConnectionDetector(BioGraphyAudioActivity.this);

        Boolean checkInternet = cd.isNetworkConnectionAvailable();
        // The Boolean is unboxed for the comparison.
        if (checkInternet == true) {
            // doInBackground ignores this argument and reads the audioPath and audioId fields
            // instead.
            new AsyncTaskExample().execute(audiopath);
        } else {
            // The player layout is hidden in favour of the no-internet layout; the spinner shown
            // by checkAudioFile is left as it is.
            checkNetowkConnection();
        }

    }

    public void checkNetowkConnection() {
        llaudio.setVisibility(View.GONE);
        llnointernet.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    @RequiresApi(api = 21)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        prefManager = new PrefManager(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras, both fields stay null and flow into checkAudioFile that way.
        if (bundle != null) {
            audioPath = bundle.getString("audioPath");
            audioId = bundle.getString("audioId");
        }
        CommonMethod.setStatusBarColor(BioGraphyAudioActivity.this,getWindow());
        init();
    }

    private void primarySeekBarProgressUpdater() {
        try {
            long currentPosition = mediaPlayer.getCurrentPosition();
            // E.g. 125000 ms: toMinutes gives 2, toSeconds gives 125, minus 120 leaves 5, so "2
            // min, 5 sec".
            seekbarStart.setText(String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                    TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition))
            ));

            // Float division gives a 0–100 value, e.g. 30000 of 120000 ms is 0.25, times 100 gives
            // 25.
            audioSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
            // The chain continues only while playing; after a pause it stops, and the play click
            // restarts it on resume.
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
            // Any failure here, for example from a released or null player, is only logged and
            // ends the chain.
            Log.e("data", "primarySeekBarProgressUpdater exceptions" + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releasing sets mediaPlayer to null, so a download that completes later is ignored in
        // onPostExecute.
        stopPlayer();
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.media_play) {
            Log.e("data", "media_play");
            media_play.setVisibility(View.GONE);
            media_pause.setVisibility(View.VISIBLE);
            if (pause) {
                Log.e("data", "pause condition media_play");
                // Resume path: seek to the saved position before starting, then restart the
                // once-a-second updates.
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
            // Read right after pausing, so it holds the exact spot the next play click returns to.
            pausedPosition = mediaPlayer.getCurrentPosition();
            pause = true;
            media_play.setVisibility(View.VISIBLE);
            media_pause.setVisibility(View.GONE);
        } else if (view.getId() == R.id.cancel) {
            finish();
        } else if (view.getId() == R.id.back_iv) {
            // Release before finishing; onPostExecute and onDestroy then see a null player.
            stopPlayer();
            finish();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.seekBar) {
            Log.e("url..audiofile","gggg");
            /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
            if (mediaPlayer.isPlaying()) {
                Log.e("url..audiofile","hhhh");

                SeekBar sb = (SeekBar) v;
                // Integer math: length 185000 ms gives 1850 per step, and progress 40 seeks to
                // 74000 ms; the remainder below 100 ms is dropped. Returning false below lets the
                // SeekBar still handle the touch and move its thumb.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        Log.e("data", "on completion called here");

        /** MediaPlayer onCompletion event handler. Method which calls then song playing is complete*/
        pause = false;
        // reset returns the player to idle, so the next play click can set the data source again
        // through playAudioFromPath.
        mediaPlayer.reset();
        media_play.setVisibility(View.VISIBLE);
        media_pause.setVisibility(View.GONE);
        seekbarStart.setText("0:0");
        seekbarEnd.setText("0:0");
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * The null check lets this run more than once. Afterwards mediaPlayer is null and cannot be
     * reused. After onCompletion's reset the player is idle, where stop() throws, so only
     * playback is stopped.
     */
    public void stopPlayer() {
        /**method to stop media player*/
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void playAudioFromPath(String audioId) {

        String data = audioId + ".mp3";
        Log.e("data", "Inside play audio from path " + data);

        String MEDIA_PATH = new String("EvsaRenAudio/" + data);
        Log.e("data", "downloaded and store  media DB PATH" + MEDIA_PATH);

        // Same path as checkAudioFile computes, checked again here because onClick and
        // onPostExecute also call this method.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + MEDIA_PATH);
        Log.e("data", "playing audio from path " + file);

        if (file.exists() && isInAudioFolder(file)) {
            Log.e("data", "File existing ");
            try {
                mediaPlayer.setDataSource(file.toString());
                // prepare blocks until the local file is ready, so start and getDuration that
                // follow see a prepared player.
                mediaPlayer.prepare();
                mediaPlayer.start();

                /** Get music duration in milliseconds */
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();

                // E.g. 185000 ms: 185 % 60 gives 5 seconds; (185000 - 5) / 1000 gives 184 in
                // integer math, /60 gives 3, so the label reads "3:5" with no zero padding.
                int seconds = (mediaFileLengthInMilliseconds / 1000) % 60;
                long minutes = ((mediaFileLengthInMilliseconds - seconds) / 1000) / 60;

                seekbarStart.setText("0:0");
                seekbarEnd.setText(minutes + ":" + seconds);
            } catch (IllegalArgumentException e) {
                // All three failure kinds end the same way: log, then return the player and
                // buttons to the stopped state.
                e.printStackTrace();
                resetAfterPlaybackError();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                resetAfterPlaybackError();
            } catch (IOException e) {
                e.printStackTrace();
                resetAfterPlaybackError();
            }
            // Runs after success and after failure; it keeps rescheduling only when start
            // succeeded and the player reports playing.
            primarySeekBarProgressUpdater();
        } else {
            Log.e("data", "File does not exist");
        }
    }

    private void resetAfterPlaybackError() {
        // Back to idle so a later play click can set the data source again.
        mediaPlayer.reset();
        pause = false;
        media_play.setVisibility(View.VISIBLE);
        media_pause.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Pauses as the pause button does, so the next play click resumes here. The catch
            // also covers a player already set to null by stopPlayer.
            if (mediaPlayer.isPlaying()) {
                onClick(media_pause);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending updater, so none runs after the player below is
        // released.
        seekBarHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private class AsyncTaskExample extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            showProgressDialog();
            disableClick();
            filenametest = audioId;
            appendFileName = audioId + ".mp3";
            try {
                audioUrl = new URL(audioPath);
            } catch (Exception e) {
            }

            try {
                // The name is checked before any network access; an id that escapes the folder
                // throws into the catch and yields the error result.
                saveFile = new File(audioFolder, appendFileName);
                if (!isInAudioFolder(saveFile)) {
                    throw new IOException("Invalid file name");
                }
                // A path that failed to parse leaves audioUrl null, and the call on it throws into
                // the catch.
                URL urls = new URL(audioUrl.toString());
                urls.openConnection().connect();
                InputStream in = audioUrl.openStream();
                try {
                    FileOutputStream out = new FileOutputStream(saveFile);
                    try {
                        // Copies in 1 KB chunks until read returns -1 at end of stream, writing
                        // only the len bytes actually read.
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        // Set before flush and close, so a failure in either still lands in the
                        // catch, which overwrites it with the error text.
                        result = "sucess";
                        out.flush();
                    } finally {
                        // The nested finally blocks close the output first and then the input,
                        // whether or not the copy succeeded.
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } catch (Exception exception) {
                // A partial copy must not remain as a cached file.
                if (saveFile != null && isInAudioFolder(saveFile)) {
                    // The containment check again limits deletion to files inside the audio
                    // folder.
                    saveFile.delete();
                }

                try {
                    Log.e("Exception", "Method called exception " + exception.toString());
                    result = "Some error occurs";
                } catch (Exception exception1) {
                    Log.e("data", "out Catch exception " + exception1.toString());
                    result = "Some error occurs";
                }
            }
            // Either the success marker or the error text; both paths assign it, so onPostExecute
            // never receives null.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The screen was closed meanwhile and its player released.
            if (mediaPlayer == null) {
                return;
            }
            // Matches the marker set in doInBackground, spelling included; only then is the
            // downloaded file played.
            if (result.equalsIgnoreCase("sucess")) {
                media_play.setVisibility(View.GONE);
                media_pause.setVisibility(View.VISIBLE);
                enableClick();
                hideProgressDialog();
                playAudioFromPath(audioId);

            } else {
                // On failure only a toast shows the error text; the spinner and buttons keep their
                // current state.
                Toast.makeText(BioGraphyAudioActivity.this, "" + result, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
