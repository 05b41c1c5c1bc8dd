/*
 * Runs the member search screen that feeds TransferDollar. Pressing Enter in the search box starts
 * AsyncTransferDollerData with the typed keyword. Its background step clears two result lists and
 * calls postTransferUserList, which posts the search, parses the XML reply with
 * TransferUserHandler and fills userListArray with maps plus memIdArray with ids, using the same
 * indices in both. onPostExecute binds the maps to a TransferUserListAdapter; tapping a row stores
 * the name and id in the static fields and goes back. TransferDollar then reads those static
 * fields.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class TransferUserList extends Activity implements View.OnClickListener{

	Context mContext = this;
	AlertDialogManager alert = new AlertDialogManager();
	CommonUtilities commonObj=new CommonUtilities();
	ArrayList<String> parsingArray=new ArrayList<String>();
	ArrayList<TransferUserGetterSetter> userList = null;
	
	/**
	 * Each map holds one member under KEY_ID, KEY_NAME and KEY_EMAIL, and this is the list the
	 * adapter displays.
	 */
	ArrayList<HashMap<String, String>> userListArray = new ArrayList<HashMap<String, String>>();
	 private HashMap<String, String> map;
	
    EditText search;
    String searchVal, fbUSERID, pointType;
    ListView list;
    static final String KEY_ID = "KEY_ID";
    static final String KEY_NAME = "KEY_NAME"; 
    static final String KEY_EMAIL = "KEY_EMAIL";
    TransferUserListAdapter adapter;
    /**
     * Shared with TransferDollar, which reads it in onRestart; it is set on row tap and cleared in
     * this activity's onStop.
     */
    static String transUserName;
    TransferUserHandler userXMLHandler;
    boolean isTab;
    /**
     * Shared with TransferDollar, which sends it as transTo; a new search does not clear it.
     */
    static String memId;
    /**
     * Runs parallel to userListArray: index i holds the id of the member in map i, and row taps
     * index it by position.
     */
    ArrayList<String> memIdArray = new ArrayList<String>();
    TextView label;
    public MyApplication getApp() {
		return (MyApplication)getApplication();
	}
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transuser_layout);
		
		// Any exception during setup is swallowed, leaving the screen only partly wired.
		try
		{
			isTab=getApp().isTablet(mContext);
			System.out.println("Devive Info ---"+isTab);
			
			fbUSERID=commonObj.getFBUserId(this);
			parsingArray=commonObj.getParsingArray(this);
			
			search = (EditText)findViewById(R.id.search);
			Button navigation_btn = (Button)findViewById(R.id.navigation_btn);
			list=(ListView)findViewById(R.id.transferUserlist);
			label = (TextView)findViewById(R.id.label);
			label.setText("Search");
			// pointType is used only in the tablet navigation button's label.
			if(parsingArray.get(2).equals("1")){
				pointType = "Points";
			}
			else{
				pointType = "Dollars";
			}
			
			if(isTab){
				navigation_btn.setVisibility(View.VISIBLE);
				navigation_btn.setText("Transfer "+pointType);
				navigation_btn.setOnClickListener(this);
			}
			search.setCompoundDrawablesWithIntrinsicBounds(
	                getResources().getDrawable(R.drawable.magnifier), null, null, null
	        );
			search.setOnKeyListener(new View.OnKeyListener() {  
			        public boolean onKey(View v, int keyCode, KeyEvent event) {
					        // Only the key-down half of Enter triggers, so its key-up event cannot
					        // start a second search; returning true consumes the key.
					        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) { 
					        	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					            System.out.println("Enter Pressed");
					            searchVal = search.getText().toString();
					            // The box is cleared, but the keyword is kept in searchVal, which
					            // the background task reads; the execute argument itself goes
					            // unused.
					            search.setText("");
					            new AsyncTransferDollerData(TransferUserList.this).execute(searchVal);
					            return true;
					        }
					        return false; 
					    }  
					});  
			
			View touchView = findViewById(R.id.img_back_button);
			
			touchView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TransferUserList.this.finish();
				}
			});
			
		}
		catch(Exception e){}		
	}
	
	/**
	 * Posts a search for searchVal and appends the matches to userListArray and memIdArray, which
	 * doInBackground has just replaced with empty lists. The credentials depend on fbUSERID in the
	 * same way as in TransferDollar.postTransferDoller.
	 */
	protected void postTransferUserList(ArrayList<String> mParsingArray,String searchVal){
        System.out.println("Inside Redeem Post");

          try {
       	   
             HttpClient client = new DefaultHttpClient();
             HttpPost post = new HttpPost("https://api.example/xml.php?");
             
             List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
             
     	     if(!fbUSERID.equals("0")){
     	        nameValuePairs.add(new BasicNameValuePair("action", "search"));	 
    	        nameValuePairs.add(new BasicNameValuePair("oId", mParsingArray.get(0))); 
    	        nameValuePairs.add(new BasicNameValuePair("fbid", fbUSERID));
    	        nameValuePairs.add(new BasicNameValuePair("keyword",searchVal));
     	     }
     	     else
     	     {
 	        	nameValuePairs.add(new BasicNameValuePair("action", "search"));	 
 	        	nameValuePairs.add(new BasicNameValuePair("oId", mParsingArray.get(0)));
 	            nameValuePairs.add(new BasicNameValuePair("emailAddress", mParsingArray.get(1)));
 	            nameValuePairs.add(new BasicNameValuePair("password", mParsingArray.get(2)));
 	            nameValuePairs.add(new BasicNameValuePair("keyword",searchVal)); 
 	           
     	     }
             System.out.println("Post Redeem Password  Data--" + nameValuePairs.size());
             try {
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				System.out.println("Unsupporyed Exception"+e);
				e.printStackTrace();
			}
 			try {
 				// A status code of 300 or more makes BasicResponseHandler throw, which skips
 				// parsing and leaves both lists empty.
 				String transUserRes = client.execute(post,new BasicResponseHandler());
 				System.out.println("Post Trans Doller Response----" + transUserRes.toString());
 				SAXParserFactory saxPF = SAXParserFactory.newInstance();
 				SAXParser saxPs = saxPF.newSAXParser();
 		        XMLReader xReader = saxPs.getXMLReader();
 			
 				
 				userXMLHandler = new TransferUserHandler();
 		        xReader.setContentHandler(userXMLHandler);
 		        xReader.parse(new InputSource(new StringReader(transUserRes)));
	       	    // The list is taken only after parse returns, so malformed XML throws first and no
	       	    // partial results are copied.
	       	    userList = userXMLHandler.getItemsList();
 		        System.out.println("Transfer User Data Size-"+userList.size());	        
 		        
 				// The handler creates its list at construction, so the null test only guards; an
 				// empty reply simply adds nothing.
 				if(userList==null || userList.size()==0){

 				}else{
 					for(TransferUserGetterSetter u : userList){
 						try{
 							System.out.println("Name List--"+u.getname());
 							map = new HashMap<String, String>();
 				            map.put(KEY_ID, u.getmemId());
 				            map.put(KEY_NAME, u.getname());
 				            map.put(KEY_EMAIL, u.getemailId());
 				            // The map and the id are added one after the other for each member,
 				            // keeping both lists at the same length and order.
 				            userListArray.add(map);
 				            memIdArray.add(u.getmemId());
 						}catch(Exception e){
 							System.out.println("Exception In map Insertion-"+e);
 						}
 					}
			    } 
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
	

	@Override
	public void onClick(View v) {
		
		// Wired only on tablets, where onCreate shows and labels this button.
		if(v.getId()==R.id.navigation_btn){
			onBackPressed();
		}
		
	}
	
	class AsyncTransferDollerData extends AsyncTask<String, String, String> {
	    ProgressDialog mProgressDialog = new ProgressDialog(TransferUserList.this);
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
	    	// Fresh lists for each search, so results from an earlier search are dropped rather
	    	// than merged.
	    	userListArray = new ArrayList<HashMap<String, String>>();
	    	memIdArray = new ArrayList<String>();
	    	
	        postTransferUserList(parsingArray,searchVal);
	        
	        return null;
	    }
	      
	    @Override
	    protected void onPostExecute(String result) {
	        // As in TransferDollar, if the spinner was already dismissed, the results are not
	        // bound to the list.
	        if (mProgressDialog.isShowing()) {
	            mProgressDialog.dismiss();
	            
	            search.setHint("Search By Name");
				adapter=new TransferUserListAdapter(TransferUserList.this, userListArray);
				list.setAdapter(adapter);
				
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			        @Override
			        public void onItemClick(AdapterView<?> parent, final View view,
			                int position, long id) {
			        	
			        	// The name comes from the tapped row's text view, while the id comes from
			        	// memIdArray at the same position.
			        	TextView name = (TextView) view.findViewById(R.id.name);
			        	
			        	transUserName = name.getText().toString();
			        	memId = memIdArray.get(position);
			        	// Returns to TransferDollar, whose onRestart reads transUserName before
			        	// this activity's onStop clears it.
			        	onBackPressed();
			        }
				});
	            
	        }
	    }
	};
	 
	@Override
	public void onStop() {
		super.onStop();
		transUserName = "";

	}
	
	
}
