/*
 * Collects a name and a testimonial, checks that neither is blank, and posts them with the stored
 * member credentials on a background task while a progress dialog is up. The header and text are
 * tinted from the first row of the template colours when that row exists. A trimmed answer of "1"
 * closes the screen with a thanks message. Any other answer, including the empty string from a
 * failed request, leaves the form filled so the user can try again.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a new testimonial (name and text) with action=addtestimonial; the server answers "1" when
 * it is taken, and the testimonial list then brings it with its next review sync.
 */
public class AddTestimonial extends Activity {

	EditText name, description;
	CommonUtilities commonObj = new CommonUtilities();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_testimonial);
		name = (EditText) findViewById(R.id.testimonial_name);
		description = (EditText) findViewById(R.id.testimonial_desc);
		TextView label = (TextView) findViewById(R.id.label);
		TextView tvBack = (TextView) findViewById(R.id.tvBack);
		label.setText(R.string.feedback);
		// Any failure here, such as an empty template table making get(0) throw, is only printed,
		// and the layout's own colours stay. Column 0 and column 1 (passed twice) feed the header
		// gradient, and column 2 tints both texts.
		try {
			ArrayList<ArrayList<String>> templateData = commonObj.getTemplateColorArray(this);
			findViewById(R.id.subheader).setBackgroundDrawable(new GridentHeaderBg(new int[] { Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)), Color.parseColor(templateData.get(0).get(1)) }, 0).SetTransparency(10));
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
		findViewById(R.id.testimonial_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blankness is tested on the trimmed text, but the untrimmed text is what gets
				// sent.
				if (name.getText().toString().trim().isEmpty() || description.getText().toString().trim().isEmpty()) {
					Toast.makeText(AddTestimonial.this, "Please enter your name and testimonial", Toast.LENGTH_SHORT).show();
				} else {
					new AsyncPostTestimonial().execute(name.getText().toString(), description.getText().toString());
				}
			}
		});
	}

	class AsyncPostTestimonial extends AsyncTask<String, String, String> {
		/**
		 * Created when the task is constructed, which happens in the click handler on the main
		 * thread.
		 */
		ProgressDialog mProgressDialog = new ProgressDialog(AddTestimonial.this);

		@Override
		protected void onPreExecute() {
			mProgressDialog.setMessage(getResources().getString(R.string.loading));
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Entries 0, 1 and 2 are the outlet id, the stored email and the stored password.
				ArrayList<String> parsingArray = commonObj.getParsingArray(AddTestimonial.this);
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("https://appserver.example/xml.php?");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "addtestimonial"));
				nameValuePairs.add(new BasicNameValuePair("oId", parsingArray.get(0)));
				nameValuePairs.add(new BasicNameValuePair("emailAddress", parsingArray.get(1)));
				nameValuePairs.add(new BasicNameValuePair("password", parsingArray.get(2)));
				nameValuePairs.add(new BasicNameValuePair("name", params[0]));
				nameValuePairs.add(new BasicNameValuePair("description", params[1]));
				// Encoded as UTF-8 so non-ASCII names and text reach the server intact.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				// BasicResponseHandler throws on an HTTP status of 300 or more, so such answers
				// end in the catch and yield "", just like network errors.
				return httpclient.execute(httppost, new BasicResponseHandler()).trim();
			} catch (Exception e) {
				System.out.println("Exception in Add Testimonial--" + e);
				return "";
			}
		}

		@Override
		protected void onPostExecute(String response) {
			mProgressDialog.dismiss();
			// Only an exact "1" counts; the response was already trimmed in doInBackground, so
			// surrounding whitespace or newlines don't matter.
			if ("1".equals(response)) {
				Toast.makeText(AddTestimonial.this, "Thank you for your testimonial", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(AddTestimonial.this, "Unable to send your testimonial", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
