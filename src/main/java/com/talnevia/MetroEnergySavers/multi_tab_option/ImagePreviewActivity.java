/*
 * Shows one image whose location arrives as the "path" string extra, parsed as a URI, and closes
 * when the back image is tapped. If the extra is missing, an error toast shows and the preview
 * stays empty.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnevia.MetroEnergySavers.R;

public class ImagePreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ImageView img_back_button = (ImageView)findViewById(R.id.img_back_button);
        final ImageView ivPreview = (ImageView)findViewById(R.id.ivPreview);
        img_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent() != null&&getIntent().getStringExtra("path")!=null){
            // The caller's string is parsed as a URI as given, and the ImageView loads the image
            // from that URI.
            ivPreview.setImageURI(Uri.parse(getIntent().getStringExtra("path")));
        }else{
            Toast.makeText(ImagePreviewActivity.this,"Something went wrong",Toast.LENGTH_SHORT).show();
        }
    }
}
