// Stand-in for ExoPlayer 2.7/2.8's ExoPlayerFactory: only ExoPlayer 2.14.2 and 2.19.1 are served and they lack the API
// econsult/activity/VideoPlayerActivity uses.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        Looper looper = Looper.myLooper();
        return new SimpleExoPlayer(looper != null ? looper : Looper.getMainLooper());
    }
}
