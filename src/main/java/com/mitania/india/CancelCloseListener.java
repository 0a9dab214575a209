package com.mitania.india;

import android.content.DialogInterface;

class CancelCloseListener implements DialogInterface.OnCancelListener {

  final AdActivity activity;

  CancelCloseListener(AdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    try {
      if (activity.adDialog != null) {
        activity.adDialog.dismiss();
      }
    } catch (Throwable t) {
    }
    activity.finish();
  }
}
