/*
 * Lets a new member send an invite code or skip it. A tap on submit runs a background POST
 * carrying the outlet id, email and password taken from the launching intent. Only a body of
 * exactly "1" opens the home screen; any other answer shows an alert and keeps this screen open.
 * Skipping goes straight to the home screen.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
 * After a sign-up login: sends the invite code the member enters (action inviteCode), or skips it,
 * then opens HomeScreen.
 */
public class InviteCodeActivity extends Activity {

	/**
	 * Serialized extra LOGIN_DETAILS; the request reads index 0 as outlet id, 1 as email and 2 as
	 * password, so it needs at least three entries.
	 */
	private ArrayList<String> loginDetails;
	private EditText inviteCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_code);
		loginDetails = (ArrayList<String>) getIntent().getSerializableExtra("LOGIN_DETAILS");
		inviteCode = (EditText) findViewById(R.id.invite_code);
		findViewById(R.id.submit_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is sent as is, including an empty code.
				new AsyncInviteCode().execute(inviteCode.getText().toString().trim());
			}
		});
		findViewById(R.id.skip_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openHome();
			}
		});
	}

	private void openHome() {
		startActivity(new Intent(this, HomeScreen.class));
		// Finishing removes this screen, so Back from the home screen does not return to it.
		finish();
	}

	class AsyncInviteCode extends AsyncTask<String, String, String> {
		ProgressDialog mProgressDialog = new ProgressDialog(InviteCodeActivity.this);

		@Override
		protected void onPreExecute() {
			mProgressDialog.setMessage(getResources().getString(R.string.wait));
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://vendor.example/xml.php?");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "inviteCode"));
				nameValuePairs.add(new BasicNameValuePair("oId", loginDetails.get(0)));
				nameValuePairs.add(new BasicNameValuePair("emailAddress", loginDetails.get(1)));
				nameValuePairs.add(new BasicNameValuePair("password", loginDetails.get(2)));
				nameValuePairs.add(new BasicNameValuePair("inviteCode", params[0]));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Returns the response body; a status of 300 or above throws and is handled below.
				return httpClient.execute(httpPost, new BasicResponseHandler());
			} catch (Exception e) {
				e.printStackTrace();
				// An empty result makes onPostExecute show the alert rather than fail on a null
				// string.
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			// The body is trimmed before the check, so "1\n" counts as success while "true" or an
			// error page does not.
			if (result.trim().equals("1")) {
				openHome();
			} else {
				AlertDialogManager.showAlertDialog(InviteCodeActivity.this, "", "Please enter a valid invite code.", false);
			}
		}
	}
}
