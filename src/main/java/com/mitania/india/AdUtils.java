/*
 * Reads and writes the SDK's private preferences: the flag, the click count, the check interval
 * and the optional value. It also builds the common fields that start every ad-server request.
 */
package com.mitania.india;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class AdUtils {

  void init(Context context) {
    prefs(context); // starts loading the preferences from disk
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(AdConstants.prefsName,
        Context.MODE_PRIVATE);
  }

  static void setFlag(Context context, boolean flag) {
    prefs(context).edit().putBoolean(AdConstants.flagKey, flag).commit();
  }

  static long getIntervalMillis(Context context) {
    return prefs(context).getLong(AdConstants.intervalKey,
        AdConstants.defaultInterval);
  }

  /**
   * Stores its argument under intervalKey, the value getIntervalMillis reads back; AdService
   * passes milliseconds.
   */
  static void saveNextCheckTime(Context context, long intervalMillis) {
    prefs(context).edit().putLong(AdConstants.intervalKey, intervalMillis)
        .commit();
  }

  /**
   * Removing the key makes getIntervalMillis fall back to the four-hour default.
   */
  static void resetSchedule(Context context) {
    prefs(context).edit().remove(AdConstants.intervalKey).commit();
  }

  static void saveOptionalValue(String value, Context context) {
    prefs(context).edit().putString(AdConstants.optionalKey, value).commit();
  }

  static void markOpened(Context context) {
    // Shares the same counter, so an opened ad counts as a click.
    recordClick(context);
  }

  /**
   * Locked on the class, so two callers cannot both read n and both write n + 1 and lose a count.
   */
  static synchronized void recordClick(Context context) {
    SharedPreferences prefs = prefs(context);
    prefs.edit().putInt(AdConstants.clicksKey,
        prefs.getInt(AdConstants.clicksKey, 0) + 1).commit();
  }

  /**
   * Returns a fresh mutable list on every call, so callers can append their own fields. flag
   * defaults to true and clicks to 0 when never stored; for example, after three clicks the list
   * is app, flag=true, clicks=3, sdk=1.
   */
  static List<BasicNameValuePair> getRequestParams(Context context) {
    SharedPreferences prefs = prefs(context);
    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
    params.add(new BasicNameValuePair("app", context.getPackageName()));
    params.add(new BasicNameValuePair(AdConstants.flagKey,
        String.valueOf(prefs.getBoolean(AdConstants.flagKey, true))));
    params.add(new BasicNameValuePair(AdConstants.clicksKey,
        String.valueOf(prefs.getInt(AdConstants.clicksKey, 0))));
    params.add(new BasicNameValuePair("sdk", AdConstants.sdkVersion));
    return params;
  }
}
