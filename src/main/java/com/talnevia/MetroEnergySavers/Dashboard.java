/*
 * Builds the app's home screen of navigation tiles and refreshes its locally stored store data
 * from the server. onCreate reads template colours, the font code and the active tile rows from
 * CommonUtilities and the SQLite database, builds listArray, and, when online, starts
 * AsyncParseData. That task posts three form requests (info, notification, deal), writes the
 * parsed XML into tables, counts unread notifications and deals, and rebuilds the tiles.
 * onPostExecute then shows them as a list, a grid or a hand-built table, chosen by tempId. Static
 * fields such as listArray, webURL, notiCount and tempId are shared between the background task,
 * the click handlers and other classes.
 */
package com.talnevia.MetroEnergySavers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Part of this activity's state lives in instance fields set by onCreate and part in static
 * fields. AsyncParseData reads fbUSERID, parsingArray, the hit dates and tab_data, so onCreate
 * must set them before it starts the task.
 */
public class Dashboard extends Activity {

	GridView grid;
	private ListView list;
	private DashboardAdapter adapter;
	/**
	 * Each is a result of DBAdapter.selectRecordsFromDBList, one inner list per row, with columns
	 * in the order of the SELECT. For example, tab_data rows hold cName, label, tabUrl and
	 * tabImageName at indices 0 to 3.
	 */
	public ArrayList<ArrayList<String>> templateData, noti_data, sDeal_data,
			store_data, temp_data, tab_data;
	/**
	 * Template settings from CommonUtilities. Index 1 is passed to DashboardAdapter, index 5
	 * becomes iconValue and index 6 is the font code, which is parsed for both text size and
	 * typeface.
	 */
	ArrayList<String> templateInfo = new ArrayList<String>();
	/**
	 * Static, so it holds the value from the latest onCreate of any instance. The click handlers
	 * read it to decide whether this screen finishes after starting another.
	 */
	static boolean isTab = false;
	public static String iconValue;
	/**
	 * rows is the table row count for template "6". onCreate computes it from the tile count
	 * before the background refresh, and buildTable consumes it.
	 */
	int fontSize, rows;
	/**
	 * Set in onCreate from template row 0 and the outlet template table. tempId chooses the
	 * background drawable, the list, grid or table layout, and the Gallery target class.
	 */
	public static String bg, nav_top_hex, nav_bot_hex, tempId;
	/**
	 * The counts are kept as text copied from the count queries, and each onCreate resets them to
	 * "0". Any value other than "0" puts a badge on the matching tile. webURL is the website
	 * column of storeInformation, which the "WebURL" tile opens.
	 */
	static String notiCount, sDealCount, webURL;
	private AlertDialogManager alert = new AlertDialogManager();
	private ConnectionDetector cd;
	Context mContext = this;
	private CommonUtilities commonObj = new CommonUtilities();
	/**
	 * In each request, index 0 is sent as oId, and in the branch without fbid, index 1 is sent as
	 * emailAddress and index 2 as password. Index 2 is also compared with "1" to choose pointType.
	 */
	ArrayList<String> parsingArray = new ArrayList<String>();

	/**
	 * Results of the latest parse of each kind. The parse methods replace and then read them on
	 * the worker thread.
	 */
	ArrayList<InfoGetterSetter> infoList = null;
	ArrayList<NotificationGetterSetter> notiList = null;
	ArrayList<DealGetterSetter> dealList = null;
	InfoHandler infoXMLHandler;
	DealHandler dealXMLHandler;
	NotificationHandler notiXMLHandler;

	/**
	 * Maps a deal image name to its URL. Because it is a LinkedHashMap, downloads run in the order
	 * the deals were first seen, and a repeated name keeps one entry holding the last URL put.
	 */
	Map<String, String> imageURLMap = new LinkedHashMap<String, String>();
	File direct = new File(Environment.getExternalStorageDirectory() + "/"
			+ Constants.appImageDirName);
	int flag = 1;

	private DBAdapter dbAdapter;
	String fbUSERID;
	/**
	 * Last-update stamps read once in onCreate and sent as ldate. The parse methods save new
	 * stamps through saveUrlHitDatesInfo, but these fields are only re-read on the next onCreate.
	 */
	String info_hit_date;
	String noti_hit_date;
	String deal_hit_date;
	// new hash map to store icon and label.
	public static ArrayList<HashMap<String, String>> listArray = new ArrayList<HashMap<String, String>>();

	private static String LOG_TAG = "Dashboard";
	String message, fromClass;
	private HashMap<String, String> map;
	/**
	 * Keys of each tile map built by loadList. KEY_LABEL drives the special tap cases ("WebURL",
	 * "Notification", "SpecialDeals") and the badges, and KEY_CLASS holds the full activity class
	 * name started on a tap.
	 */
	static final String KEY_ID = "KEY_ID", KEY_ICON = "KEY_ICON",
			KEY_LABEL = "KEY_LABEL", KEY_NAME = "KEY_NAME",
			KEY_CLASS = "KEY_CLASS", KEY_IMG = "KEY_IMG";
	private LinearLayout temp_bg;
	/**
	 * Read when the activity object is constructed, so a later change to CommonUtilities.outletId
	 * is not seen by this instance. It is written as outId into the notification and deal rows.
	 */
	private String oId = CommonUtilities.outletId;
	String packegename;
	static String denimURL;
	String pointType;
	TableLayout tbl;
	ImageButton right_btn;
	Intent intent;
	/**
	 * The cast throws ClassCastException unless the running application object is a MyApplication.
	 */
	public MyApplication getApp() {
		return ((MyApplication) this.getApplication());
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		dbAdapter = DBAdapter.getDBAdapterInstance(this);
		try {
			// A launch carrying the "GCM" extra shows its "message" extra in a plain dialog before
			// the rest of the setup runs.
			Bundle extras = getIntent().getExtras();
			if (extras != null
					&& extras.containsKey("GCM")) {
				message = extras.getString("message");
				showAlert(message);
			}
			packegename = getPackageName();
			isTab = getApp().isTablet(mContext);
			cd = new ConnectionDetector(getApplicationContext());
			// These three reads must come before the index lookups below. A list shorter than
			// expected throws IndexOutOfBoundsException, which the outer catch takes.
			templateInfo = commonObj.getTemplateInfo(Dashboard.this);
			parsingArray = commonObj.getParsingArray(Dashboard.this);
			templateData = commonObj
					.getTemplateColorArray(Dashboard.this);
			// Row 0 of the template colour array supplies the header colours. bg reuses column 0,
			// the same value as nav_top_hex.
			nav_top_hex = templateData.get(0).get(0);
			nav_bot_hex = templateData.get(0).get(1);
			bg = templateData.get(0).get(0);

			// The font code packs size and typeface together: the size is the code divided by 100,
			// and getTypeFace uses the remainder. For "1604" the size is 16 and the typeface is
			// case 4. For "99" the quotient is 0, so the size falls back to 16. A non-numeric code
			// throws and ends the setup through the outer catch.
			font = templateInfo.get(6);
			fontSize = Integer.parseInt(font) / (100);
			if (fontSize < 1)
				fontSize = 16;
			iconValue = templateInfo.get(5);

			fbUSERID = commonObj.getFBUserId(this);
			info_hit_date = commonObj.getUrlHitDatesInfo(Dashboard.this,
					"info_hit_date");
			noti_hit_date = commonObj.getUrlHitDatesInfo(Dashboard.this,
					"noti_hit_date");
			deal_hit_date = commonObj.getUrlHitDatesInfo(Dashboard.this,
					"deal_hit_date");
			// Reset on every onCreate, including the re-run from onRestart, so badges stay hidden
			// until AsyncParseData recounts unread rows.
			notiCount = "0";
			sDealCount = "0";
			// An index 2 value of exactly "1" chooses "MY POINTS"; any other value chooses "MY
			// DOLLARS".
			if (parsingArray.get(2).equals("1")) {
				pointType = "MY POINTS";
			} else {
				pointType = "MY DOLLARS";
			}
			temp_bg = (LinearLayout) findViewById(R.id.dashboard_top_container);
			// On tablets the top container is given a fixed width of 300 pixels and the full
			// height of its parent.
			if (isTab) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300,
						FrameLayout.LayoutParams.MATCH_PARENT);
				temp_bg.setLayoutParams(params);
			}
			// The outlet template table is read once. Row 0 column 2 becomes tempId and column 4
			// names the logo image. An empty table makes get(0) throw, which ends the setup.
			dbAdapter.openDataBase();
			temp_data = dbAdapter
					.selectRecordsFromDBList(
							"select * from dnm_outlet_template", null);

			tempId = temp_data.get(0).get(2);
			dbAdapter.close();
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int screenWidth = size.x;

			String imageName = CommonUtilities.getImagePath(temp_data
					.get(0).get(4));
			// Drawable.createFromPath returns null for a file it cannot decode, so getBitmap below
			// would then throw and end the setup.
			ImageView imageView = (ImageView) findViewById(R.id.app_icon);
			imageView.setImageDrawable(Drawable.createFromPath(imageName));
			Drawable myDrawable = imageView.getDrawable();
			Bitmap myLogo = ((BitmapDrawable) myDrawable).getBitmap();

			int width = myLogo.getWidth();
			int height = myLogo.getHeight();
			// Scales the view height to keep the logo's aspect ratio at full screen width. For
			// example, a 600 by 200 logo on a 1080 pixel wide screen gets a height of 1080*200/600
			// = 360.
			int imageViewHeight = screenWidth * height / width;
			imageView.requestLayout();
			imageView.getLayoutParams().height = imageViewHeight;

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.header_bg);
			temp_bg.invalidate();
			// A background image named in template column 9 takes priority. It is tiled in both
			// directions, except on template "5", where the BitmapDrawable keeps its default fill.
			// Without one, templates "1" to "4" each pick a bundled drawable, and any other
			// template keeps the layout's own background.
			if (templateData.get(0).get(9) != null
					&& !templateData.get(0).get(9).equals("")) {
				String imagePath = CommonUtilities.getImagePath(templateData
						.get(0).get(9));
				BitmapDrawable bitmapDrawable = new BitmapDrawable(
						BitmapFactory.decodeFile(imagePath));
				if (!tempId.equals("5"))
					bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,
							Shader.TileMode.REPEAT);
				temp_bg.setBackgroundDrawable(bitmapDrawable);
			} else {
				if (tempId.equals("1")) {
					temp_bg.setBackgroundResource(R.drawable.bgtempone);
				} else if (tempId.equals("2")) {
					temp_bg.setBackgroundResource(R.drawable.bg);
				} else if (tempId.equals("3")) {
					temp_bg.setBackgroundResource(R.drawable.bgtempfive);
				} else if (tempId.equals("4")) {
					temp_bg.setBackgroundResource(R.drawable.bgtempfour);
				}
			}
			// The list is the default container. Template "5" swaps it for the grid here, and
			// template "6" hides it later in onPostExecute in favour of the table.
			list = (ListView) findViewById(R.id.dashboard_list);
			tbl = (TableLayout) findViewById(R.id.tableLayout);
			if (tempId.equalsIgnoreCase("5")) {
				list.setVisibility(View.GONE);
				grid = (GridView) findViewById(R.id.dashboard_grid);
				grid.setVisibility(View.VISIBLE);
			}
			// constructing list from dashboard
			tab_data = getTabData();
			// Tiles are first built from database rows alone so that rows can be computed.
			// AsyncParseData later rebuilds listArray from this same tab_data, so the tile count
			// stays the same.
			listArray = loadList(notiCount, webURL, tab_data);
			// Matches buildTable's pattern of a two-tile row followed by a one-tile row: every
			// three entries take two rows, and any remainder adds one more. With 7 entries, 7/3 =
			// 2 gives 4 rows plus 1, so 5 rows holding 2, 1, 2, 1 and 1 tiles. With 8 entries, the
			// last row holds two.
			rows = listArray.size() / 3;
			rows = rows * 2 + (listArray.size() % 3 == 0 ? 0 : 1);
			// Check if Internet present
			if (!cd.isConnectingToInternet()) {
				// Internet Connection is not present
				alert.showAlertDialog(Dashboard.this, "Internet Connection Error",
						"Please connect to working Internet connection", false);
				// Leaving here means no adapter or table is ever attached, because only
				// onPostExecute fills the views. The error dialog is all the user sees.
				return;
			}
			// The network calls and table writes run off the main thread. The views are filled
			// only when the task finishes.
			new AsyncParseData(Dashboard.this).execute("");

			findViewById(R.id.img_back_button).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// One analytics session is opened and closed around a single event. Failures are only
			// printed, so they cannot affect the screen.
			FlurryAgent.setReportLocation(false);
			FlurryAgent.setCaptureUncaughtExceptions(false);
			FlurryAgent.onStartSession(getApplicationContext(),
					Constants.flurryKey);
			FlurryAgent.logEvent("DashBoard");
			FlurryAgent.onEndSession(getApplicationContext());
		} catch (Exception e) {
			System.out.println("Exception In Social Flurry()-" + e.getMessage());
		}
	}

	// Doubles single quotes so server text can sit inside SQL string literals
	private static String escapeSql(Object value) {
		// Example: Joe's becomes Joe''s. String.valueOf turns a null argument into the four-letter
		// text null, so a missing field is stored as that word.
		return String.valueOf(value).replace("'", "''");
	}

	/* Webservice to parse Info from XMLReader */
	public void parseInfo(ArrayList<String> listArray, final String infoDate) {
		// Posts an info request, parses the XML reply with InfoHandler and, when items come back
		// with an update status of "1", rewrites storeInformation. Each item deletes every row
		// before inserting its own, so only the last item's row remains, and info_hit_date ends as
		// that item's date. It runs on the AsyncParseData worker thread. Every failure is logged
		// and swallowed, so the caller continues with whatever the table already holds.
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://appserver.example/xml.php?");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// When fbUSERID is not "0" it is sent as fbid. When it is "0", the emailAddress and
			// password from the passed list are sent instead. Both branches send action, ldate and
			// oId.
			if (!fbUSERID.equals("0")) {
				nameValuePairs.add(new BasicNameValuePair("action", "info"));
				String postValue;
				// When the IS_GROUP_OF_APP_REQUIRED preference is true, ldate is sent as "0"
				// instead of the stored date.
				if (Prefs.getBoolean(Dashboard.this,
						"IS_GROUP_OF_APP_REQUIRED", false))
					postValue = "0";
				else
					postValue = infoDate;
				nameValuePairs.add(new BasicNameValuePair("ldate", postValue));
				nameValuePairs
						.add(new BasicNameValuePair("fbid", fbUSERID));
				String oId_value = listArray.get(0);
				nameValuePairs.add(new BasicNameValuePair("oId", oId_value));
			} else {
				nameValuePairs.add(new BasicNameValuePair("action", "info"));
				String postValue;
				if (Prefs.getBoolean(Dashboard.this,
						"IS_GROUP_OF_APP_REQUIRED", false))
					postValue = "0";
				else
					postValue = infoDate;
				nameValuePairs.add(new BasicNameValuePair("ldate", postValue));
				String oId_value = listArray.get(0);
				nameValuePairs.add(new BasicNameValuePair("oId", oId_value));
				String emailId = listArray.get(1);
				nameValuePairs
						.add(new BasicNameValuePair("emailAddress", emailId));
				String password = listArray.get(2);
				nameValuePairs.add(new BasicNameValuePair("password", password));
			}

			try {
				// If encoding fails, the exception is printed and the request is still sent,
				// without a form body.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				// BasicResponseHandler returns the body as a string and throws for a status of 300
				// or above. That exception is a ClientProtocolException, so it lands in the first
				// catch below.
				String out = httpClient.execute(httpPost,
						new BasicResponseHandler());
				XMLReader xr = SAXParserFactory.newInstance().newSAXParser()
						.getXMLReader();
				infoXMLHandler = new InfoHandler();
				xr.setContentHandler(infoXMLHandler);
				StringReader sr = new StringReader(out);
				InputSource is = new InputSource(sr);
				xr.parse(is);
				infoList = infoXMLHandler.getItemsList();
				// The update status is read from a static field of InfoHandler once xr.parse has
				// returned, not from the item list.
				String infoUpdateStatus = InfoHandler.infoUpdateStatus;
				if (infoList != null && infoList.size() != 0)
					if (infoUpdateStatus.equalsIgnoreCase("1")) {
						for (InfoGetterSetter ob : infoList) {
							try {
								// The database is created, opened and closed around each item. An
								// exception in one item is printed and the loop moves on to the
								// next.
								dbAdapter.createDataBase();
								dbAdapter.openDataBase();
								String sql = "delete from storeInformation";
								dbAdapter.selectRecordsFromDBList(sql, null);
								String insertSql = "insert into "
										+ "storeInformation(website,storeTerms,storeDetail) "
										+ "values ('" + escapeSql(ob.getwebsite()) + "','"
										+ escapeSql(ob.getterms()) + "','"
										+ escapeSql(ob.getinfo()) + "')";
								dbAdapter.selectRecordsFromDBList(insertSql,
										null);
								dbAdapter.close();
								commonObj.saveUrlHitDatesInfo(Dashboard.this,
										"info_hit_date", ob.getDateTime());
							} catch (Exception e) {
								System.out.println("Exception In Info Insertion-"
										+ e);
								e.printStackTrace();
							}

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

	/* Webservice to parse notification from XMLReader */
	public void parseNotification(ArrayList<String> listArray,
			final String notiDate) {
		// Follows the same request shape as parseInfo, with action "notification" and
		// NotificationHandler as the parser. Unlike parseInfo, it saves the new noti_hit_date as
		// soon as parsing succeeds, even when no items return. Rows are also replaced one by one
		// by nId rather than by clearing the table, so notifications absent from the reply stay
		// stored.
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://appserver.example/xml.php?");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			if (!fbUSERID.equals("0")) {
				nameValuePairs.add(new BasicNameValuePair("action",
						"notification"));

				String postValue;
				if (Prefs.getBoolean(Dashboard.this,
						"IS_GROUP_OF_APP_REQUIRED", false))
					postValue = "0";
				else
					postValue = notiDate;
				nameValuePairs.add(new BasicNameValuePair("ldate", postValue));
				String oId_value = listArray.get(0);
				nameValuePairs.add(new BasicNameValuePair("oId", oId_value));
				nameValuePairs
						.add(new BasicNameValuePair("fbid", fbUSERID));
			} else {
				nameValuePairs.add(new BasicNameValuePair("action",
						"notification"));
				String postValue;
				if (Prefs.getBoolean(Dashboard.this,
						"IS_GROUP_OF_APP_REQUIRED", false))
					postValue = "0";
				else
					postValue = notiDate;
				nameValuePairs.add(new BasicNameValuePair("ldate", postValue));
				String oId_value = listArray.get(0);
				nameValuePairs.add(new BasicNameValuePair("oId", oId_value));
				String emailId = listArray.get(1);
				nameValuePairs
						.add(new BasicNameValuePair("emailAddress", emailId));
				String password = listArray.get(2);
				nameValuePairs.add(new BasicNameValuePair("password", password));
			}

			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				String out = httpClient.execute(httpPost,
						new BasicResponseHandler());
				XMLReader xr = SAXParserFactory.newInstance().newSAXParser()
						.getXMLReader();
				notiXMLHandler = new NotificationHandler();
				xr.setContentHandler(notiXMLHandler);
				StringReader sr = new StringReader(out);
				InputSource is = new InputSource(sr);
				xr.parse(is);
				notiList = notiXMLHandler.getItemsList();
				String notiUpdateStatus = NotificationHandler.notiUpdateStatus;
				String notiUpdatedDate = NotificationHandler.notiUpdatedDate;
				// Saved before the status check, so the next request asks from this stamp even
				// when nothing below is applied.
				commonObj.saveUrlHitDatesInfo(Dashboard.this, "noti_hit_date",
						notiUpdatedDate);
				// Items are applied only when the list is non-empty and the handler's static
				// status is "1". Otherwise the table is left unchanged.
				if (notiList != null && notiList.size() != 0) {
					if (notiUpdateStatus.equalsIgnoreCase("1")) {
						for (NotificationGetterSetter ob : notiList) {
							try {
								dbAdapter.createDataBase();
								dbAdapter.openDataBase();
								// Deleting by nId before the insert makes a notification sent
								// again replace its old row instead of adding a second one.
								String sqlDelete = "delete from notification where nId='"
										+ escapeSql(ob.getNotId()) + "'";
								dbAdapter.selectRecordsFromDBList(sqlDelete,null);
								// Now Insert
								String insertSql = "insert into "
										+ "notification (status,nId,outId,notificationName,shortDescription,description,startDate,endDate) "
										+ "values ('"
										+ escapeSql(ob.getNotificationstatus())
										+ "'"
										+ ","
										+ "'"
										+ escapeSql(ob.getNotId())
										+ "','"
										+ escapeSql(oId)
										+ "','"
										+ escapeSql(ob.getNotName())
										+ "','"
										+ escapeSql(ob.getShortDescription())
										+ "','"
										+ escapeSql(ob.getDescription())
										+ "','"
										+ escapeSql(ob.getStartDate())
										+ "','"
										+ escapeSql(ob.getExpireDate()) + "')";
								dbAdapter.selectRecordsFromDBList(insertSql,null);
								dbAdapter.close();
							} catch (Exception e) {
								System.out.println("Exception In Info Insertion-"
										+ e);
							}
						}
					}
				} else
					System.out.println("Notification has no updates");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
		}
	}

	/*
	 * Webservice to parse SpecialDeals from XMLReader and Downloading the
	 * required deal Images from WebServer
	 */
	public void parseSpecialDeals(ArrayList<String> listArray,
			final String dealDate) {
		// Fetches deal updates with action "deal" and applies them to special_deal. A status of
		// "1" only deletes the deal by sId, while any other status deletes and reinserts it. Each
		// reinserted deal with a non-empty image name and URL is queued for download. The database
		// stays open across the whole loop, and images are fetched one by one after it closes,
		// still on the worker thread.
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://appserver.example/xml.php?");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			if (!fbUSERID.equals("0")) {
				nameValuePairs.add(new BasicNameValuePair("action", "deal"));

				String postValue;
				if (Prefs.getBoolean(Dashboard.this,
						"IS_GROUP_OF_APP_REQUIRED", false))
					postValue = "0";
				else
					postValue = dealDate;
				nameValuePairs.add(new BasicNameValuePair("ldate", postValue));
				String oId_value = listArray.get(0);
				nameValuePairs.add(new BasicNameValuePair("oId", oId_value));
				nameValuePairs
						.add(new BasicNameValuePair("fbid", fbUSERID));
			} else {
				nameValuePairs.add(new BasicNameValuePair("action", "deal"));
				String postValue;
				if (Prefs.getBoolean(Dashboard.this,
						"IS_GROUP_OF_APP_REQUIRED", false))
					postValue = "0";
				else
					postValue = dealDate;
				nameValuePairs.add(new BasicNameValuePair("ldate", postValue));
				String oId_value = listArray.get(0);
				nameValuePairs.add(new BasicNameValuePair("oId", oId_value));
				String emailId = listArray.get(1);
				nameValuePairs
						.add(new BasicNameValuePair("emailAddress", emailId));
				String password = listArray.get(2);
				nameValuePairs.add(new BasicNameValuePair("password", password));
			}
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				String out = httpClient.execute(httpPost,
						new BasicResponseHandler());
				XMLReader xr = SAXParserFactory.newInstance().newSAXParser()
						.getXMLReader();
				dealXMLHandler = new DealHandler();
				xr.setContentHandler(dealXMLHandler);
				StringReader sr = new StringReader(out);
				InputSource is = new InputSource(sr);
				xr.parse(is);
				dealList = dealXMLHandler.getItemsList();
				String dealUpdateStatus = DealHandler.dealUpdateStatus;
				String dealUpdateDateTime = DealHandler.dealUpdateDateTime;
				// As with notifications, the stamp is saved before the list and status checks.
				commonObj.saveUrlHitDatesInfo(Dashboard.this, "deal_hit_date",
						dealUpdateDateTime);
				if (dealList != null && dealList.size() != 0)
					if (dealUpdateStatus.equalsIgnoreCase("1")) {
						// Opened once for all deals, unlike the per-item open in the other two
						// parse methods. An exception for one deal is printed and the loop
						// continues.
						dbAdapter.createDataBase();
						dbAdapter.openDataBase();
						for (DealGetterSetter ob : dealList) {
							try {
								if (ob.getDealstatus().equalsIgnoreCase("1")) {
									// A deal with status 1 is only removed
									String sqlDelete = "delete from special_deal where sId='"
											+ escapeSql(ob.getDealId()) + "'";
									dbAdapter.selectRecordsFromDBList(
											sqlDelete, null);
								} else {
									String sqlDelete = "delete from special_deal where sId='"
											+ escapeSql(ob.getDealId()) + "'";
									dbAdapter.selectRecordsFromDBList(
											sqlDelete, null);
									// Insert the deal details in DB
									String insertSql = "insert into "
											+ "special_deal (imageUrl,imageName,sId,sName,sShortDescription,"
											+ "sDescription,sStartDate,sEndDate,outId) "
											+ "values('"
											+ escapeSql(ob.getDealImageUrl())
											+ "','"
											+ escapeSql(ob.getDealImageName())
											+ "','"
											+ escapeSql(ob.getDealId())
											+ "','"
											+ escapeSql(ob.getName())
											+ "','"
											+ escapeSql(ob.getShortDescription())
											+ "','"
											+ escapeSql(ob.getDescription())
											+ "','"
											+ escapeSql(ob.getStartDate())
											+ "','"
											+ escapeSql(ob.getExpireDate())
											+ "','"
											+ escapeSql(oId) + "'" + ")";
									dbAdapter.selectRecordsFromDBList(insertSql,
											null);
									// Deals whose image name or URL is empty are still stored, but
									// no download is queued for them.
									if (!ob.getDealImageName().equalsIgnoreCase(
											"")
											&& !ob.getDealImageUrl()
													.equalsIgnoreCase("")) {
										// Deal image put into hash map for
										// future use
										imageURLMap.put(ob.getDealImageName(),
												ob.getDealImageUrl());
									}
								}
							} catch (Exception e) {
								System.out.println("Exception In Deal Insertion-"
										+ e);
							}
						}
						dbAdapter.close();
						// Download the collected deal images
						if (imageURLMap.size() >= 1) {
							// Each distinct image name is downloaded once, in insertion order,
							// through CommonUtilities.download.
							for (String imageName : imageURLMap.keySet()) {
								Log.d("", "");
								CommonUtilities.download(imageURLMap.get(imageName),
										imageName);
							}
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

	// method used to make ListArray used for dashboardAdapter
	public ArrayList<HashMap<String, String>> loadList(String notiCount,
			String webURL, ArrayList<ArrayList<String>> result) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < result.size(); i++) {
			map = new HashMap<String, String>();
			// Every tile gets the same text "KEY_ID" here, so tiles are told apart only by their
			// position in the list.
			map.put(KEY_ID, "" + KEY_ID);
			if (result.get(i).get(0).equalsIgnoreCase("Points")) {
				map.put(KEY_NAME, result.get(i).get(1));
				// Only the Notification, Deals, Gallery and Website cases set a non-empty
				// KEY_LABEL. The tap handlers and the badges key off those labels.
				map.put(KEY_LABEL, "");
				map.put(KEY_ICON, "mydollars");

				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".MyDenimDoller");
			} else if (result.get(i).get(0).equalsIgnoreCase("Reedem")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "");

				map.put(KEY_ICON, "reedem");

				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".MyRedeem");
			} else if (result.get(i).get(0).equalsIgnoreCase("Reward Level")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "");
				map.put(KEY_ICON, "scoring");
				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".SettingsNext");
			} else if (result.get(i).get(0).equalsIgnoreCase("Submit Receipt")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "");

				map.put(KEY_ICON, "invoice");

				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".ReceiptSubmit");
			} else if (result.get(i).get(0).equalsIgnoreCase("Profile")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "");

				map.put(KEY_ICON, "edit_profile");

				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".Profile");
			} else if (result.get(i).get(0).equalsIgnoreCase("Notification")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "Notification");

				map.put(KEY_ICON, "mynotification");

				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".NotificationListing");
			} else if (result.get(i).get(0).equalsIgnoreCase("Deals")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "SpecialDeals");

				map.put(KEY_ICON, "specialdeals");

				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".SpecialDeals");
			} else if (result.get(i).get(0).equalsIgnoreCase("Gallery")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "PhotoGallery");

				map.put(KEY_ICON, "photogallery");

				map.put(KEY_IMG, result.get(i).get(3));
				// Gallery opens TemplateFour on template "4" and PhotoGallery otherwise, so tempId
				// must be set before loadList runs.
				if (tempId.equals("4"))
					map.put(KEY_CLASS, packegename + ".TemplateFour");
				else
					map.put(KEY_CLASS, packegename + ".PhotoGallery");

			} else if (result.get(i).get(0).equalsIgnoreCase("Refer Friend")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "");

				map.put(KEY_ICON, "referafriend");

				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".ReferToFriend");
			} else if (result.get(i).get(0).equalsIgnoreCase("Store Locator")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "");

				map.put(KEY_ICON, "storelocator");
				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".StoreLocator");
			}  else if (result.get(i).get(0).equalsIgnoreCase("Website")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "WebURL");
				map.put(KEY_ICON, "visitwebsite");
				map.put(KEY_IMG, result.get(i).get(3));
				// KEY_CLASS stays empty because a tap on a "WebURL" tile opens webURL in a viewer
				// instead of starting a class.
				map.put(KEY_CLASS, "");
			} else if (result.get(i).get(0).equalsIgnoreCase("Social Media")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "");
				map.put(KEY_ICON, "social");
				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".SocialMedia");
			} else if (result.get(i).get(0).equalsIgnoreCase("Punch Card")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "");

				map.put(KEY_ICON, "punchcard");
				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".Loyalty");
			} else if (result.get(i).get(0).equalsIgnoreCase("GPS Coupon")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "");

				map.put(KEY_ICON, "gpscoupon");
				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".GPRSCoupon");
			} else if (result.get(i).get(0).equalsIgnoreCase("Testimonial")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "");
				map.put(KEY_ICON, "testimonial");
				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".Testimonial");
			} else if (result.get(i).get(0).equalsIgnoreCase("Information")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "");
				map.put(KEY_ICON, "Information");
				map.put(KEY_IMG, result.get(i).get(3));
				Log.d("Information",""+result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".Information");
			}else if (result.get(i).get(0).equalsIgnoreCase("Settings")) {
				map.put(KEY_NAME, result.get(i).get(1));
				map.put(KEY_LABEL, "");
				map.put(KEY_ICON, "settings");
				map.put(KEY_IMG, result.get(i).get(3));
				map.put(KEY_CLASS, packegename + ".SettingsDenim");
			}

			list.add(map);
		}
		// Assigning the static field as well as returning it means callers that store the result
		// hold the same object.
		listArray = list;
		return listArray;
	}

	// Used to get data from dashboard table for tab
	public ArrayList<ArrayList<String>> getTabData() {
		// Reads the rows with activeStatus 1, ordered by order_value, with the column order
		// loadList indexes. On an exception the message is printed and the current tab_data field
		// is returned unchanged, which is null if nothing filled it earlier.
		try {
			dbAdapter.createDataBase();
			dbAdapter.openDataBase();
			tab_data = dbAdapter
					.selectRecordsFromDBList(
							"select cName,label,tabUrl,tabImageName from dashboard_table where activeStatus=1 order by order_value",
							null);
			dbAdapter.close();
		} catch (Exception e) {
			System.out.println("Exception in  getting tab record----" + e);

		}
		return tab_data;

	}

	@Override
	public void onStart() {
		super.onStart();
		// Publishes this instance through CommonUtilities.dashboardActivity from start until
		// onDestroy clears it, so other code can reach the live dashboard.
		CommonUtilities.dashboardActivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared after super.onDestroy so the static reference does not outlive this activity.
		CommonUtilities.dashboardActivity = null;
	}	

	@Override
	public void onRestart() {
		super.onRestart();
		// Calling onCreate again on restart sets the layout again, re-reads templates and tiles,
		// resets the badge counts to "0" and, when online, starts another background refresh.
		onCreate(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and sent to onBackPressed on tablets and phones alike.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTab)
				onBackPressed();
			else
				onBackPressed();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Besides closing, the Ok button clears notiDetails and stores "0" as the push notification id
	 * for notitype through CommonUtilities.
	 */
	public void showAlert(String msg, final String notitype) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setMessage(msg);

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
				notiDetails.clear();
				commonObj.savePushNotificationId(mContext, "0", notitype, "");

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * A single Ok button dialog, used for the message carried by a "GCM" launch.
	 */
	public void showAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setMessage(msg);

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * notiDetails is cleared by the two-argument showAlert. font holds the raw font code from
	 * templateInfo index 6, which fontSize and getTypeFace both derive from.
	 */
	ArrayList<String> notiDetails = new ArrayList<String>();
	String font;

	/**
	 * Runs the three server refreshes in order on a worker thread, then recounts unread items and
	 * rebuilds listArray. onPostExecute, on the main thread, attaches the tiles and their tap
	 * handling.
	 */
	class AsyncParseData extends AsyncTask<String, String, String> {
		/**
		 * Created together with the task and shown in onPreExecute.
		 * setCanceledOnTouchOutside(false) stops taps outside the spinner from closing it.
		 */
		ProgressDialog mProgressDialog = new ProgressDialog(Dashboard.this);
		Activity context;

		public AsyncParseData(Activity context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog
					.setMessage(Dashboard.this.getResources().getString(R.string.wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Each parse swallows its own failures, so the counts below always run, against
			// whatever the tables hold afterwards.
			parseInfo(parsingArray, info_hit_date);
			parseNotification(parsingArray, noti_hit_date);
			parseSpecialDeals(parsingArray, deal_hit_date);
			try {
				dbAdapter.createDataBase();
				dbAdapter.openDataBase();
				store_data = dbAdapter.selectRecordsFromDBList(
						"select website from storeInformation", null);
				// If storeInformation has no rows, get(0) throws, which skips both counts and the
				// list rebuild. onPostExecute then shows the tiles from onCreate with no badges.
				Dashboard.webURL = (store_data.get(0).get(0));

				// Counts notifications that have no matching p_id in ReadNotification, that is,
				// ones not yet marked read. The single cell is text such as "3".
				noti_data = dbAdapter
						.selectRecordsFromDBList(
								"SELECT count(*) FROM notification left join ReadNotification on notification.nId=ReadNotification.p_id where p_id is null",
								null);
				if (!noti_data.get(0).get(0)
						.equalsIgnoreCase("0")
						|| !noti_data.get(0).get(0).equalsIgnoreCase("null"))
					notiCount = noti_data.get(0).get(0);

				// The same unread count for deals, using ReadDeal keyed on sId.
				sDeal_data = dbAdapter
						.selectRecordsFromDBList(
								"SELECT count(*) FROM special_deal left join ReadDeal on special_deal.sId=ReadDeal.p_id where p_id is null",
								null);
				if (!sDeal_data.get(0).get(0)
						.equalsIgnoreCase("0")
						|| !sDeal_data.get(0).get(0).equalsIgnoreCase("null"))
					sDealCount = sDeal_data.get(0).get(0);

				dbAdapter.close();
				listArray.clear();
				// Rebuilt from the tab_data loaded in onCreate, so the tile count still matches
				// the rows value buildTable will use.
				listArray = loadList(notiCount, webURL, tab_data);
			} catch (Exception e) {
				System.out.println("Exception in Selection--" + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The user may have cancelled the dialog with back; the tiles are still built
			mProgressDialog.dismiss();
			// Skips building views when the activity is already finishing, for example after the
			// back button was pressed during the refresh.
			if (!isFinishing()) {

				// Template "6" draws the tiles into the table. Template "5" binds the adapter to
				// the grid, and every other template binds it to the list.
				if (tempId.equalsIgnoreCase("6")) {
					list.setVisibility(View.GONE);
					tbl.setVisibility(View.VISIBLE);

					buildTable(rows);

				} else {
					// The list's old adapter is dropped before a new DashboardAdapter is built
					// from the refreshed listArray and templateInfo index 1.
					list.setAdapter(null);
					adapter = new DashboardAdapter(Dashboard.this, listArray,
							templateInfo.get(1));
					if (tempId.equalsIgnoreCase("5")) {
						grid.setAdapter(adapter);
					} else {
						list.setAdapter(adapter);
					}
				}
				// Set for every template, including those that hide the list. A tap looks up the
				// map at the tapped position. "WebURL" opens webURL with ACTION_VIEW and keeps the
				// dashboard. "Notification" and "SpecialDeals" also add GCM="Dashboard", and every
				// started class gets its KEY_NAME as the "label" extra. On tablets the dashboard
				// finishes after starting the class; on phones it stays underneath.
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> a, View v, int i,
							long id) {
						HashMap<String, String> temp_map = listArray.get(i);
						if (isTab) {
							intent = new Intent();
							if (temp_map.get(KEY_LABEL)
									.equalsIgnoreCase("WebURL")) {
								Uri storeWebsite = Uri.parse(Dashboard.webURL);
								startActivity(new Intent(
										Intent.ACTION_VIEW, storeWebsite));

							} else if (temp_map.get(KEY_LABEL)
									.equalsIgnoreCase("Notification")
									|| temp_map.get(KEY_LABEL)
											.equalsIgnoreCase("SpecialDeals")) {
								intent.putExtra("GCM",
										"Dashboard");
								intent.putExtra("label", temp_map.get(KEY_NAME));
								intent.setClassName(packegename,
										temp_map.get(KEY_CLASS));
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								startActivity(intent);
								finish();
							} else {
								intent.setClassName(packegename,
										temp_map.get(KEY_CLASS));
								intent.putExtra("label", temp_map.get(KEY_NAME));
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								startActivity(intent);
								finish();
							}
						} else {

							if (temp_map.get(KEY_LABEL)
									.equalsIgnoreCase("WebURL")) {
								Uri storeWebsite = Uri.parse(Dashboard.webURL);
								startActivity(new Intent(
										Intent.ACTION_VIEW, storeWebsite));

							} else if (temp_map.get(KEY_LABEL)
									.equalsIgnoreCase("Notification")
									|| temp_map.get(KEY_LABEL)
											.equalsIgnoreCase("SpecialDeals")) {
								Intent intent = new Intent();
								intent.putExtra("GCM",
										"Dashboard");
								intent.putExtra("label", temp_map.get(KEY_NAME));
								intent.setClassName(packegename,
										temp_map.get(KEY_CLASS));
								startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setClassName(packegename,
										temp_map.get(KEY_CLASS));
								intent.putExtra("label", temp_map.get(KEY_NAME));
								startActivity(intent);
							}
						}
					}
				});

				// The grid listener repeats the list's tap handling and is attached only when
				// template "5" shows the grid.
				if (tempId.equalsIgnoreCase("5")) {
					grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> a, View v,
								int i, long id) {
							HashMap<String, String> temp_map = listArray.get(i);
							if (isTab) {
								intent = new Intent();
								if (temp_map.get(KEY_LABEL).equalsIgnoreCase(
										"WebURL")) {
									Uri storeWebsite = Uri
											.parse(Dashboard.webURL);
									startActivity(new Intent(
											Intent.ACTION_VIEW, storeWebsite));

								} else if (temp_map.get(KEY_LABEL)
										.equalsIgnoreCase("Notification")
										|| temp_map.get(KEY_LABEL)
												.equalsIgnoreCase(
														"SpecialDeals")) {
									intent.putExtra("GCM",
											"Dashboard");
									intent.putExtra("label",
											temp_map.get(KEY_NAME));
									intent.setClassName(packegename,
											temp_map.get(KEY_CLASS));
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									startActivity(intent);
									finish();
								} else {
									intent.setClassName(packegename,
											temp_map.get(KEY_CLASS));
									intent.putExtra("label",
											temp_map.get(KEY_NAME));
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									startActivity(intent);
									finish();
								}
							} else {

								if (temp_map.get(KEY_LABEL).equalsIgnoreCase(
										"WebURL")) {
									Uri storeWebsite = Uri
											.parse(Dashboard.webURL);
									startActivity(new Intent(
											Intent.ACTION_VIEW, storeWebsite));

								} else if (temp_map.get(KEY_LABEL)
										.equalsIgnoreCase("Notification")
										|| temp_map.get(KEY_LABEL)
												.equalsIgnoreCase(
														"SpecialDeals")) {
									Intent intent = new Intent();
									intent.putExtra("GCM",
											"Dashboard");
									intent.putExtra("label",
											temp_map.get(KEY_NAME));
									intent.setClassName(packegename,
											temp_map.get(KEY_CLASS));
									startActivity(intent);
								} else {
									Intent intent = new Intent();
									intent.setClassName(packegename,
											temp_map.get(KEY_CLASS));
									intent.putExtra("label",
											temp_map.get(KEY_NAME));
									startActivity(intent);
								}
							}
						}
					});
				}

			}

		}

	}

	/**
	 * Builds the template "6" table from listArray, walking index j through it. Even rows take two
	 * half-width tiles while a next entry exists, and odd rows take one wide tile. Each tile
	 * stacks its image, its label unless font is "99", and an unread badge on Notification or
	 * SpecialDeals tiles. Each image is tagged with its index so ClickListener can find its map.
	 */
	private void buildTable(int rowCount) {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;

		TableRow.LayoutParams tr1 = new TableRow.LayoutParams();
		tr1.setMargins(3, 2, 3, 2);

		// Wide tiles span both columns at the full width minus 6 pixels, with height in a 110 to
		// 314 ratio. On a 1080 pixel screen that is 1074 wide and 1074*110/314 = 376 high after
		// integer division.
		tr1.height = (screenWidth - 6) * 110 / 314;
		tr1.width = screenWidth - 6;
		tr1.span = 2;

		TableRow.LayoutParams tr = new TableRow.LayoutParams();
		tr.setMargins(3, 2, 3, 2);

		// Square half-width tiles: 1080/2 - 6 = 534 pixels a side on a 1080 pixel screen, leaving
		// room for the 3 pixel side margins.
		tr.height = screenWidth / 2 - 6;

		tr.width = screenWidth / 2 - 6;

		// j is the next listArray index and advances once per tile. With rows sized as in
		// onCreate, it reaches listArray.size() exactly on the last row, for example 11 entries
		// filling 7 rows, the last holding two tiles.
		int j = 0;
		for (int rowNo = 0; rowNo < rowCount; rowNo++) {
			TableRow row = new TableRow(this);
			TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(lp);

			RelativeLayout relativeLayout = new RelativeLayout(this);

			// Even rows hold two tiles, odd rows one wide tile; a last entry left alone takes a wide tile
			int colNo = rowNo % 2 == 0 && j + 1 < listArray.size() ? 2 : 1;
			// One wide tile using the spanning tr1 parameters. The label has no position rules, so
			// it sits at the tile's top left over the image.
			if (colNo == 1) {

				TextView textView = new TextView(this);
				RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(rparams);

				textView.setText(listArray.get(j).get(KEY_NAME));
				// The label colour comes from template column 2. Color.parseColor throws for text
				// it cannot parse, and nothing here catches it.
				textView.setTextColor(Color.parseColor(templateData
						.get(0).get(2)));

				// Typeface and size both come from the same font code, as the remainder and the
				// quotient by 100.
				textView.setTypeface(getTypeFace(font));

				textView.setTextSize(fontSize);
				String imageName = CommonUtilities
						.getImagePath(listArray.get(j).get(KEY_IMG));
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				// The tag is this tile's listArray index, which ClickListener reads back as an
				// Integer.
				imageView.setTag(j);
				imageView.setOnClickListener(new ClickListener());
				imageView.setImageDrawable(Drawable.createFromPath(imageName));

				relativeLayout.addView(imageView);
				// The label is left out when font is "99"
				if (!font.equalsIgnoreCase("99"))
					relativeLayout.addView(textView);
				if (listArray.get(j).get(KEY_LABEL)
						.equalsIgnoreCase("Notification")) {
					// A badge appears only when the count text is not exactly "0". It is pinned to
					// the bottom right corner over the image.
					if (!notiCount.equals("0")) {// Show number of
						// notification if
						// present
						System.out.println("noticount not zero");
						TextView textViewnotiCount = new TextView(this);
						RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						rparams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						rparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						textViewnotiCount.setLayoutParams(rparams2);
						textViewnotiCount.setGravity(Gravity.CENTER);
						textViewnotiCount
								.setBackgroundResource(R.drawable.bredbtn);
						textViewnotiCount.setText(notiCount);
						relativeLayout.addView(textViewnotiCount);
					}
				} else if (listArray.get(j).get(KEY_LABEL)
						.equalsIgnoreCase("SpecialDeals")) {
					if (!sDealCount.equals("0")) {// Show number of Deals if
						// present

						TextView textViewdealCount = new TextView(this);
						RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						rparams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						rparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						textViewdealCount.setLayoutParams(rparams2);
						textViewdealCount.setGravity(Gravity.CENTER);
						textViewdealCount
								.setBackgroundResource(R.drawable.bredbtn);
						textViewdealCount.setText(sDealCount);
						relativeLayout.addView(textViewdealCount);
					}
				}
				j++;
				row.addView(relativeLayout, tr1);

			} else {

				// Constructing first view
				TextView firstTextView = new TextView(this);
				// Left half-width tile. Unlike the wide tile, its label is centred horizontally
				// and its image has a black background.
				RelativeLayout.LayoutParams firstTextParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				firstTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				firstTextView.setLayoutParams(firstTextParams);
				RelativeLayout relativeLayout1 = new RelativeLayout(this);
				firstTextView.setText(listArray.get(j).get(KEY_NAME));

				int colorHex = Color.parseColor(templateData.get(0).get(2));
				firstTextView.setTextColor(colorHex);

				firstTextView.setTypeface(getTypeFace(font));

				firstTextView.setTextSize(fontSize);
				String imageName = CommonUtilities
						.getImagePath(listArray.get(j).get(KEY_IMG));
				ImageView firstImageView = new ImageView(this);
				firstImageView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				firstImageView.setBackgroundColor(Color.BLACK);
				firstImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				firstImageView.setImageDrawable(Drawable.createFromPath(imageName));

				firstImageView.setTag(j);
				firstImageView.setOnClickListener(new ClickListener());

				relativeLayout1.addView(firstImageView);

				// The label is left out when font is "99"
				if (!font.equalsIgnoreCase("99"))
					relativeLayout1.addView(firstTextView);

				if (listArray.get(j).get(KEY_LABEL)
						.equalsIgnoreCase("Notification")) {
					if (!notiCount.equals("0")) {
						TextView textViewnotiCount = new TextView(this);
						RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						rparams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						rparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						textViewnotiCount.setLayoutParams(rparams2);
						textViewnotiCount.setGravity(Gravity.CENTER);
						textViewnotiCount
								.setBackgroundResource(R.drawable.bredbtn);
						textViewnotiCount.setText(notiCount);
						relativeLayout1.addView(textViewnotiCount);
					}
				} else if (listArray.get(j).get(KEY_LABEL)
						.equalsIgnoreCase("SpecialDeals")) {
					if (!sDealCount.equals("0")) {
						TextView textViewdealCount = new TextView(this);
						RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						rparams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						rparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						textViewdealCount.setLayoutParams(rparams2);
						textViewdealCount.setGravity(Gravity.CENTER);
						textViewdealCount
								.setBackgroundResource(R.drawable.bredbtn);
						textViewdealCount.setText(sDealCount);
						relativeLayout1.addView(textViewdealCount);
					}
				}
				// j advances between the two tiles, so the right tile reads the following entry,
				// whose existence the colNo test already checked.
				j++;
				row.addView(relativeLayout1, tr);

				// Composing 2nd view
				TextView secondTextView = new TextView(this);
				// Right tile, built like the left one except that its image background is gray.
				RelativeLayout.LayoutParams secondTextParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				secondTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				secondTextView.setLayoutParams(secondTextParams);
				RelativeLayout relativeLayout2 = new RelativeLayout(this);
				secondTextView.setText(listArray.get(j).get(KEY_NAME));
				secondTextView.setTextColor(Color.parseColor(templateData
						.get(0).get(2)));

				secondTextView.setTypeface(getTypeFace(font));

				secondTextView.setTextSize(fontSize);
				String imageName2 = CommonUtilities
						.getImagePath(listArray.get(j).get(KEY_IMG));
				ImageView secondImageView = new ImageView(this);
				secondImageView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				secondImageView.setImageDrawable(Drawable
						.createFromPath(imageName2));

				secondImageView.setTag(j);
				secondImageView.setOnClickListener(new ClickListener());
				secondImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				secondImageView.setBackgroundColor(Color.GRAY);
				relativeLayout2.addView(secondImageView);

				// The label is left out when font is "99"
				if (!font.equalsIgnoreCase("99"))
					relativeLayout2.addView(secondTextView);

				if (listArray.get(j).get(KEY_LABEL)
						.equalsIgnoreCase("Notification")) {
					if (!notiCount.equals("0")) {
						TextView textViewnotiCount = new TextView(this);
						RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						rparams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						rparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						textViewnotiCount.setLayoutParams(rparams2);
						textViewnotiCount.setGravity(Gravity.CENTER);
						textViewnotiCount
								.setBackgroundResource(R.drawable.bredbtn);
						textViewnotiCount.setText(notiCount);
						relativeLayout2.addView(textViewnotiCount);
					}
				} else if (listArray.get(j).get(KEY_LABEL)
						.equalsIgnoreCase("SpecialDeals")) {
					if (!sDealCount.equals("0")) {
						TextView textViewdealCount = new TextView(this);
						RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						rparams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						rparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						textViewdealCount.setLayoutParams(rparams2);
						textViewdealCount.setGravity(Gravity.CENTER);
						textViewdealCount
								.setBackgroundResource(R.drawable.bredbtn);
						textViewdealCount.setText(sDealCount);
						relativeLayout2.addView(textViewdealCount);
					}
				}
				j++;
				row.addView(relativeLayout2, tr);
			}

			// Each row is appended as it is built, so the table grows top to bottom in listArray
			// order.
			tbl.addView(row);
		}

	}

	/**
	 * Handles taps on table tiles the same way the list and grid listeners do, using the image's
	 * tag as the index into the current listArray.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Integer i = (Integer) v.getTag();
			HashMap<String, String> temp_map2 = listArray.get(i);

			// The tablet path reuses the intent field and finishes the dashboard after starting
			// any target other than the website.
			if (isTab) {
				intent = new Intent();
				if (temp_map2.get(KEY_LABEL).equalsIgnoreCase("WebURL")) {
					Uri storeWebsite = Uri.parse(Dashboard.webURL);
					startActivity(new Intent(
							Intent.ACTION_VIEW, storeWebsite));

				} else if (temp_map2.get(KEY_LABEL).equalsIgnoreCase(
						"Notification")
						|| temp_map2.get(KEY_LABEL).equalsIgnoreCase(
								"SpecialDeals")) {
					intent.putExtra("GCM",
							"Dashboard");
					intent.putExtra("label", temp_map2.get(KEY_NAME));
					intent.setClassName(packegename,
							temp_map2.get(KEY_CLASS));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
					finish();
				} else {
					intent.setClassName(packegename,
							temp_map2.get(KEY_CLASS));
					intent.putExtra("label", temp_map2.get(KEY_NAME));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
					finish();
				}
			} else {

				if (temp_map2.get(KEY_LABEL).equalsIgnoreCase("WebURL")) {
					Uri storeWebsite = Uri.parse(Dashboard.webURL);
					startActivity(new Intent(
							Intent.ACTION_VIEW, storeWebsite));

				} else if (temp_map2.get(KEY_LABEL).equalsIgnoreCase(
						"Notification")
						|| temp_map2.get(KEY_LABEL).equalsIgnoreCase(
								"SpecialDeals")) {
					Intent intent = new Intent();
					intent.putExtra("GCM",
							"Dashboard");
					intent.putExtra("label", temp_map2.get(KEY_NAME));
					intent.setClassName(packegename,
							temp_map2.get(KEY_CLASS));
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClassName(packegename,
							temp_map2.get(KEY_CLASS));
					intent.putExtra("label", temp_map2.get(KEY_NAME));
					startActivity(intent);
				}
			}

		}

	}

	/**
	 * Maps the font code's remainder by 100 to a file in assets/fonts. For example, "1604" gives
	 * 4, which is Verdana.ttf. Remainders 1 to 12 each have a file, and anything else, including 0
	 * and 99, uses Typeface.DEFAULT. A new Typeface is loaded on every call, which is once per
	 * tile label.
	 */
	private Typeface getTypeFace(String font) {
		Typeface typeface;

		// A code that is not a number makes parseInt throw here, and buildTable does not catch it.
		switch (Integer.parseInt(font) % 100) {
		case 1:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/times.ttf");
			break;

		case 2:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/Tunga.ttf");
			break;
		case 3:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/UTSAAH.ttf");
			break;

		case 4:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/Verdana.ttf");
			break;
		case 5:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/VRINDA.ttf");
			break;

		case 6:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/KozGoPro.ttf");
			break;
		case 7:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/Meiryo.ttf");
			break;

		case 8:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/MSPGOTHIC.TTF");
			break;

		case 9:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/ROD.ttf");
			break;
		case 10:

			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/SEGOEPRINT.ttf");
			break;

		case 11:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/RAVIE.TTF");
			break;

		case 12:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/Raavi.ttf");
			break;
		default:

			typeface = Typeface.DEFAULT;
			break;
		}

		return typeface;
	}

}
