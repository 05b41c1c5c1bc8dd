// Stand-in for ExoPlayer 2 (not served by any registry here): only the members the app calls. No video is
// decoded or shown: a plain stand-in for the player, so that the home list's video rows run.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib";
    }
}
