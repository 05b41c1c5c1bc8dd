/*
 * Shows a server-driven scratch card: once the scratch area has been laid out and measured, a card
 * request goes out, and the reply decides whether the user gets a scratchable cover over a prize
 * image or a static prize image with a redeem form. The activity is its own Retrofit callback, so
 * callScratch leads to onResponse, which picks a displayState, may start getCoverImage, and then
 * calls getScratchImage to load the prize at the measured size and apply that state. The Prefs
 * keys "validated" and "redeemcode" carry the redeem stage between responses and launches, and
 * decide what the redeem button does. The static CommonUtilities.SCRATCHCARD_ID is refreshed from
 * each full response and sent with later percent and redeem calls. The scratch view that
 * getScratchImage attaches in states 0 and 3 is built by getCoverImage.
 */
package com.talnevia.MetroEnergySavers.scratchimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.AlertDialogManager;
import com.talnevia.MetroEnergySavers.CommonUtilities;
import com.talnevia.MetroEnergySavers.ConnectionDetector;
import com.talnevia.MetroEnergySavers.Login;
import com.talnevia.MetroEnergySavers.Prefs;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.RetrofitHelper;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.multi_tab_option.InformationActivity;
import com.talnevia.MetroEnergySavers.scratchimage.model.RedeemcodeModel;
import com.talnevia.MetroEnergySavers.scratchimage.model.ScratchModel;
import com.talnevia.MetroEnergySavers.scratchimage.model.ScratchPercentModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every button and share row routes through the single onClick switch, and the card reply arrives
 * in the onResponse and onFailure methods below because callScratch passes this activity as the
 * callback.
 */
public class ScratchImageActivity extends Activity implements View.OnClickListener,Callback<ScratchModel> {

    public EditText edtPwd;
    ConnectionDetector cd;
    View layoutRedeem, layoutRetry, layoutShare, terms_dialog;
    RelativeLayout subheader;
    Button btnTerms, btnPrevious, btnRetry, btnShare, btnRedeem;

    ListView listview;
    private TextView tvBack,txtShare,txtHeader;
    private ProgressDialog mProgressDialog;
    private ImageView image_back,img_scratch;

    DailyPrizeAdapter dailyPrizeAdapter;

    private ScratchImageView imgScratch;

    private LinearLayout ll_scratch;

    /**
     * Color rows from CommonUtilities. initView reads only row 0: indices 0 and 1 are gradient
     * colors for the sub-header and index 2 is the header and back text color.
     */
    public ArrayList<ArrayList<String>> templateData;

    /**
     * Set true by getCoverImage. The card-view branch of btnPrevious uses it to choose between the
     * scratch layout and the plain image, and case 3 of getScratchImage clears it after attaching
     * the scratch view.
     */
    private boolean cover_image;

    ViewTreeObserver vto;

    // displayState is the view state chosen from the server message, applied once the scratch image is loaded
    private int width, height, displayState;

    ArrayList<String> templateInfo = new ArrayList<String>();
    ArrayList<String> parsingArray = new ArrayList<String>();

    /**
     * Intent extra read in onCreate and sent unchanged with every scratch and redeem request; it
     * stays an empty string only if onCreate has not run.
     */
    String Xtra = "";
    /**
     * HTML terms from the last full card reply; btnTerms loads whatever value is current, so it is
     * empty before the first reply.
     */
    String terms_msg = "";
    CommonUtilities commonObj = new CommonUtilities();
    /**
     * Indices 5 and 2 are sent as the user identifiers in every request, so the list needs at
     * least six entries or get throws IndexOutOfBoundsException.
     */
    ArrayList<String> user_credentials = new ArrayList<>();
    /**
     * Copied from the static Login.tempId when the activity instance is built, so later changes to
     * Login.tempId are not seen here.
     */
    public String tempId=Login.tempId;

    private RelativeLayout rl_facebook, rl_gmail, rl_twitter;
    /**
     * strPercent holds the last reported scratch step, shareText goes with every share, and
     * winingStatus is compared to "loser" at the end of getScratchImage to hide the redeem form.
     */
    private String strPercent="",shareText="",winingStatus="";
    String strMessage;
    String response;
    String fbUSERID, nId;
    /**
     * Written on the background thread of getCoverImage; being static, it is one slot shared by
     * every instance of this activity.
     */
    public static Bitmap imgBitmap;
    Bitmap theBitmap;
    /**
     * Null until a reply with liststatus "1" arrives; until then, each share row only shows the
     * "unable to share" toast.
     */
    private String shareImageUrl;

    ShareIntentClass shareIntentClass = new ShareIntentClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read before initView because the layout listener registered there calls
        // callScratch, which sends Xtra.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_image);

        this.Xtra = getIntent().getStringExtra("xtra");
        Log.d("Xtra","Xtra**************"+this.Xtra);

        initView();
        setOnClicklistener();
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scratch container is shown again on every return to the foreground, including after
        // the prize list hid it.
        ll_scratch.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after initView, since every view used here is looked up there; called earlier, the
     * first setOnClickListener would throw NullPointerException.
     */
    private void setOnClicklistener() {
        btnTerms.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnRedeem.setOnClickListener(this);
        image_back.setOnClickListener(this);
        rl_facebook.setOnClickListener(this);
        rl_gmail.setOnClickListener(this);
        rl_twitter.setOnClickListener(this);
        image_back.setVisibility(View.GONE);
    }

    /**
     * Looks up the views, loads the cached template, profile and parsing data, styles the header,
     * and then defers the first card request until ll_scratch has a measured size.
     */
    private void initView() {

        ll_scratch = (LinearLayout) findViewById(R.id.ll_scratch);
        layoutRedeem = findViewById(R.id.layoutRedeem);
        terms_dialog = findViewById(R.id.terms_dialog);
        image_back = (ImageView) findViewById(R.id.image_back);
        layoutRetry = findViewById(R.id.layoutRetry);
        btnTerms = (Button) findViewById(R.id.btnTerms);
        btnPrevious = (Button) findViewById(R.id.btnPrevious);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        btnShare = (Button) findViewById(R.id.btnShare);
        btnRedeem = (Button) findViewById(R.id.btnRedeem);
        edtPwd = (EditText) findViewById(R.id.edtPwd);
        listview = (ListView) findViewById(R.id.listview);
        img_scratch = (ImageView) findViewById(R.id.img_scratch);
        txtShare = (TextView) findViewById(R.id.txtShare);
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        // txtDialog is declared further down with the toggle flags; it shows terms_msg as HTML.
        txtDialog = (WebView) findViewById(R.id.txtDialog);
        templateInfo = commonObj.getTemplateInfo(this);
        cd = new ConnectionDetector(this);
        fbUSERID = commonObj.getFBUserId(this);
        user_credentials = commonObj.getUserProfileInfo(this);
        parsingArray = commonObj.getParsingArray(this);
        vto = ll_scratch.getViewTreeObserver();
        rl_facebook = (RelativeLayout) findViewById(R.id.rl_facebook);
        rl_gmail = (RelativeLayout) findViewById(R.id.rl_gmail);
        rl_twitter = (RelativeLayout) findViewById(R.id.rl_twitter);
        subheader=(RelativeLayout)findViewById(R.id.layoutheadertitle);
        layoutShare = findViewById(R.id.layoutShare);
        tvBack=(TextView)findViewById(R.id.tvBack);
        // Default header color, which is replaced by the template color below when that color
        // parses.
        txtHeader.setTextColor(Color.parseColor(InformationActivity.textFormColor));
        templateData = commonObj.getTemplateColorArray(this);
        // If templateData has no row 0 or a value is not a parsable color, the exception is
        // printed and the header keeps its defaults; tvBack was made visible before anything could
        // throw.
        try{
            tvBack.setVisibility(View.VISIBLE);
            // The three gradient stops repeat index 1, so the first color shades into the second
            // and the second fills the rest.
            subheader.setBackgroundDrawable(new GridentHeaderBg(new int[] {
                    Color.parseColor(templateData.get(0).get(0)),Color.parseColor(templateData.get(0).get(1)),Color.parseColor(templateData.get(0).get(1))},
                    0).SetTransparency(10));
            txtHeader.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Fires after layout, when ll_scratch has its real size. Removing the listener on the
        // first call keeps callScratch("scratchcard") to one call instead of one per layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the name before API 16 (JELLY_BEAN);
                // removeOnGlobalLayoutListener replaced it from that level on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ll_scratch.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ll_scratch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Both image tasks ask Glide for bitmaps of exactly these dimensions, so the prize
                // and cover fit the scratch area.
                width = ll_scratch.getMeasuredWidth();
                height = ll_scratch.getMeasuredHeight();
                callScratch("scratchcard");
                Log.d("onglobalayout", "onGlobalLayout: " + width + "***** " + height);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTerms:
                // flagterms starts false, so the first tap opens the terms and the next one closes
                // them.
                if (!flagterms) {
                    flagterms = true;
                    btnTerms.setText(getResources().getString(R.string.closeterms));
                    terms_dialog.setVisibility(View.VISIBLE);
                    // An empty base URL is passed, so the HTML loads with no base for relative
                    // links.
                    txtDialog.loadDataWithBaseURL("", terms_msg, "text/html", "utf-8", "");
                } else {
                    flagterms = false;
                    btnTerms.setText(getResources().getString(R.string.terms));
                    terms_dialog.setVisibility(View.GONE);
                }
                break;
            case R.id.btnPrevious:
                // flag starts false: the first tap hides the card and shows past prizes, and the
                // next tap restores the card. dailyPrizeAdapter is only built after a reply with
                // liststatus "1".
                if (!flag) {
                    flag = true;
                    layoutRetry.setVisibility(View.GONE);
                    layoutRedeem.setVisibility(View.GONE);
                    ll_scratch.setVisibility(View.GONE);
                    img_scratch.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    listview.setAdapter(dailyPrizeAdapter);
                    btnPrevious.setText(getResources().getString(R.string.viewcard));

                } else {
                    flag = false;
                    // Coming back, cover_image picks the scratch layout or the static image.
                    // layoutRedeem, hidden on the way in, is shown again only in the static-image
                    // branch.
                    if (cover_image) {
                        ll_scratch.setVisibility(View.VISIBLE);
                        img_scratch.setVisibility(View.GONE);
                    } else {
                        ll_scratch.setVisibility(View.GONE);
                        img_scratch.setVisibility(View.VISIBLE);
                        layoutRedeem.setVisibility(View.VISIBLE);

                    }
                    listview.setVisibility(View.GONE);
                    btnPrevious.setText(getResources().getString(R.string.previous));

                }
                break;
            case R.id.btnRedeem:
                // What the redeem button does depends on the stored stage: "retry" requests a
                // fresh card and "tryagain" submits the typed code. Any other value, such as
                // "validated" or no value, makes an online tap do nothing.
                if (cd.isConnectingToInternet()) {
                    if (Prefs.getString(ScratchImageActivity.this, "validated","").equalsIgnoreCase("retry")) {
                        callScratch("scratchnew");
                    }else if(Prefs.getString(ScratchImageActivity.this,"validated","").equalsIgnoreCase("tryagain")){
                        // An empty code field only shows a toast, and no request or spinner
                        // starts.
                        if (!TextUtils.isEmpty(edtPwd.getText().toString())) {
                            mProgressDialog = new ProgressDialog(this);
                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            mProgressDialog.setMessage(getResources().getString(R.string.loading));
                            mProgressDialog.setCanceledOnTouchOutside(false);
                            mProgressDialog.show();
                            // Sends the typed code with action "submitpasscode" and the current
                            // SCRATCHCARD_ID; the spinner created above is closed in
                            // redeemcodeModelCallback.
                            RetrofitHelper.getInstance().callRedeemService(redeemcodeModelCallback,CommonUtilities.outletId,user_credentials.get(5),user_credentials.get(2),"submitpasscode",Xtra,edtPwd.getText().toString(), CommonUtilities.SCRATCHCARD_ID);

                        } else {
                            Toast.makeText(this, "Please enter the Reedem code", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    AlertDialogManager.showAlertDialog(ScratchImageActivity.this, "Internet Connection Error",
                            "Please connect to working Internet connection", false);
                }
                break;
            case R.id.btnShare:
                // flagShare toggles the share panel on alternate taps, starting from hidden.
                if (!flagShare) {
                    flagShare = true;
                    layoutShare.setVisibility(View.VISIBLE);

                } else {
                    flagShare = false;
                    layoutShare.setVisibility(View.GONE);
                }
                break;

            case R.id.image_back:
                finish();
                break;

            case R.id.rl_facebook:
                // The three share rows differ only in the app package name passed to shareurl;
                // each one needs shareImageUrl from a full card reply.
                if(shareImageUrl!=null) {

                    shareIntentClass.shareurl(ScratchImageActivity.this, this, shareImageUrl, "com.facebook.katana", shareText);
                }else {
                    Toast.makeText(ScratchImageActivity.this, "unable to share", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.rl_gmail:
                if(shareImageUrl!=null) {

                    shareIntentClass.shareurl(ScratchImageActivity.this, ScratchImageActivity.this, shareImageUrl, "com.google.android.apps.plus",shareText);
                }else {
                    Toast.makeText(ScratchImageActivity.this, "unable to share", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.rl_twitter:
                if(shareImageUrl!=null){

                    shareIntentClass.shareurl(ScratchImageActivity.this, ScratchImageActivity.this, shareImageUrl, "com.twitter.android",shareText);
                }else {
                    Toast.makeText(ScratchImageActivity.this, "unable to share", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * All three flags start false, so each toggle in onClick opens its panel on the first tap.
     */
    boolean flag, flagterms, flagShare;
    WebView txtDialog;

    AlertDialogManager alert = new AlertDialogManager();

    /**
     * Handles the redeem reply. Code "3" locks the button and stores "validated", which makes
     * later "Try Again in" replies take the locked branch and makes btnRedeem do nothing. Any
     * other code stores "5", and an exception such as a null body stores "9".
     */
    Callback<RedeemcodeModel> redeemcodeModelCallback=new Callback<RedeemcodeModel>() {
        @Override
        public void onResponse(Call<RedeemcodeModel> call, Response<RedeemcodeModel> response) {
            mProgressDialog.dismiss();
            try {
                if (response.body().getCode().equalsIgnoreCase("3")) {
                    btnRedeem.setText(getResources().getString(R.string.validated));
                    btnRedeem.setEnabled(false);
                    edtPwd.setVisibility(View.INVISIBLE);
                    txtShare.setVisibility(View.INVISIBLE);
                    btnShare.setVisibility(View.INVISIBLE);
                    Prefs.saveString(ScratchImageActivity.this, "redeemcode", "3");
                    Prefs.saveString(ScratchImageActivity.this, "validated", "validated");
                } else {
                    Toast.makeText(ScratchImageActivity.this, "Invalid Coupon code", Toast.LENGTH_SHORT).show();
                    Prefs.saveString(ScratchImageActivity.this, "redeemcode", "5");
                }
            } catch (Exception e) {
                Prefs.saveString(ScratchImageActivity.this, "redeemcode", "9");
                Toast.makeText(ScratchImageActivity.this, "Invalid Coupon code", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<RedeemcodeModel> call, Throwable t) {
            // A failed redeem call only closes the spinner; no message is shown and the stored
            // stage is unchanged.
            mProgressDialog.dismiss();
        }
    };
    @Override
    public void onResponse(Call<ScratchModel> call, Response<ScratchModel> response) {
        // The spinner closes first, so every return path below, including the null-body one,
        // leaves the screen usable.
        mProgressDialog.dismiss();
        Log.d("scratchhhsss","********* "+CommonUtilities.SCRATCHCARD_ID);
        // An error status has no body: as on a failed call, only the spinner closes.
        if (response.body() == null) {
            return;
        }
        // Status "1" is a full card reply. It reads the card and the first list entry, so the list
        // must have at least one element or get(0) throws.
        if (response.body().getListstatus().equalsIgnoreCase("1")) {
            terms_msg = response.body().getCard().getTermsncondition();
            strMessage =response.body().getMessage();
            shareText=response.body().getCard().getSharetext();
            shareImageUrl = response.body().getList().get(0).getImageurl();
            winingStatus=response.body().getList().get(0).getPrize();
            // The claim text replaces the layout text only when present and non-empty; otherwise
            // the existing txtShare text stays.
            if(response.body().getCard().getClaimtext()!=null&&!response.body().getCard().getClaimtext().isEmpty()){
                txtShare.setText(android.text.Html.fromHtml(response.body().getCard().getClaimtext()));
            }
            Log.e("shareImageUrl", shareImageUrl);
            Log.d("scratchhhsss","********* "+CommonUtilities.SCRATCHCARD_ID);
            Log.d("scratchhhsss","********* "+shareImageUrl);
            // Exact messages are matched ignoring case, while "Try Again in " is found with a
            // case-sensitive contains. For example, "EXPIRED" takes the Expired branch, and "Try
            // Again in 5 hours" reaches the try-again branch.
            if (response.body().getMessage().equalsIgnoreCase("attempt")) {
                btnRedeem.setText(getResources().getString(R.string.redeemcoupon));
                img_scratch.setVisibility(View.GONE);
                ll_scratch.setVisibility(View.VISIBLE);
                btnRedeem.setVisibility(View.GONE);
                getCoverImage(response.body().getCard().getCoverimageurl());
                displayState=0;

            } else if (response.body().getMessage().equalsIgnoreCase("Retry")) {
                btnRedeem.setEnabled(true);
                btnRedeem.setText(response.body().getMessage());
                Prefs.saveString(ScratchImageActivity.this, "validated", "retry");
                img_scratch.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.INVISIBLE);
                layoutRedeem.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.INVISIBLE);
                txtShare.setVisibility(View.INVISIBLE);
                ll_scratch.setVisibility(View.GONE);
                edtPwd.setVisibility(View.INVISIBLE);
                Prefs.saveString(ScratchImageActivity.this, "redeemcode", "5");
                displayState=1;

            } else if (response.body().getMessage().equalsIgnoreCase("Expired")) {

                // Only the button text changes here; visibility is left as the previous state set
                // it, and getScratchImage then shows the static prize for state 2.
                btnRedeem.setText(response.body().getMessage());
                displayState=2;

            }else if (response.body().getMessage().equalsIgnoreCase("Sorry This Card has Expired")) {

                btnRedeem.setText(response.body().getMessage());
                btnRedeem.setEnabled(false);
                img_scratch.setVisibility(View.INVISIBLE);
                layoutRedeem.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.INVISIBLE);
                edtPwd.setVisibility(View.INVISIBLE);
                displayState=2;

            }
            else if(response.body().getMessage().contains("Try Again in ")){
                // A card whose code was already accepted gets the locked state 3 with the server
                // message on a disabled button. Otherwise state 4 keeps the redeem form available.
                if(!Prefs.getString(ScratchImageActivity.this, "validated","").equalsIgnoreCase("validated")){
                    Log.d("scratchhhsss","*********attempt ");
                    img_scratch.setVisibility(View.VISIBLE);
                    ll_scratch.setVisibility(View.VISIBLE);
                    displayState=4;
                }else {
                    img_scratch.setVisibility(View.VISIBLE);
                    layoutRedeem.setVisibility(View.VISIBLE);
                    ll_scratch.setVisibility(View.GONE);
                    txtShare.setVisibility(View.INVISIBLE);
                    btnShare.setVisibility(View.INVISIBLE);
                    edtPwd.setVisibility(View.INVISIBLE);
                    btnRedeem.setEnabled(false);
                    btnRedeem.setVisibility(View.VISIBLE);
                    btnRedeem.setText(response.body().getMessage());
                    displayState=3;
                    btnRedeem.setText(response.body().getMessage());
                    btnShare.setVisibility(View.INVISIBLE);
                }
            }else {
                // Any message not matched above falls here and gets the same locked layout and
                // state 3, with the message shown on the disabled button.
                img_scratch.setVisibility(View.VISIBLE);
                layoutRedeem.setVisibility(View.VISIBLE);
                ll_scratch.setVisibility(View.GONE);
                txtShare.setVisibility(View.INVISIBLE);
                edtPwd.setVisibility(View.INVISIBLE);
                btnRedeem.setEnabled(false);
                displayState=3;
                btnRedeem.setText(response.body().getMessage());
                btnRedeem.setEnabled(false);
                btnShare.setVisibility(View.INVISIBLE);
            }
            // Updated after the branch, so scratch-percent and redeem calls made from here on
            // carry this attempt's id.
            CommonUtilities.SCRATCHCARD_ID=response.body().getList().get(0).getScratch_attemp_id();
            dailyPrizeAdapter = new DailyPrizeAdapter(ScratchImageActivity.this, response.body().getList(),response.body().getCard().getCardtitle());
            // The first data entry's image is preferred for the prize; the first list entry is
            // used only when data is null or empty.
            if(response.body().getData()!=null&&response.body().getData().size()>0) {
                getScratchImage(response.body().getData().get(0).getImageurl());
            }else {
                getScratchImage(response.body().getList().get(0).getImageurl());
            }

        } else if (response.body().getMessage().equalsIgnoreCase("attempt")) {
            Log.d("scratchhhsss","*********first attempt ");
            strMessage =response.body().getMessage();

            img_scratch.setVisibility(View.GONE);
            ll_scratch.setVisibility(View.VISIBLE);
            getCoverImage(response.body().getCard().getCoverimageurl());
            displayState=0;
            getScratchImage(response.body().getData().get(0).getImageurl());
        }
    }

    @Override
    public void onFailure(Call<ScratchModel> call, Throwable t) {
        // A failed card call is only logged; the screen keeps whatever views were showing.
        mProgressDialog.dismiss();
        Log.d("esssss","*************** "+t);
    }
    /**
     * Called with "scratchcard" from the layout listener and "scratchnew" from the redeem button.
     * Each online call replaces mProgressDialog with a new spinner that the response handlers
     * dismiss; offline, only an alert is shown and no request is made.
     */
    public void callScratch(String action) {
        if (cd.isConnectingToInternet()) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            RetrofitHelper.getInstance().callScratchService(ScratchImageActivity.this,CommonUtilities.outletId,user_credentials.get(5),user_credentials.get(2),action,this.Xtra);

        } else {
            AlertDialogManager.showAlertDialog(ScratchImageActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
    }

    /**
     * Sets cover_image at once, then loads the cover at the measured size off the main thread. Its
     * onPostExecute builds imgScratch and its reveal listener but does not add the view to
     * ll_scratch; getScratchImage attaches it in states 0 and 3.
     */
    public void getCoverImage( final String imageurl){
        cover_image=true;

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {


                try {
                    // With Glide's asBitmap().into(width, height), get() blocks until the bitmap
                    // is decoded, which is why it runs in doInBackground. On either exception the
                    // trace is printed and imgBitmap keeps its previous value.
                    imgBitmap = Glide.with(ScratchImageActivity.this)
                            .load(imageurl)
                            .asBitmap()
                            .into(width, height)
                            .get();
                }catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                Log.d("scratchhhsss","********* "+CommonUtilities.SCRATCHCARD_ID);

                // The spinner may already have been dismissed by the prize task, so it is closed
                // only while still showing.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                imgScratch = new ScratchImageView(
                        ScratchImageActivity.this);
                imgScratch.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imgScratch.setRevealListener(new ScratchImageView.IRevealListener() {
                @Override
                public void onRevealPercentChangedListener(ScratchImageView imageView, float percent) {
                    Log.d("reveallistener", "**************** " + percent);
                    // percent is compared as a fraction of the cover, and the first matching range
                    // wins. For example, 0.52 reports "54", 0.85 reports "85", and 0.05 or 0.95
                    // reports nothing. Each callback that lands in a range sends another report.
                    if (percent >= 0.10 && percent <= 0.50) {
                        strPercent = "4";
                        scratchPercentage(strPercent);

                    } else if (percent >= 0.30 && percent <= 0.35) {
                        strPercent = "33";
                        scratchPercentage(strPercent);

                    } else if (percent >= 0.50 && percent <= 0.55) {
                        strPercent = "54";
                        scratchPercentage(strPercent);

                    } else if (percent >= 0.80 && percent <= 0.90) {
                        // At 80 to 90 percent, the first-time flag is stored as "false" and the
                        // redeem form with share button is shown over the scratch area.
                        strPercent = "85";
                        Prefs.saveString(ScratchImageActivity.this, CommonUtilities.HAS_USER__RECEIVED_FIRST_TIME, "false");
                        scratchPercentage(strPercent);
                        img_scratch.setVisibility(View.GONE);
                        layoutRedeem.setVisibility(View.VISIBLE);
                        edtPwd.setVisibility(View.VISIBLE);
                        btnRedeem.setVisibility(View.VISIBLE);
                        btnShare.setVisibility(View.VISIBLE);
                        layoutRedeem.setBackgroundColor(Color.parseColor("#BFFFFFFF"));
                        ll_scratch.setVisibility(View.VISIBLE);

                    }

                }


                    @Override
                    public void onRevealed(ScratchImageView imageView) {

                    }

                });
            }
        }.execute();

    }

    /**
     * Reports scratch progress with action "scratchpercentage", an empty extra and the current
     * SCRATCHCARD_ID.
     */
    private void scratchPercentage(String percentage){

        RetrofitHelper.getInstance().callPercentage(scratchPercentModelCallback,CommonUtilities.outletId,user_credentials.get(5),user_credentials.get(2),percentage,"scratchpercentage","", CommonUtilities.SCRATCHCARD_ID);
    }
    /**
     * Both methods are empty, so progress replies and failures are ignored and leave the screen
     * unchanged.
     */
    Callback<ScratchPercentModel> scratchPercentModelCallback=new Callback<ScratchPercentModel>() {
        @Override
        public void onResponse(Call<ScratchPercentModel> call, Response<ScratchPercentModel> response) {

        }

        @Override
        public void onFailure(Call<ScratchPercentModel> call, Throwable t) {

        }
    };

    /**
     * Loads the prize bitmap at the measured size on a background thread, then applies the views
     * for displayState on the main thread. theBitmap is a field of this task alone, separate from
     * the activity field of the same name.
     */
    public void getScratchImage( final String imageurl) {

        new AsyncTask<Void, Void, Void>() {
            Bitmap theBitmap;

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    theBitmap = Glide.with(ScratchImageActivity.this)
                            .load(imageurl)
                            .asBitmap()
                            .into(width, height)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                    // The values set in onResponse are 0 for a first attempt, 1 for retry, 2 for
                    // expired, 3 for a locked result and 4 for try-again while not yet validated.
                    // Any other value leaves the views unchanged.
                    switch (displayState) {
                        case 0:
                            // imgScratch comes from getCoverImage. Storing "tryagain" makes the
                            // next redeem tap submit the typed code.
                            imgScratch.setImageBitmap(theBitmap);
                            ll_scratch.addView(imgScratch);
                            ll_scratch.setVisibility(View.VISIBLE);
                            img_scratch.setVisibility(View.GONE);
                            Prefs.saveString(ScratchImageActivity.this,"validated","tryagain");
                            break;

                        case 1:
                            // Here Glide loads the URL straight into img_scratch, and the decoded
                            // theBitmap goes unused. An IllegalArgumentException from the load is
                            // printed and the visibility just set stays.
                            try {
                                ll_scratch.setVisibility(View.GONE);
                                img_scratch.setVisibility(View.VISIBLE);
                                Glide.with(ScratchImageActivity.this)
                                        .load(imageurl)
                                        .into(img_scratch);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            break;

                        case 2:

                            ll_scratch.setVisibility(View.GONE);
                            img_scratch.setVisibility(View.VISIBLE);
                            Glide.with(ScratchImageActivity.this)
                                    .load(imageurl)
                                    .into(img_scratch);
                            break;
                        case 3:
                            // cover_image is set only by getCoverImage. When it is set, the
                            // scratch view is attached with the prize and the flag is cleared;
                            // otherwise the prize shows as a plain image.
                            if (cover_image) {
                                cover_image = false;
                                ll_scratch.setVisibility(View.VISIBLE);
                                img_scratch.setVisibility(View.GONE);
                                imgScratch.setImageBitmap(theBitmap);
                                ll_scratch.addView(imgScratch);

                            } else {
                                ll_scratch.setVisibility(View.INVISIBLE);
                                img_scratch.setVisibility(View.VISIBLE);
                                ll_scratch.setVisibility(View.VISIBLE);
                                Glide.with(ScratchImageActivity.this)
                                        .load(imageurl)
                                        .into(img_scratch);
                            }
                            break;
                        case 4:
                            // Both branches show the same form and load the prize into
                            // img_scratch. A stored redeem code of "3" additionally resets the
                            // button text to the redeem label.
                            if (Prefs.getString(ScratchImageActivity.this, "redeemcode", "").equalsIgnoreCase("3")) {
                                ll_scratch.setVisibility(View.INVISIBLE);
                                img_scratch.setVisibility(View.VISIBLE);
                                layoutRedeem.setVisibility(View.VISIBLE);
                                edtPwd.setVisibility(View.VISIBLE);
                                btnRedeem.setVisibility(View.VISIBLE);
                                btnRedeem.setText(getResources().getString(R.string.redeemcoupon));
                                btnShare.setVisibility(View.VISIBLE);
                                layoutRedeem.setBackgroundColor(Color.parseColor("#BFFFFFFF"));
                                Glide.with(ScratchImageActivity.this)
                                        .load(imageurl)
                                        .into(img_scratch);
                            } else {
                                ll_scratch.setVisibility(View.INVISIBLE);
                                img_scratch.setVisibility(View.VISIBLE);
                                layoutRedeem.setVisibility(View.VISIBLE);
                                btnShare.setVisibility(View.VISIBLE);
                                layoutRedeem.setBackgroundColor(Color.parseColor("#BFFFFFFF"));
                                edtPwd.setVisibility(View.VISIBLE);
                                btnRedeem.setVisibility(View.VISIBLE);
                                Glide.with(ScratchImageActivity.this)
                                        .load(imageurl)
                                        .into(img_scratch);
                            }
                            break;

                    }


                try{
                    // Runs after any state: a "loser" prize, matched case-sensitively, always
                    // hides the code field and redeem button. winingStatus stays empty until a
                    // reply with status "1" sets it.
                    if (winingStatus.equals("loser")) {
                        edtPwd.setVisibility(View.INVISIBLE);
                        btnRedeem.setVisibility(View.INVISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();

                }
            }
        }.execute();
    }
}
