package com.mitania.india;

class AdsStartRunnable implements Runnable {

  final AdSdk owner;

  AdsStartRunnable(AdSdk owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.sendDefault();
  }
}
