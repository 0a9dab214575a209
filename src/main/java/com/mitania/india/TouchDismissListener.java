package com.mitania.india;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {

  final AdActivity activity;
  private float downX = 0;
  private float downY = 0;

  TouchDismissListener(AdActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    try {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        activity.touchMoved = false;
        downX = event.getX();
        downY = event.getY();
      }

      if (event.getAction() == MotionEvent.ACTION_MOVE) {
        float moveX = event.getX();
        float moveY = event.getY();
        if (Math.abs(downX - moveX) > 30) {
          activity.touchMoved = true;
        }
        if (Math.abs(downY - moveY) > 30) {
          activity.touchMoved = true;
        }
        return true;
      }
      if (event.getAction() == MotionEvent.ACTION_UP) {
        if (activity.tapTarget != null && !activity.touchMoved) {
          activity.handleTap();
          activity.finish();
        }
      }

    } catch (Throwable t) {
    }
    return activity.onTouchEvent(event);
  }
}
