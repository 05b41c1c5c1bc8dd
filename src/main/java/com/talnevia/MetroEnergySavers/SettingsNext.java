/*
 * Shows one stored store text under a label, with the "index" extra choosing the column. onCreate
 * reads storeInformation first. With no row it starts AsyncInfo, which posts the "info" request,
 * parses the XML with InfoHandler and rewrites the table when the status is "1". AsyncInfo then
 * reads the text again on the background thread and shows it in onPostExecute.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import java.io.StringReader;
import java.util.ArrayList;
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
 * Shows the store's About text (index 0) or its Terms (index 1) from storeInformation. When the
 * text is not stored yet (on a phone no Dashboard syncs it), the store's info is got first, as
 * Dashboard's parseInfo gets it.
 */
public class SettingsNext extends Activity {

	/**
	 * 0 selects storeDetail and 1 selects storeTerms, following the column order of the select in
	 * storedText; any other value ends in null text.
	 */
	private int index;
	private CommonUtilities commonObj = new CommonUtilities();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_next);
		index = getIntent().getIntExtra("index", 0);
		String label = getIntent().getStringExtra("label");
		((TextView) findViewById(R.id.label)).setText(label != null ? label
				: getResources().getString(index == 0 ? R.string.about_store : R.string.term_cond));
		String text = storedText();
		// Null means no row or a read error; the view is set to null now and filled when AsyncInfo
		// finishes.
		if (text == null) {
			new AsyncInfo().execute();
		}
		((TextView) findViewById(R.id.settings_text)).setText(text);
	}

	/** The text at index in storeInformation, or null while it is not stored. */
	private String storedText() {
		DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(this);
		try {
			dbAdapter.createDataBase();
			dbAdapter.openDataBase();
			ArrayList<ArrayList<String>> info = dbAdapter.selectRecordsFromDBList(
					"select storeDetail, storeTerms from storeInformation", null);
			dbAdapter.close();
			// Only the first row counts; an empty table gives null, and null is what triggers the
			// fetch.
			return info.isEmpty() ? null : info.get(0).get(index);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The info post, InfoHandler and storeInformation write of Dashboard's parseInfo; then the text is shown. */
	class AsyncInfo extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://appserver.example/xml.php?");
				List<NameValuePair> nameValuePairs = commonObj.getMemberForm(SettingsNext.this, "info");
				// ldate is "0" when the IS_GROUP_OF_APP_REQUIRED pref is true, otherwise the value
				// last saved under info_hit_date.
				nameValuePairs.add(new BasicNameValuePair("ldate", Prefs.getBoolean(SettingsNext.this,
						"IS_GROUP_OF_APP_REQUIRED", false) ? "0" : commonObj.getUrlHitDatesInfo(SettingsNext.this, "info_hit_date")));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				String out = httpClient.execute(httpPost, new BasicResponseHandler());
				XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
				InfoHandler infoXMLHandler = new InfoHandler();
				xr.setContentHandler(infoXMLHandler);
				xr.parse(new InputSource(new StringReader(out)));
				if (InfoHandler.infoUpdateStatus.equalsIgnoreCase("1")) {
					for (InfoGetterSetter ob : infoXMLHandler.getItemsList()) {
						DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(SettingsNext.this);
						dbAdapter.createDataBase();
						dbAdapter.openDataBase();
						// Every item clears the table before its insert, so with several items
						// only the last one's row stays, and its dateTime becomes the saved hit
						// date.
						dbAdapter.selectRecordsFromDBList("delete from storeInformation", null);
						dbAdapter.selectRecordsFromDBList("insert into storeInformation(website,storeTerms,storeDetail) values (?,?,?)",
								new String[] { ob.getwebsite(), ob.getterms(), ob.getinfo() });
						dbAdapter.close();
						commonObj.saveUrlHitDatesInfo(SettingsNext.this, "info_hit_date", ob.getDateTime());
					}
				}
			} catch (Exception e) {
				// Failures are only printed; the text then shown is whatever storedText still
				// finds, possibly null.
				e.printStackTrace();
			}
			return storedText();
		}

		@Override
		protected void onPostExecute(String text) {
			((TextView) findViewById(R.id.settings_text)).setText(text);
		}
	}
}
