/*
 * Lets the user refer a friend, either by picking a device contact or by typing a name with an
 * email address or mobile number. On creation it asks for contacts access, shows a spinner until
 * the referral message text arrives, lists contact display names with a live search filter, and
 * styles the header from template colour data. Tapping a contact looks up its email and phone,
 * then a dialog offers E-Mail or SMS, and either choice runs AsyncData, which posts the referral
 * form in the background and afterwards opens the messaging app or shows a success toast. The
 * manual dialog sends email referrals through the same task but opens the messaging app itself for
 * a mobile number. The contact pick, the dialogs and the task talk through shared fields (name,
 * email, number, via, refralMessage, refer_text), so these must be set before the task starts.
 */
package com.talnevia.MetroEnergySavers;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.scratchimage.model.ScratchModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own click listener for the header buttons, the query listener for the contact
 * search box, the drawer callback and the Retrofit callback for the referral message request.
 */
public class ReferToFriend extends Activity implements OnClickListener,
        NavigationDrawerFragment.NavigationDrawerCallbacks,
        SearchView.OnQueryTextListener, Callback<ScratchModel> {

    Context mContext = this;

    boolean isTab;
    ConnectionDetector cd;
    TextView label;

    private NavigationDrawerFragment mNavigationDrawerFragment;
    private CharSequence mTitle;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Target of postReferData; the referral fields travel in the url-encoded POST body, not in
     * this string.
     */
    String url = "https://refer.example/xml.php?";

    Button right_btn;

    /**
     * Loaded in onCreate; postReferData sends element 0 as oId and, when fbUSERID is null or "0",
     * elements 1 and 2 as emailAddress and password.
     */
    ArrayList<String> parsingArray = new ArrayList<String>();


    /**
     * Rebuilt together with stringList on every InitListViewData call, holding the same names.
     */
    ArrayList<String> nameArray = new ArrayList<String>();
    ArrayList<String> emailArray = new ArrayList<String>();
    ArrayList<String> numberArray = new ArrayList<String>();
    /**
     * Backs the list adapter; the item-click handler reads it by list position, so it must be the
     * same list the adapter currently shows.
     */
    ArrayList<String> stringList = new ArrayList<String>();
    ListView list;
    ReferToFriendAdapter adapter;
    private SearchView mSearchView;
    String labelString;

    /**
     * Values of the contact being referred; set by the item-click lookup or the manual dialog and
     * read later by AsyncData and postReferData on the background thread.
     */
    String name;
    String email;
    String number;
    String message;
    /**
     * via is "email" or "SMS"; each path that starts AsyncData sets it first, because
     * postReferData and onPostExecute both branch on it.
     */
    String phoneNo, via;
    TextView textOr;

    DrawerLayout mDrawerLayout;
    String fbUSERID;

    /**
     * refralMessage is filled by onResponse; refer_text is the SMS body built when a contact is
     * tapped.
     */
    String clickedName, refer_text, refralMessage, refralMessagesend;


    CommonUtilities commonObj = new CommonUtilities();

    /**
     * Only row 0 is read: entries 0 and 1 feed the header gradient, 2 the header text colour, 3
     * the container background, 4 title_hex, and a non-empty entry 9 selects a colour over a
     * drawable background.
     */
    public ArrayList<ArrayList<String>> templateData;
    static String title_hex;

    //navigation menu layout
    LinearLayout dashboard_top_container;

    EditText refFrndName, refFrndEmail, refFrndMessage;
    String refFrndNameVal, refFrndEmailVal;

    ProgressDialog pProgressDialog;


    ArrayList<String> user_credentials = new ArrayList<String>();
    /**
     * Copied from Login when the activity object is built; "7" is the value that switches the
     * header to a drawer menu button.
     */
    public String tempId = Login.tempId;
    RelativeLayout subheader;
    TextView tvBack;

    public MyApplication getApp() {
        return (MyApplication) getApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refertofriend);

        // Indices 5 and 2 of this list are passed to the referral message request below, so it
        // must hold at least six entries.
        user_credentials = commonObj.getUserProfileInfo(ReferToFriend.this);
        // Runs before the list is built; without the grant InitListViewData returns early and the
        // names appear only once onRequestPermissionsResult reloads them.
        checkPermission();
        // Stays up until onResponse or onFailure dismisses it.
        pProgressDialog = new ProgressDialog(mContext);
        pProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pProgressDialog.setMessage(getResources().getString(R.string.wait));
        pProgressDialog.show();
        tvBack = (TextView) findViewById(R.id.tvBack);
        findViewById(R.id.img_back_button).setVisibility(View.GONE);
        // Opened from the navigation drawer the back text is hidden; headerSettings, run at the
        // end of onCreate, decides the final visibility and listener anyway.
        if (getIntent() != null && getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("NavigationDrawerFragment")) {
            tvBack.setVisibility(View.GONE);
        } else {
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();

                }
            });
        }


        parsingArray = commonObj.getParsingArray(ReferToFriend.this);

        templateData = commonObj.getTemplateColorArray(this);
        final Handler mHandler = new Handler();

        // Posted to the main thread's handler, this cannot run before onCreate returns, so
        // subheader and label, which are looked up further down, are assigned by then.
        Runnable mRunnable = new Runnable() {
            public void run() {
                Log.e("parsingArray", parsingArray.toString());

                // A missing template entry or an unparsable colour string lands in the catch,
                // leaving the header with its layout defaults.
                try {

                    //code to set the template colors dynamically------------------------
                    subheader.setBackgroundDrawable(new GridentHeaderBg(new int[]
                            {Color.parseColor(templateData.get(0).get(0)),
                                    Color.parseColor(templateData.get(0).get(1)),
                                    Color.parseColor(templateData.get(0).get(1))
                            }, 0).SetTransparency(10));
                    label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
                    tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mHandler.postDelayed(mRunnable, 100);


        // Fetch the referral message; the result arrives in onResponse / onFailure

        RetrofitHelper service = RetrofitHelper.getInstance();
        service.callGetMessageService(ReferToFriend.this, CommonUtilities.outletId, user_credentials.get(5), user_credentials.get(2), "refermsg");


        try {

            subheader = (RelativeLayout) findViewById(R.id.subheader);
            label = (TextView) findViewById(R.id.label);

            findViewById(R.id.img_back_button).setVisibility(View.GONE);

            mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
                    .findFragmentById(R.id.navigation_drawer);

            try {
                mTitle = getIntent().getStringExtra("label");
            } catch (Exception e) {
                e.printStackTrace();
            }

            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The drawer is locked closed and the screen goes fullscreen unless tempId is "7" and
            // the caller is not HomeScreen; headerSettings uses the exact opposite test to show
            // the drawer button.
            if (!tempId.equalsIgnoreCase("7") || (getIntent().getStringExtra("class") != null && getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen"))) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                label.setVisibility(View.VISIBLE);

                // Below API 16 fullscreen needs the window flag; later versions hide the status
                // bar through the decor view instead.
                if (Build.VERSION.SDK_INT < 16) {
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    View decorView = getWindow().getDecorView();
                    // Hide the status bar.
                    int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }


            labelString = getIntent().getStringExtra("label");

            // Also read by onKeyDown, where a tablet ignores the back key.
            isTab = getApp().isTablet(mContext);
            Button sideBarBtn = (Button) findViewById(R.id.navigation_btn);

            if (isTab) {
                sideBarBtn.setVisibility(View.VISIBLE);
                sideBarBtn.setText("Dashboard");
                sideBarBtn.setOnClickListener(this);
            }

            cd = new ConnectionDetector(getApplicationContext());

            label.setText(labelString);
            mSearchView = (SearchView) findViewById(R.id.friendserach);
            list = (ListView) findViewById(R.id.friendlist);
            right_btn = (Button) findViewById(R.id.right_btn);
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText(R.string.send_referral);
            right_btn.setOnClickListener(this);
            // Fast scrolling stays visible so the alphabet side bar below has a list to drive.
            list.setTextFilterEnabled(true);
            list.setFastScrollEnabled(true);
            list.setFastScrollAlwaysVisible(true);

            // A null filter loads every non-empty contact name, sorted by display name.
            stringList = InitListViewData(null);

            ContactListSideBar bar = (ContactListSideBar) findViewById(R.id.sideBar);
            bar.setListView(list);

            getContactList();
            setupSearchView();

            // Decides which of the two form shapes postReferData sends.
            fbUSERID = commonObj.getFBUserId(ReferToFriend.this);

            try {
                dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);
                // A non-empty entry 9 paints entry 3 as a colour; otherwise tempId "1" to "4"
                // picks a drawable, and any other id leaves the layout's background untouched.
                if (templateData.get(0).get(9) != null && !templateData.get(0).get(9).equals("")) {
                    if (!tempId.equals("5") && !tempId.equals("6")) {
                        dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
                    } else {
                        dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
                    }
                } else if (tempId.equals("1")) {
                    dashboard_top_container.setBackgroundResource(R.drawable.bgtempone);
                } else if (tempId.equals("2")) {
                    dashboard_top_container.setBackgroundResource(R.drawable.bg);
                } else if (tempId.equals("3")) {
                    dashboard_top_container.setBackgroundResource(R.drawable.bgtempfive);
                } else if (tempId.equals("4")) {
                    dashboard_top_container.setBackgroundResource(R.drawable.bgtempfour);
                }
                title_hex = templateData.get(0).get(4);
            } catch (Exception e) {
                e.printStackTrace();
            }

            list.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int position,
                                        long arg3) {
                    // Checked before any contact lookup, so with no connection the tap only shows
                    // the alert.
                    if (!cd.isConnectingToInternet()) {
                        alert.showAlertDialog(ReferToFriend.this,
                                "Internet Connection Error",
                                "Please connect to working Internet connection", false);
                        return;
                    } else {

                        // Position indexes stringList, which matches the adapter because both are
                        // replaced together in InitListViewData.
                        name = stringList.get(position).toString();
                        System.out.println("name clicked=" + name);
                        clickedName = name;

                        // No separator is added, so with refralMessage ", join us" and the name
                        // "Ann" the SMS body becomes "Ann, join us".
                        refer_text = clickedName + "" + refralMessage;


                        ContentResolver cr = getContentResolver();
                        // Matches on the exact display name; if several contacts share it, the
                        // loop below runs for each and the last one's email and number win.
                        Cursor cur = cr
                                .query(ContactsContract.Contacts.CONTENT_URI, null,
                                        ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{name},
                                        "display_name ASC");
                        // use cursor to check email and id
                        if (cur.getCount() > 0) {
                            while (cur.moveToNext()) {
                                String id = cur.getString(cur
                                        .getColumnIndex(ContactsContract.Contacts._ID));
                                System.out.println("id=" + id);

                                // Every email row of the contact is read and the last one read
                                // stays in email.
                                Cursor emailCur = cr.query(
                                        ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                        new String[]{id}, "display_name ASC");

                                System.out.println("size of emailCur=" + emailCur.getCount());
                                if (emailCur.getCount() != 0) {
                                    while (emailCur.moveToNext()) {
                                        System.out.println("inside emailcursor");
                                        email = emailCur
                                                .getString(emailCur
                                                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

                                        System.out.println("email value=" + email);
                                    }
                                } else {
                                    // Set to empty rather than left over from an earlier tap, so
                                    // the check after the loop sees only this contact.
                                    email = "";
                                }
                                emailCur.close();

                                // get the phone number
                                Cursor pCur = cr
                                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                null,
                                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                        + " = ?", new String[]{id}, "display_name ASC");
                                if (pCur.getCount() != 0) {
                                    while (pCur.moveToNext()) {
                                        // Each phone row overwrites number, so the last row read
                                        // is used; a row whose contact has no phone yields an
                                        // empty string.
                                        if (Integer
                                                .parseInt(pCur.getString(pCur
                                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER))) > 0) {
                                            number = pCur
                                                    .getString(pCur
                                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
                                        } else {
                                            number = "";
                                        }
                                        System.out.println("number=" + number);
                                    }
                                } else {
                                    number = "";
                                }
                                pCur.close();

                            }

                        }

                        cur.close();


                        // The choice dialog opens only when at least one channel was found; with
                        // neither, the tap does nothing.
                        if (email.length() != 0 || number.length() != 0) {
                            openReferDialog();
                        }

                    }


                }
            });
        } catch (Exception e) {
            // Any failure during view setup is only printed, so the screen may appear partly
            // configured.
            System.out.println("Exception in ReferToFriend" + e);
        }


        //Implementing Flurry
        try {
            Context flurryContext = getApplicationContext();
            // Location reporting and crash capture are turned off before the session, which is
            // opened just to log the "Refer Friend" event and closed again at once.
            FlurryAgent.setReportLocation(false);
            FlurryAgent.setCaptureUncaughtExceptions(false);
            FlurryAgent.onStartSession(flurryContext, Constants.flurryKey);

            FlurryAgent.logEvent("Refer Friend");

            FlurryAgent.onEndSession(flurryContext);
        } catch (Exception e) {
            System.out.println("Exception In Social Flurry()-" + e.getMessage());
        }

        // Called last so its header choices replace the back-text setup made at the top of
        // onCreate.
        headerSettings();
    }

    private void headerSettings() {

        // Replaces the intent label that onCreate set on the same view.
        label.setText("Refer Friends");
        TextView tvBack = (TextView) findViewById(R.id.tvBack);
        ImageView img_back_button = (ImageView) findViewById(R.id.img_back_button);

        try {
            TextView tvBackTitle = (TextView) findViewById(R.id.tvBackTitle);
            // Missing template data or view is caught so the back title simply keeps its defaults.
            tvBackTitle.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            tvBackTitle.setText(getIntent().getStringExtra("backButtonLabel"));
        }catch(Exception e){
            e.printStackTrace();
        }

        // Exact complement of the lock test in onCreate: the drawer button appears only when the
        // drawer was left unlocked.
        if (tempId.equalsIgnoreCase("7") && (getIntent().getStringExtra("class") == null || !getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen"))) {
            img_back_button.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.GONE);

            // An empty stored menu image URL falls back to the bundled drawer icon; otherwise
            // Glide loads the stored image into the button.
            if (Prefs.getInstance().getString(ReferToFriend.this, "MENU_IMAGE_URL", "").isEmpty()) {
                img_back_button.setImageDrawable(getResources().getDrawable(R.drawable.drawer));
            } else {
                Glide.with(ReferToFriend.this).
                        load(Prefs.getInstance().getString(ReferToFriend.this, "MENU_IMAGE_URL", "")).
                        into(img_back_button);
            }

            img_back_button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            });
        } else {
            img_back_button.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

    }


    /**
     * Closes this screen.
     *
     * @param view
     */
    public void onClickBack(View view) {
        finish();
    }


    private void setupSearchView() {
        // Keeps the search box expanded with a submit button; filtering itself happens in
        // onQueryTextChange on each keystroke.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint("Search Here");
    }

    /**
     * Reads all contacts sorted by display name and keeps the non-empty names, filtered
     * case-insensitively by substring when filter is non-empty; e.g. "an" keeps "Anna" and "Dan".
     * It replaces nameArray, stringList and the list adapter, and returns the stringList field so
     * callers can assign it back.
     */
    private ArrayList<String> InitListViewData(String filter) {

        // Without the contacts permission the query throws; the list stays as it is until
        // onRequestPermissionsResult loads it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return stringList;
        }

        // A null or empty filter takes the unfiltered branch below.
        if (filter != null && !filter.equalsIgnoreCase("")) {
            nameArray = new ArrayList<String>();
            stringList = new ArrayList<String>();
            ContentResolver cr = getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    "display_name ASC");

            if (cur.getCount() > 0) {

                while (cur.moveToNext()) {
                    String name = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // Contacts without a display name are skipped, so list positions count only
                    // named contacts.
                    if (name != null && !name.equalsIgnoreCase("")) {
                        if (name.toLowerCase().contains(filter.toLowerCase())) {
                            System.out.println("display name=" + name + " : " + filter);
                            nameArray.add(name);
                            stringList.add(name);
                        }
                    }

                }

            }
            cur.close();
        } else {
            nameArray = new ArrayList<String>();
            stringList = new ArrayList<String>();
            ContentResolver cr = getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    "display_name ASC");

            if (cur.getCount() > 0) {

                while (cur.moveToNext()) {
                    String name = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if (name != null && !name.equalsIgnoreCase("")) {
                        nameArray.add(name);
                        stringList.add(name);
                    }

                }

            }
            cur.close();
        }

        System.out.println("String List------" + stringList);

        // A new adapter is attached on every call, so the list shows exactly the freshly built
        // stringList.
        adapter = new ReferToFriendAdapter(this, stringList);
        list.setAdapter(adapter);
        return stringList;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the box restores the full list; any other text rebuilds the list filtered by
        // that text.
        if (TextUtils.isEmpty(newText)) {
            list.clearTextFilter();
            ArrayList<String> freshList = InitListViewData(null);
            adapter = new ReferToFriendAdapter(this, freshList);
            list.setAdapter(adapter);

        } else {
            ArrayList<String> refreshedList = InitListViewData(newText);
            adapter = new ReferToFriendAdapter(this, refreshedList);
            list.setAdapter(adapter);
        }
        return true;
    }

    public void getContactList() {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happened while typing.
        return false;
    }

    @Override
    public void onResponse(Call<ScratchModel> call, Response<ScratchModel> response) {
        // The spinner started in onCreate ends here whether or not the body can be read.
        if (pProgressDialog.isShowing()){
            pProgressDialog.dismiss();
        }
        try {
            refralMessage = response.body().getMessage();
            // Removes the placeholder together with its comma and puts a lone comma back, e.g.
            // "{##TO-NAME##}, join us" becomes ", join us", ready for the name to be prefixed.
            refralMessage=  refralMessage.replace("{##TO-NAME##},",",");
            Log.d("checkraefreal_message", "***" + refralMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ScratchModel> call, Throwable t) {
        // On failure refralMessage keeps its previous value; only the spinner is closed.
        if (pProgressDialog.isShowing()){
            pProgressDialog.dismiss();
        }
    }


    /**
     * Runs postReferData off the main thread behind a spinner, then acts on via and the server
     * result on the main thread.
     */
    class AsyncData extends AsyncTask<String, String, String> {

        /**
         * Created with the task object, so each referral gets its own dialog.
         */
        ProgressDialog mProgressDialog = new ProgressDialog(ReferToFriend.this);
        String alertMess = "";
        String registerResponse;
        private Activity context;

        public AsyncData(Activity context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set Progress Dialog Text

            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.wait));
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {

            // The argument given to execute is not read; the request uses the activity's name and
            // email fields, plus via and number inside postReferData, as they are when this runs.
            return postReferData(parsingArray, name, email);

        }

        @Override
        protected void onPostExecute(String result) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }


            // For SMS the messaging app opens with the contact's number and refer_text whatever
            // the server answered.
            if (via.equalsIgnoreCase("SMS")) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("address", number);
                sendIntent.putExtra("sms_body", refer_text);
                // Without an app that handles the SMS intent, starting it would throw, so the user
                // gets a toast instead.
                if (sendIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(sendIntent);
                } else {
                    Toast.makeText(context, "Unable to send message.", Toast.LENGTH_SHORT).show();
                }

            } else if (result.equals("success")) {

                //Showing a toast to inform the user.
                Toast.makeText(context, "A referral email has successfully sent.", Toast.LENGTH_SHORT).show();


            }

        }

    }

    /**
     * Builds the referral form and posts it synchronously, so it must run off the main thread.
     * Returns "success" when the body is exactly "1", the raw body otherwise, and an empty string
     * when the request throws an I/O or protocol error.
     */
    public String postReferData(ArrayList<String> list, String name, String email) {

        // Create a new HttpClient and Post Header
        String checkresp = "";
        System.out.println("----Post Name----" + name);
        System.out.println("----Post Email----" + email);

        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


            // With a usable fbUSERID the form carries fbid; otherwise it carries emailAddress and
            // password from list elements 1 and 2.
            if ((fbUSERID != null) && (!fbUSERID.equals("0"))) {

                nameValuePairs.add(new BasicNameValuePair("action", "refer"));
                nameValuePairs.add(new BasicNameValuePair("oId", list.get(0)));
                nameValuePairs.add(new BasicNameValuePair("fbid", fbUSERID));
                // Email referrals send the address as refFrndEid; any other via sends the phone
                // number there and adds type=sms.
                if (via.equalsIgnoreCase("email")) {
                    nameValuePairs.add(new BasicNameValuePair("refFrndEid", email));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("refFrndEid", number));
                    nameValuePairs.add(new BasicNameValuePair("type", "sms"));
                }
                nameValuePairs.add(new BasicNameValuePair("refFrndName", name));

            } else {
                nameValuePairs.add(new BasicNameValuePair("action", "refer"));
                nameValuePairs.add(new BasicNameValuePair("oId", list.get(0)));
                nameValuePairs.add(new BasicNameValuePair("emailAddress", list.get(1)));
                nameValuePairs.add(new BasicNameValuePair("password", list.get(2)));
                if (via.equalsIgnoreCase("email")) {
                    nameValuePairs.add(new BasicNameValuePair("refFrndEid", email));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("refFrndEid", number));
                    nameValuePairs.add(new BasicNameValuePair("type", "sms"));
                }
                nameValuePairs.add(new BasicNameValuePair("refFrndName", name));

            }


            try {
                // UrlEncodedFormEntity url-encodes the pairs into the POST body.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            //Execute HTTP Post Request
            try {
                // Create a response handler
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws for error status
                // codes, which the catches below print.
                String responseBody = httpclient.execute(httppost, responseHandler);
                System.out.println("Registration Response--" + responseBody);

                checkresp = responseBody;

                if (responseBody.toString().equals("1")) {
                    checkresp = "success";
                } else {
                    checkresp = responseBody;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            // Any other failure is only logged, and the method returns whatever checkresp held.
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
        return checkresp;

    }


    @Override
    public void onClick(View btn) {

        // The header button opens the manual referral dialog.
        if (btn.getId() == R.id.right_btn) {
            showSendReferAlert();

        }

        // Shown only on tablets, this button leaves for the Dashboard.
        if (btn.getId() == R.id.navigation_btn) {
            Intent back = new Intent(this, Dashboard.class);
            back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            back.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(back);
        }

    }


    /**
     * Builds the manual referral dialog in code: a name field, an email field, an "OR" label and a
     * mobile field stacked in a RelativeLayout. Typing in one contact field hides the other, and
     * Submit either opens the messaging app for a mobile number or sends an email referral through
     * AsyncData.
     */
    public void showSendReferAlert() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        RelativeLayout layout = new RelativeLayout(this);

        // Each view gets an id so the BELOW rules can point at the view above it.
        textOr = new TextView(this);
        textOr.setId(R.id.amt);
        refFrndName = new EditText(this);
        refFrndName.setId(R.id.refFrndNameId);
        refFrndEmail = new EditText(this);
        refFrndEmail.setId(R.id.refer_email);
        refFrndMessage = new EditText(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        refFrndName.setPadding(10, 10, 0, 0);
        layout.addView(refFrndName, params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params1.addRule(RelativeLayout.BELOW, refFrndName.getId());
        refFrndEmail.setPadding(10, 30, 0, 0);
        layout.addView(refFrndEmail, params1);

        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        param2.addRule(RelativeLayout.BELOW, refFrndEmail.getId());
        textOr.setText("OR");
        textOr.setPadding(0, 10, 0, 10);
        textOr.setGravity(Gravity.CENTER);
        layout.addView(textOr, param2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params3.addRule(RelativeLayout.BELOW, textOr.getId());
        refFrndMessage.setPadding(10, 10, 0, 10);
        layout.addView(refFrndMessage, params3);

        // The mobile field accepts digits only.
        refFrndMessage.setInputType(InputType.TYPE_CLASS_NUMBER);
        refFrndMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so any insertion hides the
                // email field and "OR", and a deletion (count 0) shows all three again.
                if (count >= 1) {

                    refFrndEmail.setVisibility(View.GONE);
                    textOr.setVisibility(View.GONE);
                } else {
                    refFrndMessage.setVisibility(View.VISIBLE);
                    refFrndEmail.setVisibility(View.VISIBLE);
                    textOr.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        refFrndEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the mobile watcher: typing an email hides the mobile field and
                // "OR".
                if (count >= 1) {

                    refFrndMessage.setVisibility(View.GONE);
                    textOr.setVisibility(View.GONE);
                } else {
                    refFrndEmail.setVisibility(View.VISIBLE);
                    textOr.setVisibility(View.VISIBLE);
                    refFrndMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        refFrndName.setHint("Referral Name");
        refFrndEmail.setHint("Email Id");
        refFrndMessage.setHint("Mobile No");
        refFrndEmail.setSingleLine();
        refFrndMessage.setSingleLine();

        alert.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                // name and email go into the shared fields that AsyncData later posts.
                name = refFrndName.getText().toString();
                email = refFrndEmail.getText().toString();
                refralMessagesend = refralMessage;

                // Traces: blank email and blank mobile give the "valid mail" toast; blank email
                // with a mobile opens SMS; any non-empty email goes to the validation branch,
                // whatever the mobile field holds.
                if (!emailValidator(email) && refFrndMessage.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter a valid mail", Toast.LENGTH_LONG).show();
                } else if (email.equals("")) {
                    if (!refFrndMessage.getText().toString().equals("")) {

                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        sendIntent.putExtra("address", refFrndMessage.getText().toString());
                        // The SMS body is the name, a space and the fetched message, e.g. "Ann ,
                        // join us".
                        sendIntent.putExtra("sms_body", name + " " + refralMessagesend);

                        if (sendIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(sendIntent);

                        } else {
                            Toast.makeText(ReferToFriend.this, "Unable to send message.", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter valid mobile no", Toast.LENGTH_LONG).show();
                    }
                } else {


                    String alertMessage = "";

                    // A bad email takes priority over a blank name when choosing the alert text.
                    if (!emailValidator(email) || name.trim().length() == 0) {


                        if (!emailValidator(email)) {
                            alertMessage = "Enter a valid email address";

                        } else if (name.trim().length() == 0) {

                            alertMessage = "Fill mandatory fields";

                        }


                        ReferToFriend.this.alert.showAlertDialog(ReferToFriend.this, "", alertMessage, false);
                        return;
                    } else {


                        // Set before the task starts because postReferData sends the email address
                        // only when via is "email".
                        via = "email";

                        AsyncData referralTask = new AsyncData(ReferToFriend.this);
                        referralTask.execute("SendRefToFrnd");
                    }
                }


            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alert.setView(layout);
        alert.create().show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; on a tablet it does nothing, elsewhere it performs the normal
        // back action.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isTab) {
                System.out.println("Dnt Go Back from Settings");
            } else {
                ReferToFriend.this.onBackPressed();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Offers E-Mail only when the looked-up email is non-empty and SMS only when the number is;
     * each button sets via and then starts AsyncData.
     */
    public void openReferDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle("Send Referal By");

        if (email.length() != 0) {
            dialog.setPositiveButton("E-Mail",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            via = "email";

                            AsyncData referralTask = new AsyncData(ReferToFriend.this);
                            referralTask.execute("SendRefToFriend");
                        }
                    });


        }


        if (number.length() != 0) {
            dialog.setNegativeButton("SMS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    via = "SMS";

                    AsyncData referralTask = new AsyncData(ReferToFriend.this);
                    referralTask.execute("SendRefToFriend");


                }
            });
        }

        dialog.show();

    }

    /**
     * Drawer position 0 becomes section 1 in the placeholder fragment.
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
     * The section number is ignored; the title always comes from labelString.
     */
    public void onSectionAttached(int number) {
        mTitle = labelString;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With the drawer closed the action bar is restyled and true is returned to show the menu;
        // otherwise the default handling is used.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void restoreActionBar() {

        try {
            final int actionBarTitleId;

            // The platform title view id is looked up by name; before Honeycomb 0 is used and no
            // lookup happens.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                actionBarTitleId = getResources().getIdentifier("action_bar_title", "id", "android");
            } else {
                actionBarTitleId = 0;
            }

            // A found title is stretched to the full screen width and centred; a missing view or
            // other layout parameters throw and are caught.
            if (actionBarTitleId > 0) {
                TextView title = (TextView) findViewById(actionBarTitleId);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title
                        .getLayoutParams();
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.width = dm.widthPixels;
                title.setLayoutParams(layoutParams);
                title.setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);

        // Uses the same gradient colours (entries 0, 1, 1) as the subheader in onCreate.
        if (templateData != null) {

            actionBar.setBackgroundDrawable(new GridentHeaderBg(new int[]
                    {Color.parseColor(templateData.get(0).get(0)),
                            Color.parseColor(templateData.get(0).get(1)),
                            Color.parseColor(templateData.get(0).get(1))
                    }, 0).SetTransparency(10));

        }

        // The whole title is coloured with template entry 2 when template data exists.
        SpannableString s = new SpannableString(mTitle);
        if (templateData != null) {
            s.setSpan(new ForegroundColorSpan(Color.parseColor(templateData.get(0).get(2))), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        actionBar.setTitle(s);
    }

    private final static int MY_PERMISSIONS_REQUEST_SEND_SMS = 0;
    /**
     * Must match the request code tested in onRequestPermissionsResult.
     */
    private final static int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 100;

    /**
     * Asks whenever the permission is missing; the answer arrives in onRequestPermissionsResult.
     */
    private void checkPermission() {
        //reading contact; request whenever it is not granted, also after an earlier denial
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the contacts request reloads the list; a denial leaves it as
        // InitListViewData left it.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            stringList = InitListViewData(null);
        }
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
         * The section number goes into the fragment arguments, which the framework keeps when it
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
         * The framework needs a public no-argument constructor to recreate the fragment.
         */
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container,
                    false);
            return rootView;
        }

        @Override
        public void onAttach(Activity activity) {
            // Assumes the hosting activity is ReferToFriend; the cast fails under any other
            // activity.
            super.onAttach(activity);
            ((ReferToFriend) activity).onSectionAttached(getArguments().getInt(
                    ARG_SECTION_NUMBER));
        }
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        // Local part: letters, digits, underscore and hyphen in dot-separated runs; domain labels:
        // letters and digits only, so "x@my-site.com" is rejected.
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

}
