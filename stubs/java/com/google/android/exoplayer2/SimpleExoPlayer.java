// Stand-in for ExoPlayer 2.7/2.8's SimpleExoPlayer: only ExoPlayer 2.14.2 and 2.19.1 are served and they lack the API
// econsult/activity/VideoPlayerActivity uses.
// A player is a renderer, which can't be had here: this one renders nothing. It keeps the player's state
// (prepared, playing, ended) and position, with the media's duration from its source, and reports each
// state change and error to its listeners on the thread that made it.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable endOfMedia = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            positionTakenAt = SystemClock.elapsedRealtime();
            setPlaybackState(STATE_ENDED);
        }
    };
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    private long durationMs = MediaSource.DURATION_UNKNOWN;
    private long positionMs;
    private long positionTakenAt;

    SimpleExoPlayer(Looper looper) {
        handler = new Handler(looper);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(final MediaSource mediaSource) {
        if (released) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        durationMs = MediaSource.DURATION_UNKNOWN;
        positionMs = 0;
        positionTakenAt = SystemClock.elapsedRealtime();
        setPlaybackState(STATE_BUFFERING);
        // Preparing only asks the source for its duration, then reports READY or an error.
        // ExoPlayer also reports onTimelineChanged, onTracksChanged and onLoadingChanged while it
        // prepares, but this stub never calls them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    durationMs = mediaSource.prepareSource();
                    setPlaybackState(STATE_READY);
                } catch (IOException e) {
                    setPlaybackState(STATE_IDLE);
                    ExoPlaybackException error = ExoPlaybackException.createForSource(e);
                    for (EventListener listener : listeners) {
                        listener.onPlayerError(error);
                    }
                }
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        takePosition();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void seekTo(long positionMs) {
        if (released) {
            return;
        }
        // A seek moves the position at once and never passes through a buffering state. Unlike
        // ExoPlayer, it reports neither onPositionDiscontinuity nor onSeekProcessed.
        this.positionMs = Math.max(0, durationMs == MediaSource.DURATION_UNKNOWN ? positionMs : Math.min(positionMs, durationMs));
        positionTakenAt = SystemClock.elapsedRealtime();
        if (playbackState == STATE_ENDED && this.positionMs < durationMs) {
            setPlaybackState(STATE_READY);
        } else {
            scheduleEnd();
        }
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (isPlaying()) {
            position += SystemClock.elapsedRealtime() - positionTakenAt;
            if (durationMs != MediaSource.DURATION_UNKNOWN) {
                position = Math.min(position, durationMs);
            }
        }
        return position;
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public void stop() {
        if (released) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        takePosition();
        released = true;
    }

    private boolean isPlaying() {
        return playbackState == STATE_READY && playWhenReady;
    }

    private void takePosition() {
        positionMs = getCurrentPosition();
        positionTakenAt = SystemClock.elapsedRealtime();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        if (isPlaying() && durationMs != MediaSource.DURATION_UNKNOWN) {
            handler.postDelayed(endOfMedia, Math.max(0, durationMs - positionMs));
        }
    }

    private void setPlaybackState(int playbackState) {
        if (this.playbackState == playbackState) {
            return;
        }
        takePosition();
        this.playbackState = playbackState;
        scheduleEnd();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
