/*
 * Drops the banner view's refreshThread reference when that thread dies from an uncaught
 * exception; the throwable is otherwise ignored.
 */
package com.mitania.india;

class BannerAdExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	final BannerAdView bannerAdView;

	BannerAdExceptionHandler(BannerAdView bannerAdView) {
		this.bannerAdView = bannerAdView;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		bannerAdView.refreshThread = null;
		
	}
	
}
