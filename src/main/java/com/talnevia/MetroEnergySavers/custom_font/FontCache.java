/*
 * Keeps one Typeface per asset path for the life of the process, so views that share a font load
 * the file once.
 */
package com.talnevia.MetroEnergySavers.custom_font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

    private static Map<String, Typeface> sCachedFonts = new HashMap<String, Typeface>();

    public static Typeface getTypeface(String font, Context context) {
        // The first call for a path loads the asset; every later call returns that same instance.
        if (!sCachedFonts.containsKey(font)) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), font);
            sCachedFonts.put(font, tf);
        }
        return sCachedFonts.get(font);
    }
}
