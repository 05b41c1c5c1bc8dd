/*
 * Runs the screen for sending points or dollars to another member, chosen through
 * TransferUserList. Tapping the name field opens that picker, which hands back its choice through
 * its static transUserName and memId fields; onRestart copies the name into the field, and memId
 * is sent as the recipient. Submit checks both fields and starts AsyncTransferDollerData. Its
 * background step calls postTransferDoller, which leaves the raw server reply in transDollerRes.
 * onPostExecute reads that field on the UI thread to pick the alert. Colours and backgrounds come
 * from row 0 of the template data loaded in onCreate.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class TransferDollar extends Activity implements View.OnClickListener{

	
	AlertDialogManager alert = new AlertDialogManager();
	CommonUtilities commonObj=new CommonUtilities();
	Button trans_doller_submit;
	ArrayList<String> parsingArray=new ArrayList<String>();
	/**
	 * Reply body of the last transfer request; null means no usable reply, either because the
	 * request failed or because no request has finished yet.
	 */
	String transDollerRes;
	String fbUSERID;
	/**
	 * Used as the Context for the tablet check and for the success dialog builder.
	 */
	Context mContext=this;
	RelativeLayout subheader;
	TextView label;
	public ArrayList<ArrayList<String>> templateData;
	boolean isTab;
	EditText name, doller;
	/**
	 * nameVal and dollerVal are copied from the fields on submit and read later by the background
	 * task. pointType is "Points" or "Dollars".
	 */
	String nameVal, dollerVal, pointType;
	RelativeLayout dashboard_top_container;
	/**
	 * Copied from Login.tempId once, when the activity object is built, so later changes to
	 * Login.tempId don't reach this screen.
	 */
	public String tempId = Login.tempId;
	
	public MyApplication getApp() {
		return (MyApplication)getApplication();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer);
		
		// Row 0 of this data drives the styling below. Indices 0 and 1 are gradient colours, 2 is
		// the text colour, 3 is a solid background colour, and 9 decides between a drawable and a
		// solid background.
		templateData=commonObj.getTemplateColorArray(this);
		
		isTab=getApp().isTablet(mContext);
		System.out.println("Devive Info ---"+isTab);
		label = (TextView)findViewById(R.id.label);
		
		label.setText(R.string.header_trans_doller);	
	 
		name = (EditText) findViewById(R.id.name);
		doller = (EditText) findViewById(R.id.doller);
			
			// An id of "0" makes postTransferDoller send email and password instead of fbid.
			fbUSERID=commonObj.getFBUserId(this);
			parsingArray=commonObj.getParsingArray(this);
			
			trans_doller_submit =(Button)findViewById(R.id.trans_doller_submit);
			trans_doller_submit.setOnClickListener(this);
			name.setOnClickListener(this);
			
			Button navigation_btn=(Button)findViewById(R.id.navigation_btn);
			
			// The navigation button is only made visible and wired on tablets, so onClick's
			// navigation branch only fires there.
			if(isTab){
				navigation_btn.setVisibility(View.VISIBLE);
				navigation_btn.setText("Redeem");
				navigation_btn.setOnClickListener(this);
				
			}
			
			// Element 2 equal to "1" turns on points mode and sets the amount hint. Any other
			// value keeps the layout's own hint and labels the type "Dollars".
			if(parsingArray.get(2).equals("1")){
				pointType = "Points";
				doller.setHint(pointType);	
			}
			else{
				pointType = "Dollars";
			}
			
			
			
			subheader = (RelativeLayout)findViewById(R.id.subheader);
			// The gradient has three stops, with colour 1 repeated for the last two, so the colour
			// shift happens in the first half of the header.
			subheader.setBackgroundDrawable(new GridentHeaderBg(new int[] { Color.parseColor(templateData.get(0).get(0)),
					Color.parseColor(templateData.get(0).get(1)), Color.parseColor(templateData.get(0).get(1))}, 0).SetTransparency(10));
							
			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			Log.d("color", "color" + templateData.get(0).get(2));
			
			trans_doller_submit.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			// The submit button keeps its layout background when template colour 1 is white in any
			// letter case, for example "#ffffff".
			if(!templateData.get(0).get(1).equalsIgnoreCase("#FFFFFF"))
				trans_doller_submit.setBackgroundColor(Color.parseColor(templateData.get(0).get(1)));
			
			dashboard_top_container = (RelativeLayout) findViewById(R.id.dashboard_top_container);
			// With no entry 9, the tempId values "1" to "4" each pick a drawable and any other
			// tempId keeps the layout background. Otherwise both branches below apply the same
			// solid colour from entry 3.
			if(templateData.get(0).get(9)==null || templateData.get(0).get(9).equals("")) {
		          
		       	if(tempId.equals("1")){
		       		dashboard_top_container
				.setBackgroundResource(R.drawable.bgtempone);
		       	}else if(tempId.equals("2")){
		       		dashboard_top_container
					.setBackgroundResource(R.drawable.bg);
		       	}else if(tempId.equals("3")){
		       		dashboard_top_container
					.setBackgroundResource(R.drawable.bgtempfive);
		       	}else if(tempId.equals("4")){
		       		dashboard_top_container
					.setBackgroundResource(R.drawable.bgtempfour);
		       	}
		      	
		       }
		       else{
		    	   if(tempId.equals("5")||tempId.equals("6")){
		    			dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
		    		}else{
		    			dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
		    		}
		       }
			View touchView = findViewById(R.id.img_back_button);
			
			touchView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TransferDollar.this.finish();
				}
			});
	
	}

	
	@Override
	public void onClick(View v) {
		
		// When both fields are empty the name message wins, because the name length is tested
		// first; for example name "" and amount "" gives "Please enter Name".
		if(v.getId()==R.id.trans_doller_submit){
			  System.out.println("Redeem Points Clicked");
			  nameVal = name.getText().toString();
			  dollerVal = doller.getText().toString();
			  
			  if((nameVal.length()) == 0 || dollerVal.length()==0){
				  String failureMsg = nameVal.length()==0 ? "Please enter Name" : "Please enter Doller";
				  alert.showAlertDialog(TransferDollar.this, "", failureMsg, false);
			  }
			  else
			  {
			  // The task receives no values itself; it reads the nameVal and dollerVal fields set
			  // just above.
			  new AsyncTransferDollerData(this).execute("Post Transfer Doller");
			  }
		 }
		if(v.getId()==R.id.navigation_btn){
			onBackPressed();
		}
		// Opens the recipient picker. Its selection comes back through onRestart, not through an
		// activity result.
		if(v.getId()==R.id.name){
			startActivity(new Intent(this, TransferUserList.class));
		}
		
	}
	
	/**
	 * Builds a form POST and stores the reply in transDollerRes. A Facebook-linked user (fbUSERID
	 * not "0") sends fbid; other users send element 1 as emailAddress and element 2 as password.
	 * Both forms carry action, oId, amt, transTo and ldate, and transTo is whatever
	 * TransferUserList.memId holds when this runs.
	 */
	protected void postTransferDoller(ArrayList<String> mParsingArray,String transName,String transDoller){
        System.out.println("Inside Redeem Post");
        
        // The timestamp uses the device's local time zone, formatted as year-month-day and 24-hour
        // time with seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        // Cleared first, so a request that fails leaves null and onPostExecute shows "Something
        // went wrong" rather than an earlier reply.
        transDollerRes = null;
        
          try {
       	   
             HttpClient client = new DefaultHttpClient();
             HttpPost post = new HttpPost("https://api.example/xml.php?");
             
             // The capacity 2 is only an initial size; the list grows to six or seven pairs.
             List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
     	     if(!fbUSERID.equals("0")){
     	        nameValuePairs.add(new BasicNameValuePair("action", "transfer"));	 
     	        nameValuePairs.add(new BasicNameValuePair("oId", mParsingArray.get(0))); 
     	        nameValuePairs.add(new BasicNameValuePair("fbid", fbUSERID));
     	        nameValuePairs.add(new BasicNameValuePair("amt",transDoller));
     	        nameValuePairs.add(new BasicNameValuePair("transTo",TransferUserList.memId));
     	        nameValuePairs.add(new BasicNameValuePair("ldate", currentDateandTime));

     	     }
     	     else
     	     {
     	    	nameValuePairs.add(new BasicNameValuePair("action", "transfer"));	 
 	        	nameValuePairs.add(new BasicNameValuePair("oId", mParsingArray.get(0)));
 	            nameValuePairs.add(new BasicNameValuePair("emailAddress", mParsingArray.get(1)));
 	            nameValuePairs.add(new BasicNameValuePair("password", mParsingArray.get(2)));
 	            nameValuePairs.add(new BasicNameValuePair("amt", transDoller));
 	            nameValuePairs.add(new BasicNameValuePair("transTo",TransferUserList.memId));
 	            nameValuePairs.add(new BasicNameValuePair("ldate", currentDateandTime)); 
     	     }
             System.out.println("Post Redeem Password  Data--" + nameValuePairs.size());
             try {
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				System.out.println("Unsupporyed Exception"+e);
				e.printStackTrace();
			}
 			try {
 				// BasicResponseHandler returns the body as a string only for status codes below
 				// 300. Other codes throw HttpResponseException, a ClientProtocolException, so
 				// transDollerRes stays null.
 				transDollerRes = client.execute(post,new BasicResponseHandler());
 				System.out.println("Post Trans Doller Response----" + transDollerRes.toString());
 			}catch(ClientProtocolException e){
    			System.out.println("ClientProtocolException"+e);
    			e.printStackTrace();
    		}
 			catch (IOException e) {
 				System.out.println("IOException"+e);
 				e.printStackTrace();
 			}
          } catch (Exception e)
          {
              System.out.println("Exception in Posting Login data" + e);
          }
       }

	/**
	 * Wraps postTransferDoller behind a spinner. Its String result is always null; the outcome
	 * travels through the transDollerRes field instead.
	 */
	class AsyncTransferDollerData extends AsyncTask<String, String, String> {
	    ProgressDialog mProgressDialog = new ProgressDialog(TransferDollar.this);
	    private Activity context;
	 	public AsyncTransferDollerData(Activity context)
	    {
	        this.context = context;
	    }
	 	
	 	@Override
	    protected void onPreExecute()
	    {
	        super.onPreExecute();
	        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        mProgressDialog.setMessage(getResources().getString(R.string.wait));
	        mProgressDialog.show();
	    }
	  
	 	@Override
	    protected String doInBackground(String... params) {
	    	System.out.println("Inside Do Background");
	        // Runs on a worker thread and reads fields the UI thread set before execute was
	        // called.
	        postTransferDoller(parsingArray,nameVal,dollerVal);
	        return null;
	    }
	      
	    @Override
	    protected void onPostExecute(String result) {
	        // Results are shown only while the spinner is still up; if it was dismissed some other
	        // way, for example cancelled, no alert appears.
	        if (mProgressDialog.isShowing()) {
	            mProgressDialog.dismiss();
	           if(transDollerRes == null){
                   alert.showAlertDialog(TransferDollar.this, "", "Something went wrong", false);
	           }
	           else if(!transDollerRes.equalsIgnoreCase("insufficent points")){
		           nameVal="";
		           dollerVal="";   
		           showAlert("Dollars Transferred Successfully");
		           
	           }
	           else
	           {
	        	   nameVal="";
	               dollerVal="";   
                   alert.showAlertDialog(TransferDollar.this, "", "Dollars are not available", false);
	           
	           }
	           
	        }
	    }
	};
	
	/**
	 * On tablets the back key is swallowed and nothing happens; on phones it goes through
	 * onBackPressed. Either way the key is consumed by returning true.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        if(isTab){
        	System.out.println("Dnt Go Back from Dashboard");
        	
        }
        else{
        	onBackPressed();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
	
	
	/**
	 * Returning from TransferUserList, this runs before that activity's onStop clears
	 * transUserName, which is how the picked name reaches the field.
	 */
	@Override
	public void onRestart() {
		super.onRestart();

		name.setText(TransferUserList.transUserName);

	}
	
	/**
	 * Empties the name field whenever the screen stops, including when the picker opens; onRestart
	 * fills it again on return.
	 */
	public void onStop() {
		super.onStop();
		
		name.setText("");

	}

	
	
	
	/* Alert message after doller response success
	 * 
	 * */
	 public void showAlert(String message) {
	        // Pressing Ok closes the dialog and then leaves this screen through onBackPressed.
	        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	        builder.setMessage(message);
	        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	                  public void onClick(DialogInterface dialog, int id) {
	                  dialog.cancel();
	                	  onBackPressed();
	                  }
	              });
	        builder.create().show();
	}
	
	
	
	
}
