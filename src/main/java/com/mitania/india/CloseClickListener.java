package com.mitania.india;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {

  final AdActivity activity;

  CloseClickListener(AdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
