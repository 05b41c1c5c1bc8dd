/*
 * Shows one Data item passed in the intent under "DESCRIPTION_DATA", choosing the display from its
 * description and type. With no description only the header image is shown, full size; type
 * "Description" renders the HTML description, with the header image above it when there is one;
 * type "website" loads the description as a URL; any other type shows a 300-pixel header image
 * above the HTML. Title, back label and toolbar colors come from the template color array of
 * CommonUtilities. SSLTolerentWebViewClient, used in the last case, reports certificate errors in
 * a dialog and cancels the load.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.model.Data;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DescriptionActivity extends Activity {
	TextView text_title,tvBack;
	WebView webview;
	ImageView image_full;
	ImageView imageview;
	Data data;
	RelativeLayout relativeLayout,toolbar;
	public ArrayList<ArrayList<String>> templateData;
	
	LinearLayout relativeLayout_main;
	RelativeLayout relativeLayout_image;
	View desc_new;
	LinearLayout relativeLayout_main_new;
	WebView webview_des;
	ImageView imageview_des;
	WebSettings settings;
	private ArrayList<ArrayList<String>> temp_data;
	CommonUtilities commonObj=new CommonUtilities();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("test alex oncreate DescriptionActivity");
		setContentView(R.layout.activity_description);
		
		// Null when the extra is absent, in which case populateData is skipped and only the
		// toolbar styling runs.
		data = (Data) getIntent().getSerializableExtra("DESCRIPTION_DATA");
		
		text_title=(TextView)findViewById(R.id.text_title);	
		tvBack=(TextView)findViewById(R.id.tvBack);
		relativeLayout_main=(LinearLayout)findViewById(R.id.relativeLayout_main);
		relativeLayout=(RelativeLayout)findViewById(R.id.relativeLayout);
		toolbar=(RelativeLayout)findViewById(R.id.toolbar);
		imageview=(ImageView)findViewById(R.id.imageview);
		webview=(WebView)findViewById(R.id.webview);
		settings = webview.getSettings();
		// Script is enabled in every case, including loaded websites.
		webview.getSettings().setJavaScriptEnabled(true);
	try {  //For changing the text colors
		  // Row 0, column 1 of the template array is the text color; a bad or missing value is
		  // caught so the screen still opens with the layout's colors.
		  ArrayList<ArrayList<String>> temp_data=commonObj.getTemplateColorArray(this);
		  tvBack.setTextColor(Color.parseColor(temp_data.get(0).get(1)));
		  text_title.setTextColor(Color.parseColor(temp_data.get(0).get(1)));
	  }catch (Exception e) {
		  e.printStackTrace();
	}
		if(data!=null)
			populateData();
		
		try{
			findViewById(R.id.img_back_button).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
			Log.e("DescriptionActivity", e.toString());
		}
		// Unlike the text colors above, this lookup is not guarded, so the template array must
		// have a row 0 with two colors that Color.parseColor accepts.
		templateData=commonObj.getTemplateColorArray(this);
		 // The three colors passed are column 0 followed by column 1 twice.
		 GridentHeaderBg header=new GridentHeaderBg(new int[]{Color.parseColor(templateData.get(0).get(0)),Color.parseColor(templateData.get(0).get(1)),Color.parseColor(templateData.get(0).get(1))},0);
		 toolbar.setBackgroundDrawable(header.SetTransparency(10));
	}
	private void populateData() {
		// getBgcolor must be a string Color.parseColor accepts, such as "#FFFFFF", or it throws
		// here.
		relativeLayout_main.setBackgroundColor(Color.parseColor(data.getBgcolor()));
		webview.setBackgroundColor(Color.parseColor(data.getBgcolor()));
		if(data.getTitle()!=null){
			text_title.setText(data.getTitle());
		}else{
			text_title.setText("");
		}
		// TextUtils.isEmpty treats null and "" alike, so both lead to the image-only layout.
		if(TextUtils.isEmpty(data.getDescription())){
			imageview.getLayoutParams().height=LinearLayout.LayoutParams.MATCH_PARENT;
			imageview.getLayoutParams().width=LinearLayout.LayoutParams.MATCH_PARENT;
			Picasso.with(this).load(data.getHeaderimageurl()).into(imageview);
			webview.setVisibility(View.GONE);
		}else{
			
			// getType must be non-null here, as equalsIgnoreCase is called on it.
			if(data.getType().equalsIgnoreCase("Description")){
				imageview.setVisibility(View.GONE);
				if (data.getHeaderimageurl()!=null && !data.getHeaderimageurl().isEmpty()) {
					// Example: header "h.png" and description "<p>Hi</p>" give a full-width img
					// tag, two line breaks, then the paragraph, all in one body.
					String summary = "<html><body><img src=\"" + data.getHeaderimageurl() + "\" width=\"100%\" align=\"center\">" + "<br/><br/>" + data.getDescription() + "</body></html>";
					settings.setDefaultTextEncodingName("utf-8");
					webview.loadDataWithBaseURL("", summary, "text/html", "utf-8", "");
				} else {
					webview.loadDataWithBaseURL("", data.getDescription(), "text/html", "utf-8", "");
				}
			
			}else if(data.getType().equalsIgnoreCase("website")){
				webview.setWebViewClient(new WebViewClient()
		        {

		            public void onPageFinished(WebView view, String url)
		            {
		            }

		            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		            {
		            }

		            // Returning true after loadUrl keeps followed links inside this WebView
		            // instead of handing them to another app.
		            @Override
		            public boolean shouldOverrideUrlLoading(WebView view, String url) {
		                view.loadUrl(url);
		                return true;
		            }

		        });
				webview.loadUrl(data.getDescription());
				
			}else{
				
				// Full width and a fixed height of 300 pixels.
				android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300);
				imageview.setLayoutParams(params);
				Picasso.with(this).load(data.getHeaderimageurl()).into(imageview);
				// Only this branch installs the certificate-error dialog.
				webview.setWebViewClient(new SSLTolerentWebViewClient());
				webview.loadDataWithBaseURL("", data.getDescription(), "text/html", "utf-8", "");
			}
		}
	}
	/**
	 * Closes the screen, the same as the back button listener set in onCreate.
	 */
	public void onClickBack(View v){
		finish();
	}
	
	/*Web view class which handles untrusted SSL certificates by telling the user and cancelling the load*/
	  private class SSLTolerentWebViewClient extends WebViewClient {
		   @Override
		   public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			    AlertDialog.Builder builder = new AlertDialog.Builder(DescriptionActivity.this);
			    AlertDialog alertDialog = builder.create();
			    String message = "SSL Certificate error.";
			    // Any other primary error code keeps the generic message.
			    switch (error.getPrimaryError()) {
				    case SslError.SSL_UNTRUSTED:
				     message = "The certificate authority is not trusted.";
				     break;
				    case SslError.SSL_EXPIRED:
				     message = "The certificate has expired.";
				     break;
				    case SslError.SSL_IDMISMATCH:
				     message = "The certificate Hostname mismatch.";
				     break;
				    case SslError.SSL_NOTYETVALID:
				     message = "The certificate is not yet valid.";
				     break;
			    }
			    // Every message ends with this sentence, e.g. "The certificate has expired. The
			    // page can't be shown."
			    message += " The page can't be shown.";

			    alertDialog.setTitle("SSL Certificate Error");
			    alertDialog.setMessage(message);
			    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
			     new DialogInterface.OnClickListener() {
			      @Override
			      public void onClick(DialogInterface dialog, int which) {
			       // Don't load past SSL certificate errors
			       handler.cancel();
			      }
			     });

			    // Cancel does the same as OK: either choice aborts the request.
			    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
			     new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				       handler.cancel();
				      }
			     });
			    alertDialog.show();
		   }
	  }

}
