/*
 * Shows a member's loyalty balance as three list rows: available, used and transferred. onCreate
 * fills the rows with zero amounts and starts AsyncSocialData, which calls parsePoints on a
 * background thread to post to the server, parse the XML reply, and replace the matching local
 * tables. It then sums those tables into a balance that onPostExecute writes back into the rows.
 * The redeem button opens a password dialog whose input AsyncRedeeData posts through
 * postRedeemData; a numeric reply opens ReedemForm. The background methods and the UI callbacks
 * share state through instance fields: totals, row query results, password, reCode and
 * redeemResponse.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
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
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Screen activity and its own click listener: onClick serves both the redeem button and the
 * tablet-only Dashboard button. As the drawer callback it swaps a PlaceholderFragment into the
 * container whenever a drawer item is picked.
 */
public class MyRedeem extends Activity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks {
/**
 * Set in onCreate from MyApplication.isTablet; when true, the Dashboard navigation button is shown
 * and wired to onClick.
 */
boolean isTab;
TextView text_title,doller_amt;
DBAdapter dbAdapter;
Button right_btn;
/**
 * pointType is the amount prefix ("" or "$ "), and available, used and transfer are the three row
 * titles; all are fixed in onCreate from parsingArray index 2. usedAmt and transAmt are filled by
 * AsyncSocialData's background step and read in its onPostExecute. password and reCode are
 * captured by the dialog and read by postRedeemData.
 */
String fbUSERID,reCode,points_hit_date,redeemResponse,available,used,transfer,usedAmt,usedAmtVal,transAmt,transferAmtVal,pointType;
ImageView refersh_arrow;
private RefreshableListView mListView;
ListView listView;
DrawerLayout mDrawerLayout;
/**
 * Handler from the latest parse; its lists are read through getters, while status flags and the
 * order date are read from static fields of PointsHandler after parsing ends.
 */
PointsHandler pointXMLHandler;


/**
 * These five lists hold the latest parsed server records, one per record kind; they stay null
 * until parsePoints has parsed a reply.
 */
ArrayList<OrderGetterSetter> orderList=null;
ArrayList<ReferralGetterSetter> referralList=null;
ArrayList<RedeemGetterSetter> redeemList=null;
ArrayList<TransferOutGetterSetter> transOutList=null;
ArrayList<TransferInGetterSetter> transInList=null;

/**
 * Results of the SUM queries in AsyncSocialData; each holds one row, and element [0][0] is the sum
 * as text.
 */
public ArrayList<ArrayList<String>> select_order;
public ArrayList<ArrayList<String>> select_redeem;
public ArrayList<ArrayList<String>> select_referal;
public ArrayList<ArrayList<String>> select_transferOut;
public ArrayList<ArrayList<String>> select_transferIn;
public ArrayList<ArrayList<String>> select_rewards;

/**
 * Latest redeem row and latest outgoing transfer row, with columns date, invoice or recipient, and
 * amount. They are kept after the task ends so the row click listener can build the detail extras
 * from them.
 */
public ArrayList<ArrayList<String>> select_AmountUsed;
public ArrayList<ArrayList<String>> select_AmountTransfered;
/**
 * Template colours from CommonUtilities; row 0 gives gradient colours at indices 0 and 1, text
 * colour at 2, list background at 3, and the values copied into title_hex and title_value_hex at 4
 * and 5.
 */
public ArrayList<ArrayList<String>> templateData;

/**
 * Keys of each row map read by MyRedeemAdapter; KEY_ID always holds its own name and KEY_DATE is
 * always empty here.
 */
static final String KEY_ID = "KEY_ID";
static final String KEY_TITLE = "KEY_TITLE";
static final String KEY_AMT = "KEY_AMT";
static final String KEY_DATE = "KEY_DATE";

CommonUtilities commonObj=new CommonUtilities();
/**
 * Index 0 is sent as oId, index 1 as emailAddress and index 2 as password in requests. Index 2 is
 * also compared with "1" to choose point or dollar wording, and index 3 is stored as userId in
 * every inserted row.
 */
ArrayList<String> parsingArray=new ArrayList<>();
/**
 * Totals from the SUM queries; totalRewards is a float, so the balance combining them in
 * AsyncSocialData is a float too.
 */
float totalRewards=0;
float totalAvilableDoller=0;
int totalOrder=0,totalRedeem=0,totalReferal=0,totalTransOut=0,totalTransIn=0;
/**
 * Reassigned to a new HashMap before each row is built, so the three rows in myDenimDollerList
 * never share one map.
 */
private HashMap<String, String> map;
AlertDialogManager alert=new AlertDialogManager();
/**
 * Gets three entries each time a row is clicked and is passed to RedeemDetail; onPause clears it,
 * so the next click starts from an empty list.
 */
ArrayList<String> redeemDetail=new ArrayList<>();
String password,labelString;
static String title_hex,title_value_hex;
/**
 * Backing list of the adapter, always rebuilt as three rows in the order available, used,
 * transfer; onItemClick positions 1 and 2 depend on this order.
 */
ArrayList<HashMap<String, String>> myDenimDollerList=new ArrayList<>();

MyRedeemAdapter adapter;
Context mContext = this;
/**
 * Both are copied from static fields when the activity object is created. tempId "7" is one half
 * of the drawer condition in onCreate and headerSettings, and oId is written as outId into order,
 * redeem and transfer rows.
 */
public String tempId = Login.tempId;
private String oId = CommonUtilities.outletId;

RelativeLayout toolbar,subheader;


public MyApplication getApp() {
    return (MyApplication) this.getApplication();
}

    /**
     * Order matters here: views are looked up before template colours are applied, placeholder
     * rows are shown before the network task starts, and headerSettings runs last, so it decides
     * the final back button setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myredeem);

        // Precondition: the launching Intent carries extras; the "label" extra becomes the header
        // text and also the drawer title source through onSectionAttached.
        labelString = getIntent().getExtras().getString("label");

        // The back image closes the screen unless the caller passed from=NavigationDrawerFragment,
        // in which case it is hidden. headerSettings later sets its visibility and listener again.
        if (getIntent() == null || getIntent().getStringExtra("from") == null ||
                !getIntent().getStringExtra("from").equals("NavigationDrawerFragment")) {
            findViewById(R.id.img_back_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } else {
            findViewById(R.id.img_back_button).setVisibility(View.GONE);
        }

        // Lookup failures inside this block are printed and onCreate goes on to the steps below.
        try{
            label = (TextView)findViewById(R.id.label);
            tvBack = (TextView)findViewById(R.id.tvBack);
            subheader = (RelativeLayout) findViewById(R.id.subheader);
            label.setVisibility(View.GONE);
            mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);

            try {

                mTitle = getIntent().getStringExtra("label");

            } catch (Exception e) {
                e.printStackTrace();
            }
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

            // The drawer stays usable only when tempId is "7" and the caller did not pass
            // class=HomeScreen. Otherwise it is locked closed, the label is shown and the window
            // goes fullscreen. headerSettings tests the same condition.
            if(tempId.equalsIgnoreCase("7") && (getIntent().getStringExtra("class")==null || !getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen")) ){

            }else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                label.setVisibility(View.VISIBLE);
                // Below API 16 fullscreen is set with a window flag; from API 16 it is set through
                // the decor view's system UI visibility.
                if(Build.VERSION.SDK_INT < 16){
                    getWindow().setFlags(WindowManager.LayoutParams.
                            FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                } else{
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
        }catch (Exception e){
            System.out.println("Exception in ChangePassword"+e);

        }
        isTab=getApp().isTablet(mContext);
        System.out.println("Devive Info ---"+isTab);

        dbAdapter= DBAdapter.getDBAdapterInstance(this);

        parsingArray=commonObj.getParsingArray(MyRedeem.this);
        templateData=commonObj.getTemplateColorArray(MyRedeem.this);
        title_hex=templateData.get(0).get(4);
        title_value_hex=templateData.get(0).get(5);

        fbUSERID=commonObj.getFBUserId(MyRedeem.this);

        // Header gradient uses colour 0 followed by colour 1 twice, with SetTransparency(10)
        // applied to the drawable.
        subheader.setBackgroundDrawable(new GridentHeaderBg(new int[] { Color.parseColor(templateData.get(0).get(0)),Color.parseColor(templateData.get(0).get(1)),
                Color.parseColor(templateData.get(0).get(1)) }, 0).SetTransparency(10));

        label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
        tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));

        // Date of the last points sync, saved by parsePoints after a successful parse, and sent as
        // ldate in the next request.
        points_hit_date=commonObj.getUrlHitDatesInfo(MyRedeem.this, "points_hit_date");

        label.setText(labelString);

        refersh_arrow=(ImageView)findViewById(R.id.refersh_arrow);
        mListView = (RefreshableListView) findViewById(R.id.mydenimdollerlist);
        mListView.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));

        right_btn=(Button)findViewById(R.id.right_btn);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setBackgroundResource(R.drawable.reedembtn_backgrnd);
        right_btn.setText(getResources().getString(R.string.redeem));
        right_btn.setTextSize(15);
        right_btn.setOnClickListener(this);


        Button navigation_btn=(Button)findViewById(R.id.navigation_btn);
        if(isTab){
            navigation_btn.setVisibility(View.VISIBLE);
            navigation_btn.setText("Dashboard");
            navigation_btn.setOnClickListener(this);
        }

        // "1" selects points wording with no prefix; any other value uses dollar wording with a "$
        // " prefix, so a placeholder amount reads "$ 0".
        if(parsingArray.get(2).equals("1")){
            pointType="";
            available="Available Points";
            used="Points Used";
            transfer="Point Transfer";

        }else{
            pointType="$"+" ";
            available="Available Dollars";
            used="Amount used";
            transfer="Amount Transfer";

        }

        // Placeholder rows with amount 0 let the list render before the sync finishes;
        // onPostExecute replaces them with real figures.
        map = new HashMap<String, String>();
        map.put(KEY_ID, KEY_ID);
        map.put(KEY_TITLE, available);
        map.put(KEY_AMT, pointType + "0");
        map.put(KEY_DATE, "");
        myDenimDollerList.add(map);

        map = new HashMap<String, String>();
        map.put(KEY_ID, KEY_ID);
        map.put(KEY_TITLE, used);
        map.put(KEY_AMT, pointType + "0");
        map.put(KEY_DATE, "");
        myDenimDollerList.add(map);

        map = new HashMap<String, String>();
        map.put(KEY_ID, KEY_ID);
        map.put(KEY_TITLE, transfer);
        map.put(KEY_AMT, pointType + "0");
        map.put(KEY_DATE, "");
        myDenimDollerList.add(map);

        // The adapter receives parsingArray index 2, the same value that chose the wording above.
        adapter = new MyRedeemAdapter(MyRedeem.this, myDenimDollerList,parsingArray.get(2));
        mListView.setAdapter(adapter);

        headerSettings();
        // The first sync runs as soon as the screen is built; its onPostExecute also registers the
        // row click and pull-to-refresh listeners.
        new AsyncSocialData(MyRedeem.this).execute("");

    }

    private TextView tvBack;
    /**
     * Chooses between two back controls on the drawer condition also used in onCreate: a drawer
     * icon that opens the drawer, or a text control that finishes the activity.
     */
    private void headerSettings() {
        subheader.setVisibility(View.VISIBLE);

        ImageView backBtn = (ImageView) findViewById(R.id.img_back_button);


        try {

            // The backButtonLabel extra fills the title next to the back control; lookup or colour
            // errors are printed and do not stop the method.
            TextView backTitle = (TextView)findViewById(R.id.tvBackTitle);

            backTitle.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            backTitle.setText(getIntent().getStringExtra("backButtonLabel"));

        }catch (Exception e){

            e.printStackTrace();
        }


        if(tempId.equalsIgnoreCase("7") && (getIntent().getStringExtra("class")==null || !getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen")) ){
            backBtn.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.GONE);
            // An empty MENU_IMAGE_URL preference falls back to the bundled drawer icon; otherwise
            // Glide loads that image into the button.
            if(Prefs.getInstance().getString(MyRedeem.this,"MENU_IMAGE_URL","").isEmpty()){
                backBtn.setImageDrawable(getResources().getDrawable(R.drawable.drawer));
            }else {
                Glide.with(MyRedeem.this).load(Prefs.getInstance().getString(MyRedeem.this, "MENU_IMAGE_URL", "")).into(backBtn);
            }


            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            });

        }else {
            backBtn.setVisibility(View.GONE);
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
     * Runs on AsyncSocialData's background thread and blocks on the network. It posts a points
     * request, parses the XML reply with PointsHandler, replaces each local table whose list
     * arrived with status "1", then stores the order date as the next ldate. Any failure is
     * logged, and the tables and stored date stay as they were from that point on.
     */
    public void parsePoints(ArrayList<String> values, String points_hit_date){
        System.out.println("Inside Info Special Deal Block Date"+points_hit_date);
        try{
            HttpClient httpclient;
            httpclient=new DefaultHttpClient();
            HttpPost httppost= new HttpPost("https://backend.example/xml.php?");

            // The capacity 5 is only a starting size; either branch adds four or five pairs.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
            // When fbUSERID is not "0" the member is identified by fbid; for "0" the request
            // carries emailAddress and password from parsingArray instead.
            if(!fbUSERID.equals("0")){
                    nameValuePairs.add(new BasicNameValuePair("action", "points"));

                    // With IS_GROUP_OF_APP_REQUIRED set, ldate is sent as "0" instead of the
                    // stored sync date.
                    if (Prefs.getInstance().getBoolean(MyRedeem.this,"IS_GROUP_OF_APP_REQUIRED",false)) {
                        points_hit_date="0";
                    }
                    nameValuePairs.add(new BasicNameValuePair("ldate", points_hit_date));

                    nameValuePairs.add(new BasicNameValuePair("oId", values.get(0)));
                    nameValuePairs.add(new BasicNameValuePair("fbid", fbUSERID));
                }else{
                    nameValuePairs.add(new BasicNameValuePair("action", "points"));

                    if (Prefs.getInstance().getBoolean(MyRedeem.this,"IS_GROUP_OF_APP_REQUIRED",false)) {
                        points_hit_date="0";
                    }
                    nameValuePairs.add(new BasicNameValuePair("ldate", points_hit_date));

                    nameValuePairs.add(new BasicNameValuePair("oId", values.get(0)));
                    nameValuePairs.add(new BasicNameValuePair("emailAddress", values.get(1)));
                    nameValuePairs.add(new BasicNameValuePair("password", values.get(2)));
                }
                try {
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                try{
                    ResponseHandler<String> responseHandler=new BasicResponseHandler();
                    // BasicResponseHandler returns the body as a string and throws
                    // HttpResponseException, a ClientProtocolException, for status codes of 300 or
                    // more. Such a throw skips all parsing and table updates.
                    final String response = httpclient.execute(httppost, responseHandler);
                    Log.d("Http Response:", response.toString());


                    SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
                    SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
                    XMLReader myXMLReader = mySAXParser.getXMLReader();
                    // The handler collects order, redeem, referral and transfer records while the
                    // SAX reader walks the reply.
                    pointXMLHandler = new PointsHandler();
                    myXMLReader.setContentHandler(pointXMLHandler); // request handler for parsing

                    InputSource myInputSource = new InputSource(new StringReader(response));
                    myXMLReader.parse(myInputSource);

                    //Order
                    orderList = pointXMLHandler.getOrderList();
                    // Update statuses are static fields set during parsing; a table is replaced
                    // only when its list is non-null, non-empty and its status is "1". The order
                    // date read here is saved as the next ldate.
                    String orderstatus=PointsHandler.orderUpdateStatus;
                    String orderDate=PointsHandler.orderDateTime;

                    //Redeem
                    redeemList =pointXMLHandler.getRedeemList();
                    String redeemstatus=PointsHandler.redeemUpdateStatus;

                    //Referral
                    referralList = pointXMLHandler.getReferralList();
                    String referralstatus=PointsHandler.referralUpdateStatus;


                    //TransferOut
                    transOutList = pointXMLHandler.getTransferOutList();
                    String transOutStatus=PointsHandler.transOutUpdateStatus;

                    //TransferIn
                    transInList = pointXMLHandler.getTransferInList();
                    String transInStatus=PointsHandler.transInUpdateStatus;


                    // The database is created if needed and opened before writing, and closed
                    // after all five sections; an exception in between skips the close.
                    dbAdapter.createDataBase();
                    dbAdapter.openDataBase();

                    // Each section below follows one rule: delete the table's rows, then insert
                    // one row per record. A failing insert is printed and skipped, so the table
                    // can end up with fewer rows than the list.
                    if ((orderList != null) && (orderList.size() !=0) && (orderstatus.equalsIgnoreCase("1"))) {
                        dbAdapter.selectRecordsFromDBList("delete from dnm_members_orders", null);
                        for(int i=0;i<orderList.size();i++){
                        try{


                            // Each order row gets parsingArray index 3 as userId and oId as outId;
                            // the other columns come from the parsed order.
                            String order_formulae="insert into dnm_members_orders(orderInvoiceNo,orderId,orderPrice,orderPoints,userId,outId,orderDate) values ('"+orderList.get(i).getInvoiceNo()+"','"+orderList.get(i).getOrder()+"','"+orderList.get(i).getAmount()+"',"+
                                    "'"+orderList.get(i).getPoints()+"','"+parsingArray.get(3)+"','"+oId+"','"+orderList.get(i).getDate()+"')";

                            dbAdapter.selectRecordsFromDBList(order_formulae, null);


                        }catch (Exception e){
                            System.out.println("Exception In Deal Insertion-"+e);
                        }
                        }

                    }
                    if ((redeemList != null) && (redeemList.size() !=0) &&  (redeemstatus.equalsIgnoreCase("1"))  ) {
                        dbAdapter.selectRecordsFromDBList("delete from dnm_redeem", null);
                        for(int i=0;i<redeemList.size();i++){
                            try {

                                // Redeem rows have no order link, so orderId is stored as '0'.
                                String redeemQry="insert into dnm_redeem(reInvoiceNo,reId,rePoints,orderId,outId,userId,reDate) values ("+"'"+redeemList.get(i).getInvoiceNo()+"','"+redeemList.get(i).getreId()+"','"+redeemList.get(i).getrePoints()+"',"+
                                        "'0','"+oId+"','"+parsingArray.get(3)+"','"+redeemList.get(i).getreCdate()+"')";
                                dbAdapter.selectRecordsFromDBList(redeemQry, null);

                            }catch (Exception e){
                                System.out.println("Exception In Deal Insertion-"+e);
                            }
                        }

                    }
                    if ((referralList != null) && (referralList.size() !=0) && (referralstatus.equalsIgnoreCase("1")) ){
                        dbAdapter.selectRecordsFromDBList("delete from denim_referal_frnd", null);
                        for(int i=0;i<referralList.size();i++){
                            try {

                                // Unlike the other tables, the referral row takes outId from the
                                // parsed referral record rather than from oId.
                                String refQry="insert into denim_referal_frnd(refFrndName,refId,refFrndEid,userId,outId,refPoint,refDate) values ("+"'"+referralList.get(i).getrefFrnd()+"','"+referralList.get(i).getrefId()+"','"+referralList.get(i).getrefFrndEid()+"',"+
                                        "'"+parsingArray.get(3)+"','"+referralList.get(i).getoutId()+"','"+referralList.get(i).getPoints()+"','"+referralList.get(i).getrefDate()+"')";

                                dbAdapter.selectRecordsFromDBList(refQry, null);

                            }catch (Exception e){
                                System.out.println("Exception In Deal Insertion-"+e);
                            }

                        }

                    }
                    if ((transOutList != null) && (transOutList.size() !=0) && (transOutStatus.equalsIgnoreCase("1"))  ){
                        // dnm_transfer holds both directions. Outgoing rows have a non-empty
                        // transTo and incoming rows a non-empty transFrm, so each delete clears
                        // only its own direction.
                        dbAdapter.selectRecordsFromDBList("delete from dnm_transfer where transTo !=''", null);

                        for(int i=0;i<transOutList.size();i++){
                            try {

                                // The transfer-out record's gettransFrm value is written into
                                // transTo and transFrm is left empty, which marks the row as
                                // outgoing for the SUM and latest-transfer queries. transStatus is
                                // always '0'.
                                String transOutQry= "insert into dnm_transfer(userId,transId,transTo,transFrm,transPoints,outId,transStatus,transDate) values ("+"'"+parsingArray.get(3)+"','"+transOutList.get(i).gettransId()+"','"+transOutList.get(i).gettransFrm()+"',"+
                                        "'','"+transOutList.get(i).gettransPoints()+"','"+oId+"','0','"+transOutList.get(i).gettransDate()+"')";

                                dbAdapter.selectRecordsFromDBList(transOutQry, null);

                            }catch (Exception e){
                                System.out.println("Exception Out Deal Insertion-"+e);
                            }
                        }

                    }
                    if ((transInList != null) && (transInList.size() !=0) && (transInStatus.equalsIgnoreCase("1"))  ){
                        dbAdapter.selectRecordsFromDBList("delete from dnm_transfer where transFrm !=''", null);
                        for(int i=0;i<transInList.size();i++){
                            try{

                                // Incoming rows leave transTo empty and put gettransTo into
                                // transFrm, which marks the row as incoming; transStatus is '0'
                                // here as well.
                                String transInQry="insert into dnm_transfer(userId,transId,transTo,transFrm,transPoints,outId,transStatus,transDate) values ('"+parsingArray.get(3)+"','"+transInList.get(i).gettransId()+"','',"+
                                        "'"+transInList.get(i).gettransTo()+"','"+transInList.get(i).gettransPoints()+"','"+oId+"','0','"+transInList.get(i).gettransDate()+"')";

                                dbAdapter.selectRecordsFromDBList(transInQry, null);


                            }catch (Exception e){
                                System.out.println("Exception In Deal Insertion-"+e);
                            }
                        }


                    }
                    dbAdapter.close();
                    // This is reached only when the request, parse and inserts ran without
                    // throwing out of this block; the next sync then asks with this order date.
                    commonObj.saveUrlHitDatesInfo(MyRedeem.this, "points_hit_date",orderDate);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }catch(Exception e) {
                Log.e("log_tag", "Error in http connection "+e.toString());
            }

    }

    @Override
    public void onClick(View v) {

        // Both checks run on every click, but a view has one id, so at most one branch acts.
        if(v.getId()==R.id.right_btn){
            showRedeemDialog();

        }
        if(v.getId()==R.id.navigation_btn){
            Intent navigationIntent=new Intent(MyRedeem.this,Dashboard.class);
            // CLEAR_TOP brings back an existing Dashboard by dropping activities above it, and
            // NO_HISTORY keeps the new Dashboard out of the back stack once the user leaves it.
            navigationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            navigationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            startActivity(navigationIntent);

        }

    }

    /**
     * Builds the redeem prompt: a masked password field always, plus a masked redeem code field
     * and a different title when IS_GROUP_OF_APP_REQUIRED is set.
     */
    void showRedeemDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        input.setHint("Password");
        layout.addView(input);

        alert.setTitle(getResources().getString(R.string.pleaseenterpwd));

        // Created even when not added to the layout, so the OK handler can read reCode in either
        // mode; it is an empty string when hidden.
        final EditText redeemCode = new EditText(this);
        if (Prefs.getInstance().getBoolean(MyRedeem.this,"IS_GROUP_OF_APP_REQUIRED",false)) {

            // Set an EditText view to get user input
            redeemCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            redeemCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
            redeemCode.setHint("Redeem Code");
            layout.addView(redeemCode);
            alert.setTitle("Please enter pass / Redeem code");
        }

        // OK reads both fields into instance fields before starting AsyncRedeeData, which reads
        // them later on its background thread. An empty password shows an alert; in group mode an
        // empty redeem code shows a toast and nothing is posted.
        alert.setPositiveButton(getResources().getString(R.string.com_facebook_dialogloginactivity_ok_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                password=input.getText().toString();
                reCode=redeemCode.getText().toString();

                if(password.length()!=0){
                    if (Prefs.getInstance().getBoolean(MyRedeem.this,"IS_GROUP_OF_APP_REQUIRED",false)) {

                        if(!reCode.isEmpty())
                            new AsyncRedeeData(MyRedeem.this).execute("Redeem");
                        else Toast.makeText(MyRedeem.this, "please enter redeem code", Toast.LENGTH_SHORT).show();

                    }else {
                        new AsyncRedeeData(MyRedeem.this).execute("Redeem");
                    }

                }else{

                    AlertDialogManager.showAlertDialog(MyRedeem.this, "", "Please enter password", false);

                }

            }
        });

        alert.setNegativeButton(getResources().getString(R.string.com_facebook_loginview_cancel_action), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.setView(layout);
        alert.create().show();

    }

    /**
     * Posts action=redeem with the login fields from values indices 0 to 2, rePwd, and redeemcode
     * in group mode. The body goes into redeemResponse for AsyncRedeeData.onPostExecute to read.
     */
    protected void postRedeemData(ArrayList<String> values,String password){
        System.out.println("Inside Redeem Post");
        // Reset first, so any failed request leaves null, which onPostExecute reports as
        // "Something went wrong".
        redeemResponse = null;
        try{
            HttpClient httpclient;
            httpclient=new DefaultHttpClient();
            HttpPost httppost= new HttpPost("https://backend.example/xml.php?");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("action", "redeem"));
            nameValuePairs.add(new BasicNameValuePair("oId", values.get(0)));
            nameValuePairs.add(new BasicNameValuePair("emailAddress", values.get(1)));
            nameValuePairs.add(new BasicNameValuePair("password", values.get(2)));
            nameValuePairs.add(new BasicNameValuePair("rePwd", password));

            if (Prefs.getInstance().getBoolean(MyRedeem.this,"IS_GROUP_OF_APP_REQUIRED",false)) {


                nameValuePairs.add(new BasicNameValuePair("redeemcode", reCode));

            }

            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            } catch (UnsupportedEncodingException e1) {
                System.out.println("Unsupporyed Exception"+e1);
                e1.printStackTrace();
            }
            try{
                ResponseHandler<String> responseHandler=new BasicResponseHandler();
                redeemResponse = httpclient.execute(httppost, responseHandler);
                System.out.println("Redeem Response----"+redeemResponse.toString());

            }catch(ClientProtocolException e3){
                System.out.println("ClientProtocolException"+e3);
                e3.printStackTrace();
            } catch (IOException e) {
                System.out.println("IOException"+e);
                e.printStackTrace();
            }

        }catch(Exception e2){
            System.out.println("Exception in Posting Login data"+e2);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        redeemDetail.clear();
    }


    /**
     * Runs postRedeemData off the UI thread behind a spinner, then turns redeemResponse into an
     * alert or a move to ReedemForm.
     */
    class AsyncRedeeData extends AsyncTask<String, String, String> {
        ProgressDialog mProgressDialog = new ProgressDialog(MyRedeem.this);
        private Activity context;
        public AsyncRedeeData(Activity context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.wait));
            mProgressDialog.show();


        }

        @Override
        protected String doInBackground(String... aurl) {
            System.out.println("Inside Do Background");

            // Sends the password captured by the dialog along with parsingArray; the result comes
            // back through the redeemResponse field rather than the return value.
            postRedeemData(parsingArray,password);

            return null;
        }
        @Override
        protected void onPostExecute(String unused) {
            // The reply is acted on only while the progress dialog is still showing; otherwise it
            // is ignored.
            if(mProgressDialog.isShowing()){
                mProgressDialog.dismiss();

                // "invalid" in any case means a wrong password; null or anything that is not all
                // digits is a generic failure. A digit string such as "1234" is parsed to 1234 and
                // passed to ReedemForm as redeemoid.
                if("invalid".equalsIgnoreCase(redeemResponse)){

                    alert.showAlertDialog(MyRedeem.this, "", "Password is not correct", false);

                }else if(redeemResponse == null || !redeemResponse.matches("\\d+")){

                    alert.showAlertDialog(MyRedeem.this, "", "Something went wrong", false);

                }else{
                    Intent i=new Intent(MyRedeem.this,ReedemForm.class);
                    i.putExtra("redeemoid",Integer.parseInt(redeemResponse));
                    startActivity(i);

                }

            }
        }
    }
    /**
     * Both branches call onBackPressed, so the back key acts the same on tablets and phones and
     * the event is reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        { if(isTab)
        {System.out.println("Dnt Go Back from Settings");
            onBackPressed();

        }else{
            onBackPressed();

        }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Pull-and-refresh sync: parsePoints refreshes the tables, then SUM and latest-row queries
     * fill the totals and row fields, and onPostExecute rebuilds the list and wires its listeners.
     */
    class AsyncSocialData extends AsyncTask<String, String, String> {
        ProgressDialog mProgressDialog = new ProgressDialog(MyRedeem.this);
        String registerResponse,alertMess = "";


        private Activity context;
        public AsyncSocialData(Activity context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.wait));
            mProgressDialog.show();




        }

        @Override
        protected String doInBackground(String... aurl) {
            System.out.println("Inside Special Deals Dobackground");
            // The sync runs first so the sums below read freshly replaced tables; if it fails, the
            // sums use whatever the tables already held.
            parsePoints(parsingArray,points_hit_date);

            try{
                dbAdapter.createDataBase();
                dbAdapter.openDataBase();

                // SUM over an empty table yields NULL, which the null or blank branch turns into
                // 0; a non-blank sum is parsed as an int.
                select_order= dbAdapter.selectRecordsFromDBList("SELECT SUM(orderPoints) from dnm_members_orders", null);
                String orderTemp=select_order.get(0).get(0);

                if(select_order.size()==0){
                    totalOrder=0;
                }else if(orderTemp!=null && !orderTemp.trim().equals("")){
                    totalOrder=Integer.parseInt(orderTemp);
                }else{
                    totalOrder=0;
                }

                select_redeem= dbAdapter.selectRecordsFromDBList("SELECT SUM(rePoints) from dnm_redeem", null);
                String redeemTemp=select_redeem.get(0).get(0);
                if(select_redeem.size()==0){
                    totalRedeem=0;
                }else if(redeemTemp!=null && !redeemTemp.trim().equals("")){
                    totalRedeem=Integer.parseInt(redeemTemp);
                }else{
                    totalRedeem=0;
                }
                select_referal= dbAdapter.selectRecordsFromDBList("SELECT SUM(refPoint) from denim_referal_frnd", null);
                String referalTemp=select_referal.get(0).get(0);

                if(select_referal.size()==0){
                    totalReferal=0;
                }else if(referalTemp!=null && !referalTemp.trim().equals("")){
                    totalReferal=Integer.parseInt(referalTemp);
                }else{
                    totalReferal=0;
                }

                select_transferOut= dbAdapter.selectRecordsFromDBList("SELECT SUM(transPoints) from dnm_transfer where transTo !=''", null);
                String transOutTemp=select_transferOut.get(0).get(0);
                if(select_transferOut.size()==0){
                    totalTransOut=0;
                }else if(transOutTemp!=null && !transOutTemp.trim().equals("")){
                    totalTransOut=Integer.parseInt(transOutTemp);
                }else{
                    totalTransOut=0;
                }

                select_transferIn= dbAdapter.selectRecordsFromDBList("SELECT SUM(transPoints) from dnm_transfer where transFrm !=''", null);
                String transInTemp=select_transferIn.get(0).get(0);
                if(select_transferIn.size()==0){
                    totalTransIn=0;
                }else if(transInTemp!=null && !transInTemp.trim().equals("")){
                    totalTransIn=Integer.parseInt(transInTemp);
                }else{
                    totalTransIn=0;
                }

                // Rewards are summed from dnm_rewards, a table this class only reads, and parsed
                // as a float.
                select_rewards= dbAdapter.selectRecordsFromDBList("SELECT SUM(earnedPoints) from dnm_rewards", null);
                String rewardTemp=select_rewards.get(0).get(0);
                if(select_rewards.size()==0){
                    totalRewards=0;
                }else if(rewardTemp!=null && !rewardTemp.trim().equals("")){
                    totalRewards=Float.parseFloat(rewardTemp);
                }else{
                    totalRewards=0;
                }

                // Balance = earned minus spent. For example, orders 120, referrals 20, transfers
                // in 10 and rewards 5.5 give 155.5; redeemed 50 and transfers out 30 give 80; the
                // balance is 75.5.
                totalAvilableDoller=(totalOrder +totalReferal+totalTransIn+totalRewards)- (totalRedeem+totalTransOut);


                // Newest redeem for this user by reId, with the date cut to year-month-day; its
                // points become the "used" amount and its three columns feed the detail screen.
                String usedQry="select strftime('%Y-%m-%d', reDate) ,reInvoiceNo,rePoints from dnm_redeem where userId='"+parsingArray.get(3)+"' order by reId desc limit 1";
                select_AmountUsed = dbAdapter.selectRecordsFromDBList(usedQry, null);

                // Newest outgoing transfer with transStatus 0 for this user, ordered by transDate;
                // rows inserted by parsePoints always carry status '0'.
                String transferQry="select strftime('%Y-%m-%d', transDate),transTo,transPoints from dnm_transfer where userId='"+parsingArray.get(3)+"' and transTo !='' and transStatus=0 order by transDate desc limit 1";
                select_AmountTransfered = dbAdapter.selectRecordsFromDBList(transferQry, null);

                // No matching row, or a blank amount, shows as "0".
                if(select_AmountUsed.size()==0) {
                    usedAmt="0";
                }else {
                    usedAmtVal=select_AmountUsed.get(0).get(2);
                    if (usedAmtVal!=null && !usedAmtVal.trim().equals("")){usedAmt=usedAmtVal;}else{usedAmt="0";}
                }

                if(select_AmountTransfered.size()==0) {
                    transAmt="0";
                }else {
                    transferAmtVal=select_AmountTransfered.get(0).get(2);
                    if (transferAmtVal!=null && !transferAmtVal.trim().equals("")){transAmt=transferAmtVal;}else{transAmt="0";}
                }



                // Only the success path closes the database; an exception skips straight to the
                // print below.
                dbAdapter.close();
            }catch (Exception e){
                System.out.println("Exception In Select Query"+e);
            }


            return null;
        }
        @Override
        protected void onPostExecute(String unused) {
            // Results are applied only while the spinner still shows; the rows are then rebuilt, a
            // new adapter is set, and both listeners are registered again on each run.
            if(mProgressDialog.isShowing()){
                mProgressDialog.dismiss();

                // Hides the arrow shown by onRefresh and ends the pull-to-refresh state of the
                // list.
                refersh_arrow.setVisibility(View.GONE);
                //setting complete refreshing
                mListView.completeRefreshing();
                myDenimDollerList.clear();
                mListView.invalidate();
                adapter.notifyDataSetChanged();
                map = new HashMap<String, String>();
                map.put(KEY_ID, KEY_ID);
                map.put(KEY_TITLE, available);
                // The float balance is joined to the prefix, so 75.5 shows as "$ 75.5", or "75.5"
                // in points mode, and zero as "0.0". The used and transfer rows show the stored
                // text as it is.
                map.put(KEY_AMT, pointType + "" + totalAvilableDoller);
                map.put(KEY_DATE, "");
                myDenimDollerList.add(map);

                map = new HashMap<String, String>();
                map.put(KEY_ID, KEY_ID);
                map.put(KEY_TITLE, used);
                map.put(KEY_AMT, pointType + "" + usedAmt);
                map.put(KEY_DATE, "");
                myDenimDollerList.add(map);

                map = new HashMap<String, String>();
                map.put(KEY_ID, KEY_ID);
                map.put(KEY_TITLE, transfer);
                map.put(KEY_AMT, pointType + "" + transAmt);
                map.put(KEY_DATE, "");
                myDenimDollerList.add(map);

                adapter = new MyRedeemAdapter(MyRedeem.this, myDenimDollerList,parsingArray.get(2));
                mListView.setAdapter(adapter);

                // Position 0 (available) opens nothing. Position 1 sends the latest redeem with
                // the available title as cond, position 2 sends the latest outgoing transfer with
                // the transfer title, and a missing row sends three "0" entries.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //open the detail screen for every row except the first
                        System.out.println("going to click.........");
                        Intent i=new Intent(MyRedeem.this,RedeemDetail.class);
                        String condition="";
                        if(position!=0){
                            if(position==1){
                                if(select_AmountUsed.size()!=0){
                                    // The detail list holds, in order, the date passed through
                                    // CommonUtilities.getDate, the invoice or recipient, and the
                                    // amount.
                                    redeemDetail.add(commonObj.getDate(select_AmountUsed.get(0).get(0)));
                                    redeemDetail.add(select_AmountUsed.get(0).get(1));
                                    redeemDetail.add(select_AmountUsed.get(0).get(2));
                                }else{
                                    redeemDetail.add("0");
                                    redeemDetail.add("0");
                                    redeemDetail.add("0");
                                }
                                condition=available;

                            }else if(position==2){
                                if(select_AmountTransfered.size()!=0){
                                    redeemDetail.add(commonObj.getDate(select_AmountTransfered.get(0).get(0)));
                                    redeemDetail.add(select_AmountTransfered.get(0).get(1));
                                    redeemDetail.add(select_AmountTransfered.get(0).get(2));
                                }else{
                                    redeemDetail.add("0");
                                    redeemDetail.add("0");
                                    redeemDetail.add("0");
                                }
                                condition=transfer;
                            }
                            // RedeemDetail receives the three details, the condition title and the
                            // point mode from parsingArray index 2.
                            i.putExtra("redeemDetails", redeemDetail);
                            i.putExtra("cond",condition);
                            i.putExtra("type",parsingArray.get(2));
                            startActivity(i);
                        }
                    }
                });

             /*Setting the action listener for the refreshing container*/
                mListView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {

                    @Override
                    public void onRefresh(RefreshableListView listView) {

                        // Each pull starts a new AsyncSocialData; its onPostExecute hides this
                        // arrow again and replaces the adapter.
                        refersh_arrow.setVisibility(View.VISIBLE);

                        new AsyncSocialData(MyRedeem.this).execute("");


                    }

                });
            }
        }
    }




    private NavigationDrawerFragment mNavigationDrawerFragment;

    private CharSequence mTitle;

    /**
     * Drawer content fragment: it inflates fragment_main and, once attached, reports its section
     * number back to MyRedeem.
     */
    public static class PlaceholderFragment extends Fragment {


        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The section number travels in the fragment arguments, where the framework keeps it if it
         * recreates the fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The framework recreates fragments through this public no-argument constructor.
         */
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((MyRedeem) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
        }
    }

    TextView label;
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Drawer positions start at 0 while section numbers start at 1, so position 0 becomes
        // section 1.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, PlaceholderFragment.newInstance(position + 1))
                .commit();
    }

    /**
     * The section number is not used; the title always goes back to the label passed in the
     * launching Intent.
     */
    public void onSectionAttached(int number) {
        mTitle = labelString;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is closed the title is centred and true is returned without inflating a
        // menu; when it is open, the default handling runs.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Centres the platform action bar title: its id is looked up by name in the "android" package,
     * and 0 means it was not found, so nothing changes.
     */
    public void restoreActionBar() {

        try {
            int actionBarTitleId=0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                actionBarTitleId = getResources().getIdentifier(
                        "action_bar_title", "id",
                        "android");
            }
            if (actionBarTitleId > 0) {
                TextView title = (TextView) findViewById(actionBarTitleId);
                DisplayMetrics metrics=getResources().getDisplayMetrics();
                // The title's layout params are cast to LinearLayout params and widened to the
                // full screen width in pixels; any failure is printed.
                LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)title.getLayoutParams();
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.width=metrics.widthPixels;
                title.setLayoutParams(lp);
                title.setGravity(Gravity.CENTER);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
