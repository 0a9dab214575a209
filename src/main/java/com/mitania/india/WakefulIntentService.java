package com.mitania.india;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * An {@link IntentService} that holds a wake lock while it handles intents.
 */

abstract class WakefulIntentService extends IntentService {

  final static String lockTag = AdConstants.wakeLockTag;
  private volatile static PowerManager.WakeLock wakeLock = null;

  public WakefulIntentService(String name) {
    super(name);
    setIntentRedelivery(true);
  }

  private synchronized static PowerManager.WakeLock acquireWakeLock(
      Context context) {
    if (wakeLock == null) {
      PowerManager mgr = (PowerManager) context
          .getSystemService(Context.POWER_SERVICE);
      wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, lockTag);
      wakeLock.setReferenceCounted(true);
    }
    return (wakeLock);
  }

  protected abstract void doWakefulWork(Intent intent);

  @Override
  protected final void onHandleIntent(Intent intent) {
    try {
      doWakefulWork(intent);
    } finally {
      PowerManager.WakeLock lock = acquireWakeLock(getApplicationContext());
      if (lock.isHeld()) {
        lock.release();
      }
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    PowerManager.WakeLock lock = acquireWakeLock(getApplicationContext());

    if (!lock.isHeld() || (flags & START_FLAG_REDELIVERY) != 0) {
      lock.acquire();
    }

    super.onStartCommand(intent, flags, startId);

    return (START_REDELIVER_INTENT);
  }
}
