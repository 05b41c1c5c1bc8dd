package com.talnevia.MetroEnergySavers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** The host's part under Robolectric: a device with a location, activities started as Android starts them. */
final class Host {
    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Location and camera granted, GPS on, the device in Toronto. */
    static void device() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.6532);
        here.setLongitude(-79.3832);
        here.setTime(System.currentTimeMillis());
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Starts the activity that an intent names (an alias resolves to its target), through its whole start. */
    static Activity start(Intent intent) throws Exception {
        ActivityInfo info = app().getPackageManager().resolveActivity(intent, 0).activityInfo;
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the launcher's activity. */
    static Activity launch() throws Exception {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Runs the main thread while background work goes on, until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the app to ask for another screen and starts it. */
    static Activity next() throws Exception {
        Intent[] started = new Intent[1];
        waitFor("a screen to be started", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return start(started[0]);
    }

    /** The launcher's Login, once its page is styled and its buttons are live. */
    static Login login() throws Exception {
        device();
        launch();
        Login login = (Login) next();
        waitFor("the login page", () -> login.findViewById(R.id.login).hasOnClickListeners());
        return login;
    }

    static void logIn(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.user_id)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** The demo member logged in from the launcher: the HomeScreen that opens, with its rows. */
    static HomeScreen member() throws Exception {
        logIn(login(), "dana@appserver.example", "dana1234");
        HomeScreen home = (HomeScreen) next();
        ListView rows = home.findViewById(R.id.homescreen_list);
        waitFor("the home rows", () -> rows.getAdapter() != null);
        return home;
    }

    /** Taps the home row with this title and starts the screen it opens. */
    static Activity open(HomeScreen home, String title) throws Exception {
        ListView rows = home.findViewById(R.id.homescreen_list);
        waitFor("the home rows", () -> rows.getAdapter() != null);
        for (int i = 0; i < home.modelList.size(); i++) {
            if (home.modelList.get(i).getTitle().equals(title)) {
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.rel_parent).performClick();
                return next();
            }
        }
        throw new AssertionError("no home row " + title);
    }

    static ArrayList<ArrayList<String>> select(String sql) {
        DBAdapter db = DBAdapter.getDBAdapterInstance(app());
        db.openDataBase();
        try {
            return db.selectRecordsFromDBList(sql, null);
        } finally {
            db.close();
        }
    }

    /** The stand-in's answer to a form posted as the app posts it. */
    static String post(String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("https://appserver.example/xml.php?").openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").hasNext() ? in.next() : "";
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The message of the dialog shown last. */
    static String alertText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a field and returns the dialog that it opens. */
    static AlertDialog dialogOf(View field) throws InterruptedException {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        field.performClick();
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Draws the screen into target/screenshots/<activity>.png (needs NATIVE graphics). */
    static File screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
