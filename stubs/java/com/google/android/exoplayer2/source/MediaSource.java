// Stand-in for ExoPlayer 2.7/2.8's MediaSource: only ExoPlayer 2.14.2 and 2.19.1 are served and they lack the API
// econsult/activity/VideoPlayerActivity uses.
// prepareSource() is the stand-in player's own way in: it opens the media and answers its duration.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    long DURATION_UNKNOWN = -1;

    long prepareSource() throws IOException;
}
