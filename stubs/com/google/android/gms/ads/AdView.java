// Stand-in for Google Mobile Ads (not served by any registry here): the banner view, inflatable
// from a layout. No ad network is reached: a loaded request is kept and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

  private AdRequest request;

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void loadAd(AdRequest request) {
    this.request = request;
  }

  public boolean isLoading() {
    return request != null;
  }
}
