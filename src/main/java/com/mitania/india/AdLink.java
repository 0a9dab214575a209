/*
 * Fetches one link ad on a background thread and opens it in AdActivity. load() and open() can be
 * called in either order. If open() runs first it only sets openWhenLoaded, and the load thread
 * opens the ad as soon as it is stored. Both paths lock the same AdLink instance, because this
 * inside the lambda is the enclosing object.
 */
package com.mitania.india;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AdLink {

  final Activity activity;
  final CheckAdStatusListener listener;
  private String ad;
  private boolean openWhenLoaded;

  AdLink(Activity activity, CheckAdStatusListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  // asks the server for a link ad in the background
  public void load() {
    new Thread(() -> {
      List<BasicNameValuePair> params = AdUtils.getRequestParams(activity);
      params.add(new BasicNameValuePair(AdConstants.extraAction,
          AdConstants.eventLink));
      try {
        JSONObject json = new JSONObject(EntityUtils.toString(AdHttpClient
            .sendRequest(params, activity)));
        synchronized (this) {
          // Only the "ad" object is kept, as a string for the intent extra; if the request or
          // parsing fails, ad stays null and a pending open never happens.
          ad = json.getJSONObject(AdConstants.extraAd).toString();
          if (openWhenLoaded) {
            open();
          }
        }
      } catch (Exception e) {
      }
    }).start();
  }

  // opens the link in AdActivity, now or as soon as it has loaded
  public synchronized void open() {
    // Called before the answer arrives: remember the request and let load() call back in.
    if (ad == null) {
      openWhenLoaded = true;
      return;
    }
    Intent intent = new Intent(activity, AdActivity.class);
    intent.putExtra(AdConstants.extraAd, ad);
    activity.startActivity(intent);
  }
}
