/*
 * Shows a list of stores, ordered by place name, with each store's distance from the device, and
 * opens a map screen for the chosen store. On create it styles the screen from template colors,
 * reads the GPS position and, when online, starts AsyncData. The background step posts a form to
 * the store feed, parses the XML with StoreHandler, writes changed stores into the local map table
 * and saves the feed's update date. It then reads the table back and computes distances, and
 * onPostExecute binds the rows to the refreshable list. Pulling the list to refresh runs the same
 * task again. The background step fills tabItems, store_data, store_List and storeList, which the
 * click handler later reads by position.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.RefreshableListView.OnRefreshListener;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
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

public class StoreLocator extends Activity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, OnClickListener {
	ImageView refersh_arrow;
	/**
	 * Stores parsed from the latest feed response, in feed order; the click handler looks up a
	 * store's e-mail by its index here.
	 */
	ArrayList<StoreGetterSetter> storeList = null;
	private RefreshableListView mListView;
	RelativeLayout toolbar, subheader;
	LinearLayout dashboard_top_container;
	DBAdapter dbAdapter;
	StoreHandler storeXMLHandler;
	TextView text_title, label, desc, tel;

	/**
	 * Keys of each row map handed to StoreLocatorAdapter: the store's mapId, its place name and
	 * its formatted distance text.
	 */
	static final String KEY_ID = "KEY_ID";
	static final String KEY_NAME = "KEY_NAME";
	static final String KEY_DIST = "KEY_DIST";

	// Connection detector
	ConnectionDetector cd;
	GPSTracker gps;
	/**
	 * Device position in degrees, set only when GPSTracker can get a location; otherwise both stay
	 * 0.0 and distances are measured from that point.
	 */
	double latitude, longitude;
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Used to store the last screen title.
	 */
	private CharSequence mTitle;
	boolean isTab;
	String fbUSERID;
	/**
	 * Tab id from the "webTabId" extra, sent to the feed as "tabid".
	 */
	String storeLocaterId;
	String storeURL = "https://storefeed.example/xml.php?";
	DrawerLayout mDrawerLayout;
	/**
	 * tabItems is a comma-separated list of mapIds from the feed; when it is non-empty, only those
	 * stores are read back from the database.
	 */
	String storeUpdateDate, storeUpdateStatus, tabItems, store_hit_date;
	ArrayList<String> storeSendDate = new ArrayList<String>();

	/**
	 * store_data rows come from the map table as [mapId, latitude, longitude, place, description],
	 * in the same order as the rows of store_List.
	 */
	public ArrayList<ArrayList<String>> store_name, store_data,
			templateData;
	String email = "";
	String map_id = "";
	/**
	 * Base and suffix of a header image URL, built as base + mapId + suffix when a store is
	 * clicked.
	 */
	String baseUrl = "http://www.storefeed.example/bg/";
	String suffix = "_locationheader.jpg";
	// ADAPTER
	StoreLocatorAdapter objAdapter;
	/**
	 * One map per listed store with KEY_ID, KEY_NAME and KEY_DIST, rebuilt on each load and given
	 * to the adapter.
	 */
	ArrayList<HashMap<String, String>> store_List = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> map;
	CommonUtilities commonObj = new CommonUtilities();
	/**
	 * parsingArray supplies the login data sent to the feed: index 0 is the outlet id, and indexes
	 * 1 and 2 are the e-mail and password used when there is no Facebook user id.
	 */
	ArrayList<String> parsingArray = new ArrayList<String>();
	/**
	 * templateArray index 4 chooses the distance unit: "1" means kilometers, and any other value
	 * means miles.
	 */
	ArrayList<String> templateArray = new ArrayList<String>();
	ArrayList<String> latiArray = new ArrayList<String>();
	ArrayList<String> longiArray = new ArrayList<String>();
	Context mContext = this;

	Map<String, String> unsortMap = new HashMap<String, String>();
	HashMap<String, Double> map1 = new HashMap<String, Double>();

	// For Getting Template Id from Login Activity
	public String tempId = Login.tempId;
	/**
	 * Outlet id read once, when the activity is created, and written into each inserted map row as
	 * outId.
	 */
	private String oId = CommonUtilities.outletId;

	public MyApplication getApp() {
		return (MyApplication) this.getApplication();
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.store_locator);
		try {
			tabItems = "";
			storeLocaterId = "";

			// Replaces the empty default; the result is null when the intent carries no "webTabId"
			// extra.
			storeLocaterId = getIntent().getStringExtra("webTabId");

			toolbar = (RelativeLayout) findViewById(R.id.toolbar);
			text_title = (TextView) findViewById(R.id.text_title);
			text_title.setText("Store Locator");

			subheader = (RelativeLayout) findViewById(R.id.subheader);
			mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
					.findFragmentById(R.id.navigation_drawer);
			try {
				mTitle = getIntent().getStringExtra("label");
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

			// lock drawer for all templates other than 7, and for template 7
			// when launched from the home screen
			if (tempId.equalsIgnoreCase("7")) {
				if (getIntent().getStringExtra("class") != null
						&& getIntent().getStringExtra("class")
								.equalsIgnoreCase("HomeScreen")) {
					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					// SYSTEM_UI_FLAG_FULLSCREEN needs API 16, so older releases hide the status
					// bar with the window flag instead.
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
			} else {
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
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

			// On tablets a Dashboard button is shown; onClick and onKeyDown both rely on isTab.
			isTab = getApp().isTablet(mContext);
			Button nav_button = (Button) findViewById(R.id.navigation_btn);
			if (isTab) {
				nav_button.setVisibility(View.VISIBLE);
				nav_button.setText("Dashboard");
				nav_button.setOnClickListener(this);
			}
			dbAdapter = DBAdapter.getDBAdapterInstance(this);
			parsingArray = commonObj.getParsingArray(this);
			// To Set Background

			templateArray = commonObj.getTemplateInfo(this);
			templateData = commonObj.getTemplateColorArray(this);

			label = (TextView) findViewById(R.id.label);

			// templateData row 0 holds color strings: entries 0 and 1 make the header gradient, 2
			// is the label text color, 3 is the body color and 9 is an optional background image
			// name. Color.parseColor throws on a bad value, which skips the rest of this try
			// block.
			subheader.setBackgroundDrawable(new GridentHeaderBg(new int[] {
					Color.parseColor(templateData.get(0).get(0)),
					Color.parseColor(templateData.get(0).get(1)),
					Color.parseColor(templateData.get(0).get(1)), }, 0)
					.SetTransparency(10));
			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			label.setText(R.string.store_list);

			refersh_arrow = (ImageView) findViewById(R.id.refersh_arrow);
			fbUSERID = commonObj.getFBUserId(this);

			mListView = (RefreshableListView) findViewById(R.id.store_list);

			RelativeLayout bodycontainer = (RelativeLayout) findViewById(R.id.bodycontainer);
			bodycontainer.setBackgroundColor(Color.parseColor(templateData.get(
					0).get(3)));

			dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);
			// With no image name, templates "1" to "4" use a bundled drawable and the others keep
			// the layout default. Otherwise templates "5" and "6" use the body color, and the rest
			// tile the saved image.
			if (templateData.get(0).get(9) == null
					|| templateData.get(0).get(9).equals("")) {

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
			} else {
				if (tempId.equals("5") || tempId.equals("6")) {
					dashboard_top_container.setBackgroundColor(Color
							.parseColor(templateData.get(0).get(3)));
				} else {
					String fileName = templateData.get(0).get(9);
					String imageDirectory = CommonUtilities.getImagePath(fileName);
					// Bitmap with the filename mentioned as argument
					Bitmap image = BitmapFactory.decodeFile(imageDirectory);
					// Drawable for the bitmap image that is being resolved
					BitmapDrawable drawable = new BitmapDrawable(image);
					// Tile mode is set, and the drawable becomes the container's background
					drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					dashboard_top_container.setBackgroundDrawable(drawable);
				}
			}

			// Store Hit Date
			store_hit_date = commonObj.getUrlHitDatesInfo(this,
					"store_hit_date");
			System.out.println("Store Hit Date Saved in Pref-" + store_hit_date);

			gps = new GPSTracker(this);
			if (gps.canGetLocation()) {
				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
				System.out.println("Local Latitude After Rounding ---"
						+ latitude);
				System.out.println("Local Longitude After Rounding ---"
						+ longitude);
			} else {
				gps.showSettingsAlert();
			}
			// creating connection detector class instance
			cd = new ConnectionDetector(getApplicationContext());
			// Check for internet connection
			if (cd.isConnectingToInternet()) {

				new AsyncData(this)
						.execute(new String[] { "Parse Store Data" });
			} else {
				// Internet connection is not present
				// Ask user to connect to Internet
				alert.showAlertDialog(StoreLocator.this,
						"Internet Connection Error",
						"Please connect to working Internet connection", false);
				return;
			}
		} catch (Exception e) {
			System.out.println("Exception in Store Locator----" + e);
		}
		headerSettings();

	}

	/**
	 * Sets up the top-left control. For template "7" not opened from HomeScreen, it shows a menu
	 * image that opens the drawer. In every other case it shows a text back button that finishes
	 * the activity.
	 */
	private void headerSettings() {
		TextView tvBack = (TextView) findViewById(R.id.tvBack);
		ImageView img_back_button = (ImageView) findViewById(R.id.img_back_button);
		try {
			TextView tvBackTitle = (TextView) findViewById(R.id.tvBackTitle);
			tvBackTitle.setTextColor(Color.parseColor(templateData.get(0).get(
					2)));
			tvBackTitle.setText(getIntent().getStringExtra("backButtonLabel"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tempId.equalsIgnoreCase("7")) {
			if (getIntent().getStringExtra("class") == null
					|| !getIntent().getStringExtra("class").equalsIgnoreCase(
							"HomeScreen")) {
				img_back_button.setVisibility(View.VISIBLE);
				tvBack.setVisibility(View.GONE);
				// An empty MENU_IMAGE_URL preference means the bundled drawer icon is used;
				// otherwise Glide loads the image from that URL.
				if (Prefs.getInstance().getString(this, "MENU_IMAGE_URL", "")
						.isEmpty()) {
					img_back_button.setImageDrawable(getResources()
							.getDrawable(R.drawable.drawer));
				} else {
					Glide.with(this)
							.load(Prefs.getInstance().getString(this,
									"MENU_IMAGE_URL", "")).into(img_back_button);
				}
				img_back_button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mDrawerLayout.openDrawer(Gravity.START);
					}
				});
			} else {
				img_back_button.setVisibility(View.GONE);
				tvBack.setVisibility(View.VISIBLE);
				tvBack.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
			}
		} else {
			img_back_button.setVisibility(View.GONE);
			tvBack.setVisibility(View.VISIBLE);
			tvBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		}

	}

	// asynch class to parse all the xml enteries from a url
	class AsyncData extends AsyncTask<String, String, String> {
		ProgressDialog mProgressDialog = new ProgressDialog(StoreLocator.this);
		private Activity context;

		public AsyncData(Activity context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// set message of the dialog
			mProgressDialog.setMessage(getResources().getString(
					R.string.loading));
			// show dialog
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			System.out.println("Inside Do Background-" + store_hit_date);
			// Runs first so the database read below sees the stores just written. It also sets
			// tabItems, which filters the query.
			parseStoreData(parsingArray, store_hit_date);

			try {
				dbAdapter.createDataBase();
				dbAdapter.openDataBase();
				String order = "";
				// For example, tabItems "12, 7" produces WHERE mapId IN ('12','7'); null or empty
				// tabItems lists every store.
				if (tabItems != null && !tabItems.isEmpty()) {
					order = "select mapId,latitude,longitude,place,description  from map WHERE mapId IN ("
							+ toSqlInList(tabItems) + ") " + "order by place";
				} else {
					order = "select mapId,latitude,longitude,place,description  from map order by place";
				}
				store_data = dbAdapter.selectRecordsFromDBList(order, null);
				System.out.println("StoreData---------" + store_data);
				dbAdapter.close();

				// A new list, so the shown adapter's list is not changed from this thread
				store_List = new ArrayList<HashMap<String, String>>();
				// unsortMap is cleared here but not filled; sortByComparator is the only code
				// shown that sorts a map.
				unsortMap.clear();

				// Row order follows the SQL "order by place", so position i in store_List matches
				// position i in store_data.
				for (int i = 0; i < store_data.size(); i++) {
					double dest_lati = Double.parseDouble(store_data.get(i)
							.get(1));
					double dest_longi = Double.parseDouble(store_data.get(i)
							.get(2));
					System.out.println("Store Latitude:" + dest_lati);
					System.out.println("Store Longitude:" + dest_longi);

					double miles = 1;
					if (templateArray.get(4).equals("1")) {
						miles = 1.609344;
					}
					// Great-circle distance (spherical law of cosines) in
					// miles, scaled to kilometers when required
					double destLatRad = dest_lati * Math.PI / 180.0;
					double distan = Math.acos(Math.sin(latitude * Math.PI / 180.0)
							* Math.sin(destLatRad)
							+ Math.cos(latitude * Math.PI / 180.0)
							* Math.cos(destLatRad)
							* Math.cos((longitude - dest_longi) * Math.PI / 180.0))
							* 180.0 / Math.PI * 60.0 * 1.1515 * miles;

					System.out.println("Distenceb Query-----" + distan);
					// Rounding Locator Distence
					DecimalFormat df = new DecimalFormat("#.##");
					String dist_store = df.format(distan);

					map = new HashMap<String, String>();
					map.put(KEY_ID, store_data.get(i).get(0));
					map.put(KEY_NAME, store_data.get(i).get(3));
					if (templateArray.get(4).equals("1")) {
						map.put(KEY_DIST, dist_store + " Kilometers");
					} else {
						map.put(KEY_DIST, dist_store + " Miles");
					}
					store_List.add(map);

				}

			} catch (Exception e) {
				System.out.println("Exception In map Selection-" + e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The list is rebound only when this task's own dialog is still showing, and the
			// dialog is dismissed in the same step.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				refersh_arrow.setVisibility(View.GONE);
				try {

					// Ends the pull-to-refresh state. Each load builds a new adapter over the
					// newest store_List.
					mListView.completeRefreshing();
					objAdapter = new StoreLocatorAdapter(StoreLocator.this,
							store_List);
					mListView.setAdapter(objAdapter);
					mListView.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View v,
								int position, long id) {
							try {
								// Header image URL for the selected store
								String New_Url = baseUrl
										+ (store_List.get(position)
												.get(KEY_ID) + suffix);
								System.out.println("Latitude----"
										+ store_data.get(position).get(1));
								System.out.println("Longitude----"
										+ store_data.get(position).get(2));
								System.out.println("Longitude----"
										+ store_data.get(position).get(3));
								Intent maps = new Intent(StoreLocator.this,
										MapTest.class);
								// Because store_data and store_List share row order, the list
								// position indexes store_data directly to get coordinates, title
								// and description.
								maps.putExtra("lati", store_data
										.get(position).get(1));
								maps.putExtra("longi", store_data
										.get(position).get(2));
								maps.putExtra("title", store_data
										.get(position).get(3));
								maps.putExtra("desc", store_data
										.get(position).get(4));
								// emaillist is in feed order: the store's e-mail is the one at its mapId
								String storeEmail = null;
								// Scans every parsed store and keeps the last one whose mapId
								// matches; the e-mail at that index in emaillist is used. If no
								// store matches, null is sent.
								for (int i = 0; i < storeList.size(); i++) {
									if (storeList.get(i).getMapId().equals(store_data.get(position).get(0)))
										storeEmail = StoreHandler.emaillist.get(i);
								}
								maps.putExtra("email", storeEmail);
								StoreLocatorAdapter.imageDetail = New_Url;
								StoreLocator.this.startActivity(maps);
							} catch (Exception e) {
								Log.d("exceptionss", "********** " + e);
							}

						}
					});

					// A refresh starts a new AsyncData, which shows its own dialog and repeats the
					// whole sync and read.
					mListView
							.setOnRefreshListener(new OnRefreshListener() {
								@Override
								public void onRefresh(RefreshableListView listView) {
									refersh_arrow.setVisibility(View.VISIBLE);
									new AsyncData(StoreLocator.this)
											.execute(new String[] { "Parse Store Data" });
								}
							});
				} catch (Exception e) {
					System.out.println(e);
				}

			}
		}

	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	// Turns a comma-separated list into quoted SQL literals for an IN clause
	private static String toSqlInList(String items) {
		StringBuilder sb = new StringBuilder();
		// Splits on commas and trims each item, so " 12 , 7" gives '12','7'. An empty item still
		// produces ''.
		for (String item : items.split(",")) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("'").append(escapeSql(item.trim())).append("'");
		}
		return sb.toString();
	}

	// Method to parse Store Data
	protected void parseStoreData(ArrayList<String> loginData, String xdate) {

		System.out.println("Post Data Store----" + xdate);
		String result = "";

		try {
			// the url where the data is fetched from
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(storeURL);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// A Facebook id other than "0" identifies the user as "fbid". With "0", the e-mail and
			// password from loginData are sent instead. Both forms carry action, ldate, oId and
			// tabid.
			if (!fbUSERID.equals("0")) {
				nameValuePairs.add(new BasicNameValuePair("action", "mapPoints"));
				// When IS_GROUP_OF_APP_REQUIRED is true, ldate "0" asks for the whole list
				// whatever the saved hit date.
				if (Prefs.getInstance().getBoolean(this, "IS_GROUP_OF_APP_REQUIRED", false))
					nameValuePairs.add(new BasicNameValuePair("ldate", "0"));
				else
					nameValuePairs.add(new BasicNameValuePair("ldate", xdate));
				nameValuePairs.add(new BasicNameValuePair("oId", loginData
						.get(0)));
				nameValuePairs.add(new BasicNameValuePair("fbid", fbUSERID));
				nameValuePairs.add(new BasicNameValuePair("tabid",
						storeLocaterId));
			} else {
				nameValuePairs.add(new BasicNameValuePair("action", "mapPoints"));
				if (Prefs.getInstance().getBoolean(this, "IS_GROUP_OF_APP_REQUIRED", false))
					nameValuePairs.add(new BasicNameValuePair("ldate", "0"));
				else
					nameValuePairs.add(new BasicNameValuePair("ldate", xdate));
				nameValuePairs.add(new BasicNameValuePair("oId", loginData
						.get(0)));
				nameValuePairs.add(new BasicNameValuePair("emailAddress",
						loginData.get(1)));
				nameValuePairs.add(new BasicNameValuePair("password",
						loginData.get(2)));
				nameValuePairs.add(new BasicNameValuePair("tabid",
						storeLocaterId));
			}

			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				// Using DefaultHttpClient
				ResponseHandler<String> handler = new BasicResponseHandler();
				result = httpclient.execute(httppost, handler);

				System.out.println("Store Response---" + result);
				/** Handling XML **/
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				storeXMLHandler = new StoreHandler(StoreLocator.this);
				xr.setContentHandler(storeXMLHandler);
				InputSource inStream = new InputSource();
				inStream.setCharacterStream(new StringReader(result));
				xr.parse(inStream);

				// Get the parsed data
				storeList = storeXMLHandler.getItemsList();

				email = storeXMLHandler.email;
				map_id = storeXMLHandler.map_id;
				System.out.println("Store Data Size-" + storeList.size());
				storeUpdateStatus = storeXMLHandler.storeUpdateStatus;
				storeUpdateDate = storeXMLHandler.storeUpdateDateTime;
				// Overwrites the filter used by the database query that follows in doInBackground.
				tabItems = storeXMLHandler.tabItems;

				System.out.println("Store update Status" + storeUpdateStatus);
				System.out.println("Store update Date Time--"
						+ storeUpdateDate);

				// In offline mode the e-mail list comes from preferences instead of the response.
				// Otherwise the new list is saved for later offline use.
				if (Prefs.getString(this, "email", "").equalsIgnoreCase("offline")) {
					StoreHandler.emaillist = Prefs.getEmailInfo(this, "emaillist", "");
				} else {
					Prefs.saveEmailInfo(this, "emaillist", storeXMLHandler.emaillist);
				}

				// feed data into db

				if (storeList != null && storeList.size() != 0) {
					dbAdapter.createDataBase();
					dbAdapter.openDataBase();
					// Only a full fetch (ldate "0") replaces every store; a fetch since the last
					// hit date brings only the changed ones.
					if ("0".equals(xdate) || Prefs.getInstance().getBoolean(this, "IS_GROUP_OF_APP_REQUIRED", false))
						dbAdapter.selectRecordsFromDBList("delete from map ", null);
					for (StoreGetterSetter category : storeList) {

						try {
							// Only stores whose status is not "1" are written. Deleting the mapId
							// first and then inserting it replaces any existing row, so the feed
							// can send a store again without making a duplicate.
							if (!category.getStatus().equalsIgnoreCase("1")) {
								String query = "delete from map where mapId='"
										+ escapeSql(category.getMapId()) + "'";
								dbAdapter.selectRecordsFromDBList(query, null);

								System.out.println("Store Map Id--"
										+ category.getMapId());

								query = "insert into map(mapId,latitude,longitude,place,outId,description) values ('"
										+ escapeSql(category.getMapId())
										+ "','"
										+ escapeSql(category.getLatitude())
										+ "','"
										+ escapeSql(category.getLongitude())
										+ "','"
										+ escapeSql(category.getPlace())
										+ "','"
										+ escapeSql(oId)
										+ "','" + escapeSql(category.getDesc()) + "')";
								System.out.println("Store Insert Query----"
										+ query);
								dbAdapter.selectRecordsFromDBList(query, null);
							}

						} catch (Exception e) {
							System.out.println("Exception In map Insertion-"
									+ e);
						}

					}
					dbAdapter.close();

					System.out.println("Store Hit Date---" + storeUpdateDate);
					// Saving in Shared Preferences
					commonObj.saveUrlHitDatesInfo(StoreLocator.this,
							"store_hit_date", storeUpdateDate);

				} else {
					System.out.println("Store has no updates");
				}

				Log.w("Store Tag Parsing Done", "STORE");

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
	public void onClick(View view) {
		// Two setFlags calls in a row leave only FLAG_ACTIVITY_NO_HISTORY set, because setFlags
		// replaces the flags rather than adding to them.
		if (view.getId() == R.id.navigation_btn) {
			Intent i = new Intent(this, Dashboard.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// On tablets the back key is consumed and nothing happens; on phones it runs the normal
		// back action. Both paths return true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTab) {
				System.out.println("Dnt Go Back from Store Locator");

			} else {

				onBackPressed();

			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// To Calculate Distence Between two GEO Points
	public static double calculateDistance(double startLatitude,
			double startLongitude, double endLatitude,
			double endLongitude) {

		double Pie_val = 3.141593;
		System.out.println("Mat PI Val---" + Pie_val);
		double distance = 0;
		float[] results = new float[1];

		try {
			Location.distanceBetween(startLatitude, startLongitude,
					endLatitude, endLongitude, results);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Under 1 meter the int cast gives 0, so 0 is returned. If distanceBetween throws,
		// results[0] stays 0 and the method also returns 0.
		int distancess = (int) results[0];
		if (distancess > 0) {
			DecimalFormat df = new DecimalFormat("#.##");
			results[0] = (float) (results[0] / 1000.0);
			String dist = df.format(results[0]);
			System.out.println("Distence 1------" + dist);
			distance = Double.parseDouble(dist);

			System.out.println("Distence------" + distance);

		}
		return distance;
	}

	/**
	 * Returns a LinkedHashMap with the entries in ascending order of value, so iteration follows
	 * that order. Every value must be Comparable with the others, or compare throws
	 * ClassCastException.
	 */
	private static Map sortByComparator(Map unsortMap) {

		List list = new LinkedList(unsortMap.entrySet());

		// sort list based on comparator
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Comparable) ((Map.Entry) (o1)).getValue())
						.compareTo(((Map.Entry) (o2)).getValue());
			}
		});

		// put sorted list into map again
		// LinkedHashMap make sure order in which keys were inserted
		Map sortedMap = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
		}
		return sortedMap;
	}

	/**
	 * Prints each entry of the map as "Key : ... Value : ..." to standard output.
	 */
	public static void printMap(Map<String, String> map) {
		for (Map.Entry entry : map.entrySet()) {
			System.out.println("Key : " + entry.getKey() + " Value : "
					+ entry.getValue());
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager
				.beginTransaction()
				.replace(R.id.container,
						PlaceholderFragment.newInstance(position + 1)).commit();
	}

	/**
	 * The number is ignored; the title is always reset to the intent's "label" extra.
	 */
	public void onSectionAttached(int number) {
		mTitle = getIntent().getStringExtra("label");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// When the drawer is closed, the action bar title is centered and true is returned without
		// calling super.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only adjust the action bar if the drawer is not showing.
			restoreActionBar();
			return true;
		}

		return super.onCreateOptionsMenu(menu);
	}

	@SuppressWarnings("deprecation")
	public void restoreActionBar() {
		// Looks up the platform's action_bar_title view, available from API 11, and stretches it
		// to the full screen width with centered text. Any failure, such as the cast of its layout
		// params, is printed and ignored.
		try {

			int titleId = 0;
			if (Build.VERSION.SDK_INT >= 11) {
				titleId = getResources().getIdentifier("action_bar_title",
						"id", "android");
			}
			if (titleId > 0) {
				TextView txt = (TextView) findViewById(titleId);

				DisplayMetrics metrics = getResources().getDisplayMetrics();
				LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) txt
						.getLayoutParams();
				int width = metrics.widthPixels;// full screen width
				ll.gravity = Gravity.CENTER_HORIZONTAL;
				ll.width = width;
				txt.setLayoutParams(ll);
				txt.setGravity(Gravity.CENTER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			((StoreLocator) activity).onSectionAttached(getArguments().getInt(
					ARG_SECTION_NUMBER));
		}
	}

	public void onClickBack(View v) {
		finish();
	}

}
