package com.mitania.india;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {

  private String marketUrl;
  final AdActivity activity;
  private String fallbackUrl;
  private String pageUrl;

  AdWebViewClient(AdActivity activity, String endUrl, String startUrl) {
    this.activity = activity;
    fallbackUrl = endUrl;
    pageUrl = startUrl;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    if (marketUrl != null && marketUrl.length() > 0) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse(marketUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
      } catch (Throwable t) {
      }
    } else {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse(fallbackUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
      } catch (Throwable t) {
      }
    }
    activity.finish();

  }

  @Override
  public void onReceivedError(WebView view, int errorCode,
      String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW,
          Uri.parse(fallbackUrl));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
    } catch (Throwable t) {
    }
    activity.finish();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    boolean result = false;
    if (url.startsWith("https://play.google.com/store/apps/details?id=")) {
      result = true;
      marketUrl = "market://details?id="
          + url.substring("https://play.google.com/store/apps/details?id="
              .length());
    } else if (url.startsWith("market://details?id=")) {
      result = true;
      marketUrl = url;
    }
    return result;
  }

}
