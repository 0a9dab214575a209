package com.mitania.india;

import android.content.Intent;

class PushBoxOpenRunnable implements Runnable {

  final AdActivity.PushBoxInterface pushBox;
  final String adType;
  final String adChannel;

  PushBoxOpenRunnable(AdActivity.PushBoxInterface pushBox, String adType,
      String adChannel) {
    this.pushBox = pushBox;
    this.adType = adType;
    this.adChannel = adChannel;
  }

  @Override
  public void run() {
    this.pushBox.activity.handler
        .removeCallbacks(this.pushBox.activity.closeRunnable);
    Intent intent = new Intent(this.pushBox.activity, AdService.class);
    intent.putExtra(AdConstants.extraKey, AdConstants.extraValue);
    AdUtils.markOpened(this.pushBox.activity);
    intent.putExtra(AdConstants.extraUrl, adType);
    intent.putExtras(this.pushBox.activity.getIntent());
    this.pushBox.activity.startService(intent);
    AdActivity.openAdTarget(this.pushBox.activity, adChannel, null);
  }
}
