/*
 * Connects mediation custom-event requests to AdLantano. Each request builds a new AdLantano from
 * the activity, sets the format, the position "TOP", the server parameter as appID, and a delegate
 * that wraps the mediation listener, then calls request(). Results reach mediation through that
 * delegate.
 */
package com.lantano.adsmobusi;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.mediation.MediationBannerListener;

public class LantanoAdadpter implements CustomEventBanner,
		CustomEventInterstitial {

	View ad;
	public String appID;
	private AdLantano banner;
	public int posVertical;
	MediationBannerListener listener;

	@Override
	public void destroy() {

	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener,
			final Activity activity, String serverParameter,
			String serverLabel, AdSize adSize,
			MediationAdRequest mediationAdRequest, Object customEventExtras) {
		banner = new AdLantano(activity);
		// Only AdSize.BANNER, compared by reference, is accepted; any other size fails at once.
		if (adSize == AdSize.BANNER) {
			banner.AdFormat = 0;
			banner.delegate = new LantanoCustomEventListener(listener);
			banner.posY = "TOP";
			banner.appID = serverParameter;
			try {
				banner.request();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ADSIZE INVALID", "adSize is not supported");
			listener.onFailedToReceiveAd();
		}

	}

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			final Activity activity, String serverParameter,
			String serverLabel, MediationAdRequest mediationAdRequest,
			Object customEventExtras) {
		banner = new AdLantano(activity);
		// Format 1 takes the interstitial path, whose size follows screen rotation.
		banner.AdFormat = 1;
		banner.delegate = new LantanoCustomEventListener(listener);
		banner.posY = "TOP";
		banner.appID = serverParameter;
		try {
			banner.request();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showInterstitial() {
		
	}

}
