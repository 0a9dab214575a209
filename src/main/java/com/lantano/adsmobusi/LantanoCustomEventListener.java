/*
 * Converts delegate callbacks into calls on the mediation listener given at construction.
 */
package com.lantano.adsmobusi;

import android.view.View;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.ads.mediation.customevent.CustomEventListener;

public class LantanoCustomEventListener implements AdLantanoDelegate{

	private CustomEventListener listener;

	public LantanoCustomEventListener(CustomEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void didReceiveAd(View v) {
		// Banner listeners receive the view; any other listener is cast to an interstitial
		// listener and gets no view.
		if (listener instanceof CustomEventBannerListener) {
			((CustomEventBannerListener) listener).onReceivedAd(v);
		} else {
			((CustomEventInterstitialListener) listener).onReceivedAd();
		}
	}

	@Override
	public void didFailToReceiveAd() {
		listener.onFailedToReceiveAd();
	}

	@Override
	public void didCloseAd() {
		// Closing an ad is reported as a dismissed screen.
		listener.onDismissScreen();
	}

}
