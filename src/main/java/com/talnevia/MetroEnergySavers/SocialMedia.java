/*
 * Loads and shows a list of social media links for the current outlet, styled with colours from
 * the template data. onCreate themes the header and body, then, when a connection exists, starts
 * AsyncData. On a background thread, that task calls parseSocial, which posts to the server and
 * parses the XML reply into the dnm_social table. It then reads the table back into setList, and
 * onPostExecute binds setList to the list view. Tapping a row stores its URL in
 * CommonUtilities.URI and opens WebbrowserActivity, and pull-to-refresh runs a new AsyncData.
 * Fields such as social_hit_date, webItems, social_data and setList are shared between onCreate,
 * the background work and the UI callbacks.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
import org.xml.sax.XMLReader;

public class SocialMedia extends Activity implements View.OnClickListener,
		NavigationDrawerFragment.NavigationDrawerCallbacks {

	/**
	 * Set in onCreate from column 4 of templateData row 0.
	 */
	static String title_hex;
	LinearLayout dashboard_top_container;
	RelativeLayout subheader;
	TextView text_title;
	TextView tvBack;

	Map<String, String> imageURLMap = new LinkedHashMap<String, String>();
	/**
	 * Target folder for files written by download().
	 */
	File direct = new File(Environment.getExternalStorageDirectory() + "/"
			+ Constants.appImageDirName);
	DBAdapter dbAdapter;
	boolean isTab;

	public MyApplication getApp() {
		return (MyApplication) getApplication();
	}

	CommonUtilities commonObj = new CommonUtilities();
	/**
	 * Row 0 of templateData holds colour strings at positions 0 to 4 and an image name at position
	 * 9. Each row of social_data holds socialId, titleSocial, urlSocial, imgUrl and position, in
	 * that order.
	 */
	public ArrayList<ArrayList<String>> templateData, social_data;
	/**
	 * parseSocial reads index 0 as the outlet id, and on the email branch also reads index 1 as
	 * the email and index 2 as the password.
	 */
	ArrayList<String> parsingArray = new ArrayList<String>();
	ConnectionDetector cd;
	private RefreshableListView mListView;
	String fbUSERID;
	AlertDialogManager alert = new AlertDialogManager();
	ArrayList<SocialMediaGetterSetter> socialList = null;
	SocialMediaAdapter adapter;
	SocialMediaHandler socialXMLHandler;
	/**
	 * Keys of each row map in setList.
	 */
	static final String KEY_URL = "KEY_URL";
	static final String KEY_ID = "KEY_ID";
	static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_IMGURL = "KEY_IMGURL";
	public static final String KEY_POSITION = "KEY_POSITION";

	/**
	 * Replaced with a new list on each AsyncData run.
	 */
	ArrayList<HashMap<String, String>> setList = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> map;
	/**
	 * Written into the outId column of inserted rows. The oId locals in parseSocial are out of
	 * scope at the insert, so that column comes from this field.
	 */
	private String oId = CommonUtilities.outletId;
	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Used to store the last screen title.
	 */
	private CharSequence mTitle;
	TextView label;
	/**
	 * Copied from Login.tempId when the activity object is built. It selects the header, drawer
	 * and background behaviour.
	 */
	public String tempId = Login.tempId;
	DrawerLayout mDrawerLayout;
	Intent intentText;
	Context mContext = this;
	ImageView refersh_arrow;
	/**
	 * social_hit_date is sent as ldate. webItems, filled by the XML handler, limits which rows are
	 * shown. webTabId comes from the intent extra.
	 */
	String social_hit_date, webItems, webTabId;
	RelativeLayout toolbar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social);

		try {
			// Empty defaults mean parseSocial always posts a webTab value and the list query is
			// unfiltered until the server supplies webItems.
			webTabId = "";
			webItems = "";
			subheader = (RelativeLayout) findViewById(R.id.subheader);
			mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
					.findFragmentById(R.id.navigation_drawer);

			if (getIntent().getStringExtra("webTabId") != null) {
				webTabId = getIntent().getStringExtra("webTabId");
			}

			toolbar = (RelativeLayout) findViewById(R.id.toolbar);
			text_title = (TextView) findViewById(R.id.text_title);
			tvBack = (TextView) findViewById(R.id.tvBack);

			label = (TextView) findViewById(R.id.label);
			label.setText(R.string.header_social_media);
			// getExtras() can be null when the activity starts without extras. The exception is
			// swallowed and the header_social_media text set above stays.
			try {
				intentText = getIntent();
				if (intentText != null) {
					String labelText = intentText.getExtras().getString("label");
					label.setText(labelText);
				}
			} catch (Exception e) {
				e.getMessage();
			}
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


			// Locks the drawer closed and goes fullscreen unless tempId is "7" and the screen was
			// not opened from HomeScreen. This is the exact inverse of the condition in
			// headerSettings that shows the drawer button.
			if (!tempId.equalsIgnoreCase("7")
					|| (getIntent().getStringExtra("class") != null && getIntent()
					.getStringExtra("class").equalsIgnoreCase("HomeScreen"))) {

				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				/**
				 * Set Fullscreen Mode
				 */

				if (Build.VERSION.SDK_INT < 16) {
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					View decorView = getWindow().getDecorView();
					// Hide the status bar.
					int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
					decorView.setSystemUiVisibility(uiOptions);
				}

			}


			// On tablets a Dashboard button appears, and onClick handles it.
			isTab = getApp().isTablet(mContext);
			Button navigation_btn = (Button) findViewById(R.id.navigation_btn);
			if (isTab) {
				navigation_btn.setVisibility(View.VISIBLE);
				navigation_btn.setText("Dashboard");
				navigation_btn.setOnClickListener(this);

			}

			dbAdapter = DBAdapter.getDBAdapterInstance(this);
			parsingArray = commonObj.getParsingArray(this);
			templateData = commonObj.getTemplateColorArray(this);
			title_hex = templateData.get(0).get(4);

			cd = new ConnectionDetector(this);
			fbUSERID = commonObj.getFBUserId(SocialMedia.this);

			// Three gradient stops for GridentHeaderBg, with the second template colour used for
			// both the middle and the end.
			int headerColors[] = {
					Color.parseColor(templateData.get(0).get(0)),
					Color.parseColor(templateData.get(0).get(1)),
					Color.parseColor(templateData.get(0).get(1)) };
			Drawable headerBackground = new GridentHeaderBg(headerColors, 0)
					.SetTransparency(10);
			subheader.setBackgroundDrawable(headerBackground);

			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));


			tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			text_title.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			social_hit_date = commonObj.getUrlHitDatesInfo(SocialMedia.this,
					"social_hit_date");

			refersh_arrow = (ImageView) findViewById(R.id.refersh_arrow);
			System.out.println("Social Hit Saved In Prefence---"
					+ social_hit_date);
			mListView = (RefreshableListView) findViewById(R.id.social_list);

			RelativeLayout bodycontainer = (RelativeLayout) findViewById(R.id.bodycontainer);
			bodycontainer.setBackgroundColor(Color.parseColor(templateData
					.get(0).get(3)));
			dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);
			// When an image name is set, templates "5" and "6" use the body colour and other
			// templates decode the saved image into a repeating tiled drawable. With no image,
			// templates "1" to "4" use bundled backgrounds and any other id keeps the layout
			// default.
			if (templateData.get(0).get(9) != null
					&& !templateData.get(0).get(9).equals("")) {

				if (tempId.equals("5") || tempId.equals("6")) {
					dashboard_top_container.setBackgroundColor(Color
							.parseColor(templateData.get(0).get(3)));

				} else {

					String drawpath = CommonUtilities.getImagePath(templateData
							.get(0).get(9));

					Bitmap bitmap = BitmapFactory.decodeFile(drawpath);

					BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

					bitmapDrawable
							.setTileModeXY(Shader.TileMode.REPEAT,
									Shader.TileMode.REPEAT);

				}
			} else {

				if (tempId.equals("1")) {
					dashboard_top_container
							.setBackgroundResource(R.drawable.bgtempone);
				} else if (tempId.equals("2")) {
					dashboard_top_container
							.setBackgroundResource(R.drawable.bg);
				} else if (tempId.equals("3")) {
					dashboard_top_container
							.setBackgroundResource(R.drawable.bgtempfive);
				} else if (tempId.equals("4")) {
					dashboard_top_container
							.setBackgroundResource(R.drawable.bgtempfour);
				}
			}

			// The return sits inside the try, so when offline it leaves onCreate entirely. Flurry
			// logging and headerSettings are then skipped as well.
			if (!cd.isConnectingToInternet()) {
				alert.showAlertDialog(SocialMedia.this,
						"Internet Connection Error",
						"Please connect to working Internet connection",
						false);
				// stop executing code by return
				return;
			} else {
				new AsyncData(SocialMedia.this)
						.execute("Parse Social Data");
			}
		}

		catch (Exception e) {
			System.out.println("Exception in Social Media Class--" + e);
		}

		try {

			/** Start flurry */
			FlurryAgent.setReportLocation(false);
			FlurryAgent.setCaptureUncaughtExceptions(false);

			// A session is opened and closed around the single "Social Media" event.
			FlurryAgent.onStartSession(getApplicationContext(),
					Constants.flurryKey);

			FlurryAgent.logEvent("Social Media");
			/** End flurry session **/
			FlurryAgent.onEndSession(getApplicationContext());
		} catch (Exception e) {
			System.out.println("Exception In Social Flurry()-" + e.getMessage());
		}

		// Relies on tvBack and templateData being set by the setup above.
		headerSettings();

	}

	/**
	 * When tempId is "7" and the screen was not opened from HomeScreen, shows an image button that
	 * opens the drawer. Otherwise it shows the text Back control, which finishes the activity.
	 */
	private void headerSettings() {
		// header settings
		ImageView backButton = (ImageView) findViewById(R.id.img_back_button);
		// Kept in its own try so a missing title view or template colour does not stop the back
		// control from being configured.
		try {
			TextView tvBackTitle = (TextView) findViewById(R.id.tvBackTitle);
			tvBackTitle.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			tvBackTitle.setText(getIntent().getStringExtra(
					"backButtonLabel"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tempId.equalsIgnoreCase("7")
				&& (getIntent().getStringExtra("class") == null || !getIntent()
				.getStringExtra("class").equalsIgnoreCase("HomeScreen"))) {
			backButton.setVisibility(View.VISIBLE);
			tvBack.setVisibility(View.GONE);
			// An empty MENU_IMAGE_URL preference falls back to the bundled drawer icon; otherwise
			// Glide loads the saved URL into the button.
			if (Prefs.getInstance().getString(this,
					"MENU_IMAGE_URL", "").isEmpty()) {
				backButton.setImageDrawable(getResources().getDrawable(
						R.drawable.drawer));
			} else {
				Glide
						.with(this)
						.load(Prefs.getInstance().getString(this,
								"MENU_IMAGE_URL", ""))
						.into(backButton);
			}


						backButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {



								mDrawerLayout.openDrawer(Gravity.START);
							}
						});
					}
		else {
			backButton.setVisibility(View.GONE);
			tvBack.setVisibility(View.VISIBLE);
			tvBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(Object value) {
		// For example, O'Brien becomes O''Brien. String.valueOf turns a null value into the text
		// "null".
		return String.valueOf(value).replace("'", "''");
	}

	// Turns a comma-separated id list into quoted SQL literals for an IN clause
	private static String toSqlInList(String items) {
		// For example, items "12, '34',5" gives '12','34','5'. Pieces are trimmed, one pair of
		// surrounding quotes is removed, and the rest is escaped and requoted. items must be
		// non-null.
		StringBuilder sb = new StringBuilder();
		for (String item : items.split(",")) {
			String id = item.trim();
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(escapeSql(id)).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Called from AsyncData.doInBackground, so its network and database work runs off the UI
	 * thread. Results are left in socialList, webItems, the dnm_social table and the saved
	 * social_hit_date.
	 */
	public void parseSocial(ArrayList<String> arrayList_Parsing, String hit_date) {
		System.out.println("Inside Info Parsing Block");
		try {

			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(
					"https://appserver.example/xml.php?");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// A fbUSERID of "0" selects the branch that sends email and password; otherwise fbid
			// is sent. Both branches send action, ldate, oId, webTab and screensize.
			if (!fbUSERID.equals("0")) {

				nameValuePairs.add(new BasicNameValuePair("action",
						"social"));
				// When IS_GROUP_OF_APP_REQUIRED is true, "0" is sent as ldate in place of the
				// saved hit date.
				if (Prefs.getInstance().getBoolean(SocialMedia.this, "IS_GROUP_OF_APP_REQUIRED", false) == false) {

					nameValuePairs.add(new BasicNameValuePair("ldate",
							hit_date));
				} else {
					nameValuePairs.add(new BasicNameValuePair("ldate",
							"0"));
				}

				String oId = arrayList_Parsing.get(0);

				nameValuePairs.add(new BasicNameValuePair("oId", oId));
				nameValuePairs.add(new BasicNameValuePair("fbid", fbUSERID));
				nameValuePairs.add(new BasicNameValuePair("webTab", webTabId));
				nameValuePairs.add(new BasicNameValuePair("screensize", "3"));
			} else {

				nameValuePairs.add(new BasicNameValuePair("action",
						"social"));
				if (Prefs.getInstance().getBoolean(SocialMedia.this, "IS_GROUP_OF_APP_REQUIRED", false) == false) {

					nameValuePairs.add(new BasicNameValuePair("ldate",
							hit_date));
				} else {
					nameValuePairs.add(new BasicNameValuePair("ldate",
							"0"));
				}
				String oId = arrayList_Parsing.get(0);
				nameValuePairs.add(new BasicNameValuePair("oId", oId));
				String username = arrayList_Parsing.get(1);
				nameValuePairs.add(new BasicNameValuePair("emailAddress",
						username));
				String password = arrayList_Parsing.get(2);
				nameValuePairs.add(new BasicNameValuePair("password", password));
				nameValuePairs.add(new BasicNameValuePair("webTab", webTabId));
				nameValuePairs.add(new BasicNameValuePair("screensize", "3"));
			}

			// Execute HTTP Post Request
			try {
				// If encoding fails, the request is still executed without a body.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				// Create a response handler
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				// BasicResponseHandler throws for status codes of 300 and above. That lands in the
				// catches below and leaves the table and hit date unchanged.
				String httpResponse = httpclient
						.execute(httppost, responseHandler);
				Log.d("Http Response:", httpResponse.toString());

				SAXParserFactory spf = SAXParserFactory.newInstance();
				// Turns off external entity resolution. If the parser rejects a feature, the
				// failure is printed and parsing goes ahead.
				try {
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();

				socialXMLHandler = new SocialMediaHandler();
				xr.setContentHandler(socialXMLHandler);

				StringReader stringContent = new StringReader(httpResponse);

				InputSource is = new InputSource();
				is.setCharacterStream(stringContent);
				xr.parse(is);

				// After parsing, the handler exposes the item list, webItems, the update status
				// and the new date stamp.
				socialList = socialXMLHandler.getItemsList();

				webItems = socialXMLHandler.webItems;
				System.out.println("Socila List Size---" + socialList.size());
				System.out.println("Rewsponse Body: " + httpResponse);

				String socialUpdateStatus = socialXMLHandler.socialUpdateStatus;
				String social_date_time = socialXMLHandler.social_date_time;

				System.out.println("Social Update Status---"
						+ socialUpdateStatus);

				// An empty reply changes neither the database nor the saved hit date.
				if (socialList == null || socialList.size() == 0) {
					System.out.println("Notification has no updates");
				} else {

					System.out.println("SOCIAL UPDATE STATUS----"
							+ socialUpdateStatus);
					// Only a status of "1" writes anything. Any other status leaves the table and
					// hit date as they were.
					if (socialUpdateStatus.equalsIgnoreCase("1")) {

						dbAdapter.createDataBase();
						dbAdapter.openDataBase();
						String social_insert_query = null;
						for (SocialMediaGetterSetter socialData : socialList) {
							System.out
									.println("Inside For Loop Social Title-"
											+ socialData.gettitleSocial());
							try {
								System.out.println("Inside Social Insert Block");
								// An item with status "1" only has its row removed. Every other
								// item is deleted and then reinserted, so a repeated socialId
								// replaces its row rather than duplicating it.
								if(socialData.getstatus().equalsIgnoreCase("1")){
									String social_del_query = "delete from dnm_social where socialId='" + escapeSql(socialData
											.getsocialId()) + "'";
									System.out.println("Social Delete  Query-"
											+ social_del_query);
									dbAdapter.selectRecordsFromDBList(
											social_del_query, null);
									continue;
								}
								String social_del_query = "delete from dnm_social where socialId='" + escapeSql(socialData
										.getsocialId()) + "'";
								System.out.println("Social Delete  Query-"
										+ social_del_query);
								dbAdapter.selectRecordsFromDBList(
										social_del_query, null);

								// The status value is stored, and position is stored as a quoted
								// string literal.
								social_insert_query = "insert into dnm_social (socialId,outId,titleSocial,urlSocial,modi_date,status,imgUrl , position) values ('"
										+ escapeSql(socialData.getsocialId()) + "','" + escapeSql(oId)
										+ "','" + escapeSql(socialData.gettitleSocial())
										+ "','" + escapeSql(socialData.geturlSocial())
										+ "','m_date','" + escapeSql(socialData.getstatus())
										+ "','" + escapeSql(socialData.getImage()) + "','" + escapeSql(socialData.getPosition()) + "')";

								System.out.println("Social Insert Query-"
										+ social_insert_query);
								dbAdapter.selectRecordsFromDBList(
										social_insert_query, null);
							} catch (Exception e) {
								System.out
										.println("Exception In dnm_social Insertion-"
												+ e);
							}
						}

						System.out
								.println("Update in Social Hit Date in Prefrenced--"
										+ social_date_time);
						dbAdapter.close();

						// The new date is saved only after all items are processed. The next
						// request then sends it as ldate, unless the group flag forces "0".
						commonObj.saveUrlHitDatesInfo(SocialMedia.this,
								"social_hit_date", social_date_time);
					}
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.navigation_btn:

				Intent intent = new Intent(SocialMedia.this, Dashboard.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);

				break;

			default:
				break;
		}
	}

	/**
	 * Runs one fetch-and-display cycle. Each refresh creates a fresh instance, and with it a new
	 * progress dialog.
	 */
	class AsyncData extends AsyncTask<String, String, String> {
		ProgressDialog mProgressDialog = new ProgressDialog(SocialMedia.this);

		private Activity context;

		public AsyncData(Activity context) {
			this.context = context;
		}

		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getResources().getString(
					R.string.loading));
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... str) {

			System.out.println("Inside Do Background Social Hit Date-"
					+ social_hit_date);
			// Runs first so the query below sees the updated rows and the latest webItems.
			parseSocial(parsingArray, social_hit_date);

			try {
				dbAdapter.createDataBase();
				dbAdapter.openDataBase();
				String qry = "select socialId,titleSocial,urlSocial,imgUrl,position from dnm_social ORDER BY position";
				// A non-empty webItems limits the rows to the listed ids. For example, "3,7"
				// becomes IN ('3','7').
				if ((webItems != null) && !(webItems.isEmpty())) {
					qry = "select socialId,titleSocial,urlSocial,imgUrl,position from dnm_social WHERE socialId IN (" + toSqlInList(webItems) + ") ORDER BY position";
				}
				social_data = dbAdapter.selectRecordsFromDBList(qry, null);
				Log.d("social_data", "social_data" + social_data.size());
				dbAdapter.close();
				// The list is rebuilt so rows from an earlier run do not accumulate. If the query
				// throws, setList keeps its previous contents.
				setList = new ArrayList<HashMap<String, String>>();
				for (int a = 0; a < social_data.size(); a++) {
					map = new HashMap<String, String>();
					map.put(KEY_ID, social_data.get(a).get(0));
					map.put(KEY_TITLE, social_data.get(a).get(1));
					map.put(KEY_URL, social_data.get(a).get(2));
					map.put(KEY_IMGURL, social_data.get(a).get(3));
					map.put(KEY_POSITION, social_data.get(a).get(4));
					setList.add(map);
				}

			} catch (Exception e) {
				System.out.println("Exception in Social Selection--" + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the UI thread once the background work returns, even if that work failed.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
				refersh_arrow.setVisibility(View.GONE);
				mListView.completeRefreshing();
				adapter = new SocialMediaAdapter(SocialMedia.this, setList);
				Log.d("data", "data" + setList.size());
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						// The row index is looked up in social_data, which was built from the same
						// query rows and in the same order as setList.
						System.out.println("List Index Val-"
								+ social_data.get(position).get(2));

						CommonUtilities.URI = Uri.parse(social_data.get(
								position).get(2));

						startActivity(new Intent(SocialMedia.this,
								WebbrowserActivity.class));

					}
				});

				// The refresh listener is installed again on each run. Each pull starts a new
				// AsyncData and shows the refresh arrow until onPostExecute hides it.
				mListView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {

					@Override
					public void onRefresh(RefreshableListView listView) {
						refersh_arrow.setVisibility(View.VISIBLE);
						new AsyncData(SocialMedia.this).execute("Parse Social Data");

					}

				});

		}

	}

	/**
	 * Copies the stream at url into a file called name under direct, 1024 bytes at a time, until
	 * read returns -1. Any failure is logged, and a partly written file can remain.
	 */
	public void download(String url, String name) {
		try {

			InputStream input = new URL(url).openStream();

			OutputStream output = new FileOutputStream(new File(direct, name));
			try {
				byte[] buffer = new byte[1024];

				int bytesRead = 0;

				while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
					output.write(buffer, 0, bytesRead);
				}
			} finally {
				output.close();
				input.close();

			}
		} catch (Exception e) {
			System.out.println("Execption in e Saving Image-" + e);
		}

	}

	/**
	 * On tablets Back is consumed and the screen stays open; on phones it goes to onBackPressed.
	 * Back returns true in both cases.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTab) {
				System.out.println("Dnt Go Back from Social Media");
			} else {
				onBackPressed();
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getFragmentManager();
		// Drawer positions start at 0, and the fragment receives position + 1.
		fragmentManager.beginTransaction()
				.replace(R.id.container, PlaceholderFragment.newInstance(position + 1))
				.commit();
	}

	public void onSectionAttached(int number) {
		// The section number is not used; the title is always taken from the label extra.
		mTitle = getIntent().getStringExtra("label");
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The title is adjusted only while the drawer is closed; otherwise the default menu
		// handling applies.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@SuppressWarnings("deprecation")
	public void restoreActionBar() {
		try {
			int titleId = 0;

			Resources resources = this.getResources();
			// From HONEYCOMB on, looks up the platform's action_bar_title view id. getIdentifier
			// returns 0 when the id is missing, and the adjustment is then skipped.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				titleId = resources.getIdentifier("action_bar_title", "id", "android");
			}

			try {
				if (titleId > 0) {
					TextView title = (TextView) findViewById(titleId);

					DisplayMetrics metrics = getResources().getDisplayMetrics();

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();

					params.gravity = (Gravity.CENTER_HORIZONTAL);

					// Making the title as wide as the screen lets centre gravity centre it across
					// the whole bar.
					params.width = metrics.widthPixels;

					title.setLayoutParams(params);
					title.setGravity(Gravity.CENTER);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickBack(View v) {
		finish();
	}


	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			// The section number travels in the fragment's arguments, so it is available again in
			// onAttach.
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container, false);
			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			// Passes the section number to the host activity. The cast requires the host to be
			// SocialMedia.
			super.onAttach(activity);
			((SocialMedia) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
		}
	}
}
