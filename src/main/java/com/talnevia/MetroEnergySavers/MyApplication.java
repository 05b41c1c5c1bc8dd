package com.talnevia.MetroEnergySavers;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/** The application class; context serves code that has no Context of its own. */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /** True on a large or extra-large screen. */
    public boolean isTablet(Context ctx) {
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
