/*
 * Holds process-wide static state (outlet id, letter filter, push helpers) and the instance
 * methods that read and write the app's SharedPreferences files and the template colour table. The
 * profile is a JSON list stored under one key. getParsingArray and getMemberForm build the
 * credentials each request posts from that profile, together with the static outletId and the
 * Facebook id. Getters fall back to defaults ("0", "" or false) when nothing is stored, so they
 * can be called before login. Writes use commit, so a value is on disk when the call returns.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared state and the values the app keeps between runs: the template, the stored profile, the
 * Facebook login and the last sync date of each section, each in its own preferences file.
 */
public class CommonUtilities {
    private static final String TAG = "CommonUtilities";
    // Login tests for shared_prefs/<name>.xml of the first three.
    private static final String TEMPLATE_INFO = "DenimTemplateInfo";
    private static final String FB_LOGIN_STATUS = "DenimFBLoginStatus";
    private static final String USER_LOGIN = "DenimUserLogin";
    private static final String FB_USER_INFO = "DenimFBUserInfo";
    private static final String URL_HIT_DATES = "DenimUrlHitDates";
    private static final String APP_INFO = "DenimAppInfo";
    /**
     * The order must match the parameters of saveTemplateInfo and the list returned by
     * getTemplateInfo, since both walk it by index.
     */
    private static final String[] TEMPLATE_KEYS = {"dateTime", "tempId", "pointSystem", "outletName",
            "distance", "icon", "font"};
    /**
     * Index 15 (tags) is the last slot getUserProfileInfo promises, so each list it returns has at
     * least 16 entries.
     */
    private static final int PROFILE_SIZE = 16;
    /**
     * Scoped to this package by setPackage in displayMessage, so only this app's receivers get it.
     */
    private static final String DISPLAY_MESSAGE_ACTION = "com.talnevia.MetroEnergySavers.DISPLAY_MESSAGE";

    /**
     * Static and shared by all instances. This value, not profile slot 1, is what getParsingArray
     * and autopilot send as oId.
     */
    public static String outletId = "1";
    public static Uri URI;
    public static boolean browse_without_login;
    public static Activity dashboardActivity;
    public static Activity loginActivity;
    public static String SCRATCHCARD_ID = "";
    public static final String HAS_USER__RECEIVED_FIRST_TIME = "HAS_USER__RECEIVED_FIRST_TIME";

    /** Keeps only letters and digits (the receipt number). */
    public static final InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Walks only the inserted range start..end, never the existing text in dest.
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (Character.isLetterOrDigit(source.charAt(i))) {
                    kept.append(source.charAt(i));
                }
            }
            // Returning null tells the framework to keep the input as typed; otherwise only the
            // kept characters are inserted. For example, pasting "AB-12 3" inserts "AB123".
            return kept.length() == end - start ? null : kept;
        }
    };

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Empties a preferences file and removes it, so that Login sees it as absent. */
    private static void clearPrefs(Context context, String name) {
        // Clearing first matters because the framework keeps loaded preferences in memory.
        // Deleting the file alone would leave the old values readable until the process ends.
        prefs(context, name).edit().clear().commit();
        new File(context.getApplicationInfo().dataDir, "shared_prefs/" + name + ".xml").delete();
    }

    public static boolean isNullOrEmpty(String value) {
        // Whitespace-only counts as empty.
        return value == null || value.trim().isEmpty();
    }

    public static String getImagePath(String fileName) {
        // Example: "logo.png" gives <external storage>/MetroEnergySavers/logo.png, the same file
        // that download writes for that name.
        return Environment.getExternalStorageDirectory() + "/" + Constants.appImageDirName + "/" + fileName;
    }

    /** Saves the image at url as getImagePath(fileName); a failure is only logged. */
    public static void download(String url, String fileName) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), Constants.appImageDirName);
            // The result is ignored; if the folder can't be made, opening the output file fails
            // and is logged.
            dir.mkdirs();
            // Network and disk work happen on the calling thread, so callers run this off the main
            // thread.
            InputStream is = new URL(url).openStream();
            try {
                OutputStream os = new FileOutputStream(new File(dir, fileName));
                try {
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }
                } finally {
                    // The output is closed before the input, and each is closed even when copying
                    // throws.
                    os.close();
                }
            } finally {
                is.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "download " + url + ": " + e);
        }
    }

    /** Push registration status; sent as a broadcast since callers run off the main thread. */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }

    /** Tells the push server that the notification nid was opened. Runs on a worker thread. */
    public static void autopilot(String nid) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://pushserver.example/xml.php?");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("action", "autopilot"));
            nameValuePairs.add(new BasicNameValuePair("oId", outletId));
            nameValuePairs.add(new BasicNameValuePair("nid", nid));
            nameValuePairs.add(new BasicNameValuePair("platform", "android"));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // The answer is ignored. BasicResponseHandler throws an IOException subclass on a
            // status of 300 or more, so that case is logged too; runtime exceptions are not
            // caught.
            httpclient.execute(httppost, new BasicResponseHandler());
        } catch (IOException e) {
            Log.e(TAG, "autopilot " + nid + ": " + e);
        }
    }

    /** "yyyy-MM-dd..." as "dd MMM yyyy"; anything else is returned as it is. */
    public String getDate(String date) {
        try {
            // parse(String) reads from the start and ignores trailing text, so a time after the
            // day is dropped. The month name follows the default locale.
            return new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Row 0: nav_top_hex, nav_bot_hex, nav_title_hex, background_hex, title_hex, title_value_hex,
     * point_head_hex, point_subhead_hex, point_headtitle_hex, bg, gallery_text_hex.
     */
    public ArrayList<ArrayList<String>> getTemplateColorArray(Context context) {
        // Opens and closes the database on every call. An IOException while preparing it returns
        // an empty list, so callers that read get(0) must expect an IndexOutOfBoundsException.
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        try {
            dbAdapter.createDataBase();
        } catch (IOException e) {
            Log.e(TAG, "getTemplateColorArray: " + e);
            return new ArrayList<ArrayList<String>>();
        }
        dbAdapter.openDataBase();
        try {
            return dbAdapter.selectRecordsFromDBList("select nav_top_hex,nav_bot_hex,nav_title_hex,background_hex,"
                    + "title_hex,title_value_hex,point_head_hex,point_subhead_hex,point_headtitle_hex,bg,"
                    + "gallery_text_hex from dnm_outlet_template", null);
        } finally {
            // Closed in finally so that a failed query still releases the database.
            dbAdapter.close();
        }
    }

    /**
     * Each argument is stored under the key at the same index of TEMPLATE_KEYS, all in one commit.
     */
    public void saveTemplateInfo(Context context, String dateTime, String tempId, String pointSystem,
                                 String outletName, String distance, String icon, String font) {
        String[] values = {dateTime, tempId, pointSystem, outletName, distance, icon, font};
        SharedPreferences.Editor editor = prefs(context, TEMPLATE_INFO).edit();
        for (int i = 0; i < TEMPLATE_KEYS.length; i++) {
            editor.putString(TEMPLATE_KEYS[i], values[i]);
        }
        editor.commit();
    }

    /** [dateTime, tempId, pointSystem, outletName, distance, icon, font] */
    public ArrayList<String> getTemplateInfo(Context context) {
        SharedPreferences preferences = prefs(context, TEMPLATE_INFO);
        ArrayList<String> info = new ArrayList<String>();
        for (String key : TEMPLATE_KEYS) {
            // A key never saved reads as "", so the list always has seven entries.
            info.add(preferences.getString(key, ""));
        }
        return info;
    }

    public void clearTemplateInfo(Context context) {
        // Also removes the home logo name and url, which share this file.
        clearPrefs(context, TEMPLATE_INFO);
    }

    public void savOutletHomeLogoNameUrl(MyApplication app, String name, String url) {
        prefs(app, TEMPLATE_INFO).edit().putString("homeLogoName", name).putString("homeLogoUrl", url).commit();
    }

    /** [home logo file name, home logo url] */
    public List<String> getOutletHomeLogoNameUrl(MyApplication app) {
        SharedPreferences preferences = prefs(app, TEMPLATE_INFO);
        // Missing values read as "". The list has a fixed size, so calling add or remove on it
        // throws.
        return Arrays.asList(preferences.getString("homeLogoName", ""), preferences.getString("homeLogoUrl", ""));
    }

    /** The date last sent back by the server for a section, "0" before the first sync. */
    public String getUrlHitDatesInfo(Context context, String key) {
        return prefs(context, URL_HIT_DATES).getString(key, "0");
    }

    public void saveUrlHitDatesInfo(Context context, String key, String date) {
        // Overwrites any earlier date stored for key.
        prefs(context, URL_HIT_DATES).edit().putString(key, date).commit();
    }

    public void clearUrlHitInfo(Context context) {
        // Empties the file without deleting it, unlike clearPrefs; every section then reads "0"
        // from getUrlHitDatesInfo.
        prefs(context, URL_HIT_DATES).edit().clear().commit();
    }

    /** Stored as [userId, outletId, data...]. */
    public void saveUserProfileInfo(Context context, ArrayList<String> data, String outletId, String userId) {
        // Example: data [pw, first, ...] with outlet "1" and user "42" is stored as
        // ["42","1",pw,first,...] in JSON under "profile".
        ArrayList<String> profile = new ArrayList<String>();
        profile.add(userId);
        profile.add(outletId);
        profile.addAll(data);
        prefs(context, USER_LOGIN).edit().putString("profile", new Gson().toJson(profile)).commit();
    }

    /**
     * 0 userId ("0" when nobody is logged in), 1 outletId, 2 password, 3 firstName, 4 lastName,
     * 5 email, 6 gender, 7 age/DOB, 8 phone, 9 address, 10 country, 11 state, 12 referredBy,
     * 13 referral code, 14 cc, 15 tags; never shorter than 16 entries.
     */
    public ArrayList<String> getUserProfileInfo(Context context) {
        String json = prefs(context, USER_LOGIN).getString("profile", null);
        // With nothing stored, the list starts as ["0", outletId] and the loop pads it with 14
        // empty strings to reach 16. A stored list longer than 16 is returned whole.
        ArrayList<String> profile = json == null ? new ArrayList<String>(Arrays.asList("0", outletId))
                : new Gson().<ArrayList<String>>fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        while (profile.size() < PROFILE_SIZE) {
            profile.add("");
        }
        return profile;
    }

    public void clearRegistrationData(Context context) {
        clearPrefs(context, USER_LOGIN);
    }

    /** The credentials posted with each request: [oId, email, password, userId]. */
    public ArrayList<String> getParsingArray(Context context) {
        ArrayList<String> profile = getUserProfileInfo(context);
        // Before login this gives [outletId, "", "", "0"], since the padded profile has an empty
        // email and password.
        return new ArrayList<String>(Arrays.asList(outletId, profile.get(5), profile.get(2), profile.get(0)));
    }

    /** A member's request: the action, the outlet, then the Facebook id or else the email and password. */
    public List<NameValuePair> getMemberForm(Context context, String action) {
        ArrayList<String> parsingArray = getParsingArray(context);
        String fbUserId = getFBUserId(context);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("action", action));
        nameValuePairs.add(new BasicNameValuePair("oId", parsingArray.get(0)));
        // The default "0" from getFBUserId selects the email and password branch, so exactly one
        // way of identifying the member is sent.
        if (!fbUserId.equals("0")) {
            nameValuePairs.add(new BasicNameValuePair("fbid", fbUserId));
        } else {
            nameValuePairs.add(new BasicNameValuePair("emailAddress", parsingArray.get(1)));
            nameValuePairs.add(new BasicNameValuePair("password", parsingArray.get(2)));
        }
        return nameValuePairs;
    }

    public String getFBLoginStatus(Context context) {
        // Defaults to "0" when never saved.
        return prefs(context, FB_LOGIN_STATUS).getString("status", "0");
    }

    public void saveFBLoginStatus(Context context, String status) {
        prefs(context, FB_LOGIN_STATUS).edit().putString("status", status).commit();
    }

    /** "0" when the user is not a Facebook user. */
    public String getFBUserId(Context context) {
        return prefs(context, FB_USER_INFO).getString("fbId", "0");
    }

    public String getFBUserEmail(Context context) {
        // Defaults to "0", like the id, not to an empty string.
        return prefs(context, FB_USER_INFO).getString("fbEmail", "0");
    }

    public void saveFBUserId(Context context, String fbId, String fbEmail) {
        prefs(context, FB_USER_INFO).edit().putString("fbId", fbId).putString("fbEmail", fbEmail).commit();
    }

    public boolean getFbShareStatus(Context context) {
        return prefs(context, FB_USER_INFO).getBoolean("fbShare", false);
    }

    public void saveFbShareStatus(Context context, boolean share) {
        prefs(context, FB_USER_INFO).edit().putBoolean("fbShare", share).commit();
    }

    /** Minutes of the geofence reminder sent with the geo answer. */
    public void saveGeoReminder(Context context, int reminder) {
        prefs(context, APP_INFO).edit().putInt("geoReminder", reminder).commit();
    }

    public void savePushNotificationId(Context context, String id, String notitype, String message) {
        // All three values are written in one commit, so they are replaced together.
        prefs(context, APP_INFO).edit().putString("pushId", id).putString("pushType", notitype)
                .putString("pushMessage", message).commit();
    }
}
