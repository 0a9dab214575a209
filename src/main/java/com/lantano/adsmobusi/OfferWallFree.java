package com.lantano.adsmobusi;

/**
 * The offer wall of the app whose id comes in the "mkt" extra.
 */
public class OfferWallFree extends AdActivity {

	@Override
	protected String url() {
		return "http://offers.example/offerwall.php?agent=android&m="
				+ getIntent().getStringExtra("mkt");
	}
}
