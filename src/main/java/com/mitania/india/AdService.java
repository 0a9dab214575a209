/*
 * Handles each request intent on the wakeful worker; the "key" extra chooses between reporting a
 * click, starting the SDK, saving the opt-in answer, or a regular check. A regular check posts to
 * the ad server and saves the next interval and optional value, then restarts the SDK. When the
 * answer carries an "ad", it also launches AdActivity with that ad as JSON, plus a BannerAd parcel
 * for banners.
 */
package com.mitania.india;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AdService extends WakefulIntentService {

  public AdService() {
    super("AdService");
  }

  @Override
  protected void doWakefulWork(Intent intent) {
    String key = intent.getStringExtra(AdConstants.extraKey);
    if (AdConstants.extraValue.equals(key)) {
      // Click report: posts "click" as the action, together with the ad fields that
      // AdActivity.handleTap copied into this intent.
      request(intent, AdConstants.extraValue);
    } else if (IntentConstants.ACTION_SERVICE_START.equals(key)) {
      AdSdk.startSdk(this, true,
          intent.getStringExtra(IntentConstants.EXTRA_DATA));
    } else if (IntentConstants.EXTRA_ACTION_VALUE.equals(key)) {
      OptinPreferences.setOptedIn(this, intent.getBooleanExtra(
          IntentConstants.EXTRA_BOOLEAN_FLAG, false));
    } else {
      // The action extra may be null, and then no action field is sent.
      JSONObject json = request(intent,
          intent.getStringExtra(AdConstants.extraAction));
      // No answer, a non-200 status or unparsable JSON: nothing is saved and the SDK is not
      // restarted.
      if (json == null) {
        return;
      }
      AdUtils.saveNextCheckTime(this, getNextMessageCheckTime(json, this));
      AdSdk.reStartSDK(this);
      String optional = getOptional(json, AdConstants.optionalKey);
      if (optional != null) {
        AdUtils.saveOptionalValue(optional, this);
      }
      JSONObject ad = json.optJSONObject(AdConstants.extraAd);
      if (ad != null) {
        Intent show = new Intent(this, AdActivity.class);
        // Started from a service, so the activity needs a new task.
        show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        show.putExtra(AdConstants.extraAd, ad.toString());
        show.putExtra(AdConstants.extraId, ad.optString(AdConstants.extraId));
        if (AdConstants.eventBanner.equals(ad.optString(AdConstants.extraPrimary))) {
          // AdActivity reads a banner's URLs from this parcel, not from the JSON.
          show.putExtra(AdConstants.extraBanner, new BannerAd(ad));
        }
        startActivity(show);
      }
    }
  }

  // posts the common fields, the intent's ad fields and the action; the answer, or null
  private JSONObject request(Intent intent, String action) {
    List<BasicNameValuePair> params = AdUtils.getRequestParams(this);
    // Only extras that are present are sent; for example, an intent with just type and id adds
    // those two pairs after the common fields.
    String[] keys = {AdConstants.extraPrimary, AdConstants.extraSecondary,
        AdConstants.extraEvent, AdConstants.extraUrl, AdConstants.extraId};
    for (String key : keys) {
      if (intent.getStringExtra(key) != null) {
        params.add(new BasicNameValuePair(key, intent.getStringExtra(key)));
      }
    }
    if (action != null) {
      params.add(new BasicNameValuePair(AdConstants.extraAction, action));
    }
    try {
      return new JSONObject(EntityUtils.toString(AdHttpClient.sendRequest(
          params, this)));
    } catch (Exception e) {
      return null;
    }
  }

  static long getNextMessageCheckTime(JSONObject json, Context context) {
    // nextMessageCheck is in seconds. When it is absent, the stored interval is turned into
    // seconds and back. For example, 3600 gives 3,600,000 ms; with no key and the default,
    // 14,400,000 / 1000 * 1000 = 14,400,000.
    return json.optLong(AdConstants.nextCheckKey,
        AdUtils.getIntervalMillis(context) / 1000) * 1000;
  }

  static String getOptional(JSONObject json, String key) {
    // null only when the key is absent; any present value is returned as a string.
    return json.has(key) ? json.optString(key) : null;
  }
}
