/*
 * Every request goes through callSpin, which opens a progress dialog and sends the action with the
 * outlet id, entries 5 and 2 of the stored profile and the xtra extra. Each callback dismisses
 * that dialog first. The wheel reply comes to this activity and the spin reply to
 * spinWheelStartCallback. The button stays disabled from onCreate until a wheel reply says
 * "attempt" and is disabled again by each click; after a click, only a failed spin request enables
 * it. segments keeps the wheel's prizes in drawing order, so the spin result can be placed on the
 * wheel.
 */
package com.talnevia.MetroEnergySavers.spinwheel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.AlertDialogManager;
import com.talnevia.MetroEnergySavers.CommonUtilities;
import com.talnevia.MetroEnergySavers.ConnectionDetector;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.RetrofitHelper;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.scratchimage.model.Prize;
import com.talnevia.MetroEnergySavers.scratchimage.model.ScratchModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Spin to win, the sibling of ScratchImageActivity for game "xtra". "spinwheel" gives the wheel's
 * prizes (data) and whether a spin is allowed (message "attempt", else the message is shown on the
 * button, also when there is no wheel, as for a game that has ended). "spinstart" makes the server pick the prize (list[0]); the wheel then turns to that
 * prize under the pointer and shows it.
 */
public class SpinWheelActivity extends Activity implements View.OnClickListener, Callback<ScratchModel> {

    private static final int[] SEGMENT_COLORS = { 0xFFC62828, 0xFF1565C0, 0xFF2E7D32 };
    private ImageView img_wheel, img_prize;
    private Button btnSpin;
    private TextView txtPrize;
    private ProgressDialog mProgressDialog;
    /**
     * Set by a wheel reply that has prizes. A spin can only start after that, because the button
     * is enabled only in that branch.
     */
    private List<Prize> segments;
    private String Xtra;
    private ArrayList<String> user_credentials = new ArrayList<>();
    private ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_wheel);
        Xtra = getIntent().getStringExtra("xtra");
        img_wheel = (ImageView) findViewById(R.id.img_wheel);
        img_prize = (ImageView) findViewById(R.id.img_prize);
        txtPrize = (TextView) findViewById(R.id.txtPrize);
        btnSpin = (Button) findViewById(R.id.btnSpin);
        btnSpin.setEnabled(false);
        btnSpin.setOnClickListener(this);
        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(getIntent().getStringExtra("label"));
        CommonUtilities commonObj = new CommonUtilities();
        // callSpin reads entries 2 and 5 of this list, so the stored profile must hold at least
        // six entries.
        user_credentials = commonObj.getUserProfileInfo(this);
        cd = new ConnectionDetector(this);
        // The header colours come from the template's first row: entries 0 and 1 (1 twice) make
        // the gradient and entry 2 colours the title. A missing or unparsable entry lands in the
        // catch and leaves the rest of the default look.
        try {
            ArrayList<ArrayList<String>> templateData = commonObj.getTemplateColorArray(this);
            ((RelativeLayout) findViewById(R.id.layoutheadertitle)).setBackgroundDrawable(new GridentHeaderBg(new int[] {
                    Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)),
                    Color.parseColor(templateData.get(0).get(1)) }, 0).SetTransparency(10));
            txtHeader.setTextColor(Color.parseColor(templateData.get(0).get(2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callSpin("spinwheel", this);
    }

    public void onClickBack(View view) {
        finish();
    }

    private void callSpin(String action, Callback<ScratchModel> callback) {
        if (cd.isConnectingToInternet()) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            RetrofitHelper.getInstance().callScratchService(callback, CommonUtilities.outletId, user_credentials.get(5),
                    user_credentials.get(2), action, Xtra);
        } else {
            AlertDialogManager.showAlertDialog(this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
    }

    @Override
    public void onResponse(Call<ScratchModel> call, Response<ScratchModel> response) {
        mProgressDialog.dismiss();
        ScratchModel game = response.body();
        // With no body or no prizes the wheel stays undrawn and the button stays disabled, showing
        // the server's message when there is a body.
        if (game == null || game.getData() == null || game.getData().isEmpty()) {
            if (game != null) {
                btnSpin.setText(game.getMessage());
            }
            return;
        }
        segments = game.getData();
        img_wheel.setImageBitmap(drawWheel());
        // Only the message "attempt", in any letter case, enables a spin; any other text is shown
        // on the still disabled button.
        if (game.getMessage().equalsIgnoreCase("attempt")) {
            btnSpin.setEnabled(true);
        } else {
            btnSpin.setText(game.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ScratchModel> call, Throwable t) {
        mProgressDialog.dismiss();
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Disabled before the request, so a second tap cannot start another spin while this one is
        // pending.
        btnSpin.setEnabled(false);
        callSpin("spinstart", spinWheelStartCallback);
    }

    Callback<ScratchModel> spinWheelStartCallback = new Callback<ScratchModel>() {
        @Override
        public void onResponse(Call<ScratchModel> call, Response<ScratchModel> response) {
            mProgressDialog.dismiss();
            final ScratchModel spin = response.body();
            // A liststatus other than "1" means no result. The message is toasted and the button
            // stays disabled.
            if (spin == null || !"1".equals(spin.getListstatus())) {
                Toast.makeText(SpinWheelActivity.this, spin == null ? "Please try again" : spin.getMessage(),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            final Prize prize = spin.getList().get(0);
            // The won prize is matched by name. With duplicate names the last match wins, and with
            // no match index stays 0, the first segment.
            int index = 0;
            for (int i = 0; i < segments.size(); i++) {
                if (segments.get(i).getPrize().equals(prize.getPrize())) {
                    index = i;
                }
            }
            float sweep = 360f / segments.size();
            img_wheel.setRotation(0);
            // Segment i spans i to i+1 sweeps clockwise from the top, so turning the wheel back by
            // its centre, (index + 0.5) * sweep, brings it under the pointer after five full
            // turns. With 4 prizes and index 1: sweep 90, rotation 1800 - 135 = 1665 degrees,
            // which is 225 degrees after the full turns. The rotation is reset to 0 first, so
            // every spin ends at the same angle for the same prize.
            img_wheel.animate().rotation(5 * 360 - (index + 0.5f) * sweep).setDuration(4000).withEndAction(new Runnable() {
                @Override
                public void run() {
                    txtPrize.setText(prize.getPrize());
                    Glide.with(SpinWheelActivity.this).load(prize.getImageurl()).into(img_prize);
                    btnSpin.setText(spin.getMessage());
                }
            });
        }

        @Override
        public void onFailure(Call<ScratchModel> call, Throwable t) {
            mProgressDialog.dismiss();
            // A network failure enables the button again so the spin can be retried, whereas a
            // rejected reply leaves it disabled.
            btnSpin.setEnabled(true);
        }
    };

    /** One coloured segment per prize, clockwise from the pointer at the top, named by its prize. */
    private Bitmap drawWheel() {
        int size = 600;
        Bitmap wheel = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wheel);
        Paint segment = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextSize(28);
        text.setTextAlign(Paint.Align.CENTER);
        float sweep = 360f / segments.size();
        for (int i = 0; i < segments.size(); i++) {
            // drawArc measures angles clockwise from 3 o'clock, so -90 puts segment 0's start at
            // the top.
            float start = -90 + i * sweep;
            // the last segment never takes the first one's colour
            segment.setColor(SEGMENT_COLORS[i > 0 && i == segments.size() - 1 && i % 3 == 0 ? 1 : i % 3]);
            canvas.drawArc(new RectF(0, 0, size, size), start, sweep, true, segment);
            double middle = Math.toRadians(start + sweep / 2);
            // Labels are centred 0.32 of the size, 192 pixels, from the centre along the segment's
            // middle angle. With 4 segments, segment 0's middle is -45 degrees, so its label sits
            // at about (436, 164), up and to the right.
            canvas.drawText(segments.get(i).getPrize(), size / 2 + (float) (size * 0.32 * Math.cos(middle)),
                    size / 2 + (float) (size * 0.32 * Math.sin(middle)), text);
        }
        return wheel;
    }
}
