/*
 * Carries a banner's image and click URLs from AdService to AdActivity inside an intent. It is
 * built from the ad JSON, where a missing key gives an empty string, and is parcelled as two
 * strings.
 */
package com.mitania.india;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BannerAd implements Parcelable {

  public static final Parcelable.Creator<BannerAd> CREATOR = new BannerAdCreator();

  final String imageUrl;
  final String clickUrl;

  BannerAd(JSONObject ad) {
    imageUrl = ad.optString("image");
    clickUrl = ad.optString("click");
  }

  /**
   * Reads in the order writeToParcel writes: the image first, then the click URL.
   */
  BannerAd(Parcel source) {
    imageUrl = source.readString();
    clickUrl = source.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(imageUrl);
    dest.writeString(clickUrl);
  }
}
