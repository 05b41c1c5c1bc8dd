/*
 * Loads a server-defined form, shows its fields in a RecyclerView, and sends the filled values
 * back as a multipart request. onCreate applies header colors, checks location permission, then
 * either loads the form straight away through getResultCallback or first sends a queue request
 * whose callback loads the form once the user acknowledges a dialog. Radio and checkbox rows open
 * a RadioListDialog, and image or audio results come back through onActivityResult to the field
 * held in itemClickosition. The OK button runs isValidate, which builds the request, may ask for
 * confirmation, and hands it to callSubmissionService; submitFormCallback closes the screen on
 * success. The callbacks share fieldsList, formId, gps and the single mProgressDialog reference.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnevia.MetroEnergySavers.AlertDialogManager;
import com.talnevia.MetroEnergySavers.CommonUtilities;
import com.talnevia.MetroEnergySavers.ConnectionDetector;
import com.talnevia.MetroEnergySavers.GPSTracker;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.RetrofitHelper;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.model.QueueModel;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.ConfirmModel;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.FieldModel;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.FormData;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.FormModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * fieldsList is the one list that the adapter displays and isValidate submits, so a result set on
 * one of its items both shows in the list and is sent.
 */
public class SingleDynamicFormActivity extends AppCompatActivity {

    RelativeLayout tvParent, subheader;
    private Button btnOk;
    ImageView img_back_button;
    TextView tvBack, label;
    private RecyclerView listView;
    /**
     * Compared with the "redirectType" extra; when they match, onCreate sends the queue request
     * before any form is loaded.
     */
    public static final String QUEUE_REQUEST = "QUEUE_REQUEST";
    /**
     * These colors are static, so they are shared by every instance of the screen; they hold white
     * and black until a form response replaces them.
     */
    public static String bgFormColor = "#ffffff";
    public static String textFormColor = "#000000";
    public static String btnBackground;
    public FormModel formModel;
    private View view;
    /**
     * Stays null until getResultCallback builds it from a successful form response.
     */
    private SingleDynamicFormAdapter adapter;

    /**
     * Request code for the location permission prompt, routed to the second case of
     * onRequestPermissionsResult.
     */
    private final static int REQUEST_CODE_LOCATION = 200;
    /**
     * Request code whose permission result must carry two grants, both checked in
     * onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 110;
    /**
     * Gallery pick request code; its result is handled by the same branch of onActivityResult as
     * CAMERA_REQUEST.
     */
    private final static int RESULT_LOAD_IMAGE = 1111;

    GPSTracker gps;
    String formId;
    ConnectionDetector cd;

    /**
     * Row 0 supplies the header colors: entries 0 and 1 form the gradient, entry 2 the text color.
     */
    public ArrayList<ArrayList<String>> templateData;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Entry 5 is sent as "emailAddress" and entry 2 as "password" in every request this screen
     * makes.
     */
    ArrayList<String> user_credentials = new ArrayList();


    CommonUtilities commonObj = new CommonUtilities();
    private ArrayList<FieldModel> fieldsList = new ArrayList();
    /**
     * Index into fieldsList of the field waiting for an image or audio result; -1 means none is
     * pending.
     */
    int itemClickosition = -1;
    private ProgressDialog mProgressDialog;

    private final static int FORM_REQUEST = 1000;
    private final static int CAMERA_REQUEST = 1888;
    Snackbar snackbar;
    int position;
    /**
     * Static, filled by getAddressFromLocation; stays null until geocoding returns at least one
     * address.
     */
    static String addressStr;
    /**
     * Set from the form response; when its text is non-empty, submission waits for the user to
     * confirm.
     */
    private ConfirmModel confirmModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dynamic_form);

        // In the queue flow this id is sent with the queue request and then replaced by the id the
        // server returns.
        formId = getIntent().getStringExtra("xtra");
        img_back_button = (ImageView) findViewById(R.id.img_back_button);
        label = (TextView) findViewById(R.id.label);
        tvBack = (TextView) findViewById(R.id.tvBack);
        listView = (RecyclerView) findViewById(R.id.listView);
        btnOk = (Button) findViewById(R.id.btnOk);
        tvParent = (RelativeLayout) findViewById(R.id.tvParent);
        subheader = (RelativeLayout) findViewById(R.id.subheader);
        // Kept hidden until the flow is known: the direct flow shows it at once, the queue flow
        // only after the user accepts the queue dialog.
        tvParent.setVisibility(View.GONE);
        label.setText(getIntent().getStringExtra("label"));

        templateData = commonObj.getTemplateColorArray(SingleDynamicFormActivity.this);

        // Color.parseColor throws on a malformed string and get throws if row 0 is missing; the
        // catch leaves the default header look. The gradient repeats color 1, so it runs from
        // color 0 to color 1 and holds there.
        try {
            tvBack.setVisibility(View.VISIBLE);
            subheader.setBackgroundDrawable(new GridentHeaderBg(new int[]{Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)), Color.parseColor(templateData.get(0).get(1))}, 0).SetTransparency(10));
            label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        img_back_button.setVisibility(View.GONE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the fine permission is checked, but both are requested; if the prompt appears, gps
        // stays null here and is created later in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);

        } else {
            gps = new GPSTracker(SingleDynamicFormActivity.this);
            // check if GPS enabled
            if (gps.canGetLocation()) {

                // Fills addressStr from the first fix; nothing else in this method waits for it.
                getAddressFromLocation(gps.getLatitude(), gps.getLongitude());

            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gps.showSettingsAlert();
            }

        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The boolean result is ignored here; a missing required field is reported by a
                // Toast inside isValidate.
                isValidate();
            }
        });
        cd = new ConnectionDetector(SingleDynamicFormActivity.this);
        user_credentials = commonObj.getUserProfileInfo(SingleDynamicFormActivity.this);
        // With the queue redirect, callApiForQueue runs right away; if the permission prompt left
        // gps null, it shows a Retry snackbar instead of calling the server.
        if (getIntent().getStringExtra("redirectType") != null && getIntent().getStringExtra("redirectType").equals(QUEUE_REQUEST)) {
            callApiForQueue();
        } else {
            tvParent.setVisibility(View.VISIBLE);

            if (cd.isConnectingToInternet()) {
                mProgressDialog = new ProgressDialog(SingleDynamicFormActivity.this);

                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                mProgressDialog.setMessage(getResources().getString(R.string.loading));
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
                // Sends action "form" with an empty fourth argument and the current formId; the
                // result is handled by getResultCallback.
                RetrofitHelper.getInstance().callInformation(getResultCallback, CommonUtilities.outletId, user_credentials.get(5), user_credentials.get(2), "form", "", formId);
            } else {
                alert.showAlertDialog(SingleDynamicFormActivity.this, "Internet Connection Error",
                        "Please connect to working Internet connection", false);
            }
        }
    }

    //form
    retrofit2.Callback<FormData> getResultCallback = new retrofit2.Callback<FormData>() {


        // Only code 1 builds the form; any other code just dismisses the progress dialog. A null
        // body or bad data throws into the outer catch, which logs and leaves the form partly
        // built.
        @Override
        public void onResponse(Call<FormData> call, Response<FormData> response) {

            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            Log.d("exception", "*******success");
            try {

                if (response.body().getCode()==1) {
                    bgFormColor = response.body().getFormSetting().getBghex();
                    textFormColor = response.body().getFormSetting().getTexthex();
                    btnBackground = response.body().getFormSetting().getButtonbghex();
                    String buttontexthex = response.body().getFormSetting().getButtontexthex();
                    findViewById(R.id.dashboard_top_container).setBackgroundColor(Color.parseColor(bgFormColor));
                    findViewById(R.id.tvParent).setBackgroundColor(Color.parseColor(bgFormColor));

                    // This inner try lets a bad button color fail without stopping the list from
                    // being built below.
                    try {
                        String button = response.body().getButton();
                        if (button != null && !button.trim().isEmpty()) {
                            btnOk.setText(button);
                        }
                        if (btnBackground != null && !btnBackground.isEmpty())
                            btnOk.setBackgroundColor(Color.parseColor(btnBackground));
                        btnOk.setTextColor(Color.parseColor(buttontexthex));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    // Only the first form is used; an empty list throws into the outer catch, so
                    // no adapter is set.
                    formModel = response.body().getForm().get(0);
                    fieldsList = formModel.getFields();

                    // Copies non-blank predefined values into results, so a required field with a
                    // predefined value passes isValidate untouched; a predefined "  " is skipped
                    // and leaves the result as it was.
                    for (FieldModel model : fieldsList) {
                        if (model.getPredefined() != null && !model.getPredefined().trim().isEmpty()) {
                            model.setResult(model.getPredefined());
                        }
                    }

                    adapter = new SingleDynamicFormAdapter(SingleDynamicFormActivity.this, fieldsList, SingleDynamicFormActivity.this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(SingleDynamicFormActivity.this);
                    listView.setLayoutManager(mLayoutManager);
                    // Adds 30 units of spacing between rows.
                    listView.addItemDecoration(new SpacesItemDecoration(30));
                    listView.setAdapter(adapter);
                    hideSoftKeyboard(listView);
                    adapter.onItemClickListener(new SingleDynamicFormAdapter.MyClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            // The adapter position indexes fieldsList directly, since both hold
                            // the same list.
                            itemClick(fieldsList.get(position), position);
                        }
                    });

                    // Assigned last, so if any earlier step throws, confirmModel stays null and
                    // submission goes ahead without a confirmation dialog.
                    SingleDynamicFormActivity.this.confirmModel = response.body().getConfirm();
                }


            } catch (Exception e) {

                Log.e("debug", e.toString());
            }
        }

        // Logs the network failure only; the list stays empty and the user gets no message.
        @Override
        public void onFailure(Call<FormData> call, Throwable t) {
            mProgressDialog.dismiss();
            Log.d("exception", "*******failure" + t.getMessage());
        }
    };
    //get queue detail
    retrofit2.Callback<QueueModel> getQueueResultCallback = new retrofit2.Callback<QueueModel>() {


        // Code 1 shows the server's message, and pressing its button reveals the form and loads it
        // with the new formId through getResultCallback; any other code shows the server's message
        // and closes the screen when acknowledged.
        @Override
        public void onResponse(Call<QueueModel> call, Response<QueueModel> response) {

            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            Log.d("exception", "*******success");
            try {

                if (response.body().getCode() == 1) {

                    // Overwritten before the dialog, so both the form load and the later "form_id"
                    // sent on submission use the server's id.
                    formId = response.body().getForm_id();
                    AlertDialogManager.showSingleButtonDialog(SingleDynamicFormActivity.this, response.body().getMessage(), response.body().getTitle(), 100, new AlertDialogManager.MyDialogListener() {
                        @Override
                        public void onPosButtonClicked(int requestCode) {
                            tvParent.setVisibility(View.VISIBLE);
                            mProgressDialog = new ProgressDialog(SingleDynamicFormActivity.this);
                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            mProgressDialog.setMessage(getResources().getString(R.string.loading));
                            mProgressDialog.setCanceledOnTouchOutside(false);
                            mProgressDialog.show();
                            RetrofitHelper.getInstance().callInformation(getResultCallback, CommonUtilities.outletId, user_credentials.get(5), user_credentials.get(2), "form", "", formId);
                        }
                    });
                } else {
                    alert.showAlertDialog(SingleDynamicFormActivity.this, "Alert", response.body().getMessage(), false, 101, new AlertDialogManager.MyDialogListener() {
                        @Override
                        public void onPosButtonClicked(int requestCode) {
                            finish();
                        }
                    });
                }


            } catch (Exception e) {

                Log.e("debug", e.toString());
            }
        }

        @Override
        public void onFailure(Call<QueueModel> call, Throwable t) {
            mProgressDialog.dismiss();
            Log.d("exception", "*******failure" + t.getMessage());
        }
    };

    /**
     * Needs a connection and a usable location: if gps is null or either coordinate is exactly 0,
     * an indefinite snackbar offers Retry, which calls this method again until a fix exists.
     */
    private void callApiForQueue() {
        if (cd.isConnectingToInternet()) {
            if (gps == null || (gps != null && (gps.getLatitude() == 0 || gps.getLongitude() == 0))) {

                snackbar = Snackbar.make(tvParent, "Unable to fetch location.", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callApiForQueue();
                            }
                        });
                snackbar.show();
                return;
            }
            // Clears the Retry snackbar left by an earlier attempt once a location is available.
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
            mProgressDialog = new ProgressDialog(SingleDynamicFormActivity.this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            // Coordinates become strings by concatenation, for example 12.5 turns into "12.5"; the
            // action string is sent exactly as written.
            RetrofitHelper.getInstance().getQueueDetail(getQueueResultCallback, CommonUtilities.outletId, user_credentials.get(5), user_credentials.get(2), "quee_request", formId, gps.getLatitude() + "", gps.getLongitude() + "");
        } else {
            alert.showAlertDialog(SingleDynamicFormActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }

    }

    /**
     * Only "radio" and "checkbox" field types react here; every other type does nothing in this
     * method. Both open the same dialog and refresh the whole list when it reports completion.
     */
    private void itemClick(FieldModel fieldModel, int position) {
        switch (fieldModel.getFieldType()) {
            case "radio":
                RadioListDialog radioListDialog = new RadioListDialog(SingleDynamicFormActivity.this, fieldModel, new RadioListDialog.DialogResult() {
                    @Override
                    public void actionCompleteListener() {
                        adapter.notifyDataSetChanged();
                    }
                });
                radioListDialog.show();
                break;
            case "checkbox":
                RadioListDialog checkboxListDialog = new RadioListDialog(SingleDynamicFormActivity.this, fieldModel, new RadioListDialog.DialogResult() {
                    @Override
                    public void actionCompleteListener() {
                        adapter.notifyDataSetChanged();
                    }
                });
                checkboxListDialog.show();
                break;
        }
    }

    //form submit

    retrofit2.Callback<FormData> submitFormCallback = new retrofit2.Callback<FormData>() {


        // On code 1 shows the server's message and closes the screen when it is acknowledged; any
        // other code only dismisses the progress dialog, with no message to the user.
        @Override
        public void onResponse(Call<FormData> call, Response<FormData> response) {
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            try {

                if (response.body().getCode() == 1) {

                    AlertDialogManager.showSingleButtonDialog(SingleDynamicFormActivity.this, response.body().getMessage(), response.body().getTitle(), 100, new AlertDialogManager.MyDialogListener() {
                        @Override
                        public void onPosButtonClicked(int requestCode) {
                            finish();
                        }
                    });
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<FormData> call, Throwable t) {
            mProgressDialog.dismiss();
            Log.d("exception", "*******failure" + t.getMessage());
        }
    };

    /**
     * Walks fieldsList once in order, filling text values into the map and files into partList;
     * the first required field without a result shows a Toast naming it and returns false before
     * any request is made.
     */
    private boolean isValidate() {
        HashMap<String, RequestBody> map = new HashMap<>();
        ArrayList<MultipartBody.Part> partList = new ArrayList<>();

        // Fixed fields sent with every submission; they share the map with field values.
        RequestBody action_rb = RequestBody.create(MediaType.parse("text/plain"), "formsubmit");
        RequestBody outletId_rb = RequestBody.create(MediaType.parse("text/plain"), CommonUtilities.outletId);
        RequestBody email_rb = RequestBody.create(MediaType.parse("text/plain"), user_credentials.get(5));
        RequestBody password_rb = RequestBody.create(MediaType.parse("text/plain"), user_credentials.get(2));
        RequestBody platform_rb = RequestBody.create(MediaType.parse("text/plain"), "android");
        RequestBody formId_rb = RequestBody.create(MediaType.parse("text/plain"), formId);
        map.put("action", action_rb);
        map.put("outletId", outletId_rb);
        map.put("emailAddress", email_rb);
        map.put("password", password_rb);
        map.put("platform", platform_rb);
        map.put("form_id", formId_rb);
        for (FieldModel model : fieldsList) {
            // A field counts as required only when getRequired() equals exactly "1".
            if (model.getRequired().equals("1") && (model.getResult() == null || model.getResult().isEmpty())) {
                Toast.makeText(SingleDynamicFormActivity.this, "Please enter " + model.getLabel(), Toast.LENGTH_SHORT).show();
                return false;
            }
            // Optional fields left empty are left out of the request entirely.
            if (model.getResult() == null || model.getResult().isEmpty()) continue;
            // For these types the result is a local file path; the file goes as an "image/jpg"
            // part named by the field id, carrying the file's own name.
            if (model.getFieldType().equalsIgnoreCase("file") || model.getFieldType().equalsIgnoreCase("signature")) {
                File file = new File(model.getResult());
                RequestBody fileRB = RequestBody.create(MediaType.parse("image/jpg"), file);
                partList.add(MultipartBody.Part.createFormData(model.getFieldId(), file.getName(), fileRB));
            } else  if(model.getFieldType().equalsIgnoreCase("audio")) {
                File file = new File(model.getResult());
                RequestBody fileRB = RequestBody.create(MediaType.parse("audio/mp4"), file);
                partList.add(MultipartBody.Part.createFormData(model.getFieldId(), file.getName(), fileRB));
            }else{
                RequestBody body = RequestBody.create(MediaType.parse("text/plain"), model.getResult());
                // Text values are keyed by field id, so an id equal to a fixed key such as
                // "action" would replace that fixed value in the map.
                map.put(model.getFieldId(), body);
            }
        }
        // With confirmation text set, only the positive button submits; the negative button does
        // nothing and leaves the user on the form.
        if (confirmModel != null && !confirmModel.getText().isEmpty()) {
            AlertDialogManager.showTwoButtonDialog(this, confirmModel.getText(), confirmModel.getTitle(), confirmModel.getSubmitbutton(), confirmModel.getCancelbutton(), 100, new AlertDialogManager.CustomDialogListener() {
                @Override
                public void onNegButtonClicked(int requestCode) {

                }

                @Override
                public void onPosButtonClicked(int requestCode) {
                    callSubmissionService(map, partList);
                }
            });
        } else {
            callSubmissionService(map, partList);
        }
        // True means the checks passed, not that anything was sent, since the user may still
        // cancel the confirmation.
        return true;
    }


    /**
     * Each call creates a new progress dialog and stores it in mProgressDialog, which the
     * submission callback dismisses.
     */
    private void callSubmissionService(HashMap<String, RequestBody> map, ArrayList<MultipartBody.Part> partList) {
        if (cd.isConnectingToInternet()) {
            mProgressDialog = new ProgressDialog(SingleDynamicFormActivity.this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            RetrofitHelper.getInstance().submitForm(submitFormCallback, map, partList);
        } else {
            alert.showAlertDialog(SingleDynamicFormActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
    }

    /**
     * Camera and gallery results read the "filePath" extra, while request code 1001 reads "path";
     * either is stored on the pending field, and the index is then reset to -1 so a later result
     * with nothing pending is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == CAMERA_REQUEST || requestCode == RESULT_LOAD_IMAGE)) {
            String path = data.getStringExtra("filePath");

            if (itemClickosition != -1) {
                fieldsList.get(itemClickosition).setResult(path);
                itemClickosition = -1;
                adapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_OK && requestCode == 1001) {
            String path = data.getStringExtra("path");

            if (itemClickosition != -1) {
                fieldsList.get(itemClickosition).setResult(path);
                itemClickosition = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * For RequestPermissionCode both entries 0 and 1 must be granted to show "Permission Granted".
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case RequestPermissionCode:

                if (grantResults.length > 0) {
                    boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (CameraPermission && RecordPermission) {
                        Toast.makeText(SingleDynamicFormActivity.this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SingleDynamicFormActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case REQUEST_CODE_LOCATION:
                // Continues only with exactly two results and entry 0 granted; entry 0 is the
                // coarse permission, given the order of the request in onCreate. Any other outcome
                // closes the screen.
                if (grantResults.length != 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "unable to get location", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    gps = new GPSTracker(SingleDynamicFormActivity.this);
                    // check if GPS enabled
                    if (gps.canGetLocation()) {
                        // Posting defers the geocoding until after this callback returns, still on
                        // the main thread.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                getAddressFromLocation(gps.getLatitude(), gps.getLongitude());
                            }
                        });

                    } else {
                        // can't get location
                        // GPS or Network is not enabled
                        // Ask user to enable GPS/network in settings
                        gps.showSettingsAlert();
                    }


                }
                break;
        }
    }



    /**
     * Both choices launch TakeImage with a "from" extra; the request code chooses the branch in
     * onActivityResult. Cancel clears itemClickosition, but dismissing the dialog by going back
     * does not.
     */
    public void showImagePickerDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        builder.setMessage("Please upload image");
        builder.setCancelable(true);
        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(SingleDynamicFormActivity.this, TakeImage.class);
                intent.putExtra("from", "camera");
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        });
        builder.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(SingleDynamicFormActivity.this, TakeImage.class);
                intent.putExtra("from", "gallery");
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                itemClickosition = -1;
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Asks for at most one address and joins its lines, locality, postal code and country with
     * newlines. A null part is appended as the text "null", so lines ["1 Main St"], locality
     * "Town" and no postal code give "1 Main St\nTown\nnull\n" followed by the country. If
     * geocoding throws, the error is logged and addressStr keeps its earlier value.
     */
    public void getAddressFromLocation(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i)).append("\n");
                }
                sb.append(address.getLocality()).append("\n");
                sb.append(address.getPostalCode()).append("\n");
                sb.append(address.getCountryName());
                addressStr = sb.toString();

            }
        } catch (Exception e) {
            Log.e("CurrentLocationActivity", "Unable connect to Geocoder", e);
        }

    }


    /**
     * Uses the window token of whichever view has focus, and does nothing when no view has focus.
     */
    public void hideSoftKeyboard(View v) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Only checks, never requests; true requires both storage write and audio record to be
     * granted.
     */
    public boolean checkPermission() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                RECORD_AUDIO);

        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * gps is null when location permission was never granted, so updates are stopped only if a
     * tracker exists.
     */
    @Override
    protected void onDestroy() {
        if (gps != null) {
            gps.stopUsingGPS();
        }
        super.onDestroy();
    }
}
