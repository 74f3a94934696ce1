// Stand-in for the maker's web page screen (com.lf.view.tools): shows the "showUri" extra in a WebView under the "title" extra.
package com.lf.view.tools.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			TextView titleText = new TextView(this);
			int padding = (int) (12 * getResources().getDisplayMetrics().density);
			titleText.setPadding(padding, padding, padding, padding);
			titleText.setText(title);
			layout.addView(titleText);
		}
		WebView webView = new WebView(this);
		// links open in this view, not in a browser
		webView.setWebViewClient(new WebViewClient());
		layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		String uri = getIntent().getStringExtra("showUri");
		if (uri != null) {
			webView.loadUrl(uri);
		}
	}
}
