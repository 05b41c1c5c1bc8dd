// Stand-in for ExoPlayer 2 (not served by any registry here): only the members the app calls. No video is
// decoded or shown: a plain stand-in for the player, so that the home list's video rows run.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
