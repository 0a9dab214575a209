package com.mitania.india;

import android.content.DialogInterface;

class DismissCleanupListener implements DialogInterface.OnDismissListener {

  final AdActivity activity;

  DismissCleanupListener(AdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    try {

      if (activity.webView != null) {
        activity.webView.stopLoading();
        activity.webView.removeAllViews();
        activity.webView.destroy();
      }
    } catch (Throwable t) {
    }
    try {
      if (activity.adDialog != null) {
        activity.adDialog.dismiss();
      }
    } catch (Throwable t) {
    }
  }
}
