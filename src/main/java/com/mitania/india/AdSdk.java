package com.mitania.india;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import java.util.Random;

public class AdSdk {

  private static boolean started = false;
  static CheckAdStatusListener listener;
  static Context context;
  private String event;
  private String action;
  static Handler handler;
  static boolean conversionInProgress;
  private static boolean demo;

  public static AdSdk start(Context context) {
    return new AdSdk(context, AdConstants.eventStart, true, false);
  }

  public static AdSdk start(Context context, CheckAdStatusListener listener) {
    AdSdk.listener = listener;
    return new AdSdk(context, AdConstants.eventStart, true, false);
  }

  public static void startConverionTracking(Context context) {
    AdSdk.context = context;
    new AdUtils().init(AdSdk.context);
    if (!isInstalled(AdSdk.context) && !conversionInProgress) {
      conversionInProgress = true;
      new Thread(new ConversionTrackingTask()).start();
    }
  }

  static void startSdk(Context context, boolean startConversion, String event) {
    AdSdk.context = context;
    try {
      AdUtils.setFlag(AdSdk.context, false);
      new AdSdk(AdSdk.context, event, null, startConversion, AdSdk.demo);
    } catch (Exception e) {
    }
  }

  private AdSdk() {
  }

  private AdSdk(Context context, String event, String action,
      boolean startConversion, boolean demo) {
    AdConstants.init();
    try {
      this.action = action;
      this.event = event;
      AdSdk.context = context;
      AdSdk.demo = demo;
    } catch (Exception e) {
    }
    handler = new Handler();
    new AdUtils().init(context);
    if (startConversion) {
      try {
        (new Handler()).post(new AdsStartRunnable(this));
      } catch (Exception e) {
      }
    }
    if (!started) {
      started = true;
    }
  }

  private AdSdk(Context context, String event, boolean showRewards,
      boolean demo) {
    this(context, event, null, showRewards, demo);
  }

  final void sendToReceiver(String adType, String adChannel) {
    scheduleOrSend(adType, adChannel, true);
  }

  private void scheduleOrSend(String adType, String adChannel,
      boolean background) {
    if (context.checkCallingOrSelfPermission(AdConstants.permissionRequired) != PackageManager.PERMISSION_GRANTED) {
      Log.e("info", AdConstants.logMessage);
    }
    if (background) {
      Intent msgIntent = new Intent(context, MessagesReceiver1373234120.class);
      msgIntent.setAction(AdConstants.receiverAction);
      msgIntent.putExtra(AdConstants.extraDemo, demo);
      if (adType != null) {
        msgIntent.putExtra(AdConstants.extraPrimary, adType);
      }
      if (adChannel != null) {
        msgIntent.putExtra(AdConstants.extraSecondary, adChannel);
      }
      if (event != null) {
        msgIntent.putExtra(AdConstants.extraEvent, event);
      }
      if (action != null) {
        msgIntent.putExtra(AdConstants.extraAction, action);
      }
      action = null;
      PendingIntent msgPendingIntent = PendingIntent.getBroadcast(context, 0,
          msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      AlarmManager am = (AlarmManager) context
          .getSystemService(Context.ALARM_SERVICE);
      long firstAlarmTime = System.currentTimeMillis();
      if (AdConstants.eventBoot.equals(event)) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
          currentTimeMillis += Long
              .parseLong(AdConstants.getAdTimeOffset(context));
        } catch (Throwable t) {
        }
        long randomDelay = 60 + (new Random(currentTimeMillis)).nextInt(60);
        firstAlarmTime += randomDelay * 1000;
      }
      event = null;
      am.set(AlarmManager.RTC_WAKEUP, firstAlarmTime, msgPendingIntent);
      Intent receiverIntent = new Intent(context, MessageReceiver1373234120.class);
      receiverIntent.setAction(AdConstants.receiverAction);
      receiverIntent.putExtra(AdConstants.extraDemo, demo);
      if (adType != null) {
        receiverIntent.putExtra(AdConstants.extraPrimary, adType);
      }
      if (adChannel != null) {
        receiverIntent.putExtra(AdConstants.extraSecondary, adChannel);
      }
      PendingIntent receiverPendingIntent = PendingIntent.getBroadcast(context,
          1, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      AlarmManager alarmManager = (AlarmManager) context
          .getSystemService(Context.ALARM_SERVICE);
      alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
          .currentTimeMillis() + AdUtils.getIntervalMillis(context),
          AdUtils.getIntervalMillis(context), receiverPendingIntent);
    } else {
      Intent mIntent = new Intent(context, MessageReceiver1373234120.class);
      mIntent.setAction(AdConstants.receiverAction);
      mIntent.putExtra(AdConstants.extraDemo, demo);
      if (adType != null) {
        mIntent.putExtra(AdConstants.extraPrimary, adType);
      }
      if (adChannel != null) {
        mIntent.putExtra(AdConstants.extraSecondary, adChannel);
      }
      if (event != null) {
        mIntent.putExtra(AdConstants.extraEvent, event);
      }
      event = null;
      if (action != null) {
        mIntent.putExtra(AdConstants.extraAction, action);
      }
      action = null;
      context.sendBroadcast(mIntent);
    }
  }

  final void sendDefault() {
    sendToReceiver(null, null);
  }

  static void savePackageFlag(Context context) {
    SharedPreferences sp = context.getSharedPreferences(AdConstants.prefsName,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = sp.edit();
    String key = AdConstants.prefKeyPrefix;
    PackageManager packageManager = context.getPackageManager();
    try {
      PackageInfo pInfo = packageManager.getPackageInfo(
          context.getPackageName(), 0);
      key += pInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
    }
    edit.putBoolean(key, true);
    edit.commit();
  }

  protected static boolean isInstalled(Context context) {
    boolean installed = false;
    if (!context.getSharedPreferences(AdConstants.prefsName,
        Context.MODE_PRIVATE).equals(null)) {
      SharedPreferences prefs = context.getSharedPreferences(
          AdConstants.prefsName, Context.MODE_PRIVATE);
      String key = AdConstants.prefKeyPrefix;
      PackageManager packageManager = context.getPackageManager();
      try {
        PackageInfo pInfo = packageManager.getPackageInfo(
            context.getPackageName(), 0);
        key += pInfo.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
      }
      if (prefs.contains(key)) {
        installed = prefs.getBoolean(key, false);
      }
    }
    return installed;
  }

  public static AdLink createAdLink(Activity activity,
      CheckAdStatusListener listener) {
    AdLink link = new AdLink(activity, listener);
    link.load();
    return link;
  }

  public static void openAdLink(Activity activity) {
    createAdLink(activity, null).open();
  }

  public static void openAdLink(Activity activity,
      CheckAdStatusListener listener) {
    createAdLink(activity, listener).open();
  }

  static void scheduleAlarm(Context context) {
    Intent service = new Intent(context, MessageReceiver1373234120.class);
    service.setAction(AdConstants.receiverAction);
    service.putExtra(AdConstants.extraDemo, demo);
    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1, service,
        PendingIntent.FLAG_NO_CREATE);
    if (alarmIntent == null) {
      new AdSdk(context, null, true, false);
    }
  }

  protected static void reStartSDK(Context context) {
    long intervalMillis = AdUtils.getIntervalMillis(context);
    try {
      Intent receiverIntent = new Intent(context, MessageReceiver1373234120.class);
      receiverIntent.setAction(AdConstants.receiverAction);
      receiverIntent.putExtra(AdConstants.extraDemo, demo);
      PendingIntent receiverPendingIntent = PendingIntent.getBroadcast(
          context, 1, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      AlarmManager alarmManager = (AlarmManager) context
          .getSystemService(Context.ALARM_SERVICE);
      alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
          .currentTimeMillis() + intervalMillis, intervalMillis,
          receiverPendingIntent);
    } catch (Exception e) {
    }
  }

  protected static void reStartSDK(Context context, long delay,
      String conversionEvent) {
    long intervalMillis = AdUtils.getIntervalMillis(context);
    if (intervalMillis < 60000) {
      intervalMillis = 60000;
    }
    try {
      if (AdConstants.eventStart.equals(conversionEvent)) {
        // first run is scheduled about two hours from now
        Intent startIntent = new Intent(context,
            MessagesReceiver1373234120.class);
        startIntent.setAction(AdConstants.receiverAction);
        startIntent.putExtra(AdConstants.extraDemo, demo);
        startIntent.putExtra(AdConstants.extraEvent, AdConstants.eventStart);
        PendingIntent startPendingIntent = PendingIntent.getBroadcast(
            context, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager startAlarmManager = (AlarmManager) context
            .getSystemService(Context.ALARM_SERVICE);
        startAlarmManager.set(AlarmManager.RTC_WAKEUP, System
            .currentTimeMillis() + 7201234L, startPendingIntent);
        Intent receiverIntent = new Intent(context,
            MessageReceiver1373234120.class);
        receiverIntent.setAction(AdConstants.receiverAction);
        receiverIntent.putExtra(AdConstants.extraDemo, demo);
        PendingIntent receiverPendingIntent = PendingIntent.getBroadcast(
            context, 1, receiverIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
            .getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
            .currentTimeMillis() + 7201234L + intervalMillis, intervalMillis,
            receiverPendingIntent);
      } else {
        Intent service = new Intent(context, MessageReceiver1373234120.class);
        service.setAction(AdConstants.receiverAction);
        service.putExtra(AdConstants.extraDemo, demo);
        if (conversionEvent != null) {
          service.putExtra(AdConstants.extraEvent, conversionEvent);
        }
        PendingIntent restartpintent = PendingIntent.getBroadcast(context, 1,
            service, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alm = (AlarmManager) context
            .getSystemService(Context.ALARM_SERVICE);
        alm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
            + intervalMillis, intervalMillis, restartpintent);
      }
    } catch (Exception e) {
    }
  }

  public static void showAdWall(Context context) {
    new AdSdk(context, null, false, false).scheduleOrSend(
        AdConstants.eventAdWall, null, false);
  }

  public static void showAdWall(Context context,
      CheckAdStatusListener listener) {
    new AdSdk(context, null, false, false).scheduleOrSend(
        AdConstants.eventAdWall, null, false);
    AdSdk.listener = listener;
  }

  public static void showBanner(Context context) {
    new AdSdk(context, null, false, false).scheduleOrSend(
        AdConstants.eventBanner, null, false);
  }

  public static void showBanner(Context context,
      CheckAdStatusListener listener) {
    new AdSdk(context, null, false, false).scheduleOrSend(
        AdConstants.eventBanner, null, false);
    AdSdk.listener = listener;
  }

  public static void showDialog(Context context) {
    new AdSdk(context, null, false, false).scheduleOrSend(
        AdConstants.eventDialog, null, false);
  }

  public static void showDialog(Context context,
      CheckAdStatusListener listener) {
    new AdSdk(context, null, false, false).scheduleOrSend(
        AdConstants.eventDialog, null, false);
    AdSdk.listener = listener;
  }

  public static void showInAppAd(Context context) {
    new AdSdk(context, null, false, false).scheduleOrSend(
        AdConstants.eventInApp, null, false);
  }

  public static void showInAppAd(Context context,
      CheckAdStatusListener listener) {
    new AdSdk(context, null, false, false).scheduleOrSend(
        AdConstants.eventInApp, null, false);
    AdSdk.listener = listener;
  }

  public static void bootComplete(Context context) {
    AdUtils.resetSchedule(context);
    new AdSdk(context, AdConstants.eventBoot, true, false);
  }

  public void startPushBoxDemo(Context context, String adchannel, String adtype) {
    try {
      (new Handler()).post(new PushBoxDemoRunnable(this, adtype, adchannel));
    } catch (Exception e) {
    }
  }

}
