package com.mitania.india;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
  final AdActivity activity;

  ExitClickListener(AdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
