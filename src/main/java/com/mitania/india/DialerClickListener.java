package com.mitania.india;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialerClickListener implements DialogInterface.OnClickListener {

  final AdActivity activity;
  final String callbackUrl;
  final String phoneNumber;

  DialerClickListener(AdActivity activity, String callbackUrl,
      String phoneNumber) {
    this.activity = activity;
    this.callbackUrl = callbackUrl;
    this.phoneNumber = phoneNumber;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(activity, AdService.class);
    intent.putExtra(AdConstants.extraKey, AdConstants.extraValue);
    AdUtils.markOpened(activity);
    intent.putExtras(activity.getIntent());
    activity.startService(intent);
    try {
      if (callbackUrl != null) {
        activity.trackCallback(callbackUrl);
      }
      Uri uri = Uri.parse(AdConstants.telScheme + phoneNumber);
      Intent call = new Intent(Intent.ACTION_DIAL, uri);
      activity.startActivity(call);
    } catch (Throwable t) {
    }
    if (activity.handler != null) {
      activity.handler.removeCallbacks(activity.closeRunnable);
    }
    activity.finish();
  }

}
