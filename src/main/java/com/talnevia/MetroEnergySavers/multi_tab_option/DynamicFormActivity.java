/*
 * Shows one form from InformationActivity's static form list as a RecyclerView of fields, and
 * closes on OK only when every required field has a result. Answers are stored on the FieldModel
 * objects returned by formModel.getFields(). Radio and checkbox fields are filled through
 * RadioListDialog, and image results from TakeImage go to the field whose index is held in
 * itemClickosition. The header takes its colours from the template colour rows and falls back to
 * InformationActivity's colours when parsing fails. On start the screen either asks for location
 * permission or, if fine location is already held, reverse-geocodes the current GPS position into
 * the static addressStr.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

import com.talnevia.MetroEnergySavers.CommonUtilities;
import com.talnevia.MetroEnergySavers.GPSTracker;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.FieldModel;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.FormModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DynamicFormActivity extends AppCompatActivity {
    /**
     * Request code for TakeImage in camera mode; onActivityResult handles it together with
     * RESULT_LOAD_IMAGE and reads the "filePath" extra.
     */
    private static final int CAMERA_REQUEST = 1888;
    private ArrayList<FieldModel> fieldsList;
    private Button btnOk;
    FormModel formModel;
    private View view;
    private DynamicFormAdapter adapter;
    /**
     * Request code for TakeImage in gallery mode, paired with CAMERA_REQUEST so that both picks
     * take the same result path.
     */
    private static final int RESULT_LOAD_IMAGE = 1111;
    private RecyclerView listView;
    /**
     * Request code whose result the first switch in onRequestPermissionsResult reads as two
     * grants, indexes 0 and 1.
     */
    public static final int RequestPermissionCode = 110;

    ImageView img_back_button;
    TextView label;
    int position;
    GPSTracker gps;
    private static final int REQUEST_CODE_LOCATION = 200;
    /**
     * Static, so the last address found is shared across instances; getAddressFromLocation
     * overwrites it only when a lookup returns an address, so otherwise the older value or null
     * remains.
     */
    static String addressStr;
    RelativeLayout subheader;
    TextView tvBack;
    /**
     * Rows of colour strings from CommonUtilities; this screen reads only entries 0 to 2 of row 0.
     */
    public ArrayList<ArrayList<String>> templateData;
    /**
     * Index into fieldsList of the field waiting for an image result; -1 means none is waiting,
     * and onActivityResult then drops the result.
     */
    int itemClickosition = -1;
    CommonUtilities commonObj = new CommonUtilities();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dynamic_form);
        img_back_button = (ImageView) findViewById(R.id.img_back_button);
        label = (TextView) findViewById(R.id.label);
        listView = (RecyclerView) findViewById(R.id.listView);
        btnOk = (Button)findViewById(R.id.btnOk);
        hideSoftKeyboard(listView);
        // InformationActivity.bgFormColor must be a string that Color.parseColor accepts, because
        // this call sits outside the try block below and a bad value would throw out of onCreate.
        findViewById(R.id.dashboard_top_container)
                .setBackgroundColor(Color.parseColor(InformationActivity.bgFormColor));
        Bundle extras = getIntent().getExtras();
        position = extras.getInt("position");
        // The form is chosen by InformationActivity's static click index, not by the "position"
        // extra read just above.
        formModel = InformationActivity.formList.get(InformationActivity.itemClickPosition);
        label.setText(formModel.getTabName());
        tvBack = (TextView) findViewById(R.id.tvBack);
        subheader = (RelativeLayout) findViewById(R.id.subheader);

        // Set before the template block, so the label keeps this colour if that block throws
        // before it sets its own label colour.
        label.setTextColor(Color.parseColor(InformationActivity.textFormColor));
        templateData = commonObj.getTemplateColorArray(DynamicFormActivity.this);
        try {
            tvBack.setVisibility(View.VISIBLE);

            // Entry 0 goes in once and entry 1 twice; entry 2 colours the label and Back text
            // below, and any parse or index error skips the rest of the block.
            int[] color = {Color.parseColor(templateData.get(0).get(0)),Color.parseColor(templateData.get(0).get(1)),Color.parseColor(templateData.get(0).get(1))};
            GridentHeaderBg bg = new GridentHeaderBg(color,0);
            subheader.setBackgroundDrawable(bg.SetTransparency(10));

            label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
        } catch (Exception e) {
            e.printStackTrace();
        }


        fieldsList = formModel.getFields();
        // With a null field list the RecyclerView gets no adapter, so no rows and no click
        // handling.
        if (fieldsList != null) {

            adapter = new DynamicFormAdapter(DynamicFormActivity.this, fieldsList, DynamicFormActivity.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(DynamicFormActivity.this);
            listView.setLayoutManager(layoutManager);
            listView.addItemDecoration(new SpacesItemDecoration(30));
            listView.setAdapter(adapter);
            adapter.onItemClickListener(new DynamicFormAdapter.MyClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // The adapter reports a row position, and the field is looked up in the same
                    // list the adapter was built from.
                    itemClick(fieldsList.get(position), position);
                }
            });
        }

        img_back_button.setVisibility(View.GONE);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only fine location is checked, but both coarse and fine are requested; the answer
        // arrives in onRequestPermissionsResult under REQUEST_CODE_LOCATION.
        if(ActivityCompat.checkSelfPermission(DynamicFormActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DynamicFormActivity.this,
                    new String[]{
                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.ACCESS_FINE_LOCATION
                    }, REQUEST_CODE_LOCATION);
        } else {
            gps = new GPSTracker(DynamicFormActivity.this);
            if (gps.canGetLocation()) {
                // The lookup runs synchronously here, so addressStr is already updated, or
                // unchanged, when the next line logs it.
                getAddressFromLocation(gps.getLatitude(), gps.getLongitude());
                Log.d("address", String.valueOf(addressStr));
            } else {
                // When the tracker has no location source, it shows its settings alert and no
                // address is looked up.
                gps.showSettingsAlert();
            }
        }


        btnOk.setTextColor(Color.parseColor(InformationActivity.buttonTextColor));
        btnOk.setBackgroundColor(Color.parseColor(InformationActivity.buttonBGColor));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When validation fails, isValidate has already shown a toast naming the first
                // missing field, and the screen stays open.
                if (isValidate()) {
                    finish();
                }
            }
        });

    }

    /**
     * Radio and checkbox fields both open RadioListDialog on the tapped FieldModel, and its
     * completion callback redraws the whole list so the chosen value shows; any other field type
     * does nothing on tap.
     */
    private void itemClick(FieldModel mData, int position) {
        switch (mData.getFieldType()) {
            case "radio":
                RadioListDialog radioListDialog = new RadioListDialog(DynamicFormActivity.this, mData, new RadioListDialog.DialogResult() {
                    @Override
                    public void actionCompleteListener() {
                        adapter.notifyDataSetChanged();
                    }
                });
                radioListDialog.show();
                break;
            case "checkbox":
                RadioListDialog dialog = new RadioListDialog(DynamicFormActivity.this, mData, new RadioListDialog.DialogResult() {
                    @Override
                    public void actionCompleteListener() {
                        adapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Walks the fields in list order and stops at the first one whose required flag is "1" and
     * whose result is null or empty, so at most one toast shows. For example, with required fields
     * A and B both empty, only A is named. An empty list returns true.
     */
    private boolean isValidate() {
        boolean flag = true;
        for (FieldModel value : fieldsList) {
            if (value.getRequired().equals("1")) {
                if (value.getResult() == null || value.getResult().isEmpty()) {
                    Toast.makeText(DynamicFormActivity.this, "Please enter " + value.getLabel(), Toast.LENGTH_SHORT).show();
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery picks both carry the image path under "filePath", while request code
        // 1001 carries it under "path".
        if (resultCode == RESULT_OK && (requestCode == CAMERA_REQUEST || requestCode == RESULT_LOAD_IMAGE)) {
            String imagePath = data.getStringExtra("filePath");
            // Resetting to -1 after storing the path keeps a later result from overwriting the
            // same field.
            if (itemClickosition != -1) {
                fieldsList.get(itemClickosition).setResult(imagePath);
                itemClickosition = -1;
                adapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_OK && requestCode == 1001) {
            String imagePath = data.getStringExtra("path");
            if (itemClickosition != -1) {
                fieldsList.get(itemClickosition).setResult(imagePath);
                itemClickosition = -1;
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:

                // Both entries must be granted for the Granted toast; a single denial shows
                // Denied.
                if (grantResults.length > 0) {

                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (StoragePermission && RecordPermission) {

                        Toast.makeText(DynamicFormActivity.this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {

                        Toast.makeText(DynamicFormActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();

                    }
                }

                break;
        }
        // Results arrive in the requested order, so grantResults[0] is coarse location. Anything
        // else closes the screen.
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                // Only the first, coarse, result is tested; any array length other than two,
                // including an empty array, takes the else branch and closes the screen.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gps = new GPSTracker(DynamicFormActivity.this);
                    if (gps.canGetLocation()) {
                        final Handler handler = new Handler();
                        // The lookup is posted to this thread's queue and runs after this callback
                        // returns, so the log line below prints the value addressStr held before.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getAddressFromLocation(gps.getLatitude(), gps.getLongitude());
                            }
                        });
                        Log.d("address", String.valueOf(addressStr));
                    } else {
                        gps.showSettingsAlert();
                    }
                } else {
                    Toast.makeText(this, "unable to get location", Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }

    /**
     * Camera and Gallery both launch TakeImage with a "from" mode and a distinct request code, so
     * onActivityResult can tell them apart. Only the Cancel button clears itemClickosition;
     * cancelling the dialog without a button leaves it set.
     */
    public void showImagePickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        builder.setMessage("Please upload image");
        builder.setCancelable(true);
        builder.setPositiveButton("Camera",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(DynamicFormActivity.this, TakeImage.class);
                        intent.putExtra("from", "camera");
                        startActivityForResult(intent, CAMERA_REQUEST);

                    }
                });

        builder.setNegativeButton("Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(DynamicFormActivity.this, TakeImage.class);
                        intent.putExtra("from", "gallery");
                        startActivityForResult(intent, RESULT_LOAD_IMAGE);

                    }
                });
        builder.setNeutralButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        itemClickosition = -1;
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Asks the Geocoder for at most one result and, if one comes back, joins its address lines
     * with its locality, postal code and country, separated by newlines, into addressStr.
     */
    public void getAddressFromLocation(double latitude, double longitude)  //get full address via lat, longitude.
    {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());

        try {


            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address searchedAddress = addresses.get(0);
                StringBuilder stringBuilder = new StringBuilder();
                
                // The bound is inclusive: a max index of 0 gives one line and -1 gives none. An
                // address with one line yields "line0\nCity\nPostcode\nCountry", and a null
                // locality, postal code or country is appended as the text "null".
                for (int i = 0; i <= searchedAddress.getMaxAddressLineIndex(); i++) {
                    stringBuilder.append(searchedAddress.getAddressLine(i)).append("\n");
                }
                
                stringBuilder.append(searchedAddress.getLocality());
                stringBuilder.append("\n").append(searchedAddress.getPostalCode()).append("\n");
                stringBuilder.append(searchedAddress.getCountryName());
                addressStr = stringBuilder.toString();
            }
        } catch (Exception e) {
            // Geocoder failures, such as a missing network, end here, and addressStr keeps its
            // previous value.
            Log.e("CurrentLocationActivity", "Unable connect to Geocoder", e);
        }
    }

    /**
     * Works from whichever view currently has focus, not from the argument, and does nothing when
     * no view has focus.
     */
    public void hideSoftKeyboard(View view) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public boolean checkPermission() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        // True only when both write-external-storage and record-audio are granted.
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onDestroy() {
        // gps is created only when location permission is held, so it can still be null here.
        if (gps != null) {
            gps.stopUsingGPS();
        }
        super.onDestroy();
    }

}
