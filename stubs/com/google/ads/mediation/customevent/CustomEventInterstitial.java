// Stand-in for the older Google AdMob mediation API (not served by any registry here): what the
// mediation host calls on a custom interstitial adapter.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {

  void requestInterstitialAd(CustomEventInterstitialListener listener,
      Activity activity, String serverParameter, String serverLabel,
      MediationAdRequest mediationAdRequest, Object customEventExtras);

  void showInterstitial();

  void destroy();
}
