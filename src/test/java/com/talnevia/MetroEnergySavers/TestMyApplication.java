package com.talnevia.MetroEnergySavers;

import com.google.firebase.FirebaseApp;

/**
 * The application under Robolectric (robolectric.properties): Android starts the manifest's FirebaseInitProvider
 * before the application, Robolectric starts no content provider, so this does what that provider does.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
