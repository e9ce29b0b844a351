/*
 * Plays one MP4 from external storage full screen with ExoPlayer and closes itself when playback
 * ends. onCreate turns the "filename" extra into an absolute path in mediaPath, links the close
 * button's visibility to the player controls, then calls showVideo to build and start the shared
 * player field. The lifecycle methods share player and stopPosition: onPause saves the position,
 * onStop releases the player and sets it to null, and onResume rebuilds it if needed, seeks to the
 * saved position and plays. showVideo has to run before any call that uses player, including
 * addListener.
 */
package com.evsaren.patient.econsult.activity;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;

import java.io.File;

public class VideoPlayerActivity extends AppCompatActivity  implements Player.EventListener {

    private static String TAG = "VideoPlayerActivity" ;

    /**
     * Set by showVideo and set to null by onStop once released, so a null value tells onResume to
     * build a new player.
     */
    private SimpleExoPlayer player ;
    private SimpleExoPlayerView exoPlayerView ;
    private String mediaPath ;
    private ImageButton ivClose ;
    /**
     * Playback position in milliseconds saved by pauseVideo and used by onResume; it starts at 0,
     * so a fresh start plays from the beginning.
     */
    private long stopPosition =0;


    /**
     * Android calls this only for changes the activity declares it handles itself. Otherwise the
     * activity is recreated and onCreate runs again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogActivity.log(TAG, "IN onConfigurationChanged()");
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().hasExtra("filename")) {
            LogActivity.log(TAG,"Bundle String "+getIntent().getExtras().getString("filename"));
            // The extra is the bare name without extension. For example, "intro" becomes
            // "EvsaRenVideo/intro.mp4".
            mediaPath = new String("EvsaRenVideo/"+getIntent().getExtras().getString("filename")+".mp4");

            LogActivity.log(TAG,"Mediapath "+mediaPath);
            // The extra is resolved against the external storage root, giving
            // "<root>/EvsaRenVideo/intro.mp4" for the extra "intro".
            videoFile = new File(Environment.getExternalStorageDirectory()+"/"+mediaPath);
            // The result is a plain absolute path with no scheme. ExoPlayer's default data source
            // reads a URI without a scheme as a local file.
            mediaPath = videoFile.toString();
        }
        else
                LogActivity.log(TAG,"Intent has no extra");


        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ivClose = (ImageButton)findViewById(R.id.iv_close) ;

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The player is released before leaving so audio stops at once instead of waiting
                // for onStop.
                stopVideo() ;

                onBackPressed();
            }
        });

        exoPlayerView = (SimpleExoPlayerView)findViewById(R.id.exo_video) ;

        // Keeps the close button in step with the playback controls, so it shows and hides
        // together with them.
        exoPlayerView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int i) {
                if(i==View.VISIBLE) {
                    LogActivity.log(TAG,"Current Visible") ;
                    ivClose.setVisibility(View.VISIBLE) ;
                }
                else{
                    LogActivity.log(TAG,"Gone") ;
                    ivClose.setVisibility(View.GONE) ;
                }
            }
        });

        showVideo() ;

        // Registered after showVideo has set player, so onPlayerStateChanged sees STATE_ENDED.
        player.addListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo() ;
    }


    @Override
         public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the ended state matters here: the activity closes by itself once the clip finishes.
        if(playbackState == ExoPlayer.STATE_ENDED)
        {
            LogActivity.log(TAG,"Player state ended");
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogActivity.log(TAG, "Resume stop position " + stopPosition);

        // On the first resume the player from onCreate still exists, so this branch runs only
        // after onStop has set it to null.
        if (player == null) {
            showVideo() ;
            player.addListener(this);
        }
        // For example, a pause at 42000 ms followed by stop and resume builds a new player and
        // seeks it to 42000 ms before playing.
        player.seekTo(stopPosition);
        resumeVideo() ;

    }

    @Override
    protected void onStop() {
        super.onStop();
        LogActivity.log(TAG,"Inside on Stop") ;
        // Releases the player here and clears the field so onResume builds a new one.
        stopVideo() ;
        player = null ;


    }


    public void pauseVideo(){
        if(player != null) {
            player.setPlayWhenReady(false) ;
            int playbackState = player.getPlaybackState() ;
        }
        // getCurrentPosition returns milliseconds, and that value is what onResume later hands to
        // seekTo.
        LogActivity.log(TAG,"Current Position "+ player.getContentPosition());
        stopPosition = player.getCurrentPosition() ;
    }

    public void resumeVideo() {
        if(player != null) {
            LogActivity.log(TAG,"Inside resume video") ;
            player.setPlayWhenReady(true);
            int playbackState = player.getPlaybackState();
        }

    }


    /**
     * Creates a new player on every call, with adaptive track selection driven by a bandwidth
     * meter. The existence check only logs, and loading goes ahead either way.
     */
    public void showVideo() {

        if (new File(mediaPath).exists())
            LogActivity.log(TAG,"File exists");

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        player = ExoPlayerFactory.newSimpleInstance(
                this, new DefaultTrackSelector(videoTrackSelectionFactory));

        exoPlayerView.setPlayer(player);

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "carbot"));
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // The last two arguments are the event handler and listener, passed as null, so this
        // source reports no load events.
        ExtractorMediaSource extractorMediaSource =
                new ExtractorMediaSource(Uri.parse(mediaPath), dataSourceFactory, extractorsFactory, null, null);

        player.prepare(extractorMediaSource);
        // Starts playback as soon as the source is prepared.
        player.setPlayWhenReady(true);
        }


    public void stopVideo() {
        if(player != null) {

            LogActivity.log(TAG,"Stopping video") ;
            // After release the instance can't be used again, which is why onStop also sets the
            // field to null.
            player.stop();
            player.release();
        }
        else
            LogActivity.log(TAG,"Player is null") ;


    }

    /**
     * The remaining callbacks are required by Player.EventListener and are left empty.
     */
    @Override
         public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
         public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
         public void onLoadingChanged(boolean isLoading) {

    }

          @Override
         public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSeekProcessed() {

    }
    /**
     * Holds the file built in onCreate from the "filename" extra.
     */
    File videoFile ;

}
