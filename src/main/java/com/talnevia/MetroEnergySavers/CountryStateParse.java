/*
 * Posts the configured action with the outlet id on a background task, parses the XML answer with
 * CountryStateHandler, and lists the entry names. Tapping a row returns that entry to the caller
 * and closes the screen. A failed request or parse leaves the list empty rather than showing an
 * error.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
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
 * Country picker: lists the countries (action countryList) and returns the tapped one as the
 * "country" extra, "name<#@#>id". StateList does the same for the states of a country.
 */
public class CountryStateParse extends Activity {

	/**
	 * These are read in onCreate, request and the click handler, so a subclass changes the list,
	 * the result extra and the title by assigning them.
	 */
	String action = "countryList", resultKey = "country", title = "Country";
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_state);
		((TextView) findViewById(R.id.label)).setText(title);
		new AsyncData().execute();
	}

	public void onClickBack(View v) {
		finish();
	}

	/**
	 * Package-visible so that a subclass can add fields to the request.
	 */
	List<NameValuePair> request() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("action", action));
		nameValuePairs.add(new BasicNameValuePair("oId", CommonUtilities.outletId));
		return nameValuePairs;
	}

	class AsyncData extends AsyncTask<String, String, String> {
		ProgressDialog mProgressDialog = new ProgressDialog(CountryStateParse.this);

		@Override
		protected void onPreExecute() {
			mProgressDialog.setMessage(getResources().getString(R.string.loading));
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://api.example/xml.php?");
				httpPost.setEntity(new UrlEncodedFormEntity(request()));
				String response = httpClient.execute(httpPost, new BasicResponseHandler());
				XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
				// Constructing the handler replaces the static refList, so each parse starts from
				// an empty list.
				xr.setContentHandler(new CountryStateHandler());
				xr.parse(new InputSource(new StringReader(response)));
				// Assigned only after a full parse; on any exception items keeps its initial empty
				// list.
				items = CountryStateHandler.refList;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is unused; onPostExecute reads items instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			// Runs on the main thread, so items is read only after doInBackground has finished.
			ListView list = (ListView) findViewById(R.id.country_state_list);
			list.setAdapter(new SimpleAdapter(CountryStateParse.this, items, android.R.layout.simple_list_item_1,
					new String[] { "KEY_NAME" }, new int[] { android.R.id.text1 }));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Example: an entry named "North" with id "7" is returned as "North<#@#>7".
					setResult(RESULT_OK, new Intent().putExtra(resultKey,
							items.get(position).get("KEY_NAME") + "<#@#>" + items.get(position).get("KEY_ID")));
					finish();
				}
			});
		}
	}
}
