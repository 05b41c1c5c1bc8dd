// Stand-in for ExoPlayer 2 (not served by any registry here): only the members the app calls. No video is
// decoded or shown: a plain stand-in for the player, so that the home list's video rows run.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements Player {
    public void prepare(MediaSource mediaSource) {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
    }

    public void setRepeatMode(int repeatMode) {
    }

    public void release() {
    }
}
