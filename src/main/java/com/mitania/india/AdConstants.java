/*
 * Holds the SDK's shared string keys and defaults: the server URL, broadcast actions, ad types,
 * intent extra names, keys in the server's JSON answer, and preference keys. It also reads back
 * the stored optional value.
 */
package com.mitania.india;

import android.content.Context;

class AdConstants {

  static final String serverUrl = "http://ads.example/adserver.php";
  static final String sdkVersion = "1";
  static final String permissionRequired = "android.permission.WAKE_LOCK";
  static final String logMessage = "AdSdk needs " + permissionRequired
      + " in AndroidManifest.xml";
  static final String wakeLockTag = "AdSdk:service";
  static final String receiverAction = "com.mitania.india.CHECK_ADS";
  static final String adsUpdatedAction = "com.mitania.india.ADS_UPDATED";

  static final String eventStart = "start";
  static final String eventBoot = "boot";
  /**
   * Ad types, compared with the "type" field of an ad's JSON in AdActivity and AdService.
   */
  static final String eventDialog = "dialog";
  static final String eventAdWall = "adwall";
  static final String eventInApp = "inapp";
  static final String eventBanner = "banner";
  static final String eventLink = "link";

  // intent extras; the service posts them to the server under the same names
  static final String extraDemo = "demo";
  static final String extraPrimary = "type";
  static final String extraSecondary = "channel";
  static final String extraEvent = "event";
  static final String extraAction = "action";
  static final String extraKey = "key";
  /**
   * Value of the "key" extra that marks a click report in AdService; it is also the action that
   * report posts.
   */
  static final String extraValue = "click";
  static final String extraUrl = "url";
  static final String extraAd = "ad";
  static final String extraId = "id";
  static final String extraBanner = "banner";
  static final String conversionValue = "conversion";

  // the server's answer
  static final String responseOk = "\"status\":\"ok\"";
  /**
   * Seconds until the next check; AdService multiplies it by 1000 before saving it.
   */
  static final String nextCheckKey = "nextMessageCheck";
  static final String optionalKey = "optional";
  static final String jsonKey = "key";
  static final String jsonValue = "value";
  static final String telScheme = "tel:";

  // preferences
  static final String prefsName = "adsdk";
  static final String prefKeyPrefix = "installed_";
  static final String intervalKey = "interval";
  static final String flagKey = "flag";
  static final String clicksKey = "clicks";
  static final String optinKey = "optin";
  /**
   * Four hours in milliseconds: 4 * 60 * 60 * 1000 = 14,400,000.
   */
  static final long defaultInterval = 4 * 60 * 60 * 1000L;

  static void init() {
    // every constant is a plain literal: nothing to set up
  }

  // the server's optional value: an offset that spreads the boot checks
  static String getAdTimeOffset(Context context) {
    // Falls back to "0" until the server has sent an optional value.
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        .getString(optionalKey, "0");
  }
}
