// Stand-in for the older Google AdMob mediation API (not served by any registry here): the
// mediation host's listener for a custom banner.
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener extends CustomEventListener {

  void onReceivedAd(View view);
}
