/*
 * Signs the user in first with a Facebook session, then with the server. Once the session opens, a
 * "me" request supplies the id, email and names, which the background task posts as action fblogin
 * and parses with FacebookLoginHandler. An empty result list means failure, and the activity
 * simply finishes. Otherwise the Facebook id, login status, profile and IS_LOGIN flag are saved
 * and a start screen is chosen. onActivityResult must forward results to the session, or the
 * Facebook login screen never completes.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.talnevia.MetroEnergySavers.helper.FacebookLoginHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Logs in with a Facebook session, then with the server (action fblogin, read by
 * FacebookLoginHandler); saves the Facebook login status that Login checks and opens the home screen.
 */
public class LoginWithFB extends Activity {

	private CommonUtilities commonObj = new CommonUtilities();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// allowLoginUI is true, so the Facebook login screen may appear; the callback runs again
		// on each state change.
		Session.openActiveSession(this, true, Arrays.asList("email"), new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// Only an open session goes on and only a closed one finishes; other states wait
				// for the next callback.
				if (session.isOpened()) {
					Request.newMeRequest(session, new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user, Response response) {
							if (user != null) {
								// Email is null when it was not granted, and "0" is sent in its
								// place.
								Object email = user.getProperty("email");
								new AsyncFBLogin().execute(user.getId(), email == null ? "0" : email.toString(),
										user.getFirstName(), user.getLastName());
							} else {
								finish();
							}
						}
					}).executeAsync();
				} else if (state.isClosed()) {
					finish();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this the session never learns the login screen's result and the callback never
		// sees an open state.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	class AsyncFBLogin extends AsyncTask<String, String, ArrayList<String>> {
		ProgressDialog mProgressDialog = new ProgressDialog(LoginWithFB.this);

		@Override
		protected void onPreExecute() {
			mProgressDialog.setMessage(getResources().getString(R.string.wait));
			mProgressDialog.show();
		}

		@Override
		protected ArrayList<String> doInBackground(String... params) {
			// Created outside the try, so even a failed request or parse returns its list, which
			// is then empty.
			FacebookLoginHandler handler = new FacebookLoginHandler();
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://vendor.example/xml.php?");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "fblogin"));
				nameValuePairs.add(new BasicNameValuePair("oId", CommonUtilities.outletId));
				nameValuePairs.add(new BasicNameValuePair("fbid", params[0]));
				nameValuePairs.add(new BasicNameValuePair("emailAddress", params[1]));
				nameValuePairs.add(new BasicNameValuePair("firstName", params[2]));
				nameValuePairs.add(new BasicNameValuePair("lastName", params[3]));
				nameValuePairs.add(new BasicNameValuePair("platform", "android"));
				// The Firebase token is whatever is available at this moment and may be null.
				nameValuePairs.add(new BasicNameValuePair("devToken", FirebaseInstanceId.getInstance().getToken()));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				String response = httpClient.execute(httpPost, new BasicResponseHandler());
				XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
				xr.setContentHandler(handler);
				xr.parse(new InputSource(new StringReader(response)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return handler.getLoginData();
		}

		@Override
		protected void onPostExecute(ArrayList<String> loginData) {
			mProgressDialog.dismiss();
			// An empty list skips saving and navigation; the activity only finishes below.
			if (!loginData.isEmpty()) {
				// FacebookLoginHandler's static id and email were set while the response was
				// parsed.
				commonObj.saveFBUserId(LoginWithFB.this, FacebookLoginHandler.fbId, FacebookLoginHandler.fbEmail);
				commonObj.saveFBLoginStatus(LoginWithFB.this, "1");
				commonObj.saveUserProfileInfo(LoginWithFB.this, loginData, CommonUtilities.outletId, FacebookLoginHandler.fbId);
				Prefs.saveBoolean(LoginWithFB.this, "IS_LOGIN", true);
				Intent intent;
				// Tablets go to MyDenimDoller; on phones, template "7" opens HomeScreen and any
				// other template opens Dashboard.
				if (((MyApplication) getApplication()).isTablet(LoginWithFB.this)) {
					intent = new Intent(LoginWithFB.this, MyDenimDoller.class);
				} else if ("7".equals(Login.tempId)) {
					intent = new Intent(LoginWithFB.this, HomeScreen.class);
				} else {
					intent = new Intent(LoginWithFB.this, Dashboard.class);
				}
				startActivity(intent);
			}
			// Runs whether or not the login succeeded, so this screen never stays on the back
			// stack.
			finish();
		}
	}
}
