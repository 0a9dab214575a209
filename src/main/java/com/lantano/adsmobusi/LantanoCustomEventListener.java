package com.lantano.adsmobusi;

import android.view.View;

public class LantanoCustomEventListener implements AdLantanoDelegate{

	@Override
	public void didReceiveAd(View v) {
	}

	@Override
	public void didFailToReceiveAd() {
	}

	@Override
	public void didCloseAd() {
	}

}
