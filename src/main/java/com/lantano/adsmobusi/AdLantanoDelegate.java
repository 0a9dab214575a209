package com.lantano.adsmobusi;

import android.view.View;

/**
 * What the app hears from AdLantano.
 */
public interface AdLantanoDelegate {

	void didReceiveAd(View view);

	void didFailToReceiveAd();

	void didCloseAd();
}
