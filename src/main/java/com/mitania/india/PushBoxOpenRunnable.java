package com.mitania.india;

import android.content.Intent;

class PushBoxOpenRunnable implements Runnable {

  final AdActivity.PushBoxInterface pushBox;
  final String url;
  final String target;

  PushBoxOpenRunnable(AdActivity.PushBoxInterface pushBox, String url,
      String target) {
    this.pushBox = pushBox;
    this.url = url;
    this.target = target;
  }

  @Override
  public void run() {
    this.pushBox.activity.handler
        .removeCallbacks(this.pushBox.activity.closeRunnable);
    Intent intent = new Intent(this.pushBox.activity, AdService.class);
    intent.putExtra(AdConstants.extraKey, AdConstants.extraValue);
    AdUtils.markOpened(this.pushBox.activity);
    intent.putExtra(AdConstants.extraUrl, url);
    intent.putExtras(this.pushBox.activity.getIntent());
    this.pushBox.activity.startService(intent);
    AdActivity.openAdTarget(this.pushBox.activity, target, null);
  }
}
