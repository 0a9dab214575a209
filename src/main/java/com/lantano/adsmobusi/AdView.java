/*
 * Builds one ad view from an AdInfo and reports its life cycle to a BannerNotification listener.
 * The constructor maps the format code to a name, then builds one of three layouts inside
 * viewDevuelta. Image banners and code ads load in a WebView, and its onPageFinished adds the web
 * view, plus an empty tap-catching ImageView for banners, before calling didReceivedAd.
 * Interstitials fetch their image on a background task, which then adds the container, with its
 * close button, to the activity's content root. Taps reach onClick: the close button detaches the
 * view and reports a close, and the ImageView with id 1 reports a click and starts AdActivity.
 */
package com.lantano.adsmobusi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class AdView extends Activity implements View.OnClickListener, BannerNotification {

    /**
     * Base64 image that crearBotonCerrar decodes through setBase64Bitmap into the close button's
     * bitmap.
     */
    String cerrar64="iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyRpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoTWFjaW50b3NoKSIgeG1wTU06SW5zdGFuY2VJRD0ieG1wLmlpZDozM0IwOUI1MkZDRjgxMUUyOTczMkJCRjZBMThGMkI3RCIgeG1wTU06RG9jdW1lbnRJRD0ieG1wLmRpZDozM0IwOUI1M0ZDRjgxMUUyOTczMkJCRjZBMThGMkI3RCI+IDx4bXBNTTpEZXJpdmVkRnJvbSBzdFJlZjppbnN0YW5jZUlEPSJ4bXAuaWlkOjMzQjA5QjUwRkNGODExRTI5NzMyQkJGNkExOEYyQjdEIiBzdFJlZjpkb2N1bWVudElEPSJ4bXAuZGlkOjMzQjA5QjUxRkNGODExRTI5NzMyQkJGNkExOEYyQjdEIi8+IDwvcmRmOkRlc2NyaXB0aW9uPiA8L3JkZjpSREY+IDwveDp4bXBtZXRhPiA8P3hwYWNrZXQgZW5kPSJyIj8+SEfOqgAAAt9JREFUeNrkmDFPW0EMgJ2nSgxMUbM8urSlBSbULR0y8gOyVSIqA1uzFqQs7JGgK+MbqILERH9AxgzJhjqFtrRZSpZUmRhYeLUjX3Deu/eSd3ehQbVkXUA53xf77nx2LgxDWGR5YjJpdfVFDoci6haPG6g+6jJ/5Qa1j9pF7aA2aby6+pXZG7ksHkSwpzhUUXdRn2dcq4caoB4j6B+ngAi2hMM+ak14yVTIu3XUQwS9tQZEuDc4nKGuOd5e31DfIeRF2pe8KXDbOLTnAAdss81rZAfEiR9waKAuzfGQku0GrzV7iPlXNR74RqlguE+nepD3XBD7JTkPVlaeWVOQDbKlkYDXTgbk03oWDSsZPDr6BOfnX2B9fcMYjuaSDbKlgRytzQyJHtyPHggFVy6XoVAowMnJZyNImkNzyQbZSoBcY4Y4IF/CtegM3/ehVCqN/zaBlHBKyCbZ1kiNWWIerOou4evr37Cz8x4Gg4ERpA6ObJFNsq2RZWa5P8WcW3+mpa+0hS4vu87miLT4knK38mBxWm4lg1k8aQEHzFKUId6aZS/NCmkJB5JJehBcQDqCGzOpPfgdP78yvTaUDIfD0ZjP523hSH7gHnytPOhnna3zJIE5ghszeeJogymk8pwU+p8F3JjJgwUXT7xyjdOXDKsMt2lalEwKsG+TW2VYZbhtcrdiUoBdWzg6EJXK9khN02JEuhKwYwunDkTWjJMiHQnYdAFnmhYTpBn1YM8FnCPI3oQHueIPXL5kLCED1YWQ9+Cx7rqhGsImt6ZBJtQ4N8wy+WDldkQ9dtb7fWi1WlbpSwdJNsm2RuqyNTJRdnLB8jWpLqFnuk36UluF4Pb2PkIY3um6DZuyJRKri7n0a+sqO6ohEp7pmcpO8pwGjqDeRlshj69w5/14KguXB5CqDm5qd4s9GcyxP0Nh3U2Ce/ztNw43GdhEPTB9lmnuuQM+rRf/RwtYA7qYTfR/IX8FGAA71Asl3Ia8BwAAAABJRU5ErkJggg==";
    String flechas64="iVBORw0KGgoAAAANSUhEUgAAAB4AAAAPCAYAAADzun+cAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyRpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoTWFjaW50b3NoKSIgeG1wTU06SW5zdGFuY2VJRD0ieG1wLmlpZDo1N0FBNzA5QjAxOUYxMUUzQTY2NEE0RjlFQzcyODMwMyIgeG1wTU06RG9jdW1lbnRJRD0ieG1wLmRpZDo1N0FBNzA5QzAxOUYxMUUzQTY2NEE0RjlFQzcyODMwMyI+IDx4bXBNTTpEZXJpdmVkRnJvbSBzdFJlZjppbnN0YW5jZUlEPSJ4bXAuaWlkOjU3QUE3MDk5MDE5RjExRTNBNjY0QTRGOUVDNzI4MzAzIiBzdFJlZjpkb2N1bWVudElEPSJ4bXAuZGlkOjU3QUE3MDlBMDE5RjExRTNBNjY0QTRGOUVDNzI4MzAzIi8+IDwvcmRmOkRlc2NyaXB0aW9uPiA8L3JkZjpSREY+IDwveDp4bXBtZXRhPiA8P3hwYWNrZXQgZW5kPSJyIj8+BtQJLAAAAOtJREFUeNrElFEORDAQhqeb3sGzuIIbeLIXkTiCGziCeHMU3t1BsrZ7CZntNAjRQR/QZITOtF/0n78CEeGRMYJjHV/6vDiIERvmCL4DOsOJKcxDCLz5lIW0Jdq2Bc/zrIuUUhCGIbtplmUwDAPkeb4Lf9kmi6JgF5RlyeZ834ckSSBNUwiC4FRzrXSQUmJd19j3/SqapjE5Tr+qquZaeufqls21SUZRtAHTHLeZS/0u2OUPXE/oEKw1w67rTGjNWLDWdQOdgnI28KGdznSpqwvITo/5eLKTupH7W9rpPcKvvi4/xJo1fmL8BRgACvOHqXHDxEkAAAAASUVORK5CYII=";

    boolean isExpanded = true;
    /**
     * onPageFinished lays out and reports the ad only while this is false.
     */
    boolean clicked = false;
    /**
     * When true, onClick removes a banner from a FrameLayout parent and starts AdActivity from
     * UnityPlayer.currentActivity instead of ctxPadre.
     */
    boolean unityFlag = false;
    /**
     * Must be an Activity on the interstitial, close and click paths, since they cast it to reach
     * the window or to start AdActivity.
     */
    protected Context ctxPadre;
    /**
     * Container that every builder fills and that the listener receives in didReceivedAd; closing
     * detaches it from its parent.
     */
    protected ViewAdLantano viewDevuelta;
    /**
     * 0 pins the ad to the parent's top; any other value pins it to the bottom.
     */
    protected int posY;
    protected DisplayMetrics metrics;
    private AdInfo ad;

    /**
     * Builds the layout at once. For IMA the width and height strings must be integers, or
     * parseInt throws out of the constructor. A format that is none of 1, 2, 3, IMA, COD or INT
     * leaves viewDevuelta empty.
     */
    public AdView(Context contextoPadre, AdInfo ad, int posY){
        final String TAG = "vistaBannerLantano";
        ctxPadre = contextoPadre;
        viewDevuelta = new ViewAdLantano(contextoPadre, this);
        // The shared tag lets the attach listener find banners from earlier AdView instances under
        // the same parent.
        viewDevuelta.setTag(TAG);
        // On attach, clears and removes every earlier banner view under the same parent, keeping only the last one found
        viewDevuelta.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewDetachedFromWindow(View v) {}

            @Override
            public void onViewAttachedToWindow(View v) {
                ViewGroup viewParent = (ViewGroup) v.getParent();
                ArrayList<View> views = getViewsByTag(viewParent, TAG);
                // With one match or none, s is 0 or -1 and nothing is removed; each older
                // container is emptied before it is detached.
                int s = views.size() - 1;
                for (int i = 0; i < s; i++) {
                    ((ViewGroup) views.get(i)).removeAllViews();
                    viewParent.removeView(views.get(i));
                } }});
        this.posY = posY;
        this.metrics = contextoPadre.getResources().getDisplayMetrics();
        this.ad=ad;
        // Numeric format codes are mapped to their names
        if (ad.getFormat().equals("1")){ad.setFormat("IMA");};

        if(ad.getFormat().equals("2")){ad.setFormat("COD");};
        if(ad.getFormat().equals("3")){ad.setFormat("INT");};
        // Exactly one builder runs: IMA and COD share the WebView path, while INT takes the native
        // image path.
        if (ad.getFormat().equals("IMA")){
            creaBanner();
        }
        else{
            if (ad.getFormat().equals("INT")){
                creaInter();
            }
            else{
                if (ad.getFormat().equals("COD")){
                    creaMM();
                }

            }

        }

    }

    /**
     * Walks depth-first, adding each child's tagged descendants before the child itself, and
     * compares tags with equals. The root itself is never tested, so a view matches only below it.
     */
    private static ArrayList<View> getViewsByTag(ViewGroup root, String tag){
        ArrayList<View> views = new ArrayList<View>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup)
            {
                views.addAll(getViewsByTag((ViewGroup) child, tag));
            }
            final Object tagObj = child.getTag();
            if (tagObj != null && tagObj.equals(tag))
            {
                views.add(child);
            }
        }
        return views;
    }


    private void creaBanner(){

        ponWebView(Integer.parseInt(ad.getWidth()), Integer.parseInt(ad.getHeight()));
    }

	protected WebView web;
	protected ImageView cerrar;
	protected ImageView im;//Imagen que esta por encima cuando es un banner
	ImageView imgInter;//imagen que se cargará en el intersticial
	protected String url;
	/**
	 * Set by onReceivedError or by an exception in onPageFinished; once true, onPageFinished no
	 * longer lays out or reports the ad.
	 */
	protected boolean error = false;
	/**
	 * The WebViewClient in ponWebView declares its own redirect and loadingFinished, which hide
	 * this pair inside that client.
	 */
	private boolean redirect =false;
	private boolean loadingFinished = false;
	/**
	 * The close button's id, given in crearBotonCerrar; onClick treats a tap on it as a close.
	 */
	private int cerrarID = 12;
	/**
	 * Every page event and tap calls this directly, so setBannerNotificationListener must run
	 * before any of them fires.
	 */
	protected BannerNotification bn;
	
	
	/**
	 * Lays out a full-screen black container with the ad image, an empty ImageView with id 1
	 * stacked over it to take taps, and the close button added last so it sits on top. The
	 * container is not attached here; DownloadImageTask attaches it after the fetch.
	 */
	private void creaInter(){
		imgInter = new ImageView(ctxPadre);
		// The image URL rides in the view's tag, and doInBackground reads it back from there.
		imgInter.setTag(ad.getImage());
        im = new ImageView(ctxPadre);
        // 01 is the int 1, the id onClick treats as a tap on the ad.
        im.setId(01);
        im.setOnClickListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
        viewDevuelta.setLayoutParams(params);
        viewDevuelta.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // This call replaces the params set just above, so only the second set, filling the parent
        // and aligned to its bottom, takes effect.
        viewDevuelta.setLayoutParams(params2);
        viewDevuelta.addView(imgInter,RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
        viewDevuelta.addView(im,RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
        crearBotonCerrar();
        // Runs off the UI thread; onPostExecute then adds the container to the content root.
        new DownloadImageTask().execute(imgInter);
	}
	private void creaMM(){
		// The given size is used only when both strings have two or more characters: width "300"
		// and height "250" pass, while "" or "5" fall back to 320 by 50.
		if(ad.getWidth().length()>=2 &&ad.getHeight().length()>=2){
			ponWebView(Integer.parseInt(ad.getWidth()),Integer.parseInt(ad.getHeight()));
		}else{
			ponWebView(320,50);
		}
	}
		
	
    public void setBannerNotificationListener(BannerNotification anAPP){
        bn = anAPP;
    }
    
    /**
     * Only logs the value under the tag lantano.
     */
    public void javascriptCallFinished(int time){
        Log.v("lantano", "MyActivity.javascriptCallFinished is called : "+ time);
    }
     
    public void changeText(String time){
        Log.v("lantano", "MyActivity.changeText is called : "+ time);
    }
     
	public class JavaScriptHandler {
	    
	    AdView parentActivity;
	     
	    public JavaScriptHandler(AdView activity) {
	        parentActivity = activity;
	    }
	     
	 
	}


	/**
	 * Loads a small HTML page whose body is just ad.getImage() in an img tag; the web view joins
	 * viewDevuelta only in onPageFinished, after a load with no error.
	 */
	private void ponWebView(int ancho,int alto){
		web = new WebView(ctxPadre);
        web.getSettings().setGeolocationEnabled(true);
        	
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setWebChromeClient(new WebChromeClient());
        // Keeps only the size class bits; large and xlarge screens get background 0xCC444444,
        // alpha 204 of 255 or about 80% opaque gray, and smaller screens a transparent one.
        int size=ctxPadre.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    	if(size>=Configuration.SCREENLAYOUT_SIZE_LARGE){
    		
    		web.setBackgroundColor(0xCC444444);
    	}else{
  
    		web.setBackgroundColor(Color.TRANSPARENT);
    	}
        im= new ImageView(ctxPadre);
        im.setId(01);
        im.setOnClickListener(this);
        web.setEnabled(true);
        // htmlEncode escapes quotes and angle brackets, so the image URL stays inside the src
        // attribute.
        web.loadDataWithBaseURL("","<head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.1\"><style type='text/css'>body{text-align:center;}</style></head><body style=\"margin: 0px\"><img src=\""+TextUtils.htmlEncode(ad.getImage())+"\"></body></html>","text/html","utf-8","");
  
        web.setWebViewClient(new WebViewClient() {
            boolean loadingFinished = true;
            boolean redirect = false;
              
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                
                // Any navigation marks a redirect, so the next onPageFinished only clears the flag
                // instead of laying out and reporting the ad again.
                redirect = true;
               
                if (!loadingFinished) {
                    redirect = true;
                }
                 
                loadingFinished = false;
                // Store, phone and video links open outside through ACTION_VIEW, and any other URL
                // loads in the same web view. The test is a substring match, so a URL merely
                // containing "market" anywhere also leaves the app.
                if(urlNewString.contains("play.google") | urlNewString.contains("market") | urlNewString.contains("tel:") | urlNewString.contains("youtube")){
                	Uri uri= Uri.parse(urlNewString);
					
					Intent intent= new Intent(android.content.Intent.ACTION_VIEW,uri);
					ctxPadre.startActivity(intent);
                     
                    // A COD ad is torn down once the link is handed off, reporting a close with 0.
                    if(ad.getFormat().equals("COD")){
                		viewDevuelta.removeAllViews();
                		((ViewGroup) viewDevuelta.getParent()).removeView(viewDevuelta);
                		bn.didUserCloseAd(0);
                	}
                }else
                {
                	view.loadUrl(urlNewString);
                }
             
                // Returning true keeps the web view from following the link itself; the branches
                // above decide every navigation.
                return true;
            }
              
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFinished = false;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	// Stopping the load and setting the outer error flag keeps any later
            	// onPageFinished from reporting the ad.
            	view.stopLoading();
            	error = true;
            	bn.didReceivefail();
            }
    
            @Override
            public void onPageFinished(WebView view,String url)
            {
            	try{
	                // First load traced: the client starts with loadingFinished true and redirect
	                // false; onPageStarted clears loadingFinished and this line sets it back, so
	                // the ad is laid out. After a navigation, redirect is true and the finish only
	                // resets it.
	                if(!redirect){
	                    loadingFinished = true;
	                }
	                 
	                if(loadingFinished && !redirect && !error){
	                    
	                	if(!clicked){
	                	
		                   
		                    RelativeLayout.LayoutParams params;
		                    if(!unityFlag){
			                     params = new RelativeLayout.LayoutParams(
			                        RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		                    }else{
		                    	 params = new RelativeLayout.LayoutParams(
					                        RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		                    }
		                    if(posY==0){
		                    	params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		                    }else{
		                    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		                    }
		                    params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		                    
		                    // The container is centered horizontally and pinned top or bottom,
		                    // rules that act only in a RelativeLayout parent.
		                    viewDevuelta.setLayoutParams(params);
		                    
		                    WindowManager w = (WindowManager) ctxPadre.getSystemService(Context.WINDOW_SERVICE);
		            	    Display d = w.getDefaultDisplay();
							DisplayMetrics metrics2 = new DisplayMetrics();
		            	    d.getMetrics(metrics2);
		
		                    // Only IMA and COD reach ponWebView, so this branch always runs here:
		                    // the web view goes in, and for IMA the empty ImageView with id 1 goes
		                    // over it to take taps, while COD taps go to the page.
		                    if(!ad.getFormat().equals("INT")){
		                    	RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				                        RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		                    	 if(posY==0){
		                             params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		                         }else{
		                        	 params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		                         }
		                    	 params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				                 viewDevuelta.addView(view,params2); 
				                 
				                 if(!ad.getFormat().equals("COD")){
				                	 viewDevuelta.addView(im,params2);
				                 }
		                    }
				                 
	                        // Initial scale in percent follows the density bucket, e.g. 150 for
	                        // hdpi and 100 for mdpi; a density without a case leaves the scale
	                        // unset here.
	                        switch(metrics2.densityDpi){
	                        case DisplayMetrics.DENSITY_HIGH:
	                            view.setInitialScale(150);
	                            break;
	                        case DisplayMetrics.DENSITY_MEDIUM:
	                            view.setInitialScale(100);
	                            break;
	                        case DisplayMetrics.DENSITY_LOW:
	                            view.setInitialScale(75);
	                            break;
	                        case DisplayMetrics.DENSITY_TV:
	                            view.setInitialScale(120);
	                            break;
	                        case DisplayMetrics.DENSITY_XXHIGH:
	                            view.setInitialScale(250);
	                            break;
	                        case DisplayMetrics.DENSITY_XHIGH:
	                            view.setInitialScale(200);
	                            break;
	                        }
		                // Fires only after layout succeeds, handing over the container the app
		                // should attach.
		                bn.didReceivedAd(viewDevuelta);
	                }
	                }else{
	                	 redirect = false;
	                }
            	}catch(Exception e){
            		error = true;
                    System.out.println("<Lantano> Error loading banner ad."+e);
                    bn.didReceivefail();
            	}
            }
        });

	}
	  /**
	   * Any returning result, whatever its request code, is reported as a close with 1.
	   */
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		    super.onActivityResult(requestCode, resultCode, data);
		    bn.didUserCloseAd(1);
		   
		}

	
	/**
	 * Gestión de los eventos onClick
	 *@param v - Vista que recive el click
	 */
	@Override
	public void onClick(View v) {
		// An INT ad hangs from the content root and reports 1. Other formats hang from their
		// parent, whatever its layout, and report 0.
		if(v.getId()==cerrarID){
			viewDevuelta.removeAllViews();
			if(!ad.getFormat().equals("INT")){
				((ViewGroup) viewDevuelta.getParent()).removeView(viewDevuelta);
			}
			if(ad.getFormat().equals("INT")){
				View content = ((Activity) ctxPadre).getWindow().getDecorView().findViewById(android.R.id.content);
				((ViewGroup) content).removeView(viewDevuelta);
				bn.didUserCloseAd(1);
			}else{
				bn.didUserCloseAd(0);
			}
		}else if(v.getId()!=cerrarID && !ad.getFormat().equals("COD")){
			// Id 1 is the empty ImageView stacked over the ad in both the banner and the
			// interstitial layouts.
			if(v.getId()==01){
				bn.didUserClickAd(1);
				// A banner leaves its parent before AdActivity starts; an interstitial stays in
				// place.
				if(!ad.getFormat().equals("INT")){
					if(!unityFlag){
						((ViewGroup) viewDevuelta.getParent()).removeView(viewDevuelta);
					}else{
						((FrameLayout) viewDevuelta.getParent()).removeView(viewDevuelta);
					}
				}
				Intent intent = new Intent(ctxPadre,AdActivity.class);
				// The click target travels as the "click" extra; onActivityResult does not check
				// the request code 5465.
				intent.putExtra("click", ad.getClickFinal());
				if(!unityFlag){
					((Activity) ctxPadre).startActivityForResult(intent, 5465);
				}else{
					UnityPlayer.currentActivity.startActivityForResult(intent, 5465);
				}
				// Stops any page load left in the banner's web view once the click is handed off.
				if(!ad.getFormat().equals("INT") && web!=null){
					web.stopLoading();
				}
			}
		}
	}
	  /**
	   * Fetches the interstitial's bitmap in the background, then attaches the container on the UI
	   * thread.
	   */
	  private class DownloadImageTask extends AsyncTask<ImageView, Void, Bitmap> {
	        private ImageView mImage;

	        public DownloadImageTask() {
	        }

	        @Override
	        protected Bitmap doInBackground(ImageView... imageViews) {
	             // Only the first ImageView is used, and its tag must hold the image URL as a
	             // String.
	             mImage = imageViews[0];
	            String url =   (String) mImage.getTag();
	            return loadImageFromNetwork(url);
	        }

	        @Override
	        protected void onPostExecute(Bitmap result) {

	            // A null bitmap from a failed fetch still attaches the view, leaving only the
	            // black background, the tap layer and the close button.
	            mImage.setImageBitmap(result);
				View content = ((Activity) ctxPadre).getWindow().getDecorView().findViewById(android.R.id.content);
				((ViewGroup) content).addView(viewDevuelta);
	        }

	        /**
	         * Returns null when the URL or connection throws an IOException, or when the bytes do
	         * not decode to an image.
	         */
	        private Bitmap loadImageFromNetwork(String url)
	        {
	            Bitmap bm = null;

	            try {
	                URL urln = new URL(url);

	                InputStream in = urln.openConnection().getInputStream();
	                bm = BitmapFactory.decodeStream(in);
	                in.close();
	            } catch (IOException e) {
	                Log.e("Error", "Error loading ad");
	            }

	            return bm;
	        }
	    }
	/**
	 * Crea la cruz de cerrar el aviso.
	 */
	protected void crearBotonCerrar(){
		// Sizes are dp turned into pixels with rounding: at density 2.0, 50 dp gives (int) 100.5 =
		// 100 px and 17 dp of padding gives (int) 34.5 = 34 px.
		final float density = metrics.density;
        int size = (int)(50 * density + 0.5f);
		cerrar = new ImageView(ctxPadre);
		cerrar.setId(cerrarID);
		cerrar.setBackgroundColor(Color.TRANSPARENT);
		cerrar.setImageBitmap(setBase64Bitmap(cerrar64));
		cerrar.setEnabled(true);
		cerrar.setVisibility(View.VISIBLE);
		cerrar.setPadding((int)(17 * density + 0.5f), (int)(5 * density + 0.5f), (int)(5 * density + 0.5f), (int)(17 * density + 0.5f));
		cerrar.setScaleType(ImageView.ScaleType.FIT_XY);
		cerrar.setOnClickListener(this);
		// Fades the button in from fully transparent over 400 ms.
		AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setDuration(400);
        alpha.setStartOffset(0);
        cerrar.startAnimation(alpha);
        RelativeLayout.LayoutParams ls = new RelativeLayout.LayoutParams(size, size);
        // Pinned to the parent's right edge at the top; the zero margins leave it flush with the
        // corner.
        ls.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ls.setMargins(0, (int)(0 * density), (int) (0 * density), 0);
        viewDevuelta.addView(cerrar, ls);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Consumes every touch that reaches this activity.
		return true;
	}
	/**
	 * Returns null when the bytes are not a decodable image; Base64.decode throws
	 * IllegalArgumentException on malformed input.
	 */
	protected Bitmap setBase64Bitmap( String encodedImage ) {
	    byte[] decodedString = Base64.decode( encodedImage, Base64.DEFAULT );
	    return BitmapFactory.decodeByteArray( decodedString, 0, decodedString.length );
	}
	/**
	 *callback que indica que no ha cargado ningún aviso. 
	 */
	@Override
	public void didReceivefail() {
		
	}
	/**
	 *callback que indica que recibió aviso. 
	 */
	@Override 
	public void didReceivedAd(View view) {
		
	}
	/**
	 *callback que indica si el usuario cerró o no un aviso
	 */
	@Override
	public void didUserCloseAd(int userClosed) {
		
	}
	/**
	 *callback que indica si se ha clicado un aviso
	 */
	@Override
	public void didUserClickAd(int userClicked) {
		
	}
	/**
	 *callback que indica si se ha salido del intersticial.
	 */
	@Override
	public void didOutIntersticial() {
		
	}
}
