/*
 * Collects a phone number and a code and posts them to the server through AsyncVerify, together
 * with the oId, email and password from the LOGIN_DETAILS list. onClick picks the action by which
 * button was pressed, and AsyncVerify carries that action from doInBackground to onPostExecute so
 * the reply is read the right way. Only a reply of exactly 1 after trimming counts as success;
 * after a successful verification the activity opens the next screen by logintype and finishes.
 */
package com.talnevia.MetroEnergySavers.mobile_verification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talnevia.MetroEnergySavers.AlertDialogManager;
import com.talnevia.MetroEnergySavers.HomeScreen;
import com.talnevia.MetroEnergySavers.InviteCodeActivity;
import com.talnevia.MetroEnergySavers.Prefs;
import com.talnevia.MetroEnergySavers.R;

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
 * Verifies the member's mobile number with a code sent by the server (actions sendVerificationCode
 * and verifyMobile), saves IS_MOBILE_VERIFIED and routes on as Login does.
 */
public class MobileVerificationActivity extends Activity implements View.OnClickListener {

	/**
	 * Read as oId, email and password at indexes 0, 1 and 2, in that order, and passed on
	 * unchanged to InviteCodeActivity.
	 */
	private ArrayList<String> loginDetails;
	private EditText mobileNumber, verificationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_verification);
		// Unchecked cast of the serializable extra; the field is null when the extra is missing.
		loginDetails = (ArrayList<String>) getIntent().getSerializableExtra("LOGIN_DETAILS");
		mobileNumber = (EditText) findViewById(R.id.mobile_number);
		verificationCode = (EditText) findViewById(R.id.verification_code);
		findViewById(R.id.send_code).setOnClickListener(this);
		findViewById(R.id.verify).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = mobileNumber.getText().toString().trim();
		String code = verificationCode.getText().toString().trim();
		// The phone check runs first for both buttons, so neither request is sent without a
		// number.
		if (phone.isEmpty()) {
			Toast.makeText(this, "Please enter mobile number.", Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.send_code) {
			// Sending a code needs no code, so an empty string fills the third parameter.
			new AsyncVerify().execute("sendVerificationCode", phone, "");
		} else if (code.isEmpty()) {
			Toast.makeText(this, "Please enter verification code.", Toast.LENGTH_SHORT).show();
		} else {
			new AsyncVerify().execute("verifyMobile", phone, code);
		}
	}

	class AsyncVerify extends AsyncTask<String, String, String> {
		/**
		 * Built with each task, and onClick creates a new task per press, since an AsyncTask
		 * instance can run only once.
		 */
		ProgressDialog mProgressDialog = new ProgressDialog(MobileVerificationActivity.this);
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
		 * UI thread.
		 */
		String action;

		@Override
		protected void onPreExecute() {
			mProgressDialog.setMessage(getResources().getString(R.string.wait));
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			action = params[0];
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://vendor.example/xml.php?");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", action));
				nameValuePairs.add(new BasicNameValuePair("oId", loginDetails.get(0)));
				nameValuePairs.add(new BasicNameValuePair("emailAddress", loginDetails.get(1)));
				nameValuePairs.add(new BasicNameValuePair("password", loginDetails.get(2)));
				nameValuePairs.add(new BasicNameValuePair("phone", params[1]));
				nameValuePairs.add(new BasicNameValuePair("code", params[2]));
				// Form-encoded body; params come from execute in the order action, phone, code.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				return httpClient.execute(httpPost, new BasicResponseHandler());
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			// Example: "1\n" trims to "1" and passes; "", "0" or any other text fails.
			boolean ok = result.trim().equals("1");
			// For a send, the reply only chooses which message to show; nothing is saved and the
			// screen stays open.
			if (action.equals("sendVerificationCode")) {
				AlertDialogManager.showAlertDialog(MobileVerificationActivity.this, "",
						ok ? "Verification code has been sent." : "Please enter valid mobile number.", false);
			} else if (!ok) {
				AlertDialogManager.showAlertDialog(MobileVerificationActivity.this, "", "Please enter correct verification code.", false);
			} else {
				Prefs.saveBoolean(MobileVerificationActivity.this, "IS_MOBILE_VERIFIED", true);
				// Calling equalsIgnoreCase on the literal means a missing logintype extra is
				// simply not signup and leads to HomeScreen.
				if ("signup".equalsIgnoreCase(getIntent().getStringExtra("logintype"))) {
					startActivity(new Intent(MobileVerificationActivity.this, InviteCodeActivity.class).putExtra("LOGIN_DETAILS", loginDetails));
				} else {
					startActivity(new Intent(MobileVerificationActivity.this, HomeScreen.class));
				}
				// Finishing removes this screen, so Back from the next screen does not return
				// here.
				finish();
			}
		}
	}
}
