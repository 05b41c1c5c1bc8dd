/*
 * Loads a form by the id in the "xtra" extra, fills a tab list from the reply, and sends every
 * answer in one multipart request. The form reply overwrites the public static colours and
 * formList. These outlive the activity, and DynamicFormAdapter reads textFormColor for its labels.
 * Tapping a tab records its position and starts DynamicFormActivity. Submit walks formList and
 * stops at the first empty required field; on a code-1 reply it shows the server's message and
 * closes the activity once it is acknowledged.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnevia.MetroEnergySavers.AlertDialogManager;
import com.talnevia.MetroEnergySavers.CommonUtilities;
import com.talnevia.MetroEnergySavers.ConnectionDetector;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.RetrofitHelper;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.FieldModel;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.FormData;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.FormModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Multi-tab form: loads the form "xtra", lists its tabs, opens DynamicFormActivity for the tab
 * tapped (through the statics it reads), and submits the answers of every tab in one formsubmit.
 */
public class InformationActivity extends AppCompatActivity {

    /**
     * These defaults hold until a form reply supplies non-empty hex values. Because each reply
     * falls back to the current value, colours from one form carry over into the next form when
     * its reply leaves them empty.
     */
    public static String bgFormColor = "#ffffff";
    public static String textFormColor = "#000000";
    public static String buttonTextColor = "#ffffff";
    public static String buttonBGColor = "#607d8b";
    /**
     * Each form reply replaces this list outright. submit() reads the answers back from these same
     * FieldModel objects, so edits made to them anywhere are what gets sent.
     */
    public static List<FormModel> formList = new ArrayList<>();
    /**
     * Set on each tab tap, before DynamicFormActivity starts.
     */
    public static int itemClickPosition;

    private String formId;
    private ListView tabList;
    private Button btnSubmit;
    private ConnectionDetector cd;
    private ProgressDialog mProgressDialog;
    /**
     * A profile list from CommonUtilities; index 5 is sent as emailAddress and index 2 as
     * password.
     */
    private ArrayList<String> user_credentials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_tab_form);
        formId = getIntent().getStringExtra("xtra");
        TextView label = (TextView) findViewById(R.id.label);
        TextView tvBack = (TextView) findViewById(R.id.tvBack);
        tabList = (ListView) findViewById(R.id.tab_list);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        label.setText(getIntent().getStringExtra("label"));
        CommonUtilities commonObj = new CommonUtilities();
        ArrayList<ArrayList<String>> templateData = commonObj.getTemplateColorArray(this);
        // The header uses the first template row: its first two colours build the background, with
        // the second given twice, and its third colour tints the title and back text. A bad colour
        // string or a short list is only printed, which keeps the layout's own look.
        try {
            ((RelativeLayout) findViewById(R.id.subheader)).setBackgroundDrawable(new GridentHeaderBg(new int[]{Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)), Color.parseColor(templateData.get(0).get(1))}, 0).SetTransparency(10));
            label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is kept both in this static and in the "position" extra.
                itemClickPosition = position;
                startActivity(new Intent(InformationActivity.this, DynamicFormActivity.class).putExtra("position", position));
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        cd = new ConnectionDetector(this);
        user_credentials = commonObj.getUserProfileInfo(this);
        // Without a connection no request is made and the tab list stays empty. Submit can still
        // run later with whatever formList holds.
        if (cd.isConnectingToInternet()) {
            showProgress();
            // The reply arrives on formCallback, which dismisses the dialog shown just before in
            // both outcomes.
            RetrofitHelper.getInstance().callInformation(formCallback, CommonUtilities.outletId, user_credentials.get(5), user_credentials.get(2), "form", "", formId);
        } else {
            AlertDialogManager.showAlertDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
        }
    }

    /**
     * Builds a new dialog on each call and keeps only the latest one in mProgressDialog, which
     * both callbacks dismiss.
     */
    private void showProgress() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Returns fallback when value is null or empty: colour("", "#ffffff") gives "#ffffff", and
     * colour("#102030", "#ffffff") gives "#102030".
     */
    private static String colour(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    Callback<FormData> formCallback = new Callback<FormData>() {
        @Override
        public void onResponse(Call<FormData> call, Response<FormData> response) {
            // Dismissed first, so the dialog closes even when the body cannot be used.
            mProgressDialog.dismiss();
            try {
                // Any code other than 1 leaves the screen as it was. A null body or setting throws
                // here and ends in the catch, which only logs.
                if (response.body().getCode() == 1) {
                    FormData.FormSetting setting = response.body().getFormSetting();
                    bgFormColor = colour(setting.getBghex(), bgFormColor);
                    textFormColor = colour(setting.getTexthex(), textFormColor);
                    buttonBGColor = colour(setting.getButtonbghex(), buttonBGColor);
                    buttonTextColor = colour(setting.getButtontexthex(), buttonTextColor);
                    formList = response.body().getForm();
                    ArrayList<String> tabNames = new ArrayList<>();
                    for (FormModel tab : formList) {
                        tabNames.add(tab.getTabName());
                        for (FieldModel model : tab.getFields()) {
                            // Blank or whitespace-only predefined values are ignored. Any other
                            // value becomes the field's starting answer, so a required field that
                            // has one passes submit's check untouched.
                            if (model.getPredefined() != null && !model.getPredefined().trim().isEmpty()) {
                                model.setResult(model.getPredefined());
                            }
                        }
                    }
                    // Color.parseColor throws on a malformed hex string; the catch then skips the
                    // button styling and the tab list below.
                    findViewById(R.id.dashboard_top_container).setBackgroundColor(Color.parseColor(bgFormColor));
                    if (!TextUtils.isEmpty(response.body().getButton())) {
                        btnSubmit.setText(response.body().getButton());
                    }
                    btnSubmit.setBackgroundColor(Color.parseColor(buttonBGColor));
                    btnSubmit.setTextColor(Color.parseColor(buttonTextColor));
                    // Rows follow formList order, so a tapped position indexes straight into
                    // formList.
                    tabList.setAdapter(new ArrayAdapter<>(InformationActivity.this, R.layout.row_form_tab, R.id.tab_name, tabNames));
                }
            } catch (Exception e) {
                Log.e("debug", e.toString());
            }
        }

        @Override
        public void onFailure(Call<FormData> call, Throwable t) {
            mProgressDialog.dismiss();
            Log.d("exception", "*******failure" + t.getMessage());
        }
    };

    /**
     * Collects text answers in map and file answers in partList, checking required fields as it
     * goes; it returns without any request if one is empty.
     */
    private void submit() {
        HashMap<String, RequestBody> map = new HashMap<>();
        ArrayList<MultipartBody.Part> partList = new ArrayList<>();
        MediaType text = MediaType.parse("text/plain");
        // The fixed keys go in first. Answers are then keyed by field id, so a field id equal to
        // one of these keys would replace its value.
        map.put("action", RequestBody.create(text, "formsubmit"));
        map.put("outletId", RequestBody.create(text, CommonUtilities.outletId));
        map.put("emailAddress", RequestBody.create(text, user_credentials.get(5)));
        map.put("password", RequestBody.create(text, user_credentials.get(2)));
        map.put("platform", RequestBody.create(text, "android"));
        map.put("form_id", RequestBody.create(text, formId));
        // Walks tabs, then fields, in list order. The first empty required field shows a toast
        // naming the field and its tab, then returns.
        for (FormModel tab : formList) {
            for (FieldModel model : tab.getFields()) {
                if (TextUtils.isEmpty(model.getResult())) {
                    // Only the string "1" marks a field required; empty optional fields are left
                    // out of the request.
                    if ("1".equals(model.getRequired())) {
                        Toast.makeText(this, "Please enter " + model.getLabel() + " (" + tab.getTabName() + ")", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (model.getFieldType().equalsIgnoreCase("file") || model.getFieldType().equalsIgnoreCase("signature") || model.getFieldType().equalsIgnoreCase("audio")) {
                    File file = new File(model.getResult());
                    // Audio is sent as audio/mp4; file and signature images are sent as image/jpg.
                    RequestBody fileRB = RequestBody.create(MediaType.parse(model.getFieldType().equalsIgnoreCase("audio") ? "audio/mp4" : "image/jpg"), file);
                    partList.add(MultipartBody.Part.createFormData(model.getFieldId(), file.getName(), fileRB));
                } else {
                    // A field id repeated in a later tab replaces the earlier tab's text value in
                    // the map.
                    map.put(model.getFieldId(), RequestBody.create(text, model.getResult()));
                }
            }
        }
        // Connectivity is checked only after validation, so an offline user still sees
        // missing-field toasts first.
        if (cd.isConnectingToInternet()) {
            showProgress();
            RetrofitHelper.getInstance().submitForm(submitCallback, map, partList);
        } else {
            AlertDialogManager.showAlertDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
        }
    }

    Callback<FormData> submitCallback = new Callback<FormData>() {
        @Override
        public void onResponse(Call<FormData> call, Response<FormData> response) {
            mProgressDialog.dismiss();
            try {
                // Only code 1 shows the dialog. Any other code just closes the progress dialog and
                // leaves the form open for another try.
                if (response.body().getCode() == 1) {
                    // Request code 100 is handed to the listener, and its positive button finishes
                    // this activity.
                    AlertDialogManager.showSingleButtonDialog(InformationActivity.this, response.body().getMessage(), response.body().getTitle(), 100, new AlertDialogManager.MyDialogListener() {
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
}
