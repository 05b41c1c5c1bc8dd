/*
 * Hosts a white drawing view, refuses to save an untouched pad, renders the view into a bitmap of
 * its size and writes it to the app cache before returning. The activity and SignatureView share
 * one Path: the view adds to it on touch, Clear resets it, and save() checks whether it is empty.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talnevia.MetroEnergySavers.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Signature pad started by the form adapters with request 1001: the finger draws, Clear starts
 * again, Save writes the drawing as a JPEG and returns its path under "path".
 */
public class SignatureActivity extends Activity {

    private SignatureView signatureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        signatureView = new SignatureView(this);
        ((ViewGroup) findViewById(R.id.signature_pad)).addView(signatureView);
        findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the path and invalidating redraws an empty white pad.
                signatureView.path.reset();
                signatureView.invalidate();
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Path.isEmpty stays true until the first touch, so an untouched pad only gets a toast.
        if (signatureView.path.isEmpty()) {
            Toast.makeText(this, "Please sign", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(signatureView.getWidth(), signatureView.getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints the white background under the stroke, so the JPEG has no transparent pixels
        // to lose.
        signatureView.draw(new Canvas(bitmap));
        // The timestamp gives each save its own file name in the cache directory.
        File file = new File(getCacheDir(), "signature_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
            finish();
        } catch (Exception e) {
            // On a write error the pad stays open with the drawing intact.
            Toast.makeText(this, "Unable to save the signature", Toast.LENGTH_SHORT).show();
        }
    }

    static class SignatureView extends View {
        final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // ACTION_DOWN starts a new stroke at the touch point. Every other action, including UP
            // and CANCEL, draws a line from the last point to this one.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, so later move events arrive here.
            return true;
        }
    }
}
