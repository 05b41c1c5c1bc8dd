/*
 * Opens whatever URI CommonUtilities holds when onCreate runs.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows CommonUtilities.URI in a WebView under the "label" extra.
 */
public class WebbrowserActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webbrowser);
		((TextView) findViewById(R.id.label)).setText(getIntent().getStringExtra("label"));
		WebView webView = (WebView) findViewById(R.id.webview);
		// With a WebViewClient set, followed links load inside this WebView instead of handing off
		// to a browser app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(CommonUtilities.URI.toString());
	}
}
