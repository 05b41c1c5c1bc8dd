package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The launcher, also opened by an "auto" push: it shows the push's message, runs autopilot for its
 * id off the main thread as RecieptShareFb does, and leads to Login.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String message = getIntent().getStringExtra("message");
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			final String nid = String.valueOf(getIntent().getExtras().get("id"));
			new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... params) {
					CommonUtilities.autopilot(nid);
					return null;
				}
			}.execute("");
		}
		startActivity(new Intent(this, Login.class));
		finish();
	}
}
