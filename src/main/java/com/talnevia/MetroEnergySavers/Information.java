/*
 * Shows a themed list of information items fetched from a remote service, with a navigation drawer
 * and a header styled from the stored template colors. onCreate reads the label, extra id and
 * parent id from the launching intent, wires the views and drawer, then calls
 * callInformationService, which starts a request through RetrofitHelper with this activity as the
 * Retrofit callback. onResponse or onFailure later dismisses the progress dialog that
 * callInformationService created and, on success, hands the response to InformationAdapter to fill
 * the list. The header, back control and background are chosen from the template id, the intent's
 * "class" extra and the template color rows from CommonUtilities.
 */
package com.talnevia.MetroEnergySavers;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.model.InformationResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Information extends Activity implements Callback<InformationResponse>, android.view.View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks {

    ListView listView;
    InformationAdapter informationAdapter;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();
    ArrayList<String> user_credentials = new ArrayList<String>();

    Button navigation_btn;
    TextView label;
    LinearLayout dashboard_top_container;
    RelativeLayout subheader;
    TextView tvBack;
    String informationTitle;

    /**
     * NavigationDrawerFragment
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private CharSequence mTitle;
    DrawerLayout mDrawerLayout;
    String labelString;
    /**
     * Rows of color strings from CommonUtilities; only row 0 is read here, where entries 0 and 1
     * make the header gradient, 2 is the text color, 3 a solid background color and 9 a background
     * image name.
     */
    public ArrayList<ArrayList<String>> templateData;
    ArrayList<String> parsingArray = new ArrayList<String>();
    CommonUtilities commonObj = new CommonUtilities();
    /**
     * Copied from Login.tempId once, when the activity object is created, so later changes to that
     * static value are not seen by this screen.
     */
    public String tempId = Login.tempId;
    private String oId = CommonUtilities.outletId;
    /**
     * Set from the "xtra" intent extra, so it becomes null when that extra is absent;
     * callInformationService then sends "0" in its place.
     */
    String Xtra = "";
    /**
     * Set from the "parent_id" intent extra; when non-empty it takes priority over Xtra as the
     * parent id sent with the request.
     */
    String multi_parent_id = "";

    boolean isTab;
    /**
     * Created and shown only when a request is actually started; both callback methods dismiss it.
     */
    public ProgressDialog mProgressDialog;
    public MyApplication getApp() {
        return (MyApplication) this.getApplication();
    }
    String getTitleName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        // Failures in this block are only logged, and the code after it still runs with whatever
        // fields were set before the failure.
        try {

            // getExtras returns null when the intent carries no extras; the inner catch then logs
            // the error and labelString stays null.
            Bundle bundle = getIntent().getExtras(); //get your bundle
            try {
                labelString = bundle.getString("label");
                Log.d("checklsddfsfdf", "*****" + labelString);
                Xtra = getIntent().getStringExtra("xtra");
                multi_parent_id = getIntent().getStringExtra("parent_id");
                Log.d("checkMultiParentId", "*****" + multi_parent_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("labelString", "labelString" + labelString + "***********" + Xtra);


            try {
                // mTitle is the text restoreActionBar shows; onSectionAttached later replaces it
                // with the padded label.
                mTitle = getIntent().getStringExtra("label");
            } catch (Exception e) {
                e.printStackTrace();
            }


            Log.d("labelStringdfdddfs", "labelString" + mTitle);

            /*
             * NavigationDrawer
             */

            mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
            navigation_btn = (Button) findViewById(R.id.navigation_btn);
            dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);
            subheader = (RelativeLayout) findViewById(R.id.subheader);
            tvBack = (TextView) findViewById(R.id.tvBack);
            label = (TextView) findViewById(R.id.label);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Entries 2 and 5 of this list are sent with every information request, so it has to
            // be loaded before callInformationService runs.
            user_credentials = commonObj.getUserProfileInfo(this);
            // set up the drawer
            mNavigationDrawerFragment.setUp(R.id.navigation_drawer, mDrawerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * Variable initialization
         */
        cd = new ConnectionDetector(this);
        listView = (ListView) findViewById(R.id.listview);
        // The request goes out before the theme below is applied; its result arrives later through
        // onResponse or onFailure, which fill the list or show a toast.
        callInformationService();

        if (tempId != null) {
            // The drawer is locked closed and the screen made full screen for every template other
            // than "7", and also for "7" when the "class" extra is "HomeScreen", case ignored. For
            // example tempId "3" locks it, while tempId "7" with class "Dashboard" leaves the
            // drawer usable.
            if (!(tempId.equalsIgnoreCase("7")) || ((getIntent().getStringExtra("class") != null) && (getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen")))) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // Before API 16 the window flag hides the status bar; from 16 on the decor view's
                // system UI flag does it.
                if(Build.VERSION.SDK_INT < 16){
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
        }
        // Decides below whether the Dashboard button is shown.
        isTab=getApp().isTablet(getApplicationContext());
        templateData = commonObj.getTemplateColorArray(this);
        parsingArray = commonObj.getParsingArray(this);
        //Gradiant color
        subheader.setBackgroundDrawable(new GridentHeaderBg(new int[]{Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)), Color.parseColor(templateData.get(0).get(1))}, 0).SetTransparency(10));
        tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));

        label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
        label.setText(labelString);

        if(isTab) {
            navigation_btn.setVisibility(View.VISIBLE);
            navigation_btn.setText("Dashboard");
            navigation_btn.setOnClickListener(this);
        }

        // A non-empty entry 9 gives an image background, except templates "5" and "6", which use
        // the solid color in entry 3; with no entry 9, templates "1" to "4" use bundled drawables
        // and any other template keeps the layout's own background.
        if (templateData.get(0).get(9) != null && !templateData.get(0).get(9).equals("")) {
            if (tempId != null && (tempId.equals("5") || tempId.equals("6"))) {
                dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
            } else {
                String imagePath = CommonUtilities.getImagePath(templateData.get(0).get(9));
                BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeFile(imagePath));
                // Repeating in both directions tiles the image over the whole container instead of
                // stretching it.
                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                dashboard_top_container.setBackgroundDrawable(drawable);
            }

        } else if (tempId != null) {
            if (tempId.equals("1")) {
                dashboard_top_container.setBackgroundResource(R.drawable.bgtempone);
            } else if (tempId.equals("2")) {
                dashboard_top_container.setBackgroundResource(R.drawable.bg);
            } else if (tempId.equals("3")) {
                dashboard_top_container.setBackgroundResource(R.drawable.bgtempfive);
            } else if (tempId.equals("4")) {
                dashboard_top_container.setBackgroundResource(R.drawable.bgtempfour);
            }
        }

        // headerSettings runs after this: it keeps this finish listener but hides the image when
        // started from HomeScreen, and otherwise replaces it with one that opens the drawer.
        try {
            (findViewById(R.id.img_back_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        /**
         * for top header
         */
        headerSettings();
    }

    /**
     * Started with "class" equal to "HomeScreen" (case ignored), the text back link is shown and
     * finishes the screen. In every other case the image button is shown instead and opens the
     * drawer from the start edge.
     */
    private void headerSettings() {
        subheader.setVisibility(View.VISIBLE);
        ImageView imgBack = (ImageView) findViewById(R.id.img_back_button);
        try {
            // A missing title view or a bad template color is only logged; the title text is null
            // when the "backButtonLabel" extra is absent.
            TextView tvBackTile = (TextView) findViewById(R.id.tvBackTitle);
            tvBackTile.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            tvBackTile.setText(getIntent().getStringExtra("backButtonLabel"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if ((this.getIntent().getStringExtra("class") != null) && (this.getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen"))) {
            imgBack.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {

            imgBack.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.GONE);

            // An empty stored MENU_IMAGE_URL selects the bundled drawer icon; any other value is
            // loaded into the button by Glide.
            if (Prefs.getInstance().getString(Information.this, "MENU_IMAGE_URL", "").isEmpty()) {
                imgBack.setImageDrawable(getResources().getDrawable(R.drawable.drawer));
            } else {
                Glide.with(Information.this)
                        .load(Prefs.getInstance().getString(Information.this, "MENU_IMAGE_URL", ""))
                        .into(imgBack);
            }
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mDrawerLayout.openDrawer(Gravity.START);
                }
            });
        }
    }

    /**
     * calling informationsService
     */
    public void callInformationService() {
        // The parent id is chosen as multi_parent_id when non-empty, else Xtra, else "0"; for
        // example parent_id "" with xtra "12" sends "12", and with both absent it sends "0".
        // Offline, only an alert is shown, so no dialog is created and the list stays empty.
        if (cd.isConnectingToInternet()) {
            // The spinner is shown before the request and cannot be closed by a touch outside it,
            // so it stays up until a callback dismisses it.
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            if(multi_parent_id!=null&&!multi_parent_id.isEmpty()){
                RetrofitHelper.getInstance().callInfoService(this, CommonUtilities.outletId, user_credentials.get(2), user_credentials.get(5), "wordinfo", "", multi_parent_id, "3");
            }
            else {
                if (Xtra == null) {
                    RetrofitHelper.getInstance().callInfoService(this, CommonUtilities.outletId, user_credentials.get(2), user_credentials.get(5), "wordinfo", "", "0", "3");
                } else {
                    RetrofitHelper.getInstance().callInfoService(this, CommonUtilities.outletId, user_credentials.get(2), user_credentials.get(5), "wordinfo", "", Xtra, "3");
                }
            }


        } else {
            alert.showAlertDialog(Information.this, "Internet Connection Error", "Please connect to working Internet connection", false);
        }

    }

    @Override
    public void onResponse(Call<InformationResponse> call, Response<InformationResponse> response) {
        // Dismissed first so the spinner closes whatever the outcome.
        mProgressDialog.dismiss();

        // Success is detected by the message text, ignoring case. An HTTP error status leaves no
        // body, which is told as a failure.
        if (response.body() == null) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        } else if (response.body().getMessage().equalsIgnoreCase("success")) {
            // The adapter reads the row style and background color from the response's setting
            // when it is built.
            informationAdapter = new InformationAdapter(response.body(), this);
            listView.setAdapter(informationAdapter);
            // Within this class the type is only written to the log.
            informationTitle = response.body().getSetting().getType();

            Log.d("check_DataTitle", "***" + informationTitle);

        } else {
            // Any other server message is shown as is, and the list keeps whatever adapter it had.
            Toast.makeText(this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onFailure(Call<InformationResponse> call, Throwable t) {
        // Runs when no response could be obtained or read; the toast shows the call object's text
        // form, not a message from the server.
        mProgressDialog.dismiss();
        Toast.makeText(this, "" + call, Toast.LENGTH_SHORT).show();
        Log.d("call", "call" + call);

    }

    /**
     * Closes this screen and returns to the activity below it.
     */
    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only navigation_btn has this activity as its listener, and it is wired only on tablets.
        if (view.getId() == R.id.navigation_btn) {
            Intent in = new Intent(this, Dashboard.class);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(in);
        }
    }

    /**
     * Drawer positions start at 0 and sections at 1, so position 0 builds section 1; attaching
     * that fragment calls back onSectionAttached.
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
     * The section number is not used; every section gives the same title, the label followed by
     * six spaces.
     */
    public void onSectionAttached(int number) {

        mTitle = labelString + "      ";

    }

    /**
     * From API 11 the platform's own action bar title view is found by name and widened to the
     * screen width with centered text. A failure there is only logged, and the bar still gets the
     * header gradient and a title colored with template color 2.
     */
    public void restoreActionBar() {
        int titleId = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                //if HoneyComb+
                titleId = getResources().getIdentifier("action_bar_title", "id", "android");
            }

            if (titleId > 0) {
                TextView titleTextView = (TextView) findViewById(titleId);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                        titleTextView.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;
                int width = metrics.widthPixels;
                params.width = width;
                titleTextView.setLayoutParams(params);
                titleTextView.setGravity(Gravity.CENTER);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.setBackgroundDrawable(new GridentHeaderBg(new int[]{Color.parseColor(templateData
                .get(0).get(0)), Color.parseColor(templateData.get(0).get(1)), Color
                .parseColor(templateData.get(0).get(1))}, 0).SetTransparency(10));

        try {
            // The color span covers the whole title; any failure while building it is only logged
            // and leaves the previous title in place.
            SpannableString s = new SpannableString(mTitle);
            s.setSpan(new ForegroundColorSpan(Color.parseColor(templateData.get(0)
                    .get(2))), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Update the action bar title with the colored title
            actionBar.setTitle(s);

        } catch (Exception e) {
            Log.d("check", "**" + e.getMessage());

        }
    }


    /**
     * The default handling finishes this screen, then a new HomeScreen is started, so back leads
     * there rather than only to the previous activity.
     */
    public void onBackPressed() {

        super.onBackPressed();

        Intent Home = new Intent(Information.this, HomeScreen.class);
        startActivity(Home);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
            // While the drawer is closed this returns true without adding items; the default menu
            // handling runs only when the drawer is open or the check throws.
            if (!mNavigationDrawerFragment.isDrawerOpen()) {
                // Only show items in the action bar relevant to this screen
                // if the drawer is not showing. Otherwise, let the drawer
                // decide what to show in the action bar.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Empty fragment whose section number is kept in its arguments by newInstance, so the value is
     * there again when the fragment is recreated. onAttach casts its host to Information to report
     * the number, so it can only be attached to this activity.
     */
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
            // Inflated without attaching; the fragment manager adds it to the container.
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((Information) activity).onSectionAttached(
                    getArguments().getInt(ARG_SECTION_NUMBER));
        }
    }
}
