/*
 * Completes a page ad in AdActivity. When the page loads, it shows the interstitial dialog, starts
 * the auto-close timer, reveals the hidden WebView and removes the progress dialog. Any link
 * followed inside the page is handed to an outside viewer instead, and the activity finishes.
 */
package com.mitania.india;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdPageWebViewClient extends WebViewClient {
	final AdActivity activity;
	
	AdPageWebViewClient(AdActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onPageFinished(final WebView view, final String url) {

    	// Interstitial ad
    	if (activity.interstitialAd != null) {
    		activity.interstitialAd.show();
    		// A timeout of 0 or less means no auto-close. For example, 30 seconds posts
    		// closeRunnable 30000 ms past the current uptime.
    		if (activity.timeoutSeconds > 0) {
    			activity.handler.postAtTime(activity.closeRunnable, SystemClock.uptimeMillis()
    	                 +  activity.timeoutSeconds*1000);
    		}
    	}

        // Display the view
        if (activity.handler != null && activity.webView != null) {
            activity.webView.setVisibility(View.VISIBLE);
        }

        // shouldOverrideUrlLoading may already have dismissed this dialog, so a second dismiss can
        // happen here; any error is swallowed.
        try {
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
        } catch (Exception e) { /*suppress*/ }

        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading (WebView view, String url) {

    	//hide progress dialog
    	try {
    		if(activity.progressDialog != null)
    			activity.progressDialog.dismiss();
    	} catch (Exception e) {}; 

    	// Open URLs in external browser
        boolean opened = false; 
        // finish() only runs if startActivity succeeded, so a URL nothing can open leaves the ad
        // on screen.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
            activity.finish();
            opened = true;
        } catch (Throwable t) {}
        
        // true only when an activity took the URL; false lets the WebView load it itself, for
        // example when no app handles its scheme.
        return opened;
    }
	
}
