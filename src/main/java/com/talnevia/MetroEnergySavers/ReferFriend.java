/*
 * Lists the people a user can name as referrer and returns the chosen one to the calling activity.
 * onCreate reads the email extra, styles the header and list divider, and starts AsyncData. The
 * task's background step, parsingCountryState, posts a dropdownList request with that email and
 * CommonUtilities.outletId, parses the XML reply with CountryStateHandler, and fills
 * referFriendList and refId in step. Back on the UI thread, onPostExecute binds the list to a
 * ReferFriendAdapter; a row tap then sets RESULT_OK with that row's id and name and finishes.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ReferFriend extends Activity {

	/**
	 * Map keys for each row handed to ReferFriendAdapter.
	 */
	static final String KEY_ID = "KEY_ID";
	static final String KEY_NAME = "KEY_NAME";
	static final String KEY_EMAIL = "KEY_EMAIL";

	ListView list, listview;

	ReferFriendAdapter adapter;
	/**
	 * These are static, so they are shared by every instance; email is overwritten by each
	 * onCreate.
	 */
	public static String id;
	public static String name, email;

	HashMap<String, String> map;

	TextView label, tvBack;
	RelativeLayout subheader;
	CountryStateHandler csXMLHandler;

	/**
	 * Refers to the static CountryStateHandler.refList as it is when this activity is constructed;
	 * here it is only logged.
	 */
	ArrayList<HashMap<String, String>> refList = CountryStateHandler.refList;

	ArrayList<ReferListGetterSetter> referList = null;

	ArrayList<HashMap<String, String>> referFriendList = new ArrayList<HashMap<String, String>>();

	/**
	 * Holds the ids in the same order as referFriendList, so a list position indexes both.
	 */
	ArrayList<String> refId = new ArrayList<String>();
	CommonUtilities commonObj = new CommonUtilities();

	ArrayList<ArrayList<String>> templateData = new ArrayList<ArrayList<String>>();

	/**
	 * Read when the activity is constructed, so the value posted is the one set before this screen
	 * opened.
	 */
	private String oId = CommonUtilities.outletId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_state);
		// If the intent has no extras, the exception is caught and the header, list setup and
		// fetch are all skipped; the back-button hiding below still runs.
		try {
			email = getIntent().getExtras().getString("email");
			System.out.println("Email---" + email);
			System.out.println("Ref Friend List" + refList);

			label = (TextView) findViewById(R.id.label);
			tvBack = (TextView) findViewById(R.id.tvBack);
			tvBack.setVisibility(View.VISIBLE);

			label.setText("Referred By");

			templateData = commonObj.getTemplateColorArray(ReferFriend.this);

			subheader = (RelativeLayout) findViewById(R.id.subheader);

			subheader
					.setBackgroundDrawable(new GridentHeaderBg(
							new int[] {
									Color.parseColor(templateData.get(0).get(0)),
									Color.parseColor(templateData.get(0).get(1)),
									Color.parseColor(templateData.get(0).get(1)) },
							0).SetTransparency(10));

			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));

			list = (ListView) findViewById(R.id.country_state_list);
			// Three copies of one color make the divider a solid line in the header's first color,
			// 2 pixels high.
			int[] colors = {
					Color.parseColor(templateData.get(0).get(0)),
					Color.parseColor(templateData.get(0).get(0)),
					Color.parseColor(templateData.get(0).get(0)) };

			GradientDrawable divColor = new GradientDrawable(
					GradientDrawable.Orientation.RIGHT_LEFT, colors);
			list.setDivider(divColor);
			list.setDividerHeight(2);

			new AsyncData(ReferFriend.this).execute("Parse Refer");

		} catch (Exception e) {
			System.out.println("Exception in ReferFriend" + e);
		}

		View img_back_button = findViewById(R.id.img_back_button);
		img_back_button.setVisibility(View.GONE);
	}

	public void onClickBack(View v) {
		finish();
	}

	/**
	 * Runs on the AsyncTask's background thread and appends to referFriendList and refId, which
	 * onPostExecute reads after this returns. Network and parse failures are logged and leave both
	 * lists unchanged.
	 */
	public void parsingCountryState(String email) {
		System.out.println("Post Country Data----");
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://api.example/xml.php?");
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);

			nameValuePairs.add(new BasicNameValuePair("action",
					"dropdownList"));
			nameValuePairs.add(new BasicNameValuePair("emailAddress", email));
			nameValuePairs.add(new BasicNameValuePair("oId", oId));
			System.out.println("Post Country Data----" + nameValuePairs);
			try {

				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				final String response = httpClient.execute(httpPost,
						responseHandler);
				System.out.println("Response --" + response);

				// get reference to the SAXParserFactory
				SAXParserFactory spfactory = SAXParserFactory.newInstance();
				// get a new instance of parser
				SAXParser sp = spfactory.newSAXParser();
				// get the XMLReader of the SAXParser we created
				XMLReader xr = sp.getXMLReader();
				// Turns off external entities when the parser supports these features; a parser
				// that rejects them parses with its defaults.
				try {
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
					// parser does not support these features
				}

				// create a new ContentHandler and apply it to the XML-Reader
				csXMLHandler = new CountryStateHandler();
				xr.setContentHandler(csXMLHandler);
				xr.parse(new InputSource(new StringReader(response)));

				referList = csXMLHandler.getReferList();
				System.out.println("Refer Data-" + referList.size());
				// When no entries come back, the adapter is later bound to an empty list.
				if ((referList == null) || (referList.size() == 0)) {
					System.out.println("Information has no updates");
				} else {

					for (ReferListGetterSetter info : referList) {
						try {
							System.out.println("Refer Id----" + info.getId());
							System.out.println("Refer Name----"
									+ info.getuserName());
							System.out.println("Refer Email----"
									+ info.getemailAddress());

							// A new map is made for each entry because referFriendList keeps every
							// reference it is given.
							map = new HashMap<String, String>();

							map.put(KEY_ID, info.getId());
							map.put(KEY_NAME, info.getuserName());
							map.put(KEY_EMAIL, info.getemailAddress());
							referFriendList.add(map);

							refId.add(info.getId());

						} catch (Exception e) {
							System.out
									.println("Exception in Template Data Insertion-"
											+ e);
						}
					}
				}
				Log.w("Country", "Country State");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
		}
	}

	class AsyncData extends AsyncTask<String, String, String> {

		ProgressDialog mProgressDialog = new ProgressDialog(ReferFriend.this);
		private Activity context;

		public AsyncData(Activity context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getResources().getString(
					R.string.loading));
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {

			parsingCountryState(email);
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			System.out.println("On Post Execute Called" + unused);
			// The list is bound only if the spinner is still showing; if it was cancelled first,
			// no rows or click handler are set.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				System.out.println();
				adapter = new ReferFriendAdapter(ReferFriend.this,
						referFriendList);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// position indexes refId, which was filled in step with referFriendList. The
					// extras go back to the activity that started this one for a result, and this
					// screen then closes.
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long rowId) {

						// The row's name view; its text becomes referal_code_user_name.
						TextView nameView = (TextView) itemView
								.findViewById(R.id.name);

						String refName = nameView.getText().toString();
						String value = refId.get(position);

						Intent returnIntent = new Intent();
						returnIntent.putExtra("referal_code_user_id", value);
						returnIntent.putExtra("referal_code_user_name", refName);

						setResult(RESULT_OK, returnIntent);
						finish();
					}

				});

			}
		}
	}
}
