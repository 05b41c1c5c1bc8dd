/*
 * Shows the locally stored notifications in a pull-to-refresh list and keeps that store in step
 * with the server. onCreate styles the screen from the template row and the tempId of
 * dnm_outlet_template, then starts AsyncData. Its background step posts the request, replaces each
 * returned record in the notification table, and reads back every notification without a
 * DeleteNotification row. onPostExecute rebuilds the row maps and the parallel nId and nDesc
 * lists, then attaches the adapter, gesture and click handlers. A tap records the id in
 * ReadNotification and opens NotificationDescription. A left fling shows the row's Delete button,
 * which removes the row and records the id in DeleteNotification.
 */
package com.talnevia.MetroEnergySavers;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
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
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@SuppressLint("NewApi")
public class NotificationListing extends Activity implements View.OnClickListener,
NavigationDrawerFragment.NavigationDrawerCallbacks{


	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Used to store the last screen title. For use in
	 * {@link #restoreActionBar()}.
	 */
	private CharSequence mTitle;
	/**
	 * The pull-to-refresh list that every adapter, touch and refresh handler is attached to.
	 */
	private RefreshableListView mListView;
	/**
	 * Row-map keys also read by NotificationAdapter, so both classes must agree on them.
	 */
	static final String KEY_NAME = "KEY_NAME"; 
	static final String KEY_ID = "KEY_ID"; 
	static final String KEY_NOTI_TIME = "KEY_NOTI_TIME"; 
	static final String KEY_READ_STATUS = "KEY_READ_STATUS"; 
	private HashMap<String,String> map;
	DBAdapter dbAdapter;
	CommonUtilities commonObj = new CommonUtilities();
	ArrayList<String> parsingArray=new ArrayList<String>();
	/**
	 * Notification ids in the same order as the adapter rows, so nId.get(position) is the id of
	 * the tapped or swiped row. Only loadList fills it.
	 */
	ArrayList<String> nId=new ArrayList<String>();
	ArrayList<String> nDesc=new ArrayList<String>();
	ArrayList<NotificationGetterSetter> notiList = null;
	/**
	 * Result of the listing query. Columns: 0 shortDescription, 1 startDate, 2 readStatus (0 or
	 * 1), 3 nId, 4 description, 5 endDate, 6 notificationName, 7 del_id.
	 */
	public ArrayList<ArrayList<String>> noti_data; 
	public ArrayList<ArrayList<String>> count_noti;
	NotificationHandler notiXMLHandler;
	/**
	 * Saved dateTime from the previous sync, sent as ldate unless IS_GROUP_OF_APP_REQUIRED forces
	 * "0".
	 */
	String noti_hit_date;
	LinearLayout dashboard_top_container;
	public ArrayList<ArrayList<String>> templateData;
	TextView label,text_title;
	boolean isTab;
	String fbUSERID,pushNId;
	public String classString="";
	String notiArrivalTime;
	public String tempId;
	/**
	 * Position set by the most recent showDeleteButton call and read when a Delete button is
	 * clicked.
	 */
	int delId;
	GestureDetector gestureDetector ; 
	ListView list;
	RelativeLayout subheader;
	RelativeLayout toolbar;
	public ArrayList<ArrayList<String>> del_noti_count;
	NotificationAdapter adapter;
	/**
	 * Static so NotificationAdapter can read it; set from template column 4 in onCreate.
	 */
	static String title_hex,title_value_hex;
	String fromClass;
	TouchListener onTouchListener;
	String url = "https://mobileapps.example/xml.php?";
	ArrayList<HashMap<String, String>> notiListArray=new ArrayList<HashMap<String, String>>();
	Context mContext = this;
	/**
	 * Captured once in onCreate. Every arrival time, including after a refresh, is measured
	 * against the moment the screen opened.
	 */
	String currentDateandTime;
	Calendar calendar = Calendar.getInstance();
	private ArrayList<ArrayList<String>> temp_data;
	/**
	 * Read from CommonUtilities.outletId when the activity object is constructed, and written
	 * unescaped into each inserted row's outId.
	 */
	private String oId = CommonUtilities.outletId;
	String result;
	String nid;
	ImageView refersh_arrow;
	String labelString;

	public MyApplication getApp()
	{
		return (MyApplication)this.getApplication();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView for the inflated views to use it.
		setTheme(android.R.style.Theme_DeviceDefault_Light);
		setContentView(R.layout.notification);

		text_title=(TextView) findViewById(R.id.text_title);
		text_title.setText("Notification");
		
		try {

			// Optional extras: "GCM" decides the back target, "label" the drawer title, "class"
			// the drawer lock, and "nid" the autopilot job.
			Bundle extras = getIntent().getExtras(); 
			if(extras !=null)
			{
				fromClass = extras.getString("GCM");
				labelString = extras.getString("label");
				classString = extras.getString("class");
				nid = extras.getString("nid");
			}

			subheader = (RelativeLayout) findViewById(R.id.subheader);
			toolbar = (RelativeLayout) findViewById(R.id.toolbar);
			subheader.setVisibility(View.GONE);


			// setUp must run before the drawer lock below, which uses the same DrawerLayout.
			mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
					.findFragmentById(R.id.navigation_drawer);
			mTitle = getTitle();

			// Set up the drawer.
			DrawerLayout drawerLayout =  ((DrawerLayout)findViewById(R.id.drawer_layout));
			mNavigationDrawerFragment.setUp(
					R.id.navigation_drawer,drawerLayout);

			dbAdapter = DBAdapter.getDBAdapterInstance(this);

			dbAdapter.createDataBase();
			dbAdapter.openDataBase();

			// Only the first row's tempId is used. An empty table makes get(0) throw, and the
			// outer catch then skips the rest of onCreate, including the load.
			temp_data = dbAdapter.selectRecordsFromDBList("select tempId from dnm_outlet_template", null);
			tempId=temp_data.get(0).get(0);
			dbAdapter.close();

			// The drawer is locked closed and the toolbar shown unless tempId is "7" and class is
			// not "HomeScreen". For example, tempId "7" with class "HomeScreen" still locks it,
			// while tempId "7" with no class leaves the drawer usable.
			if(!tempId.equalsIgnoreCase("7") || (classString!=null && classString.equalsIgnoreCase("HomeScreen")))
			{

				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

				subheader.setVisibility(View.GONE);
				toolbar.setVisibility(View.VISIBLE);

				// API 16 and later use the decor view's system UI flag; earlier versions use the
				// window flag.
				if(Build.VERSION.SDK_INT<16)
				{
					//below 4.1
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

				}
				else
				{
					//for 4.1 and above
					View decorView = getWindow().getDecorView();
					// Hide the status bar.
					int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
					decorView.setSystemUiVisibility(uiOptions);
					// Remember that you should never show the action bar if the
					// status bar is hidden, so hide that too if necessary.
					ActionBar actionBar = getActionBar();
					actionBar.hide();

				}

			}

			templateData=commonObj.getTemplateColorArray(this);
			// Uses the same pattern getNotiTime parses with; the two must match or every arrival
			// time fails to parse.
			currentDateandTime = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

			System.out.println("Current Date And Time In Notification Class--"+currentDateandTime);

			// isTab decides whether the Dashboard button appears and how onKeyDown treats Back.
			isTab=getApp().isTablet(mContext);

			final Button button = (Button) findViewById(R.id.navigation_btn);
			label=(TextView) findViewById(R.id.label);
			if(isTab)
			{
				button.setVisibility(View.VISIBLE);
				button.setText("Dashboard");
				button.setOnClickListener(this);
			}
			System.out.println("Notification OnCreate Called");
			// The value "0" makes parseNotification send the email and password from parsingArray
			// instead of fbid.
			fbUSERID=commonObj.getFBUserId(this);

			int[] colors = {Color.parseColor(templateData.get(0).get(0)),Color.parseColor(templateData.get(0).get(1)),Color.parseColor(templateData.get(0).get(1))};
			subheader.setBackgroundDrawable(new GridentHeaderBg(colors,0).SetTransparency(10)) ;  
			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			// parseNotification reads element 0 as oId, element 1 as emailAddress and element 2 as
			// password.
			parsingArray=commonObj.getParsingArray(this);

			noti_hit_date=commonObj.getUrlHitDatesInfo(this,"noti_hit_date");

			System.out.println("Notification Hit Date--"+noti_hit_date);
			label.setText(R.string.header_my_notifications);
			mListView = (RefreshableListView) findViewById(R.id.notilistview);
			mListView.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
			RelativeLayout lay=(RelativeLayout)findViewById(R.id.container);
			lay.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
			dashboard_top_container =(LinearLayout) findViewById(R.id.dashboard_top_container);

			// With column 9 set, templates "5" and "6" use colour column 3 and the others tile the
			// image at getImagePath's result. With it empty, tempIds "1" to "4" each get a fixed
			// drawable and any other id keeps the layout background.
			if(templateData.get(0).get(9)!=null && !templateData.get(0).get(9).equals("")){
				if(tempId.equals("5") || tempId.equals("6"))
				{
					dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
				}
				else
				{
					String tempFilePath = CommonUtilities.getImagePath(templateData.get(0).get(9));
					BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeFile(tempFilePath));
					drawable.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
					dashboard_top_container.setBackgroundDrawable(drawable);
				}
			}
			else {
				if(tempId.equals("1"))
				{
					dashboard_top_container.setBackgroundResource(R.drawable.bgtempone);
				}
				else if(tempId.equals("2"))
				{
					dashboard_top_container.setBackgroundResource(R.drawable.bg);
				}
				else if(tempId.equals("3"))
				{
					dashboard_top_container.setBackgroundResource(R.drawable.bgtempfive);
				}
				else if(tempId.equals("4"))
				{
					dashboard_top_container.setBackgroundResource(R.drawable.bgtempfour);
				}
			}

			// Set before AsyncData starts, so the adapter can parse it when rows are first bound.
			title_hex=templateData.get(0).get(4);
			refersh_arrow = (ImageView) findViewById(R.id.refersh_arrow);

			// Started after refersh_arrow and title_hex are set, because onPostExecute and the
			// adapter read both.
			new AsyncData(NotificationListing.this).execute("Parse Notification");


			if(nid!=null)
			{
				// An nid from the extras goes to autopilot on a separate task only when it is
				// non-empty and not the text "null".
				if(!nid.isEmpty() && !nid.equalsIgnoreCase("null"))
				{
					new AsyncJob().execute("");
				}
			}
		}catch(Exception e)
		{
			System.out.println("Exception in NotificationListing class---"+e);
			e.printStackTrace();
		}
	}

	private boolean showDeleteButton(MotionEvent pEvent,String value){

		System.out.println("Show delete button Called---"+value);

		// pointToPosition returns ListView.INVALID_POSITION (-1) when the fling did not start on a
		// row. getChildAt then gets a negative index, returns null, and the call returns false.
		int position = mListView.pointToPosition((int)pEvent.getX(),(int) pEvent.getY());

		System.out.println("List View Position On Del Button------"+position);

		return showDeleteButton(position, value);
	}

	private boolean showDeleteButton(int pos,String swipeVal){


		// getChildAt counts only visible children, so the adapter position is offset by the first
		// visible one. For example, position 12 with first visible 10 is child 2.
		View view = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());

		// Stored for the Delete click, which reads delId rather than capturing pos.
		delId=pos;

		System.out.println("Notification List swipe Val-----"+swipeVal);
		System.out.println("Notification List swipe Position-----"+pos);

		System.out.println("Notification Array On Show Del Button---"+nId);

		if (view != null) {
			System.out.println("Chile Not Null");
			Button deleteButton = (Button)view.findViewById(R.id.delete);
			ImageView arrow=(ImageView)view.findViewById(R.id.next);

			// A right swipe only hides a visible Delete button and restores the arrow; a hidden
			// one stays hidden.
			if(swipeVal.equalsIgnoreCase("Right Swipe"))
			{
				if(deleteButton!=null && deleteButton.getVisibility()==View.VISIBLE)
				{
					deleteButton.setVisibility(View.GONE);
					arrow.setVisibility(View.VISIBLE);
				}
			}

			if(swipeVal.equalsIgnoreCase("Left Swipe"))
			{
				System.out.println("Inside Left Swipe");

				// A left swipe acts only while the button is hidden. Each time it shows the
				// button, it replaces the click listener.
				if(deleteButton!=null && deleteButton.getVisibility()==View.GONE)
				{

					System.out.println("Delete Visibility Gone");

					deleteButton.setVisibility(View.VISIBLE);
					deleteButton.setText("Delete");
					arrow.setVisibility(View.GONE);

					deleteButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							try
							{

								System.out.println("Notification Array On Show Del Button click---"+delId);
								System.out.println("Notification Array On Show Del Button click Position---"+nId.get(delId));
								System.out.println("Inside List Delete Method--");

								// Reuses the activity's shared dbAdapter, last assigned by
								// onCreate, AsyncData or readNotification.
								dbAdapter.createDataBase();
								dbAdapter.openDataBase();

								//DELETE the notification from notification Table

								String selectDeletionQuery="delete from  notification where nId='"+escapeSql(nId.get(delId))+"'";

								System.out.println("Delete  from Notification Table-"+selectDeletionQuery);

								// Statements that return no rows also go through
								// selectRecordsFromDBList.
								dbAdapter.selectRecordsFromDBList(selectDeletionQuery, null);

								// SELECT count(*) From DeleteNotification

								String del_notification="SELECT count(*) FROM DeleteNotification where del_id='"+escapeSql(nId.get(delId))+"'";

								System.out.println("Select  from DeleteNotification Table-"+del_notification);

								del_noti_count=dbAdapter.selectRecordsFromDBList(del_notification, null);

								System.out.println("Count from DeleteNotification table---"+del_noti_count.get(0).get(0));

								// The id is inserted only when the count is "0", so this path adds
								// at most one DeleteNotification row per id. The listing query's
								// del_id is null filter keeps the row hidden after later syncs
								// re-insert it.
								if(del_noti_count.get(0).get(0).equalsIgnoreCase("0")){

									//INSERT INTO DeleteNotification

									String insertDeletionQuery="insert into DeleteNotification (del_id) values ('"+escapeSql(nId.get(delId))+"')";

									System.out.println("Insert  into  DeleteNotification Table-"+insertDeletionQuery);

									dbAdapter.selectRecordsFromDBList(insertDeletionQuery, null);
								}

								// Refresh the list 

								nId.clear();
								// nId and nDesc are emptied so loadList refills them in step with
								// the new rows. notiListArray is emptied because loadList appends
								// to that same field.
								nDesc.clear();
								noti_data.clear();
								notiListArray.clear();

								String notification_list_data="select notification.shortDescription,notification.startDate,case when ReadNotification.p_id is null then  0 else  1 end as readStatus,notification.nId,notification.description,notification.endDate,notification.notificationName,DeleteNotification.del_id from notification  left join ReadNotification on notification.nId=ReadNotification.p_id left join DeleteNotification on notification.nId=DeleteNotification.del_id where DeleteNotification.del_id is null order by notification.nId desc";

								// Same filter as AsyncData's query, but ordered by nId descending
								// instead of startDate.
								noti_data=dbAdapter.selectRecordsFromDBList(notification_list_data, null);

								dbAdapter.close();

								System.out.println("N Data On Del=="+noti_data);

								// loadList appends to the notiListArray field and returns that
								// same list, so the new adapter and the field share it.
								notiListArray = loadList(noti_data);

								mListView.setAdapter(null);

								adapter.notifyDataSetChanged();

								adapter = new NotificationAdapter(NotificationListing.this,notiListArray);

								mListView.setAdapter(adapter);
							}catch(Exception e)
							{
								System.out.println("Exception in List Deletion--"+e);
							}
						}
					});
				}
			}

			else{

				System.out.println("Inside Right swipe");

			}
			// True whenever the row's view is on screen, whatever the swipe direction did.
			return true;
		}
		return false;
	}

	/**
	 * Runs on AsyncData's background thread and blocks on the network. It posts the notification
	 * request, parses the XML with NotificationHandler, saves the returned dateTime, and replaces
	 * each returned record in the notification table. Every failure is printed and swallowed, so
	 * the caller continues either way.
	 */
	public void parseNotification(ArrayList<String> withPrefArrays,String lastdate){

		try
		{
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);

			List <NameValuePair> pairs = new ArrayList <NameValuePair>(2);
			// Both branches send action, ldate and oId. A non-"0" fbUSERID adds fbid; "0" adds
			// emailAddress and password from parsingArray.
			if(!fbUSERID.equals("0"))
			{
				pairs.add(new BasicNameValuePair("action", "notification"));

				Prefs.getInstance();
				// With IS_GROUP_OF_APP_REQUIRED true, ldate is "0" whatever date was saved;
				// otherwise the saved noti_hit_date is sent.
				String ldate =  Prefs.getBoolean(this , "IS_GROUP_OF_APP_REQUIRED" , false)  ? "0":lastdate;
				pairs.add(new BasicNameValuePair("ldate",ldate));

				pairs.add(new BasicNameValuePair("oId",withPrefArrays.get(0)));
				pairs.add(new BasicNameValuePair("fbid", fbUSERID));
			}
			else
			{
				pairs.add(new BasicNameValuePair("action", "notification"));

				Prefs.getInstance();
				String ldate =  Prefs.getBoolean(this , "IS_GROUP_OF_APP_REQUIRED" , false)  ? "0":lastdate;
				pairs.add(new BasicNameValuePair("ldate",ldate));

				pairs.add(new BasicNameValuePair("oId",withPrefArrays.get(0)));
				pairs.add(new BasicNameValuePair("emailAddress",withPrefArrays.get(1)));
				pairs.add(new BasicNameValuePair("password",withPrefArrays.get(2)));
			}
			try {
				Log.d("urlVal", "urlVal"+url);
				post.setEntity(new UrlEncodedFormEntity(pairs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				// BasicResponseHandler throws for a status of 300 or more. The catches below
				// handle it and the table stays as it was.
				String response = client.execute(post,new BasicResponseHandler());
				Log.d("Http Response:", response.toString());


				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// Do not resolve external entities found in the server response
				try {
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
					e.printStackTrace();
				}
				notiXMLHandler = new NotificationHandler();
				xr.setContentHandler(notiXMLHandler);
				StringReader sr = new StringReader(response);
				InputSource is = new InputSource(sr);
				xr.parse(is);
				// The same list the handler owns; a new handler is made per call, so it holds only
				// this response's records.
				notiList = notiXMLHandler.getItemsList();
				String noti_status=NotificationHandler.notiUpdateStatus;
				String noti_last_date=NotificationHandler.notiUpdatedDate;

				// Saved before the records are checked, so the date moves forward even when status
				// is not "1" or the list is empty.
				commonObj.saveUrlHitDatesInfo(this,"noti_hit_date",noti_last_date);

				if(notiList!=null){
					// Rows are written only when at least one arrived and the update status is
					// "1". A null status throws here, and the outer catch ends the sync.
					if(!(notiList.size()==0)&&noti_status.equalsIgnoreCase("1")){

						for (NotificationGetterSetter notificationListGetterSetter : notiList) {
							try {
								dbAdapter.createDataBase();
								dbAdapter.openDataBase();
								// Deleting by nId before the insert replaces an earlier copy
								// instead of duplicating it. The database is opened and closed for
								// each record, and a failure skips only that record.
								dbAdapter.selectRecordsFromDBList("delete from notification where nId=?", new String[] { notificationListGetterSetter.getNotId() });
								String insertQuery = "insert into notification (status,nId,outId,notificationName,shortDescription,description,startDate,endDate) values ('"+escapeSql(notificationListGetterSetter.getNotificationstatus())+"','"+escapeSql(notificationListGetterSetter.getNotId())+"','"+oId+"','"+escapeSql(notificationListGetterSetter.getNotName())+"','"+escapeSql(notificationListGetterSetter.getShortDescription())+"','"+escapeSql(notificationListGetterSetter.getDescription())+"','"+escapeSql(notificationListGetterSetter.getStartDate())+"','"+escapeSql(notificationListGetterSetter.getExpireDate())+"')";
								dbAdapter.selectRecordsFromDBList(insertQuery, null);
								dbAdapter.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}



			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 



		}
		catch(Exception e)
		{
			e.printStackTrace();
		}


	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(Object value) {
		// String.valueOf turns null into the text "null", and each quote is doubled. For example,
		// it's becomes it''s.
		String text = String.valueOf(value);
		return text.replace("'", "''");
	}

	class AsyncData extends AsyncTask<String, String, String> {

		/**
		 * Created with the task, so each refresh shows its own dialog.
		 */
		ProgressDialog mProgressDialog = new ProgressDialog(NotificationListing.this);
		Activity context;

		public AsyncData(Activity activity) {

			this.context = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			System.out.println("onPreExecute");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getResources().getString(R.string.wait));
			mProgressDialog.show();
		}

		protected String doInBackground(String... urls) {

			System.out.println("In side doBackground Of Notification");

			// parseNotification swallows its own failures, so the local read below still runs and
			// the stored list is shown even when the network call failed.
			parseNotification(parsingArray,noti_hit_date);

			try
			{
				// A fresh DBAdapter instance is fetched on this thread and also replaces the
				// activity's shared field.
				dbAdapter = DBAdapter.getDBAdapterInstance(NotificationListing.this);
				dbAdapter.createDataBase();
				dbAdapter.openDataBase(); 

				// Left joins give readStatus 1 when a ReadNotification row exists, and drop
				// notifications that have a DeleteNotification row. Newest startDate comes first.
				noti_data=dbAdapter.selectRecordsFromDBList("select notification.shortDescription,notification.startDate,case when ReadNotification.p_id is null then  0 else  1 end as readStatus,notification.nId,notification.description,notification.endDate,notification.notificationName,DeleteNotification.del_id from notification  left join ReadNotification on notification.nId=ReadNotification.p_id left join DeleteNotification on notification.nId=DeleteNotification.del_id where DeleteNotification.del_id is null order by notification.startDate desc", null);
				dbAdapter.close();

				System.out.println("Notification Data--"+noti_data);
			}catch(Exception e)
			{
				System.out.println("Exception in Select Notification Query--"+e);
			}

			return null;
		}//doInBackground ends

		/**
		 * Runs on the UI thread, so the lists the adapter and taps read are rebuilt only here,
		 * never on the background thread.
		 */
		protected void onPostExecute(String result) {

			if(mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
				// Hides the refresh arrow and ends the pull-to-refresh state, whether or not the
				// sync succeeded.
				refersh_arrow.setVisibility(View.GONE);
				mListView.completeRefreshing();

				System.out.println("OnPost Excecute Notification Id---"+pushNId);

				// The lists that the adapter and the taps read are rebuilt here, on the UI thread
				nId.clear();
				nDesc.clear();
				notiListArray.clear();
				// noti_data is replaced only by a successful query; otherwise it keeps its
				// previous value.
				notiListArray = loadList(noti_data);

				adapter = new NotificationAdapter(NotificationListing.this,notiListArray) ; 
				mListView.setAdapter(adapter);  

				// The field is what TouchListener reads. The touch listener below uses the local
				// detector of the same name instead.
				gestureDetector = new GestureDetector(NotificationListing.this, new GestureListener()); 

				onTouchListener = new TouchListener(); 

				GestureDetector gestureDetector = new GestureDetector(new GestureListener()); 

				View.OnTouchListener gestureListener = new View.OnTouchListener() { 
					public boolean onTouch(View v, MotionEvent event) { 
						return gestureDetector.onTouchEvent(event); 

					} 
				}; 

				// The listener returns the detector's result, so a recognised fling is consumed.
				mListView.setOnTouchListener(gestureListener);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View container,int position, long id) {

						// nId shares notiListArray's index, so position selects the tapped row's
						// id. It is marked read before the detail screen opens.
						readNotification(nId.get(position));

						Intent intent =new Intent(NotificationListing.this,NotificationDescription.class);
						intent.putExtra("nId",nId.get(position));
						startActivity(intent);

					}
				});

				mListView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
					public void onRefresh(RefreshableListView listView) {

						// Shows the arrow and starts a new AsyncData, which rebuilds the adapter
						// and all handlers when it finishes.
						refersh_arrow.setVisibility(View.VISIBLE);

						new AsyncData(NotificationListing.this).execute(
								"Parse Notification");
					}

				});

		}// onPostExecute ends

	}//AsyncData CLASS ENDS

	/**
	 * Appends one map per row to the notiListArray field rather than a new list, and appends to
	 * nId and nDesc in the same order. Callers therefore clear all three first, or rows would
	 * repeat.
	 */
	public ArrayList<HashMap<String, String>> loadList(ArrayList<ArrayList<String>> noti_data2) {

		for(int i=0;i<noti_data2.size();i++){

			String date_time=noti_data2.get(i).get(1);
			// Column 1 is startDate, which must be in "yyyy-MM-dd HH:mm:ss" for getNotiTime to
			// parse it.
			String arrivalTime=getNotiTime(date_time, currentDateandTime);

			System.out.println("Notification Start Date---"+arrivalTime);

			map=new HashMap<String,String>();
			map.put(KEY_ID, noti_data2.get(i).get(1));
			map.put(KEY_NAME,noti_data2.get(i).get(0)); 
			// Column 2 is the query's readStatus of 0 or 1; NotificationAdapter bolds "0".
			map.put(KEY_READ_STATUS, noti_data2.get(i).get(2));
			map.put(KEY_NOTI_TIME,arrivalTime);
			notiListArray.add(map);

			// Column 3 is nId and column 4 is description, kept parallel to the row maps for the
			// tap and delete handlers.
			nId.add(noti_data2.get(i).get(3));
			nDesc.add(noti_data2.get(i).get(4));
		} 

		return notiListArray;

	}

	/**
	 * Runs on the UI thread when a row is tapped. It records the id in ReadNotification at most
	 * once from this path, and the listing query then reports readStatus 1 for it.
	 */
	public void readNotification(String noId) {

		try
		{
			dbAdapter = DBAdapter.getDBAdapterInstance(NotificationListing.this);

			dbAdapter.createDataBase();
			dbAdapter.openDataBase();

			//SELECT count(*) From ReadNotification
			String read_notification="SELECT count(*) FROM ReadNotification where p_id='"+escapeSql(noId)+"'";
			count_noti=dbAdapter.selectRecordsFromDBList(read_notification, null);

			// Inserts only when the count is "0", so tapping the same row again adds nothing.
			if(count_noti.get(0).get(0).equalsIgnoreCase("0")){

				//INSERT INTO ReadNotification
				String insertReadQuery="insert into ReadNotification (p_id) values ('"+escapeSql(noId)+"')";
				dbAdapter.selectRecordsFromDBList(insertReadQuery, null);
			}
			dbAdapter.close();

		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.navigation_btn)
		{
			Intent intent=new Intent(this,Dashboard.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			// setFlags replaces the flags rather than adding to them, so only
			// FLAG_ACTIVITY_NO_HISTORY is in effect when Dashboard starts.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On a tablet, Back is consumed and does nothing. On a phone opened with GCM extra "GCM",
		// it starts HomeScreen and finishes; otherwise it is ordinary back.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isTab==false)
			{
				if(fromClass!=null && fromClass.equalsIgnoreCase("GCM"))
				{
					Intent intent = new Intent(this,HomeScreen.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
					finish();

				}
				else
				{
					onBackPressed();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Turns a start date into a label by whole days between it and currentDate. Under one day,
	 * including a future date, gives its HH:mm:ss. Exactly one day gives "Yesterday", two to six
	 * days the weekday name, and seven or more the month name. For example, 30 hours is 1 day, so
	 * "Yesterday"; 3 days gives the weekday; 10 days gives the month.
	 */
	public String getNotiTime(String notiDate,String currentDate){

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = null;
		Date d2 = null;

		try {
			d1 = format.parse(notiDate);
			d2=format.parse(currentDate);

			//in milliseconds
			long diff = d2.getTime() - d1.getTime();

			long diffSeconds = diff / 1000 % 60;
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours = diff / (60 * 60 * 1000) % 24;
			// 24*60*60*1000 is 86,400,000, which fits in an int. Division truncates toward zero,
			// so 30 hours ahead gives -1 and falls into the first branch.
			long diffDays = diff / (24 * 60 * 60 * 1000);

			if(diffDays<1)
			{
				Date arrivalDate = format.parse(notiDate);
				SimpleDateFormat   arrivalFormat = new SimpleDateFormat("HH:mm:ss");
				notiArrivalTime=arrivalFormat.format(arrivalDate);
			}
			else if(diffDays==1)
			{

				notiArrivalTime="Yesterday";
			}
			else if(diffDays<7)
			{
				Date arrivalDate = format.parse(notiDate);
				SimpleDateFormat   arrivalFormat = new SimpleDateFormat("EEEE");
				notiArrivalTime=arrivalFormat.format(arrivalDate);
			}
			else
			{
				Date arrivalDate = format.parse(notiDate);
				SimpleDateFormat   arrivalFormat = new SimpleDateFormat("MMMM");
				notiArrivalTime=arrivalFormat.format(arrivalDate);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// notiArrivalTime is a field, so a parse failure returns whatever the previous call set,
		// or null on the first call.
		return notiArrivalTime;

	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getFragmentManager();
		// Each drawer pick replaces the container with a PlaceholderFragment numbered position+1,
		// whose onAttach calls onSectionAttached.
		fragmentManager.beginTransaction()
		.replace(R.id.container, PlaceholderFragment.newInstance(position + 1))
		.commit();
	}

	public void onSectionAttached(int number) {
		// The section number is ignored; the title is always the "label" extra.
		mTitle = labelString;
	}

	@SuppressWarnings("deprecation")
	public void restoreActionBar() 
	{
		try
		{
			int titleId = 0;

			// On API 11 and later, the action bar's title view is found by its resource name and
			// widened to the screen to centre it. A failed lookup leaves the title as it is.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				titleId = getResources().getIdentifier("action_bar_title", "id",
						"android");
			}


			if (titleId > 0) {
				TextView title = (TextView) findViewById(titleId);
				DisplayMetrics metrics = getResources().getDisplayMetrics();

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity=Gravity.CENTER_HORIZONTAL;
				params.width = metrics.widthPixels;
				title.setLayoutParams(params);
				title.setGravity(Gravity.CENTER);

			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);

		// Same three-stop header gradient as the subheader, from template columns 0 and 1.
		int[] colors = {Color.parseColor(templateData.get(0).get(0)),Color.parseColor(templateData.get(0).get(1)),Color.parseColor(templateData.get(0).get(1))};

		actionBar.setBackgroundDrawable(new GridentHeaderBg(colors,0).SetTransparency(10)) ;  

		
		SpannableString s = new SpannableString(mTitle);
		// Colours the whole title with template column 2.
		s.setSpan(new ForegroundColorSpan(Color.parseColor(templateData.get(0).get(2))), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(s);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The action bar is restyled only while the drawer is closed.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}



	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a
		 * fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		/**
		 * Returns a new instance of this fragment for the given section
		 * number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			// The section number travels in the arguments bundle so onAttach can read it back.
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
			// Requires the host to be a NotificationListing; any other activity would fail the
			// cast.
			super.onAttach(activity);
			((NotificationListing) activity).onSectionAttached(
					getArguments().getInt(ARG_SECTION_NUMBER));
		}
	}


	protected class TouchListener implements View.OnTouchListener { 

		@Override 
		public boolean onTouch(View v, MotionEvent event) { 

			// Uses the gestureDetector field, which stays null until AsyncData's onPostExecute
			// assigns it.
			if (gestureDetector.onTouchEvent(event)) { 

				return true; 
			} 
			else{ 

				return false; 
			} 

		} 
	} 

	// GestureListener

	@SuppressLint("ClickableViewAccessibility")
	public class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Distances are in pixels and the velocity in pixels per second, as GestureDetector
		 * reports them.
		 */
		private static final int SWIPE_MIN_DISTANCE = 150;
		private static final int SWIPE_MAX_OFF_PATH = 100;
		private static final int SWIPE_THRESHOLD_VELOCITY = 100;

		private MotionEvent mLastOnDownEvent = null;

		@Override
		public boolean onDown(MotionEvent e) {
			// Kept so onFling can still measure a swipe when its first event arrives null.
			mLastOnDownEvent = e;
			return super.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			if (e1 == null){
				e1 = mLastOnDownEvent;
			}
			if (e1 == null || e2 == null){
				return false;
			}

			float deltaX = e2.getX() - e1.getX();
			float deltaY = e1.getY() - e2.getY();

			// A swipe needs under 100 px of vertical drift, at least 100 px/s horizontally, and at
			// least 150 px of travel. For example, 200 px across with 40 px drift at 500 px/s
			// counts; deltaX 200 is a right swipe and -200 a left swipe.
			if(Math.abs(deltaY)<SWIPE_MAX_OFF_PATH && Math.abs(velocityX)>=SWIPE_THRESHOLD_VELOCITY && Math.abs(deltaX)>=SWIPE_MIN_DISTANCE){

				if(deltaX>0){
					showDeleteButton(e1,"Right Swipe");
				}
				else{

					showDeleteButton(e1,"Left Swipe");
				}
				return true;
			}
			// A mostly vertical fling also reports true but changes no row.
			return Math.abs(deltaX)<SWIPE_MAX_OFF_PATH && Math.abs(velocityY)>=SWIPE_THRESHOLD_VELOCITY && Math.abs(deltaY)>=SWIPE_MIN_DISTANCE;
		}
	}

	public class AsyncJob extends AsyncTask<String, String, String>

	{
		@Override
		protected String doInBackground(String... params)

		{

			// Runs autopilot for the nid extra off the main thread; onCreate starts it only when
			// nid is non-empty and not "null".
			CommonUtilities.autopilot(nid);

			return null;

		}

	}

}
