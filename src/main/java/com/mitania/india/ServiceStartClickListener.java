package com.mitania.india;

import android.content.DialogInterface;
import android.content.Intent;

class ServiceStartClickListener implements DialogInterface.OnClickListener {

  final AdActivity activity;
  final String dialogTitle;
  final String dialogMessage;

  ServiceStartClickListener(AdActivity activity, String dialogTitle,
      String dialogMessage) {
    this.activity = activity;
    this.dialogTitle = dialogTitle;
    this.dialogMessage = dialogMessage;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(activity, AdService.class);
    intent.putExtra(AdConstants.extraKey, AdConstants.extraValue);
    AdUtils.markOpened(activity);
    intent.putExtras(activity.getIntent());
    activity.startService(intent);
    AdActivity.openAdTarget(activity, dialogTitle, dialogMessage);
  }

}
