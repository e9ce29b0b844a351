// Stand-in for ExoPlayer 2.7/2.8's TrackGroupArray: only ExoPlayer 2.14.2 and 2.19.1 are served and they lack the API
// econsult/activity/VideoPlayerActivity uses.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
