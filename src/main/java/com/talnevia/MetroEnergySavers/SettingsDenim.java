/*
 * Shows the settings screen: a list whose rows depend on login state, Facebook state and device
 * type, themed from the template color array and the template id. onCreate builds the header,
 * theme, Facebook session and list rows. Its item click listener then routes each row either to
 * another activity or to an in-place action chosen by the row's KEY_CLASS value. Logout and email
 * change each run an AsyncTask that posts a form on a worker thread and reacts on the UI thread;
 * the email task reads its outcome from the response field that postChangeEmail fills. The
 * Facebook session is restored in onCreate, given the status callback in onStart, released from it
 * in onStop and saved in onSaveInstanceState.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.facebook.Session;
import com.facebook.SessionState;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SettingsDenim extends Activity implements View.OnClickListener,NavigationDrawerFragment.NavigationDrawerCallbacks {
	/**
	 * response holds the last email-change reply and is read by AsyncData after the post;
	 * logoutResponse holds the logout reply; fbEmail keeps the address typed in showSetLogin so it
	 * can be saved after a successful change.
	 */
	String response, logoutResponse,fbEmail;
	LinearLayout dashboard_top_container;
	/**
	 * Keys of each row map in setList; KEY_CLASS holds either an activity class name or a marker
	 * string that the click handler checks.
	 */
	static final String KEY_ID = "KEY_ID";
	static final String KEY_NAME = "KEY_NAME";
	static final String KEY_CLASS = "KEY_CLASS";
	TextView label,text_refferal;
	ListView list;
	SettingsAdapter adapter;
	String packegename;
	/**
	 * Rows shown in the list, in display order; the click handler looks rows up by position, so
	 * its index checks rely on the order built in onCreate.
	 */
	ArrayList<HashMap<String, String>> setList = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> map;
	boolean isTab;
	RelativeLayout subheader;
	private ToggleButton fbToggle;
	ArrayList<String> user_credentials = new ArrayList<String>();
	/**
	 * Template rows from CommonUtilities; only row 0 is read here, with entries 0 and 1 as header
	 * gradient colors, 2 as header text color, 3 as body color and 9 as a background image name.
	 */
	public ArrayList<ArrayList<String>> templateData;

	private NavigationDrawerFragment mNavigationDrawerFragment;
	
	DrawerLayout mDrawerLayout;

	/**
	 * Casts the Application to MyApplication; used here for the tablet check.
	 */
	public MyApplication getApp() {
		return ((MyApplication) this.getApplication());
	}
	
	/**
	 * Used to store the last screen title.
	 */
	private CharSequence mTitle;
	CommonUtilities commonObj = new CommonUtilities();
	
	String preffbEmail,fbLoginStatus,fbID;
	Context mContext=this;

	/**
	 * Stored login values sent with the logout and email-change posts: entry 0 is the oId, 1 the
	 * email address and 2 the password.
	 */
	ArrayList<String> parsingArray = new ArrayList<String>();

	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	DBAdapter dbAdapter;

	/**
	 * Copied once when the activity is constructed, so later changes to HomeScreen.tempId do not
	 * reach this screen.
	 */
	public String tempId = HomeScreen.tempId;

	
	/**
	 * Builds the screen in a fixed order: header views, theme, Facebook session, then list rows
	 * and the click handler. Everything after the referral label runs inside one try, so a failure
	 * such as a bad color string in the template stops the remaining setup and is only printed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		user_credentials=new CommonUtilities().getUserProfileInfo(SettingsDenim.this);
		text_refferal=(TextView)findViewById(R.id.text_refferal);
		// Entry 13 of the profile values is the referral code; this read sits outside the try
		// below, so a list with fewer than 14 entries throws out of onCreate.
		Log.d("user_credentials", "user_credentials"+user_credentials.get(13));
		text_refferal.setText(getResources().getString(R.string.referralcode)+": "+user_credentials.get(13));
		// The referral label stays hidden unless the user is logged in and not browsing without
		// login.
		if(Prefs.getBoolean(SettingsDenim.this, "IS_LOGIN", false)&&CommonUtilities.browse_without_login==false){
			text_refferal.setVisibility(View.VISIBLE);
		}
		try {
		mNavigationDrawerFragment = (NavigationDrawerFragment)getFragmentManager().findFragmentById(R.id.navigation_drawer);
		try{
		// A missing extra leaves mTitle null; the catch covers only this read.
		mTitle = getIntent().getStringExtra("label");
		}catch(Exception e){
			e.printStackTrace();
		}
		 mDrawerLayout =
                (DrawerLayout) findViewById(R.id.drawer_layout);
        // The template data must be loaded before headerSettings, which reads the header text
        // color from it.
        templateData = commonObj.getTemplateColorArray(SettingsDenim.this);
		// headerSettings also assigns subheader, which the gradient code below uses, so it must
		// run first.
		headerSettings();
		// Template 7, opened from anywhere but the home screen, keeps the drawer usable; every
		// other case locks the drawer closed and hides the status bar, through the window flag
		// below Jelly Bean and the system UI flag from Jelly Bean on.
		if(tempId.equalsIgnoreCase("7")&&(getIntent().getStringExtra("class") ==null||!getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen"))){
		}else{
			
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)	{
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}else {
					   View decorView = getWindow().getDecorView();
					    int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
					    decorView.setSystemUiVisibility(uiOptions);
					}
		}
        parsingArray = commonObj.getParsingArray(SettingsDenim.this);

		fbToggle = (ToggleButton) findViewById(R.id.fbtoggle);
		// The toggle starts from the stored share flag, and each change is written straight back,
		// so the stored value follows the toggle.
		boolean fbShare = commonObj.getFbShareStatus(SettingsDenim.this);
		if (!fbShare) {
			fbToggle.setChecked(false);

		} else {

			fbToggle.setChecked(true);

		}
		 
		 fbToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        @Override
		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            if(isChecked)
		            {
		            	
		            	commonObj.saveFbShareStatus(SettingsDenim.this,true);
		            }
		            else 
		            {
		            	commonObj.saveFbShareStatus(SettingsDenim.this,false);
		            }
		        }
		    });

		// Package name used to build each row's class name and to resolve it when the intent is
		// started.
		packegename = getPackageName();
		System.out.println("Parsing array--" + parsingArray);
		
		label = (TextView) findViewById(R.id.label);

		// Header gradient: the first template color, then the second repeated twice.
		GridentHeaderBg bg = new GridentHeaderBg(new int[] {
				Color.parseColor(templateData.get(0).get(0)),
				Color.parseColor(templateData.get(0).get(1)),
				Color.parseColor(templateData.get(0).get(1)) }, 0);
		subheader.setBackgroundDrawable(bg.SetTransparency(10));
		label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
		
		// These stored values are compared with the string "0" below; fbLoginStatus decides the
		// Change Password row and the logout path, while fbID and preffbEmail decide the Change
		// Email row.
		fbLoginStatus = commonObj.getFBLoginStatus(SettingsDenim.this);
		 fbID=commonObj.getFBUserId(SettingsDenim.this);
		  
		 preffbEmail=commonObj.getFBUserEmail(SettingsDenim.this);
		
		  
		  System.out.println("Facebook login  Status inside Logout----" + fbLoginStatus);
		// Restore or open the Facebook session
		Session session = Session.getActiveSession();
		// Reuses an active session when there is one; otherwise restores it from the saved state,
		// falls back to a new session and makes it active. It opens for reading only when a cached
		// token was loaded, so no login prompt starts here.
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, statusCallback,
						savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this)
						.setCallback(statusCallback));
			}
		}
		
		// isTab decides the Dashboard button, the extra exit row, the back key behaviour and
		// whether list clicks finish this activity.
		isTab = getApp().isTablet(mContext);

		Button navigation_btn = (Button) findViewById(R.id.navigation_btn);
		if (isTab){
			navigation_btn.setVisibility(View.VISIBLE);
			navigation_btn.setText("Dashboard");
			navigation_btn.setOnClickListener(this);
		}
		
		label.setText(R.string.header_settings);

		dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);

		// A non-empty image name in entry 9 gives a tiled bitmap background, except for templates
		// 5 and 6, which use the body color; with no image, templates 1 to 4 each get a bundled
		// drawable and other templates keep the layout default.
		if (templateData.get(0).get(9) != null
				&& !templateData.get(0).get(9).equals("")) {
			if (tempId.equals("5") || tempId.equals("6")) {
				dashboard_top_container.setBackgroundColor(Color
						.parseColor(templateData.get(0).get(3)));
			} else {
				String path = CommonUtilities.getImagePath(templateData.get(0)
						.get(9));
				BitmapDrawable bgImage = new BitmapDrawable(BitmapFactory.decodeFile(path));
				bgImage.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				dashboard_top_container.setBackgroundDrawable(bgImage);
			}
		} else {
			if (tempId.equals("1")) {
				dashboard_top_container.setBackgroundResource(R.drawable.bgtempone);
			} else if (tempId.equals("2")) {
				dashboard_top_container.setBackgroundResource(R.drawable.bg);
			} else if (tempId.equals("3")) {
				dashboard_top_container.setBackgroundResource(R.drawable.bgtempfive);
			}
			else if(tempId.equals("4"))
			{
				dashboard_top_container.setBackgroundResource(R.drawable.bgtempfour);
			}
		}

		
		list = (ListView) findViewById(R.id.setting_list);

		
		
		RelativeLayout bodyContainer = (RelativeLayout) findViewById(R.id.bodycontainer);
		// The body background is a flat gradient built from the body color in entry 3.
		GridentHeaderBg bodybg = new GridentHeaderBg(new int[] {
				Color.parseColor(templateData.get(0).get(3)),
				Color.parseColor(templateData.get(0).get(3)),
				Color.parseColor(templateData.get(0).get(3)) }, 10);
		bodyContainer.setBackgroundDrawable(bodybg.SetTransparency(0));

		// Adding settings list items
		map = new HashMap<String, String>();
		// About and Terms are always rows 0 and 1 and both open SettingsNext; the click handler
		// relies on these positions to pass the row index.
		map.put(KEY_ID, KEY_ID);
		map.put(KEY_NAME, getResources().getString(R.string.about_store));	
	    map.put(KEY_CLASS, packegename + ".SettingsNext");
		setList.add(map);

		map = new HashMap<String, String>();
		map.put(KEY_ID, KEY_ID);
		map.put(KEY_NAME, getResources().getString(R.string.term_cond));
		map.put(KEY_CLASS, packegename + ".SettingsNext");
		setList.add(map);

		// Change Password is offered only to logged-in users whose stored Facebook status is "0".
		if (Prefs.getBoolean(SettingsDenim.this, "IS_LOGIN", false)&&CommonUtilities.browse_without_login==false) {
			if(fbLoginStatus.equalsIgnoreCase("0")){
			map = new HashMap<String, String>();
			map.put(KEY_ID, KEY_ID);
			map.put(KEY_NAME, getResources().getString(R.string.change_pass));
			map.put(KEY_CLASS, packegename + ".ChangePassword");
			setList.add(map);
			}
		}
		if (Prefs.getBoolean(SettingsDenim.this, "IS_LOGIN", false)&&CommonUtilities.browse_without_login==false) {
			map = new HashMap<String, String>();
			map.put(KEY_ID, KEY_ID);
			map.put(KEY_NAME, getResources().getString(R.string.logout));
			// "Logout", "MoveBackExit" and "Change Email" are markers matched in the click
			// handler, not class names.
			map.put(KEY_CLASS, "Logout");
			setList.add(map);
		}
		if(isTab)
		{
			map = new HashMap<String, String>();
			map.put(KEY_ID, KEY_ID);
			map.put(KEY_NAME,Constants.setting_item5);	
		    map.put(KEY_CLASS, "MoveBackExit");
			setList.add(map);
		}

		// Change Email appears when a Facebook id is stored but the stored email is "0". Example:
		// a logged-in phone user with Facebook status "1", a stored id and email "0" gets About,
		// Terms, Logout and Change Email, so Logout is index 2 and Change Email index 3.
		if((preffbEmail.equalsIgnoreCase("0"))&&(!fbID.equalsIgnoreCase("0"))){
			map = new HashMap<String, String>();
			map.put(KEY_ID, KEY_ID);
			map.put(KEY_NAME,Constants.setting_item6);	
		    map.put(KEY_CLASS, "Change Email");
			setList.add(map);
		}

		adapter = new SettingsAdapter(SettingsDenim.this, setList);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {

				System.out.println("List Index---" + index);
				// The position maps directly into setList because the adapter was built from the
				// same list.
				HashMap<String, String> map = setList.get(index);

				System.out.println("List Class--" + map);

				Intent intent = new Intent();
				// The intent is only started for rows that name a class; marker rows take their
				// own action below.
				intent.setClassName(packegename, map.get(KEY_CLASS));
				// Tablets finish this screen after opening another one; phones keep it on the back
				// stack and, for rows 0 and 1, also add the class extra set to HomeScreen.
				if(isTab){
				if (index == 0 || index == 1) {
					intent.putExtra("index", index);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
					finish();
				} else if (map.get(KEY_CLASS).equalsIgnoreCase("Logout")) {
					// Logout posts to the backend and clears local data off the UI thread, then
					// moves to the Login screen.
					new AsyncLoginData(SettingsDenim.this)
					.execute("Post Transfer Doller");
				}else if (map.get(KEY_CLASS).equalsIgnoreCase("MoveBackExit")) {
					// Sends the whole task to the background instead of finishing, so the activity
					// stack is kept.
					SettingsDenim.this.moveTaskToBack(true);
				}
				else if (map.get(KEY_CLASS).equalsIgnoreCase("Change Email")) {
					showSetLogin();
				}
				else {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
					finish();
				}
				}else{
				if (index == 0 || index == 1) {
					intent.putExtra("index", index);
					intent.putExtra("class", "HomeScreen");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
				} else if (map.get(KEY_CLASS).equalsIgnoreCase("Logout")) {
					new AsyncLoginData(SettingsDenim.this)
					.execute("Post Transfer Doller");
				}else if (map.get(KEY_CLASS).equalsIgnoreCase("MoveBackExit")) {
					SettingsDenim.this.moveTaskToBack(true);
				}
				else if (map.get(KEY_CLASS).equalsIgnoreCase("Change Email")) {
					showSetLogin();
				}
				else {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
				}
				}
			}
		});
		} catch(Exception e){
			System.out.println("Exception in settings Class-"+e);
		}

		
	}

	
	/**
	 * Sets up the sub-header: assigns subheader, colors and labels the back title from the intent,
	 * and picks a drawer button or a plain back link using the same template-7 test as onCreate. A
	 * failure in the title step is caught, so only that step is skipped.
	 */
	private void headerSettings()
	{
		subheader = (RelativeLayout) findViewById(R.id.subheader);
		TextView tvBack = (TextView) findViewById(R.id.tvBack);
		ImageView imgBackButton = (ImageView) findViewById(R.id.img_back_button);
		try {
			TextView tvBackTitle = (TextView) findViewById(R.id.tvBackTitle);
			tvBackTitle.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			tvBackTitle.setText(getIntent().getStringExtra("backButtonLabel"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(tempId.equalsIgnoreCase("7")&&(getIntent().getStringExtra("class") ==null||!getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen"))){
			// With no stored menu image URL the bundled drawer icon is shown; otherwise Glide
			// loads the URL into the button.
			if (Prefs.getString(SettingsDenim.this, "MENU_IMAGE_URL", "").isEmpty()) {
				Drawable res = getResources().getDrawable(R.drawable.drawer);
				imgBackButton.setImageDrawable(res);

			} else {
				String url = Prefs.getString(SettingsDenim.this, "MENU_IMAGE_URL", "");
				Glide.with(SettingsDenim.this).load(url).into(imgBackButton);
			}

			imgBackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mDrawerLayout is assigned in onCreate before headerSettings runs, so it is
					// set by the time this can be tapped.
					mDrawerLayout.openDrawer(Gravity.START);
				}
			});
		}
		else{
			// Outside the drawer case the image button is hidden and the text link finishes this
			// activity.
			imgBackButton.setVisibility(View.GONE);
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
	 * Only the Dashboard button, shown on tablets, is wired here; it opens Dashboard without
	 * finishing this screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.navigation_btn:
			Intent i = new Intent(SettingsDenim.this, Dashboard.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			break;

		}
	}

	/**
	 * The back key is always consumed: tablets ignore it, and phones get the normal back behaviour
	 * through onBackPressed; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTab) {
				System.out.println("Dnt Go Back from Settings");
			}else{
			onBackPressed();
			}
			return true;
		} else 
			return super.onKeyDown(keyCode, event);
		

	}

	/**
	 * Deletes all rows from the local tables that hold the user's data, passing each delete
	 * statement through selectRecordsFromDBList. The database is created if needed and opened
	 * before the deletes. One try covers them all, so the first failure skips the remaining
	 * deletes and the close, and is only printed.
	 */
	public void logoutUser() {
		try
		{
			dbAdapter = DBAdapter.getDBAdapterInstance(this);
			dbAdapter.createDataBase();
			dbAdapter.openDataBase();
			String query="delete from denim_referal_frnd";
			dbAdapter.selectRecordsFromDBList(query, null);
			String query1="delete from dnm_points";
			dbAdapter.selectRecordsFromDBList(query1, null);
			String query2="delete from dnm_redeem";
			dbAdapter.selectRecordsFromDBList(query2, null);
			String query3="delete from dnm_transfer";
			dbAdapter.selectRecordsFromDBList(query3, null);
			String query4="delete from dnm_members_orders";
			dbAdapter.selectRecordsFromDBList(query4, null);
			String query5="delete from notification";
			dbAdapter.selectRecordsFromDBList(query5, null);
			String query6="delete from special_deal";
			dbAdapter.selectRecordsFromDBList(query6, null);
			String query7="delete from gprsCoupons";
			dbAdapter.selectRecordsFromDBList(query7, null);
			String query8="delete from dnm_rewards";
			dbAdapter.selectRecordsFromDBList(query8, null);
			dbAdapter.close();
		}catch(Exception e){System.out.println("Exception in Table Deletion-"+e);}
	
	}
	
	/**
	 * Asks for an email in a dialog; a non-empty entry starts AsyncData with it, and an empty one
	 * shows an alert and posts nothing. Only emptiness is checked.
	 */
	public void showSetLogin() {

		 final EditText input = new EditText(this);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int whichButton) {
		      dialog.cancel();
		        // Kept in the field so AsyncData can store it with the Facebook id after a
		        // successful change.
		        fbEmail = input.getText().toString();
				
		        if (fbEmail.length() != 0) {
					new AsyncData(SettingsDenim.this).execute(fbEmail);
				} else {
					showAlert("Enter valid email");
				}
		    }
		});
		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		
		alert.setView(input);
		alert.create().show();	
		 
	}

	/**
	 * Posts the logout form with the oId, email and password from the given array and the stored
	 * Facebook id, blocking until a reply arrives, so it runs on AsyncLoginData's worker thread.
	 * The reply goes to logoutResponse; encoding and network errors are printed and not passed on.
	 */
	protected void postLogout(ArrayList<String> array) {
		System.out.println("Inside Logout Post");
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://backend.example/xml.php?");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("action", "logout"));
			nameValuePairs.add(new BasicNameValuePair("oId", array.get(0)));
			nameValuePairs.add(new BasicNameValuePair("emailAddress", array.get(1)));
			nameValuePairs.add(new BasicNameValuePair("password", array.get(2)));
			nameValuePairs.add(new BasicNameValuePair("fbid", fbID));
			System.out.println("Post Logout Data prepared");
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				System.out.println("Unsupporyed Exception" + e);
				e.printStackTrace();
			}
			// Execute HTTP Post Request
			try {
					// BasicResponseHandler returns the body as a string and throws for status
					// codes of 300 and above, which lands in the ClientProtocolException catch.
					logoutResponse = httpClient.execute(httpPost,
					new BasicResponseHandler());

				System.out.println("Logout Response----" + logoutResponse.toString());

			} catch (ClientProtocolException e) {
				System.out.println("ClientProtocolException" + e);
				e.printStackTrace();
			} catch (IOException e) {
				System.out.println("IOException" + e);
				e.printStackTrace();
			}
		} catch (Exception e) {
			System.out.println("Exception in Posting Login data" + e);
		}

	}
	
	/**
	 * Registers the status callback each time the activity becomes visible; onStop removes it, so
	 * the pair must stay balanced.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			Session.getActiveSession().addCallback(statusCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			Session.getActiveSession().removeCallback(statusCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the active Facebook session.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Saved here so onCreate can restore the session from savedInstanceState.
		Session.saveSession(session, outState);
	}
	
	/**
	 * Clears the login-location flag in GPSTracker, then closes the Facebook session and clears
	 * its cached token unless the session is already closed.
	 */
	private void onClickLogout() {
		GPSTracker.boolLoginLocation = false;
		Session session = Session.getActiveSession();
		if (!session.isClosed()) {
			System.out.println("Facebook Logout");
			session.closeAndClearTokenInformation();
		}
	}
	
	/**
	 * Posts an email change for the oId in array entry 0 with the stored Facebook id, and returns
	 * the reply. response is reset to null first, so a failed request leaves null for AsyncData to
	 * report; the same value is both returned and kept in the field.
	 */
	public String postChangeEmail(ArrayList<String> array, String email) {

		response = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://backend.example/xml.php?");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action", "emailChange"));
			nameValuePairs.add(new BasicNameValuePair("oId", array.get(0)));
			nameValuePairs.add(new BasicNameValuePair("emailAddress", email));
			nameValuePairs.add(new BasicNameValuePair("fbid", fbID));
		
			System.out.println("Post Change Email data---" + nameValuePairs);

			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Execute HTTP Post Request
			try {
				response = httpClient.execute(httpPost,
						new BasicResponseHandler());
				System.out.println("Change Email Response--" + response);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
		}

		return response;

	}
	
	/**
	 * Runs logout: shows a spinner, does the Facebook cleanup, backend post and local deletes on a
	 * worker thread, then sends the user to Login on the UI thread.
	 */
	class AsyncLoginData extends AsyncTask<String, String, String> {

		ProgressDialog mProgressDialog = new ProgressDialog(
				SettingsDenim.this);
		private Activity context;

		public AsyncLoginData(Activity context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage("Logout....");
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			
			System.out.println("Inside Do Background");
			// A Facebook login has its stored status, id and email reset to "0" and its session
			// closed before the post. Both paths post with parsingArray, and the fbID field read
			// in onCreate still holds the earlier id.
			if(fbLoginStatus.equalsIgnoreCase("1")){
						commonObj.saveFBLoginStatus(SettingsDenim.this, "0");
						commonObj.saveFBUserId(SettingsDenim.this,"0", "0");
						
						onClickLogout();
						postLogout(parsingArray);
						
					}else{
						postLogout(parsingArray);
					}
			// Local tables and registration data are cleared whatever the post returned.
			logoutUser();
			commonObj.clearRegistrationData(SettingsDenim.this);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The follow-up runs only while the spinner is still showing.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				Prefs.saveBoolean(SettingsDenim.this, "IS_MOBILE_VERIFIED", false);
				Intent intent2 = new Intent(SettingsDenim.this, Login.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent2);
				finish();
				// Login and dashboard activities kept in static fields are finished too, so the
				// back stack does not lead back into a logged-in screen.
				if(CommonUtilities.loginActivity!=null){
					CommonUtilities.loginActivity.finish();
				}
				if(CommonUtilities.dashboardActivity!=null){
					CommonUtilities.dashboardActivity.finish();
				}
				// With IS_LOGIN false the logged-in rows and the referral label stay hidden the
				// next time settings opens.
				Prefs.saveBoolean(SettingsDenim.this, "IS_LOGIN", false);
				CommonUtilities.browse_without_login =false;
				System.out.println("After finish");
				System.out.println("after movetasktoback");
				
			}

		}

	}
	
	/**
	 * Runs the email change: a spinner, the post on a worker thread, then an alert chosen from the
	 * response field.
	 */
	class AsyncData extends AsyncTask<String, String, String> {

		String registerResponse;
		ProgressDialog mProgressDialog = new ProgressDialog(SettingsDenim.this);
		String alertMess = "";
		private Activity context;

		public AsyncData(Activity context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getResources().getString(R.string.wait));
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			postChangeEmail(parsingArray,params[0]);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				
				// Reply "0" or no reply means failure, "not available" means the address is taken,
				// and anything else counts as success, after which the Facebook id is stored with
				// the new email. Example: a reply of "1" shows the success alert and saves
				// fbEmail.
				if (response == null || response.equalsIgnoreCase("0")) {

					showAlert("Something went wrong");

				} else if (response.equalsIgnoreCase("not available")) {
					
					showAlert("Email already exits");
					
				} 
				else {
					showAlert( "Email set sucessfully");
					
					commonObj.saveFBUserId(SettingsDenim.this,fbID,fbEmail);
				}

			}
		}
	}

	/**
	 * Shows a single-button alert with the given message; Ok only closes it.
	 */
	public void showAlert(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);

		alertDialogBuilder.setMessage(msg);

		alertDialogBuilder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Section numbers given to the fragment are one-based: drawer position 0 becomes section 1.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.container, PlaceholderFragment.newInstance(position + 1)).commit();
	}
	
	/**
	 * The title always comes from the intent's label extra, whatever section number is passed.
	 */
	public void onSectionAttached(int number) {
        mTitle = getIntent().getStringExtra("label");
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is closed the menu is reported as created without calling super.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

/**
 * Centers the platform action bar title across the screen width. The title view id is looked up by
 * name at runtime and is 0 when absent, in which case nothing changes; any cast or lookup failure
 * is caught and printed.
 */
public void restoreActionBar() {

	try{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	    int actionBarTitle=getResources().getIdentifier("action_bar_title", "id", "android");
	    if (actionBarTitle > 0 ) {
	        TextView title = (TextView) findViewById(actionBarTitle);
	        DisplayMetrics metrics = getResources().getDisplayMetrics();
	        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
	        params.gravity = Gravity.CENTER_HORIZONTAL;
	        params.width = metrics.widthPixels;
	        title.setLayoutParams(params);
	        title.setGravity(Gravity.CENTER);
	    }
}
	}catch(Exception e){
		e.printStackTrace();
	}

    }

    /**
     * Fragment that onNavigationDrawerItemSelected places in the container; it inflates a fixed
     * layout and reports its section number to the host.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";


        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_main, container, false);
        }

        @Override
        public void onAttach(Activity activity) {
            // The cast means this fragment can only be attached to SettingsDenim.
            super.onAttach(activity);
            ((SettingsDenim) activity).onSectionAttached(
                    getArguments().getInt(ARG_SECTION_NUMBER));
        }
    }

	/**
	 * Takes no action on session changes; it gives the session calls in onCreate, onStart and
	 * onStop a callback to add and remove.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
		}
	}
}
