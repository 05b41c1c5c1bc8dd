package com.talnevia.MetroEnergySavers;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Fixed values of the app and its remote image loading. */
public class Constants {
    /** Folder under external storage that holds the downloaded template images. */
    public static final String appImageDirName = "MetroEnergySavers";
    /** Placeholder: the Flurry library is a stand-in (stubs/). */
    public static final String flurryKey = "FLURRY_API_KEY";
    public static final String setting_item5 = "Exit";
    public static final String setting_item6 = "Change Email";

    public static void setImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).crossFade().into(imageView);
    }

    public static void setHomeScreenImage(Context context, String url, ImageView imageView) {
        setImage(context, url, imageView);
    }
}
