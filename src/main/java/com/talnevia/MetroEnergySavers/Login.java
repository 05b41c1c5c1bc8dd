/*
 * Drives a sign-in screen whose look and behaviour come from a server. onCreate migrates the local
 * SQLite schema, takes a GPS fix and requests login-page settings through Retrofit, with this
 * activity as the callback. A successful reply colours the form and starts AsyncData, which
 * downloads template XML, stores it in the database and preferences, and then either leaves for
 * another screen or shows the form and wires the click listeners. Clicks start AsyncLoginData,
 * AsyncUpdateDeviceToken or the forgot-password dialog; their background work posts form data over
 * Apache HttpClient and leaves results in shared fields that each onPostExecute reads to pick the
 * next activity.
 */
package com.talnevia.MetroEnergySavers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.talnevia.MetroEnergySavers.helper.DashboardGetterSetter;
import com.talnevia.MetroEnergySavers.mobile_verification.MobileVerificationActivity;
import com.talnevia.MetroEnergySavers.model.signin_detail.LoginDetail;
import com.talnevia.MetroEnergySavers.model.signin_detail.Setting;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends Activity implements View.OnClickListener, Callback<LoginDetail> {
    private ConnectionDetector cd;
    /**
     * Filled by postloginData with the outid, email and password from LoginHandler, in that order,
     * and handed to the next screen as the LOGIN_DETAILS extra.
     */
    private ArrayList<String> alistInfo = new ArrayList<String>();
    private boolean isMobileVerificationEnable;
    /**
     * Copied from CommonUtilities.outletId when the instance is created, so a later change to that
     * static is not seen here; parseTempateData, the login button and the sign-up auto-login use
     * this copy, while the other requests read the static directly.
     */
    private String oId = CommonUtilities.outletId;
    private EditText user_id, password;
    private Button btnLogin;
    private TextView text_signup, tvSkipLogin, forgot_password_text;
    /**
     * Device token sent with login requests; it is only replaced when Firebase returns a non-empty
     * token, so otherwise it keeps its last value, starting as null.
     */
    private String regId;
    /**
     * response holds the raw body of the last request from postloginData, postForgetPassData or
     * updateDeviceToken; loginScreenStatus records which request ran so
     * AsyncLoginData.onPostExecute only acts on login results; isSignUpEnabled comes from the
     * template XML, where "1" shows the sign-up link.
     */
    private String response, loginScreenStatus, isSignUpEnabled;
    /**
     * Written by the forgot-password dialog on the UI thread and read by AsyncLoginData on its
     * worker thread; being static, it outlives this activity instance.
     */
    public static String forgetPassEmail;
    private RelativeLayout sign_in_view, progress_view, temp_bg;
    private boolean isTab;
    private DBAdapter dbAdapter;
    private ImageView login_with_fb;
    private CardView card_view;
    private Intent intent;
    private CommonUtilities commonObj = new CommonUtilities();
    /**
     * Login type reported by the server; "signup" sends the user to the invite-code or
     * mobile-verification screen instead of HomeScreen.
     */
    public static String LOGINTYPE;

    /**
     * Set from the template XML; it stays null when the template request or parse fails, which
     * AsyncData.onPostExecute reports as a connection error. The value "2" skips the form and
     * opens HomeScreen.
     */
    private String loginScreenRequired;
    /**
     * All rows of dnm_outlet_template as read in AsyncData; the third column of the first row is
     * taken as the template id.
     */
    private ArrayList<ArrayList<String>> temp_data;
    /**
     * Static, so other screens can read them; tempId "7" routes logged-in users to HomeScreen
     * rather than Dashboard.
     */
    public static String outLetLogoURL, tempId;

    private Context mContext = this;
    /**
     * Both stay null when GPSTracker cannot give a location at startup.
     */
    private Double latitude, longitude;
    private ProgressDialog mProgressDialog;
    /**
     * Arguments for postloginData: index 0 is the outlet id, 1 the email and 2 the password.
     * Entries are appended, so every path that ends a login attempt clears the list before the
     * next attempt.
     */
    private ArrayList<String> loginData = new ArrayList<String>();

    /**
     * TextUtils.isEmpty rejects null and "" before the platform email pattern runs; for example
     * "user@" passes the first check but fails the pattern.
     */
    private static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Turns any value into a quoted SQLite string literal by way of String.valueOf, doubling
     * embedded quotes: O'Neil becomes 'O''Neil', and null becomes the text null in quotes. Every
     * value spliced into the SQL strings below goes through here.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Casts the running Application to MyApplication; any other Application type would throw
     * ClassCastException.
     */
    public MyApplication getApp() {
        return (MyApplication) getApplication();
    }

    /**
     * Sets up the views, brings the local database to the expected schema, samples GPS and then
     * requests the login-page settings. Everything from the database work to the GPS prompt sits
     * in one try, so a failure there is only printed and the network check below still runs. No
     * click listeners are attached here; AsyncData attaches them once the template has loaded.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        progress_view = (RelativeLayout) findViewById(R.id.progress_view);
        sign_in_view = (RelativeLayout) findViewById(R.id.sign_in_view);

        temp_bg = (RelativeLayout) findViewById(R.id.temp_bg);
        card_view = (CardView) findViewById(R.id.card_view);
        user_id = (EditText) findViewById(R.id.user_id);
        password = (EditText) findViewById(R.id.password);
        btnLogin = (Button) findViewById(R.id.login);
        tvSkipLogin = (TextView) findViewById(R.id.tvSkipLogin);
        login_with_fb = (ImageView) findViewById(R.id.login_with_fb);
        forgot_password_text = (TextView) findViewById(R.id.forgot_password_text);
        text_signup = (TextView) findViewById(R.id.text_signup);
        // Reset on every creation; only the skip-login button sets it to true.
        CommonUtilities.browse_without_login = false;
        cd = new ConnectionDetector(this);
        try {
            isTab = getApp().isTablet(mContext);
            boolean initialUpgradeNeeded = false;
            dbAdapter = DBAdapter.getDBAdapterInstance(Login.this);
            dbAdapter.createDataBase();
            dbAdapter.openDataBase();

            // Checks whether a table named version exists at all; when it does not, the branch
            // below clears cached info and runs upgrade step "1".
            String checkQuery = "SELECT * FROM sqlite_master WHERE type='table' AND name='version'";
            ArrayList<ArrayList<String>> checkData = dbAdapter.selectRecordsFromDBList(checkQuery, null);
            if (checkData.size() > 0) {
                String selectQuery = "select * from version";
                ArrayList<ArrayList<String>> selectData = dbAdapter.selectRecordsFromDBList(selectQuery, null);
                // An existing but empty version table runs upgrade step "2".
                if (selectData.size() == 0) {
                    dbAdapter.upgradeDatabase("2");
                } else {
                    // Only the first cell of the first row is compared. A stored "5" runs step
                    // "3", "6" clears the saved template info and runs step "4", "7" clears it and
                    // runs step "5"; any other stored value leaves the schema untouched. For
                    // example a stored "6" leads to clearTemplateInfo followed by
                    // upgradeDatabase("4").
                    if (selectData.get(0).get(0).equalsIgnoreCase("5")) {
                        dbAdapter.upgradeDatabase("3");
                    } else if (selectData.get(0).get(0).equalsIgnoreCase("6")) {
                        commonObj.clearTemplateInfo(mContext);
                        dbAdapter.upgradeDatabase("4");
                    } else if (selectData.get(0).get(0).equalsIgnoreCase("7")) {
                        commonObj.clearTemplateInfo(mContext);
                        dbAdapter.upgradeDatabase("5");
                    }
                }
            } else {
                // The cached template and URL-hit info are cleared before step "1" runs; a failure
                // while clearing is printed and does not stop the upgrade.
                try {
                    commonObj.clearTemplateInfo(mContext);
                    commonObj.clearUrlHitInfo(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initialUpgradeNeeded = true;
            }

            // Step "1" runs after the clearing above; a failure in it is only printed, and the
            // database is still closed below.
            if (initialUpgradeNeeded) {
                try {
                    dbAdapter.upgradeDatabase("1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Closed here; later users reopen it with createDataBase and openDataBase.
            dbAdapter.close();

            GPSTracker gps = new GPSTracker(this);
            // When no location is available the settings prompt is shown, and latitude and
            // longitude keep their null value.
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            } else {
                try {
                    gps.showSettingsAlert();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The settings request is only made when a connection is detected; otherwise only the
        // alert is shown and nothing further is requested.
        if (cd.isConnectingToInternet()) {
            getSignInDetail();
        } else {
            AlertDialogManager.showAlertDialog(Login.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so mProgressDialog always
     * refers to the latest. With showAsyncProgress true it also hides the sign-in form behind
     * progress_view; false leaves the layout as it is and only shows the dialog. Touching outside
     * does not dismiss it.
     */
    private void showProgressView(String message, boolean showAsyncProgress) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (showAsyncProgress) {
            progress_view.setVisibility(View.VISIBLE);
            sign_in_view.setVisibility(View.GONE);
        }
        mProgressDialog = new ProgressDialog(Login.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * The form is restored before the isDestroyed check, so the views are reset even while the
     * activity is being torn down; the dialog is only dismissed while the activity is alive.
     * Passing true after a show made with false still makes sign_in_view visible.
     */
    private void hideProgressView(boolean showAsyncProgress) {
        if (showAsyncProgress) {
            progress_view.setVisibility(View.GONE);
            sign_in_view.setVisibility(View.VISIBLE);
        }
        if (isDestroyed()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Starts the asynchronous settings request with this activity as the Retrofit callback, so the
     * result lands in onResponse or onFailure; both of them remove the overlay shown here.
     */
    private void getSignInDetail() {
        if (cd.isConnectingToInternet()) {
            showProgressView(getResources().getString(R.string.loading), true);
            RetrofitHelper.getInstance().callLoginPageDetail(this, CommonUtilities.outletId, "demo@vendor.example", "demo", "loginsettings");
        } else {
            AlertDialogManager.showAlertDialog(Login.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
    }

    /**
     * Only a successful HTTP reply whose body has code 1 moves on. A successful reply with a null
     * body or another code just hides the progress and shows nothing more, while an unsuccessful
     * status shows the connection alert.
     */
    @Override
    public void onResponse(@NonNull Call<LoginDetail> call, @NonNull Response<LoginDetail> response) {
        hideProgressView(true);
        if (response.isSuccessful()) {
            LoginDetail loginDetail = response.body();
            if (loginDetail != null) {
                int code = loginDetail.getCode();
                if (code == 1) {
                    setPageUI(loginDetail.getSetting());

                    // The presence of the template preferences file decides whether AsyncData
                    // sends the stored hit date ("Second Launch") or the date "0" ("First Launch")
                    // with the template request.
                    boolean isDBPresent = new File("/data/data/com.talnevia.MetroEnergySavers/shared_prefs/DenimTemplateInfo.xml").exists();
                    String fetchTemplate = isDBPresent ? "Second Launch" : "First Launch";
                    new AsyncData().execute(fetchTemplate);
                }
            }
        } else {
            AlertDialogManager.showAlertDialog(Login.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
    }

    /**
     * Applies the server-supplied colours and labels to the form; a null setting leaves the
     * layout's own look. Each colour goes through parseColor, so a missing or bad value falls back
     * to one default instead of throwing.
     */
    private void setPageUI(Setting setting) {
        if (setting == null)
            return;

        int fieldtexthex = parseColor(setting.getFieldtexthex());
        int fieldbghex = parseColor(setting.getFieldbghex());
        int buttontext = parseColor(setting.getButtontexthex());
        int buttonbghex = parseColor(setting.getButtonbghex());
        int linktexthex = parseColor(setting.getLinktexthex());

        user_id.setBackgroundColor(fieldbghex);
        user_id.setTextColor(fieldtexthex);
        user_id.setHint(setting.getEmaillabel());
        user_id.setHintTextColor(fieldtexthex);

        password.setBackgroundColor(fieldbghex);
        password.setTextColor(fieldtexthex);
        password.setHint(setting.getPasswordlabel());
        password.setHintTextColor(fieldtexthex);

        btnLogin.setBackgroundColor(buttonbghex);
        btnLogin.setTextColor(buttontext);
        btnLogin.setText(setting.getLoginbuttontitle());

        forgot_password_text.setTextColor(linktexthex);
        forgot_password_text.setText(setting.getForgottitle());

        tvSkipLogin.setTextColor(linktexthex);
        tvSkipLogin.setText(setting.getGuesttitle());

        text_signup.setTextColor(linktexthex);
        text_signup.setText(setting.getRegistertitle());

        // Looks the view fields up again in the same layout; since nothing is reinflated,
        // findViewById returns the views already styled above.
        temp_bg = (RelativeLayout) findViewById(R.id.temp_bg);
        card_view = (CardView) findViewById(R.id.card_view);
        user_id = (EditText) findViewById(R.id.user_id);
        password = (EditText) findViewById(R.id.password);
        btnLogin = (Button) findViewById(R.id.login);
        tvSkipLogin = (TextView) findViewById(R.id.tvSkipLogin);
        login_with_fb = (ImageView) findViewById(R.id.login_with_fb);
        forgot_password_text = (TextView) findViewById(R.id.forgot_password_text);
        text_signup = (TextView) findViewById(R.id.text_signup);
    }

    /**
     * Returns the default #1A337F for null or blank input and for anything Color.parseColor
     * rejects. For example "#FF0000" gives opaque red, while "red-ish" throws
     * IllegalArgumentException and falls back to the default.
     */
    private int parseColor(String color) {
        if (color == null || color.trim().isEmpty()) {
            color = "#1A337F";
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.parseColor("#1A337F");
        }
    }

    /**
     * Transport failures arrive here instead of onResponse; the form is restored and the same
     * connection alert is shown, with no retry.
     */
    @Override
    public void onFailure(Call<LoginDetail> call, Throwable t) {
        hideProgressView(true);
        AlertDialogManager.showAlertDialog(Login.this, "Internet Connection Error",
                "Please connect to working Internet connection", false);
    }

    /**
     * Runs on AsyncData's worker thread. Posts the template request with urlHitDate as ldate,
     * parses the XML with TemplateHandler and stores the results: flags into fields and Prefs,
     * items into dnm_outlet_template and storeInformation, tabs into dashboard_table, images
     * through CommonUtilities.download. Network and parse failures are only logged, so
     * loginScreenRequired stays null when no reply was parsed.
     */
    protected void parseTempateData(String urlHitDate) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://vendor.example/xml.php?");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("action", "template"));
            nameValuePairs.add(new BasicNameValuePair("oId", oId));
            nameValuePairs.add(new BasicNameValuePair("ldate", urlHitDate));
            nameValuePairs.add(new BasicNameValuePair("platform", "android"));
            nameValuePairs.add(new BasicNameValuePair("version", "4"));
            nameValuePairs.add(new BasicNameValuePair("feat", "combinedgaltabinfotabweblinkstorecontactusform"));
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // BasicResponseHandler returns the body as a string and throws
                // HttpResponseException, a ClientProtocolException, for status codes of 300 and
                // above; the catch below only prints it.
                String responseBody = httpclient.execute(httppost, new BasicResponseHandler());
                System.out.println("test dev templateData responseBody " + responseBody);

                /** Handling XML */
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();

                TemplateHandler myXMLHandler = new TemplateHandler();
                xr.setContentHandler(myXMLHandler);
                xr.parse(new InputSource(new StringReader(responseBody)));

                ArrayList<TemplateGetterSetter> itemsList = myXMLHandler.getItemsList();
                ArrayList<DashboardGetterSetter> tablist = myXMLHandler.getTabList();
                // Read even when itemsList is empty, so the login-form flags follow every
                // successfully parsed reply.
                loginScreenRequired = myXMLHandler.getLogin();
                isSignUpEnabled = myXMLHandler.getSignUp();
                // Stores true only when the reply's group-of-apps value is exactly "1".
                Prefs.saveBoolean(Login.this, "IS_GROUP_OF_APP_REQUIRED", myXMLHandler.getGroupofapps().equals("1"));
                Prefs.saveString(Login.this, "ORDER_BY_PREFERENCE", myXMLHandler.getHomelistorderby());
                // Database writes happen only when at least one template item came back; an empty
                // list leaves the tables and saved template info as they were.
                if (itemsList != null && itemsList.size() != 0) {
                    try {
                        dbAdapter.createDataBase();
                        dbAdapter.openDataBase();
                        for (TemplateGetterSetter getterSetter : itemsList) {
                            // Items without a positive numeric template id are skipped. A
                            // non-numeric id makes Integer.parseInt throw NumberFormatException,
                            // which the catch around this loop prints, ending both this loop and
                            // the tab updates.
                            if (getterSetter.gettempId() != null && !getterSetter.gettempId().isEmpty() && Integer.parseInt(getterSetter.gettempId()) > 0) {
                                // The table is emptied before each insert, so after the loop it
                                // holds only the last qualifying item: for items with ids "3" and
                                // "5", only the row for "5" remains.
                                String delete = "delete from dnm_outlet_template";
                                dbAdapter.selectRecordsFromDBList(delete, null);
                                // The template id is written to both outTempId and tempId, and
                                // every value is quoted through sqlLiteral. Writes go through
                                // selectRecordsFromDBList, which is used here for statements as
                                // well as queries.
                                String insertQuery = "insert into dnm_outlet_template(outTempId,outId,tempId,outletName,outletLogoName,pointSystem,socialStatus,bg,nav_top_hex,nav_bot_hex,nav_title_hex,background_hex,title_hex,title_value_hex,point_head_hex,point_subhead_hex,point_headtitle_hex,gallery_text_hex) " +
                                        "values " +
                                        "(" + sqlLiteral(getterSetter.gettempId()) + "," + sqlLiteral(oId) + "," + sqlLiteral(getterSetter.gettempId()) + "," + sqlLiteral(getterSetter.getoutletName()) + "," + sqlLiteral(getterSetter.getoutletLogoName()) + "," + sqlLiteral(getterSetter.getpointSystem()) + "," + sqlLiteral(getterSetter.getsocialStatus()) + ","
                                        + sqlLiteral(getterSetter.getbg()) + ","
                                        + sqlLiteral(getterSetter.getnav_top_hex()) + ","
                                        + sqlLiteral(getterSetter.getnav_bot_hex()) + ","
                                        + sqlLiteral(getterSetter.getnav_title_hex()) + ","
                                        + sqlLiteral(getterSetter.getbackground_hex()) + ","
                                        + sqlLiteral(getterSetter.gettitle_hex()) + ","
                                        + sqlLiteral(getterSetter.gettitle_value_hex()) + ","
                                        + sqlLiteral(getterSetter.getpoint_head_hex()) + ","
                                        + sqlLiteral(getterSetter.getpoint_subhead_hex()) + ","
                                        + sqlLiteral(getterSetter.getpoint_headtitle_hex()) + ","
                                        + sqlLiteral(getterSetter.getgallery_text_hex()) + ")";
                                dbAdapter.selectRecordsFromDBList(insertQuery, null);

                                String selectQuery1 = "select count (*) from storeInformation";
                                ArrayList<ArrayList<String>> selectData1 = dbAdapter.selectRecordsFromDBList(selectQuery1, null);

                                // storeInformation keeps one website row: when any row exists, the
                                // row with rowid 1 is updated, otherwise a row is inserted. The
                                // URL is read from the static TemplateHandler.webUrl.
                                if (Integer.parseInt(selectData1.get(0).get(0)) > 0) {
                                    insertQuery = "UPDATE storeInformation set website = " + sqlLiteral(TemplateHandler.webUrl) + " where rowid=1";
                                    dbAdapter.selectRecordsFromDBList(insertQuery, null);
                                } else {
                                    insertQuery = "insert into storeInformation(website) values  (" + sqlLiteral(TemplateHandler.webUrl) + ")";
                                    dbAdapter.selectRecordsFromDBList(insertQuery, null);
                                }

                                // Logo, template info, hit date and home logo are saved for each
                                // qualifying item, so with several items the last one wins. The
                                // saved temp_hit_date becomes the ldate of the next non-first
                                // launch.
                                outLetLogoURL = getterSetter.getoutletLogoUrl();
                                CommonUtilities.download(getterSetter.getoutletLogoUrl(), getterSetter.getoutletLogoName());
                                commonObj.saveTemplateInfo(Login.this, getterSetter.getdateTime(), getterSetter.gettempId(), getterSetter.getpointSystem(), getterSetter.getoutletName(), getterSetter.getDistance(), getterSetter.getIcon(), getterSetter.getFont());
                                commonObj.saveUrlHitDatesInfo(Login.this, "temp_hit_date", getterSetter.getdateTime());
                                commonObj.savOutletHomeLogoNameUrl(getApp(), getterSetter.getOutletHomeLogoName(), getterSetter.getOutletHomeLogoUrl());
                                CommonUtilities.download(getterSetter.getOutletHomeLogoUrl(), getterSetter.getOutletHomeLogoName());
                                // Tablets download the tablet background and phones the phone one,
                                // both under the name in bg, so later code finds the image under
                                // the same name on either device.
                                if (isTab) {
                                    CommonUtilities.download(getterSetter.getbgTabletUrl(), getterSetter.getbg());
                                } else {
                                    CommonUtilities.download(getterSetter.getbgPhoneUrl(), getterSetter.getbg());
                                }

                            }
                        }

                        try {
                            // Upserts each tab by cName: an existing row gets its label, order,
                            // status, URL and image name replaced, and a new cName gets a new row.
                            // Rows for tabs absent from this reply are left in place. The tab
                            // image is downloaded in both cases, and a failure here is printed and
                            // skips only the remaining tabs.
                            for (DashboardGetterSetter tabListFeature : tablist) {
                                String str = "select cName from dashboard_table where cName=" + sqlLiteral(tabListFeature.getcName());
                                ArrayList<ArrayList<String>> data = dbAdapter.selectRecordsFromDBList(str, null);
                                if (data.size() != 0) {
                                    String upDate = "update dashboard_table set cName=" + sqlLiteral(tabListFeature.getcName()) + ",label=" + sqlLiteral(tabListFeature.getlabel()) + ",order_value=" + sqlLiteral(tabListFeature.getorder()) + ",activeStatus=" +
                                            sqlLiteral(tabListFeature.getactiveStatus()) + ",tabUrl=" + sqlLiteral(tabListFeature.getTabUrl()) + ",tabImageName=" + sqlLiteral(tabListFeature.getTabImgName()) + " where  cName=" + sqlLiteral(tabListFeature.getcName());
                                    dbAdapter.selectRecordsFromDBList(upDate, null);
                                } else {
                                    String insert = "insert into dashboard_table(cName,label,order_value,activeStatus,tabUrl,tabImageName) values (" + sqlLiteral(tabListFeature.getcName()) + "," + sqlLiteral(tabListFeature.getlabel()) + "," + sqlLiteral(tabListFeature.getorder()) + "," + sqlLiteral(tabListFeature.getactiveStatus()) + "," + sqlLiteral(tabListFeature.getTabUrl()) + "," + sqlLiteral(tabListFeature.getTabImgName()) + ") ";
                                    dbAdapter.selectRecordsFromDBList(insert, null);
                                }
                                CommonUtilities.download(tabListFeature.getTabUrl(), tabListFeature.getTabImgName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dbAdapter.close();
                    } catch (Exception e) {
                        System.out.println("Exception in Template Data Insertion-" + e);
                        e.printStackTrace();
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
    }

    /**
     * Runs on AsyncLoginData's worker thread and reports back only through fields and saved
     * preferences: response, LOGINTYPE, alistInfo, IS_MOBILE_VERIFIED and the user profile, all
     * read by onPostExecute or later screens.
     */
    protected void postloginData(ArrayList<String> loginData, String regID) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://vendor.example/xml.php?");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("action", "login"));
            nameValuePairs.add(new BasicNameValuePair("oId", loginData.get(0)));
            nameValuePairs.add(new BasicNameValuePair("emailAddress", loginData.get(1)));
            nameValuePairs.add(new BasicNameValuePair("password", loginData.get(2)));
            nameValuePairs.add(new BasicNameValuePair("platform", "android"));
            nameValuePairs.add(new BasicNameValuePair("devToken", regID));

            // When the static boolLoginLocation flag is set, the coordinates are sent as "0"
            // instead of the GPS fix taken in onCreate.
            if (GPSTracker.boolLoginLocation) {
                nameValuePairs.add(new BasicNameValuePair("latitude", "0"));
                nameValuePairs.add(new BasicNameValuePair("longitude", "0"));
            } else {
                nameValuePairs.add(new BasicNameValuePair("latitude", Double.toString(latitude)));
                nameValuePairs.add(new BasicNameValuePair("longitude", Double.toString(longitude)));
            }

            // response is reset before the request, so a network failure leaves it null, which
            // onPostExecute reports as a connection error. A status of 300 or above also leaves it
            // null, since BasicResponseHandler throws before the assignment.
            loginScreenStatus = "Login";
            response = null;
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                response = httpclient.execute(httppost, new BasicResponseHandler());
                System.out.println("test dev Response Of Login received");

                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();

                LoginHandler myXMLHandler = new LoginHandler();
                xr.setContentHandler(myXMLHandler);
                // The body is stored before parsing, so onPostExecute works from the raw text; a
                // reply of exactly "0" is shown there as a wrong password.
                xr.parse(new InputSource(new StringReader(response)));

                // The parsed user fields are static members of LoginHandler, read straight after
                // the parse.
                ArrayList<String> profileData = myXMLHandler.getLoginData();
                String userId = LoginHandler.userId;
                LOGINTYPE = LoginHandler.logintype;
                alistInfo.add(LoginHandler.outid);
                alistInfo.add(LoginHandler.email);
                alistInfo.add(LoginHandler.password);
                // IS_MOBILE_VERIFIED is stored as true unless the server reports "1" for
                // mobilevarificationrequire; the navigation in onPostExecute depends on this flag.
                Prefs.saveBoolean(Login.this, "IS_MOBILE_VERIFIED", !LoginHandler.mobilevarificationrequire.equalsIgnoreCase("1"));
                commonObj.saveUserProfileInfo(Login.this, profileData, CommonUtilities.outletId, userId);
            } catch (ClientProtocolException e) {
                System.out.println("ClientProtocolException" + e);
                e.printStackTrace();
            } catch (IOException e) {
                System.out.println("IOException" + e);
                e.printStackTrace();
            }
        } catch (Exception e){
            System.out.println("Exception in Posting Login data"+e);
        }
    }

    /**
     * Sends the reset request and stores the body in response. Because loginScreenStatus becomes
     * "Forget Password", onPostExecute only hides the progress and does not examine the reply; the
     * confirmation was already shown by the dialog before this request ran.
     */
    protected void postForgetPassData(String forgetEmail) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://vendor.example/xml.php?");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("action", "forgetPwd"));
            nameValuePairs.add(new BasicNameValuePair("oId", CommonUtilities.outletId));
            nameValuePairs.add(new BasicNameValuePair("emailAddress", forgetEmail));
            loginScreenStatus = "Forget Password";

            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                response = httpclient.execute(httppost, new BasicResponseHandler());
            } catch (ClientProtocolException e) {
                System.out.println("ClientProtocolException" + e);
                e.printStackTrace();
            } catch (IOException e) {
                System.out.println("IOException" + e);
                e.printStackTrace();
            }
        } catch (Exception e){
            System.out.println("Exception in Posting Login data"+e);
        }
    }

    /**
     * Handles all five form controls. The listeners are only attached by AsyncData.onPostExecute,
     * so none of these cases can run before the template has loaded and the form is on screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Stores "0" for both values of saveFBUserId before an email-and-password login.
                commonObj.saveFBUserId(Login.this, "0", "0");

                String usrID = user_id.getText().toString().trim();
                String usrPW = password.getText().toString().trim();

                // Rejects empty fields or a user id that is not an email, clearing both inputs and
                // loginData; for example "user@" fails isValidEmail.
                if (usrID.isEmpty() || usrPW.isEmpty() || !isValidEmail(usrID)) {
                    AlertDialogManager
                            .showAlertDialog(Login.this, getResources().getString(R.string.loginerror),
                                    getResources().getString(R.string.fillrequiredfield), false);
                    user_id.setText("");
                    password.setText("");
                    loginData.clear();
                } else {
                    // loginData is expected to be empty here because each login result in
                    // AsyncLoginData.onPostExecute clears it; the three values match the indices
                    // postloginData reads.
                    loginData.add(oId);
                    loginData.add(usrID);
                    loginData.add(usrPW);

                    // getToken may return null before a token exists; regId then keeps its
                    // previous value and that is what gets sent.
                    String regIDLocal = FirebaseInstanceId.getInstance().getToken();
                    if (regIDLocal != null && !regIDLocal.isEmpty()) { // Registered on GCM Server
                        regId = regIDLocal;
                    }
                    // The "RegisteredOnGCMServer" mode registers regId through ServerUtilities and
                    // then posts the login.
                    new AsyncLoginData(Login.this).execute("RegisteredOnGCMServer");
                }
                break;

            case R.id.tvSkipLogin:
                // The token update starts first; its onPostExecute opens HomeScreen with IS_LOGIN
                // false, and browse_without_login is already true by then, because this line runs
                // on the UI thread before that callback can.
                new AsyncUpdateDeviceToken(Login.this).execute("updateToken");
                CommonUtilities.browse_without_login = true;
                break;

            case R.id.login_with_fb:

                startActivity(new Intent(this, LoginWithFB.class));
                break;

            case R.id.text_signup:
                startActivity(new Intent(this, SignUpActivity.class));

                break;

            case R.id.forgot_password_text:
                showForgetPassDialog();
                break;

            default:
                break;
        }
    }


    /**
     * Builds a one-field email dialog; OK either starts the reset request or shows an
     * invalid-email message, and Cancel just closes it.
     */
    public void showForgetPassDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        alert.setTitle(getResources().getString(R.string.enteremail));
        alert.setPositiveButton(getResources().getString(R.string.com_facebook_dialogloginactivity_ok_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Editable value = input.getText();
                dialog.cancel();
                Login.forgetPassEmail = value.toString();
                if (Login.forgetPassEmail.matches("[a-zA-Z0-9._-]+@[a-z]+\\.[a-z]+(\\.[a-z]+)*") && Login.forgetPassEmail.length() != 0) {
                    new AsyncLoginData(Login.this).execute("Forget Password");
                    AlertDialogManager.showAlertDialog(Login.this, "", getResources().getString(R.string.passwordsent), false);
                } else {
                    AlertDialogManager.showAlertDialog(Login.this, "", getResources().getString(R.string.entervalidemail), false);
                }

            }
        });

        alert.setNegativeButton(getResources().getString(R.string.com_facebook_loginview_cancel_action), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.setView(input);
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * The back key moves the whole task to the background instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * Runs one login or forgot-password request off the UI thread; the mode string picks the
     * request, and onPostExecute picks the next screen from the shared fields.
     */
    class AsyncLoginData extends AsyncTask<String, String, String> {
        Activity context;

        AsyncLoginData(Activity context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows only the dialog and leaves the form in view.
            showProgressView(getResources().getString(R.string.wait), false);
        }

        @Override
        protected String doInBackground(String... params) {

            // "AlreadyRegisteredOnGCMServer" posts the login without registering,
            // "RegisteredOnGCMServer" registers regId through ServerUtilities first, and any other
            // string, such as "Forget Password", sends the reset request for forgetPassEmail.
            if (params[0].equalsIgnoreCase("AlreadyRegisteredOnGCMServer")) {
                postloginData(loginData, regId);
            } else if (params[0].equalsIgnoreCase("RegisteredOnGCMServer")) {
                ServerUtilities.register(Login.this, regId);
                postloginData(loginData, regId);
            } else {
                postForgetPassData(Login.forgetPassEmail);
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            try {

                // Passing true makes sign_in_view visible again even though onPreExecute did not
                // hide it. The surrounding try catches and prints every exception, so a failure
                // leaves the user on the form.
                hideProgressView(true);
                // Only login results lead anywhere; after a reset request nothing more happens
                // here.
                if (loginScreenStatus.equalsIgnoreCase("Login")) {
                    if (response == null) {
                        loginData.clear();
                        AlertDialogManager.showAlertDialog(Login.this, "Internet Connection Error",
                                "Please connect to working Internet connection", false);
                    } else if (response.equalsIgnoreCase("0")) {
                        loginData.clear();
                        AlertDialogManager.showAlertDialog(Login.this, "Login Error", "Please enter correct password", false);
                    } else {
                        loginData.clear();
                        Intent goNext;
                        // Signup logins go to InviteCodeActivity when IS_MOBILE_VERIFIED is true
                        // and to MobileVerificationActivity otherwise. IS_LOGIN is saved as true
                        // on every path below, before any verification, and this activity is not
                        // finished, so it stays in the back stack.
                        if (LOGINTYPE.equalsIgnoreCase("signup")) {
                            Prefs.saveBoolean(Login.this, "IS_LOGIN", true);
                            if (Prefs.getBoolean(Login.this, "IS_MOBILE_VERIFIED", false)) {
                                goNext = new Intent(Login.this, InviteCodeActivity.class).putExtra("LOGIN_DETAILS", alistInfo);
                            } else {
                                goNext = new Intent(Login.this, MobileVerificationActivity.class).putExtra("LOGIN_DETAILS", alistInfo).putExtra("logintype", Login.LOGINTYPE);
                            }
                        } else {
                            // Non-signup logins reach HomeScreen whenever IS_MOBILE_VERIFIED is
                            // true, whether or not tempId is "7", and MobileVerificationActivity
                            // otherwise.
                            if (Login.tempId.equalsIgnoreCase("7") && Prefs.getBoolean(Login.this, "IS_MOBILE_VERIFIED", false)) {
                                goNext = new Intent(Login.this, HomeScreen.class);
                                Prefs.saveBoolean(Login.this, "IS_LOGIN", true);

                            } else {
                                Prefs.saveBoolean(Login.this, "IS_LOGIN", true);
                                if (Prefs.getBoolean(Login.this, "IS_MOBILE_VERIFIED", false)) {
                                    goNext = new Intent(Login.this, HomeScreen.class);
                                    Prefs.saveBoolean(Login.this, "IS_LOGIN", true);

                                } else {
                                    goNext = new Intent(Login.this, MobileVerificationActivity.class).putExtra("LOGIN_DETAILS", alistInfo).putExtra("logintype", Login.LOGINTYPE);
                                }
                            }
                        }
                        startActivity(goNext);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the template off the UI thread, then decides between leaving this screen and showing
     * the styled form with its listeners.
     */
    class AsyncData extends AsyncTask<String, String, String> {
        public AsyncData() {

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressView(getResources().getString(R.string.loading), true);
        }

        @Override
        protected String doInBackground(String... params) {

            // The saved hit date is read in both cases but replaced by "0" on a first launch, so
            // the server then gets ldate 0.
            String date = commonObj.getUrlHitDatesInfo(Login.this, "temp_hit_date");
            if (params[0].equalsIgnoreCase("First Launch")) {
                date = "0";
                parseTempateData(date);
            } else {
                parseTempateData(date);
            }

            // tempId comes from the third column of the first stored template row; when the table
            // is empty or the read fails, the exception is printed and tempId keeps its earlier
            // static value.
            try {
                dbAdapter.createDataBase();
                dbAdapter.openDataBase();
                String selectQuery = "select * from dnm_outlet_template";
                temp_data = dbAdapter.selectRecordsFromDBList(selectQuery, null);
                tempId = temp_data.get(0).get(2);
                dbAdapter.close();

            } catch (Exception e) {
                System.out.println("Exception in Template Select Query" + e);
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            // Column 9 of row 0 is later passed to CommonUtilities.getImagePath for the
            // background; when it is empty, a bundled drawable chosen by tempId is used instead.
            ArrayList<ArrayList<String>> templateData = commonObj.getTemplateColorArray(Login.this);
            hideProgressView(true);
            // Null here means parseTempateData never parsed a reply.
            if (loginScreenRequired == null) {
                AlertDialogManager.showAlertDialog(Login.this, "Internet Connection Error",
                        "Please connect to working Internet connection", false);
                return;
            }
            // The form is only considered when the login flag is not "2" and the user is not
            // marked verified; otherwise HomeScreen opens directly and this activity is not
            // finished.
            if (!loginScreenRequired.equals("2") && !Prefs.getBoolean(Login.this, "IS_MOBILE_VERIFIED", false)) {
                boolean isFBLoginStatus = new File("/data/data/com.talnevia.MetroEnergySavers/shared_prefs/DenimFBLoginStatus.xml").exists();
                String loginStatus = commonObj.getFBLoginStatus(Login.this);
                // When the FB login status file exists and reports "1", IS_LOGIN is saved and the
                // user goes to MyDenimDoller on tablets, HomeScreen when tempId is "7", and
                // Dashboard otherwise; this activity then finishes.
                if (isFBLoginStatus && loginStatus.equalsIgnoreCase("1")) {
                    Prefs.saveBoolean(Login.this, "IS_LOGIN", isFBLoginStatus);
                    if (isTab) {
                        intent = new Intent(Login.this, MyDenimDoller.class);
                    } else if (tempId.equalsIgnoreCase("7")) {
                        intent = new Intent(Login.this, HomeScreen.class);
                    } else {
                        intent = new Intent(Login.this, Dashboard.class);
                    }
                    startActivity(intent);
                    finish();
                } else {

                    // isFile records whether the user-login prefs file exists; it gates the
                    // automatic login and the redirect paths below.
                    boolean isFile = new File(
                            "/data/data/com.talnevia.MetroEnergySavers/shared_prefs/DenimUserLogin.xml").exists();

                    // The sign-up link is visible only when isSignUpEnabled is exactly "1".
                    if (isSignUpEnabled.equals("1")) {
                        text_signup.setVisibility(View.VISIBLE);
                    } else {
                        text_signup.setVisibility(View.GONE);
                    }
                    RelativeLayout header_bg = (RelativeLayout) findViewById(R.id.header_bg);

                    // Compares the outlet id as a number: "40" hides the login_with_fb image and
                    // "12" shows it.
                    if (Integer.parseInt(CommonUtilities.outletId) >= 39) {
                        login_with_fb.setVisibility(View.GONE);
                    } else {
                        login_with_fb.setVisibility(View.VISIBLE);
                    }
                    temp_bg.invalidate();

                    // Coming back from sign-up with a stored profile logs in automatically:
                    // profile entries 5 and 2 become the email and password, and the early return
                    // skips wiring the listeners while AsyncLoginData runs. When reading the
                    // profile throws, the exception is printed and setup falls through to the
                    // normal form.
                    boolean fromSignUp = getIntent().getBooleanExtra("isFromSignUp", false);
                    if (isFile && fromSignUp) {
                        ArrayList<String> profile = commonObj.getUserProfileInfo(Login.this);
                        if (loginData == null) {
                            loginData = new ArrayList<String>();
                        }
                        loginData.clear();
                        try {
                            loginData.add(oId);
                            loginData.add(profile.get(5));
                            loginData.add(profile.get(2));

                            String regIDLocal = FirebaseInstanceId.getInstance().getToken();
                            if (regIDLocal != null && !regIDLocal.isEmpty()) { // Registered on GCM Server
                                regId = regIDLocal;
                            }
                            new AsyncLoginData(Login.this).execute("RegisteredOnGCMServer");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    // With a stored login and the verified flag, profile entry 0 decides: anything
                    // other than "0" opens the home destination for this device and template with
                    // the "MyDenim Dollars" label and finishes; "0" shows the form instead.
                    if (isFile && Prefs.getBoolean(Login.this, "IS_MOBILE_VERIFIED", false)) {
                        Prefs.saveBoolean(Login.this, "IS_LOGIN", isFile);
                        ArrayList<String> profile = commonObj.getUserProfileInfo(Login.this);
                        if (!profile.get(0).equalsIgnoreCase("0")) {
                            if (isTab) {
                                intent = new Intent(Login.this, MyDenimDoller.class);
                                intent.putExtra("label", "MyDenim Dollars");

                            } else if (tempId.equalsIgnoreCase("7")) {
                                intent = new Intent(Login.this, HomeScreen.class);
                                intent.putExtra("label", "MyDenim Dollars");

                            } else {
                                intent = new Intent(Login.this, Dashboard.class);
                                intent.putExtra("label", "MyDenim Dollars");

                            }
                            startActivity(intent);
                            finish();
                        } else {


                            // For an empty background name, template ids "1" to "4" pick bundled
                            // drawables, and id "4" also sets header_bg when that view exists;
                            // other ids keep the layout background. A non-empty name is decoded
                            // from its image path into a bitmap.
                            if (templateData.get(0).get(9) == null || templateData.get(0).get(9).equals("")) {
                                if (tempId.equals("1"))
                                    temp_bg.setBackgroundResource(R.drawable.bgtempone);
                                else if (tempId.equals("2"))
                                    temp_bg.setBackgroundResource(R.drawable.bg);
                                else if (tempId.equals("3"))
                                    temp_bg.setBackgroundResource(R.drawable.bgtempfive);
                                else if (tempId.equals("4")) {
                                    if (header_bg != null)
                                        header_bg.setBackgroundResource(R.drawable.topbg);

                                    temp_bg.setBackgroundResource(R.drawable.bgtempfour);
                                }
                            } else {
                                String imageFromPath = CommonUtilities.getImagePath(templateData.get(0).get(9));
                                Bitmap bitmap = BitmapFactory.decodeFile(imageFromPath);
                                BitmapDrawable bd3 = new BitmapDrawable(bitmap);
                                temp_bg.setBackgroundDrawable(bd3);
                            }

                            // Listeners are attached only on the paths that leave the form on
                            // screen.
                            tvSkipLogin.setOnClickListener(Login.this);
                            forgot_password_text.setOnClickListener(Login.this);
                            btnLogin.setOnClickListener(Login.this);
                            login_with_fb.setOnClickListener(Login.this);
                            text_signup.setOnClickListener(Login.this);
                        }
                    } else {

                        try {
                            // tempId is read again from temp_data; when temp_data is null or
                            // empty, the exception is printed, the background stays as it is and
                            // the listeners below are still attached.
                            tempId = temp_data.get(0).get(2);

                            if (templateData.get(0).get(9) == null || templateData.get(0).get(9).equals("")) {
                                if (tempId.equals("1"))
                                    temp_bg.setBackgroundResource(R.drawable.bgtempone);
                                else if (tempId.equals("2"))
                                    temp_bg.setBackgroundResource(R.drawable.bg);
                                else if (tempId.equals("3"))
                                    temp_bg.setBackgroundResource(R.drawable.bgtempfive);
                                else if (tempId.equals("4")) {
                                    if (header_bg != null)
                                        header_bg.setBackgroundResource(R.drawable.topbg);
                                    temp_bg.setBackgroundResource(R.drawable.bgtempfour);
                                }
                            } else {
                                String imageFromPath = CommonUtilities.getImagePath(templateData.get(0).get(9));
                                Bitmap bitmap = BitmapFactory.decodeFile(imageFromPath);
                                BitmapDrawable bd3 = new BitmapDrawable(bitmap);
                                temp_bg.setBackgroundDrawable(bd3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        tvSkipLogin.setOnClickListener(Login.this);
                        forgot_password_text.setOnClickListener(Login.this);
                        btnLogin.setOnClickListener(Login.this);
                        login_with_fb.setOnClickListener(Login.this);
                        text_signup.setOnClickListener(Login.this);
                    }
                }
            } else {
                startActivity(new Intent(Login.this, HomeScreen.class));
            }
        }
    }

    /**
     * Publishes this activity through the static CommonUtilities.loginActivity while it is
     * started; onDestroy clears it.
     */
    @Override
    public void onStart() {
        super.onStart();
        CommonUtilities.loginActivity = Login.this;
    }


    @Override
    protected void onStop() {
        System.out.println("test dev Login onStop");
        super.onStop();
    }

    /**
     * super.onDestroy runs first; the view reset and the clearing of the static reference share
     * one try, whose failure is only logged.
     */
    @Override
    protected void onDestroy() {
        System.out.println("test dev Login OnDestroy");
        super.onDestroy();
        try {
            hideProgressView(true);
            CommonUtilities.loginActivity = null;
        } catch (Exception e) {
            Log.e("Login", "UnRegister Receiver Error> " + e.getMessage());
        }
    }

    /**
     * Posts the token with the static outlet id; the reply overwrites response and is not
     * examined.
     */
    protected void updateDeviceToken(String deviceToken) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://vendor.example/xml.php?");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("action", "deviceToken"));
            nameValuePairs.add(new BasicNameValuePair("oId", CommonUtilities.outletId));
            nameValuePairs.add(new BasicNameValuePair("platform", "android"));
            nameValuePairs.add(new BasicNameValuePair("devToken", deviceToken));

            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                response = httpclient.execute(httppost, new BasicResponseHandler());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isMobileVerified() {
        return true;
    }


    /**
     * Sends the current token when one exists, then opens HomeScreen as a guest.
     */
    class AsyncUpdateDeviceToken extends AsyncTask<String, String, String> {
        Activity context;

        AsyncUpdateDeviceToken(Activity context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressView(getResources().getString(R.string.wait), false);
        }

        @Override
        protected String doInBackground(String... params) {

            // With no token yet nothing is sent and regId stays unchanged.
            String regIDLocal = FirebaseInstanceId.getInstance().getToken();
            if (regIDLocal != null && !regIDLocal.isEmpty()) { // Registered on GCM Server
                regId = regIDLocal;
                updateDeviceToken(regId);
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // Only the dialog is dismissed, since onPreExecute did not hide the form. IS_LOGIN is
            // stored as false before HomeScreen opens, and this activity stays in the back stack.
            hideProgressView(false);
            Prefs.saveBoolean(Login.this, "IS_LOGIN", false);
            intent = new Intent(Login.this, HomeScreen.class);
            startActivity(intent);
        }
    }
}
