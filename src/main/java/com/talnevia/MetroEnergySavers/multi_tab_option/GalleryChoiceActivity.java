/*
 * Fetches gallery categories for the current outlet through RetrofitHelper and lists them with
 * GalleryAdapter; tapping a category opens PhotoGallery for it. onCreate styles the header and
 * then, if a connection is available, shows a spinner and starts the request.
 * galleryCategoryCallback dismisses the spinner and, when the response code is 1, builds the
 * adapter and its click handling from the returned data. With no connection only an alert is shown
 * and the list stays empty. The title comes from the "label" extra, and the "xtra" extra is passed
 * on to the request.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.AlertDialogManager;
import com.talnevia.MetroEnergySavers.CommonUtilities;
import com.talnevia.MetroEnergySavers.ConnectionDetector;
import com.talnevia.MetroEnergySavers.PhotoGallery;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.RetrofitHelper;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.DataModel;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.MetaModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryChoiceActivity extends Activity {
    private RecyclerView listView;
    ImageView img_back_button;
    TextView label;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Profile values from CommonUtilities; entries 5 and 2 are sent with the request.
     */
    ArrayList<String> user_credentials = new ArrayList<String>();
    CommonUtilities commonObj = new CommonUtilities();
    private ProgressDialog mProgressDialog;

    RelativeLayout subheader;
    TextView tvBack;
    public ArrayList<ArrayList<String>> templateData;
    /**
     * Set from the response and read again by the click handler, so the positions the adapter
     * reports index this same list.
     */
    List<DataModel> dataList;
    GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_choice);
        listView = (RecyclerView) findViewById(R.id.listView);
        img_back_button = (ImageView) findViewById(R.id.img_back_button);
        label = (TextView) findViewById(R.id.label);

        tvBack = (TextView) findViewById(R.id.tvBack);
        subheader = (RelativeLayout) findViewById(R.id.subheader);

        // Set before the template block, so this colour stays if that block throws before it sets
        // its own label colour.
        label.setTextColor(Color.parseColor(InformationActivity.textFormColor));
        templateData = commonObj.getTemplateColorArray(GalleryChoiceActivity.this);
        try {
        tvBack.setVisibility(View.VISIBLE);

        // Entry 0 appears once and entry 1 twice; entry 2 colours the label and Back text, and any
        // parse or index error skips the rest of the block.
        int[] color = {Color.parseColor(templateData.get(0).get(0)),Color.parseColor(templateData.get(0).get(1)),Color.parseColor(templateData.get(0).get(1))};
        GridentHeaderBg bg = new GridentHeaderBg(color,0);
        subheader.setBackgroundDrawable(bg.SetTransparency(10));

        label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
        tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));} catch (Exception e) {
            e.printStackTrace();
        }

        // Without a "label" extra, the title keeps the text set in the layout.
        if (getIntent().getStringExtra("label") != null) {
            label.setText(getIntent().getStringExtra("label"));
        }
        img_back_button.setVisibility(View.GONE);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cd = new ConnectionDetector(GalleryChoiceActivity.this);
        user_credentials = commonObj.getUserProfileInfo(GalleryChoiceActivity.this);

        // The spinner is created only on this branch, before the request starts, so it exists when
        // either callback dismisses it; setCanceledOnTouchOutside(false) stops an outside tap from
        // hiding it during loading.
        if (cd.isConnectingToInternet()) {
            mProgressDialog = new ProgressDialog(GalleryChoiceActivity.this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            // Arguments go in this order: outlet id, profile entry 5, profile entry 2, the type
            // "gallery", an empty string, then the "xtra" extra.
            RetrofitHelper.getInstance().callGalleryCategory(galleryCategoryCallback, CommonUtilities.outletId, user_credentials.get(5), user_credentials.get(2),"gallery", "", getIntent().getStringExtra("xtra"));
        } else {
            alert.showAlertDialog(GalleryChoiceActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
    }

    /**
     * Built when the activity instance is created, before onCreate runs; both callbacks dismiss
     * the spinner first, so it comes down however the call ends.
     */
    Callback<MetaModel> galleryCategoryCallback = new Callback<MetaModel>() {
        @Override
        public void onResponse(Call<MetaModel> call, Response<MetaModel> response) {
            mProgressDialog.dismiss();
            Log.d("exception", "*******success");

            // Only code 1 fills the list; any other code, or no body on an HTTP error, leaves it
            // empty with no message.
            if (response.body() != null && response.body().getCode()==1) {
                dataList = response.body().getData();
                adapter = new GalleryAdapter(GalleryChoiceActivity.this,dataList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                listView.setLayoutManager(layoutManager);
                listView.setAdapter(adapter);

                // GalleryAdapter keeps its listener in a static field, so this replaces any
                // listener set by another adapter.
                adapter.onItemClickListener(new GalleryAdapter.MyClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        // Passes the tapped category's title and id, with CLASS fixed to
                        // "Information", for PhotoGallery to load.
                        Intent intent = new Intent(GalleryChoiceActivity.this, PhotoGallery.class);
                        intent.putExtra("label",dataList.get(position).getTitle());
                        intent.putExtra("CLASS", "Information");
                        intent.putExtra("galTabId", dataList.get(position).getId());
                        startActivity(intent);
                    }
                });

            }
        }

        @Override
        public void onFailure(Call<MetaModel> call, Throwable t) {
            mProgressDialog.dismiss();
            Log.d("exception", "*******failure" + t.getMessage());

        }
    };

}
