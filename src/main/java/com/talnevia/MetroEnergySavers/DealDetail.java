/*
 * Shows a deal's start and end dates passed in the launching intent and loads a picture from the
 * URL in the same extras. onCreate reads the "s_date", "e_date" and "img" extras, sets the two
 * date labels, then starts DownloadImagesTask, which fetches and decodes the image off the main
 * thread and hands the bitmap back through the shared img field. The back button finishes the
 * activity.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DealDetail extends Activity {
	String s_date,e_date;
	ImageView img;
	String img_url;
	int width;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_detail);
		// The intent must carry extras, since getString is called on the bundle directly.
		Bundle bundle=getIntent().getExtras();
		s_date=bundle.getString("s_date");
		e_date=bundle.getString("e_date");
		img_url=bundle.getString("img");
		
		img=(ImageView)findViewById(R.id.imageView1);
		TextView txt_s_date=(TextView)findViewById(R.id.s_date);
		TextView txt_e_date=(TextView)findViewById(R.id.e_date);
		
		txt_s_date.setText(s_date);
		txt_e_date.setText(e_date);

		// Runs after img is assigned, because onPostExecute writes into that field on the main
		// thread.
		new DownloadImagesTask().execute(img_url);
		
		findViewById(R.id.img_back_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public class DownloadImagesTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... urls) {
			// Only the first URL passed to execute is used.
			return download_Image(urls[0]);
		}

		// Sets the Bitmap returned by doInBackground
		@Override
		protected void onPostExecute(Bitmap result) {
			// result is null when the download failed or the bytes could not be decoded, so the
			// view gets no bitmap in those cases.
			img.setImageBitmap(result);
			}

		// Downloads the image at the given URL and decodes it into a Bitmap
		private Bitmap download_Image(String url) {
			// Stays null when an IOException occurs; the error is logged and not rethrown.
			Bitmap bm = null;
			try {
				URL aURL = new URL(url);
				URLConnection conn = aURL.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				bm = BitmapFactory.decodeStream(bis);
				bis.close();
				is.close();
			} catch (IOException e) {
				Log.e("Hub", "Error getting the image from server : "	+ e.getMessage());
			}
			return bm;
		}
	}
}
