/*
 * Runs a sign-up screen: it themes the header from template colors, records the device location
 * once, and lets the user fill a form whose gender, birth date, country, state and referral fields
 * are filled by pickers or child activities. On the register tap it checks email, password and
 * confirmation, then appends the values in a fixed order to registerData. It reads a Firebase
 * token and starts AsyncData, which calls ServerUtilities.register and then postRegisterData on a
 * background thread. onPostExecute turns the server reply into an alert, or saves the profile and
 * moves on to the next screen.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Registration extends Activity implements AlertDialogRadio.AlertPositiveListener {
	
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();
    
	/**
	 * Bound in onCreate; their text is read only when register is tapped, apart from email, which
	 * the referral tap also reads.
	 */
	EditText fname, lname, email, gender, phone, address, referred, 
	password, confirmpassword, agegroup, country, state;
	
	ImageButton register;
	
    /**
     * Set to today in onCreate so the date picker opens on the current date, then overwritten by
     * onDateSet with the chosen date.
     */
    private int year, month, day; 
    
    TextView label;
    
    RelativeLayout subheader;
    
    int position;
    
    boolean isTab;

	/**
	 * Endpoint for the registration POST; all parameters travel in the form body, not in this
	 * query string.
	 */
	String url = "https://apps.example/xml.php?";

	int flag = 1;
	
	/**
	 * saveData mirrors registerData but holds the display names of country and state instead of
	 * their ids, and a fixed "0" in place of the referral.
	 */
	ArrayList<String> saveData = new ArrayList<String>();
	/**
	 * Index order is a contract with postRegisterData and must not change: 0 password, 1 first
	 * name, 2 last name, 3 email, 4 gender, 5 birth date, 6 phone, 7 address, 8 country id, 9
	 * state id, 10 referral.
	 */
	ArrayList<String> registerData = new ArrayList<String>();
	
	String alertMess = "";
	
	/**
	 * Assigned at construction, so it is the activity itself; showAlert and isTablet use it.
	 */
	Context mContext = this;
	
	int refflag = 1;
	
	/**
	 * genderFlag becomes 2 on a gender tap and goes back to 1 once onPositiveClick applies a
	 * choice; ageFlag starts at 1, and agegroup is filled by onPositiveClick only when ageFlag is
	 * 2.
	 */
	int genderFlag =1;
	int ageFlag = 1;
	
	
	/**
	 * cName and sName keep the full "name<#@#>id" strings returned by the pickers; cName is
	 * forwarded to StateList as is.
	 */
	String countryVal,stateVal,cName,sName, regId;
	
	/**
	 * Row 0 is read by onCreate: entries 0 and 1 are gradient colors, 2 is the title color, 3 is
	 * the fallback background color, and 9 names an optional background image.
	 */
	public ArrayList<ArrayList<String>> templateData;
	
	CommonUtilities commonObj = new CommonUtilities();
	
	ArrayList<String> templateArray = new ArrayList<String>();
	
	
	LinearLayout dashboard_top_container;
	
	String fnameVal,lnameVal,emailVal,genderVal,phoneVal,addressVal,referredVal,
	       passwordVal,confirmpasswordVal,agegroupVal;
	
	/**
	 * Passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_PICKER_ID = 1111;	
	
	String userId;
	
	/**
	 * Stay 0.0 when GPS is unavailable and are sent that way, e.g. "0.0", in postRegisterData.
	 */
	double latitude, longitude; 
	
	// GPSTracker class
	GPSTracker gps;

	// Country and state ids
	String cId, sId;
	
	//Refer Friend
	String refFrndId, refFrendName;
	
	//Navigation Button
    Button navigation_btn;
    
    public MyApplication getApp() {
        return (MyApplication)this.getApplication();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Keeps the keyboard hidden when the screen opens, so no field grabs input before the user
		// taps it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		
		isTab=getApp().isTablet(mContext);
		System.out.println("Devive Info ---"+isTab);
	
	    final Calendar c = Calendar.getInstance();
	    year  = c.get(Calendar.YEAR);
	    month = c.get(Calendar.MONTH);
	    day   = c.get(Calendar.DAY_OF_MONTH);
	    
	    /*
		 * Parse Template Array
		 */
	    templateData=commonObj.getTemplateColorArray(Registration.this);
	    
	    // Allocate a GPSTracker object
		gps = new GPSTracker(Registration.this);
		
		// Check if GPS enabled     
        if(gps.canGetLocation()) {
        	 // Location is read once here and not refreshed later, so the values sent are those at
        	 // screen creation.
        	 latitude = gps.getLatitude();
             longitude = gps.getLongitude();
             
             System.out.println("Local Latitude After Rounding ---"+latitude);
            System.out.println("Local Longitude After Rounding ---"+longitude);
        }else{
        	// can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
	    
	        /*
		     * Set Action Bar And Button
		     */
		 	label = (TextView) findViewById(R.id.label);
		    subheader = (RelativeLayout) findViewById(R.id.subheader);
		    
	        // A three-stop gradient that uses template color 1 twice, so the second half of the
	        // header keeps one flat color.
	        subheader.setBackgroundDrawable(new GridentHeaderBg(new int[] {Color.parseColor(templateData.get(0).get(0)),Color.parseColor(templateData.get(0).get(1)),
			        		Color.parseColor(templateData.get(0).get(1))}, 0).SetTransparency(10));
	      
	                // Action Bar Title Color
	                label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			     
			   // Set Background Style For Top Icon Section
            dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);
				
			
			// A tiled background image is set when the template names one; otherwise a plain color
			if(templateData.get(0).get(9)!=null && !templateData.get(0).get(9).equals("")){
				// Used only when entry 9 is neither null nor empty; the file found at that path is
				// decoded as the background.
				String mypath=CommonUtilities.getImagePath(templateData.get(0).get(9));
				
				BitmapDrawable back=new BitmapDrawable(BitmapFactory.decodeFile(mypath));
				// Repeating on both axes lets a small image fill the whole container.
				back.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				dashboard_top_container.setBackgroundDrawable(back);
			}else{
					dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
			}
			      
	        label.setText("SIGN UP!");      
		
		register = (ImageButton) findViewById(R.id.register);
		
		fname = (EditText) findViewById(R.id.fname);
		lname = (EditText) findViewById(R.id.lname);
		email = (EditText) findViewById(R.id.email);
		gender = (EditText) findViewById(R.id.gender);
		phone = (EditText) findViewById(R.id.phone);
		address = (EditText) findViewById(R.id.address);
		referred = (EditText) findViewById(R.id.referred);
		password = (EditText) findViewById(R.id.password);
		confirmpassword = (EditText) findViewById(R.id.confirmpassword);
		agegroup = (EditText) findViewById(R.id.agegroup);
		country = (EditText) findViewById(R.id.country);
		state = (EditText) findViewById(R.id.state);
		
		//Gender On Click
		gender.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  // Arms onPositiveClick so that the next radio selection is written into the
				  // gender field.
				  genderFlag = 2;
				  System.out.println("Gender Flag---"+genderFlag);
					//KeyBoard Hide--//
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				   FragmentManager manager = getFragmentManager();
				   AlertDialogRadio alertDialogRadio = new AlertDialogRadio();
				   
				   Bundle b = new Bundle();
				   // The dialog is told to start on item 0 and to show the gender choices.
				   b.putInt("position", 0);
				   b.putString("condition", "gender");
				   alertDialogRadio.setArguments(b);
				   
				   alertDialogRadio.show(manager,"alert_dialog_radio");
				
			}
		});
		
		/*
		 * Set Age Group Field of Registration
		 */
		agegroup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The first call builds the dialog through onCreateDialog with this id; later
				// calls reuse the managed dialog.
				showDialog(DATE_PICKER_ID);
			}
		});
		
		
		/*
		 * Set Country and State Fields For Registration
		 */
		country.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cleared so that a state tap made before a new country result arrives sends an
				// empty country.
				cName = "";
					
					Intent i = new Intent(Registration.this, CountryStateParse.class);
				    // Request code 1113 routes the reply to the country case in onActivityResult.
				    startActivityForResult(i, 1113);
				
			}
		});
		
		state.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sName ="";
				System.out.println("State On Click-"+cName);
				
				    Intent i = new Intent(Registration.this, StateList.class);
				   
				    // The full "name<#@#>id" string is sent, or an empty string if no country was
				    // picked after the last country tap.
				    i.putExtra("country", cName);
				    
				    // Request code 1112 routes the reply to the state case in onActivityResult.
				    startActivityForResult(i, 1112);
				    
				    flag++;
					
				
			}
		});
		
		referred.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				refflag++;
				// Read at tap time because the referral screen needs the email; an empty field
				// shows an alert instead.
				emailVal = email.getText().toString();
				
				if(emailVal.length() != 0 ){
					//KeyBoard Hide--//
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						
					  Intent i = new Intent(Registration.this, ReferFriend.class);
					  i.putExtra("email", emailVal);
				      // Request code 1114 routes the returned referral code to the referred field.
				      startActivityForResult(i, 1114);
				}else{
					//Alert
					alert.showAlertDialog(Registration.this, "", "First Fill Email Address", false);
				}
				    
			}
		});

		
		register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				fnameVal = fname.getText().toString();
				lnameVal = lname.getText().toString();
				emailVal = email.getText().toString();
				genderVal = gender.getText().toString();
				phoneVal = phone.getText().toString();
				addressVal = address.getText().toString();
				referredVal = referred.getText().toString();
				passwordVal = password.getText().toString();
				confirmpasswordVal = confirmpassword.getText().toString();
				agegroupVal = agegroup.getText().toString();
				countryVal = country.getText().toString();
				stateVal = state.getText().toString();
				
				// Only email and password are checked for being empty; when both are empty, the
				// email message wins.
				if( (emailVal.length() == 0 ) || (passwordVal.length() == 0 ) ){
					if(emailVal.length() == 0 ){
						alertMess = "Please enter email";
					}else if(passwordVal.length() == 0 ){
						alertMess = "Please enter password";
					}else if(confirmpasswordVal.length() == 0 ){
						alertMess = "Please enter conform password";
					}
					alert.showAlertDialog(Registration.this, "", alertMess, false);
				}else{
					//Check Password And Conformed Password
					
					if(! passwordVal.equals(confirmpasswordVal) ){
						alert.showAlertDialog(Registration.this, "Registeration Error", "Re-enter conform password", false);
					}else{
					
					
							// Values are appended, not set, so the list must be empty here for
							// indexes 0 to 10 to match this attempt; showAlert and the success
							// path clear it.
							registerData.add(passwordVal);
							registerData.add(fnameVal);
							registerData.add(lnameVal);
							registerData.add(emailVal);
							registerData.add(genderVal);
							registerData.add(agegroupVal);
							registerData.add(phoneVal);
							registerData.add(addressVal);
							registerData.add(cId);
							registerData.add(sId);
							// An empty referral is sent as "0".
							registerData.add(referredVal.length() != 0 ? referredVal : "0");
							
							
							//Store Data in Locally
							saveData.add(passwordVal);
							saveData.add(fnameVal);
							saveData.add(lnameVal);
							saveData.add(emailVal);
							saveData.add(genderVal);
							saveData.add(agegroupVal);
							saveData.add(phoneVal);
							saveData.add(addressVal);
							saveData.add(countryVal);
							saveData.add(stateVal);
							saveData.add("0");
							
							// The token is read on the UI thread and stored in regId, which
							// AsyncData sends as devToken.
							regId=FirebaseInstanceId.getInstance().getToken();
							
							System.out.println("Denim GSM Registered On Registertraion Id--"+regId);
							// This action string picks the branch in doInBackground that calls
							// ServerUtilities.register before posting.
							new AsyncData(Registration.this).execute("RegisteredOnGCMServer");
							
				        }											
				}
							
			
			}
		});

	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("Registration OnResume Called");
		
	}

	@Override
	protected void onRestart() {
		
		super.onRestart();
	}

	/**
	 * Builds a form from fixed values, the indexed registerData entries, the location and the
	 * token, then posts it URL-encoded. BasicResponseHandler returns the body as a string and
	 * throws for error statuses; every caught failure leaves response as "", which onPostExecute
	 * treats as a registration error.
	 */
	public String postRegisterData(ArrayList<String> dataToSave, String deviceToken) {
		
		String response = "";
		
		    //http post
		    try{
		        HttpClient httpclient = new DefaultHttpClient();
				
		        HttpPost httppost = new HttpPost(url);
		       
		        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		        // Fixed values sent on every request: the action name and an oId of "2".
		        nameValuePairs.add(new BasicNameValuePair("action", "register"));
		        nameValuePairs.add(new BasicNameValuePair("oId", "2"));
		        nameValuePairs.add(new BasicNameValuePair("password",registerData.get(0)));
		        nameValuePairs.add(new BasicNameValuePair("firstName",registerData.get(1)));
		    	nameValuePairs.add(new BasicNameValuePair("lastName", registerData.get(2)));
		    	nameValuePairs.add(new BasicNameValuePair("emailAddress", registerData.get(3)));
		    	nameValuePairs.add(new BasicNameValuePair("gender", registerData.get(4)));
		    	nameValuePairs.add(new BasicNameValuePair("phone", registerData.get(6)));
		    	nameValuePairs.add(new BasicNameValuePair("address", registerData.get(7)));
		    	nameValuePairs.add(new BasicNameValuePair("country",registerData.get(8)));
		    	nameValuePairs.add(new BasicNameValuePair("province",registerData.get(9)));
		    	nameValuePairs.add(new BasicNameValuePair("referredBy",registerData.get(10)));
		    	// Birth date comes from index 5, the agegroup text, for example "1990-3-5 ".
		    	nameValuePairs.add(new BasicNameValuePair("DOB",registerData.get(5)));
		    	nameValuePairs.add(new BasicNameValuePair("platform", "android"));
		    	nameValuePairs.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
		    	nameValuePairs.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
		    	nameValuePairs.add(new BasicNameValuePair("devToken", deviceToken));
		        
		       try {
		        // If encoding fails, the exception is only printed and the request is still
		        // executed without this body.
		        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		        
		       } catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		        
		        try {
		        	response = httpclient.execute(httppost, new BasicResponseHandler());
		        	System.out.println("Registration Response--"+response);
		        } catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

		        
		    }catch(Exception e){
		        // Catches anything not caught above, such as a runtime error while building the
		        // request; response stays "".
		        Log.e("log_tag", "Error in http connection "+e.toString());
		    }
		   
		return response;
	}

	@Override
	public void onPositiveClick(String selected) {
		
		// Called by AlertDialogRadio when its positive button is pressed, with the chosen label.
		System.out.println("On Positive Click-"+position);
		System.out.println("On Positive Click Age Flag-"+ageFlag);
		System.out.println("On Positive Click Gender Flag-"+genderFlag);
		
		  // Each gender tap sets genderFlag to 2. A selection is applied only when the flag is
		  // exactly 2, and the flag is then reset to 1 for the next tap.
		  if(ageFlag == 2){
			      agegroup.setText(selected);
			      ageFlag = 1;
		     }
		  
		  if(genderFlag == 2){
		      gender.setText(selected);
		      genderFlag = 1;
		  }
		
	}
	
	public void showAlert(String alertMess){
		
		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mContext);
		mAlertDialog.setMessage(alertMess); 
		
		mAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			   dialog.cancel();
			   // Emptying the list after an error lets the next register tap start again from
			   // index 0. Without it, a second attempt would append 11 more entries, and get(0) to
			   // get(10) would still return the first attempt's values.
			   registerData.clear();
		   }
		});
		
		mAlertDialog.create().show();
		
	}
	
	/*
	 * DateTime Picker Dialog on Click
	 */
	// Show the Date Picker Dialog
	@Override
    protected Dialog onCreateDialog(int id) {
        // Only DATE_PICKER_ID builds a dialog; any other id returns null.
        switch (id) {
        case DATE_PICKER_ID:
            // open datepicker dialog. 
            // set date picker for current date 
            // add pickerListener listner to date picker
            DatePickerDialog dialog = new DatePickerDialog(this, pickerListener, year, month,day);
            // this check restricts user from selecting future date
            // as date of birth cannot be in future date.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialog;
        }
        return null;
    }
	
	// Date pickerListener Listener
    
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        // the callback received when the user "sets" the Date in the
        // DatePickerDialog
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Stored so the fields hold the last chosen date.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
           
                // set selected date into textview
                agegroup.setText(new StringBuilder().append(year)
                        .append("-").append(month + 1).append("-")
                        .append(day).append(" "));
           
        }
    };
    
    /**
     * Shows a spinner, runs registration off the UI thread, then acts on the reply held in
     * registerResponse.
     */
    class AsyncData extends AsyncTask<String, String, String> {
	    
    		public ProgressDialog mProgressDialog;
	    	
	    	public AsyncData(Activity context) {
		        this.context = context;
		        // Bound to the activity so the spinner shows over the registration screen.
		        mProgressDialog = new ProgressDialog(Registration.this);
		    }

	    	private Activity context = null; 
		    

			String  registerResponse;
			
			String alertMess = "";
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setMessage(getResources().getString(R.string.loading));
				mProgressDialog.show();
			}
			
			@Override
			protected String doInBackground(String... params) {
				
				// Only "RegisteredOnGCMServer" is passed in this class; any other value leaves
				// registerResponse null.
				if(params[0].equalsIgnoreCase("AlreadyRegisteredOnGCMServer")){
					
				    registerResponse = postRegisterData(registerData, regId);
					
				}else if(params[0].equalsIgnoreCase("RegisteredOnGCMServer")){
					
					ServerUtilities.register(Registration.this, regId);
					registerResponse = postRegisterData(registerData, regId);
				}
				
				// The reply is handed over through the registerResponse field, so the returned
				// value and onPostExecute's result are always null.
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {

				// The reply is handled only while the spinner is still showing; otherwise nothing
				// further happens.
				if(mProgressDialog.isShowing()){
			    	
			    	mProgressDialog.dismiss();
			    	
			    	// Handle registration response
					
					if(registerResponse.equalsIgnoreCase("1")){
						
						 alertMess = "Verification email has been sent at  "+emailVal;
						 showAlert(alertMess);
						
					}else if(registerResponse.equalsIgnoreCase("0") || registerResponse.length() == 0){
						
						alertMess = "Error in registration";
						showAlert(alertMess);
					
					}else if(registerResponse.equalsIgnoreCase("not available")){
						
						alertMess = "This user is already a member of this App";
						showAlert(alertMess);
					
					}else{
						
							// Every other reply reaches this branch; the empty string
							// postRegisterData returns on failure is an error above.
							fname.setText("");
							lname.setText("");
							email.setText("");
							gender.setText("");
							address.setText("");
							referred.setText("");
							password.setText("");
							confirmpassword.setText("");
							agegroup.setText("");
							country.setText("");
							state.setText("");
							phone.setText("");
							
							// Any other response is the new user id
							userId = registerResponse;
							
							System.out.println("Registered User Id--"+userId);
						    
						   // The stored profile uses registerData, which holds country and state
						   // ids, together with the outlet id and the new user id.
						   commonObj.saveUserProfileInfo(Registration.this, registerData, CommonUtilities.outletId,
								 userId);
						   
						   // Both lists are cleared before leaving so that nothing carries over.
						   registerData.clear();
						   saveData.clear();
						   
						   // Tablets go to MyDenimDoller and other devices to Login.
						   if( isTab ){
							   
							   Intent i = new Intent(Registration.this, MyDenimDoller.class);
							   i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								startActivity(i);
								// Closes registration so the form is not left on the back stack.
								finish();	
							   
						   }else {
						   
							   Intent i = new Intent(Registration.this, Login.class);
							   i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								startActivity(i);
								finish();
						   }
										
					}
					
					
			    }
			}
		}
		
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
			
			String[]  strArray;
			// Cancelled or failed results are ignored, so the earlier field values and ids stay in
			// place.
			if(resultCode == RESULT_OK){
				
				// Country and state results come as "name<#@#>id"
				switch(requestCode) {
		        case 1112:
		        	
		        	state.setTextColor(Color.BLACK);
		            sName = intent.getStringExtra("province");
		            
					// For example "Ontario<#@#>7" splits into "Ontario" and "7"; a reply without
					// the separator gives one element, and reading index 1 throws
					// ArrayIndexOutOfBoundsException.
					strArray = sName.split("<#@#>");
					
					state.setText(strArray[0]);
					
					// Resets the counter that each state tap increments.
					flag = 1;
					
					sId = strArray[1];
		            
		            break;
		            
		        case 1113:
		        	
		        	country.setTextColor(Color.BLACK);
		            // The full string, id included, is kept in cName for the next StateList
		            // request.
		            cName = intent.getStringExtra("country");
		            
		            strArray = cName.split("<#@#>");
		            
		            country.setText(strArray[0]);
		            
		            cId = strArray[1];
		            
		            break;
		            
		        case 1114:
		        	
		        	// The referral code is shown in the field and later sent as referredBy.
		        	String refCode = intent.getStringExtra("referal_code_user_id");
		        		
		        	referred.setText(refCode);
		            
		            break;
		            
		        }
			}
			
		}

	
}
