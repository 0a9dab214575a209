package com.mitania.india;

import android.content.DialogInterface;
import android.content.Intent;

class ShowAdClickListener implements DialogInterface.OnClickListener {

  final AdActivity activity;
  final String title;
  final String message;
  final String buttonText;
  final String packageName;

  ShowAdClickListener(AdActivity activity, String title, String message,
      String buttonText, String packageName) {
    this.activity = activity;
    this.title = title;
    this.message = message;
    this.buttonText = buttonText;
    this.packageName = packageName;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (activity.handler != null) {
      activity.handler.removeCallbacks(activity.closeRunnable);
    }
    Intent intent = new Intent(activity, AdService.class);
    intent.putExtra(AdConstants.extraKey, AdConstants.extraValue);
    AdUtils.markOpened(activity);
    intent.putExtras(activity.getIntent());
    activity.startService(intent);
    activity.showAdDialog(title, message, buttonText, packageName);
  }
}
