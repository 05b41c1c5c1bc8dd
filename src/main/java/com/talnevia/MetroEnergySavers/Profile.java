/*
 * Runs the user's profile screen. It fills a form from the stored profile, colours the views from
 * the stored template, and loads selectable tags from the server as check boxes. It takes gender
 * from a radio dialog, birth date from a date picker, and country and state from child activities.
 * On the register button, the form values and ticked tags go into the fixed-order registerData
 * list. AsyncData then sends that list through postRegisterData, which posts it, parses the XML
 * reply with UpdateHandler and saves the returned profile. That list is shared across threads and
 * must be built before the task starts.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.ProfileTag;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.ProfileTagItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the callback target for the radio dialog, the navigation drawer and every tag
 * check box created in getResultCallback.
 */
public class Profile extends Activity 	 implements AlertDialogRadio.AlertPositiveListener,NavigationDrawerFragment.NavigationDrawerCallbacks,CompoundButton.OnCheckedChangeListener {
	
	
	EditText fname,lname,email,password,confirmpassword,gender,agegroup,phone,address,country,state,referred;
	Button register;
	String fbUSERID;
	/**
	 * Values copied from the form on each register tap; emailVal is read again in
	 * AsyncData.onPostExecute for the success message.
	 */
	String fnameVal,lnameVal,emailVal,passwordVal,confirmpasswordVal,genderVal,agegroupVal,phoneVal,addressVal,countryVal,stateVal,referredVal,refFrendName,regId,ccNumber;
	EditText etCreditCard;
	/**
	 * Spinner shown only while the tag request from onCreate is pending, and dismissed in either
	 * branch of getResultCallback.
	 */
	ProgressDialog mProgressDialog;
	
	String url="https://backend.example/xml.php?";
	public ArrayList<ArrayList<String>> templateData;
	/**
	 * Incremented each time the state picker is launched and reset to 1 when a state result comes
	 * back.
	 */
	int flag=1;
	ArrayList<String> parseLoginData=new ArrayList<String>();	
	/**
	 * Positional payload read by postRegisterData: 1 first name, 2 last name, 3 email, 4 gender, 5
	 * birth date, 6 phone, 7 address, 8 country, 9 state, 11 card number, 12 tags.
	 */
	ArrayList<String> registerData;
	RelativeLayout dashboard_top_container;
	 /**
	  * cName and sName hold the full picker results, separator included. cId and sId hold the part
	  * after the separator.
	  */
	 String cName,sName,cId,sId;
	 UpdateHandler updHandler;
	 private int year;
	 private int month;
	 private int day;
	 RelativeLayout subheader;
	 TextView tvBack;
	 ArrayList<String> parsingArray= new ArrayList<String>();
	 ArrayList<String> userData=new ArrayList<String>();
	 ConnectionDetector cd;
	 String alertMess="";
	 Context mContext=this;
	int refflag=1;
	/**
	 * Set to 2 while the gender radio dialog is open so that onPositiveClick knows which field to
	 * fill; ageFlag works the same way for the age field.
	 */
	int genderFlag=1;
	int ageFlag=1;
	String userId;
	CommonUtilities commonObj=new CommonUtilities();
	AlertDialogManager alert=new AlertDialogManager ();
	TextView label;
	boolean isTab;
	/**
	 * Request codes that let onActivityResult tell the country result from the state result;
	 * DATE_PICKER_ID is the dialog id for onCreateDialog.
	 */
	private static final int COUNTRY_CODE=1113;
	private static final int STATE_CODE	=1112 ;
	static final int DATE_PICKER_ID = 1111;
	LinearLayout llTags;
	String tempId = Login.tempId;
	ImageView ivShadow,header_image;
	 LinearLayout llHeader;
	 Button navigation_btn;
	 DrawerLayout mDrawerLayout;
	 private NavigationDrawerFragment mNavigationDrawerFragment;
	 private CharSequence mTitle;
	 ArrayList<String> user_credentials = new ArrayList<String>();
	 /**
	  * One entry per tag check box, with ids equal to the box's position in the server tag list;
	  * the register handler reads the selection from this list, not from the views.
	  */
	 ArrayList<ProfileTagItem> tagItems=new ArrayList<>();
	 String selectedTags="";
	 	
	public MyApplication getApp() {
		return (MyApplication)getApplication();
	}
	 
	 @Override
	    public void onCreate(Bundle savedInstanceState) {

		 // requestWindowFeature has to run before setContentView, so the window setup comes first.
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    	requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
	    	
	       	super.onCreate(savedInstanceState);
			   
			    setContentView(R.layout.profile);
			    
			    // The header image task can start before header_image and llHeader are looked up,
			    // because its onPostExecute runs on the main thread only after onCreate returns.
			    new DownloadImage().execute(CommonUtilities.outletId);
				 cd= new ConnectionDetector(Profile.this);
				 // The tag request below reads entries 5 and 2 of these stored credentials.
				 user_credentials =commonObj.getUserProfileInfo(Profile.this);

				 if (cd.isConnectingToInternet()) {
					 mProgressDialog = new ProgressDialog(Profile.this);
					 mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					 mProgressDialog.setMessage(getResources().getString(R.string.loading));
					 mProgressDialog.setCanceledOnTouchOutside(false);
					 mProgressDialog.show();
					 // Retrofit delivers getResultCallback on the main thread after onCreate
					 // finishes, so llTags and userData are assigned by the time the tag views are
					 // built.
					 RetrofitHelper.getInstance().callProfileTag(getResultCallback, CommonUtilities.outletId,user_credentials.get(5),user_credentials.get(2),"tags");
				 }
		         else {
					 alert.showAlertDialog(Profile.this,"Internet Connection Error","Please connect to working Internet connection", false);
		         }
	        try{
	        	subheader	=(RelativeLayout)findViewById(R.id.subheader);
	        	llHeader=(LinearLayout)findViewById(R.id.llHeader);
	        	header_image=(ImageView)findViewById(R.id.header_image);
	        	ivShadow=(ImageView)findViewById(R.id.ivShadow);
	        	register =(Button)findViewById(R.id.register);		
	    		templateData=commonObj.getTemplateColorArray(Profile.this);
	    		  mNavigationDrawerFragment = (NavigationDrawerFragment)
	       		           getFragmentManager().findFragmentById(R.id.navigation_drawer);
	    		  
	    		  try{    			   
	       				mTitle = getIntent().getStringExtra("label");
	       			}catch(Exception e){
	       				e.printStackTrace();
	       			}
	    		  
	    		etCreditCard=(EditText)findViewById(R.id.etCreditCard);
	    		etCreditCard.setVisibility(View.GONE);
	    		llTags=(LinearLayout)findViewById(R.id.llTags);
	    	
	    		  
	    		  mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);		
	    			// The drawer stays usable only when tempId is "7" and the launching intent's
	    			// "class" extra is missing or not HomeScreen. In every other case it is locked
	    			// closed and the window goes full screen. headerSettings uses the same test to
	    			// choose between the drawer button and the back text.
	    			if(!(tempId.equalsIgnoreCase("7")&&(getIntent().getStringExtra("class")==null||
	    					(!getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen")))))	{
	    				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);	
	    				// Before Jelly Bean the fullscreen window flag hides the status bar; from
	    				// Jelly Bean on, the decor view's system UI visibility is changed instead.
	    				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
	    					getWindow().setFlags(
	    							WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    							WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    				else{ 
	    					getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE); 
	    				}
	    		
	    			}
	        	
	        }catch(Exception e){
	        	System.out.println("Exception in ChangePassword"+e);
	        }
	       
	       
	       	final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			
			parsingArray=commonObj.getParsingArray(Profile.this);
			templateData=commonObj.getTemplateColorArray(Profile.this);
			// Stored profile by position: 3 first name, 4 last name, 5 email, 6 gender, 7 age
			// group, 8 phone, 9 address, 10 country, 11 state, 15 comma-separated tags.
			userData=commonObj.getUserProfileInfo(Profile.this);
			System.out.println("userData----DDDD"+userData);
			label=(TextView)findViewById(R.id.label);
			tvBack=(TextView)findViewById(R.id.tvBack);
			// Header gradient uses template colours 0, 1 and 1 of the first template row; colour 2
			// is the text colour for the label, button and back text.
			subheader.setBackgroundDrawable(new GridentHeaderBg(new int[] {Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)), Color.parseColor(templateData.get(0).get(1))}, 0).SetTransparency(10));
			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			register.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			// The button keeps its layout background when template colour 1 is white, so white
			// text does not sit on a white button.
			if(!templateData.get(0).get(1).equalsIgnoreCase("#FFFFFF")){
				register.setBackgroundColor(Color.parseColor(templateData.get(0).get(1)));
			}
			
			dashboard_top_container =(RelativeLayout) findViewById(R.id.dashboard_top_container);
				
			
			// A non-empty entry 9 names a stored image that is tiled as the background; otherwise
			// colour 3 fills it.
			if (templateData.get(0).get(9)!=null && !(templateData.get(0).get(9).equals(""))) {
				String path = CommonUtilities.getImagePath(templateData.get(0).get(9));
				Bitmap b = BitmapFactory.decodeFile(path);
				BitmapDrawable drawable = new BitmapDrawable(b);
				drawable.setTileModeXY(Shader.TileMode.REPEAT,
						Shader.TileMode.REPEAT);
				dashboard_top_container.setBackgroundDrawable(drawable);
			} else {
					dashboard_top_container.setBackgroundColor(Color
							.parseColor(templateData.get(0).get(3)));
			}
				
			 
			label.setText("PROFILE");
			register=(Button)findViewById(R.id.register);
			fname=(EditText)findViewById(R.id.fname);
			
			System.out.println("fname length="+userData.get(3).length()+" fname="+userData.get(3));
			// Stored values that are empty or only spaces leave the field blank so its layout hint
			// stays visible.
			if(userData.get(3).trim().length()!=0){
				fname.setText(userData.get(3));
			}
			lname=(EditText)findViewById(R.id.lname);
			if(userData.get(4).trim().length()!=0){
				lname.setText(userData.get(4));
			}
			email=(EditText)findViewById(R.id.email);
			// Email is shown but not editable.
			email.setFocusable(false);
			email.setText(userData.get(5));
				
			gender=(EditText)findViewById(R.id.gender);
			if(userData.get(6).trim().length()!=0){
					gender.setText(userData.get(6));
			}
			phone=(EditText)findViewById(R.id.phone);
			if(userData.get(8).trim().length()!=0){
					phone.setText(userData.get(8));
			}
			address=(EditText)findViewById(R.id.address);
			if(userData.get(9).trim().length()!=0){
					address.setText(userData.get(9));
			}
			agegroup=(EditText)findViewById(R.id.agegroup);
			if(userData.get(7).trim().length()!=0){
					agegroup.setText(userData.get(7));	
			}
			country=(EditText)findViewById(R.id.country);
			if(userData.get(10).trim().length()!=0){
					country.setText(userData.get(10));
			}
			state=(EditText)findViewById(R.id.state);
			if(userData.get(11).trim().length()!=0){
					state.setText(userData.get(11));
			}										
			fbUSERID=commonObj.getFBUserId(Profile.this);	
				
			gender.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Marks gender as the target of the coming onPositiveClick.
					genderFlag=2;
					System.out.println("Gender Flag---"+genderFlag);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
					FragmentManager fragmentManager = getFragmentManager();
			        AlertDialogRadio alertDialogRadio = new AlertDialogRadio();
			        Bundle data=new Bundle();
			        data.putInt("position",0);
			        data.putString("condition","gender");
			        alertDialogRadio.setArguments(data);
			        alertDialogRadio.show(fragmentManager, "alert_dialog_radio");
				}
			});
			agegroup.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					System.out.println("Age Group Flag---"+ageFlag);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
					// showDialog routes to onCreateDialog with this id, which builds the date
					// picker.
					showDialog(DATE_PICKER_ID);
				}
			});
				 
				
			country.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Cleared before the picker opens, so a cancelled country pick leaves cName
					// empty and the state list then receives an empty country.
					cName="";
					Intent intent = new Intent(Profile.this, CountryStateParse.class);
			        startActivityForResult(intent,COUNTRY_CODE);
				}
			});
				
			state.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{	
					sName="";
					System.out.println("State On Click-"+cName);
					
					Intent stateIntent = new Intent(Profile.this, StateList.class);
					// Sends the full country result string, separator and id included, as stored
					// by onActivityResult.
					stateIntent.putExtra("country", cName);
			        startActivityForResult(stateIntent,STATE_CODE);
					flag++;
				}
			});
				
			
				
							
			if(country.getText().toString()!=null)
			{
				boolean st = country.getText().toString().contains("United States");
				
				if(st)
				{
					// Only the hint changes; a non-US country keeps the layout's state hint.
					state.setHint("State (optional)");
				}
			}
				
			register.setOnClickListener(new View.OnClickListener()
			 	{
				 	public void onClick(View v)
				 	{
	   	
						fnameVal=fname.getText().toString();
						lnameVal=lname.getText().toString();
						emailVal=email.getText().toString();
						genderVal=gender.getText().toString();
						phoneVal=phone.getText().toString();
						addressVal=address.getText().toString();

						// Ticked tags are joined with commas and the last comma is dropped, so
						// ticking "a" and "c" gives "a,c,", then "a,c". With none ticked the value
						// stays "".
						selectedTags="";
						for(ProfileTagItem item:tagItems){
							if(item.isSelect()){
								selectedTags=selectedTags+item.getTagText()+",";
							}
						}
						if(selectedTags!=null&&!(selectedTags.isEmpty())){
							selectedTags=selectedTags.substring(0, selectedTags.length()-1);

						}
						agegroupVal=agegroup.getText().toString();
						countryVal=country.getText().toString();
						stateVal=state.getText().toString();
		 		
						// The order of these adds fixes the indexes postRegisterData reads; moving
						// an entry shifts every field after it. The "0" at index 10 is not sent.
						registerData=new ArrayList<String>();
	 
						registerData.add(passwordVal);
						registerData.add(fnameVal);
						registerData.add(lnameVal);
						registerData.add(emailVal);
						registerData.add(genderVal);
						registerData.add(agegroupVal);
						registerData.add(phoneVal);
						registerData.add(addressVal);
						registerData.add(countryVal);
						registerData.add(stateVal);
						registerData.add("0");
						registerData.add(ccNumber);
						registerData.add(selectedTags);

						// The task reads registerData and parsingArray from this activity rather
						// than from its argument.
						new AsyncData(Profile.this).execute(new String[]{""});
						}	
		 
		
				});
			
				
			headerSettings();
			
			
			
	    }

	/**
	 * Fills the back title from the intent's "backButtonLabel" extra and picks which control sits
	 * at the top left.
	 */
	private void headerSettings(){
		subheader.setVisibility(View.VISIBLE);
		ImageView img_back_button = (ImageView) findViewById(R.id.img_back_button);
		try{
			TextView textview_actionbar_title = (TextView) findViewById(R.id.tvBackTitle);		
			textview_actionbar_title.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			textview_actionbar_title.setText(getIntent().getStringExtra("backButtonLabel"));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(tempId.equalsIgnoreCase("7") && 
			(getIntent().getStringExtra("class") == null || (!getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen")))){
			img_back_button.setVisibility(View.VISIBLE);
			tvBack.setVisibility(View.GONE);
			// A stored MENU_IMAGE_URL replaces the default drawer icon and is loaded with Glide.
			if(Prefs.getInstance().getString(Profile.this, "MENU_IMAGE_URL", "").isEmpty())
				img_back_button.setImageDrawable(getResources().getDrawable(R.drawable.drawer));
			else
				Glide.with(this).load(Prefs.getInstance().getString(Profile.this, "MENU_IMAGE_URL", "")).into(img_back_button);
			img_back_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDrawerLayout.openDrawer(Gravity.START);
				}
			});
		}else{
			img_back_button.setVisibility(View.GONE);
			tvBack.setVisibility(View.VISIBLE);
			tvBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		}

	}
	 
		 @Override
		 protected void onResume() 
		 {
			 super.onResume();
				System.out.println("Registration OnResume Called");
		 }

		/**
		 * Matches the box to its tag item by id. A tick marks the item and stops the scan; an
		 * untick clears every item with that id.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {

			for(ProfileTagItem item:tagItems){
				if(item.getId()==buttonView.getId()){
					if(isChecked){
						item.setSelect(true);
						break;
					}
					else
						item.setSelect(false);
				}
			}

		}

		@Override
		 protected void onRestart() 
		 {
		    super.onRestart();
		   

				
		  }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)  
	{

	    super.onActivityResult(requestCode,resultCode,intent);

	    switch(requestCode) 
	    {

	       // Picker results arrive as "name<#@#>id": the name goes into the field and the id into
	       // cId. A result without the separator would make items[1] throw.
	       case (COUNTRY_CODE) :   
	            {
	            if (resultCode == Activity.RESULT_OK) 
	            {
	              country.setTextColor(Color.BLACK);
	              cName = intent.getStringExtra("country");
	              String[] items = cName.split("<#@#>");
	              country.setText(items[0]);               
	              cId = items[1];
	              
	            }
	            break;
	            }
	       
	       case (STATE_CODE) :
	            {

	            if (resultCode == Activity.RESULT_OK) 
	            {
	              state.setTextColor(Color.BLACK);
	              sName = intent.getStringExtra("province");              
	              String[] items = sName.split("<#@#>");
	              state.setText(items[0]);
	              // Resets the state-picker launch count kept in flag.
	              flag=1;
	              sId = items[1];      
	              
	            }
	            break;
	            }
	    }    
	   
	}

	/**
	 * The picker month is zero-based, so one is added: picking 5 March 2000 writes "2000-3-5 ",
	 * trailing space included. The chosen date becomes the picker's start date the next time it is
	 * built.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
						
			agegroup.setText(new StringBuilder().append(year).append("-").append(month + 1).append("-").append(day).append(" "));
		}
	};
	 
	/**
	 * Runs on the AsyncData worker thread and returns the raw server reply. The reply stays ""
	 * when the request fails, and stays the raw text when it arrives but cannot be parsed.
	 */
	public String postRegisterData(ArrayList<String> parsingArray2,ArrayList<String> registerData2) 
	{
		String response="";
		System.out.println("Post Data----"+registerData2); 
		
		try
		{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);								
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
								
			// Accounts linked to Facebook send their fbid instead of a password. Otherwise the
			// password comes from entry 2 of the parsing array, not from registerData.
			if (!fbUSERID.equals("0")) 
			{  
				nameValuePairs.add(new BasicNameValuePair("fbid", fbUSERID));  
			}
			else
			{
				nameValuePairs.add(new BasicNameValuePair("password", parsingArray2.get(2)));
			}  
			nameValuePairs.add(new BasicNameValuePair("action", "updateProfile"));
			// Entry 0 of the parsing array is sent as the outlet id.
			nameValuePairs.add(new BasicNameValuePair("oId", parsingArray2.get(0)));
			nameValuePairs.add(new BasicNameValuePair("firstName", registerData2.get(1)));
			nameValuePairs.add(new BasicNameValuePair("lastName", registerData2.get(2)));
			nameValuePairs.add(new BasicNameValuePair("emailAddress", registerData2.get(3)));
			nameValuePairs.add(new BasicNameValuePair("gender", registerData2.get(4)));
			nameValuePairs.add(new BasicNameValuePair("phone", registerData2.get(6)));
			nameValuePairs.add(new BasicNameValuePair("address", registerData2.get(7)));
			nameValuePairs.add(new BasicNameValuePair("country", registerData2.get(8)));
			nameValuePairs.add(new BasicNameValuePair("province", registerData2.get(9)));
			nameValuePairs.add(new BasicNameValuePair("cc", registerData2.get(11)));
			nameValuePairs.add(new BasicNameValuePair("tags", registerData2.get(12)));
			nameValuePairs.add(new BasicNameValuePair("DOB", registerData2.get(5)));
			
			
			nameValuePairs.add(new BasicNameValuePair("platform","android"));
			
			
			System.out.println("Post Registration data---"+nameValuePairs.size()+" fields");
			try 
			{
			    // Fields are sent form-encoded in the POST body.
			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	
			} 
			catch (UnsupportedEncodingException e) 
			{
			  e.printStackTrace();
			}
			
			try 
			{
				// BasicResponseHandler returns the body as a string and throws for non-2xx
				// statuses, which the IOException branch catches.
				response = httpclient.execute(httppost, new BasicResponseHandler());
	 
	        	System.out.println("Registration Response--"+response);
					
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// Ignore external entities in the server response
				xr.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				
				updHandler= new UpdateHandler ();
				
				xr.setContentHandler(updHandler);
	 
				xr.parse(new InputSource(new StringReader(response)));
	 
				parseLoginData=updHandler.getProfileData();
	
				// The user id is read from a static field of UpdateHandler that the parse just
				// filled, not from the handler instance.
				String userId=UpdateHandler.userId;
				System.out.println("Registered User Id--"+userId);
				// The saved profile replaces what onCreate loaded; it is read again the next time
				// this screen opens.
				commonObj.saveUserProfileInfo(Profile.this, parseLoginData,CommonUtilities.outletId,userId);
				
			}
			catch (ClientProtocolException e)
			{
	
			  e.printStackTrace();
			}
			catch (IOException e) 
			{
	
			  e.printStackTrace();
			}
		}
		catch(Exception e)
		{ 
				Log.e("log_tag", "Error in http connection "+e.toString());
		}
		
		return response;
	}
	
	
	 /**
	  * Shows its own spinner, posts registerData off the main thread, then reports the outcome.
	  * The result string is ignored; the reply travels through registerResponse.
	  */
	 class AsyncData extends AsyncTask<String, String, String>
	 {
		 ProgressDialog mProgressDialog = new ProgressDialog(Profile.this);	        
		 String registerResponse,alertMess="";
		 
		 
		 private Activity context;
		 public AsyncData(Activity context)
		 {
			 this.context = context;
		 }
				
	     @Override
	     protected void onPreExecute() 
	     {
	           super.onPreExecute();          
	           mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	           mProgressDialog.setMessage(getResources().getString(R.string.loading));
	           mProgressDialog.show();
	     }
	     
	     @Override
	     protected String doInBackground(String... urls) 
	     {
	     	// Reads the activity's parsingArray and registerData, which the register handler
	     	// filled just before execute.
	     	registerResponse=postRegisterData(parsingArray,registerData);
				return null;
	           
	     }
		
	  @Override
		protected void onPostExecute(String result) 
	       {
	         
	           // The outcome is shown only while the spinner is still up.
	           if (mProgressDialog.isShowing())
	           {
	             mProgressDialog.dismiss();
	             
	             // A reply of exactly "1" means a verification email was sent, and "0" or an empty
	             // reply is shown as an error. Any other text, including a full XML profile, is
	             // treated as a successful update.
	             if(registerResponse.equalsIgnoreCase("1"))
	             {
	            	 alertMess="Verification email has been sent at  "+emailVal;
	            	 Profile.this.showAlert(alertMess);

	             }
	             else if(registerResponse.equalsIgnoreCase("0")||registerResponse.isEmpty())
	             {
	            	 alertMess="Error in registration";
	            	 Profile.this.showAlert(alertMess);
	             }
	             else
	             {	
	            	 Toast.makeText(Profile.this,"Your Profile has been Updated",Toast.LENGTH_SHORT).show();
	             }
	           }
		}
	 
	}
	/**
	 * Shows a one-button message; pressing Ok also empties registerData, so the next register tap
	 * rebuilds it.
	 */
	public void showAlert(String message)
		{	
           AlertDialog.Builder build = new AlertDialog.Builder(mContext);
			build.setMessage(message);
				build.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{             					
	     			@Override
	     			public void onClick(DialogInterface dialog, int which) 
	     			{
	     				dialog.cancel();  				
	     				registerData.clear();
	     			}
	     		});
		
				build.create().show();
		}
		
		public void onClickBack(View v)
		{
			finish();
		}
	@Override
	public void onPositiveClick(String selected) {
		if(ageFlag==2){
			agegroup.setText(selected);
			ageFlag=1;
		}
		if(genderFlag==2){
			gender.setText(selected);
			genderFlag=1;
		}
		
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:

			DatePickerDialog datePickerDialog=new DatePickerDialog(this, pickerListener, year, month,day);
			datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			return datePickerDialog;
		}
		return null;
	}
		 
		@Override
		public void onNavigationDrawerItemSelected(int position) {
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
			   .replace(R.id.container, PlaceholderFragment.newInstance(position + 1))
			   .commit();
		}
		
		
		public void onSectionAttached(int number){
			 
			// Resets the title from the launching intent's "label" extra; the section number is
			// not used.
			mTitle =getIntent().getStringExtra("label");
		   
		 }
		
		@Override
	    public boolean onCreateOptionsMenu(Menu menu) 
	    {
			// With the drawer closed this returns true without calling super; with it open, super
			// decides.
			if (!mNavigationDrawerFragment.isDrawerOpen()) {
		            return true;
		        }
	            
	            return super.onCreateOptionsMenu(menu);
	    }
		
		/**
		 * A placeholder fragment containing a simple view.
		 */
		public static class PlaceholderFragment extends Fragment 
		{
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
				return inflater.inflate(R.layout.fragment_main, container,false);
			}
	
			@Override
			public void onAttach(Activity activity) {
				super.onAttach(activity);
				((Profile) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
			
			}
			
		}
		
		/**
		 * Downloads the outlet's header image by outlet id and shows it, or falls back to the
		 * plain header when no bitmap comes back.
		 */
		private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
		    ProgressDialog mProgressDialog = new ProgressDialog(Profile.this);
		    @Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        // Replaces the dialog made by the field initializer, so the one shown here is the
		        // one dismissed in onPostExecute.
		        mProgressDialog = new ProgressDialog(Profile.this);
		        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        mProgressDialog.setMessage(getResources().getString(R.string.wait));
		        mProgressDialog.show();
		    }
		    @Override
		    protected Bitmap doInBackground(String... params) {

		    // The name is the outlet id followed by "_portfolioheader.jpg", for example
		    // "42_portfolioheader.jpg" for id 42.
		    String imageURL = "http://backend.example/bg/"+params[0]+"_portfolioheader.jpg";

		    Bitmap bitmap = null;
		        try {
		        	Log.d("image_url", "image_url"+imageURL);
		        // Download Image from URL
		        InputStream input = new java.net.URL(imageURL).openStream();
		        // Decode Bitmap
		        bitmap = BitmapFactory.decodeStream(input);
		        } catch (Exception e) {
		        e.printStackTrace();
		        Log.d("image_url", "image_url"+e);
		        }
		    // Null when opening or decoding fails, which selects the fallback in onPostExecute.
		    return bitmap;
		    }
		    @Override
		    protected void onPostExecute(Bitmap result) 
		    {	    		
		    	Log.d("image_url", "image_url"+result);
		    	if(result!=null){
		    		BitmapDrawable bgrnd = new BitmapDrawable(result);
		    		header_image.setBackgroundDrawable(bgrnd);
		    	}else{
		    		// Without a bitmap, the header layout is shown and both the shadow and the
		    		// image view are hidden.
		    		llHeader.setVisibility(View.VISIBLE);
		    		ivShadow.setVisibility(View.GONE);
		    		header_image.setVisibility(View.GONE);
		    	}
		    	mProgressDialog.dismiss();
		    }
		}
	
	/**
	 * Handles the tag list request from onCreate. Code 1 turns the comma-separated taglist into
	 * one check box and one ProfileTagItem per word. A missing body counts as code 0 and adds
	 * nothing.
	 */
	Callback<ProfileTag> getResultCallback=new Callback<ProfileTag>() {
		@Override
		public void onResponse(Call<ProfileTag> call, Response<ProfileTag> response) {

			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			Log.d("exception", "*******success");
			int code=response.body()!=null?response.body().getCode():0;
			if(code==1){
				String tags=response.body().getTaglist();

				// Word i gets id i on both the box and its item, which is how onCheckedChanged
				// pairs them; for "eco,solar" the ids are 0 and 1.
				String[] words=tags.split(",");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 15, 0, 15);
				if(words.length>0){
					for(int i=0;i<words.length;i++){
						ProfileTagItem tagItem=new ProfileTagItem();
						tagItem.setTagText(words[i]);
						tagItem.setSelect(false);
						tagItem.setId(i);

						CheckBox checkBox=new CheckBox(Profile.this);
						checkBox.setLayoutParams(params);
						checkBox.setId(i);
						checkBox.setText(words[i]);
						// This activity is the listener, so the setChecked below for stored tags
						// runs onCheckedChanged. The item is already in tagItems by then.
						checkBox.setOnCheckedChangeListener(Profile.this);

						llTags.addView(checkBox);
						tagItem.setCheckBox(checkBox);
						tagItems.add(tagItem);

						// Stored tags are compared case-insensitively, so a saved "Solar" ticks
						// the box for "solar".
						if(userData.get(15)!=null&&!userData.get(15).isEmpty()){
							String[] userTag=userData.get(15).split(",");
							for(int j=0;j<userTag.length;j++)
							{
								if(words[i].equalsIgnoreCase(userTag[j])){
									tagItem.setSelect(true);
									checkBox.setChecked(true);
								}
							}
						}

					}
				}
			}
		}

		@Override
		public void onFailure(Call<ProfileTag> call, Throwable t) {
			// Dismisses the spinner, which exists here because the request is made only after it
			// is created.
			mProgressDialog.dismiss();
			
			Log.d("exception", "*******failure"+t.getMessage());
		}
	};
}
