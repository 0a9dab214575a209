/*
 * Callbacks an ad view raises toward its owner: a failed load, a received view, a close, a click,
 * and leaving an interstitial.
 */
package com.lantano.adsmobusi;

import android.view.View;

/**
 * What AdView reports to AdLantano.
 */
public interface BannerNotification {

	void didReceivefail();

	void didReceivedAd(View view);

	void didUserCloseAd(int action);

	void didUserClickAd(int action);

	void didOutIntersticial();
}
