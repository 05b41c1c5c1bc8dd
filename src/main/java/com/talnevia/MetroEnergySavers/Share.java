/*
 * Shares one image, chosen by the "to" extra, and reports each share that went out to the app
 * server through AsyncPostShare. For Facebook, postToFacebook makes sure there is an open session
 * with publish_actions. It posts at once when the session already has it, otherwise statusCallback
 * posts once login or the permission request ends, and onActivityResult hands those results to the
 * Session. The Twitter path opens a web tweet page and reports straight away.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shares a gallery image: "to" = "facebook" posts it to the user's feed through the Facebook SDK,
 * "twitter" opens a tweet with it. A share that went out is recorded with action=share.
 */
public class Share extends Activity {

	/**
	 * The one permission needed; both statusCallback and postToFacebook check that the session
	 * holds all of it.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private String to, imgURL, caption;
	private CommonUtilities commonObj = new CommonUtilities();

	/**
	 * Serves both a fresh login and a permission request; it removes itself before publishing so
	 * later state changes do not post a second time.
	 */
	private final Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (session.isOpened() && session.getPermissions().containsAll(PERMISSIONS)) {
				session.removeCallback(this);
				publish(session);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		to = getIntent().getStringExtra("to");
		imgURL = getIntent().getStringExtra("imgURL");
		caption = getIntent().getStringExtra("caption");
		((TextView) findViewById(R.id.label)).setText("facebook".equals(to) ? "Facebook" : "Twitter");
		((TextView) findViewById(R.id.share_caption)).setText(caption != null ? caption : getIntent().getStringExtra("imageName"));
		Constants.setImage(this, imgURL, (ImageView) findViewById(R.id.share_image));
		findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.share_post).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any "to" other than "facebook", null included, takes the Twitter path.
				if ("facebook".equals(to)) {
					postToFacebook();
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text="
							+ Uri.encode(getIntent().getStringExtra("imageName")) + "&url=" + Uri.encode(imgURL))));
					// Reported as TWITTER as soon as the page is started, then the screen closes;
					// Facebook is reported only after a post with no error.
					new AsyncPostShare().execute("TWITTER");
					finish();
				}
			}
		});
	}

	private void postToFacebook() {
		Session session = Session.getActiveSession();
		// A missing or closed session is replaced and made active, so onActivityResult forwards
		// login results to this one.
		if (session == null || session.isClosed()) {
			session = new Session(this);
			Session.setActiveSession(session);
		}
		// Three cases: not open, open without publish_actions, and open with it; only the last
		// posts here, the others post from statusCallback.
		if (!session.isOpened()) {
			session.openForPublish(new Session.OpenRequest(this).setCallback(statusCallback).setPermissions(PERMISSIONS));
		} else if (!session.getPermissions().containsAll(PERMISSIONS)) {
			session.addCallback(statusCallback);
			session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSIONS));
		} else {
			publish(session);
		}
	}

	private void publish(Session session) {
		Bundle postParams = new Bundle();
		// The image URL serves as both the link and the picture of the post.
		postParams.putString("name", getIntent().getStringExtra("outletName"));
		postParams.putString("message", caption);
		postParams.putString("link", imgURL);
		postParams.putString("picture", imgURL);
		new Request(session, "me/feed", postParams, HttpMethod.POST, new Request.Callback() {
			public void onCompleted(Response response) {
				// On error only a toast shows and the screen stays open, so post can be tapped
				// again.
				if (response.getError() != null) {
					Toast.makeText(Share.this, response.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Share.this, "Posted Successfully", Toast.LENGTH_LONG).show();
					new AsyncPostShare().execute("FACEBOOK");
					finish();
				}
			}
		}).executeAsync();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Session needs the login or permission activity's result to change state; without
		// this, statusCallback never sees it open.
		super.onActivityResult(requestCode, resultCode, data);
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	class AsyncPostShare extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpPost httpPost = new HttpPost("https://appserver.example/xml.php?");
				List<NameValuePair> nameValuePairs = commonObj.getMemberForm(Share.this, "share");
				nameValuePairs.add(new BasicNameValuePair("medium", params[0]));
				nameValuePairs.add(new BasicNameValuePair("section", "GALLERY"));
				nameValuePairs.add(new BasicNameValuePair("id", getIntent().getStringExtra("id")));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				return new DefaultHttpClient().execute(httpPost, new BasicResponseHandler());
			} catch (Exception e) {
				System.out.println("Exception in Share post--" + e);
				return null;
			}
		}
	}
}
