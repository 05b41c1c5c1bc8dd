/*
 * Shows the outlet's home tab list. It reads the outlet template and colours from the local
 * database and styles the header, then starts HomeTask to sync notifications and deals into SQLite
 * in the background. It then asks for location and fetches the tabs through RetrofitHelper into a
 * HomeScreenAdapter. List taps, sub-items passed to navigateOnTouch and a one-shot server routing
 * target are each dispatched by their cName string to another activity, many of them only when the
 * IS_LOGIN preference is true. Shared state lives in statics such as CommonUtilities.outletId,
 * which selects the outlet, and CommonUtilities.URI, which hands an address to WebbrowserActivity.
 * The activity can reopen itself for a nested outlet or a category; it saves the outlet id in
 * preferences first and restores it in onDestroy.
 */
package com.talnevia.MetroEnergySavers;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.adapter.HomeScreenAdapter;
import com.talnevia.MetroEnergySavers.calender.EventCalenderActivity;
import com.talnevia.MetroEnergySavers.helper.HomeScreenGetterSetter;
import com.talnevia.MetroEnergySavers.helper.HomeScreenHandler;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.model.HomeScreenData;
import com.talnevia.MetroEnergySavers.model.HomeScreenModel;
import com.talnevia.MetroEnergySavers.model.HomeScreenSubModel;
import com.talnevia.MetroEnergySavers.model.PunchDetailModel;
import com.talnevia.MetroEnergySavers.model.ScreenRoutingModel;
import com.talnevia.MetroEnergySavers.model.SearchModel;
import com.talnevia.MetroEnergySavers.model.Xtraarray;
import com.talnevia.MetroEnergySavers.multi_tab_option.ContactListActivity;
import com.talnevia.MetroEnergySavers.multi_tab_option.GalleryChoiceActivity;
import com.talnevia.MetroEnergySavers.multi_tab_option.InformationActivity;
import com.talnevia.MetroEnergySavers.multi_tab_option.SingleDynamicFormActivity;
import com.talnevia.MetroEnergySavers.multi_tab_option.StoreDetailActivity;
import com.talnevia.MetroEnergySavers.scratchimage.ScratchImageActivity;
import com.talnevia.MetroEnergySavers.spinwheel.SpinWheelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also the drawer callback: onNavigationDrawerItemSelected swaps PlaceholderFragment instances
 * into R.id.container when the NavigationDrawerFragment reports a selection.
 */
public class HomeScreen extends AppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Request code for the location permission prompt. onRequestPermissionsResult matches it,
     * retries requestForCurrentLocation on a grant and finishes the activity on a denial or an
     * empty result.
     */
    private static final int REQUEST_CODE_LOCATION = 0x00CA;

    /**
     * tempId comes from the third column of the first dnm_outlet_template row, and the value "4"
     * sends Gallery taps to TemplateFour instead of PhotoGallery. webURL is set by HomeTask from
     * the xtra of the first home row. Both are static, so every HomeScreen instance and other
     * classes see the latest value.
     */
    public static String tempId, webURL;
    /**************** Tab Name Key *******************/
    public static final String KEY_NAME = "KEY_NAME";
    /**************** Tab Image url *******************/
    public static final String KEY_IMAGE = "KEY_IMAGE";
    /************** Tab Target Class *****************/
    public static final String KEY_CLASS = "KEY_CLASS";
    /**************** Tab Label Key *******************/
    public static final String KEY_LABEL = "KEY_LABEL";
    /**************** Tab Xtra Key *******************/
    public static final String KEY_XTRA = "KEY_XTRA";
    /**
     * loadList stores column 1 of each home row under the literal string "KEY_VIDEO_ATTRIBUTE",
     * which equals this constant, so readers can use either form.
     */
    public static final String KEY_VIDEO_ATTRIBUTE = "KEY_VIDEO_ATTRIBUTE";
    /**
     * The cast assumes the manifest's application class is MyApplication; headerSettings and
     * restoreActionBar pass the result to getOutletHomeLogoNameUrl to find the logo file.
     */
    public MyApplication getApp() {
        return (MyApplication) getApplication();
    }

    /**
     * Looked up in onCreate; onCreateOptionsMenu asks it whether the drawer is open before
     * rebuilding the action bar.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    public HomeScreenHandler homehandler;
    public ListView listView;
    /**
     * Holds getPackageName(); intents build target class names by appending a suffix, so "pkg"
     * plus ".Loyalty" names the Loyalty screen.
     */
    public String packegename;
    /**
     * Read from preferences in onCreate; noti_hit_date and deal_hit_date are sent as the ldate
     * form field of the sync requests, and the sync methods store the server's reply date back
     * under the same keys.
     */
    public String deal_hit_date, noti_hit_date, home_hit_date;
    /**
     * Rows of the single xtra column from homeScreenTable in tab order, filled by HomeTask; only
     * the first row is used, to set webURL.
     */
    public ArrayList<ArrayList<String>> store_data = new ArrayList<ArrayList<String>>();
    private CharSequence mTitle;
    ArrayList<String> navList = new ArrayList<String>();
    ArrayList<HashMap<String, String>> tempDashList = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> tempDash = new HashMap<String, String>();

    /**
     * Assigned inside the onCreate try block and used by getHomeData to check connectivity, so it
     * must be set before the location flow reaches getHomeData.
     */
    ConnectionDetector cd;

    ImageView ivMenu;
    TextView tvLabel;
    DrawerLayout mDrawerLayout;
    String labelhome;

    private EditText etSearch;
    private RelativeLayout rlSearch;
    SearchModel searchModel;

    /**
     * Unread counts as strings, written by HomeTask from the count(*) queries; they stay null
     * until the first HomeTask finishes.
     */
    public static String sDealCount;
    public static String notiCount;

    /**
     * Punch card id chosen by the last PunchSingle tap or routing target;
     * getPunchCardResultCallback uses it as the cpId key of its couponProgramme and redeemcount
     * rows.
     */
    private String punchSingleId;
    ArrayList<ArrayList<String>> loyalty_data;

    public ArrayList<ArrayList<String>> sDeal_data;
    private ArrayList<ArrayList<String>> temp_data;
    private String fbUSERID;

    /**
     * Single shared database helper; each user creates, opens and closes it around its own
     * queries, including HomeTask's background thread.
     */
    DBAdapter dbAdapter;
    // Notification
    ArrayList<NotificationGetterSetter> notiList;
    NotificationHandler notiXMLHandler;
    ArrayList<ArrayList<String>> noti_data;

    // SpecialDeal
    DealHandler dealXMLHandler;

    /**
     * Kept as a field so that, after the CALL_PHONE prompt returns, onRequestPermissionsResult can
     * still dial the number chosen before the prompt.
     */
    String contectNo;

    /**
     * Request codes 200 and 201 sit apart from REQUEST_CODE_LOCATION so the permission result
     * switch can tell the prompts apart.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;
    public static final int RequestPermissionCode = 201;

    /**
     * Captured once, when the activity object is built. Notification and deal rows store it as
     * outId, so a later change of CommonUtilities.outletId does not affect rows this instance
     * writes.
     */
    private String oId = CommonUtilities.outletId;

    ArrayList<HomeScreenGetterSetter> homeListData = null;
    private ArrayList<String> parsingArray;
    ArrayList<DealGetterSetter> dealList = null;
    public static int firstVisibleItem, lastVisibleItem;

    String tempURL = "http://appserver.example/xml.php?";
    /**
     * Target directory for download(); it lies under external storage, with the folder name taken
     * from Constants.appImageDirName.
     */
    File direct = new File(Environment.getExternalStorageDirectory() + "/" + Constants.appImageDirName);
    ArrayList<ArrayList<String>> home_data = new ArrayList<ArrayList<String>>();
    GPSTracker gps;

    ArrayList<ArrayList<String>> dashBoard_data = new ArrayList<ArrayList<String>>();

    CommonUtilities commonObj = new CommonUtilities();

    /**
     * Row 0 holds colour strings for Color.parseColor. Columns 0 and 1 feed the header gradient
     * and column 2 colours the back label and title text, so at least three valid colour strings
     * are needed.
     */
    public ArrayList<ArrayList<String>> templateData = new ArrayList<ArrayList<String>>();

    /**
     * getHomeData reads indexes 5 and 2 of this list, so the profile info must have at least six
     * entries before the home request is sent.
     */
    ArrayList<String> user_credentials = new ArrayList<>();
    AlertDialogManager alert = new AlertDialogManager();


    /**
     * Both stay 0.0 until GPSTracker reports a fix. They fill the {##LATITUDE##}/{##LONGITUDE##}
     * placeholders and the category request.
     */
    double latitude;
    double longitude;

    /**
     * Created fresh for every home response. onDestroy calls releasePlayer on it, so it must be
     * released even if the list never becomes visible.
     */
    private HomeScreenAdapter newAdapter;
    /**
     * Spinner for the Retrofit home request, shared by getHomeData and both callbacks; HomeTask
     * has its own separate dialog with the same field name.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Replaced by the tabs of each home response. The click listener indexes into it by position,
     * and filterHomeData searches it, so it must stay in step with the adapter's full list.
     */
    ArrayList<HomeScreenModel> modelList = new ArrayList<>();
    /**
     * Server-supplied redirect target, taken from the latest home response and consumed by
     * profileRedirection.
     */
    ScreenRoutingModel routingModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homescreen);

        // Setup order matters: the template row and colours must be loaded before headerSettings
        // parses them. If any step throws, the rest of the block is skipped and only the stack
        // trace is printed.
        try {
            mNavigationDrawerFragment = (NavigationDrawerFragment)
                    getFragmentManager().findFragmentById(R.id.navigation_drawer);
            mTitle = getTitle();
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            tvLabel = (TextView) findViewById(R.id.tvLabel);
            etSearch = (EditText) findViewById(R.id.etSearch);
            rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
            packegename = getPackageName();

            dbAdapter = DBAdapter.getDBAdapterInstance(this);

            // createDataBase runs before openDataBase, the same pair every database user in this
            // class calls before querying.
            dbAdapter.createDataBase();
            dbAdapter.openDataBase();

            temp_data = dbAdapter.selectRecordsFromDBList
                    ("select * from dnm_outlet_template", null);

            // Needs at least one template row with three columns; an empty table throws here,
            // which the catch below swallows, leaving tempId, cd and user_credentials unset.
            tempId = temp_data.get(0).get(2);

            dbAdapter.close();

            templateData = commonObj.getTemplateColorArray(this);

            headerSettings();

            listView = (ListView) findViewById(R.id.homescreen_list);
            fbUSERID = commonObj.getFBUserId(this);
            parsingArray = commonObj.getParsingArray(this);
            home_hit_date = commonObj.getUrlHitDatesInfo(HomeScreen.this, "home_hit_date");

            noti_hit_date = commonObj.getUrlHitDatesInfo(HomeScreen.this, "noti_hit_date");

            deal_hit_date = commonObj.getUrlHitDatesInfo(HomeScreen.this, "deal_hit_date");


            // HomeTask runs its network sync and database reads in the background while the
            // location and Retrofit flow below continues on the main thread, so the two can finish
            // in either order.
            new HomeTask(HomeScreen.this).execute("homeScreen");
            cd = new ConnectionDetector(this);

            user_credentials = commonObj.getUserProfileInfo(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The type extra is null for a top-level launch. It is "homescreen" when the activity
        // opened itself for a nested outlet and "homescreencategory" for a category.
        String screenType = getIntent().getStringExtra("type");
        // Every branch makes the same requestForCurrentLocation(true) call, so location is
        // requested whatever the type or the ORDER_BY_PREFERENCE value.
        if (screenType != null && (screenType.equals("homescreencategory") || screenType.equals("homescreen"))) {
            String scrollableType = Prefs.getString(HomeScreen.this, "ORDER_BY_PREFERENCE", "");
            if (scrollableType.equalsIgnoreCase("distance")) {
                requestForCurrentLocation(true);
            } else {
                requestForCurrentLocation(true);
            }
        } else {
            requestForCurrentLocation(true);
        }

        // Nested screens hide the drawer button, lock the drawer closed and show a back label
        // instead; tapping it finishes only this instance, which returns to the screen that opened
        // it.
        if (screenType != null && (screenType.equals("homescreencategory") || screenType.equals("homescreen"))) {
            ivMenu.setVisibility(View.GONE);

            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            TextView tvBack = (TextView) findViewById(R.id.tvBack);
            tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Checks only fine location, but the prompt asks for both coarse and fine; the answer comes
     * back through onRequestPermissionsResult, which calls this method again on a grant. With
     * permission, coordinates are read and getHomeData runs; without a usable provider,
     * GPSTracker's settings alert is shown and no home request is made.
     */
    private void requestForCurrentLocation(boolean isbackButtonVisible) {
        if (ActivityCompat.checkSelfPermission(HomeScreen.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeScreen.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_LOCATION);
        } else {
            gps = new GPSTracker(this);
            // Check if GPS enabled
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                getHomeData();
            } else {
                // Can't get location.
                // GPS or network is not enabled.
                // Ask user to enable GPS/network in settings.
                gps.showSettingsAlert();
            }
        }
    }

    /**
     * Sends the home request only when cd reports a connection; otherwise it shows an alert and
     * leaves the list empty. The response arrives in getResultCallback, which dismisses the
     * spinner created here.
     */
    private void getHomeData() {

        // check for Internet status
        if (cd.isConnectingToInternet()) {
            /* Loading Indicator */
            mProgressDialog = new ProgressDialog(HomeScreen.this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            // Reads the physical width in pixels to choose the fifth request argument: a
            // 720-pixel-wide screen sends "2", a 1080-pixel one sends "3". The cutoff is 960.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            Log.e("alex", "" + outMetrics.widthPixels);
            if (outMetrics.widthPixels < 960) {
                /* Request home page info */
                if(getIntent().getStringExtra("type")!=null && getIntent().getStringExtra("type").equals("homescreencategory")) {
                    RetrofitHelper.getInstance().callHomeInformation(getResultCallback, CommonUtilities.outletId, user_credentials.get(5), user_credentials.get(2), "homemultilinkandvideo", "2", ""+latitude, ""+longitude, (getIntent().getStringExtra("xtra") != null ? getIntent().getStringExtra("xtra") : ""));
                }else{
                    RetrofitHelper.getInstance().callHomeInformation(getResultCallback, CommonUtilities.outletId, user_credentials.get(5), user_credentials.get(2), "homemultilinkandvideo", "2", "", "", "");
                }
            } else {
                /* Request home page info */
                if(getIntent().getStringExtra("type")!=null && getIntent().getStringExtra("type").equals("homescreencategory")) {
                    RetrofitHelper.getInstance().callHomeInformation(getResultCallback, CommonUtilities.outletId, user_credentials.get(5), user_credentials.get(2), "homemultilinkandvideo", "3", ""+latitude, ""+longitude, (getIntent().getStringExtra("xtra") != null ? getIntent().getStringExtra("xtra") : ""));
                }else{
                    RetrofitHelper.getInstance().callHomeInformation(getResultCallback, CommonUtilities.outletId, user_credentials.get(5), user_credentials.get(2), "homemultilinkandvideo", "3", "", "", "");
                }
            }
        } else {
            // Internet Connection is not present
            alert.showAlertDialog(HomeScreen.this,
                    "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
    }

    /**
     * Retrofit callback for the home request. It configures search, binds the tabs to a new
     * adapter, may fire the one-shot routing redirect, and installs the tap dispatcher.
     */
    Callback<HomeScreenData> getResultCallback = new Callback<HomeScreenData>() {
        @Override
        public void onResponse(Call<HomeScreenData> call, Response<HomeScreenData> response) {

            // The spinner is dismissed before the null check so that it also closes when the body
            // is missing.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Retrofit gives a null body for non-2xx responses or an empty body, and the code
            // stops here with a toast, leaving the previous list in place.
            if (response.body() == null) {
                Toast.makeText(HomeScreen.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // A search block with code 1 shows the box, labels it and wires it according to its
            // cname; a missing block or any other code hides it.
            searchModel = response.body().getSearch();
            if (searchModel != null) {
                if (searchModel.getCode() == 1) {
                    etSearch.setVisibility(View.VISIBLE);
                    etSearch.setHint(searchModel.getLabel());
                    searchFunctionality(searchModel.getCname());
                } else {
                    etSearch.setVisibility(View.GONE);
                }
            } else {
                etSearch.setVisibility(View.GONE);
            }
            modelList = response.body().getTabs();
            // Bind data to Adapter
            newAdapter = new HomeScreenAdapter(HomeScreen.this, modelList,response.body().getListtype());
            listView.setAdapter(newAdapter);

            routingModel = response.body().getScreenrouting();
            // The redirect fires only once per arming: CAN_REDIRECT is cleared before
            // profileRedirection runs, and only a nested "homescreen" instance sets it again, in
            // onDestroy.
            if(routingModel!=null && routingModel.getCName()!=null && !routingModel.getCName().isEmpty()){
                boolean canRedirect = Prefs.getBoolean(HomeScreen.this, "CAN_REDIRECT", false);
                if (canRedirect) {
                    Prefs.saveBoolean(HomeScreen.this, "CAN_REDIRECT", false);
                    profileRedirection();
                }
            }

            // Dispatches on the tapped tab's cName. Most checks are case-insensitive exact
            // matches, but "weblink" and "PunchSingle" use case-sensitive contains, so the branch
            // order decides which target a name like "xweblink" reaches.
            newAdapter.onMyItemClickListner(new HomeScreenAdapter.MyClickListner() {
                @Override
                public void onMyItemClick(int position, View arg1) {
                    HomeScreenModel subModel = modelList.get(position);
                    Log.e("listview", "listview onclick=" + subModel.getCName());
                    Uri androidUri;

                    if (subModel.getCName().equalsIgnoreCase("Website")) {
                        // Both placeholders must be present or the address is used unchanged. With
                        // latitude 12.5 and longitude 77.25,
                        // "lat={##LATITUDE##}&lon={##LONGITUDE##}" becomes "lat=12.5&lon=77.25".
                        if (subModel.getXtra().contains("{##LATITUDE##}") && subModel.getXtra().contains("{##LONGITUDE##}")) {
                            String tempURL = subModel.getXtra().replace("{##LATITUDE##}", "" + latitude);
                            String finalURL = tempURL.replace("{##LONGITUDE##}", "" + longitude);

                            androidUri = Uri.parse(finalURL);

                        } else {
                            androidUri = Uri.parse(subModel.getXtra());
                        }
                        if (androidUri != null) {
                            // The address reaches the browser screen through the static
                            // CommonUtilities.URI, while the intent carries only the label, so the
                            // static must be set before startActivity.
                            CommonUtilities.URI = androidUri;
                        }

                        startActivity(new Intent(HomeScreen.this, WebbrowserActivity.class).putExtra("label", subModel.getTitle()));

                    } else if (subModel.getCName().contains("weblink")) {
                        CommonUtilities.URI = Uri.parse(subModel.getXtra());
                        startActivity(new Intent(HomeScreen.this, WebbrowserActivity.class).putExtra("label", subModel.getTitle()));
                    } else if (subModel.getCName().equalsIgnoreCase("homescreen")) {
                        // Saves the current outlet id in the single OUTLET_ID preference slot,
                        // then points the global outlet id at the tab's xtra so the new instance
                        // loads that outlet. The nested instance's onDestroy copies the saved
                        // value back.
                        Prefs.saveString(HomeScreen.this, "OUTLET_ID", CommonUtilities.outletId);
                        CommonUtilities.outletId = subModel.getXtra();

                        Intent intent = new Intent(HomeScreen.this, HomeScreen.class);
                        intent.putExtra("type", "homescreen");
                        intent.putExtra("title", subModel.getTitle());
                        startActivity(intent);
                    } else if (subModel.getCName().equalsIgnoreCase("homescreencategory")) {
                        Intent intent = new Intent(HomeScreen.this, HomeScreen.class);
                        intent.putExtra("type", "homescreencategory");
                        intent.putExtra("xtra", subModel.getXtra());
                        intent.putExtra("title", subModel.getTitle());
                        startActivity(intent);
                    } else if (subModel.getCName().equalsIgnoreCase("Notification")
                            || subModel.getCName().equalsIgnoreCase("SpecialDeals")) {
                        Intent i = new Intent();
                        i.putExtra("class", "homescreen");
                        i.putExtra("label", subModel.getTitle());
                        i.setClassName(packegename, packegename + ".NotificationListing");
                        startActivity(i);
                    } else if (subModel.getCName().equalsIgnoreCase("Gallery")) {
                        Intent i = new Intent();
                        i.putExtra("class", "HomeScreen");
                        if (tempId.equals("4")) {
                            i.setClassName(packegename, packegename + ".TemplateFour");
                        } else {
                            i.setClassName(packegename, packegename + ".PhotoGallery");
                        }

                        i.putExtra("label", subModel.getTitle());
                        i.putExtra("xtra", subModel.getXtra());
                        startActivity(i);
                    } else if (subModel.getCName().equalsIgnoreCase("Information Tab")) {
                        Intent i = new Intent();
                        i.putExtra("class", "HomeScreen");
                        i.setClassName(packegename, packegename + ".Information");
                        i.putExtra("label", subModel.getTitle());
                        i.putExtra("xtra", subModel.getXtra());
                        startActivity(i);
                    } else if (subModel.getCName().equalsIgnoreCase("Scratch Card")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent i = new Intent(HomeScreen.this, ScratchImageActivity.class);
                            i.putExtra("class", "ScratchImageActivity");
                            i.putExtra("label", subModel.getTitle());
                            i.putExtra("xtra", subModel.getXtra());
                            startActivity(i);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    } else if (subModel.getCName().equalsIgnoreCase("Spin to Win")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent i = new Intent(HomeScreen.this, SpinWheelActivity.class);
                            i.putExtra("class", "SpinWheelActivity");
                            i.putExtra("label", subModel.getTitle());
                            i.putExtra("xtra", subModel.getXtra());
                            startActivity(i);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    } else if (subModel.getCName().equalsIgnoreCase("gallerytab")) {
                        Intent i = new Intent(HomeScreen.this, GalleryChoiceActivity.class);
                        i.putExtra("xtra", subModel.getXtra());
                        i.putExtra("label", subModel.getTitle());
                        startActivity(i);
                    }      else if (subModel.getCName().equalsIgnoreCase("StoreDetail")) {
                        Intent intent = new Intent(HomeScreen.this, StoreDetailActivity.class);
                        intent.putExtra("xtra", subModel.getXtra());
                        intent.putExtra("label", subModel.getTitle());
                        startActivity(intent);
                    } else if (subModel.getCName().equalsIgnoreCase("Contact Us")) {

                        List<Xtraarray> xtraList = subModel.getXtraarray();
                        try {
                                if (xtraList.size() > 1) {
                                    Intent intent = new Intent(HomeScreen.this, ContactListActivity.class);
                                    JSONArray dataArray = new JSONArray();
                                    for (int i = 0; i < xtraList.size(); i++) {
                                        JSONObject prop = new JSONObject();
                                        prop.put("no", xtraList.get(i).getNo());
                                        prop.put("title", xtraList.get(i).getTitle());
                                        dataArray.put(prop);
                                    }
                                    JSONObject mainObj = new JSONObject();
                                    mainObj.put("list", dataArray);
                                    intent.putExtra("xtra", mainObj.toString());
                                    intent.putExtra("label", subModel.getTitle());
                                    startActivity(intent);
                                } else if (xtraList.size() == 1) {
                                    // Stored in the field before the permission check because the
                                    // call may only be placed later, from
                                    // onRequestPermissionsResult.
                                    contectNo = xtraList.get(0).getNo();
                                    checkphonepermission(HomeScreen.this, contectNo);
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (subModel.getCName().equalsIgnoreCase("singleform")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent intent = new Intent(HomeScreen.this, SingleDynamicFormActivity.class);
                            intent.putExtra("xtra", subModel.getXtra());
                            intent.putExtra("label", subModel.getTitle());
                            startActivity(intent);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    } else if (subModel.getCName().equalsIgnoreCase("quee")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent intent = new Intent(HomeScreen.this, SingleDynamicFormActivity.class);
                            intent.putExtra("redirectType", "QUEUE_REQUEST");
                            intent.putExtra("xtra", subModel.getXtra());
                            intent.putExtra("label", subModel.getTitle());
                            startActivity(intent);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    } else if (subModel.getCName().equalsIgnoreCase("form")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent intent = new Intent(HomeScreen.this, InformationActivity.class);
                            intent.putExtra("xtra", subModel.getXtra());
                            intent.putExtra("label", subModel.getTitle());
                            startActivity(intent);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    } else if (subModel.getCName().equalsIgnoreCase("Points")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent i = new Intent();
                            i.putExtra("class", "HomeScreen");
                            i.setClassName(packegename, packegename + ".MyDenimDoller");
                            i.putExtra("label", subModel.getTitle());
                            i.putExtra("webTabId", subModel.getXtra());
                            startActivity(i);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    } else if (subModel.getCName().equalsIgnoreCase("Reedem")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent i = new Intent();
                            i.putExtra("class", "HomeScreen");
                            i.setClassName(packegename, packegename + ".MyRedeem");
                            i.putExtra("label", subModel.getTitle());
                            i.putExtra("webTabId", subModel.getXtra());
                            startActivity(i);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    } else if (subModel.getCName().equalsIgnoreCase("Reward Level")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent i = new Intent();
                            i.putExtra("class", "HomeScreen");
                            i.setClassName(packegename, packegename + ".SettingsNext");
                            i.putExtra("label", subModel.getTitle());
                            i.putExtra("webTabId", subModel.getXtra());
                            startActivity(i);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    }  else if (subModel.getCName().equalsIgnoreCase("Submit Receipt")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent i = new Intent();
                            i.putExtra("class", "HomeScreen");
                            i.setClassName(packegename, packegename + ".ReceiptSubmit");
                            i.putExtra("label", subModel.getTitle());
                            i.putExtra("webTabId", subModel.getXtra());
                            startActivity(i);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    } else if (subModel.getCName().equalsIgnoreCase("Profile")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent i = new Intent();
                            i.putExtra("class", "HomeScreen");
                            i.setClassName(packegename, packegename + ".Profile");
                            i.putExtra("label", subModel.getTitle());
                            i.putExtra("webTabId", subModel.getXtra());
                            startActivity(i);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    } else if (subModel.getCName().equalsIgnoreCase("Deals")) {
                        Intent i = new Intent();
                        i.putExtra("class", "HomeScreen");
                        i.setClassName(packegename, packegename + ".SpecialDeals");
                        i.putExtra("label", subModel.getTitle());
                        i.putExtra("webTabId", subModel.getXtra());
                        startActivity(i);
                    } else if (subModel.getCName().equalsIgnoreCase("Refer Friend")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent i = new Intent();
                            i.putExtra("class", "HomeScreen");
                            i.setClassName(packegename, packegename + ".ReferToFriend");
                            i.putExtra("label", subModel.getTitle());
                            i.putExtra("webTabId", subModel.getXtra());
                            startActivity(i);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    } else if (subModel.getCName().equalsIgnoreCase("Store Locator")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent i = new Intent();
                            i.putExtra("class", "HomeScreen");
                            i.setClassName(packegename, packegename + ".StoreLocator");
                            i.putExtra("label", subModel.getTitle());
                            i.putExtra("webTabId", subModel.getXtra());
                            startActivity(i);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    }
                    else if (subModel.getCName().equalsIgnoreCase("Social Media")) {
                        Intent i = new Intent();
                        i.putExtra("class", "HomeScreen");
                        i.setClassName(packegename, packegename + ".SocialMedia");
                        i.putExtra("label", subModel.getTitle());
                        i.putExtra("webTabId", subModel.getXtra());
                        startActivity(i);
                    } else if (subModel.getCName().equalsIgnoreCase("Punch Card")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent i = new Intent();
                            i.putExtra("class", "HomeScreen");
                            i.setClassName(packegename, packegename + ".Loyalty");
                            i.putExtra("label", subModel.getTitle());
                            i.putExtra("webTabId", subModel.getXtra());
                            startActivity(i);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    } else if (subModel.getCName().equalsIgnoreCase("GPS Coupon")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            Intent i = new Intent();
                            i.putExtra("class", "HomeScreen");
                            i.setClassName(packegename, packegename + ".GPRSCoupon");
                            i.putExtra("label", subModel.getTitle());
                            i.putExtra("webTabId", subModel.getXtra());
                            startActivity(i);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Alert",
                                    "Please login to view this feature.", false);
                        }
                    } else if (subModel.getCName().equalsIgnoreCase("Settings")) {
                        Intent i = new Intent();
                        i.putExtra("class", "HomeScreen");
                        i.setClassName(packegename, packegename + ".SettingsDenim");
                        i.putExtra("label", subModel.getTitle());
                        i.putExtra("webTabId", subModel.getXtra());
                        startActivity(i);
                    } else if (subModel.getCName().equalsIgnoreCase("Testimonial")) {
                        Intent i = new Intent();
                        i.putExtra("class", "HomeScreen");
                        i.setClassName(packegename, packegename + ".Testimonial");
                        i.putExtra("label", subModel.getTitle());
                        i.putExtra("webTabId", subModel.getXtra());
                        startActivity(i);
                    } else if (subModel.getCName().equalsIgnoreCase("eventcalendar")) {
                        Intent intent = new Intent(HomeScreen.this, EventCalenderActivity.class);
                        intent.putExtra("class", "HomeScreen");
                        intent.putExtra("label", subModel.getTitle());
                        intent.putExtra("webTabId", subModel.getXtra());
                        startActivity(intent);
                    } else if (subModel.getCName().contains("PunchSingle")) {
                        boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                        if (is_login) {
                            punchSingleId = subModel.getXtra();
                            Intent intent = new Intent(HomeScreen.this, LoyaltyDescription.class);
                            intent.putExtra("Id", punchSingleId);
                            startActivity(intent);
                        } else {
                            alert.showAlertDialog(HomeScreen.this, "Internet Connection Error",
                                    "Please connect to working Internet connection", false);
                        }
                    }
                }
            });
        }

        // Relies on getHomeData having created the spinner before enqueuing the call; only the
        // failure message is logged and the list stays empty.
        @Override
        public void onFailure(Call<HomeScreenData> call, Throwable t) {

            mProgressDialog.dismiss();
            Log.d("exception", "*******failure" + t.getMessage());
        }
    };

    /**
     * On code 1 it rebuilds the local couponProgramme row for punchSingleId, makes sure a
     * redeemcount row exists, then opens LoyaltyDescription with an id and a count. Other codes
     * change nothing, and the database is closed either way unless an IOException is thrown.
     */
    Callback<PunchDetailModel> getPunchCardResultCallback = new Callback<PunchDetailModel>() {
        @Override
        public void onResponse(Call<PunchDetailModel> call, Response<PunchDetailModel> response) {

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (response.body() == null) {
                Toast.makeText(HomeScreen.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                dbAdapter.createDataBase();
                dbAdapter.openDataBase();
                PunchDetailModel punchModel = response.body();
                if (response.body().getCode() == 1) {
                    // Delete-then-insert replaces any earlier row for the same cpId, so repeated
                    // responses leave one row per programme.
                    dbAdapter.selectRecordsFromDBList("delete from couponProgramme where cpId='" + escapeSql(punchSingleId) + "'", null);
                    // Every value goes through escapeSql because the statement is built by string
                    // concatenation; "you'll" in the description is rewritten to "you will" before
                    // escaping.
                    dbAdapter.selectRecordsFromDBList("insert into couponProgramme(cpId,name,description,validno,activeNew)values('"
                            + escapeSql(punchSingleId) + "','" + escapeSql(punchModel.getName()) + "','"
                            + escapeSql(punchModel.getDescription().replace("you'll", "you will")) + "','"
                            + escapeSql(punchModel.getValidno()) + "','"
                            + escapeSql(punchModel.getActiveno()) + "')", null);
                    // Create the redeem counter for this programme if it does not exist yet
                    if (dbAdapter.selectRecordsFromDBList("select cpId from redeemcount where cpId='" + escapeSql(punchSingleId) + "'", null).size() <= 0) {
                        dbAdapter.selectRecordsFromDBList("insert into redeemcount(cpId,redeemNumber)values('"
                                + escapeSql(punchSingleId) + "','0')", null);
                    }
                    // The count passed on is column 2 of the first row of the whole join, which is
                    // not filtered by cpId, so it matches this programme only when its row comes
                    // first.
                    loyalty_data = dbAdapter.selectRecordsFromDBList(
                            "select couponProgramme.cpId,couponProgramme.name,redeemcount.redeemNumber from couponProgramme LEFT JOIN redeemcount ON couponProgramme.cpId=redeemcount.cpId",
                            null);
                    Intent intent = new Intent(HomeScreen.this, LoyaltyDescription.class);
                    intent.putExtra("Id", punchSingleId);
                    intent.putExtra("count", loyalty_data.get(0).get(2));
                    startActivity(intent);
                }
                dbAdapter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<PunchDetailModel> call, Throwable t) {

            mProgressDialog.dismiss();
            Log.d("exception", "*******failure" + t.getMessage());
        }
    };

    // Doubles single quotes so a value can be placed inside an SQL string literal
    private static String escapeSql(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * ivMenu is assigned in headerSettings, so this must not be called before onCreate has run
     * headerSettings.
     */
    public void setMenuImage(String image){
        Glide.with(HomeScreen.this).load(image).into(ivMenu);
    }
    /*------HeaderSettings----*/
    private void headerSettings() {
        RelativeLayout rlHead = (RelativeLayout) findViewById(R.id.rlHead);
        ImageView ivHome = (ImageView) findViewById(R.id.ivHome);
        ivMenu = (ImageView) findViewById(R.id.ivMenu);
        rlHead.setBackgroundDrawable(new GridentHeaderBg(new int[]{
                Color.parseColor(templateData.get(0).get(0)),
                Color.parseColor(templateData.get(0).get(1)),
                Color.parseColor(templateData.get(0).get(1))}, 0)
                .SetTransparency(10));

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        try {
            // The logo name comes from the first entry of getOutletHomeLogoNameUrl and is mapped
            // to a local file path; the logo is shown only if that file already exists.
            String file = commonObj.getOutletHomeLogoNameUrl(getApp()).get(0);
            String imageName = CommonUtilities.getImagePath(file);
            // No type extra means this is the top-level screen, so it gets the logo; nested
            // screens hide the logo and show the title extra in template colour 2.
            if (getIntent().getStringExtra("type") == null) {
                if (new File(imageName).exists()) {
                    Drawable d = Drawable.createFromPath(imageName);
                    ivHome.setImageDrawable(d);
                    scaleImage(ivHome, 300);
                }
            }else{
                ivHome.setVisibility(View.GONE);
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText(getIntent().getStringExtra("title"));
                tvLabel.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-sensitive substring match on title or description: "Deal" matches "Special Deals" but
     * "deal" does not. The result keeps the order of modelList.
     */
    private ArrayList<HomeScreenModel> filterHomeData(String title) {
        ArrayList<HomeScreenModel> filteredmodelList = new ArrayList<>();
        for (HomeScreenModel listData : modelList) {
            //if the existing elements contains the search input
            if (listData.getTitle().contains(title) || listData.getDesc().contains(title)) {
                //adding the element to filtered list
                filteredmodelList.add(listData);
            }
        }
        return filteredmodelList;
    }

    /**
     * A "homescreen" cname filters the loaded tabs on every keystroke. Any other cname waits for
     * Enter or the search action and then builds a web search from searchModel.
     */
    private void searchFunctionality(String cName) {
        if(cName.equals("homescreen")) {
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the box restores the full modelList rather than filtering with an
                    // empty string.
                    if (s.length() < 1) {
                        newAdapter.changeDataList(modelList);
                    } else {
                        newAdapter.changeDataList(filterHomeData(s.toString()));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }else {

            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                        // Trims and encodes spaces only: " blue shoes " becomes "blue%20shoes";
                        // other characters are inserted into the address unchanged.
                        String searchStr = etSearch.getText().toString().trim().replace(" ", "%20");
                        if (searchStr != null && !searchStr.isEmpty()) {
                            // Only a "Website" search config leads anywhere; its xtra is an
                            // address template whose {##KEYWORD##} marker receives the encoded
                            // text.
                            if (searchModel.getCname().equalsIgnoreCase("Website")) {

                                String myURL = searchModel.getXtra();
                                String finalURL = myURL.replace("{##KEYWORD##}", searchStr);
                                Log.e("url", finalURL);
                                Uri androidUri = Uri.parse(finalURL);
                                if (androidUri != null) {
                                    CommonUtilities.URI = androidUri;
                                }

                                Intent intent = new Intent(HomeScreen.this, WebbrowserActivity.class).putExtra("label", searchModel.getLabel());
                                startActivity(intent);

                                // The box is cleared after opening the browser so the same query
                                // is not carried back to this screen.
                                etSearch.setText("");

                            }
                        } else {
                            Toast.makeText(HomeScreen.this, "Please enter some value in Search box.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Returning false leaves the event unconsumed, so the keyboard's default
                    // handling still runs after the search starts.
                    return false;
                }
            });
        }
    }

    /**
     * Calls straight away when CALL_PHONE is already granted; otherwise it asks, and the answer
     * arrives in onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_CALL_PHONE. The context
     * is cast to Activity, so it must be one.
     */
    public void checkphonepermission(final Context context, String contectNo) {
        boolean result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        if (!result) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            startCallService(contectNo);
        }
    }

    /**
     * Builds a tel: ACTION_CALL intent. The permission is checked again because this is also
     * reached from the permission result; failures while starting the call are only printed.
     */
    private void startCallService(String contectNo) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contectNo));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                checkphonepermission(HomeScreen.this, contectNo);
            } else {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The call branch dials the stored contectNo only on a grant and asks the user to enable the
     * permission otherwise. The location branch retries on a grant and closes this screen on a
     * denial, since the home list needs the location flow.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0) {
                    Toast.makeText(HomeScreen.this, "Please enable phone call permission from setting", Toast.LENGTH_SHORT).show();
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (contectNo != null)
                        startCallService(contectNo);
                } else {

                    Toast.makeText(HomeScreen.this, "Please enable phone call permission from setting", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case REQUEST_CODE_LOCATION:
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestForCurrentLocation(true);
                } else {
                    Toast.makeText(HomeScreen.this, "unable to get location", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    /**
     * Copies the resource at url into direct/filePath in 1 KB chunks; the loop ends when read
     * returns -1. Any failure is only printed, so a partly written file can be left behind.
     */
    public void download(String url, String filePath) {
        try {
            URL imageUrl = new URL(url);

            InputStream is = imageUrl.openStream();
            OutputStream os = new FileOutputStream(new File(direct, filePath));

            try {
                byte[] b = new byte[1024];
                int length;

                while ((length = is.read(b, 0, b.length)) >= 0) {
                    os.write(b, 0, length);
                }
            } finally {
                os.close();
                is.close();
            }

        } catch (Exception e) {
            System.out.println("Execption in e Saving Image-" + e);
        }

    }// End Download

    /**
     * Blocking HTTP POST, so it must run off the main thread; HomeTask calls it from
     * doInBackground. The response XML is parsed with NotificationHandler and each changed
     * notification is written to the notification table.
     */
    public void parseNotification(String notiDate) {
        // http post
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    "https://appserver.example/xml.php?");
            // The capacity of 2 is only an initial size; the list ends up with four entries for a
            // social user and five for an email user.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    2);

            // A fbUSERID other than "0" identifies the user by fbid; "0" falls back to the email
            // and password at indexes 1 and 2 of parsingArray. Both paths send the outlet id from
            // index 0.
            if (!fbUSERID.equals("0")) {
                nameValuePairs.add(new BasicNameValuePair("action", "notification"));
                boolean isGroupApp = Prefs.getBoolean(HomeScreen.this, "IS_GROUP_OF_APP_REQUIRED", false);
                String dateValueStr;
                // When IS_GROUP_OF_APP_REQUIRED is set the date is sent as "0" instead of the
                // stored last-hit date, so the request does not rely on the stored date.
                if (isGroupApp) {
                    dateValueStr = "0";
                } else {
                    dateValueStr = notiDate;
                }

                nameValuePairs.add(new BasicNameValuePair("ldate", dateValueStr));
                String outletIdValue = parsingArray.get(0);
                nameValuePairs.add(new BasicNameValuePair("oId", outletIdValue));
                nameValuePairs.add(new BasicNameValuePair("fbid", fbUSERID));
            } else {
                nameValuePairs.add(new BasicNameValuePair("action", "notification"));
                boolean isGroupApp = Prefs.getBoolean(HomeScreen.this, "IS_GROUP_OF_APP_REQUIRED", false);
                String dateValueStr;
                if (isGroupApp) {
                    dateValueStr = "0";
                } else {
                    dateValueStr = notiDate;
                }
                nameValuePairs.add(new BasicNameValuePair("ldate", dateValueStr));
                String outletIdValue = parsingArray.get(0);
                nameValuePairs.add(new BasicNameValuePair("oId", outletIdValue));
                String emailAddress = parsingArray.get(1);
                nameValuePairs.add(new BasicNameValuePair("emailAddress", emailAddress));
                String password = parsingArray.get(2);
                nameValuePairs.add(new BasicNameValuePair("password", password));

            }
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                // Create a new ResponseHandler for the response
                ResponseHandler<String> responsehandler = new BasicResponseHandler();

                // execute the request
                String response;

                // BasicResponseHandler returns the body as a string and throws an
                // HttpResponseException, a ClientProtocolException, for statuses of 300 and above;
                // that exception is caught below.
                response = httpclient.execute(httppost, responsehandler);
                Log.d("Http Response:", response.toString());
                // factory
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser sp = factory.newSAXParser();
                // parser
                XMLReader xr = sp.getXMLReader();

                notiXMLHandler = new NotificationHandler();
                xr.setContentHandler(notiXMLHandler);

                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(response));
                // parsing the XML file
                xr.parse(inStream);

                notiList = notiXMLHandler.getItemsList();

                // Status and date are read from static fields of NotificationHandler, filled
                // during parse. The reply date is saved before the item check, so it is stored
                // even when no items come back.
                String notiUpdateStatus = NotificationHandler.notiUpdateStatus;
                String responseDate = NotificationHandler.notiUpdatedDate;
                commonObj.saveUrlHitDatesInfo(HomeScreen.this, "noti_hit_date", responseDate);

                if (notiList != null) {
                    if (notiList.size() != 0) {
                        // Only status "1" writes items; any other value leaves the table as it is
                        // even when items were returned.
                        if (notiUpdateStatus.equalsIgnoreCase("1")) {
                            for (int i = 0; i < notiList.size(); i++) {
                                try {
                                    // Get Data From Getter Setter
                                    String notid = notiList.get(i).getNotId();
                                    String notname = notiList.get(i).getNotName();
                                    String shortDesc = notiList.get(i)
                                            .getShortDescription();
                                    String startDate = notiList.get(i)
                                            .getStartDate();
                                    String expireDate = notiList.get(i)
                                            .getExpireDate();

                                    String status = notiList.get(i)
                                            .getNotificationstatus();

                                    String desc = notiList.get(i)
                                            .getDescription();

                                    // The database is opened and closed once per item, and each
                                    // item is replaced by delete-then-insert on nId; a failing
                                    // item is printed and the loop moves on.
                                    dbAdapter.createDataBase();
                                    dbAdapter.openDataBase();
                                    dbAdapter.selectRecordsFromDBList("delete from notification where nId='" + escapeSql(notid) + "'", null);
                                    // Insert data into sqlite database
                                    dbAdapter.selectRecordsFromDBList(
                                            "insert into notification " +
                                                    "(status,nId,outId,notificationName, shortDescription,description,startDate,endDate)" +
                                                    " values " +
                                                    "('" + escapeSql(status) + "','" + escapeSql(notid) + "','" + escapeSql(oId) + "','" + escapeSql(notname)
                                                    + "','" + escapeSql(shortDesc) + "','" + escapeSql(desc) + "','" + escapeSql(startDate) + "','"
                                                    + escapeSql(expireDate) + "')", null);

                                    dbAdapter.close();
                                } catch (Exception e) {
                                    System.out.println("Exception In Info Insertion-" + e);
                                }

                            }
                        }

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
     * Same request and parse pattern as parseNotification, with action "deal" and DealHandler,
     * writing into special_deal. Unlike notifications, the database is opened once around the
     * whole loop.
     */
    public void parseSpecialDeals(String deal_hit_date) {
        // http post
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    "https://appserver.example/xml.php?");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            if (!fbUSERID.equals("0")) {
                nameValuePairs.add(new BasicNameValuePair("action", "deal"));
                boolean isGroupApp = Prefs.getBoolean(HomeScreen.this, "IS_GROUP_OF_APP_REQUIRED", false);
                String dateValueStr;
                if (isGroupApp) {
                    dateValueStr = "0";
                } else {
                    dateValueStr = deal_hit_date;
                }
                nameValuePairs.add(new BasicNameValuePair("ldate", dateValueStr));
                String outletIdValue = parsingArray.get(0);
                nameValuePairs.add(new BasicNameValuePair("oId", outletIdValue));
                nameValuePairs.add(new BasicNameValuePair("fbid", fbUSERID));
            } else {
                nameValuePairs.add(new BasicNameValuePair("action", "deal"));
                boolean isGroupApp = Prefs.getBoolean(HomeScreen.this, "IS_GROUP_OF_APP_REQUIRED", false);
                String dateValueStr;
                if (isGroupApp) {
                    dateValueStr = "0";
                } else {
                    dateValueStr = deal_hit_date;
                }
                nameValuePairs.add(new BasicNameValuePair("ldate", dateValueStr));
                String outletIdValue = parsingArray.get(0);
                nameValuePairs.add(new BasicNameValuePair("oId", outletIdValue));
                String emailAddress = parsingArray.get(1);
                nameValuePairs.add(new BasicNameValuePair("emailAddress", emailAddress));
                String password = parsingArray.get(2);
                nameValuePairs.add(new BasicNameValuePair("password", password));
            }
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                // Create a new ResponseHandler for the response
                ResponseHandler<String> responsehandler = new BasicResponseHandler();

                // execute the request
                String response;

                response = httpclient.execute(httppost, responsehandler);
                Log.d("Http Response:", response.toString());
                // factory
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser sp = factory.newSAXParser();
                // parser
                XMLReader xr = sp.getXMLReader();

                dealXMLHandler = new DealHandler();
                xr.setContentHandler(dealXMLHandler);

                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(response));
                // parsing the XML file
                xr.parse(inStream);

                dealList = dealXMLHandler.getItemsList();

                String specialUpdateStatus = DealHandler.dealUpdateStatus;
                String responseDate = DealHandler.dealUpdateDateTime;
                // As with notifications, the server's date is stored under deal_hit_date even when
                // the list is empty or not marked updated.
                commonObj.saveUrlHitDatesInfo(HomeScreen.this, "deal_hit_date", responseDate);

                if (dealList != null) {
                    if (dealList.size() != 0) {
                        if (specialUpdateStatus.equalsIgnoreCase("1")) {
                            dbAdapter.createDataBase();
                            dbAdapter.openDataBase();
                            for (int i = 0; i < dealList.size(); i++) {
                                try {
                                    // Get Data From Getter Setter

                                    String dealStatus = dealList.get(i).getDealstatus();

                                    // Status "1" only removes the deal, otherwise it is replaced
                                    if (dealStatus.equalsIgnoreCase("1")) {
                                        dbAdapter.selectRecordsFromDBList("delete from special_deal where sId='" + escapeSql(dealList.get(i).getDealId()) + "'", null);
                                    } else {
                                        dbAdapter.selectRecordsFromDBList("delete from special_deal where sId='" + escapeSql(dealList.get(i).getDealId()) + "'", null);
                                        String dealId = dealList.get(i).getDealId();
                                        String dealImageName = dealList.get(i)
                                                .getDealImageName();
                                        String dealStartDate = dealList.get(i)
                                                .getStartDate();
                                        String dealExpireDate = dealList.get(i).getExpireDate();
                                        String shortDescription = dealList.get(i).getShortDescription();
                                        String description = dealList.get(i).getDescription();
                                        String dealName = dealList.get(i)
                                                .getName();
                                        String dealImage = dealList.get(i)
                                                .getDealImageUrl();

                                        // Insert data into sqlite database
                                        dbAdapter.selectRecordsFromDBList("insert into special_deal " +
                                                "(imageUrl,imageName,sId,sName," +
                                                "sShortDescription,sDescription," +
                                                "sStartDate,sEndDate,outId)" +
                                                " values " +
                                                "('" + escapeSql(dealImage) + "','" + escapeSql(dealImageName) + "','" + escapeSql(dealId) + "','" + escapeSql(dealName) + "','"
                                                + escapeSql(shortDescription) + "','" + escapeSql(description) + "','" + escapeSql(dealStartDate) + "','"
                                                + escapeSql(dealExpireDate) + "','" + escapeSql(oId) + "')", null);
                                    }
                                } catch (Exception e) {
                                    System.out.println("Exception In Deal Insertion-" + e);
                                }

                            }
                            dbAdapter.close();
                        }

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
     * Turns database rows into maps for a tab list. Columns follow the home query: 0 cName, 1
     * image name, 2 title, 3 xtra, 4 image URL, so each row needs five entries. An unrecognised
     * cName yields a map with only the video key.
     */
    public ArrayList<HashMap<String, String>> loadList(ArrayList<ArrayList<String>> responseList) {
        ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < responseList.size(); i++) {
            HashMap<String, String> obj = new HashMap<String, String>();
            obj.put("KEY_VIDEO_ATTRIBUTE", responseList.get(i).get(1));
            if (responseList.get(i).get(0).equalsIgnoreCase("Points")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, packegename + ".MyDenimDoller");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Reedem")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, packegename + ".MyRedeem");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Reward Level")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, packegename + ".SettingsNext");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Submit Receipt")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, packegename + ".ReceiptSubmit");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Profile")) {
                // When logged out, a Profile row shows the alert and adds a map without name,
                // label or class; an alert appears for every such row.
                boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
                if (is_login) {
                    obj.put(KEY_NAME, responseList.get(i).get(0));
                    obj.put(KEY_LABEL, responseList.get(i).get(2));
                    obj.put(KEY_IMAGE, responseList.get(i).get(4));
                    obj.put(KEY_CLASS, packegename + ".Profile");
                } else {
                    alert.showAlertDialog(HomeScreen.this, "Alert",
                            "Please login to view this feature.", false);
                }
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Notification")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, packegename + ".NotificationListing");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Deals")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, packegename + ".SpecialDeals");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Gallery")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_XTRA, responseList.get(i).get(3));
                if (tempId.equals("4")) {
                    obj.put(KEY_CLASS, packegename + ".TemplateFour");
                } else {
                    obj.put(KEY_CLASS, packegename + ".PhotoGallery");
                }
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Refer Friend")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, packegename + ".ReferToFriend");
            } else if (responseList.get(i).get(0).contains("Store Locator")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_XTRA, responseList.get(i).get(3));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, packegename + ".StoreLocator");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Website")) {
                // Website rows are renamed "WebURL" and get an empty class, so whatever reads the
                // map has to treat them separately.
                obj.put(KEY_NAME, "WebURL");
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, "");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Social Media")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_XTRA, responseList.get(i).get(3));
                obj.put(KEY_CLASS, packegename + ".SocialMedia");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Information Tab")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, packegename + ".Information");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Scratch Card")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, "com.talnevia.MetroEnergySavers.scratchimage.ScratchImageActivity");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Spin to Win")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, "com.talnevia.MetroEnergySavers.spinwheel.Spin to Win");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Punch Card")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, packegename + ".Loyalty");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("GPS Coupon")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, packegename + ".GPRSCoupon");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Testimonial")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, packegename + ".Testimonial");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("Settings")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_CLASS, packegename + ".SettingsDenim");
            } else if (responseList.get(i).get(0).equalsIgnoreCase("gallerytab")) {
                obj.put(KEY_NAME, responseList.get(i).get(0));
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_XTRA, responseList.get(i).get(3));
            } else if (responseList.get(i).get(0).contains("StoreDetail")) {
                obj.put(KEY_NAME, "StoreDetail");
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_XTRA, responseList.get(i).get(3));
            } else if (responseList.get(i).get(0).contains("Contact Us")) {
                obj.put(KEY_NAME, "Contact Us");
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_XTRA, responseList.get(i).get(3));

            } else if (responseList.get(i).get(0).contains("singleform")) {
                obj.put(KEY_NAME, "singleform");
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_XTRA, responseList.get(i).get(3));
            } else if (responseList.get(i).get(0).contains("form")) {
                obj.put(KEY_NAME, "multiple_form");
                obj.put(KEY_LABEL, responseList.get(i).get(2));
                obj.put(KEY_IMAGE, responseList.get(i).get(4));
                obj.put(KEY_XTRA, responseList.get(i).get(3));
            }
            // Inserting at index i on a list that already has i elements is the same as appending,
            // so the output keeps the input order.
            dataList.add(i, obj);
        }
        return dataList;
    }

    /**
     * The drawer reports 0-based positions; the fragment gets position + 1, so the first item
     * becomes section 1.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, PlaceholderFragment.newInstance(position + 1))
                .commit();
    }

    /**
     * Called from PlaceholderFragment.onAttach; the title is set to " Home " whatever the section
     * number.
     */
    public void onSectionAttached(int number) {
        mTitle = " Home ";
    }

    /**
     * Replaces the action bar title with the home_titlebar_layout view, with the template gradient
     * and, when the file exists, the outlet logo scaled to 300. Does nothing when the activity has
     * no support action bar.
     */
    @SuppressWarnings("deprecation")
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null)
            return;
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.home_titlebar_layout, null);
        ImageView actionbar_logo = (ImageView) v
                .findViewById(R.id.title_bar_image);

        try {
            actionBar.setBackgroundDrawable(new GridentHeaderBg(
                    new int[]{
                            Color.parseColor(templateData.get(0).get(0)),
                            Color.parseColor(templateData.get(0).get(1)),
                            Color.parseColor(templateData.get(0).get(1))
                    }, 0).SetTransparency(10));
        } catch (Exception e) {
            e.printStackTrace();
        }

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        try {
            String file = commonObj.getOutletHomeLogoNameUrl(getApp()).get(0);
            String imageName = CommonUtilities.getImagePath(file);

            if (new File(imageName).exists()) {
                Drawable d = Drawable.createFromPath(imageName);
                actionbar_logo.setImageDrawable(d);
                scaleImage(actionbar_logo, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        actionBar.setCustomView(v);

    }

    /**
     * Scales the current bitmap to fit inside a square of boundBoxInDp by taking the smaller axis
     * ratio, then lets the view fill its parent. A 600x200 bitmap with bound 300 gives xScale 0.5
     * and yScale 1.5, so scale 0.5 and a 300x100 result.
     */
    private void scaleImage(ImageView view, int boundBoxInDp) {
        // Get the ImageView and its bitmap
        Drawable drawing = view.getDrawable();
        // Assumes the view holds a BitmapDrawable, as Drawable.createFromPath returns for a bitmap
        // file; any other drawable type throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();

        // Get current dimensions
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Use the smaller scale so the image fits inside the bounding box
        float xScale = ((float) boundBoxInDp) / width;
        float yScale = ((float) boundBoxInDp) / height;
        float scale = (xScale <= yScale) ? xScale : yScale;

        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // Create a new bitmap and convert it to a format understood by the
        // ImageView
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        BitmapDrawable result = new BitmapDrawable(scaledBitmap);

        // Apply the scaled bitmap
        view.setImageDrawable(result);

        // Let the ImageView fill its parent with a small margin
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        // -1 is MATCH_PARENT for both sizes; the cast requires the view to sit in a
        // RelativeLayout, and the 5-unit margins are in pixels.
        params.width = -1;
        params.height = -1;
        params.setMargins(5, 5, 5, 5);
        view.setLayoutParams(params);

    }

    /**
     * Converts density-independent pixels to pixels with rounding: at density 1.5, 5 dp is 7.5 and
     * rounds to 8; at 2.0, 300 dp is 600.
     */
    private int dpToPx(int dp) {
        float density = getApplicationContext().getResources()
                .getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * While the drawer is closed the custom action bar is rebuilt and true keeps the menu shown;
     * with the drawer open the default behaviour is used.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    /* A placeholder fragment containing a simple view. */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_main, container,
                    false);
        }

        @Override
        public void onAttach(Activity activity) {
            // Casts the host to HomeScreen, so this fragment can only be attached to this
            // activity.
            super.onAttach(activity);
            ((HomeScreen) activity).onSectionAttached(getArguments().getInt(
                    ARG_SECTION_NUMBER));
        }
    }

    /**
     * Public dispatcher for sub-items of a tab, using the same cName table as the list tap
     * listener. Here Deals, Settings and eventcalendar need login, and a PunchSingle name can
     * carry the card id after a dash.
     */
    public void navigateOnTouch(HomeScreenSubModel subModel) {

        if (subModel.getCName().equalsIgnoreCase("Website")) {
            Uri androidUri;
            // Same placeholder rule as for list taps: both {##LATITUDE##} and {##LONGITUDE##} must
            // be present for any substitution to happen.
            if (subModel.getXtra().contains("{##LATITUDE##}") && subModel.getXtra().contains("{##LONGITUDE##}")) {
                String tempURL = subModel.getXtra().replace("{##LATITUDE##}", "" + latitude);
                String finalURL = tempURL.replace("{##LONGITUDE##}", "" + longitude);

                androidUri = Uri.parse(finalURL);

            } else {
                androidUri = Uri.parse(subModel.getXtra());
            }
            if (androidUri != null) {
                CommonUtilities.URI = androidUri;
            }

            startActivity(new Intent(this, WebbrowserActivity.class).putExtra("label", subModel.getTitle()));

        } else if (subModel.getCName().contains("weblink")) {

            CommonUtilities.URI = Uri.parse(subModel.getXtra());
            startActivity(new Intent(this, WebbrowserActivity.class).putExtra("label", subModel.getTitle()));
        } else if (subModel.getCName().equalsIgnoreCase("homescreen")) {
            // Same single OUTLET_ID slot as the list tap path; the nested instance restores the
            // global outlet id from it in onDestroy.
            Prefs.saveString(HomeScreen.this, "OUTLET_ID", CommonUtilities.outletId);
            CommonUtilities.outletId = subModel.getXtra();

            Intent intent = new Intent(HomeScreen.this, HomeScreen.class);
            intent.putExtra("type", "homescreen");
            intent.putExtra("title", subModel.getTitle());
            startActivity(intent);
        } else if (subModel.getCName().equalsIgnoreCase("homescreencategory")) {
            Intent intent = new Intent(HomeScreen.this, HomeScreen.class);
            intent.putExtra("type", "homescreencategory");
            intent.putExtra("xtra", subModel.getXtra());
            intent.putExtra("title", subModel.getTitle());
            startActivity(intent);
        } else if (subModel.getCName().equalsIgnoreCase("Notification")
                || subModel.getCName().equalsIgnoreCase("SpecialDeals")) {
            Intent i = new Intent();
            i.putExtra("class", "homescreen");
            i.putExtra("label", subModel.getTitle());
            i.setClassName(packegename, packegename + ".NotificationListing");
            startActivity(i);
        } else if (subModel.getCName().equalsIgnoreCase("Gallery")) {
            Intent i = new Intent();
            i.putExtra("class", "HomeScreen");
            if (tempId.equals("4")) {
                i.setClassName(packegename, packegename + ".TemplateFour");
            } else {
                i.setClassName(packegename, packegename + ".PhotoGallery");
            }

            i.putExtra("label", subModel.getTitle());
            i.putExtra("xtra", subModel.getXtra());
            startActivity(i);
        } else if (subModel.getCName().equalsIgnoreCase("Information Tab")) {
            Intent i = new Intent();
            i.putExtra("class", "HomeScreen");
            i.setClassName(packegename, packegename + ".Information");
            i.putExtra("label", subModel.getTitle());
            i.putExtra("xtra", subModel.getXtra());
            startActivity(i);
        } else if (subModel.getCName().equalsIgnoreCase("Scratch Card")) {
            boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent(this, ScratchImageActivity.class);
                i.putExtra("class", "ScratchImageActivity");
                i.putExtra("label", subModel.getTitle());
                i.putExtra("xtra", subModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(HomeScreen.this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("Spin to Win")) {
            boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent(this, SpinWheelActivity.class);
                i.putExtra("class", "SpinWheelActivity");
                i.putExtra("label", subModel.getTitle());
                i.putExtra("xtra", subModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(HomeScreen.this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("gallerytab")) {
            Intent i = new Intent(this, GalleryChoiceActivity.class);
            i.putExtra("xtra", subModel.getXtra());
            i.putExtra("label", subModel.getTitle());
            startActivity(i);
        } else if (subModel.getCName().equalsIgnoreCase("StoreDetail")) {
            Intent intent = new Intent(this, StoreDetailActivity.class);
            intent.putExtra("xtra", subModel.getXtra());
            intent.putExtra("label", subModel.getTitle());
            startActivity(intent);
        } else if (subModel.getCName().equalsIgnoreCase("Contact Us")) {

            List<Xtraarray> xtraList = subModel.getXtraarray();
            try {
                // Same contact rule as list taps: several numbers open the chooser as JSON, one
                // number dials directly, none does nothing.
                if (xtraList.size() > 1) {
                    Intent intent = new Intent(this, ContactListActivity.class);
                    JSONArray dataArray = new JSONArray();
                    for (int i = 0; i < xtraList.size(); i++) {
                        JSONObject prop = new JSONObject();
                        prop.put("no", xtraList.get(i).getNo());
                        prop.put("title", xtraList.get(i).getTitle());
                        dataArray.put(prop);
                    }
                    JSONObject mainObj = new JSONObject();
                    mainObj.put("list", dataArray);
                    intent.putExtra("xtra", mainObj.toString());
                    intent.putExtra("label", subModel.getTitle());
                    startActivity(intent);
                } else if (xtraList.size() == 1) {
                    contectNo = xtraList.get(0).getNo();
                    checkphonepermission(this, contectNo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (subModel.getCName().equalsIgnoreCase("singleform")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent intent = new Intent(this, SingleDynamicFormActivity.class);
                intent.putExtra("xtra", subModel.getXtra());
                intent.putExtra("label", subModel.getTitle());
                startActivity(intent);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("form")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent intent = new Intent(this, InformationActivity.class);
                intent.putExtra("xtra", subModel.getXtra());
                intent.putExtra("label", subModel.getTitle());
                startActivity(intent);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("Points")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".MyDenimDoller");
                i.putExtra("label", subModel.getTitle());
                i.putExtra("webTabId", subModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("Reedem")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".MyRedeem");
                i.putExtra("label", subModel.getTitle());
                i.putExtra("webTabId", subModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("Reward Level")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".SettingsNext");
                i.putExtra("label", subModel.getTitle());
                i.putExtra("webTabId", subModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("Submit Receipt")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".ReceiptSubmit");
                i.putExtra("label", subModel.getTitle());
                i.putExtra("webTabId", subModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("Profile")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".Profile");
                i.putExtra("label", subModel.getTitle());
                i.putExtra("webTabId", subModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("Deals")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".SpecialDeals");
                i.putExtra("label", subModel.getTitle());
                i.putExtra("webTabId", subModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("Refer Friend")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".ReferToFriend");
                i.putExtra("label", subModel.getTitle());
                i.putExtra("webTabId", subModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("Store Locator")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".StoreLocator");
                i.putExtra("label", subModel.getTitle());
                i.putExtra("webTabId", subModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        }
        else if (subModel.getCName().equalsIgnoreCase("Social Media")) {
            Intent i = new Intent();
            i.putExtra("class", "HomeScreen");
            i.setClassName(packegename, packegename + ".SocialMedia");
            i.putExtra("label", subModel.getTitle());
            i.putExtra("webTabId", subModel.getXtra());
            startActivity(i);
        } else if (subModel.getCName().equalsIgnoreCase("Punch Card")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".Loyalty");
                i.putExtra("label", subModel.getTitle());
                i.putExtra("webTabId", subModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("GPS Coupon")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".GPRSCoupon");
                i.putExtra("label", subModel.getTitle());
                i.putExtra("webTabId", subModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("Settings")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".SettingsDenim");
                i.putExtra("label", subModel.getTitle());
                i.putExtra("webTabId", subModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("quee")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent intent = new Intent(this, SingleDynamicFormActivity.class);
                intent.putExtra("redirectType", "QUEUE_REQUEST");
                intent.putExtra("xtra", subModel.getXtra());
                intent.putExtra("label", subModel.getTitle());
                startActivity(intent);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().equalsIgnoreCase("Testimonial")) {
            Intent i = new Intent();
            i.putExtra("class", "HomeScreen");
            i.setClassName(packegename, packegename + ".Testimonial");
            i.putExtra("label", subModel.getTitle());
            i.putExtra("webTabId", subModel.getXtra());
            startActivity(i);
        } else if (subModel.getCName().equalsIgnoreCase("eventcalendar")) {
            boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
            if (is_login) {
                Intent intent = new Intent(HomeScreen.this, EventCalenderActivity.class);
                intent.putExtra("class", "HomeScreen");
                intent.putExtra("label", subModel.getTitle());
                intent.putExtra("webTabId", subModel.getXtra());
                startActivity(intent);
            } else {
                alert.showAlertDialog(HomeScreen.this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (subModel.getCName().contains("PunchSingle")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                // The id is the text after the first dash: "PunchSingle-42" gives "42". The exact
                // name "PunchSingle" uses xtra, and any other name containing PunchSingle only
                // shows a toast.
                if (subModel.getCName().contains("-")) {
                    punchSingleId = subModel.getCName().substring(subModel.getCName().indexOf("-") + 1);
                    Intent intent = new Intent(this, LoyaltyDescription.class);
                    intent.putExtra("Id", punchSingleId);
                    startActivity(intent);
                } else if (subModel.getCName().equals("PunchSingle")) {
                    Intent intent = new Intent(this, LoyaltyDescription.class);
                    intent.putExtra("Id", subModel.getXtra());
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        }
    }

    /**
     * Background loader started once from onCreate: it syncs notifications and deals over the
     * network, reads the home rows and unread counts from SQLite, and sets webURL when done. It
     * writes outer fields from the worker thread that the main thread reads later.
     */
    public class HomeTask extends AsyncTask<String, String, String> {
        /**
         * This dialog is separate from the activity's mProgressDialog and is created with the
         * task, on the thread that constructs it.
         */
        ProgressDialog mProgressDialog = new ProgressDialog(HomeScreen.this);
        Activity context;

        public HomeTask(Activity context) {

            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.wait));
            mProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            /*************** Calling parsing method for Notification ***********************/
            parseNotification(noti_hit_date);
            /*************** Calling parsing method for Deals ***********************/
            parseSpecialDeals(deal_hit_date);

            try {
                // select Home Screen Data
                dbAdapter.createDataBase();
                dbAdapter.openDataBase();
                // Five columns in a fixed order that loadList relies on, sorted by taborder so the
                // first row is the first tab.
                home_data = dbAdapter
                        .selectRecordsFromDBList(
                                "select cName,ImageName,title,xtra,imageUrl from homeScreenTable ORDER BY taborder",
                                null);
                System.out.println("homeScreen selection Data data---"+home_data);
                store_data = dbAdapter.selectRecordsFromDBList("select xtra from homeScreenTable ORDER BY taborder", null);
                System.out.println("store_data----------: "+store_data);

                // select Notification Data
                noti_data = dbAdapter
                        .selectRecordsFromDBList(
                                "SELECT count(*) FROM notification left join ReadNotification on notification.nId=ReadNotification.p_id where p_id is null",
                                null);
                if(!noti_data.get(0).get(0).equalsIgnoreCase("0") || !noti_data.get(0).get(0).equalsIgnoreCase("null")){
                    notiCount = noti_data.get(0).get(0);
                }

                // select Special Data
                sDeal_data = dbAdapter
                        .selectRecordsFromDBList(
                                "SELECT count(*) FROM special_deal left join ReadDeal on special_deal.sId=ReadDeal.p_id where p_id is null",
                                null);
                if(!sDeal_data.get(0).get(0).equalsIgnoreCase("0") || !sDeal_data.get(0).get(0).equalsIgnoreCase("null")){
                    sDealCount = sDeal_data.get(0).get(0);
                }
                dbAdapter.close();

            } catch (Exception e) {
                System.out.println("Exception in Select HomeScreen Data--" + e);
                e.printStackTrace();
            }

            // The result is unused; the work is done through outer fields.
            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            // webURL is set only while this task's dialog is still showing, and only from the
            // first xtra row when any rows exist.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();

                if (store_data.size() > 0)
                    webURL = store_data.get(0).get(0);
            }
        }
    }

    /**
     * Opens the screen named by the server routing target, with the same cName table as the tap
     * dispatchers, and passes getBackbutton as backButtonLabel. Contact Us, homescreen and
     * homescreencategory have no branch here, so such a target opens nothing.
     */
    private void profileRedirection() {
        if (routingModel.getCName().equalsIgnoreCase("Website")) {
            Uri androidUri;
            if (routingModel.getXtra().contains("{##LATITUDE##}") && routingModel.getXtra().contains("{##LONGITUDE##}")) {
                String tempURL = routingModel.getXtra().replace("{##LATITUDE##}", "" + latitude);
                String finalURL = tempURL.replace("{##LONGITUDE##}", "" + longitude);

                androidUri = Uri.parse(finalURL);

            } else {
                androidUri = Uri.parse(routingModel.getXtra());
            }
            // The browser screen opens only after the static address has been set, so the label
            // and address come from the same routing target.
            if (androidUri != null) {
                CommonUtilities.URI = androidUri;
                startActivity(new Intent(this, WebbrowserActivity.class).putExtra("label", routingModel.getTitle()));
            }
        }else if (routingModel.getCName().contains("weblink")) {
            CommonUtilities.URI = Uri.parse(routingModel.getXtra());
            startActivity(new Intent(this, WebbrowserActivity.class).putExtra("label", routingModel.getTitle()));
        } else if (routingModel.getCName().equalsIgnoreCase("Notification")
                || routingModel.getCName().equalsIgnoreCase("SpecialDeals")) {
            Intent i = new Intent();
            i.putExtra("class", "homescreen");
            i.putExtra("label", routingModel.getTitle());
            i.setClassName(packegename, packegename + ".NotificationListing");
            i.putExtra("backButtonLabel", routingModel.getBackbutton());
            startActivity(i);
        } else if (routingModel.getCName().equalsIgnoreCase("Gallery")) {
            Intent i = new Intent();
            i.putExtra("class", "HomeScreen");
            if (tempId.equals("4")) {
                i.setClassName(packegename, packegename + ".TemplateFour");
            } else {
                i.setClassName(packegename, packegename + ".PhotoGallery");
            }
            i.putExtra("label", routingModel.getTitle());
            i.putExtra("xtra", routingModel.getXtra());
            i.putExtra("backButtonLabel", routingModel.getBackbutton());
            startActivity(i);
        } else if (routingModel.getCName().equalsIgnoreCase("Information Tab")) {
            Intent i = new Intent();
            i.putExtra("class", "HomeScreen");
            i.setClassName(packegename, packegename + ".Information");
            i.putExtra("label", routingModel.getTitle());
            i.putExtra("xtra", routingModel.getXtra());
            i.putExtra("backButtonLabel", routingModel.getBackbutton());
            startActivity(i);
        } else if (routingModel.getCName().equalsIgnoreCase("Scratch Card")) {
            boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent(this, ScratchImageActivity.class);
                i.putExtra("class", "ScratchImageActivity");
                i.putExtra("label", routingModel.getTitle());
                i.putExtra("xtra", routingModel.getXtra());
                i.putExtra("backButtonLabel", routingModel.getBackbutton());
                startActivity(i);
            } else {
                alert.showAlertDialog(HomeScreen.this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("Spin to Win")) {
            boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent(this, SpinWheelActivity.class);
                i.putExtra("class", "SpinWheelActivity");
                i.putExtra("label", routingModel.getTitle());
                i.putExtra("xtra", routingModel.getXtra());
                i.putExtra("backButtonLabel", routingModel.getBackbutton());
                startActivity(i);
            } else {
                alert.showAlertDialog(HomeScreen.this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("gallerytab")) {
            Intent i = new Intent(this, GalleryChoiceActivity.class);
            i.putExtra("xtra", routingModel.getXtra());
            i.putExtra("label", routingModel.getTitle());
            i.putExtra("backButtonLabel", routingModel.getBackbutton());
            startActivity(i);
        } else if (routingModel.getCName().equalsIgnoreCase("StoreDetail")) {
            Intent intent = new Intent(this, StoreDetailActivity.class);
            intent.putExtra("xtra", routingModel.getXtra());
            intent.putExtra("label", routingModel.getTitle());
            intent.putExtra("backButtonLabel", routingModel.getBackbutton());
            startActivity(intent);
        } else if (routingModel.getCName().equalsIgnoreCase("singleform")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent intent = new Intent(this, SingleDynamicFormActivity.class);
                intent.putExtra("xtra", routingModel.getXtra());
                intent.putExtra("label", routingModel.getTitle());
                intent.putExtra("backButtonLabel", routingModel.getBackbutton());
                startActivity(intent);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("form")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent intent = new Intent(this, InformationActivity.class);
                intent.putExtra("xtra", routingModel.getXtra());
                intent.putExtra("label", routingModel.getTitle());
                intent.putExtra("backButtonLabel", routingModel.getBackbutton());
                startActivity(intent);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("Points")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".MyDenimDoller");
                i.putExtra("label", routingModel.getTitle());
                i.putExtra("webTabId", routingModel.getXtra());
                i.putExtra("backButtonLabel", routingModel.getBackbutton());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("Reedem")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".MyRedeem");
                i.putExtra("label", routingModel.getTitle());
                i.putExtra("webTabId", routingModel.getXtra());
                i.putExtra("backButtonLabel", routingModel.getBackbutton());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("Reward Level")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".SettingsNext");
                i.putExtra("label", routingModel.getTitle());
                i.putExtra("webTabId", routingModel.getXtra());
                i.putExtra("backButtonLabel", routingModel.getBackbutton());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("Submit Receipt")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.setClassName(packegename, packegename + ".ReceiptSubmit");
                i.putExtra("label", routingModel.getTitle());
                i.putExtra("webTabId", routingModel.getXtra());
                i.putExtra("backButtonLabel", routingModel.getBackbutton());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("Profile")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.putExtra("backButtonLabel", routingModel.getBackbutton());
                i.setClassName(packegename, packegename + ".Profile");
                i.putExtra("label", routingModel.getTitle());
                i.putExtra("webTabId", routingModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("Deals")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.putExtra("backButtonLabel", routingModel.getBackbutton());
                i.setClassName(packegename, packegename + ".SpecialDeals");
                i.putExtra("label", routingModel.getTitle());
                i.putExtra("webTabId", routingModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("Refer Friend")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.putExtra("backButtonLabel", routingModel.getBackbutton());
                i.setClassName(packegename, packegename + ".ReferToFriend");
                i.putExtra("label", routingModel.getTitle());
                i.putExtra("webTabId", routingModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("Store Locator")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.putExtra("backButtonLabel", routingModel.getBackbutton());
                i.setClassName(packegename, packegename + ".StoreLocator");
                i.putExtra("label", routingModel.getTitle());
                i.putExtra("webTabId", routingModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        }
        else if (routingModel.getCName().equalsIgnoreCase("Social Media")) {
            Intent i = new Intent();
            i.putExtra("class", "HomeScreen");
            i.putExtra("backButtonLabel", routingModel.getBackbutton());
            i.setClassName(packegename, packegename + ".SocialMedia");
            i.putExtra("label", routingModel.getTitle());
            i.putExtra("webTabId", routingModel.getXtra());
            startActivity(i);
        } else if (routingModel.getCName().equalsIgnoreCase("Punch Card")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.putExtra("backButtonLabel", routingModel.getBackbutton());
                i.setClassName(packegename, packegename + ".Loyalty");
                i.putExtra("label", routingModel.getTitle());
                i.putExtra("webTabId", routingModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("GPS Coupon")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.putExtra("backButtonLabel", routingModel.getBackbutton());
                i.setClassName(packegename, packegename + ".GPRSCoupon");
                i.putExtra("label", routingModel.getTitle());
                i.putExtra("webTabId", routingModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("Settings")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent i = new Intent();
                i.putExtra("class", "HomeScreen");
                i.putExtra("backButtonLabel", routingModel.getBackbutton());
                i.setClassName(packegename, packegename + ".SettingsDenim");
                i.putExtra("label", routingModel.getTitle());
                i.putExtra("webTabId", routingModel.getXtra());
                startActivity(i);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("quee")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                Intent intent = new Intent(this, SingleDynamicFormActivity.class);
                intent.putExtra("redirectType", "QUEUE_REQUEST");
                intent.putExtra("xtra", routingModel.getXtra());
                intent.putExtra("backButtonLabel", routingModel.getBackbutton());
                intent.putExtra("label", routingModel.getTitle());
                startActivity(intent);
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().equalsIgnoreCase("Testimonial")) {
            Intent i = new Intent();
            i.putExtra("class", "HomeScreen");
            i.setClassName(packegename, packegename + ".Testimonial");
            i.putExtra("label", routingModel.getTitle());
            i.putExtra("webTabId", routingModel.getXtra());
            i.putExtra("backButtonLabel", routingModel.getBackbutton());
            startActivity(i);
        } else if (routingModel.getCName().equalsIgnoreCase("eventcalendar")) {
            boolean is_login = Prefs.getBoolean(HomeScreen.this, "IS_LOGIN", false);
            if (is_login) {
                Intent intent = new Intent(HomeScreen.this, EventCalenderActivity.class);
                intent.putExtra("class", "HomeScreen");
                intent.putExtra("label", routingModel.getTitle());
                intent.putExtra("webTabId", routingModel.getXtra());
                intent.putExtra("backButtonLabel", routingModel.getBackbutton());
                startActivity(intent);
            } else {
                alert.showAlertDialog(HomeScreen.this, "Alert",
                        "Please login to view this feature.", false);
            }
        } else if (routingModel.getCName().contains("PunchSingle")) {
            boolean is_login = Prefs.getBoolean(this, "IS_LOGIN", false);
            if (is_login) {
                // Same id rule as navigateOnTouch: text after the first dash, or xtra for the
                // exact name "PunchSingle", otherwise a toast.
                if(routingModel.getCName().contains("-")) {
                    punchSingleId = routingModel.getCName().substring(routingModel.getCName().indexOf("-")+1);
                    Intent intent = new Intent(this, LoyaltyDescription.class);
                    intent.putExtra("Id", punchSingleId);
                    startActivity(intent);
                }else if(routingModel.getCName().equals("PunchSingle")){
                    Intent intent = new Intent(this,LoyaltyDescription.class);
                    intent.putExtra("Id", routingModel.getXtra());
                    startActivity(intent);
                }else {
                    Toast.makeText(this,"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            } else {
                alert.showAlertDialog(this, "Alert",
                        "Please login to view this feature.", false);
            }
        }
    }

    /**
     * Releases the adapter's player before teardown. A nested "homescreen" instance also restores
     * the parent's outlet id from OUTLET_ID (or "" if missing) and arms CAN_REDIRECT, so the next
     * home response carrying a routing target redirects once.
     */
    @Override
    protected void onDestroy() {

        if(newAdapter!=null) {
            newAdapter.releasePlayer();
        }

        if(getIntent().getStringExtra("type")!=null && getIntent().getStringExtra("type").equals("homescreen")) {
            CommonUtilities.outletId = Prefs.getString(HomeScreen.this, "OUTLET_ID", "");
            Prefs.saveBoolean(HomeScreen.this, "CAN_REDIRECT", true);
        }
        super.onDestroy();
    }

}
