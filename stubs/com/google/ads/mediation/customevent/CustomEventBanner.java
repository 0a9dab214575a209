// Stand-in for the older Google AdMob mediation API (not served by any registry here): what the
// mediation host calls on a custom banner adapter.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {

  void requestBannerAd(CustomEventBannerListener listener, Activity activity,
      String serverParameter, String serverLabel, AdSize adSize,
      MediationAdRequest mediationAdRequest, Object customEventExtras);

  void destroy();
}
