/*
 * Shows the outlet's feedback list and keeps a local testimonial table in step with the server.
 * onCreate styles the header and background from the stored template colours, decides whether the
 * navigation drawer is usable, wires the add and dashboard buttons, and then starts AsyncData.
 * AsyncData runs parseTestimonialData off the UI thread. That method posts the stored credentials
 * and last-update date, parses the XML reply with TestimonialHandler, and deletes or replaces
 * rows. Back on the UI thread, AsyncData reads the table newest first and binds it to the list.
 * The action-bar menu offers a second route to the add screen.
 */
package com.talnevia.MetroEnergySavers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.NavigationDrawerFragment.NavigationDrawerCallbacks;
import com.talnevia.MetroEnergySavers.helper.TestimonialAdapter;
import com.talnevia.MetroEnergySavers.helper.TestimonialGetterSetter;
import com.talnevia.MetroEnergySavers.helper.TestimonialHandler;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

public class Testimonial extends Activity implements OnClickListener,NavigationDrawerCallbacks {

	TestimonialAdapter adapter;
	ListView list;
	public ArrayList<ArrayList<String>> testi_data,templateData;
	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_NAME = "KEY_NAME";
	public static final String KEY_DESC = "KEY_DESC";
	public static final String KEY_DATE = "KEY_DATE";
	/**
	 * Copied from Login when this activity object is constructed; the literal ids compared below
	 * select backgrounds and the drawer behaviour.
	 */
	public String tempId = Login.tempId;
	
	boolean isTab;
	CommonUtilities cobj = new CommonUtilities();
	String desc;
	ArrayList<String> appInfo = new ArrayList<String>();
	private HashMap<String, String> map;
	  String testi_hit_date,fbUSERID;
	  DBAdapter dbAdapter;
	  TestimonialHandler testimonialXMLHandler;
	  ArrayList<TestimonialGetterSetter> testiList = null;
	  Button right_btn;
	CommonUtilities commonObj = new CommonUtilities();
	ArrayList<String> parsingArray = new ArrayList<String>();
	RelativeLayout subheader;
	LinearLayout dashboard_top_container;
	DrawerLayout mDrawerLayout;
	TextView label;
	private NavigationDrawerFragment mNavigationDrawerFragment; 
	
	
	private CharSequence mTitle; 
	
	private static final int MENU_ADD = Menu.FIRST;
	public MyApplication getApp() {
		return (MyApplication) this.getApplication();
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testimonial);
		
		// Any failure in this block, such as Color.parseColor rejecting a stored colour string, is
		// only printed and skips the rest of the setup, including the data load; headerSettings
		// below still runs.
		try
		{
		subheader=(RelativeLayout) findViewById(R.id.subheader);
		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);

		try {
			mTitle = getIntent().getStringExtra("label");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		
		 // The drawer stays locked closed and the window goes full screen unless the template id
		 // is 7 and the screen was not opened from HomeScreen; headerSettings uses the exact
		 // opposite test, so the text back button appears exactly when the drawer is locked.
		 if(!tempId.equalsIgnoreCase("7") || (getIntent().getStringExtra("class") != null && getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen"))){
					// Lock the current drawer.
	                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	                
	                // Below API 16 the fullscreen window flag is used; from 16 on, the same result
	                // is requested through the decor view's system UI visibility.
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
		  
		    parsingArray = commonObj.getParsingArray(this);
			// Row 0 holds colour strings by position: entries 0 and 1 feed the header gradient, 2
			// colours the title texts, 3 is the solid background, and 9 decides between that
			// colour and a bundled image.
			templateData=commonObj.getTemplateColorArray(this);
			
		    // Getting the url hitting dates
			testi_hit_date = commonObj.getUrlHitDatesInfo(this, "testi_hit_date");
			System.out.println("Testimonial Hit Date----"+testi_hit_date);
			
			// Getting Facebook user ID
			fbUSERID = commonObj.getFBUserId(this);
			System.out.println("Facebook user Id in Deal----"+fbUSERID);

			dbAdapter = DBAdapter.getDBAdapterInstance(this);
			label = (TextView) findViewById(R.id.label);

				
				// The gradient receives three colours, entry 0 followed by entry 1 twice, before
				// SetTransparency(10) is applied to it.
				subheader.setBackgroundDrawable(new GridentHeaderBg(new int[]{
		        Color.parseColor(templateData.get(0).get(0)),
		        Color.parseColor(templateData.get(0).get(1)),
		        Color.parseColor(templateData.get(0).get(1)),},0).SetTransparency(10)); 
				
				label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			
			
			dashboard_top_container=(LinearLayout) findViewById(R.id.dashboard_top_container);
			
			// A missing or empty entry 9 falls back to a drawable chosen by template id 1 to 4;
			// any other id leaves the container's layout background unchanged.
			if(templateData.get(0).get(9)==null || templateData.get(0).get(9).equals("")){
				if(tempId.equals("1")){
					dashboard_top_container.setBackgroundResource(R.drawable.bgtempone);
				}
				else if(tempId.equals("2")){
					dashboard_top_container.setBackgroundResource(R.drawable.bg);
				}
				else if(tempId.equals("3")){
					dashboard_top_container.setBackgroundResource(R.drawable.bgtempfive);
				}
				
				else if(tempId.equals("4")){
					dashboard_top_container.setBackgroundResource(R.drawable.bgtempfour);
				}
			}
			else{
			// Both branches apply entry 3, so every template id with a non-empty entry 9 gets the
			// same solid colour.
			if(tempId.equals("5") || tempId.equals("6")){
				dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
			}
			else{
				dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
			}
			}
			// Tablet layout shows a Dashboard button
					isTab = getApp().isTablet(this);
					Button Navigation_btn=(Button)findViewById(R.id.navigation_btn);
					
					// On phones the navigation button keeps its layout visibility and gets no
					// listener.
					if(isTab)
					{
						Navigation_btn.setVisibility(View.VISIBLE);
						Navigation_btn.setText("Dashboard");	
						Navigation_btn.setOnClickListener(this);
					}
					list = (ListView) findViewById(R.id.testimoniallistview);
					right_btn = (Button) findViewById(R.id.right_btn);
					right_btn.setVisibility(View.VISIBLE);
					right_btn.setText(R.string.add);
					right_btn.setOnClickListener(this);
					
					label.setText(R.string.feedback);  
					
			// Starts the background load; the list stays empty until onPostExecute sets the
			// adapter.
			new AsyncData(Testimonial.this).execute("");
		}
		catch(Exception e)
		{
			System.out.println("Exception in Testimonial"+e);
		}
		
		 headerSettings();
	}
	/**
	 * Chooses between the drawer icon and the text back button using the complement of the
	 * drawer-lock test in onCreate, and titles the back area with the backButtonLabel extra.
	 */
	private void headerSettings() {
		
		subheader.setVisibility(View.VISIBLE);
		
		 TextView tvBack = (TextView) findViewById(R.id.tvBack);
		 ImageView img_back_button = (ImageView) findViewById(R.id.img_back_button);
		
		 // A bad title colour or a missing view is printed here and does not stop the button setup
		 // below.
		 try{
				TextView tvBackTitle = (TextView) findViewById(R.id.tvBackTitle);
				tvBackTitle.setTextColor(Color.parseColor(templateData.get(0).get(2)));
				tvBackTitle.setText(this.getIntent().getStringExtra("backButtonLabel"));
			}catch(Exception e){
				e.printStackTrace();
			}
						
		  if(tempId.equalsIgnoreCase("7") && (getIntent().getStringExtra("class") == null || !getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen")))
		  {
			 
			  img_back_button.setVisibility(View.VISIBLE);
			  tvBack.setVisibility(View.GONE);
				
			  
			  Prefs.getInstance();
			  // A non-empty stored menu image URL is loaded into the icon with Glide; otherwise
			  // the bundled drawer drawable is shown.
			  if(Prefs.getString(this,"MENU_IMAGE_URL","").isEmpty()) {
 					img_back_button.setImageDrawable(getResources().getDrawable(R.drawable.drawer));
 			  }else {
 				Prefs.getInstance();
 					Glide.with(this).load(Prefs.getString(this,"MENU_IMAGE_URL","")).into(img_back_button);
 			  }
			  
			
			img_back_button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
							
						// Opens the drawer from the start edge, which is the left side in
						// left-to-right layouts.
						mDrawerLayout.openDrawer(Gravity.START);
						
							
					}
				});
		  }else{
			img_back_button.setVisibility(View.GONE);
			tvBack.setVisibility(View.VISIBLE);
				tvBack.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
							
						finish();
							
					}
				});

			}}
	

	@Override
	public void onClick(View v) {
		
		// Both checks run on each click, but a view has one id, so at most one branch fires.
		if(v.getId()==R.id.right_btn){
			Intent addIntent=new Intent(this,AddTestimonial.class);
			 startActivity(addIntent);
		} 
		if(v.getId()==R.id.navigation_btn)
		{
			Intent i = new Intent(this, Dashboard.class); 
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
		}
		
	}

	 /**
	  * Runs the network sync on a background thread, with a spinner shown from onPreExecute until
	  * onPostExecute.
	  */
	 class AsyncData extends AsyncTask <String,String,String>{
		ProgressDialog mProgressDialog = new ProgressDialog(Testimonial.this);
		private Activity context;
	
		public AsyncData(Activity activity) {
			context = activity;
		}	
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getResources().getString(R.string.loading));
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			System.out.println("Inside Do Background");
			// No result is returned; onPostExecute reads whatever the database holds afterwards,
			// so a failed sync still shows rows saved earlier.
			parseTestimonialData( parsingArray,testi_hit_date);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// The list is built also when the dialog was cancelled with back.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();	
			}
			ArrayList<HashMap<String, String>> myArrList = new ArrayList<HashMap<String,String>>();
			
			try
			{
				dbAdapter.createDataBase();
				dbAdapter.openDataBase();	
				 // Columns come back in the order tId, tName, tDesc, tstatus, tDate, which is why
				 // the loop below reads positions 1, 2 and 4.
				 testi_data=dbAdapter.selectRecordsFromDBList("select tId,tName,tDesc,tstatus,tDate from testimonial order by tDate desc", null);
				 dbAdapter.close();
			}
			catch(Exception e)
			{
				System.out.println("Exception in Testimonial data "+e);
				// If the database cannot be opened or queried, the adapter is never set and the
				// list keeps its previous content.
				return;
			}
			
			
			for(int i=0;i<testi_data.size();i++)
			{
				map = new HashMap<String, String>();
				
				map.put(KEY_ID, "Id");
				map.put(KEY_NAME, testi_data.get(i).get(1));
				map.put(KEY_DESC, testi_data.get(i).get(2));
				// The raw tDate string is reformatted for display through CommonUtilities.getDate.
				map.put(KEY_DATE,  cobj.getDate(testi_data.get(i).get(4)));				
				myArrList.add(map);
			}		
			System.out.println("Testimonial Data---"+myArrList);
			adapter = new TestimonialAdapter(Testimonial.this, myArrList);
			list.setAdapter(adapter);

			
		}
	 }

	 // Escapes single quotes so the value can sit inside an SQL string literal
	 private static String sqlEscape(Object value) {
		 return value == null ? null : value.toString().replace("'", "''");
	 }
	 
	 /**
	  * Called from doInBackground, so the network and database work runs off the UI thread;
	  * failures are caught and logged rather than thrown to the caller.
	  */
	 protected void parseTestimonialData(ArrayList<String> parsingArray,String hitDate) {
			try
			{
			
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("https://appserver.example/xml.php?");
				// Add data 
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("action","review"));
				
				Prefs.getInstance();
				// When the IS_GROUP_OF_APP_REQUIRED preference is true, the stored hit date is
				// replaced by "0" in the request.
				if(Prefs.getBoolean(this,"IS_GROUP_OF_APP_REQUIRED", false))
					hitDate = "0";
					
				nameValuePairs.add(new BasicNameValuePair("ldate",hitDate));
				// parsingArray must hold the outlet id, email and password at positions 0, 1 and
				// 2; they are sent as oId, emailAddress and password.
				String oid =parsingArray.get(0);
				nameValuePairs.add(new BasicNameValuePair("oId",oid));
				String email = parsingArray.get(1);
				nameValuePairs.add(new BasicNameValuePair("emailAddress",email));
				String password = parsingArray.get(2);
				nameValuePairs.add(new BasicNameValuePair("password",password));

				try {
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					Log.d("url", "urlhttps://appserver.example/xml.php?");
					} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					}

				// Creating Response Handler
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String responseBody;
				
				try {
					// BasicResponseHandler returns the body as a string and throws
					// HttpResponseException, a ClientProtocolException, for status codes of 300 or
					// above, which lands in the matching catch below.
					responseBody = httpclient.execute(httppost, responseHandler);
					
					Log.d("Http Response:", responseBody.toString());
					
					/**** SAX Parsing ****/
					// Get a SAXParser from the SAXPArserFactory
				    SAXParserFactory spf = SAXParserFactory.newInstance();
				    SAXParser sp = spf.newSAXParser();
				    // Get the XMLReader of the SAXParser we created
				    XMLReader xr = sp.getXMLReader();
				    // Don't resolve external entities from the response
				    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				    // Create a new ContentHandler and apply it to the XML-Reader
				    testimonialXMLHandler=new TestimonialHandler();
				    xr.setContentHandler(testimonialXMLHandler);
				    StringReader sreader = new StringReader(responseBody);
				    InputSource is = new InputSource(sreader);
				    // Parse the xml-data from the response
				    xr.parse(is);
				    
				    /*  get the parsed results */
				    testiList=testimonialXMLHandler.getItemsList();
				    // The update status and date are read from static fields of TestimonialHandler
				    // that were set during the parse above.
				    String testiUpdateStatus= TestimonialHandler.testiUpdateStatus;
				    String testiUpdateDate=TestimonialHandler.testiUpdateDate;
				    System.out.println("Testimonial Update Status-"+testiUpdateStatus);
				    System.out.println("Testimonial Update Status-"+testiList.size());
				    if(testiList!=null && testiList.size()!=0)
				    {
				    // Rows change only when the reply has at least one testimonial and an update
				    // status of "1"; otherwise the local table and the stored date stay as they
				    // were.
				    if(testiUpdateStatus.equalsIgnoreCase("1"))
				    {
				    	try {
				    		
				    		//Creating and Opening Data base
							dbAdapter.createDataBase();
							dbAdapter.openDataBase();
							String deleteSQL="";
							String insertSQL="";	
				                      
				    		//Insert values into the database
				    		for(int k=0;k<testiList.size();k++){
				    		
				    			// A row flagged as deleted or inactive is removed by id; for
				    			// example, delete status "0" with active status "0" still takes
				    			// this branch.
				    			if(testiList.get(k).getTestiDeleteStatus().equalsIgnoreCase("1") || testiList.get(k).getTestimonialActiveStatus().equalsIgnoreCase("0") ){
				    				deleteSQL= "delete from testimonial where tId='"+sqlEscape(testiList.get(k).getTestimonialId())+"'";
				    				System.out.println("Inside Testimonial Insert"+deleteSQL);
						    		dbAdapter.selectRecordsFromDBList(deleteSQL,null); 
				    				
				    				}
				    			else if(testiList.get(k).getTestimonialActiveStatus().equalsIgnoreCase("1") && testiList.get(k).getTestiDeleteStatus().equalsIgnoreCase("0")){
				    				// Active, undeleted rows are deleted first and then inserted,
				    				// so a changed testimonial replaces its old copy instead of
				    				// adding a second row with the same id; status pairs matching
				    				// neither branch, such as active "2", are skipped.
				    				deleteSQL= "delete from testimonial where tId ='" +sqlEscape(testiList.get(k).getTestimonialId())+"'";
				    				dbAdapter.selectRecordsFromDBList(deleteSQL,null);
				    				
								// Each value passes through sqlEscape before being placed between
								// quotes, so a name such as it's becomes it''s in the statement.
								insertSQL = "insert into testimonial(tId,tName,tDesc,tstatus,tDate) values('" + sqlEscape(testiList.get(k).getTestimonialId())
										+ "','"
										+ sqlEscape(testiList.get(k).getName())
										+ "','"
										+ sqlEscape(testiList.get(k).getDescription())
										+ "','"
										+ sqlEscape(testiList.get(k).getTestimonialActiveStatus())
										+ "','"
										+ sqlEscape(testiList.get(k).getDate())
										+ "')";
				    			System.out.println("Inside Testimonial Insert"+insertSQL);				    	
						    		dbAdapter.selectRecordsFromDBList(insertSQL,null);
				    		}}
				    		// The new hit date is saved only after every row has been processed;
				    		// an exception in the loop skips this, so the next request sends the
				    		// previous date again.
				    		commonObj.saveUrlHitDatesInfo(this,"testi_hit_date", testiUpdateDate );
				    		dbAdapter.close();
						} 
				    	catch (Exception e) {
				    		System.out.println("Exception In Testimonial Insertion-"+e);
				    	}			    		
				    }
					else
					{
						System.out.println("Testimonial has no updates");					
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
			Log.e("log_tag", "Error in http connection "+e.toString());
			}
		}
/**
 * Replaces the container with a PlaceholderFragment whose section number is the 1-based position;
 * for example, position 0 becomes section 1.
 */
@Override
public void onNavigationDrawerItemSelected(int position) {
	 
			
			  // update the main content by replacing fragments
			   FragmentManager fragmentManager = getFragmentManager(); fragmentManager.beginTransaction() 
			                .replace(R.id.container, PlaceholderFragment.newInstance(position + 1)) 
			                 .commit();
			
			}

	public void onSectionAttached(int number) {
		
		// The section number is not used; the title is always reset from the intent's label extra.
		mTitle = getIntent().getStringExtra("label");		
 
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
			// After the base attach, the host is cast to Testimonial, so this fragment can only be
			// attached to that activity.
			super.onAttach(activity);
			((Testimonial)activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		
		// With the drawer closed, the action bar title is re-centred and returning true shows the
		// menu; with the drawer open, the base implementation's result is returned.
		if (!mNavigationDrawerFragment.isDrawerOpen()) { 
        	// Only show items in the action bar relevant to this screen. 
        	// if the drawer is not showing. Otherwise, let the drawer decide what to show in the action bar. 
        	
			restoreActionBar();  
        	return true;
        }
		
		return super.onCreateOptionsMenu(menu);
		
	} 
	@SuppressLint("NewApi")
	public void restoreActionBar() { 

		try {
			
		
		int _titleId = 0;
		// The platform action_bar_title id is looked up only from Honeycomb on; below that,
		// _titleId stays 0 and nothing changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            _titleId = getResources().getIdentifier("action_bar_title", "id", "android");
        }
		if (_titleId > 0) {
		    TextView _actionBarTitleView = (TextView) findViewById(_titleId);
		    
		    DisplayMetrics displaymetrics = getResources().getDisplayMetrics(); 
		    
		    // This expects the title view to sit in a LinearLayout; its width is set to the full
		    // screen width so that centring within it centres the text on the screen. A failed
		    // cast or lookup is printed and ignored.
		    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) _actionBarTitleView.getLayoutParams();
		    lp1.gravity = Gravity.CENTER_HORIZONTAL;
		    lp1.width = displaymetrics.widthPixels;
		    _actionBarTitleView.setLayoutParams(lp1);	
		    
		    _actionBarTitleView.setGravity(Gravity.CENTER);
		} 

		} catch (Exception e) { 
			e.printStackTrace();
		} 
		
	}
	
	@Override 
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing before inflating keeps the items from being added again each time the menu is
		// prepared.
		menu.clear();
		getMenuInflater().inflate(R.menu.testimonial_menu, menu);
	    return super.onPrepareOptionsMenu(menu); 
	      	
	}  
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		
      int id = item.getItemId();

      
      // The menu_settings item opens the add screen, the same target as the add button.
      if (id == R.id.menu_settings) {
    	  
    	  Intent addIntent=new Intent(this,AddTestimonial.class);
			 startActivity(addIntent);
      }
     
     return super.onOptionsItemSelected(item);
		
	}
}
