/*
 * Builds a sign-up form whose fields, colours, titles and background image come from a server,
 * then validates the input and posts it to register a user. onCreate reads the location and
 * requests the form definition; onResponse sorts the fields by position and passes them to
 * setPageUI, which styles the buttons and has createDynamicView add one EditText per field to
 * viewMap. Choosers for gender, date of birth, country, province and referral write their results
 * back into those fields. validateSignUp reads viewMap in field order and starts AsyncData, which
 * posts the form and, on a returned user id, saves registerData and opens Login.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.talnevia.MetroEnergySavers.model.signupdetail.Fields;
import com.talnevia.MetroEnergySavers.model.signupdetail.Setting;
import com.talnevia.MetroEnergySavers.model.signupdetail.SignUpDetail;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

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
 * Acts as its own click listener for the sign-up button and cancel text, and as the Retrofit
 * callback for the form-definition request, so onResponse and onFailure below receive that
 * request's outcome.
 */
public class SignUpActivity extends Activity implements OnClickListener, Callback<SignUpDetail> {


    /**
     * DATE_PICKER_ID is passed to showDialog and matched in onCreateDialog; the other three are
     * request codes for startActivityForResult and are matched in onActivityResult.
     */
    public static final int DATE_PICKER_ID = 1111;
    private static final int STATE_CODE = 1112;
    private static final int COUNTRY_CODE = 1113;
    private static final int REFERAL_CODE = 1114;

    private ImageView bgImage;
    private LinearLayout container;

    /**
     * Filled from the server settings in setPageUI and 0 until then; createDynamicView reads
     * color_text_field for each field's text, hint and divider.
     */
    private int color_bg_button;
    private int color_text_button;
    private int color_bg_field;
    private int color_text_field;
    private int color_text_cancel_button;
    private int transparentColor;

    private String text_btn_signup;
    private String text_cancel;

    private Button btnSignUp;
    private TextView txtCancel;

    /**
     * Form definition sorted by position; null until a successful response, and validateSignUp
     * does nothing while it is null.
     */
    private java.util.List<Fields> fields;
    /**
     * Maps each server field name to its EditText, so the choosers, onActivityResult and
     * validateSignUp find inputs by name rather than by position.
     */
    private HashMap<String, View> viewMap;


    // Connection detector class
    private ConnectionDetector cd;
    CommonUtilities commonObj = new CommonUtilities();
    private ProgressDialog mProgressDialog;
    private GPSTracker gps;
    private double latitude;
    private double longitude;
    /**
     * The fourteen profile slots of registerValues in order, rebuilt on each submit and saved with
     * the user id after a successful registration.
     */
    ArrayList<String> registerData = new ArrayList<>();


    private Setting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        viewMap = new HashMap<String, View>();
        cd = new ConnectionDetector(this);
        bgImage = (ImageView) findViewById(R.id.bg_image);
        container = (LinearLayout) findViewById(R.id.container);
        // Fully transparent field background, so only the divider drawn under each input marks the
        // field.
        transparentColor = Color.parseColor("#00000000");
        btnSignUp = (Button) findViewById(R.id.btn_sign_up);
        txtCancel = (TextView) findViewById(R.id.txt_cancel);

        btnSignUp.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        gps = new GPSTracker(this);
        // Location is read once here; when unavailable the user is only sent to settings and
        // latitude and longitude keep their default of 0.0.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            System.out.println("Local Latitude After Rounding ---" + latitude);
            System.out.println("Local Longitude After Rounding ---" + longitude);
        } else {
            gps.showSettingsAlert();
        }

        // The form stays empty until this request answers, since every field view is created from
        // its response.
        getSignUpDetail();

    }

    /**
     * Adds one input plus a divider under it to the container and registers the input in viewMap
     * under the server's field name unchanged. Email, password, phone and plain text fields take
     * typing; gender, country, province, refercode and dob turn typing off (TYPE_NULL, no cursor)
     * and open a chooser on click instead, whose choice is written back into the field.
     */
    private void createDynamicView(Fields field) {
        if (field == null)
            return;

        EditText editText = new EditText(this);
        String hint = field.getLabel();
        // Required fields get a trailing asterisk: label "Phone" with required 1 becomes the hint
        // "Phone *".
        hint = field.getRequired() == 1 ? hint.concat(" *") : hint;
        editText.setHint(hint);
        editText.setTextColor(color_text_field);
        editText.setHintTextColor(color_text_field);
        editText.setBackgroundColor(transparentColor);
        LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(params);
        editText.setPadding(20, 20, 20, 20);
        editText.setSingleLine(false);
        editText.setTextSize(14.0f);

        // Other code looks up literal keys such as "country", "province", "dob", "refercode" and
        // "emailAddress" in this map.
        viewMap.put(field.getField(), editText);
        container.addView(editText);

        View divider = new View(this);
        LayoutParams paramsDivider = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._1sdp));
        paramsDivider.setMargins(0, 0, 0, 20);
        divider.setLayoutParams(paramsDivider);
        divider.setBackgroundColor(color_text_field);
        container.addView(divider);

        if (field.getField().equalsIgnoreCase("emailAddress")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (field.getField().equalsIgnoreCase("password") || field.getField().equalsIgnoreCase("ConformPassword")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (field.getField().equalsIgnoreCase("phone")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (field.getField().equalsIgnoreCase("gender")) {
            editText.setInputType(InputType.TYPE_NULL);
            editText.setCursorVisible(false);
            editText.setClickable(true);
            editText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Keeps the soft keyboard hidden while the gender dialog is shown.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    FragmentManager fm = getFragmentManager();
                    AlertDialogRadio alert = new AlertDialogRadio();
                    alert.setAlertPositiveListener(new AlertDialogRadio.AlertPositiveListener() {
                        @Override
                        public void onPositiveClick(final String gender) {
                            // v is the gender field that was tapped, so the chosen value goes
                            // straight into it.
                            final EditText edtGender = (EditText) v;
                            edtGender.setText(gender);
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    bundle.putString("condition", "gender");
                    alert.setArguments(bundle);
                    alert.show(fm, "alert_dialog_radio");
                }
            });
        } else if (field.getField().equalsIgnoreCase("country")) {
            editText.setInputType(InputType.TYPE_NULL);
            editText.setCursorVisible(false);
            editText.setClickable(true);
            editText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(SignUpActivity.this, CountryStateParse.class);
                    // The picked country comes back through onActivityResult under COUNTRY_CODE.
                    startActivityForResult(intent, COUNTRY_CODE);
                }
            });
        } else if (field.getField().equalsIgnoreCase("province")) {
            editText.setInputType(InputType.TYPE_NULL);
            editText.setCursorVisible(false);
            editText.setClickable(true);
            editText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A province can only be picked after a country: the country field needs both
                    // visible text and a tag, and the tag is set only when a country returns
                    // through onActivityResult.
                    EditText edtCountry = (EditText) viewMap.get("country");
                    boolean isCountrySet = false;
                    String country = "";
                    if (edtCountry != null) {
                        String countryName = edtCountry.getText().toString().trim();
                        Object countryTag = edtCountry.getTag();
                        if (countryTag != null) {
                            country = (String) countryTag;
                            if (!countryName.isEmpty()) {
                                isCountrySet = true;
                            }
                        }
                    }

                    if (!isCountrySet) {
                        AlertDialogManager.showAlertDialog(SignUpActivity.this, "", "Set Country name first.", false);
                        return;
                    }

                    Intent intent = new Intent(SignUpActivity.this, StateList.class);
                    // Passes the full tag string rather than the displayed name, so the state list
                    // receives everything the country picker returned.
                    intent.putExtra("country", country);
                    startActivityForResult(intent, STATE_CODE);
                }
            });
        } else if (field.getField().equalsIgnoreCase("refercode")) {
            editText.setInputType(InputType.TYPE_NULL);
            editText.setCursorVisible(false);
            editText.setClickable(true);
            editText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The referral lookup needs a valid email already typed; if the form has no
                    // email field the tap does nothing, and an empty or malformed email shows an
                    // alert instead.
                    if (fields != null && !fields.isEmpty()) {
                        EditText edtEmail = (EditText) viewMap.get("emailAddress");
                        if (edtEmail == null)
                            return;

                        String email = edtEmail.getText().toString().trim();
                        if (!email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            Intent intent = new Intent(SignUpActivity.this, ReferFriend.class);
                            intent.putExtra("email", email);
                            // The chosen referrer's id comes back under REFERAL_CODE and is
                            // written into this field.
                            startActivityForResult(intent, REFERAL_CODE);

                        } else {
                            AlertDialogManager.showAlertDialog(SignUpActivity.this, "", "First Fill Email Address", false);
                        }
                    }


                }
            });
        } else if (field.getField().equalsIgnoreCase("dob")) {
            editText.setInputType(InputType.TYPE_NULL);
            editText.setCursorVisible(false);
            editText.setClickable(true);
            editText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Uses the Activity-managed dialog mechanism, so onCreateDialog builds the
                    // picker on first use and the same dialog is reused afterwards.
                    showDialog(DATE_PICKER_ID);
                }
            });
        }
    }

    /**
     * Builds the date-of-birth picker for DATE_PICKER_ID, opened on the current date and capped at
     * the present moment so future dates cannot be chosen; any other id gets null. Because managed
     * dialogs are cached, the starting date is the date of the first opening.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        if (id == DATE_PICKER_ID) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    EditText edtDob = (EditText) viewMap.get("dob");
                    if (edtDob != null) {
                        // The picker's month is zero-based, hence the +1: monthOfYear 2 and
                        // dayOfMonth 7 write text ending in "-3-7 ", whose trailing space
                        // validateSignUp trims away.
                        edtDob.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " ");
                    }
                }
            }, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePickerDialog;
        }
        return null;
    }

    /**
     * Requests the form definition unless there is no connection, in which case only an alert
     * appears and the form stays empty. The spinner shown here is dismissed in onResponse or
     * onFailure, which receive the result because this activity is passed as the callback.
     */
    private void getSignUpDetail() {
        // Check if Internet present
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            AlertDialogManager.showAlertDialog(SignUpActivity.this,
                    "Internet Connection Error",
                    "Please connect to working Internet connection", false);
            return;
        }

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        // load the sign-up form settings and fields using retrofit
        RetrofitHelper.getInstance().callSignUpDetail(this, CommonUtilities.outletId, "demo@appserver.example", "demo", "signupfields");

    }


    /**
     * Sign-up validates and submits; cancel closes the screen without sending anything.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_up:
                validateSignUp();

                break;
            case R.id.txt_cancel:
                finish();
                break;
        }
    }

    /**
     * Walks the fields in sorted order, reading each input by name, and stops at the first failing
     * check with a toast, so nothing is sent until every field passes. Valid values go into
     * nameValuePair for the POST and, for known keys, into fixed registerValues slots that become
     * registerData. Names are matched ignoring case; a name not listed below adds nothing.
     */
    private void validateSignUp() {
        if (fields == null)
            return;
        java.util.List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        String regPassword = "";
        /*
         * 0 : Password
         * 1 : First name
         * 2 : Last name
         * 3 : Email
         * 4 : gender
         * 5 : DOB
         * 6 : Phone
         * 7 : Address
         * 8 : Country
         * 9 : State
         * 11 : Refer User ID of Referral Code
         */
        String registerValues[] = new String[14];
        // Slots 10, 12 and 13 get fixed defaults and are never filled from the form; slots for
        // fields the server did not send stay null.
        registerValues[10] = "0";
        registerValues[12] = "";
        registerValues[13] = "";

        for (Fields f : fields) {
            String key = f.getField();
            if (key == null)
                continue;
            EditText edt = (EditText) viewMap.get(key);
            String val = edt.getText().toString().trim();
            boolean isRequired = f.getRequired() == 1;
            if (key.equalsIgnoreCase("firstname")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter first name.", Toast.LENGTH_SHORT).show();
                    return;
                }
                registerValues[1] = val;
                nameValuePair.add(new BasicNameValuePair(key, val));
            } else if (key.equalsIgnoreCase("lastname")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter last name.", Toast.LENGTH_SHORT).show();
                    return;
                }
                registerValues[2] = val;
                nameValuePair.add(new BasicNameValuePair(key, val));
            } else if (key.equalsIgnoreCase("emailAddress")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter email.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The format check runs even when email is optional, so an empty email fails here
                // too.
                if (!Patterns.EMAIL_ADDRESS.matcher(val).matches()) {
                    Toast.makeText(this, "Please enter valid email address.", Toast.LENGTH_SHORT).show();
                    return;
                }
                registerValues[3] = val;
                nameValuePair.add(new BasicNameValuePair(key, val));
            } else if (key.equalsIgnoreCase("password")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter password.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The length rule also applies to an optional password: "abc" (3 characters) is
                // rejected, "abcd" passes.
                if (val.length() < 4) {
                    Toast.makeText(this, "Password must contain minimum 4 characters.", Toast.LENGTH_SHORT).show();
                    return;
                }
                registerValues[0] = val;
                regPassword = val;
                nameValuePair.add(new BasicNameValuePair(key, val));
            } else if (key.equalsIgnoreCase("ConformPassword")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter confirm password.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Compares with regPassword captured earlier in this loop, so the password field
                // must be sorted before its confirmation; the confirmation is only checked, never
                // sent.
                if (!val.equals(regPassword)) {
                    Toast.makeText(this, "Password and confirm password doesn't match.", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (key.equalsIgnoreCase("gender")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter gender.", Toast.LENGTH_SHORT).show();
                    return;
                }
                registerValues[4] = val;
                nameValuePair.add(new BasicNameValuePair(key, val));
            } else if (key.equalsIgnoreCase("address")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter address.", Toast.LENGTH_SHORT).show();
                    return;
                }
                registerValues[7] = val;
                nameValuePair.add(new BasicNameValuePair(key, val));
            } else if (key.equalsIgnoreCase("dob")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter date of birth.", Toast.LENGTH_SHORT).show();
                    return;
                }
                registerValues[5] = val;
                nameValuePair.add(new BasicNameValuePair(key, val));
            } else if (key.equalsIgnoreCase("country")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter country.", Toast.LENGTH_SHORT).show();
                    return;
                }
                registerValues[8] = val;
                nameValuePair.add(new BasicNameValuePair(key, val));
            } else if (key.equalsIgnoreCase("province")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter province.", Toast.LENGTH_SHORT).show();
                    return;
                }
                registerValues[9] = val;
                nameValuePair.add(new BasicNameValuePair(key, val));
            } else if (key.equalsIgnoreCase("custom1")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter " + f.getLabel() + ".", Toast.LENGTH_SHORT).show();
                    return;
                }

                nameValuePair.add(new BasicNameValuePair(key, val));
            } else if (key.equalsIgnoreCase("custom2")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter " + f.getLabel() + ".", Toast.LENGTH_SHORT).show();
                    return;
                }
                nameValuePair.add(new BasicNameValuePair(key, val));
            } else if (key.equalsIgnoreCase("phone")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter " + f.getLabel() + ".", Toast.LENGTH_SHORT).show();
                    return;
                }
                registerValues[6] = val;
                nameValuePair.add(new BasicNameValuePair(key, val));
            } else if (key.equalsIgnoreCase("refercode")) {
                if (isRequired && val.isEmpty()) {
                    Toast.makeText(this, "Please enter " + f.getLabel() + ".", Toast.LENGTH_SHORT).show();
                    return;
                }
                registerValues[11] = val;
                nameValuePair.add(new BasicNameValuePair(key, val));
            }

        }

        // Cleared first so a retry after a failed submit does not append a second set; all 14
        // slots are copied, nulls included.
        registerData.clear();
        for (int i = 0; i < registerValues.length; i++) {
            registerData.add(registerValues[i]);
        }

        // Coordinates go after the form fields and are 0.0 when no location was read.
        nameValuePair.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
        nameValuePair.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));

        // The "RegisteredOnGCMServer" mode registers the push token through ServerUtilities before
        // posting; postRegisterData then appends further fields to this same list.
        new AsyncData(nameValuePair, this).execute("RegisteredOnGCMServer");
    }


    /**
     * The spinner always closes; an HTTP error shows the connection alert, and a body builds the
     * form only when its code is 1, settings exist and the field list is non-empty. Any other body
     * leaves the screen blank with no message.
     */
    @Override
    public void onResponse(@NonNull Call<SignUpDetail> call, @NonNull Response<SignUpDetail> response) {
        mProgressDialog.dismiss();
        if (response.isSuccessful()) {
            SignUpDetail signUpDetail = response.body();
            System.out.println("test signup detail " + signUpDetail);
            if (signUpDetail != null && signUpDetail.getCode() == 1) {
                Setting setting = signUpDetail.getSetting();
                java.util.List<Fields> fields = signUpDetail.getFields();
                if (setting != null && fields != null && !fields.isEmpty()) {
                    Collections.sort(fields, new Comparator<Fields>() {
                        public int compare(Fields o1, Fields o2) {
                            // Positions are compared as integers, not text: "2" against "10" gives
                            // 2 - 10 = -8, so position 2 comes first; a non-numeric position
                            // throws NumberFormatException.
                            return Integer.parseInt(o1.getPosition()) - Integer.parseInt(o2.getPosition());
                        }
                    });
                    setPageUI(setting, fields);
                    // The background image loads separately after the form is on screen, taking
                    // the image URL and the file name it is stored under.
                    new DownloadTask(bgImage)
                            .execute(setting.getImageurl(), setting.getImage());
                }
            }

        } else {
            AlertDialogManager.showAlertDialog(SignUpActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
    }

    /**
     * Network or parsing failure: the call is cancelled, the spinner closed and the connection
     * alert shown, leaving the form empty.
     */
    @Override
    public void onFailure(@NonNull Call<SignUpDetail> call, @NonNull Throwable t) {
        System.out.println("test signup error " + t.getMessage());
        call.cancel();
        mProgressDialog.dismiss();
        AlertDialogManager.showAlertDialog(SignUpActivity.this, "Internet Connection Error",
                "Please connect to working Internet connection", false);
    }


    /**
     * Keeps the sorted fields for validateSignUp, applies server colours and titles to the
     * buttons, then creates the field views. The colours must be set before the loop because
     * createDynamicView reads color_text_field for every field.
     */
    private void setPageUI(Setting setting, java.util.List<Fields> fields) {
        this.fields = fields;

        color_bg_button = parseColor(setting.getButtonbghex());
        color_text_button = parseColor(setting.getButtontexthex());
        color_bg_field = parseColor(setting.getFieldbghex());
        color_text_field = parseColor(setting.getFieldtexthex());
        color_text_cancel_button = parseColor(setting.getCanceltexthex());

        text_btn_signup = setting.getSubmitbuttontitle();
        text_cancel = setting.getCanceltitle();

        txtCancel.setText(text_cancel);
        txtCancel.setTextColor(color_text_cancel_button);

        btnSignUp.setText(text_btn_signup);
        btnSignUp.setTextColor(color_text_button);
        btnSignUp.setBackgroundColor(color_bg_button);

        if (fields != null) {
            for (Fields f : fields) {
                createDynamicView(f);
            }
        }

    }


    /**
     * Turns a server colour string into a colour int, using the default "#1A337F" when the value
     * is null, blank or rejected by Color.parseColor; "#FF0000" parses normally, while "12345"
     * without a leading # throws and falls back to the default.
     */
    private int parseColor(String hex) {
        hex = hex == null || hex.trim().isEmpty() ? "#1A337F" : hex;
        try {
            return Color.parseColor(hex);
        } catch (Exception e) {
            // fall back to the default colour on an invalid value
            return Color.parseColor("#1A337F");
        }
    }


    /**
     * Shows a message with a single Ok button that only closes it; used for the registration
     * result messages.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Runs registration off the main thread: the constructor reads the Firebase push token,
     * doInBackground optionally registers it and posts the form, and onPostExecute reads
     * registerResponse to pick a message or go on to login. The mode string passed to execute
     * selects the path.
     */
    class AsyncData extends AsyncTask<String, String, String> {
        /**
         * A spinner of its own, separate from the activity's form-loading one.
         */
        private ProgressDialog mProgressDialog = new ProgressDialog(SignUpActivity.this);
        private String alertMess = "";
        private java.util.List<NameValuePair> nameValuePair;
        private Activity context;
        private String registerResponse;
        private String regId;

        public AsyncData(java.util.List<NameValuePair> nameValuePair, Activity context) {
            this.context = context;
            this.nameValuePair = nameValuePair;
            // Read once when the task is created, on the creating thread; postRegisterData sends
            // it as devToken.
            regId = FirebaseInstanceId.getInstance().getToken();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.show();
        }

        protected String doInBackground(String... params) {
            if (params[0]
                    .equalsIgnoreCase("AlreadyRegisteredOnGCMServer")) {
                registerResponse = postRegisterData(nameValuePair, regId);
            } else if (params[0]
                    .equalsIgnoreCase("RegisteredOnGCMServer")) {
                ServerUtilities.register(SignUpActivity.this, regId);
                registerResponse = postRegisterData(nameValuePair, regId);
            }
            // The reply is kept in registerResponse rather than returned, so onPostExecute ignores
            // its result argument.
            return null;
        }

        protected void onPostExecute(String result) {
            System.out.println("test dev signup response " + registerResponse);
            // The result is acted on only while this task's spinner is still showing.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                // The server reply is a plain string: "1" means a verification email was sent, "0"
                // or empty means failure (postRegisterData also returns empty on any network
                // error), "not available" means the user exists, and anything else is taken as the
                // new user's id.
                if (registerResponse.equalsIgnoreCase("1")) {
                    alertMess = "Verification email has been sent";
                    showAlert(alertMess);
                } else if (registerResponse.equalsIgnoreCase("0") || registerResponse.isEmpty()) {
                    alertMess = "Error in registration";
                    showAlert(alertMess);
                } else if (registerResponse.equalsIgnoreCase("not available")) {
                    alertMess = "This user is already a member of this App";
                    showAlert(alertMess);
                } else {
                    // Saves the registerData slots with the outlet id and the returned id, then
                    // opens Login with isFromSignUp set and closes this screen.
                    String userId = registerResponse;
                    // Save the registered user's profile info
                    commonObj.saveUserProfileInfo(SignUpActivity.this, registerData, CommonUtilities.outletId, userId);
                    Intent intent = new Intent(SignUpActivity.this, Login.class);
                    intent.putExtra("isFromSignUp", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    finish();

                }
            }
        }
    }

    /**
     * Downloads the background image on a worker thread through CommonUtilities.download, then
     * decodes the stored file on the main thread and shows it in the given ImageView. Being
     * static, it holds only the ImageView, not the activity. Expects two parameters: URL, then
     * file name.
     */
    public static class DownloadTask extends AsyncTask<String, Void, Void> {
        private String imgUrl;
        private String imgName;
        private ImageView imageView;

        DownloadTask(ImageView imgView) {
            this.imageView = imgView;
        }

        protected Void doInBackground(String... params) {
            imgUrl = params[0];
            imgName = params[1];
            CommonUtilities.download(imgUrl, imgName);
            return null;

        }

        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            String imagePath = CommonUtilities
                    .getImagePath(imgName);

            System.out.println("test dev getImage Path  " + imagePath);
            Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
            BitmapDrawable background = new BitmapDrawable(myBitmap);
            imageView.setImageDrawable(background);
        }

    }

    /**
     * Posts the form as URL-encoded fields with Apache HttpClient and returns the response body,
     * or "" when encoding, the request or a non-success status fails. It appends action, oId,
     * platform and devToken to the list it is given, so the caller's list grows by four entries.
     */
    public String postRegisterData(
            java.util.List<NameValuePair> data, String regId) {
        String result = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost(
                    "https://appserver.example/xml.php?");

            data.add(new BasicNameValuePair("action", "register"));
            data.add(new BasicNameValuePair("oId", String
                    .valueOf(CommonUtilities.outletId)));
            data.add(new BasicNameValuePair(
                    "platform", "android"));
            data.add(new BasicNameValuePair("devToken",
                    regId));

            System.out.println("Post Registration data--- " + data.size() + " fields");
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(data));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            try {
                // BasicResponseHandler returns the body only for status codes below 300 and throws
                // for others, which lands in a catch and leaves result empty.
                ResponseHandler<String> handler = new BasicResponseHandler();
                result = httpClient.execute(httpPost,
                        handler);
                System.out.println("Registration Response--"
                        + result);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection "
                    + e.toString());
        }
        return result;
    }

    /**
     * Writes chooser results back into their fields, only for RESULT_OK; a cancelled chooser
     * leaves its field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {// RESULT_OK
            switch (requestCode) {
                case COUNTRY_CODE:
                    EditText edtCountry = (EditText) viewMap.get("country");
                    if (edtCountry != null) {
                        String country = data.getStringExtra("country");
                        // The visible name is the text before the first "<#@#>" separator; the
                        // full returned string is kept as the tag, which the province chooser
                        // requires and forwards.
                        edtCountry.setText(country.split("<#@#>")[0]);
                        edtCountry.setTag(country);
                    }
                    break;
                case STATE_CODE:
                    EditText edtState = (EditText) viewMap.get("province");
                    if (edtState != null) {
                        String state = data.getStringExtra("province");
                        // Same split as for the country: the name is shown and the full string is
                        // kept as the tag.
                        edtState.setText(state.split("<#@#>")[0]);
                        edtState.setTag(state);
                    }
                    break;
                case REFERAL_CODE:
                    EditText edtRef = (EditText) viewMap.get("refercode");
                    if (edtRef != null) {
                        // The referrer's user id becomes the field text, which validateSignUp
                        // later stores in slot 11.
                        edtRef.setText(data.getStringExtra("referal_code_user_id"));
                    }
                    break;
            }
        }
    }


}
