/*
 * Checks the three password fields on the device, then posts the outlet, the stored email, the
 * typed old password and the new password on a background task. On a trimmed "1" it writes the new
 * password into slot 2 of the stored profile, so later requests built from that profile use it,
 * and then closes. Any other answer is shown as a wrong old password.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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
 * Changes the member's password (action changePassword) and keeps the new one in the stored profile.
 */
public class ChangePassword extends Activity {

	private EditText oldPassword, newPassword, confirmPassword;
	private CommonUtilities commonObj = new CommonUtilities();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		confirmPassword = (EditText) findViewById(R.id.confirm_password);
		findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldVal = oldPassword.getText().toString().trim();
				String newVal = newPassword.getText().toString().trim();
				// Checks run in order and stop at the first failure: old password present, new one
				// at least 4 characters after trimming, then confirmation equal to it after
				// trimming.
				if (oldVal.isEmpty()) {
					Toast.makeText(ChangePassword.this, "Please enter old password.", Toast.LENGTH_SHORT).show();
				} else if (newVal.length() < 4) {
					Toast.makeText(ChangePassword.this, "Password must contain minimum 4 characters.", Toast.LENGTH_SHORT).show();
				} else if (!newVal.equals(confirmPassword.getText().toString().trim())) {
					Toast.makeText(ChangePassword.this, "Password and confirm password doesn't match.", Toast.LENGTH_SHORT).show();
				} else {
					new AsyncChangePassword().execute(oldVal, newVal);
				}
			}
		});
	}

	class AsyncChangePassword extends AsyncTask<String, String, String> {
		/**
		 * Created on the main thread when the click handler constructs the task.
		 */
		ProgressDialog mProgressDialog = new ProgressDialog(ChangePassword.this);
		/**
		 * Set in doInBackground so that onPostExecute stores the value that was actually sent.
		 */
		String newVal;

		@Override
		protected void onPreExecute() {
			mProgressDialog.setMessage(getResources().getString(R.string.wait));
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			newVal = params[1];
			ArrayList<String> parsingArray = commonObj.getParsingArray(ChangePassword.this);
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://backend.example/xml.php?");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "changePassword"));
				nameValuePairs.add(new BasicNameValuePair("oId", parsingArray.get(0)));
				nameValuePairs.add(new BasicNameValuePair("emailAddress", parsingArray.get(1)));
				// The typed old password is sent, not the stored one, so the server is what checks
				// it.
				nameValuePairs.add(new BasicNameValuePair("password", params[0]));
				nameValuePairs.add(new BasicNameValuePair("newPassword", newVal));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				return httpClient.execute(httpPost, new BasicResponseHandler());
			} catch (Exception e) {
				e.printStackTrace();
				// An empty result falls into the wrong-password branch of onPostExecute.
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			// result is never null, because doInBackground returns "" on failure.
			if (result.trim().equals("1")) {
				ArrayList<String> profile = commonObj.getUserProfileInfo(ChangePassword.this);
				// Example: [userId, outletId, oldPw, first, ...] becomes [userId, outletId, newPw,
				// first, ...]. Passing subList(2..) as data, with entries 1 and 0 as outlet and
				// user, rebuilds that same order on save.
				profile.set(2, newVal);
				commonObj.saveUserProfileInfo(ChangePassword.this, new ArrayList<String>(profile.subList(2, profile.size())),
						profile.get(1), profile.get(0));
				Toast.makeText(ChangePassword.this, "Your password has been changed.", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				AlertDialogManager.showAlertDialog(ChangePassword.this, "", "Please enter correct old password.", false);
			}
		}
	}
}
