package com.talnevia.MetroEnergySavers;

import com.facebook.Session;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;

/**
 * The application under Robolectric (robolectric.properties): Android starts the manifest's FirebaseInitProvider
 * before the application, Robolectric starts no content provider, so this does what that provider does. Each test
 * has a new application in the same JVM, where Android has a new process: Firebase's and the Facebook
 * session's statics are dropped first.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        Session.setActiveSession(null);
        try {
            Field context = Session.class.getDeclaredField("staticContext");
            context.setAccessible(true);
            context.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
