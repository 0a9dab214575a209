/*
 * Runnable wrapper that calls refresh on its banner view each time it runs.
 */
package com.mitania.india;

class BannerAdViewRefreshTask implements Runnable{

	final BannerAdView bannerAdView;

	BannerAdViewRefreshTask(BannerAdView bannerAdView) {
		this.bannerAdView = bannerAdView;
	}

	public void run() {
		bannerAdView.refresh();
	}
	
}
