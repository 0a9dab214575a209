// Stand-in for Google Mobile Ads (not served by any registry here): the ad event callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {

  public static final int ERROR_CODE_NO_FILL = 3;

  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }
}
