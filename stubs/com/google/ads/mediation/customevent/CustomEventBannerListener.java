// Stand-in for the older Google AdMob mediation API (not served by any registry here): only the type is used.
package com.google.ads.mediation.customevent;

public interface CustomEventBannerListener {
}
