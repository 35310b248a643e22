/*
 * Shows one item as HTML in a WebView, with its title in the toolbar and its thumbnail inserted
 * into the description text.
 */
package com.jalvibex.monngon;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_screen);
		try {
			Bundle extras = getIntent().getExtras();
			if (extras == null) return;

			String title = extras.getString("title");
			String img = "file:///android_asset/" + "Image/a" + extras.getString("img");
			// replace acts on every occurrence of the marker; if the marker is absent, no image
			// appears.
			String des = extras.getString("des").replace("<strong>Nguy&ecirc;n",
					"<center><img src=\"" + img + "\"\\></center><p><strong>Nguy&ecirc;n");

			setupToolbar(title);
			findAdContainer();

			WebView webView = findViewById(R.id.webView);

			WebSettings webSettings = webView.getSettings();
			// File access lets the page load the asset image URL.
			webSettings.setAllowFileAccess(true);
			webView.loadDataWithBaseURL(null, des, "text/html", "utf-8", null);
		} catch (Exception e) {
		}
	}
}
