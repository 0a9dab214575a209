package com.lantano.adsmobusi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The offer wall of the app whose id comes in the "mkt" extra.
 */
public class OfferWallFree extends Activity {

	protected WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl("http://offers.example/offerwall.php?agent=android&m="
				+ getIntent().getStringExtra("mkt"));
		setContentView(web);
	}
}
