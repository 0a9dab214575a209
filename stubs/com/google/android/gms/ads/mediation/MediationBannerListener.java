// Stand-in for Google Mobile Ads mediation (not served by any registry here): only the type is used.
package com.google.android.gms.ads.mediation;

public interface MediationBannerListener {
}
