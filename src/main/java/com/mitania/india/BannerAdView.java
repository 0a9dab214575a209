/*
 * An image view that starts downloading its banner on its own thread as soon as it is built. The
 * decoded bitmap is set on the UI thread through post. Any failure is thrown on the download
 * thread, so BannerAdExceptionHandler receives it.
 */
package com.mitania.india;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

class BannerAdView extends ImageView {

  final BannerAd ad;
  Thread refreshThread;

  BannerAdView(Context context, BannerAd ad) {
    super(context);
    this.ad = ad;
    refreshThread = new Thread(new BannerAdViewRefreshTask(this));
    refreshThread.setUncaughtExceptionHandler(new BannerAdExceptionHandler(this));
    refreshThread.start();
  }

  // fetches the image on refreshThread; a failure ends up in BannerAdExceptionHandler
  void refresh() {
    final Bitmap image;
    try {
      InputStream in = new URL(ad.imageUrl).openStream();
      image = BitmapFactory.decodeStream(in);
      in.close();
    } catch (Exception e) {
      // Wrapping the error and throwing sends network errors to the thread's exception handler
      // instead of ending quietly.
      throw new RuntimeException(e);
    }
    // decodeStream returns null for data that is not an image; that case is sent to the same
    // handler.
    if (image == null) {
      throw new IllegalStateException("no image at " + ad.imageUrl);
    }
    post(() -> setImageBitmap(image));
    refreshThread = null;
  }
}
