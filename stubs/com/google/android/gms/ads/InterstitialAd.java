// Stand-in for Google Mobile Ads (not served by any registry here): the interstitial. No ad
// network is reached: a load is answered on the main thread with "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

  private String adUnitId;
  private AdListener listener;
  private AdRequest request;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    this.request = request;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
        }
      }
    });
  }

  public boolean isLoading() {
    return request != null && adUnitId != null;
  }

  public void show() {
  }
}
