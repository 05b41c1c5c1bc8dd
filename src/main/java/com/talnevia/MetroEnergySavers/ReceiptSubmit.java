/*
 * Shows a form for submitting a purchase receipt, either as typed details (location, receipt
 * number, date, amount) or as a photo taken with the camera or picked from the gallery. The
 * location field opens a chooser filled by a background HTTP request whose XML reply is parsed
 * into availableList; the chosen entry's id is kept in itemID. The register button copies the four
 * form values into postDataList, checks them and posts them on another background task, then
 * reports the server's one-character reply in a dialog. The photo path is tracked in
 * mCurrentPhotoPath from capture or pick until SubmitRecieptImageService sends it, and success()
 * hides the preview again. Screen colours and the header image all come from the first row of
 * templateData.
 */
package com.talnevia.MetroEnergySavers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.scratchimage.model.RedeemcodeModel;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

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
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Activity that also receives navigation drawer callbacks and the OnRequestListener reply used
 * after a photo upload.
 */
public class ReceiptSubmit extends Activity implements NavigationDrawerFragment.NavigationDrawerCallbacks, OnRequestListener {

    /**
     * Drawer fragment from the layout; onCreateOptionsMenu asks it whether the drawer is open.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Action bar title, taken from the "label" intent extra and reset from screenLabel when a
     * section fragment attaches.
     */
    private CharSequence mTitle;
    /**
     * fbUSERID decides which credentials go with each request: any value other than "0" sends
     * fbid, while "0" sends the email and password from parsingArray. itemID is the id of the
     * chosen location and stays null until one is picked.
     */
    String fbUSERID, tempId = Login.tempId, itemID;
    /**
     * Theme rows; only row 0 is read, with entries 0 and 1 as gradient colours, 2 as text colour,
     * 3 as background colour and 9 as a background image path.
     */
    public ArrayList<ArrayList<String>> templateData;
    /**
     * Login values sent with each request: index 0 as oId, 1 as email and 2 as password.
     */
    public ArrayList<String> parsingArray = new ArrayList<>();
    RelativeLayout toolbar;
    AlertDialogManager alert = new AlertDialogManager();
    EditText locID, receiptNo, transDate, amt;
    Button register;
    /**
     * Location names built from availableList for the chooser, in the same order, so a list
     * position is also an index into availableList.
     */
    CharSequence[] listArray;
    LocationHandler storeXMLHandler;
    /**
     * One map per location with keys "id" and "name"; it is replaced by each parseStoreData call
     * and read later on the UI thread by the chooser.
     */
    ArrayList<HashMap<String, String>> availableList;
    /**
     * Form values in the fixed order location id, receipt number, date, amount, which postData
     * reads by index.
     */
    ArrayList<String> postDataList = new ArrayList<String>();
    /**
     * Names of the checked chooser rows joined by commas and shown in the location field.
     */
    StringBuilder listVal;
    RelativeLayout subheader;
    ArrayList<StoreGetterSetter> storeList = null;
    CommonUtilities commonObj = new CommonUtilities();
    String responseBody, response;
    private ProgressDialog mProgressDialog;
    private int mYear;
    private int mMonth;
    private int mDay;
    TextView label, text_title;
    TextView tvBack;

    /**
     * Base address for both the location lookup and the receipt post; the request's "action" field
     * tells them apart.
     */
    String storeURL = "https://receipts.example/xml.php?";
    DrawerLayout mDrawerLayout;
    //Image Intent
    Button btnCamera, btnGallery, btnCancel, btnSubmit;
    ImageView imgView;
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    public static final int REQUEST_CAMERA_CODE = 200;
    public Uri mImageCaptureUri;
    public static final int PICK_FROM_FILE = 300;
    String imagepath;
    /**
     * Absolute path of the current receipt photo: set by createImageFile before capture, by
     * onActivityResult after a gallery pick, cleared by cancel and by a successful upload, and
     * read by the submit button.
     */
    public String mCurrentPhotoPath;
    ImageLoadingUtils imageUtil;
    /**
     * Counts saved gallery copies so each copy gets a new file name.
     */
    public int imageCount;
    String mediaFileName;
    ConnectionDetector cd;
    public RelativeLayout rel_lay_img_cancel_submit;
    /**
     * Profile values; the submit button sends entries 5 and 2 to the upload service.
     */
    ArrayList<String> user_credentials = new ArrayList<String>();
    LinearLayout dashboard_top_container;
    String screenLabel;

    /**
     * Builds the screen in a fixed order: layout, permission check, helpers, drawer and fullscreen
     * setup, theme colours, form listeners, then image buttons and header. The theme code needs
     * subheader and tvBack, which are set inside the try block earlier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens, so nothing is typed until a field
        // is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receipt);

        // Runs after setContentView because it may call initViews, which looks up views in this
        // layout.
        checkPermissions();

        imageUtil = new ImageLoadingUtils(this);
        cd = new ConnectionDetector(this);
        user_credentials = commonObj.getUserProfileInfo(this);
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        register = (Button) findViewById(R.id.register);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("Submit Receipt");
        try{
            screenLabel = getIntent().getStringExtra("label");
            subheader = (RelativeLayout) findViewById(R.id.subheader);
            tvBack = (TextView) findViewById(R.id.tvBack);
            mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
            try {
                mTitle = getIntent().getStringExtra("label");
            } catch (Exception e) {
                e.printStackTrace();
            }

            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Set up the drawer.
            if (tempId.equalsIgnoreCase("7")) {
                // With template "7", the drawer is locked shut and the screen goes fullscreen only
                // when launched from HomeScreen; from anywhere else the drawer stays usable. Every
                // other template always locks it and goes fullscreen.
                if (getIntent().getStringExtra("class") != null && getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen")) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    if (Build.VERSION.SDK_INT < 16) {
                        // Below API 16 the system UI flag is not available, so the window
                        // fullscreen flag is used instead.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        View decorView = getWindow().getDecorView();
                        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                        decorView.setSystemUiVisibility(uiOptions);
                        getActionBar().hide();
                    }
                }
            } else {
                // Same lock and fullscreen setup as the HomeScreen case, applied to every template
                // other than "7".
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (Build.VERSION.SDK_INT < 16) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                    decorView.setSystemUiVisibility(uiOptions);
                    getActionBar().hide();
                }
            }
        }catch(Exception e){
            System.out.println("Exception in ChangePassword"+e);
        }

        fbUSERID = commonObj.getFBUserId(ReceiptSubmit.this);
        parsingArray = commonObj.getParsingArray(ReceiptSubmit.this);
        templateData = commonObj.getTemplateColorArray(ReceiptSubmit.this);

        label = (TextView) findViewById(R.id.label);
        label.setText("Submit Receipt");
        // Header gradient made of colour 0 and then colour 1 twice, with transparency 10 passed to
        // the gradient class.
        subheader.setBackgroundDrawable(new GridentHeaderBg(new int[]{
                Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)), Color.parseColor(templateData.get(0).get(1))}, 0).SetTransparency(10));
        label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
        tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
        text_title.setTextColor(Color.parseColor(templateData.get(0).get(2)));
        register.setTextColor(Color.parseColor(templateData.get(0).get(2)));

        dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);

        // A pure white colour 1 is not used as the button background, so the button keeps its
        // layout background in that case.
        if (!templateData.get(0).get(1).equalsIgnoreCase("#FFFFFF")) {
            register.setBackgroundColor(Color.parseColor(templateData.get(0).get(1)));
        }

        // A stored background image wins over the plain background colour; the decoded bitmap is
        // tiled in both directions to fill the container.
        if (templateData.get(0).get(9) != null && !templateData.get(0).get(9).equals("")) {
            String fullPath = CommonUtilities.getImagePath(templateData.get(0).get(9));
            Drawable drawable = new BitmapDrawable(BitmapFactory.decodeFile(fullPath));
            ((BitmapDrawable) drawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            dashboard_top_container.setBackgroundDrawable(drawable);
        } else {
            dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
        }

        locID = (EditText) findViewById(R.id.locID);
        receiptNo = (EditText) findViewById(R.id.receiptNo);
        receiptNo.setFilters(new InputFilter[]{CommonUtilities.filter});
        transDate = (EditText) findViewById(R.id.transDate);
        amt = (EditText) findViewById(R.id.amt);
        register = (Button) findViewById(R.id.register);

        // The date field works as a button: it opens a date picker starting on today's date and
        // writes the chosen date back into the field.
        transDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(ReceiptSubmit.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // The picker's month is zero-based, so 1 is added; values are not
                                // zero-padded, so the fifth day of the third month gives year-3-5.
                                transDate.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        // Tapping the location field checks connectivity first; only with a connection does it
        // start the lookup, which opens the chooser when it finishes.
        locID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                Boolean isInternetPresent = cd.isConnectingToInternet();
                // check for Internet status
                if (!isInternetPresent) {
                    // Internet Connection is not present
                    alert.showAlertDialog(ReceiptSubmit.this, "Internet Connection Error",
                            "Please connect to working Internet connection", false);
                } else {
                    new AsyncData(ReceiptSubmit.this).execute("");
                }
            }
        });

        // Submits the typed details; the photo path is not involved here.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postData reads only entries 0 to 3 of this list, so it is emptied before the
                // four values of the current form are added.
                postDataList.clear();
                postDataList.add(itemID);// Business Location ID
                postDataList.add(receiptNo.getText().toString());
                postDataList.add(transDate.getText().toString());
                postDataList.add(amt.getText().toString());

                // When any field is empty, a generic form alert is shown and nothing is sent.
                Boolean validate = validate();
                if (validate) {
                    new AsyncPostData(ReceiptSubmit.this).execute("");
                } else {
                    alert.showAlertDialog(ReceiptSubmit.this, "Error",
                            getResources().getString(R.string.rd_form_alert), false);
                }
            }
        });
        // Wires the image buttons; checkPermissions may already have done this, and a second call
        // finds the views again and replaces their listeners.
        initViews();

        headerSettings();
    }

    /**
     * Hides the toolbar and sets up the header's left control, which either closes the screen or
     * opens the drawer, using the same template and "class" extra rules as onCreate.
     */
    private void headerSettings() {
        toolbar.setVisibility(View.GONE);
        ImageView backBtn = (ImageView) findViewById(R.id.img_back_button);

        try {
            TextView tvTitle = (TextView) findViewById(R.id.tvBackTitle);
            tvTitle.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            // Header text comes from the "backButtonLabel" extra; a missing view only logs the
            // exception.
            tvTitle.setText(getIntent().getStringExtra("backButtonLabel"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Template "7" from HomeScreen shows a text back control that finishes; from elsewhere it
        // shows a drawer icon. Other templates always show the back text.
        if (tempId.equalsIgnoreCase("7")) {
            if (getIntent().getStringExtra("class") != null && getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen")) {
                backBtn.setVisibility(View.GONE);
                tvBack.setVisibility(View.VISIBLE);
                tvBack.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        finish();
                    }
                });
            } else {
                backBtn.setVisibility(View.VISIBLE);
                tvBack.setVisibility(View.GONE);
                // The drawer icon is loaded with Glide from the saved MENU_IMAGE_URL preference,
                // or uses the bundled drawer image when none is saved.
                if (Prefs.getString(this, "MENU_IMAGE_URL", "").isEmpty())
                    backBtn.setImageDrawable(getResources().getDrawable(R.drawable.drawer));
                else
                    Glide.with(this).load(Prefs.getString(this, "MENU_IMAGE_URL", "")).into(backBtn);
                backBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                });
            }
        } else {
            backBtn.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    finish();
                }
            });
        }
    }

    /**
     * Returns true only when all four values are non-empty; itemID counts, so a form whose
     * location was never chosen from the list fails. Each labelled block checks one field, and a
     * failed field does not stop the later checks.
     */
    public boolean validate() {
        boolean valid = true;

        item_id:
        {
            if (CommonUtilities.isNullOrEmpty(itemID)) {
                valid = false;
                break item_id;
            }
        }

        receipt_no:
        {
            if (CommonUtilities.isNullOrEmpty(receiptNo.getText().toString())) {
                valid = false;
                break receipt_no;
            }
        }

        trans_date:
        {
            if (CommonUtilities.isNullOrEmpty(transDate.getText().toString())) {
                valid = false;
                break trans_date;
            }
        }

        amount:
        {
            if (CommonUtilities.isNullOrEmpty(amt.getText().toString())) {
                valid = false;
                break amount;
            }
        }
        return valid;
    }

    /**
     * Empties the four visible fields; itemID keeps the last chosen id.
     */
    public void clearall() {
        locID.setText("");
        receiptNo.setText("");
        transDate.setText("");
        amt.setText("");
    }

    /**
     * Rebuilds listArray from the "name" entries of availableList, keeping list order; an empty
     * availableList gives an empty array.
     */
    public CharSequence[] getDropDownListing() {
        listArray = new CharSequence[availableList.size()];
        for (int i = 0; i < availableList.size(); i++) {
            listArray[i] = availableList.get(i).get("name");
        }
        return listArray;
    }

    /**
     * Runs on the AsyncData worker thread. Sends a "location" request, parses the XML reply with
     * LocationHandler and turns each parsed store into an id/name map in availableList.
     */
    protected void parseStoreData(ArrayList<String> parsingArray) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(storeURL);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // Same credential rule as postData: a user id other than "0" sends fbid, otherwise
            // email and password from parsingArray entries 1 and 2.
            if (!fbUSERID.equals("0")) {
                nameValuePairs.add(new BasicNameValuePair("action", "location"));
                nameValuePairs.add(new BasicNameValuePair("oId", parsingArray.get(0)));
                nameValuePairs.add(new BasicNameValuePair("fbid", fbUSERID));
            } else {
                nameValuePairs.add(new BasicNameValuePair("action", "location"));
                nameValuePairs.add(new BasicNameValuePair("oId", parsingArray.get(0)));
                nameValuePairs.add(new BasicNameValuePair("emailAddress", parsingArray.get(1)));
                nameValuePairs.add(new BasicNameValuePair("password", parsingArray.get(2)));
            }
            // The list is replaced before the request is sent, so a failed request or parse leaves
            // it empty rather than holding older entries.
            availableList = new ArrayList<HashMap<String, String>>();

            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                // Create a response handler
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws for an error
                // status, which lands in the catch blocks below.
                String responseBody = httpclient.execute(httppost, responseHandler);
                System.out.println("Store Response---" + responseBody);

                // SAX parsing feeds each element to LocationHandler, which builds the store list
                // returned by getItemsList.
                SAXParserFactory spf = SAXParserFactory.newInstance();
                javax.xml.parsers.SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                storeXMLHandler = new LocationHandler();
                xr.setContentHandler(storeXMLHandler);
                InputSource is = new InputSource(new StringReader(responseBody));
                xr.parse(is);
                storeList = storeXMLHandler.getItemsList();
                // Each store keeps its map id as "id" and its place as "name", the keys read by
                // the chooser and by getDropDownListing.
                for (StoreGetterSetter itemVal : storeList) {
                    HashMap<String, String> location = new HashMap<String, String>();
                    location.put("id", itemVal.getMapId());
                    location.put("name", itemVal.getPlace());
                    availableList.add(location);
                }
                Log.w("Store Tag Parsing Done", "STORE");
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
     * Opens a single-choice list of location names; the choice is only applied when OK is pressed,
     * and Cancel changes nothing.
     */
    public void showListDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReceiptSubmit.this);
        builder.setTitle("Select Location");

        // No row starts checked (-1), and tapping a row only moves the check mark.
        builder.setSingleChoiceItems(getDropDownListing(), -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Reads the checked rows back from the dialog's ListView, so the selection is taken when
        // OK is pressed, not when a row is tapped.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ListView lw = ((AlertDialog) dialog).getListView();
                listVal = new StringBuilder();
                // At most one row is checked in single-choice mode, so the loop yields one name
                // and one id; with none checked, the field is emptied and itemID keeps its earlier
                // value.
                for (int i = 0; i < lw.getCount(); i++) {
                    boolean checked = lw.isItemChecked(i);
                    if (checked) {
                        if (listVal.length() > 0) listVal.append(",");
                        listVal.append(lw.getItemAtPosition(i));
                        // Row i in the list matches entry i of availableList because
                        // getDropDownListing built the names in the same order.
                        itemID = availableList.get(i).get("id");
                    }
                }
                locID.setText(listVal);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Runs on the AsyncPostData worker thread. Uses the same credential rule as parseStoreData,
     * plus the four form values in postDataList order: location id, receipt number, date, amount.
     * The response is also stored in the responseBody field and returned from there; a failed
     * request returns null.
     */
    protected String postData(ArrayList<String> parsingArray) {
        // Cleared first so that a request that throws returns null instead of an earlier reply.
        responseBody = null;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(storeURL);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            if (!fbUSERID.equals("0")) {
                nameValuePairs.add(new BasicNameValuePair("action", "receipt"));
                nameValuePairs.add(new BasicNameValuePair("oId", parsingArray.get(0)));
                nameValuePairs.add(new BasicNameValuePair("fbid", fbUSERID));
            } else {
                nameValuePairs.add(new BasicNameValuePair("action", "receipt"));
                nameValuePairs.add(new BasicNameValuePair("oId", parsingArray.get(0)));
                nameValuePairs.add(new BasicNameValuePair("emailAddress", parsingArray.get(1)));
                nameValuePairs.add(new BasicNameValuePair("password", parsingArray.get(2)));
            }
            // These four indexes match the order used by the register click handler.
            nameValuePairs.add(new BasicNameValuePair("mapId", postDataList.get(0)));
            nameValuePairs.add(new BasicNameValuePair("receiptNo", postDataList.get(1)));
            nameValuePairs.add(new BasicNameValuePair("transactionDate", postDataList.get(2)));
            nameValuePairs.add(new BasicNameValuePair("amountSpent", postDataList.get(3)));
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // Create a response handler
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler throws for an error status, which skips this assignment and
                // leaves the result null.
                responseBody = httpclient.execute(httppost, responseHandler);
                System.out.println("Store Response---" + responseBody);
                Log.w("Store Tag Parsing Done", "STORE");
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
        return responseBody;
    }

    /**
     * Shows a message with an OK button; pressing it clears both the stored values and the form,
     * after success and after "Error" alike.
     */
    public void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                postDataList.clear();
                clearall();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * A drawer choice at position p shows a placeholder fragment for section p + 1 in the
     * container.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, PlaceholderFragment.newInstance(position + 1)).commit();
    }

    /**
     * Sets the title back to the screen label; the section number is ignored.
     */
    public void onSectionAttached(int number) {
        mTitle = screenLabel;
    }

    /**
     * Centres the action bar title across the full screen width, then applies the theme gradient
     * and colours the title text.
     */
    public void restoreActionBar() {
        // Check which resource identifier to use
        int titleId = 0;
        try {
            // From API 11 the platform's own action bar title view is looked up by name; a result
            // of 0 means no such view, and the centring is skipped.
            if (Build.VERSION.SDK_INT >= 11) {
                // action bar's TextView ID for Honeycomb and newer
                titleId = getResources().getIdentifier("action_bar_title", "id", "android");
            } else {
                // no action bar title view on older versions
                titleId = 0;
            }
            if (titleId > 0) {
                TextView title = (TextView) findViewById(titleId);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;
                // Stretching the title view to the display width lets CENTER gravity place the
                // text in the middle of the screen rather than of the view.
                params.width = metrics.widthPixels;
                title.setLayoutParams(params);
                title.setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        GridentHeaderBg grid = new GridentHeaderBg(new int[]{
                Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)), Color.parseColor(templateData.get(0).get(1))}, 0).SetTransparency(10);
        actionBar.setBackgroundDrawable(grid);

        // mTitle comes from the "label" extra; the whole title is coloured with theme entry 2.
        SpannableString s = new SpannableString(mTitle);
        s.setSpan(new ForegroundColorSpan(Color.parseColor(templateData.get(0).get(2))), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
    }

    /**
     * While the drawer is closed, the action bar is rebuilt and true is returned without adding
     * menu items; while it is open, the default handling is used.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onClickBack(View v) {
        finish();
    }

    /**
     * Runs the location lookup on a worker thread behind a spinner and opens the chooser when it
     * finishes.
     */
    class AsyncData extends AsyncTask<String, String, String> {

        ProgressDialog mProgressDialog = new ProgressDialog(ReceiptSubmit.this);
        private Activity context;

        public AsyncData(Activity context) {
            this.context = context;
        }

        /**
         * Runs on the UI thread before the work starts, so the spinner is showing while the
         * request runs.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.show();
        }

        /**
         * Results go into the availableList field rather than the return value, which is always
         * null.
         */
        @Override
        protected String doInBackground(String... params) {
            parseStoreData(parsingArray);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The chooser opens only if the spinner is still showing when the lookup ends.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                showListDialog();
            }
        }

    }

    /**
     * Posts the receipt details on a worker thread and turns the reply into a user message.
     */
    class AsyncPostData extends AsyncTask<String, String, String> {

        ProgressDialog mProgressDialog = new ProgressDialog(ReceiptSubmit.this);
        private Activity context;

        public AsyncPostData(Activity context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.show();
        }

        /**
         * The reply is passed through the response field; the return value is always null.
         */
        @Override
        protected String doInBackground(String... params) {
            response = postData(parsingArray);
            return null;
        }

        /**
         * Reply handling: null gives "Error", an empty string shows nothing, "1" gives "Sent
         * successfully", "0" gives "Error", and any other text shows no dialog.
         */
        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {

            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();

                if (response == null) {
                    showAlert("Error");
                } else if (response != null
                        && response.isEmpty()) {
                    // An empty reply ends here without a dialog, so the form keeps its values.
                    return;
                } else {
                    // Reply text is compared ignoring case, so the check amounts to an exact match
                    // on "1" or "0".
                    if (response.equalsIgnoreCase("1")) {
                        showAlert("Sent successfully");
                    } else if (response.equalsIgnoreCase("0")) {
                        showAlert("Error");
                    }
                }
            }

        }

    }

    /**
     * Empty section fragment used by drawer navigation; its only effect is telling the activity
     * when it attaches.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The section number travels in the fragment's arguments so onAttach can read it.
         */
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
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }

        /**
         * Casts the host to ReceiptSubmit, so this fragment can only be attached to that activity.
         */
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((ReceiptSubmit) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
        }
    }

    /**
     * Handles both image sources; either one hides the form and shows the preview with its cancel
     * and submit buttons. Other request codes and results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a camera capture, the photo is already at mCurrentPhotoPath, written there through
        // the output URI set before capture.
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
            dashboard_top_container.setVisibility(View.GONE);
            rel_lay_img_cancel_submit.setVisibility(View.VISIBLE);

            Glide.with(ReceiptSubmit.this).load(Uri.fromFile(new File(mCurrentPhotoPath))).into(imgView);
        } else if (requestCode == PICK_FROM_FILE && resultCode == RESULT_OK) {
            // For a gallery pick, the image is previewed from its URI and then copied into
            // app-named storage so that mCurrentPhotoPath points at a local file.
            dashboard_top_container.setVisibility(View.GONE);
            rel_lay_img_cancel_submit.setVisibility(View.VISIBLE);
            // The picked image arrives as the intent's data URI.
            mImageCaptureUri = data.getData();

            Glide.with(ReceiptSubmit.this).load(mImageCaptureUri).into(imgView);
            try {
                Uri selectedImage = mImageCaptureUri;
                Log.d("imagepicker", "**********" + selectedImage);

                Bitmap dst = null;
                // Only URIs with an authority are decoded; without one dst stays null.
                if (selectedImage.getAuthority() != null) {

                    String ImageSplOfURI[] = selectedImage.toString().split("/");
                    mediaFileName = ImageSplOfURI[ImageSplOfURI.length - 1];

                    if (mediaFileName.indexOf(".") == -1)
                        mediaFileName += ".jpg";
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImage, "r");
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

                        // Reads the image through a file descriptor so content URIs work without a
                        // file path; the descriptor is closed in the finally block whether or not
                        // decoding succeeds.
                        dst = imageUtil.decodeBitmapFromFileDescriptor(fileDescriptor);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (parcelFileDescriptor != null) {
                                parcelFileDescriptor.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }


                }
                // Any exception here is swallowed, so mCurrentPhotoPath may keep its earlier
                // value.
                imagepath = SaveImage(dst);

                mCurrentPhotoPath = imagepath;
                Log.d("pathofimage", "************" + mCurrentPhotoPath);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into saved_receipt_images under external storage and
     * returns its path, built from the same directory and name strings.
     */
    private String SaveImage(Bitmap dst) {
        String fullPath = Environment.getExternalStorageDirectory().toString();
        File sdCardDirectory = new File(fullPath + "/saved_receipt_images");

        // An existing directory is deleted and then recreated by mkdirs.
        if (sdCardDirectory.exists()) {
            Log.e("file exist", "File Exist*****************");
            sdCardDirectory.delete();
        }
        sdCardDirectory.mkdirs();
        // Incremented before naming, so the first copy is profile1.jpg, the second profile2.jpg,
        // and so on; the counter starts again at 0 with each new activity instance.
        imageCount++;

        // An existing file with the same name is deleted first, so the new image replaces it.
        String filename = "profile" + imageCount + ".jpg";
        File image_file = new File(sdCardDirectory, filename);

        if (image_file.exists()) {
            image_file.delete();
        }
        try {

            OutputStream fout = null;
            fout = new FileOutputStream(image_file);
            dst.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even when writing fails, because errors in the try block are only logged.
        return fullPath + "/saved_receipt_images/" + filename;
    }


    /**
     * Looks up the image views and wires the camera, gallery, cancel and submit buttons.
     */
    public void initViews()
    {
        btnCamera = (Button) findViewById(R.id.btnCamera);
        btnGallery = (Button) findViewById(R.id.btnGallery);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        imgView = (ImageView) findViewById(R.id.imgView);
        rel_lay_img_cancel_submit = (RelativeLayout) findViewById(R.id.rel_lay_img_cancel_submit);

        // Starts the camera only when some app can handle the capture intent and a target file was
        // created; otherwise the tap does nothing.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent takePictureIntent = null;
                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {

                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The camera app writes to the new file through a FileProvider URI whose
                        // authority is the package name plus ".provider".
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(ReceiptSubmit.this,
                                        getApplicationContext().getPackageName() + ".provider",
                                        photoFile));
                        startActivityForResult(takePictureIntent, REQUEST_CAMERA_CODE);
                    }
                }
            }
        });

        // Opens a chooser for any app that returns an image of any type.
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
            }
        });

        // Returns from the preview to the form and forgets the chosen photo.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashboard_top_container.setVisibility(View.VISIBLE);
                rel_lay_img_cancel_submit.setVisibility(View.GONE);
                mCurrentPhotoPath = "";
            }
        });

        // Uploads the current photo only with a connection; the activity, which implements
        // OnRequestListener, is passed as the last argument to the service.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet())
                {
                    // Sends outlet id, profile entries 5 and 2, the action "addreceipt", the photo
                    // path and the user id.
                    new SubmitRecieptImageService(ReceiptSubmit.this, CommonUtilities.outletId, user_credentials.get(5), user_credentials.get(2), "addreceipt",mCurrentPhotoPath,fbUSERID,ReceiptSubmit.this).execute();
                }
                else
                {
                    alert.showAlertDialog(ReceiptSubmit.this, "Internet Connection Error",
                            "Please connect to working Internet connection",false);
                }
            }
        });

    }

    /**
     * Creates a uniquely named empty JPEG in the public Pictures directory for the camera to fill,
     * and records its path.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The timestamp is second-precision (yyyyMMdd_HHmmss); createTempFile also adds its own
        // characters between this prefix and ".jpg", so two captures in the same second still get
        // different files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
        ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        // mCurrentPhotoPath is already set at this point, so onActivityResult can load the capture
        // from it.
        return image;
    }

    /**
     * Receives the upload reply as JSON; only when its "code" field is "1" does the screen go back
     * to the form and forget the photo.
     */
    @Override
    public void success(String response) {
        try
        {
            // Malformed JSON throws and is ignored, leaving the preview showing.
            JSONObject result = new JSONObject(response);
            RedeemcodeModel recieptIDModelObj = new RedeemcodeModel();
            recieptIDModelObj.setCode(result.optString("code"));

            // optString gives an empty string for a missing "code", which does not match "1".
            if(recieptIDModelObj.getCode().equalsIgnoreCase("1"))
            {
                dashboard_top_container.setVisibility(View.VISIBLE);
                rel_lay_img_cancel_submit.setVisibility(View.GONE);
                mCurrentPhotoPath = "";
            }
        }catch (Exception e)
        {

        }
    }


    /**
     * From API 23, when the app cannot write system settings, storage and camera permissions are
     * requested under code 2909 and the image buttons are wired only once the reply grants both;
     * otherwise the buttons are wired at once.
     */
    @TargetApi(23)
    private void checkPermissions()
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (!Settings.System.canWrite(this))
            {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,}
                            , 2909);
            }
            else
            {
                initViews();
            }
        }
        else
        {
            initViews();
        }

    }

    /**
     * For code 2909, both permissions in the request order must be granted before the image
     * buttons are wired; an empty or partial result only logs "Denied".
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case 2909:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    Log.e("Permission", "Granted");
                    initViews();
                }
                else
                {
                    Log.e("Permission", "Denied");
                }
                // Returns after handling 2909; other request codes fall through with no action.
                return;
            }
        }
    }


}
