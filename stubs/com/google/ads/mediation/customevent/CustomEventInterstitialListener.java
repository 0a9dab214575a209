// Stand-in for the older Google AdMob mediation API (not served by any registry here): the
// mediation host's listener for a custom interstitial.
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener extends CustomEventListener {

  void onReceivedAd();
}
