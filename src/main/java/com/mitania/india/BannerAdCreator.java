/*
 * Rebuilds BannerAd objects from a Parcel for Android's Parcelable machinery and allocates typed
 * BannerAd arrays on request.
 */
package com.mitania.india;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerAdCreator implements Parcelable.Creator<BannerAd> {

	@Override
	public BannerAd createFromParcel(Parcel source) {
        return new BannerAd(source);
	}

	@Override
	public BannerAd[] newArray(int size) {
        return new BannerAd[size];
	}
	
}
