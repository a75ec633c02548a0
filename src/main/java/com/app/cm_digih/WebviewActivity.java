/*
 * Shows a web page in a WebView that is created in code and added to LinearLayout_webview, loading
 * the URL from the intent's "url" string extra.
 */
package com.app.cm_digih;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * Shows the web page named by the "url" extra.
 */
public class WebviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		WebView WebView1 = new WebView(this);
		LinearLayout LinearLayout_webview = (LinearLayout) findViewById(R.id.LinearLayout_webview);
		// MATCH_PARENT in both directions makes the page fill its holder.
		LinearLayout_webview.addView(WebView1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Nothing checks the extra before it reaches loadUrl.
		WebView1.loadUrl(getIntent().getStringExtra("url"));
	}
}
