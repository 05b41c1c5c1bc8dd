/*
 * Shows an outlet's current special deals in a pull-to-refresh list and keeps a local copy of them
 * in the database. onCreate reads the intent extras, loads the template id and colours, styles the
 * header, and, when online, starts AsyncSocialData. That task posts to the deals server, parses
 * the XML with DealHandler, and applies deletes and inserts to special_deal. It then queries the
 * unexpired deals joined with ReadDeal and binds them through loadList and SpecialDealsAdapter.
 * Tapping a row marks it read through readDeal and opens SpecialDealDescription. Pulling to
 * refresh runs a new task, which reuses the shared dbAdapter, special_data and specialListArray
 * fields.
 */
package com.talnevia.MetroEnergySavers;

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
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
import org.xml.sax.XMLReader;

/**
 * The navigation drawer is usable only when the template id is "7" and the screen was not opened
 * with class "HomeScreen"; in every other case it stays locked closed.
 */
public class SpecialDeals extends Activity implements View.OnClickListener,NavigationDrawerFragment.NavigationDrawerCallbacks{
	
	RelativeLayout subheader, toolbar;
	DBAdapter dbAdapter;
	/**
	 * Result of the count query in readDeal: one row holding one column, the count as a string.
	 */
	public ArrayList<ArrayList<String>> count_deal;
	ArrayList<DealGetterSetter> dealList = null;
	DealHandler dealXMLHandler;
	ConnectionDetector cd;
	String fbUSERID;
	CommonUtilities commonObj = new CommonUtilities();
	ArrayList<String> parsingArray = new ArrayList<String>();
	TextView label,text_title,tvBack;
	String labelString,currentDate;
	String deal_hit_date;
	SpecialDealsAdapter adapter;
	private RefreshableListView mListView;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Filled by parseSpecialDeals with image name to image URL for each inserted deal that has
	 * both values; LinkedHashMap keeps the order in which the deals arrived.
	 */
	Map<String, String> imageURLMap = new LinkedHashMap<String, String>();
	ArrayList<HashMap<String, String>> specialListArray = new ArrayList<HashMap<String, String>>();
	private String nid;
	/**
	 * Rows of the deal query in display order: readStatus, sId, sName, sShortDescription,
	 * sEndDate; the item click reads the sId at index 1 by list position.
	 */
	public ArrayList<ArrayList<String>> special_data;
	
	Context mContext=this;
	public String classString="";
	/**
	 * Copied from the static CommonUtilities.outletId when the activity object is built, and
	 * written as outId on every inserted deal.
	 */
	private String oId = CommonUtilities.outletId;
	public ArrayList<ArrayList<String>> templateData;
	public String tempId;
	LinearLayout dashboard_top_container; 

	    /**
	     * Static, so these hold the title colours of the most recently created instance, taken
	     * from template columns 4 and 5.
	     */
	    static String title_hex;
		static String title_value_hex;
		DrawerLayout mDrawerLayout;
		private NavigationDrawerFragment mNavigationDrawerFragment;
		private CharSequence mTitle;
		boolean isTab;
		ImageView refersh_arrow;
		String fromClass;
		private ArrayList<ArrayList<String>> temp_data;
		public MyApplication getApp() {
			return ((MyApplication) getApplication());
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.specialdeals);
			try {
				// Any exception thrown from here to the end of the block is only logged by the
				// catch below, after which headerSettings still runs.
				Bundle localbundle = getIntent().getExtras();
				fromClass=localbundle.getString("GCM");
				labelString = localbundle.getString("label");
				Log.d("classString", "labelString" +classString);
				classString=(localbundle.getString("class"));
				Log.d("classString", "classString" +classString);
				nid=localbundle.getString("id");
				Log.d("notificationid","************"+nid);
				
				subheader=(RelativeLayout) findViewById(R.id.subheader);
				toolbar=(RelativeLayout)findViewById(R.id.toolbar);
				text_title=(TextView)findViewById(R.id.text_title);
				tvBack=(TextView)findViewById(R.id.tvBack);
				subheader.setVisibility(View.GONE);
				
				mNavigationDrawerFragment = (NavigationDrawerFragment)
	                    getFragmentManager().findFragmentById(R.id.navigation_drawer);
				
				try{
					mTitle = getIntent().getStringExtra("label");
				}catch(Exception e){
					e.printStackTrace();
				}
				
				text_title.setText("Special Deals");
			
		        mDrawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
		        dbAdapter = DBAdapter.getDBAdapterInstance(this);
	   	        dbAdapter.createDataBase();
	   	        dbAdapter.openDataBase();
			 	// The template id is read from the first row of dnm_outlet_template, so the table
			 	// is expected to hold at least one row.
			 	temp_data = dbAdapter.selectRecordsFromDBList(
			 	"select tempId from dnm_outlet_template", null);
			 	tempId=temp_data.get(0).get(0);
		        dbAdapter.close();
		        
		        // Locks the drawer and goes fullscreen unless the template is "7" and the caller
		        // is not HomeScreen; for example tempId "7" with class null leaves the drawer open
		        // to use, while tempId "7" with class "HomeScreen" locks it. headerSettings tests
		        // the same condition.
		        if(!tempId.equalsIgnoreCase("7")||(classString!=null && classString.equalsIgnoreCase("HomeScreen"))){
		        	mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		        	// Below API 16 the window flag is used; from 16 on, the same effect comes from
		        	// the decor view's system UI visibility.
		        	if (Build.VERSION.SDK_INT < 16) {
		        		getWindow().setFlags(
		    					WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        	} else {
		    			getWindow().getDecorView().setSystemUiVisibility(
		    					View.SYSTEM_UI_FLAG_FULLSCREEN);
		        	}
		        }
				isTab = getApp().isTablet(mContext);
				Button navigationBtn=(Button)findViewById(R.id.navigation_btn);
				if(isTab){
					navigationBtn.setVisibility(View.VISIBLE);
					navigationBtn.setText("Dashboard");
					navigationBtn.setOnClickListener(this);
				}
				
				parsingArray = commonObj.getParsingArray(SpecialDeals.this);
				templateData = commonObj.getTemplateColorArray(SpecialDeals.this);
				label = (TextView) findViewById(R.id.label);
				cd = new ConnectionDetector(getApplicationContext());
				fbUSERID = commonObj.getFBUserId(SpecialDeals.this);
				
				// Template row 0 gives the colours by column: 0 and 1 for the header gradient (1
				// is repeated as the end colour), 2 for text, 3 for the list background, and 9 for
				// the background image name.
				subheader.setBackgroundDrawable(new GridentHeaderBg(new int[] { Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)),Color.parseColor(templateData.get(0).get(1)) }, 0).SetTransparency(10));

				label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
				tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
				text_title.setTextColor(Color.parseColor(templateData.get(0).get(2)));
				deal_hit_date = commonObj.getUrlHitDatesInfo(SpecialDeals.this, "deal_hit_date");
				System.out.println("Deal Hit Date----"+deal_hit_date);
				
				mListView = (RefreshableListView) findViewById(R.id.specialdeals_list);
				mListView.setBackgroundColor(Color
						.parseColor(templateData.get(0).get(3)));
				title_hex = templateData.get(0).get(4);
				title_value_hex = templateData.get(0).get(5);
				
				dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);
				
				// A background image name in column 9 is tiled from its file, except on templates
				// 5 and 6, which use the solid column 3 colour instead; with no name, templates 1
				// to 4 fall back to bundled drawables and other ids keep the layout's own
				// background.
				if (templateData.get(0).get(9) != null
						&& !templateData.get(0).get(9).equals("")) {
					
					if (tempId.equals("5") || tempId.equals("6")) {
						dashboard_top_container.setBackgroundColor(Color
								.parseColor(templateData.get(0).get(3)));
					} else {
						String fileName = CommonUtilities.getImagePath(templateData
								.get(0).get(9));

						BitmapDrawable background = new BitmapDrawable(
								BitmapFactory.decodeFile(fileName));
						background.setTileModeXY(Shader.TileMode.REPEAT,
								Shader.TileMode.REPEAT);
						dashboard_top_container.setBackgroundDrawable(background);
					}

				} else {
				
					if (tempId.equals("1")) {
						dashboard_top_container.setBackgroundResource(R.drawable.bgtempone);
					} else if (tempId.equals("2")) {
						dashboard_top_container.setBackgroundResource(R.drawable.bg);
					} else if (tempId.equals("3")) {
						dashboard_top_container.setBackgroundResource(R.drawable.bgtempfive);
					} else if (tempId.equals("4")) {
						dashboard_top_container.setBackgroundResource(R.drawable.bgtempfour);
					} 
				}

				// The return leaves onCreate itself, skipping headerSettings, the label text and
				// the refresh-arrow lookup, so the subheader hidden earlier stays hidden.
				if (!cd.isConnectingToInternet()) {
					alert.showAlertDialog(SpecialDeals.this,
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);
					return;
				} else {
					// A notification id triggers AsyncJob only when it is present, non-empty, and
					// not the literal text "null".
					if(nid!=null && !nid.isEmpty() && !nid.equalsIgnoreCase("null")){
					new AsyncJob().execute("");
					}
					
					// onPostExecute runs on the main thread after onCreate has returned, so
					// refersh_arrow, which is assigned below, is already set when the task uses
					// it.
					new AsyncSocialData(SpecialDeals.this).execute("");
				}
				label.setText(labelString);
				refersh_arrow=(ImageView)findViewById(R.id.refersh_arrow);
			} catch (Exception e) {
				System.out.println("Exception in Special Deals" + e);
				e.printStackTrace();
			}
			
			headerSettings();
		
		}
		
		/**
		 * Shows the subheader and picks its left control: for the drawer case a menu icon that
		 * opens the drawer, otherwise a Back text that finishes the activity.
		 */
		private void headerSettings() {
			
			subheader.setVisibility(View.VISIBLE);
			
			ImageView img_back_button=(ImageView)findViewById(R.id.img_back_button);
			TextView tvBackTitle=null;
		try{
			tvBackTitle=(TextView)findViewById(R.id.tvBackTitle);
			tvBackTitle.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			tvBackTitle.setText(getIntent().getStringExtra("backButtonLabel"));
		}catch(Exception e){
			e.printStackTrace();
		}
			if(tempId.equalsIgnoreCase("7")&&(getIntent().getStringExtra("class")==null||!getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen"))){
			img_back_button.setVisibility(View.VISIBLE);
			tvBack.setVisibility(View.GONE);
			
			// An empty MENU_IMAGE_URL preference uses the bundled drawer icon; any other value is
			// loaded into the button by Glide.
			if (Prefs.getInstance().getString(SpecialDeals.this,"MENU_IMAGE_URL", "").isEmpty()) {
				img_back_button.setImageDrawable(getResources().getDrawable(R.drawable.drawer));
			} else {
				Glide.with(SpecialDeals.this)
						.load(Prefs.getInstance().getString(SpecialDeals.this,"MENU_IMAGE_URL",""))
						.into(img_back_button);
			}
			
			img_back_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					mDrawerLayout.openDrawer(Gravity.START);
				}
			});
			
			
			}else{
				img_back_button.setVisibility(View.GONE);
				tvBack.setVisibility(View.VISIBLE);
			
				tvBack.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
						
					}
				});
			}
		}
		/**
		 * Turns query rows into maps keyed for the adapter: column 0 becomes KEY_STATUS, 1 KEY_ID,
		 * 2 KEY_TITLE, 3 KEY_DESC, and 4 is formatted by getDate into KEY_EXP_DATE. Rows are
		 * appended to the existing specialListArray, which is returned itself, so the caller must
		 * clear it first; a row that throws is logged and left out.
		 */
		public ArrayList<HashMap<String, String>> loadList(ArrayList<ArrayList<String>> Data) {
			for (int i = 0; i < Data.size(); i++) {
				try {
					String expDate=commonObj.getDate(Data.get(i).get(4));
					// A fresh map per row, so reusing the map field does not change entries
					// already added.
					map = new HashMap<String, String>();

					map.put(KEY_ID, Data.get(i).get(1));
					map.put(KEY_TITLE, Data.get(i).get(2));
					map.put(KEY_DESC, Data.get(i).get(3));
					map.put(KEY_EXP_DATE, expDate);
					map.put(KEY_STATUS, Data.get(i).get(0));
					// Adding data to HashMap key => value
					specialListArray.add(map);

				} catch (Exception e) {
					System.out.println("Exception in Deal Load List--" + e);
				}
			}

			return specialListArray;
		}

		// Doubles single quotes so a value can be placed inside an SQL string literal
		private static String escapeSql(String value) {
			// Null is returned unchanged, so concatenation at the call sites writes the text null
			// between the quotes; for example O'Neil becomes O''Neil.
			return value == null ? null : value.replace("'", "''");
		}

		/**
		 * Posts a form request for deal updates since date and stores the result. Both branches
		 * send action, ldate and oId from parsingArray[0]. A Facebook user adds fbid, while
		 * fbUSERID "0" sends the email and password from parsingArray[1] and [2] instead.
		 */
		public void parseSpecialDeals(final ArrayList<String> parsingArray,
				final String date) {

			System.out.println("Inside Info Special Deal Block Date" + date);
			try {
				HttpClient httpClient = new DefaultHttpClient();

				String urlVal = "https://deals-server.example/xml.php?";
				HttpPost httpPost = new HttpPost(urlVal);
				List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);

				// A null fbUSERID throws here; the outer catch logs it and no request is sent.
				if (!fbUSERID.equals("0")) {
					nvps.add(new BasicNameValuePair("action", "deal"));
					String dateTemp=date;
					// With IS_GROUP_OF_APP_REQUIRED set, the stored hit date is replaced by "0" in
					// the request.
					if(Prefs.getInstance().getBoolean(this,"IS_GROUP_OF_APP_REQUIRED", false)){
						dateTemp="0";
					}
					
					nvps.add(new BasicNameValuePair("ldate", dateTemp));
					String OutId = parsingArray.get(0);
					nvps.add(new BasicNameValuePair("oId", OutId));
					nvps.add(new BasicNameValuePair("fbid", fbUSERID));
				} else {
					nvps.add(new BasicNameValuePair("action", "deal"));
					
					String dateTemp=date;
					if(Prefs.getInstance().getBoolean(this,"IS_GROUP_OF_APP_REQUIRED", false)){
						dateTemp="0";
					}
					nvps.add(new BasicNameValuePair("ldate", dateTemp));
					String OutId = parsingArray.get(0);
					nvps.add(new BasicNameValuePair("oId", OutId));
					String emailAdd = parsingArray.get(1);
					nvps.add(new BasicNameValuePair("emailAddress", emailAdd));
					String pass = parsingArray.get(2);
					nvps.add(new BasicNameValuePair("password", pass));

				}
				
				try {
					Log.d("urlVal", "urlVal" + urlVal);
					httpPost.setEntity(new UrlEncodedFormEntity(nvps));
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Execute HTTP Post Request
				try {
					// BasicResponseHandler returns the body as a string and throws for any status
					// of 300 or higher, which the ClientProtocolException handler below catches.
					String out = httpClient.execute(httpPost,
							new BasicResponseHandler());
					Log.d("Http Response:", out.toString());
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					// Keep the parser from resolving external entities in the server response
					try {
						xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Besides the item list, DealHandler leaves the update status and server time
					// in static fields, which are read right after parsing.
					dealXMLHandler = new DealHandler();
					xr.setContentHandler(dealXMLHandler);
					StringReader sr = new StringReader(out);
					InputSource is = new InputSource(sr);
					xr.parse(is);
					dealList = dealXMLHandler.getItemsList();

					String dealUpdateStatus = DealHandler.dealUpdateStatus;
					String dealUpdateDateTime = DealHandler.dealUpdateDateTime;

					System.out.println("Deal Update Status-"+dealUpdateStatus);
					System.out.println("Deal Update Time-"+dealUpdateDateTime);
					System.out.println("Deal Size"+dealList.size());
					// The server time is saved before the list is checked, so the next request
					// sends it as ldate even when no deals came back.
					commonObj.saveUrlHitDatesInfo(SpecialDeals.this,
							"deal_hit_date", dealUpdateDateTime);
					if (dealList == null || dealList.size() == 0) {
						System.out.println("Special Deals has no updates");
					} else {
						// Only update status "1" writes to the database; any other status leaves
						// special_data untouched.
						if (dealUpdateStatus.equalsIgnoreCase("1")) {
							// New deals

							// Insert into DB
							dbAdapter.createDataBase();
							dbAdapter.openDataBase();
							String query = "";
							String delquery = "";
							for (DealGetterSetter deals : dealList) {
								
								try{
									System.out.println("---Inside Deal Insert Block Deal Id---"+deals.getDealId());
									// Each deal is keyed by sId: status "1" removes the stored
									// row, and any other status deletes and reinserts it, so a
									// repeated sId replaces the stored row rather than duplicating
									// it.
									if(deals.getDealstatus().equalsIgnoreCase("1")){
										System.out.println("---Inside If----");
										delquery = "delete from special_deal where sId='"
												+ escapeSql(deals.getDealId()) + "'";
										dbAdapter.selectRecordsFromDBList(delquery, null);
									} else {
										delquery = "delete from special_deal where sId='"
												+ escapeSql(deals.getDealId()) + "'";
										dbAdapter.selectRecordsFromDBList(delquery, null);
										query = "insert into special_deal (imageUrl,imageName,sId,sName,sShortDescription,sDescription,sStartDate,sEndDate,outId) values('"
												+ escapeSql(deals.getDealImageUrl())
												+ "','"
												+ escapeSql(deals.getDealImageName())
												+ "','"
												+ escapeSql(deals.getDealId())
												+ "','"
												+ escapeSql(deals.getName())
												+ "','"
												+ escapeSql(deals.getShortDescription())
												+ "','"
												+ escapeSql(deals.getDescription())
												+ "','"
												+ escapeSql(deals.getStartDate())
												+ "','"
												+ escapeSql(deals.getExpireDate())
												+ "','" + oId + "')";
										System.out.println("Deal Insert Query---"+query);
										dbAdapter.selectRecordsFromDBList(query, null);
										// Images are queued only when both the name and the URL
										// are non-empty.
										if(!deals.getDealImageName().equalsIgnoreCase("") && !deals.getDealImageUrl().equalsIgnoreCase("")){
											imageURLMap.put(deals.getDealImageName(), deals.getDealImageUrl());
										}
									}
							}catch(Exception e){
								System.out.println("Exception In Deal Insertion-"+e);
							}
							}
							dbAdapter.close();
						}
					}

				} catch (ClientProtocolException e) {
					// writing exception to log
					e.printStackTrace();

				} catch (IOException e) {
					// writing exception to log
					e.printStackTrace();
				}
			} catch (Exception e) {
				Log.e("log_tag", "Error in http connection " + e.toString());
			}

		}

		
		/**
		 * Records a deal as read by inserting its id into ReadDeal only when the count for that id
		 * is "0", so repeated taps leave a single row; the list query's left join turns that row
		 * into readStatus 1.
		 */
		public void readDeal(String pid) {
			try{
				System.out.println("Inside Read Deal Status---"+pid);
				   dbAdapter = DBAdapter.getDBAdapterInstance(this);
		   	       dbAdapter.createDataBase();
		   	       dbAdapter.openDataBase();
		   	       String query = "SELECT count(*) FROM ReadDeal where p_id='"+escapeSql(pid)+"'";
	       		    count_deal = dbAdapter.selectRecordsFromDBList(query, null);
	       		    System.out.println("Read Deal Count Val -----"+count_deal.get(0).get(0));
	       		    if (count_deal.get(0).get(0).equalsIgnoreCase("0")) {
	   
	   			    String insertQuery="insert into ReadDeal (p_id) values ('"+escapeSql(pid)+"')";
	   				dbAdapter.selectRecordsFromDBList(insertQuery, null);
	   			}
	   			dbAdapter.close();
			}catch(Exception e){
				System.out.println("Exception in Select Deal Query--"+e);
			}
   		    
		}
		
		/**
		 * Keys of each row map built by loadList and handed to SpecialDealsAdapter.
		 */
		static final String KEY_TITLE = "KEY_TITLE";
		static final String KEY_DESC = "KEY_DESC";
		static final String KEY_EXP_DATE = "KEY_EXP_DATE";
		static final String KEY_STATUS = "KEY_STATUS";

		private HashMap<String, String> map;

		static final String KEY_ID = "KEY_ID";

		
		/**
		 * Network sync followed by the local query, run on a background thread behind a spinner;
		 * each refresh creates a new instance because an AsyncTask can run only once.
		 */
		class AsyncSocialData extends AsyncTask<String, String, String> {
			ProgressDialog mProgressDialog = new ProgressDialog(
					SpecialDeals.this);
			private Activity context;
			String alertMess = "";
			String registerResponse;

			public AsyncSocialData(Activity loc) {
				this.context = loc;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setMessage(getResources().getString(
						R.string.wait));
				mProgressDialog.show();
			}

			@Override
			protected String doInBackground(String... arg0) {
				System.out.println("Inside Special Deals Dobackground");
				parseSpecialDeals(parsingArray, deal_hit_date);
				try {

					// sEndDate is compared as a string against today's yyyy-MM-dd with a strict
					// greater-than: a deal stored as today's date alone is dropped, while today's
					// date followed by a time sorts after it and stays listed.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					String currentDate = df.format(new Date());
					System.out.println("Current Date--" + currentDate);
					dbAdapter.createDataBase();
					dbAdapter.openDataBase();
					// Reset before loadList appends, so a refresh does not list every deal twice.
					specialListArray = new ArrayList<HashMap<String, String>>();
					// The left join gives readStatus 0 for deals with no ReadDeal row and 1
					// otherwise, and the rows are ordered by start date.
					String sql = "select case when ReadDeal.p_id is null then  0 else  1 end as readStatus,sId,sName,sShortDescription,sEndDate from special_deal left join ReadDeal on special_deal.sId=ReadDeal.p_id  where sEndDate > '"
							+ currentDate + "' order by sStartDate";
					System.out.println("Special Deal Query-"+sql);
					special_data = dbAdapter.selectRecordsFromDBList(sql, null);
					dbAdapter.close();
					
					specialListArray = loadList(special_data);
					

				} catch (Exception e) {
					System.out.println("Exception in Selection" + e);
				}

				return null;
			}

			@Override
			protected void onPostExecute(String file_url) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
					refersh_arrow.setVisibility(View.GONE);
					mListView.completeRefreshing();
					System.out.println("Array----"+specialListArray);
					adapter = new SpecialDealsAdapter(SpecialDeals.this,
							specialListArray);
					mListView.setAdapter(adapter);

					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapter,
										View view, int position, long id) {

									try {
										// Marks the deal read before opening its detail, so the
										// row shows as read the next time the list is loaded.
										readDeal(special_data.get(position)
												.get(1));
										Intent in = new Intent(
												SpecialDeals.this,
												SpecialDealDescription.class);
										in.putExtra("sId", special_data
												.get(position).get(1));
								        Log.d("notificationid","**************"+special_data.get(position).get(1));
										startActivity(in);
									} catch (Exception e) {
										System.out.println("Exception in Opening Del class---"+e);
									}
								}
							});
					

					mListView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {

						@Override
						public void onRefresh(RefreshableListView listView) {
							System.out.println("**************Refresh Methos Called*************");
							refersh_arrow.setVisibility(View.VISIBLE);
							
						// A new task instance, because the one that just finished cannot be
						// executed again.
						new AsyncSocialData(SpecialDeals.this).execute("");	

						}
					});

			}
		}
		/**
		 * Passes the notification id to CommonUtilities.autopilot off the main thread; its result
		 * is not used here.
		 */
		public class AsyncJob extends AsyncTask<String, String, String> {

			@Override
			protected String doInBackground(String... arg0) {
				CommonUtilities.autopilot(nid);
				return null;
			}
			
			}
		@Override
		public void onClick(View v) {
			// On tablets the Dashboard button opens the Dashboard screen.
			switch(v.getId()){
			case R.id.navigation_btn:
				Intent in=new Intent(SpecialDeals.this,Dashboard.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
				startActivity(in);
				break;
			}
		}
		
		@Override
	    public void onNavigationDrawerItemSelected(int position) {
	        // update the main content by replacing fragments
	        FragmentManager fragmentManager = getFragmentManager();
	        // Sections are 1-based, so drawer position 0 becomes section number 1.
	        fragmentManager.beginTransaction()
	                .replace(R.id.container, PlaceholderFragment.newInstance(position + 1))
	                .commit();
	        
	    }

		public void onSectionAttached(int number) {
			// The title is always the screen label, whatever section number is passed.
			mTitle=labelString;
	        
	    }

	    

		/**
		 * Centres the platform action bar title across the full screen width; the id is only
		 * looked up from Honeycomb on, and a titleId of 0 skips the change.
		 */
		public void restoreActionBar() {
	    try{
	    	int titleId = 0;

	    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	    	    titleId = getResources().getIdentifier("action_bar_title", "id", "android");
	    	}

	    	if (titleId > 0) {
	    		TextView titleTextView = (TextView) findViewById(titleId);

	    		DisplayMetrics inmetrics = getResources().getDisplayMetrics();
	    		// The cast assumes the title sits in a LinearLayout; any failure here is only
	    		// logged by the catch below.
	    		LinearLayout.LayoutParams pm=(LinearLayout.LayoutParams)titleTextView.getLayoutParams();
	    		pm.gravity=Gravity.CENTER_HORIZONTAL;
	    		pm.width=inmetrics.widthPixels;
	    		titleTextView.setLayoutParams(pm);
	    		titleTextView.setGravity(Gravity.CENTER);
	    		
	    	}
	    
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	        }



	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // While the drawer is closed, the title is centred and true is returned without
	        // calling super; while it is open, the default menu handling applies.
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
		 * Empty fragment that the drawer places into R.id.container, carrying its section number
		 * as an argument.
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
	            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
	            return rootView;
	        }

	        @Override
	        public void onAttach(Activity activity) {
	            super.onAttach(activity);
	        }
	    }

		/**
		 * Public with a single View parameter, the signature Android needs for a handler named in
		 * a layout's android:onClick.
		 */
		public void onClickBack(View v) {
			
			finish();
			
		}

		@Override
		    public boolean onKeyDown(int keyCode, KeyEvent event) {
		        // The back key is always consumed: tablets ignore it, a screen opened with GCM
		        // "GCM" goes to HomeScreen and finishes, and any other case falls back to
		        // onBackPressed.
		        if (keyCode == KeyEvent.KEYCODE_BACK) {
		        	
		        	if (isTab) {
		        	System.out.println("Dnt Go Back from Settings");
		        	}
		        	else{
		        
		            if (fromClass!=null && fromClass.equalsIgnoreCase("GCM")) {
			            Intent in = new Intent(this, HomeScreen.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(in);
		            	finish();
		        	} else {
		        		onBackPressed();
		        		
		        	}
		        	
		        	}
		            return true;
		        }
		            
		        return super.onKeyDown(keyCode, event);
		     }
		
	}
