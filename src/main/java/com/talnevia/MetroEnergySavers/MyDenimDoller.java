/*
 * Shows a loyalty balance screen: a seven-row list of totals (available, earned, used, transferred
 * in, transferred out, referrals, rewards) that starts at zero and is filled in by a background
 * sync. The sync runs on a worker thread. It posts to the loyalty server, parses the XML reply
 * with PointsHandler, and replaces whole local SQLite tables only for categories the server marks
 * as updated. It then sums each table and computes the available balance. The total fields are
 * written on the worker thread and read in onPostExecute, which rebuilds the list on the UI
 * thread. onCreate must load parsingArray, templateData and the hit date before the task starts,
 * because parsePoints and the queries index into them.
 */
package com.talnevia.MetroEnergySavers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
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

/**
 * Activity behind the balance list. It listens for clicks itself for the tablet-only Dashboard
 * button and receives selection callbacks from the navigation drawer fragment.
 */
@SuppressLint("NewApi")
public class MyDenimDoller extends Activity implements OnClickListener,
        NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Heading text taken from the "label" intent extra; onCreate replaces a missing value with an
     * empty string before showing it.
     */
    String labelString;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Keys of every row map in myDenimDollerList. The item click handler reads rows with the
     * literal strings "KEY_TITLE" and "KEY_AMT", which only works because those literals equal
     * these constant values.
     */
    static final String KEY_ID = "KEY_ID";
    static final String KEY_TITLE = "KEY_TITLE";
    static final String KEY_AMT = "KEY_AMT";
    static final String KEY_DATE = "KEY_DATE";
    LinearLayout dashboard_top_container;
    ListView listView;
    /**
     * Template settings, of which only row 0 is read here. Index 0 and 1 are the header gradient
     * colours, 2 the text colour, 3 the list/background colour, 4 and 5 go into the static hex
     * fields, and 9 is an optional background image name.
     */
    public ArrayList<ArrayList<String>> templateData;
    private HashMap<String, String> map;
    RelativeLayout toolbar, subheader;
    Button right_btn;
    TextView text_title, label, doller_amt, tvBack;
    /**
     * Record lists filled by parsePoints from the PointsHandler after a response is parsed; they
     * stay null until then.
     */
    ArrayList<OrderGetterSetter> orderList = null;
    ArrayList<ReferralGetterSetter> referralList = null;
    ArrayList<RedeemGetterSetter> redeemList = null;
    ArrayList<TransferOutGetterSetter> transOutList = null;
    ArrayList<TransferInGetterSetter> transInList = null;
    ArrayList<RewardGetterSetter> rewardList = null;
    CommonUtilities commonObj = new CommonUtilities();
    boolean isTab;
    DBAdapter dbAdapter;
    /**
     * Values from CommonUtilities.getParsingArray. Index 0 is sent as oId. Indexes 1 and 2 are
     * sent as form fields when there is no social id. Index 2 is also compared with "1" to pick
     * points or dollar mode. Index 3 is the user id written into inserted rows and used to filter
     * the latest-record queries.
     */
    ArrayList<String> parsingArray = new ArrayList<String>();
    /**
     * Totals written by AsyncSocialData.doInBackground on the worker thread and read in
     * onPostExecute. Rewards is a float because its SUM is parsed with parseFloat, which makes the
     * available balance a float too.
     */
    int totalOrder = 0, totalRedeem = 0, totalReferal = 0, totalTransOut = 0, totalTransIn = 0;
    float totalRewards = 0, totalAvilableDoller = 0;
    String fbUSERID;
    /**
     * Two-decimal pattern used for the available and rewards rows, e.g. 12.5f formats as "12.50"
     * and 7f as "7.00".
     */
    DecimalFormat form = new DecimalFormat("0.00");
    /**
     * Date of the last successful points sync, read in onCreate and sent as ldate unless the group
     * flag forces "0".
     */
    String my_dollars_points_hit_date;
    private CharSequence mTitle;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Rows in a fixed order: 0 available, 1 earned, 2 used, 3 transfer in, 4 transfer out, 5
     * referrals, 6 rewards. The click handler's skipped positions and the position passed on to
     * SectionListExampleActivity both rely on this order.
     */
    ArrayList<HashMap<String, String>> myDenimDollerList = new ArrayList<HashMap<String, String>>();
    private RefreshableListView mListView;
    MyDenimDollerAdapter adapter;
    PointsHandler pointXMLHandler;
    ImageView refersh_arrow;
    /**
     * pointType is the prefix glued before each amount: "" in points mode, "$ " in dollar mode;
     * available and labelVal hold the matching resource strings.
     */
    String available, labelVal, pointType, password;
    /**
     * Captured from Login.tempId when the activity object is constructed; it decides the drawer,
     * back-button and background behaviour below.
     */
    public String tempId = Login.tempId;
    Context mContext = this;
    /**
     * Outlet id captured from CommonUtilities.outletId at construction and written into the outId
     * column of order, redeem and transfer rows.
     */
    private String oId = CommonUtilities.outletId;
    /**
     * Raw query results from DBAdapter, each a list of rows where every row is a list of column
     * strings; the SUM queries yield a single row.
     */
    public ArrayList<ArrayList<String>> select_order,
            select_redeem,
            select_referal,
            select_transferOut,
            select_transferIn,
            select_rewards,
            select_AmountUsed,
            select_AmountTransfered;
    /**
     * Static, so values set by the last created instance are visible class-wide; onCreate fills
     * them from template indexes 4 and 5.
     */
    static String title_hex, title_value_hex;

    /**
     * Casts the application object to MyApplication so the tablet check can be reached.
     */
    public MyApplication getApp() {
        return (MyApplication) getApplication();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydenimdoller);

        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        text_title = (TextView) findViewById(R.id.text_title);
        tvBack = (TextView) findViewById(R.id.tvBack);
        // Fixed screen title; the intent label goes to the separate label view further down.
        text_title.setText("Redeem Dollar");

        // Almost all setup shares this one try. Any exception, such as missing extras, a short
        // templateData row or an unparsable colour string, skips every remaining step, including
        // starting the sync task, and is only printed.
        try {

            // getExtras() returns null when the activity is started without extras, so the call
            // chain throws and the outer catch ends setup.
            labelString = getIntent().getExtras().getString("label");
            subheader = (RelativeLayout) findViewById(R.id.subheader);
            subheader.setVisibility(View.VISIBLE);

            mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
                    .findFragmentById(R.id.navigation_drawer);

            try {
                // Reads the same "label" extra again into mTitle, guarded by its own try so a
                // failure here does not stop setup.
                mTitle = getIntent().getStringExtra("label");
            } catch (Exception e) {
                e.printStackTrace();
            }

            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Configures the back/menu control from tempId and the "class" extra; the drawer
            // button it may install opens mDrawerLayout when clicked.
            headerSettings();
            // Template 7 keeps the drawer usable, except when launched from HomeScreen, where it
            // is locked closed and the status bar is hidden. Every other template locks the drawer
            // closed and hides the status bar unconditionally.
            if (tempId.equalsIgnoreCase("7")) {
                if (getIntent().getStringExtra("class") != null && getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen")) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    // Below API 16 the window FLAG_FULLSCREEN is used; from API 16 the decor
                    // view's SYSTEM_UI_FLAG_FULLSCREEN hides the status bar instead.
                    if (Build.VERSION.SDK_INT < 16) {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        View decorView = getWindow().getDecorView();
// Hide the status bar.
                        int UI_OPTIONS = View.SYSTEM_UI_FLAG_FULLSCREEN;
                        decorView.setSystemUiVisibility(UI_OPTIONS);
                    }
                }
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (Build.VERSION.SDK_INT < 16) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    View decorView = getWindow().getDecorView();
// Hide the status bar.
                    int UI_OPTIONS = View.SYSTEM_UI_FLAG_FULLSCREEN;
                    decorView.setSystemUiVisibility(UI_OPTIONS);
                }
            }


            isTab = getApp().isTablet(MyDenimDoller.this);
            // Shared DBAdapter instance; the background task later opens and closes it twice per
            // run, once in parsePoints and once for the sums.
            dbAdapter = DBAdapter.getDBAdapterInstance(MyDenimDoller.this);
            // Both lists must be loaded here, before any index below reads them and before the
            // task sends parsingArray to the server.
            parsingArray = commonObj.getParsingArray(MyDenimDoller.this);
            templateData = commonObj
                    .getTemplateColorArray(MyDenimDoller.this);
            System.out.println("template Array----" + templateData);
            title_hex = templateData.get(0).get(4);
            title_value_hex = templateData.get(0).get(5);
            System.out.println("Parsing Array----" + parsingArray);
            label = (TextView) findViewById(R.id.label);
            // A value of "0" means no social login; parsePoints then identifies the user by the
            // email and password fields instead of fbid.
            fbUSERID = commonObj.getFBUserId(MyDenimDoller.this);
            // Header gradient goes from template colour 0 to colour 1, with colour 1 repeated as
            // the third stop, at transparency 10.
            subheader.setBackgroundDrawable(new GridentHeaderBg(
                    new int[]{Color.parseColor(templateData.get(0)
                            .get(0)), Color.parseColor(templateData.get(0)
                            .get(1)), Color.parseColor(templateData.get(0)
                            .get(1))}, 0)
                    .SetTransparency(10));

            text_title.setTextColor(Color.parseColor(templateData.get(0).get(2)));

            label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            // Stored under "points_hit_date"; parsePoints saves a new value after each parsed
            // response, so the next sync sends it as ldate.
            my_dollars_points_hit_date = commonObj
                    .getUrlHitDatesInfo(MyDenimDoller.this, "points_hit_date");
            System.out
                    .println("Points Hit Date Inside MyDenikm Dollars----"
                            + my_dollars_points_hit_date);
            Button navigationButton = (Button) findViewById(R.id.navigation_btn);
            // The Dashboard button is shown and wired only on tablets; on phones it keeps its
            // layout visibility.
            if (isTab) {
                navigationButton.setVisibility(View.VISIBLE);
                navigationButton.setText("Dashboard");
                navigationButton.setOnClickListener(MyDenimDoller.this);
            }

            refersh_arrow = (ImageView) findViewById(R.id.refersh_arrow);
            System.out.println("Type-----");

            // A flag of "1" selects points mode: no prefix and points labels. Anything else
            // selects dollars, e.g. an earned total of 25 shows as "$ 25" instead of "25".
            if (parsingArray.get(2).equals("1")) {
                pointType = "";
                available = getResources().getString(
                        R.string.availablepoints);
                labelVal = getResources().getString(
                        R.string.mydenimpoints);

            } else {
                pointType = "$ ";
                available = getResources().getString(R.string.available_doller);
                labelVal = getResources().getString(R.string.header_denim_dollers);
            }

            if (labelString == null) {
                labelString = "";
            }

            label.setText(labelString);
            // Pull-to-refresh list; it gets the template background colour from index 3.
            mListView = (RefreshableListView) findViewById(R.id.mydenimdollerlist);
            mListView.setBackgroundColor(Color.parseColor(templateData.get(0)
                    .get(3)));

            dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);

            // With no image name at index 9, templates "1" to "4" get a built-in drawable and
            // other ids keep the layout background. With a name, templates 5 and 6 use the flat
            // colour at index 3, and the others decode the image file resolved by
            // CommonUtilities.getImagePath.
            if (templateData.get(0).get(9) == null
                    || templateData.get(0).get(9).equals("")) {
                if (tempId.equals("1")) {
                    dashboard_top_container.setBackgroundResource(R.drawable.bgtempone);
                } else if (tempId.equals("2")) {
                    dashboard_top_container.setBackgroundResource(R.drawable.bg);
                } else if (tempId.equals("3")) {
                    dashboard_top_container.setBackgroundResource(R.drawable.bgtempfive);
                } else if (tempId.equals("4")) {
                    dashboard_top_container.setBackgroundResource(R.drawable.bgtempfour);
                }
            } else {
                if (tempId.equals("5")
                        || tempId.equals("6")) {
                    dashboard_top_container
                            .setBackgroundColor(Color
                                    .parseColor(templateData
                                            .get(0).get(3)));
                } else {
                    String myJpgPath = CommonUtilities
                            .getImagePath(templateData
                                    .get(0).get(9));
                    Bitmap bmImg = BitmapFactory
                            .decodeFile(myJpgPath);
                    BitmapDrawable background = new BitmapDrawable(
                            bmImg);
                    background.setTileModeXY(Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT);
                }
            }

            // Placeholder rows shown until the sync finishes, built from the still-zero fields.
            // Because totalRewards is a float, its row reads "$ 0.0" in dollar mode, while the int
            // rows read "$ 0".
            map = new HashMap<String, String>();
            map.put(KEY_ID, KEY_ID);
            map.put(KEY_TITLE, available);
            map.put(KEY_AMT, pointType + "0");
            myDenimDollerList.add(map);

            map = new HashMap<String, String>();

            map.put(KEY_ID, KEY_ID);
            map.put(KEY_TITLE, getResources().getString(R.string.header_total_earned));
            map.put(KEY_AMT,
                    pointType + this.totalOrder);
            myDenimDollerList.add(map);

            map = new HashMap<String, String>();
            map.put(KEY_ID, KEY_ID);
            map.put(KEY_TITLE,
                    getResources().getString(R.string.header_total_uesd));
            map.put(KEY_AMT, pointType + this.totalRedeem);
            myDenimDollerList.add(map);

            map = new HashMap<String, String>();
            map.put(KEY_ID, KEY_ID);
            map.put(KEY_TITLE,
                    getResources().getString(R.string.header_transfer_in));
            map.put(KEY_AMT, pointType + this.totalTransIn);
            myDenimDollerList.add(map);

            map = new HashMap<String, String>();
            map.put(KEY_ID, KEY_ID);
            map.put(KEY_TITLE,
                    getResources().getString(R.string.header_transfer_out));
            map.put(KEY_AMT, pointType + this.totalTransOut);
            myDenimDollerList.add(map);

            map = new HashMap<String, String>();
            map.put(KEY_ID, KEY_ID);
            map.put(KEY_TITLE,
                    getResources().getString(R.string.header_referrals));
            map.put(KEY_AMT, pointType + this.totalReferal);
            myDenimDollerList.add(map);

            map = new HashMap<String, String>();
            map.put(KEY_ID, KEY_ID);
            map.put(KEY_TITLE,
                    getResources().getString(R.string.header_rewards));
            map.put(KEY_AMT, pointType + this.totalRewards);
            myDenimDollerList.add(map);

            // The adapter wraps the same list object that onPostExecute clears and refills.
            adapter = new MyDenimDollerAdapter(MyDenimDoller.this,
                    myDenimDollerList);
            mListView.setAdapter(adapter);


            // Started last, after the list, adapter and views exist, because onPostExecute clears
            // myDenimDollerList and touches mListView and refersh_arrow. The string argument is
            // not read.
            new AsyncSocialData(MyDenimDoller.this)
                    .execute("");

        } catch (Exception e) {
            // The only handling of a setup failure: the message is printed and the screen stays as
            // far as setup got.
            System.out.println("Exception in ChangePassword: " + e);
        }
    }

    /**
     * Assigned in onCreate before headerSettings runs; the drawer button's click listener reads it
     * when clicked.
     */
    DrawerLayout mDrawerLayout;

    /**
     * Chooses between an image button and the text back control, based on tempId and whether the
     * "class" extra equals "HomeScreen" (case-insensitive).
     */
    private void headerSettings() {
        ImageView backButton = (ImageView) findViewById(R.id.img_back_button);
        try {
            // The back title colour and text come from the template and the "backButtonLabel"
            // extra. Failures are printed so the button setup below still runs.
            TextView backButtonTitle = (TextView) findViewById(R.id.tvBackTitle);
            backButtonTitle.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            backButtonTitle.setText(getIntent().getStringExtra("backButtonLabel"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Template 7 opened from anywhere but HomeScreen shows the image button, which opens the
        // drawer. Every other case hides it and shows the text control, which finishes the
        // activity.
        if (tempId.equalsIgnoreCase("7")) {
            if (getIntent().getStringExtra("class") == null
                    || !getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen")) {
                backButton.setVisibility(View.VISIBLE);
                tvBack.setVisibility(View.GONE);
                // An empty MENU_IMAGE_URL preference selects the built-in drawer icon; otherwise
                // Glide loads that URL into the button.
                if (Prefs.getInstance().getString(MyDenimDoller.this, "MENU_IMAGE_URL", "").isEmpty()) {
                    backButton.setImageDrawable(getResources().getDrawable(R.drawable.drawer));
                } else {
                    Glide.with(MyDenimDoller.this).load(Prefs.getInstance().getString(MyDenimDoller.this, "MENU_IMAGE_URL", "")).into(backButton);
                }
                backButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Gravity.START opens the drawer attached to the leading edge, which is
                        // left or right depending on layout direction.
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                });
            } else {
                backButton.setVisibility(View.GONE);
                tvBack.setVisibility(View.VISIBLE);
                tvBack.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        } else {
            backButton.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    /**
     * Turns any value into a quoted SQL literal. String.valueOf then sqlEscapeString wraps it in
     * single quotes and doubles inner quotes, e.g. O'Neil becomes 'O''Neil'. A null object becomes
     * the text 'null', not SQL NULL.
     */
    private static String sqlValue(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /*
     * call to Points url and fetch data
     */
    public void parsePoints(ArrayList<String> arrayList, String lastUpdatedDate) {
        // Runs on the task's worker thread. It posts the request, parses the XML, rewrites the
        // local tables for each updated category, and stores the new hit date. Every failure is
        // caught and logged, so a failed request leaves the tables and stored date as they were.
        System.out.println("Inside Info Special Deal Block Date"
                + lastUpdatedDate);

        try {
            // Initialize the http client
            HttpClient httpclient = new DefaultHttpClient();
            // Initialize the post which is setted with the required url

            HttpPost httppost = new HttpPost(
                    "https://loyalty.example/xml.php?");
            // The initial capacity of 2 is only a hint; the list grows to the four or five pairs
            // added below.
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);

            // Both branches send action, ldate and oId. A social id adds fbid; without one,
            // parsingArray indexes 1 and 2 are sent as emailAddress and password.
            if (!fbUSERID.equals("0")) {
                pairs.add(new BasicNameValuePair(
                        "action",
                        "points"));
                // When the IS_GROUP_OF_APP_REQUIRED preference is true, ldate is "0" instead of
                // the stored hit date.
                pairs.add(new BasicNameValuePair("ldate",
                        (Prefs.getInstance().getBoolean(MyDenimDoller.this, "IS_GROUP_OF_APP_REQUIRED", false)) ? "0" : lastUpdatedDate));
                pairs.add(new BasicNameValuePair("oId", arrayList
                        .get(0)));
                pairs.add(new BasicNameValuePair("fbid", this.fbUSERID));
            } else {
                pairs.add(new BasicNameValuePair(
                        "action",
                        "points"));
                pairs.add(new BasicNameValuePair("ldate",
                        (Prefs.getInstance().getBoolean(MyDenimDoller.this, "IS_GROUP_OF_APP_REQUIRED", false)) ? "0" : lastUpdatedDate));
                pairs.add(new BasicNameValuePair("oId", arrayList.get(0)));
                pairs.add(new BasicNameValuePair(
                        "emailAddress",
                        arrayList.get(1)));
                pairs.add(new BasicNameValuePair(
                        "password",
                        arrayList.get(2)));
            }
            try {
                // If encoding fails, the exception is printed and the post is sent without a body.
                httppost.setEntity(new UrlEncodedFormEntity(pairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // execute http post
            try {
                // Make a responce for post and execute the given httpost
                String responce = httpclient.execute(httppost,
                        new BasicResponseHandler());

                Log.d("Http Response:", responce.toString());
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                XMLReader reader = parser.getXMLReader();

                // Don't resolve external entities in the server response
                try {
                    // If the parser rejects either feature, the exception is printed and parsing
                    // continues.
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new handler is built per call, but the update statuses and the date are read
                // from static fields of PointsHandler.
                pointXMLHandler = new PointsHandler();

                reader.setContentHandler(pointXMLHandler);

                StringReader sr = new StringReader(responce);
                InputSource is = new InputSource(sr);
                reader.parse(is);

                // A status of "1" marks a category as changed; each table below is replaced only
                // in that case.
                orderList = pointXMLHandler.getOrderList();
                String orderStatus = PointsHandler.orderUpdateStatus;
                // Date sent back by the server, saved at the end as the next ldate.
                String orderHitDate = PointsHandler.orderDateTime;
                System.out.println("Order List Size in MyDenimDoller-"
                        + orderList.size());
                redeemList = pointXMLHandler.getRedeemList();
                String redeemStatus = PointsHandler.redeemUpdateStatus;
                referralList = pointXMLHandler.getReferralList();
                String referalStatus = PointsHandler.referralUpdateStatus;
                transOutList = pointXMLHandler.getTransferOutList();
                String transOutStatus = PointsHandler.transOutUpdateStatus;
                transInList = pointXMLHandler.getTransferInList();
                String transInStatus = PointsHandler.transInUpdateStatus;
                rewardList = pointXMLHandler.getRewardList();
                String rewardStatus = PointsHandler.rewardUpdateStatus;

                // The database is opened once for all writes and closed after the reward block;
                // doInBackground reopens it for its sums.
                dbAdapter.createDataBase();
                dbAdapter.openDataBase();
                // Full replace: delete every order row, then insert each parsed order. An empty
                // list or a status other than "1" keeps the old rows. Each insert has its own try,
                // so a bad record skips only itself; there is no transaction, so a failure midway
                // leaves the rows inserted so far.
                if (orderList != null && orderList.size() != 0
                        && orderStatus.equalsIgnoreCase("1")) {
                    String delQuery = "delete from dnm_members_orders";
                    // selectRecordsFromDBList is used for deletes and inserts as well as for
                    // queries.
                    dbAdapter.selectRecordsFromDBList(delQuery, null);
                    for (OrderGetterSetter os : orderList) {
                        try {
                            // Every row stores the user id from parsingArray index 3 and the
                            // outlet id oId; all values pass through sqlValue.
                            String insertOrder = "insert into dnm_members_orders(orderInvoiceNo,orderId,orderPrice,orderPoints,userId,outId,orderDate) values "
                                    + "("
                                    + sqlValue(os.getInvoiceNo())
                                    + ","
                                    + sqlValue(os.getOrder())
                                    + ","
                                    + sqlValue(os.getAmount())
                                    + ","
                                    + sqlValue(os.getPoints())
                                    + ","
                                    + sqlValue(parsingArray.get(3))
                                    + ","
                                    + sqlValue(oId)
                                    + "," + sqlValue(os.getDate()) + ")";
                            dbAdapter.selectRecordsFromDBList(insertOrder,
                                    null);
                        } catch (Exception e) {
                            System.out.println("Exception In Order Insertion-"
                                    + e);
                        }
                    }
                }

                if (redeemList != null && redeemList.size() != 0
                        && redeemStatus.equalsIgnoreCase("1")) {
                    String delQuery = "delete from dnm_redeem";
                    dbAdapter.selectRecordsFromDBList(delQuery, null);
                    for (RedeemGetterSetter rs : redeemList) {
                        try {
                            // orderId is always written as '0' for redeem rows.
                            String insertRedeem = "insert into dnm_redeem(reInvoiceNo,reId,rePoints,orderId,outId,userId,reDate) values " +
                                    "(" + sqlValue(rs.getInvoiceNo()) + "," + sqlValue(rs.getreId()) + "," + sqlValue(rs.getrePoints()) + ",'0'," + sqlValue(oId) + "," + sqlValue(parsingArray.get(3)) + "," + sqlValue(rs.getreCdate()) + ")";

                            dbAdapter.selectRecordsFromDBList(insertRedeem,
                                    null);
                        } catch (Exception e) {
                            System.out
                                    .println("Exception In Redeem Insertion-"
                                            + e);
                        }
                    }
                }

                if (referralList != null && referralList.size() != 0
                        && referalStatus.equalsIgnoreCase("1")) {
                    String delQuery = "delete from denim_referal_frnd";
                    dbAdapter.selectRecordsFromDBList(delQuery, null);
                    for (ReferralGetterSetter refs : referralList) {
                        try {
                            // Referral rows take outId from the record itself, unlike the other
                            // tables, which use oId.
                            String insertReferal = "insert into denim_referal_frnd(refFrndName,refId,refFrndEid,userId,outId,refPoint,refDate) values " +
                                    "(" + sqlValue(refs.getrefFrnd()) + "," + sqlValue(refs.getrefId()) + "," + sqlValue(refs.getrefFrndEid()) + "," +
                                    sqlValue(parsingArray.get(3)) + "," + sqlValue(refs.getoutId()) + "," + sqlValue(refs.getPoints()) + "," + sqlValue(refs.getrefDate()) + ")";

                            dbAdapter.selectRecordsFromDBList(insertReferal,
                                    null);
                        } catch (Exception e) {
                            System.out
                                    .println("Exception In Denim Referal Friend Insertion-"
                                            + e);
                        }
                    }
                }

                if (transOutList != null && transOutList.size() != 0
                        && transOutStatus.equalsIgnoreCase("1")) {
                    // dnm_transfer holds both directions. Outgoing rows have a non-empty transTo
                    // and incoming rows a non-empty transFrm, so each delete clears only its own
                    // direction. For example, a row with transTo 'x' and transFrm '' counts as
                    // outgoing.
                    String delQuery = "delete from dnm_transfer where transTo !=''";
                    dbAdapter.selectRecordsFromDBList(delQuery, null);
                    for (TransferOutGetterSetter tfs : transOutList) {
                        try {
                            System.out.println("Transfer Out Id-"
                                    + tfs.gettransId());
                            // The record's transFrm value goes into the transTo column and
                            // transFrm is left '', which marks the row as outgoing; transStatus is
                            // '0'.
                            String insertTransfer = "insert into dnm_transfer(userId,transId,transTo,transFrm,transPoints,outId,transStatus,transDate) values (" + sqlValue(parsingArray.get(3)) + "," + sqlValue(tfs.gettransId()) + "," + sqlValue(tfs.gettransFrm()) + ",''," + sqlValue(tfs.gettransPoints()) + "," + sqlValue(oId) + ",'0'," + sqlValue(tfs.gettransDate()) + ")";
                            System.out.println("Trasfer Out Query---"
                                    + insertTransfer);
                            dbAdapter.selectRecordsFromDBList(insertTransfer,
                                    null);
                        } catch (Exception e) {
                            System.out
                                    .println("Exception In Denim Transfer Out  Insertion-"
                                            + e);
                        }
                    }
                }

                if (transInList != null && transInList.size() != 0
                        && transInStatus.equalsIgnoreCase("1")) {
                    String delQuery = "delete from dnm_transfer where transFrm !=''";
                    dbAdapter.selectRecordsFromDBList(delQuery, null);
                    for (TransferInGetterSetter tis : transInList) {
                        try {

                            System.out.println("Transfer In Id-"
                                    + tis.gettransId());
                            // The record's transTo value goes into the transFrm column and transTo
                            // is left '', which marks the row as incoming; transStatus is '0'.
                            String insertTransfer = "insert into dnm_transfer(userId,transId,transTo,transFrm,transPoints,outId,transStatus,transDate) values (" + sqlValue(parsingArray.get(3)) + "," + sqlValue(tis.gettransId()) + ",''," + sqlValue(tis.gettransTo()) + "," + sqlValue(tis.gettransPoints()) + "," + sqlValue(oId) + ",'0'," + sqlValue(tis.gettransDate()) + ")";
                            System.out.println("Transfer In Query---"
                                    + insertTransfer);
                            dbAdapter.selectRecordsFromDBList(insertTransfer,
                                    null);
                        } catch (Exception e) {
                            System.out
                                    .println("Exception In Denim Transfer In Insertion-"
                                            + e);
                        }
                    }
                }

                if (rewardList != null && rewardList.size() != 0
                        && rewardStatus.equalsIgnoreCase("1")) {
                    String delQuery = "delete from dnm_rewards";
                    dbAdapter.selectRecordsFromDBList(delQuery, null);
                    for (RewardGetterSetter rs : rewardList) {
                        try {
                            System.out.println("reward Id-" + rs.getEarnedId());
                            // The outId column is always written as '7' for reward rows.
                            String insertReward = "insert into dnm_rewards(userId,earnedId,earnedPoints,outId,earnedCdate,actionname) values " +
                                    "(" + sqlValue(parsingArray.get(3)) + "," + sqlValue(rs.getEarnedId()) + "," + sqlValue(rs.getEarnedPoints()) + ",'7'," +
                                    sqlValue(rs.getEarnedCdate()) + "," + sqlValue(rs.getActionname()) + ")";
                            System.out.println("Rewards Query---"
                                    + insertReward);
                            dbAdapter.selectRecordsFromDBList(insertReward,
                                    null);
                        } catch (Exception e) {
                            System.out
                                    .println("Exception In Denim Reward Insertion-"
                                            + e);
                        }
                    }
                }

                dbAdapter.close();
                System.out.println("Point Hit Date Saved----" + orderHitDate);
                // Reached whenever a response was parsed, even if no category was updated; an
                // exception earlier in this try skips it, so the stored date does not advance.
                commonObj
                        .saveUrlHitDatesInfo(MyDenimDoller.this,
                                "points_hit_date", orderHitDate);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Catches everything else, e.g. a parser configuration error or a database failure
            // outside the per-row tries.
            Log.e("log_tag", "Error in http connection " + e.toString());

        }

    }

    /**
     * Background sync task. It shows a spinner, then runs parsePoints and the SUM queries off the
     * UI thread, then rebuilds the seven rows. Pull-to-refresh starts a fresh instance each time,
     * since one AsyncTask can execute only once.
     */
    class AsyncSocialData extends AsyncTask<String, String, String> {
        String registerResponse;
        private Activity context;
        /**
         * Created when the task object is constructed; each task instance shows and dismisses its
         * own dialog.
         */
        ProgressDialog mProgressDialog = new ProgressDialog(MyDenimDoller.this);
        String alertMess = "";

        public AsyncSocialData(Activity context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Spinner that a touch outside the dialog does not dismiss.
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(
                    R.string.wait));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println("Inside Denim Dollers Dobackground");

            // Synced first so the sums below include freshly written rows; if the sync fails, the
            // sums reflect the previous local data.
            parsePoints(parsingArray, my_dollars_points_hit_date);

            try {

                // Reopened because parsePoints closed the adapter.
                dbAdapter.createDataBase();
                dbAdapter.openDataBase();

                // SUM over an empty table returns one row with a null value, which the branches
                // below turn into 0.
                String order_sum = "SELECT SUM(orderPoints) from dnm_members_orders";
                select_order = dbAdapter.selectRecordsFromDBList(
                        order_sum, null);
                String orderPoints = select_order.get(0).get(0);
                System.out.println("Select Sum Of Order-----"
                        + select_order);

                if (select_order.size() == 0) {
                    totalOrder = 0;
                } else if (orderPoints != null && !orderPoints.trim().equals("")) {
                    // A non-integer sum such as "12.5" makes parseInt throw. The catch below then
                    // skips every later query, and those totals keep their earlier values.
                    totalOrder = Integer.parseInt(orderPoints);
                } else {
                    totalOrder = 0;
                }

                System.out.println("Total Order---" + totalOrder);


                String redeem_sum = "SELECT SUM(rePoints) from dnm_redeem";
                select_redeem = dbAdapter.selectRecordsFromDBList(
                        redeem_sum, null);
                String redeemPoints = select_redeem.get(0).get(0);
                System.out.println("Select Redeem Sum----"
                        + select_redeem);

                if (select_redeem.size() == 0) {
                    totalRedeem = 0;
                } else if (redeemPoints != null && !redeemPoints.trim().equals("")) {
                    totalRedeem = Integer.parseInt(redeemPoints);
                } else {
                    totalRedeem = 0;
                }

                System.out.println("Total Redeem---" + totalRedeem);

                String referal_sum = "SELECT SUM(refPoint) from denim_referal_frnd";
                select_referal = dbAdapter.selectRecordsFromDBList(
                        referal_sum, null);
                String referralPoints = select_referal.get(0).get(0);
                System.out.println("Select Sum Of Referal----"
                        + select_referal);

                if (select_referal.size() == 0) {
                    totalReferal = 0;
                } else if (referralPoints != null && !referralPoints.trim().equals("")) {
                    totalReferal = Integer.parseInt(referralPoints);
                } else {
                    totalReferal = 0;
                }

                System.out.println("Total Referal---" + totalReferal);

                // Outgoing points only: rows with a non-empty transTo, matching how parsePoints
                // stores outgoing transfers.
                String transferout_sum = "SELECT SUM(transPoints) from dnm_transfer where transTo !=''";
                select_transferOut = dbAdapter
                        .selectRecordsFromDBList(transferout_sum,
                                null);
                String transferOutPoints = select_transferOut.get(0).get(0);
                System.out.println("Select sum Of Trans Out----"
                        + select_transferOut);

                if (select_transferOut.size() == 0) {
                    totalTransOut = 0;
                } else if (transferOutPoints != null && !transferOutPoints.trim().equals("")) {
                    totalTransOut = Integer.parseInt(transferOutPoints);
                } else {
                    totalTransOut = 0;
                }

                System.out.println("Total Trans Out---" + totalTransOut);

                // Incoming points only: rows with a non-empty transFrm.
                String transferin_sum = "SELECT SUM(transPoints) from dnm_transfer where transFrm !=''";
                select_transferIn = dbAdapter.selectRecordsFromDBList(
                        transferin_sum, null);
                String transferInPoints = select_transferIn.get(0).get(0);
                System.out.println("Select Sum Of Trans Out----"
                        + select_transferIn);

                if (select_transferIn.size() == 0) {
                    totalTransIn = 0;
                } else if (transferInPoints != null && !transferInPoints.trim().equals("")) {
                    totalTransIn = Integer.parseInt(transferInPoints);
                } else {
                    totalTransIn = 0;
                }

                System.out.println("Total Trans In---" + totalTransIn);

                String reward_sum = "SELECT SUM(earnedPoints) from dnm_rewards";
                select_rewards = dbAdapter.selectRecordsFromDBList(
                        reward_sum, null);
                String rewardPoints = select_rewards.get(0).get(0);
                System.out.println("Select Sum Of Referal----"
                        + select_rewards);

                if (select_rewards.size() == 0) {
                    totalRewards = 0;
                } else if (rewardPoints != null && !rewardPoints.trim().equals("")) {
                    // Rewards are parsed as float, so a fractional sum such as "5.5" is kept.
                    totalRewards = Float.parseFloat(rewardPoints);
                } else {
                    totalRewards = 0;
                }

                System.out.println("Total Rewards---" + totalRewards);

                // Credits minus debits. For example, orders 100 + referrals 20 + in 10 + rewards
                // 5.5 = 135.5, minus redeem 30 + out 15 = 45, gives 90.5, shown as "90.50".
                totalAvilableDoller = ((totalOrder + totalReferal
                        + totalTransIn + totalRewards) - (totalRedeem + totalTransOut));

                System.out.println("Total Available points-----"
                        + totalAvilableDoller);


                // Latest redeem row for this user, dated as dd-mm-yyyy, with invoice number and
                // points; limit 1 keeps at most one row.
                String getPoints = "select strftime('%d-%m-%Y', reDate) ,reInvoiceNo,rePoints from dnm_redeem where userId=" + sqlValue(parsingArray.get(3)) + " order by reDate desc limit 1";
                select_AmountUsed = dbAdapter.selectRecordsFromDBList(getPoints, null);
                System.out.println("Amount Used--------" + select_AmountUsed.size());


                // Latest transfer row for this user with transStatus 0; parsePoints writes '0' for
                // both directions, so either may match.
                String getTransferPoints = "select strftime('%d-%m-%Y', transDate),transTo,transPoints from dnm_transfer where userId=" + sqlValue(parsingArray.get(3)) + " and transStatus=0 order by transDate desc limit 1";
                select_AmountTransfered = dbAdapter.selectRecordsFromDBList(getTransferPoints, null);
                System.out.println("Amount Transfered-----" + select_AmountTransfered.size());

                // Closed before returning so onPostExecute works only from the in-memory totals.
                dbAdapter.close();

            } catch (Exception e) {
                System.out.println("Exception In Select Query" + e);
            }

            // The result is not read by onPostExecute; the totals travel through the activity
            // fields.
            return null;
        }

        /**
         * After completing background task dismiss the progress dialog and show
         * the loaded totals in the list.
         **/
        @Override
        protected void onPostExecute(String result) {

            // The list is rebuilt only while this task's dialog is still showing, so a dialog
            // dismissed some other way leaves the old rows.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();

                // Ends the pull-to-refresh state and hides the arrow that onRefresh made visible.
                mListView.completeRefreshing();
                refersh_arrow.setVisibility(View.GONE);
                // Rebuilt in the same order as onCreate's placeholders. Available and rewards go
                // through the two-decimal format; the int totals are appended as plain numbers.
                myDenimDollerList.clear();
                mListView.invalidate();
                adapter.notifyDataSetChanged();
                map = new HashMap<String, String>();

                map.put(KEY_ID, KEY_ID);
                map.put(KEY_TITLE, available);
                map.put(KEY_AMT,
                        pointType + form.format(totalAvilableDoller));
                myDenimDollerList.add(map);

                map = new HashMap<String, String>();
                map.put(KEY_ID, KEY_ID);
                map.put(KEY_TITLE,
                        getResources()
                                .getString(R.string.header_total_earned));
                map.put(KEY_AMT, pointType + totalOrder);
                myDenimDollerList.add(map);

                map = new HashMap<String, String>();
                map.put(KEY_ID, KEY_ID);
                map.put(KEY_TITLE,
                        getResources()
                                .getString(R.string.header_total_uesd));
                map.put(KEY_AMT, pointType + totalRedeem);
                myDenimDollerList.add(map);

                map = new HashMap<String, String>();
                map.put(KEY_ID, KEY_ID);
                map.put(KEY_TITLE,
                        getResources()
                                .getString(R.string.header_transfer_in));
                map.put(KEY_AMT, pointType + totalTransIn);
                myDenimDollerList.add(map);

                map = new HashMap<String, String>();
                map.put(KEY_ID, KEY_ID);
                map.put(KEY_TITLE,
                        getResources()
                                .getString(R.string.header_transfer_out));
                map.put(KEY_AMT, pointType + totalTransOut);
                myDenimDollerList.add(map);

                map = new HashMap<String, String>();
                map.put(KEY_ID, KEY_ID);
                map.put(KEY_TITLE,
                        getResources()
                                .getString(R.string.header_referrals));
                map.put(KEY_AMT, pointType + totalReferal);
                myDenimDollerList.add(map);

                map = new HashMap<String, String>();
                map.put(KEY_ID, KEY_ID);
                map.put(KEY_TITLE,
                        getResources()
                                .getString(R.string.header_rewards));
                map.put(KEY_AMT, pointType + form.format(totalRewards));
                myDenimDollerList.add(map);
                // A new adapter is set each run instead of reusing the one from onCreate.
                adapter = new MyDenimDollerAdapter(MyDenimDoller.this,
                        myDenimDollerList);
                mListView.setAdapter(adapter);

                mListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(
                                    AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                                // Rows 0 (available) and 6 (rewards) do nothing. Rows 1 to 5 open
                                // SectionListExampleActivity with the row's title, amount,
                                // position and the raw point-type flag from parsingArray index 2.
                                if (position == 0 || position == 6) {

                                } else {
                                    Intent intent = new Intent(
                                            MyDenimDoller.this,
                                            SectionListExampleActivity.class);

                                    // This local map shadows the field of the same name; it is the
                                    // row that was tapped.
                                    HashMap<String, String> map = myDenimDollerList.get(position);
                                    System.out.println("Item At Position---" + position);
                                    intent.putExtra("title_text", map.get("KEY_TITLE"));
                                    intent.putExtra("doller_text", map.get("KEY_AMT"));
                                    intent.putExtra("position", position);
                                    intent.putExtra("pointType", parsingArray.get(2));
                                    startActivity(intent);

                                }

                            }
                        });

                // Each pull starts a new task with its own dialog; the arrow stays visible until
                // that task's onPostExecute hides it.
                mListView
                        .setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
                            @Override
                            public void onRefresh(
                                    RefreshableListView listView) {
                                // This code executes when swipe down to screen
                                new AsyncSocialData(
                                        MyDenimDoller.this)
                                        .execute("");
                                refersh_arrow.setVisibility(View.VISIBLE);
                            }
                        });
            }
        }
    }

    /**
     * Only the tablet Dashboard button is handled here; other views routed to this listener are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navigation_btn) {
            Intent intent = new Intent(MyDenimDoller.this,
                    Dashboard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        }

    }

    /**
     * Swaps the container's fragment for a placeholder numbered from 1, e.g. drawer position 0
     * gives section 1.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager
                .beginTransaction()
                .replace(R.id.container,
                        PlaceholderFragment.newInstance(position + 1)).commit();
    }

    /**
     * The section number is not used; the title always becomes the label followed by six spaces.
     */
    public void onSectionAttached(int number) {
        mTitle = labelString + "      ";

    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Returns a new instance of this fragment for the given section number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number is stored in the arguments Bundle so it is still there when the
            // framework recreates the fragment.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Fragments need a public no-argument constructor so the framework can re-instantiate
         * them.
         */
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflated with attachToRoot false because the fragment framework adds the returned
            // view to the container itself.
            View rootView = inflater.inflate(R.layout.fragment_main, container,
                    false);
            return rootView;
        }

        @Override
        public void onAttach(Activity activity) {
            // Assumes the host is MyDenimDoller; attaching this fragment to any other activity
            // throws ClassCastException on the cast.
            super.onAttach(activity);
            ((MyDenimDoller) activity).onSectionAttached(getArguments().getInt(
                    ARG_SECTION_NUMBER));
        }
    }

    /**
     * When the drawer is closed, the action bar title is restyled and true is returned. When it is
     * open, or the drawer fragment is null and the call throws, the superclass handles the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            if (!mNavigationDrawerFragment.isDrawerOpen()) {
                // Only show items in the action bar relevant to this screen
                // if the drawer is not showing. Otherwise, let the drawer
                // decide what to show in the action bar.
                restoreActionBar();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("InlinedApi")
    public void restoreActionBar() {
        try {
            // Looks up the platform's action_bar_title view id on Honeycomb and later; 0 means not
            // found, so nothing is changed.
            int titleId = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                titleId = getResources().getIdentifier("action_bar_title", "id",
                        "android");
            } else {
                titleId = 0;
            }

            // Final check for non-zero invalid id
            if (titleId > 0) {
                TextView titleTextView = (TextView) findViewById(titleId);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Assumes the title's parent uses LinearLayout parameters; any other type throws
                // ClassCastException, which the catch prints. The title is stretched to the screen
                // width and centred.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleTextView
                        .getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.width = metrics.widthPixels;
                titleTextView.setLayoutParams(params);
                titleTextView.setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Has the public void method(View) signature that an android:onClick layout attribute
     * requires; it simply finishes the activity.
     */
    public void onClickBack(View view) {
        this.finish();
    }
}
