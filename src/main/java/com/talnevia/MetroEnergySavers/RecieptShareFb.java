/*
 * Shows the text passed in by the launching intent and lets the user post it to their Facebook
 * feed with a link to the outlet's Facebook page. onCreate reads outlet data and the page URL from
 * the local database, prepares or restores the active Facebook Session, and may start a background
 * autopilot job for the given id. A share tap runs updateView, which logs in through onClickLogin
 * when the session is not open and otherwise calls publishStory. publishStory asks for publish
 * permission if needed and then posts asynchronously. The lifecycle overrides attach the status
 * callback and pass login results and saved state to the active Session.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

public class RecieptShareFb extends Activity {	
	
	private static final String TAG = RecieptShareFb.class.getSimpleName();
	
	/**
	 * The only permission requested when opening for publish and checked before every post.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");	
	private TextView shareText,label;
	private Button share,closeBtn,appIcon,rs_fb_close_btn;	
	private boolean pendingPublishReauthorization = false;
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Rows from dnm_social in query column order [socialId, titleSocial, urlSocial], so index 2 of
	 * a row is the page URL.
	 */
	private ArrayList<ArrayList<String>> social_data = new ArrayList<ArrayList<String>>();
	private ArrayList<String> outletInfo = new ArrayList<String>();
	private RelativeLayout sub_header;
	CommonUtilities cUtil;
	public Context context;
	private String msg = "";
	/**
	 * Stays null when the intent has no extras; otherwise it may hold the text "null" (see
	 * onCreate).
	 */
	private String nid ;
	private DBAdapter dbAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reciept_share_fb);	
		context = this;
		cUtil = new CommonUtilities();
		
		if(getIntent().getExtras()!=null){
			msg = getIntent().getStringExtra("message");
			// String.valueOf turns a missing "id" extra into the four-letter text "null", not a
			// null reference, which is why the check before starting AsyncJob also compares
			// against "null".
			nid = String.valueOf(getIntent().getExtras().get("id"));
		}
		
		Log.d("message String", "message String  "	+ getIntent().getStringExtra("message"));
		
		try {

			outletInfo = cUtil.getTemplateInfo(context);
			dbAdapter = DBAdapter.getDBAdapterInstance(context);
			dbAdapter.createDataBase();
			dbAdapter.openDataBase();
			// The title match ignores case, so rows titled "Facebook" or "FACEBOOK" are also
			// returned.
			social_data = dbAdapter
					.selectRecordsFromDBList(
							"select socialId,titleSocial,urlSocial from "
									+ "dnm_social"
									+ " where titleSocial='facebook' COLLATE NOCASE",
							null);

			Log.d("faceBook page Url", "faceBook page Url" + social_data);

			// Any exception in this block is only printed; social_data then stays empty and the
			// post goes out without a link.
			dbAdapter.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		
		sub_header = (RelativeLayout) findViewById(R.id.subheader);
		RelativeLayout.LayoutParams lbtTemplateLayoutParams = new RelativeLayout.LayoutParams(50,50);
		label = (TextView) findViewById(R.id.label);
		label.setTextSize(20);
		label.setText("Reward Share");
		label.setTextColor(Color.BLACK);
		
		closeBtn = (Button) findViewById(R.id.right_btn);
		rs_fb_close_btn = (Button) findViewById(R.id.rs_fb_close_btn);
		closeBtn.setText("Cancel");
		closeBtn.setTextSize(20);
		closeBtn.setBackgroundColor(Color.WHITE);
		closeBtn.setTextColor(Color.BLUE);
		closeBtn.setVisibility(View.VISIBLE);
		
		appIcon = (Button) findViewById(R.id.navigation_btn);
		appIcon.setBackgroundResource(R.drawable.ic_launcher);
		appIcon.setLayoutParams(lbtTemplateLayoutParams);
		appIcon.setVisibility(View.VISIBLE);
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RecieptShareFb.this.finish();
			}
		});
		
		share = (Button) findViewById(R.id.button);
		
		if(cUtil.getFbShareStatus(context)){
			share.setVisibility(View.GONE);
		}
		shareText = (TextView) findViewById(R.id.shareText);
		shareText.setText("");
		shareText.setText(msg);	
		
		// The Session is shared through Session.getActiveSession(), and onStart, onStop,
		// onActivityResult and onSaveInstanceState all rely on one being set here.
		Session session = Session.getActiveSession();

		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, statusCallback,
						savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			// CREATED_TOKEN_LOADED means a cached token was found, so the session is reopened with
			// publish permission without waiting for a share tap.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForPublish(new Session.OpenRequest(this)
						.setCallback(statusCallback).setPermissions(PERMISSIONS));
			}
		}		
		
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateView("");
				
			}
		});
		
		// Skips the job when nid is null, empty or the text "null" produced by String.valueOf.
		if(nid !=null && !nid.isEmpty() && !nid.equalsIgnoreCase("null")){
			new AsyncJob().execute("");
		}
		
		rs_fb_close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RecieptShareFb.this.finish();
				
			}
		});
		
		
		// This final check sets the buttons: when the share status is true the share button shows
		// and the close button is hidden and disabled, otherwise the reverse.
		if(cUtil.getFbShareStatus(context)){
			share.setVisibility(View.VISIBLE);
			rs_fb_close_btn.setEnabled(false);
			rs_fb_close_btn.setVisibility(View.GONE);
		}else{
			share.setVisibility(View.GONE);
			rs_fb_close_btn.setVisibility(View.VISIBLE);
			rs_fb_close_btn.setEnabled(true);
		}
		
	}

	@SuppressWarnings("deprecation")
	private void updateView(String msgToShare) { //Text to share
		
		Session session = Session.getActiveSession();
		if (session.isOpened()) {
			System.out.println("Session is Active"+session.getPermissions());
			
			publishStory(msgToShare); //Text to share
			
		} else {
			System.out.println("Session is closed");
			onClickLogin();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Receives session state changes only between onStart and onStop.
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes the login or permission result back to the Session so it can finish opening;
		// without it the session would not leave its opening state.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Lets onCreate rebuild the same session through Session.restoreSession after the activity
		// is recreated.
		Session.saveSession(session, outState);
	}	

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			// Once a session is open, a "me" request is made only so its completion can log the
			// granted permissions.
			if (session.isOpened()) {
				Request.executeMeRequestAsync(session,
						new Request.GraphUserCallback() {
							@Override
							public void onCompleted(GraphUser user,
									Response response) {								
								System.out.println("On Complete");								
								Log.d("fb permission","fb permission"+ Session.getActiveSession().getPermissions());
							}
						});
			}
		}
	}

	private void onClickLogin() {
		Session session = Session.getActiveSession();			
		// A session that is neither opened nor closed can still be opened in place; a closed one
		// cannot, so a new active session is opened instead.
		if (!session.isOpened() && !session.isClosed()) {
			session.openForPublish(new Session.OpenRequest(this)
					.setCallback(statusCallback).setPermissions(PERMISSIONS));
		} else {
			
			Session.openActiveSession(this, true, statusCallback);
		}
	}

	private void publishStory(String message) {
		Session session = Session.getActiveSession();

		if (session != null) {

			// Check for publish permissions
			List<String> permissions = session.getPermissions();
			// Example: granted ["public_profile"] lacks "publish_actions", so new publish
			// permissions are requested and nothing is posted; the user has to tap share again
			// after granting them.
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				pendingPublishReauthorization = true;
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
						this, PERMISSIONS);
				session.requestNewPublishPermissions(newPermissionsRequest);
				Log.d("", session.getPermissions() + "");
				return;
			}

			final Bundle postParams = new Bundle();
			// outletInfo must hold at least four entries, with index 3 used as the post's name.
			postParams.putString("name", outletInfo.get(3));
			postParams.putString("message", msg);			
			
			if (!social_data.isEmpty()) {
				postParams.putString("link",
						social_data.get(0).get(2));
			}
			
			Request.Callback callback= new Request.Callback() {
			    public void onCompleted(Response response) {
			        try {
			            // Read the id of the created post
			            response.getGraphObject().getInnerJSONObject()
			                    .getString("id");
			        } catch (JSONException e) {
			            Log.i(TAG,
			                " :@onCompleted :  JSON Erro"
			                + e.getLocalizedMessage());
			        }catch (Exception e) {
						Log.e(TAG,
								" :@onCompleted :  "
										+ e.getLocalizedMessage());
					}
			       
			        FacebookRequestError error = response.getError();
			       
			       if (error != null) {
							

							Toast.makeText(
									RecieptShareFb.this.context.getApplicationContext(),
									error.getErrorMessage(),
									Toast.LENGTH_SHORT).show();

						} else {
							
							Toast.makeText(RecieptShareFb.this.context.getApplicationContext(),
									"Posted Successfully",
									Toast.LENGTH_LONG).show();
						}
			    }
			};

			// POSTs to the user's own feed; RequestAsyncTask runs it off the main thread and the
			// callback then runs on the main thread.
			Request  request = new Request(session, "me/feed", postParams, 
				       HttpMethod.POST, callback);

			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}
	}

	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		// Returns true for an empty subset; otherwise it stops at the first element the superset
		// lacks.
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}
	
	public class AsyncJob extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			 
			 // Runs on a background thread; nothing is done with the result.
			 CommonUtilities.autopilot(nid);

			return null;
		}

	}
	
	@Override
	public void onBackPressed() {
		// Closes this screen directly, the same as both close buttons.
		RecieptShareFb.this.finish();
	}
}
