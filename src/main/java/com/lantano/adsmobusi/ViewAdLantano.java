package com.lantano.adsmobusi;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The layout an AdView fills with its ad and hands to the app.
 */
public class ViewAdLantano extends RelativeLayout {

	protected AdView adView;

	public ViewAdLantano(Context context, AdView adView) {
		super(context);
		this.adView = adView;
	}
}
