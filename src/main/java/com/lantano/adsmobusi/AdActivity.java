package com.lantano.adsmobusi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the URL of a tapped ad, given in the "click" extra.
 */
public class AdActivity extends Activity {

	protected WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url());
		setContentView(web);
	}

	protected String url() {
		return getIntent().getStringExtra("click");
	}
}
