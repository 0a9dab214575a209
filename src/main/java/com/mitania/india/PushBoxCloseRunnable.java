package com.mitania.india;

class PushBoxCloseRunnable implements Runnable {

  final AdActivity.PushBoxInterface pushBox;

  PushBoxCloseRunnable(AdActivity.PushBoxInterface pushBox) {
    this.pushBox = pushBox;
  }

  @Override
  public void run() {
    this.pushBox.activity.handler
        .removeCallbacks(this.pushBox.activity.closeRunnable);
    this.pushBox.activity.finish();
  }
}
