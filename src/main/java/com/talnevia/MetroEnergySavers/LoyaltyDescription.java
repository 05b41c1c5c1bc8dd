/*
 * Shows one loyalty punch card, chosen by the "Id" extra, as a grid of stamp slots, and lets the
 * user add punches or clear a full card. onCreate reads a local punch count and template colors
 * from the database, then asks RetrofitHelper for the card's details. The callback stores the
 * model, builds the views once through init and redraws the grid through loadGrid. Adding punches
 * goes through startQRScanner, either as a QR scan whose text becomes the password or as a
 * quantity dialog followed by a password dialog. Both paths end in AsyncStampData, which posts a
 * form off the main thread and updates rCount or count when the reply is "1". The fields status,
 * number, password, rCount, activeNew and count carry state between these steps, so status and
 * number must be set before the task runs.
 */
package com.talnevia.MetroEnergySavers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnevia.MetroEnergySavers.helper.LoyaltyGridAdapter;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.model.PunchDetailModel;
import com.talnevia.MetroEnergySavers.qrcode.QRCodeScanner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoyaltyDescription extends Activity implements View.OnClickListener
{
    /**
     * Tag used by Log.d when onCreate fails.
     */
    private static String LOG_TAG = "LoyaltyDescription";
    private DBAdapter dbAdapter;
    private TextView label;
    /**
     * id is the programme's cpId from the "Id" extra and goes into the SQL count, the Retrofit
     * request and postStamp. tempId, element 1 of the template info, picks a background drawable
     * in init when template color 9 is empty.
     */
    private String id, fbUSERID, tempId;
    /**
     * Row 0 holds color strings: 0 and 1 feed the header gradient, 2 the header text, 3 and 4 the
     * button colors, and 9 decides between a plain color and a drawable.
     */
    private ArrayList<ArrayList<String>> templateData;
    /**
     * Stays true until the first successful response, so init and the stamp URL assignment run
     * only once.
     */
    private boolean isPageFirstLoad = true;
    /**
     * Punches on the card. It starts as the local count of unused coupons, is replaced by the
     * server's punched value, grows by number after a "redeem" post and drops to 0 after a "punch"
     * post.
     */
    private int rCount;
    private Button right_btn;
    private Button stamp_card;
    private String[] imgArray;
    /**
     * Number of slots on the card, read from getValidno in init; it stays 0 until init runs.
     */
    private int activeNew;
    private GridView gridView;
    private TextView count_text;
    /**
     * Redeemed total shown on count_button, kept as text and raised by one after each cleared
     * card.
     */
    private String count;
    /**
     * Punch quantity sent with the next post: "1" on the QR path, or whatever the user typed in
     * the quantity dialog.
     */
    private String number;
    /**
     * Index 0 is sent as oId, and indices 1 and 2 as emailAddress and password in postStamp.
     * Indices 1 and 2 are also passed to getPunchDetail.
     */
    private ArrayList<String> parsingArray = new ArrayList<>();
    /**
     * Either "redeem" (add punches) or "punch" (clear a full card); it is posted to the server and
     * tells onPostExecute how to update the counts.
     */
    private String status;
    /**
     * QR scan text or typed password, sent as cpassword.
     */
    private String password;
    /**
     * Shared by the initial fetch and AsyncStampData; each new AsyncStampData replaces it with its
     * own dialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Stamp image URLs, assigned from the first successful punch detail response and held
     * statically rather than per instance.
     */
    public static String deSelectUrl,  selectUrl;

    /**
     * Matched in onActivityResult to spot a returning QR scan.
     */
    private static final int QR_SCAN_REQUEST = 1002;
    private PunchDetailModel punchDetailModel;
    private CommonUtilities commonObj = new CommonUtilities();

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty);
        try
        {
            // Without extras, id stays null.
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                this.id = extras.getString("Id");
            }
            // The database must be created and opened before the count queries below.
            dbAdapter = DBAdapter.getDBAdapterInstance(this);
            templateData = commonObj.getTemplateColorArray(this);
            parsingArray = commonObj.getParsingArray(this);
            tempId = commonObj.getTemplateInfo(this).get(1);
            fbUSERID = commonObj.getFBUserId(this);
            ConnectionDetector connection = new ConnectionDetector(this);
            dbAdapter.createDataBase();
            dbAdapter.openDataBase();

            label = (TextView) findViewById(R.id.label);
            TextView tvBack = (TextView) findViewById(R.id.tvBack);
            View img_back_button = findViewById(R.id.img_back_button);
            img_back_button.setVisibility(View.GONE);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.subheader);
            // The header gradient uses template color 0 and then color 1 twice. A malformed color
            // string makes parseColor throw, and the outer catch then skips the rest of setup,
            // including the fetch.
            GridentHeaderBg bgimg = new GridentHeaderBg(new int[]
            { Color.parseColor(templateData.get(0).get(0)),
                    Color.parseColor(templateData.get(0).get(1)),
                    Color.parseColor(templateData.get(0).get(1)) },
                    0);
            layout.setBackgroundDrawable(bgimg.SetTransparency(10));
            label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    LoyaltyDescription.this.finish();
                }
            });
            // Local punch count, the number of unused coupons for this programme. For example,
            // three rows with useStatus=0 give rCount 3, which is sent to the server as "3".
            rCount = 0;
            String countQuery = "SELECT count(*) FROM reedemCoupon WHERE cpId = "
                    + this.id + " and useStatus=0";
            ArrayList<ArrayList<String>> cNtList = dbAdapter
                    .selectRecordsFromDBList(countQuery, null);
            if (cNtList.size() > 0)
            {
                List<String> column = cNtList.get(0);
                if (column != null && column.size() > 0)
                {
                    // getInt turns a missing or non-numeric count into 0.
                    rCount = getInt(column.get(0));
                }
            }
            try{
                // Takes redeemNumber from the first joined row. count stays null if the query
                // returns nothing or throws, because the exception is only printed.
                String query = "select couponProgramme.cpId , couponProgramme.name , redeemcount.redeemNumber from couponProgramme LEFT JOIN redeemcount ON couponProgramme.cpId = redeemcount.cpId";
                ArrayList<ArrayList<String>> redeemData = dbAdapter.selectRecordsFromDBList(query, null);
                if(redeemData != null && !redeemData.isEmpty()){
                    count = redeemData.get(0).get(2);
                }
            }catch (Exception e){e.printStackTrace();}

            // The card details are fetched only when online. Offline, an alert is shown and init
            // never runs, so the buttons and grid keep no listeners.
            if (connection.isConnectingToInternet())
            {

                                // The callback dismisses this spinner, whether the request
                                // succeeds or fails.
                                mProgressDialog = new ProgressDialog(this);
                                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                mProgressDialog.setMessage(getResources().getString(R.string.loading));
                                mProgressDialog.setCanceledOnTouchOutside(false);
                                mProgressDialog.show();
                                System.out.println("test jordan s1 call puchDetailAPI");
                                // Sends the outlet id, parsingArray[1] and [2], the programme id,
                                // the local redeemed count, the local punch count as text and the
                                // action name "punchdetail".
                                RetrofitHelper.getInstance().getPunchDetail(getPunchCardResultCallback, CommonUtilities.outletId, parsingArray.get(1), parsingArray.get(2),
                                        id, count,rCount+"", "punchdetail");

            }
            else
            {
                AlertDialogManager.showAlertDialog(LoyaltyDescription.this,
                        "Internet Connection Error",
                        "Please connect to working Internet connection", false);

            }
        } catch (Exception e)
        {
            Log.d(LOG_TAG,
                    " Exception in LoyaltyDescription : "
                            + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Method to get Int value from String
     */
    private int getInt(String s)
    {

        // Returns 0 for null, blank or non-numeric input, and for values outside the int range,
        // where parseInt throws. For example, " 7 " gives 7 and "abc" gives 0.
        if (s == null)
            return 0;

        s = s.trim();
        if (s.isEmpty())
            return 0;

        try
        {
            return Integer.parseInt(s);
        } catch (NumberFormatException nfe)
        {
            return 0;
        }
    }

    /**
     * Retrofit on Android delivers these callbacks on the main thread, so the views can be touched
     * here directly.
     */
    Callback<PunchDetailModel> getPunchCardResultCallback = new Callback<PunchDetailModel>()
    {
        @Override
        public void onResponse(@NonNull Call<PunchDetailModel> call, @NonNull Response<PunchDetailModel> response) {
            // The spinner is dismissed before the body is checked, so it goes away even when there
            // is no body.
            if (LoyaltyDescription.this.mProgressDialog != null && LoyaltyDescription.this.mProgressDialog.isShowing())
                LoyaltyDescription.this.mProgressDialog.dismiss();

            LoyaltyDescription.this.punchDetailModel = response.body();
            System.out.println("test jordan s2 punchDetailModel "+punchDetailModel);
            // A null body leaves the screen as it is, without init or a grid.
            if ( LoyaltyDescription.this.punchDetailModel == null) {
                return;
            }
            System.out.println("test jordan s2 punchDetailModelcode "+punchDetailModel.getCode());


            // Only code 1 is handled; any other code leaves the screen unchanged.
            if ( LoyaltyDescription.this.punchDetailModel.getCode() == 1) {

                // On the first success init binds the views and reads activeNew; later successes
                // only refresh the counts.
                if (LoyaltyDescription.this.isPageFirstLoad) {
                    LoyaltyDescription.deSelectUrl = punchDetailModel.getImages().getStampDeImageUrl();
                    LoyaltyDescription.selectUrl = punchDetailModel.getImages().getStampImageUrl();
                    init();
                    isPageFirstLoad = false;
                }
                try {
                    // The server's punched value replaces the local count.
                    rCount = getInt(punchDetailModel.getPunched());
                    System.out.println("test jordan s4 rCount "+rCount);
                    count = punchDetailModel.getRedeemed();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // loadGrid depends on the views and activeNew that init set up.
                loadGrid();
                }
        }

        @Override
        public void onFailure(@NonNull Call<PunchDetailModel> call, @NonNull Throwable t) {
            mProgressDialog.dismiss();
        }
    };

    /**
     * Binds the card's views, applies template colors and fills in the model's text. It must run
     * before loadGrid, which uses gridView, count_text, stamp_card, right_btn and activeNew from
     * here.
     */
    private void init()
    {
        try
        {
            LinearLayout top_layout = (LinearLayout) findViewById(R.id.top_layout);
            LinearLayout llRedeemed = (LinearLayout) findViewById(R.id.llRedeemed);
            RelativeLayout bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
            stamp_card = (Button) findViewById(R.id.stamp_card);
            TextView l_desc = (TextView) findViewById(R.id.l_desc);
            TextView l_mess = (TextView) findViewById(R.id.l_mess);
            TextView l_title = (TextView) findViewById(R.id.l_title);
            count_text = (TextView) findViewById(R.id.count_text);
            gridView = (GridView) findViewById(R.id.gridView);
            LinearLayout dash_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);
            right_btn = (Button) findViewById(R.id.right_btn);
            // right_btn clears a full card; onClick makes it act only once rCount reaches
            // activeNew.
            right_btn.setText("Redeem");
            right_btn.setOnClickListener(this);
            // With no template row the method returns here, so colors and texts are not applied
            // and activeNew stays 0.
            if (templateData.size() == 0)
            {
                return;
            }
            List<String> ur_lst = templateData.get(0);
            // btnOneC (color 4) is used for outlines and text, and btnTwoC (color 3) for the stamp
            // button text and the plain background.
            int btnOneC = Color.parseColor(ur_lst.get(4));
            int btnTwoC = Color.parseColor(ur_lst.get(3));
            // When color 9 is empty, tempId "1" to "4" picks a drawable, and any other tempId
            // leaves the background unchanged.
            if (ur_lst.get(9) == null
                    || ur_lst.get(9).isEmpty())
            {
                if (tempId.equals("1"))
                {
                    dash_top_container
                            .setBackgroundResource(R.drawable.bgtempone);

                } else if (tempId.equals("2"))
                {
                    dash_top_container
                            .setBackgroundResource(R.drawable.bg);

                } else if (tempId.equals("3"))
                {
                    dash_top_container
                            .setBackgroundResource(R.drawable.bgtempfive);

                } else if (tempId.equals("4"))
                {
                    dash_top_container
                            .setBackgroundResource(R.drawable.bgtempfour);
                }
            } else
            {
                dash_top_container
                        .setBackgroundColor(btnTwoC);
            }

            // Outline-only rounded frames in btnOneC; see setGridentBGWithRoundRect.
            top_layout.setBackgroundDrawable(setGridentBGWithRoundRect(
                    btnOneC, 10));
            bottom_layout.setPadding(5, 5, 5, 5);
            bottom_layout.setBackgroundDrawable(setGridentBGWithRoundRect(
                    btnOneC, 10));

            // The database is reopened here and closed again in loadGrid. Only the IOException
            // from createDataBase is caught by this method.
            dbAdapter.createDataBase();
            dbAdapter.openDataBase();
            // Three stops of the same color give a solid button fill.
            stamp_card.setBackgroundDrawable(new GridentHeaderBg(new int[]
            { btnOneC, btnOneC, btnOneC }, 10).SetTransparency(0));
            stamp_card.setText(getResources().getString(R.string.punch));
            stamp_card.setTextColor(btnTwoC);
            stamp_card.setOnClickListener(this);
            llRedeemed.setBackgroundDrawable(setGridentBGWithRoundRect(
                    btnOneC, 10));
            label.setText("Punch Card");
            l_desc.setText(punchDetailModel.getDescription());
            l_title.setText(punchDetailModel.getName());
            // Number of grid slots; for example, validno "10" gives ten slots and a non-numeric
            // value gives 0.
            activeNew = getInt(punchDetailModel.getValidno());
            System.out.println("test jordan s3 activeNew "+activeNew);
            l_mess.setText(punchDetailModel.getInstruction());

            l_desc.setTextColor(btnOneC);
            l_mess.setTextColor(btnOneC);
            l_title.setTextColor(btnOneC);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        // status is set before any dialog or scan, because AsyncStampData reads it only later.
        switch (v.getId())
        {
        case R.id.stamp_card:
        {
            // The stamp button acts only while the card still has empty slots.
            if (rCount < activeNew)
            {
                status = "redeem";
                startQRScanner();
            }
        }
        break;
        case R.id.right_btn:
        {
            // Clearing is allowed only on a full card. The non-empty condition goes straight to
            // the password dialog. On success, rCount resets to 0 and count goes up by one, for
            // example from "4" to "5".
            status = "punch";
            if (rCount >= activeNew)
            {
                showStampDialog("Clear Grid");
            }
        }
        break;
        default:
        {
        }
        break;
        }

    }

    private void startQRScanner(){

        // When qrstatus is "1", one punch is added by QR scan. Otherwise the empty condition opens
        // the quantity dialog first.
        if (punchDetailModel.getQrstatus().equals("1")){
            number = "1";

            int quantity = getInt(number);
            // Free slots left. For example, activeNew 10 and rCount 9 leave 1, so one punch fits;
            // rCount 10 leaves 0 and shows the limit alert.
            int remainingQuantity = (activeNew-rCount);
            if(quantity <= remainingQuantity) {

                // Without camera permission the scan starts later from onRequestPermissionsResult,
                // once permission is granted.
                if (!checkPermissionForCamera()) {
                    requestPermissionForCamera();
                } else {
                    Intent qrScanIntent = new Intent(LoyaltyDescription.this, QRCodeScanner.class);
                    startActivityForResult(qrScanIntent, QR_SCAN_REQUEST);
                }
            }else{
                AlertDialogManager.showAlertDialog(LoyaltyDescription.this,
                        "", getResources().getString(R.string.punchesnotexceedlimit), false);
            }

        }else{
            showStampDialog("" );
        }
    }

    /**
     * Redraws the slots from rCount and activeNew and switches the buttons. It runs after each
     * successful fetch and each successful post.
     */
    public void loadGrid()
    {

        try
        {
            count_text.setText(R.string.ld_total_redeemed);
            count_text.setTextColor(Color.BLUE);
            count_text.setTextSize(18);
            final Button count_button = (Button) findViewById(R.id.count_button);
            count_button.setText(count);
            // Closes the database that init opened.
            dbAdapter.close();


                // A fresh array is built on every call, and slots below rCount are "selected". For
                // example, activeNew 5 and rCount 2 give two "selected" slots followed by three
                // "unselected".
                imgArray = new String[activeNew];

            System.out.println("test jordan activeNew "+activeNew);
                for (int j = 0; j < activeNew; j++)
                {
                    imgArray[j] = j < rCount ? "selected" : "unselected";
                    System.out.println("test jordan imgArray[i] " + imgArray[j]);
                }

                gridView.setAdapter(new LoyaltyGridAdapter(
                        LoyaltyDescription.this, imgArray));

                // Tapping an empty slot starts the same "redeem" flow as the stamp button; filled
                // slots ignore taps.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
                            int pos, long id)
                    {
                        if (imgArray[pos].equalsIgnoreCase("unselected"))
                        {
                            status = "redeem";
                            startQRScanner();
                        }
                    }
                });

                // Only when rCount equals activeNew exactly is the stamp button disabled and the
                // clear button shown.
                if (rCount == activeNew)
                {
                    stamp_card.setEnabled(false);
                    right_btn.setVisibility(View.VISIBLE);
                } else
                {
                    stamp_card.setEnabled(true);
                    right_btn.setVisibility(View.INVISIBLE);
                }

        } catch (Exception e)
        {
            System.out.println("test jordan loadgrid emessage "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns a rounded rectangle with a 2-pixel stroke in the given color and a corner radius of
     * corner pixels; the fill array is passed as given.
     */
    public Drawable setGridentBGWithRoundRect(int color, int corner)
    {
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TR_BL, new int[]
                { android.R.color.transparent, android.R.color.transparent });
        gd.setStroke(2, color);
        gd.setCornerRadius(corner);
        return gd;
    }
    /**
     * Runs on AsyncStampData's background thread and posts a "validate" form built from the shared
     * status, number and fbUSERID. It returns the response body, or null on any exception,
     * including the HttpResponseException that BasicResponseHandler throws for statuses of 300 and
     * above.
     */
    protected String postStamp(ArrayList<String> param, String cpId, String cpassword)
    {
        try
        {
            HttpClient httpClient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost("https://api.example/xml.php?");
            // The capacity of 2 is only an initial size; the list grows to hold all eight pairs.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // If fbUSERID is not "0", it is sent as fbid. Otherwise emailAddress and password come
            // from parsingArray[1] and [2]. Both branches send cpId, status, cpassword, number and
            // datatype.
            if (!fbUSERID.equals("0"))
            {
                nameValuePairs.add(new BasicNameValuePair(
                        "action", "validate"));
                nameValuePairs.add(new BasicNameValuePair(
                        "oId", param.get(0)));
                nameValuePairs.add(new BasicNameValuePair(
                        "fbid", fbUSERID));
                nameValuePairs.add(new BasicNameValuePair(
                        "cpId", cpId));
                nameValuePairs.add(new BasicNameValuePair(
                        "status", status));
                nameValuePairs.add(new BasicNameValuePair(
                        "cpassword", cpassword));
                nameValuePairs.add(new BasicNameValuePair(
                        "number", number));
                nameValuePairs.add(new BasicNameValuePair("datatype","nonnative"));
            } else
            {
                nameValuePairs.add(new BasicNameValuePair(
                        "action", "validate"));
                nameValuePairs.add(new BasicNameValuePair(
                        "oId", param.get(0)));
                nameValuePairs.add(new BasicNameValuePair(
                        "emailAddress", param.get(1)));
                nameValuePairs.add(new BasicNameValuePair(
                        "password", param.get(2)));
                nameValuePairs.add(new BasicNameValuePair(
                        "cpId", cpId));
                nameValuePairs.add(new BasicNameValuePair(
                        "status", status));
                nameValuePairs.add(new BasicNameValuePair(
                        "cpassword", cpassword));
                nameValuePairs.add(new BasicNameValuePair(
                        "number", number));
                nameValuePairs.add(new BasicNameValuePair("datatype","nonnative"));
            }
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                    nameValuePairs);
            httpPost.setEntity(entity);

            return httpClient.execute(httpPost, new BasicResponseHandler());
        } catch (Exception e)
        {
            System.out.println("Exception in Posting Login data"
                    + e.getMessage());
            return null;
        }
    }

    /**
     * An empty condition opens a numeric quantity prompt, prefilled with "1", which on OK reopens
     * this dialog as a password prompt with "Redeem". Any other condition opens the password
     * prompt directly, and a non-blank entry starts AsyncStampData.
     */
    void showStampDialog(final String condition)
    {
        System.out.println("test jordan s6 condition  "+condition);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                LoyaltyDescription.this);

        final EditText input = new EditText(LoyaltyDescription.this);

        if(condition.length() == 0){
            input.setText("1");
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            alertDialog.setTitle(getResources().getString(R.string.numberofpunch));
        }else{
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            alertDialog.setTitle(getResources().getString(R.string.pleaseenterpwd));
        }




        alertDialog.setPositiveButton(getResources().getString(
                R.string.com_facebook_dialogloginactivity_ok_button),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The dialog closes before the next dialog or task is started.
                        dialog.cancel();

                        if(condition.length() == 0){
                            LoyaltyDescription.this.number = input.getText().toString();
                            int quantity = getInt(number);
                            int remainingQuantity = (activeNew-rCount);
                            // For example, with activeNew 10 and rCount 7, inputs 1 to 3 are
                            // accepted and 0 or 4 are rejected; non-numeric text becomes 0 and is
                            // rejected.
                            if(quantity <= remainingQuantity && quantity != 0) {
                                showStampDialog("Redeem");
                            }else{
                                AlertDialogManager.showAlertDialog(LoyaltyDescription.this,
                                        "", getResources().getString(R.string.punchesnotexceedlimit), false);
                            }

                        }else{
                            // Surrounding spaces are removed, and a blank entry is refused without
                            // posting.
                            LoyaltyDescription.this.password = input.getText().toString().trim();
                            if (!LoyaltyDescription.this.password.isEmpty()) {
                                new AsyncStampData(LoyaltyDescription.this).execute(condition);
                            } else {
                                AlertDialogManager.showAlertDialog(LoyaltyDescription.this,
                                        "", getResources().getString(R.string.invalidpwd), false);
                            }
                        }

                    }
                });

        alertDialog.setNegativeButton(getResources().getString(
                R.string.com_facebook_loginview_cancel_action),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });

        alertDialog.setView(input);
        Dialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Posts the stamp request off the main thread and applies the reply to the counts on the main
     * thread.
     */
    class AsyncStampData extends AsyncTask<String, String, String>
    {
        AsyncStampData(Activity activity)
        {
            // Replaces the shared dialog, so onPostExecute dismisses this task's own spinner.
            mProgressDialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.wait));
            // Touching outside only hides the spinner; the post keeps running.
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... args)
        {
            // Uses the shared parsingArray, id and password; postStamp also reads status and
            // number.
            return postStamp(parsingArray, id,
                      password);
        }

        @Override
        protected void onPostExecute(String result) {
            if(mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
            System.out.println("test jordan s6.1 response "+result);
            // Only a reply of exactly "1" counts as success; null or any other text shows the
            // wrong password alert.
            if (result!= null && result.equals("1"))
            {
                // "redeem" adds number to rCount; for example, 7 plus "3" gives 10, and loadGrid
                // then disables the stamp button. Any other status clears the card and raises
                // count by one.
                if (status.equals("redeem"))
                {
                    System.out.println("test jordan s7 redeem "+status);
                    System.out.println("test jordan s8 number "+number);
                    if (number!= null)
                    {
                        LoyaltyDescription.this.rCount += getInt(number);
                    }
                } else
                {
                    System.out.println("test jordan not redeem "+status);
                    LoyaltyDescription.this.rCount = 0;
                    int count1 = getInt(count);
                    count1++;
                    count = String.valueOf(count1);
                }
                loadGrid();
            } else
            {
                AlertDialogManager.showAlertDialog(LoyaltyDescription.this,
                        "", getResources().getString(R.string.wrongpwd), false);

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scan text becomes the password; status and number were already set before the
        // scanner opened.
        if (requestCode == QR_SCAN_REQUEST && resultCode == RESULT_OK) {
            password = data.getStringExtra(QRCodeScanner.QR_CODE_RESULT);
            if ( password != null && !password.isEmpty()) {
                new AsyncStampData(LoyaltyDescription.this).execute("Redeem");
            } else {
                AlertDialogManager.showAlertDialog(LoyaltyDescription.this,
                        "", getResources().getString(R.string.invalidpwd), false);
            }
            return;
        } else
            Toast.makeText(LoyaltyDescription.this, "Unable to scan qr code.", Toast.LENGTH_SHORT).show();
    }

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 3;


    /**
     * Reports whether the camera permission is currently granted.
     */
    public boolean checkPermissionForCamera() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If a rationale should be shown, opens this app's settings screen and finishes the activity.
     * Otherwise it asks the system for camera permission with request code 3.
     */
    public void requestPermissionForCamera() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Toast.makeText(this, "Camera permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", this.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            finish();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant starts the scanner. An empty result or a denial calls onBackPressed, which
        // leaves this screen.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!checkPermissionForCamera()) {
                    requestPermissionForCamera();
                } else {
                    Intent qrScanIntent = new Intent(LoyaltyDescription.this, QRCodeScanner.class);
                    startActivityForResult(qrScanIntent, QR_SCAN_REQUEST);
                }
            } else
                onBackPressed();}

    }
}
