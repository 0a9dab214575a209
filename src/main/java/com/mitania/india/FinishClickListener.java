package com.mitania.india;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {

  final AdActivity activity;

  FinishClickListener(AdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
