package com.mitania.india;

import android.content.DialogInterface;
import android.content.Intent;

class ServiceStartClickListener implements DialogInterface.OnClickListener {

  final AdActivity activity;
  final String url;
  final String endUrl;

  ServiceStartClickListener(AdActivity activity, String url,
      String endUrl) {
    this.activity = activity;
    this.url = url;
    this.endUrl = endUrl;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(activity, AdService.class);
    intent.putExtra(AdConstants.extraKey, AdConstants.extraValue);
    AdUtils.markOpened(activity);
    intent.putExtras(activity.getIntent());
    activity.startService(intent);
    AdActivity.openAdTarget(activity, url, endUrl);
  }

}
