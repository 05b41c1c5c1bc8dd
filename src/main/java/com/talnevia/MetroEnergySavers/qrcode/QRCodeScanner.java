/*
 * Shows a camera screen that reads a QR code and hands the first decoded text back to the activity
 * that started it. onCreate colours the header from row 0 of the template colour table, sets up
 * the reader view and starts the preview. onResume and onPause start and stop the camera as the
 * activity comes and goes. When a code is decoded, onQRCodeRead puts the text under
 * QR_CODE_RESULT, sets RESULT_OK and closes the screen. Tapping the back text closes the screen
 * without setting a result, so the caller gets the default cancelled result.
 */
package com.talnevia.MetroEnergySavers.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.talnevia.MetroEnergySavers.CommonUtilities;
import com.talnevia.MetroEnergySavers.DBAdapter;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.util.ArrayList;

public class QRCodeScanner extends Activity implements QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Intent extra key for the decoded text; the caller must read the result with this same key.
     */
    public static final String QR_CODE_RESULT = "QR_CODE_RESULT";
    DBAdapter dbAdapter;
    public ArrayList<ArrayList<String>> templateData;
    TextView label, tvBack;
    RelativeLayout subheader;
    private QRCodeReaderView qrCodeReaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scanner);

        label = (TextView) findViewById(R.id.label);
        tvBack = (TextView) findViewById(R.id.tvBack);

        findViewById(R.id.img_back_button).setVisibility(View.GONE);
        subheader = (RelativeLayout)findViewById(R.id.subheader);

        CommonUtilities commonUtilities = new CommonUtilities();
        dbAdapter = DBAdapter.getDBAdapterInstance(this);
        templateData = commonUtilities.getTemplateColorArray(this);

        // Row 0 of the template table gives the colours: indexes 0 and 1 go to GridentHeaderBg as
        // three colours, with the second used twice, and index 2 is the text colour for the label
        // and the back link. Color.parseColor throws if an entry is not a valid colour string.
        subheader.setBackgroundDrawable( new GridentHeaderBg(new int[] {Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)), Color.parseColor(templateData.get(0).get(1))},0).SetTransparency(10) );

        label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
        tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));

        label.setText("Scan QR Code");
        tvBack.setVisibility(View.VISIBLE);

        // The back text only finishes the activity, so no result is set on this path.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Initialize QRCodeReaderView
        qrCodeReaderView = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        qrCodeReaderView.setOnQRCodeReadListener(this);

        // Use this function to enable/disable decoding
        qrCodeReaderView.setQRDecodingEnabled(true);

        // Use this function to change the autofocus interval
        qrCodeReaderView.setAutofocusInterval(2000L);

        // Use this function to enable/disable Torch
        qrCodeReaderView.setTorchEnabled(true);

        // Select the front camera, then switch to the back camera preview
        qrCodeReaderView.setFrontCamera();
        qrCodeReaderView.setBackCamera();

        // Start the camera preview
        qrCodeReaderView.startCamera();


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (qrCodeReaderView != null) {
            // Restarts the preview that onPause stopped, so the camera is held only while the
            // screen is in the foreground.
            qrCodeReaderView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (qrCodeReaderView != null) {
            // Releases the camera when the activity leaves the foreground.
            qrCodeReaderView.stopCamera();
        }
    }

    // Called when a QR is decoded
    // "text" : the text encoded in QR
    // "points" : points where QR control points are placed
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
         // Only the decoded text is returned and the points are ignored; calling finish() straight
         // after setResult means one successful read ends the screen.
         Intent data = new Intent();
        data.putExtra(QR_CODE_RESULT,text);
        setResult(RESULT_OK, data);
        finish();
    }
}
