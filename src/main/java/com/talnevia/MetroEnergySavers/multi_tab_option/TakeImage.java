/*
 * Starts the camera or the gallery picker as soon as it is created, with a fresh JPEG file
 * prepared in the public Pictures directory for both. The camera writes straight into that file
 * through a FileProvider URI, while a gallery pick is copied into it when the result arrives. The
 * activity always finishes after one round and returns the path only on success.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera ("from" = "camera") or picks one from the gallery, and returns
 * the local file's path under "filePath". A picked image is copied to a local file first.
 */
public class TakeImage extends Activity {

    private static final int PICK_IMAGE = 1;
    private File imageFile;
    private boolean camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other or missing value means the gallery.
        camera = "camera".equals(getIntent().getStringExtra("from"));
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            imageFile = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
            Intent intent;
            if (camera) {
                // The authority is the package name plus ".provider", which must match the app's
                // declared FileProvider.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile));
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
            startActivityForResult(intent, PICK_IMAGE);
        } catch (Exception e) {
            Toast.makeText(this, "Unable to take an image", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick finishes with the default cancelled result.
        if (resultCode == RESULT_OK) {
            try {
                if (!camera) {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    OutputStream out = new FileOutputStream(imageFile);
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                }
                setResult(RESULT_OK, new Intent().putExtra("filePath", imageFile.getAbsolutePath()));
            } catch (Exception e) {
                // A failed copy finishes without setting OK, so the caller gets no path.
                Toast.makeText(this, "Unable to read the image", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
