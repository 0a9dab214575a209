/*
 * Intent actions, extra names and values shared by the SDK's receivers, activities and AdService.
 */
package com.mitania.india;

class IntentConstants {

  static final String ACTION_OPEN_MARKET = "com.mitania.india.OPEN_MARKET";
  static final String ACTION_OPEN_URL = "com.mitania.india.OPEN_URL";
  static final String ACTION_OPTIN_ACTIVITY = "com.mitania.india.OPTIN";
  static final String ACTION_OPTIN_RESULT = "com.mitania.india.OPTIN_RESULT";
  /**
   * As the "key" extra, this makes AdService start the SDK with the "data" extra.
   */
  static final String ACTION_SERVICE_START = "com.mitania.india.SERVICE_START";
  static final String MARKET_URI_PREFIX = "market://details?id=";
  static final String PACKAGE_EXTRA = "package";
  static final String REFERRER_EXTRA = "referrer";
  static final String REFERRER_KEY = "referrer";
  static final String URL_EXTRA = "url";
  static final String EXTRA_DATA = "data";
  static final String EXTRA_SECONDARY = "data2";
  static final String EXTRA_TERTIARY = "data3";
  static final String EXTRA_TOKEN = "token";
  static final String TOKEN_VALUE = "reminder";
  /**
   * Boolean extra holding the opt-in answer: the broadcast from the opt-in activity and AdService
   * both use it.
   */
  static final String EXTRA_BOOLEAN_FLAG = "ok";
  /**
   * As the "key" extra, this makes AdService save the "ok" extra as the opt-in answer.
   */
  static final String EXTRA_ACTION_VALUE = "optin";
  static final String extraKey = AdConstants.extraKey;
}
