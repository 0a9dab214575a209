package com.mitania.india;

class PushBoxDemoRunnable implements Runnable {

  final AdSdk owner;
  final String adType;
  final String adChannel;

  PushBoxDemoRunnable(AdSdk owner, String adType, String adChannel) {
    this.owner = owner;
    this.adChannel = adChannel;
    this.adType = adType;
  }

  @Override
  public void run() {
    this.owner.sendToReceiver(adType, adChannel);
  }
}
