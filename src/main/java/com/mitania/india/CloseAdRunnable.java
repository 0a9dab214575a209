package com.mitania.india;

class CloseAdRunnable implements Runnable {

  final AdActivity activity;

  CloseAdRunnable(AdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.progressDialog != null) {
      activity.progressDialog.dismiss();

    }
    if (activity.adDialog != null) {
      activity.adDialog.dismiss();
    }
    if (activity.handler != null) {
      activity.handler.removeCallbacks(activity.closeRunnable);
    }
    activity.finish();
  }
}
