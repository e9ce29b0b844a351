// Stand-in for ExoPlayer 2.7/2.8's PlaybackControlView: only ExoPlayer 2.14.2 and 2.19.1 are served and they lack the API
// econsult/activity/VideoPlayerActivity uses.
// A play/pause control over the player, shown for five seconds at a time; each change of its
// visibility goes to the visibility listener.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Only a play/pause button, with no time bar or skip controls as in ExoPlayer's control, which
 * hides itself five seconds after each show and tells the listener on each change of visibility.
 */
public class PlaybackControlView extends FrameLayout {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private static final int SHOW_TIMEOUT_MS = 5000;

    private final Button playPauseButton;
    private final Runnable hideAction = this::hide;
    private Player player;
    private VisibilityListener visibilityListener;

    public PlaybackControlView(Context context) {
        super(context);
        playPauseButton = new Button(context);
        playPauseButton.setOnClickListener(v -> {
            if (player != null) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
            show();
        });
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    void setPlayer(Player player) {
        this.player = player;
    }

    void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    void show() {
        playPauseButton.setText(player != null && player.getPlayWhenReady() ? "Pause" : "Play");
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(VISIBLE);
            }
        }
        removeCallbacks(hideAction);
        postDelayed(hideAction, SHOW_TIMEOUT_MS);
    }

    void hide() {
        removeCallbacks(hideAction);
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(hideAction);
    }
}
