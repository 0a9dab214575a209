package com.mitania.india;

import android.content.DialogInterface;

class ActivityFinishClickListener implements DialogInterface.OnClickListener {

  final AdActivity activity;

  ActivityFinishClickListener(AdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }

}
