// Stand-in for the older Google AdMob mediation API (not served by any registry here): what a
// custom event adapter tells the mediation host about its ad.
package com.google.ads.mediation.customevent;

public interface CustomEventListener {

  void onFailedToReceiveAd();

  void onDismissScreen();
}
