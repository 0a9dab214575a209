package com.mitania.india;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

class LaunchActivityClickListener implements DialogInterface.OnClickListener {

  final AdActivity activity;
  final String className;
  final String packageName;
  final JSONArray extras;
  final String flags;

  LaunchActivityClickListener(AdActivity activity, String className,
      String packageName, JSONArray extras, String flags) {
    this.activity = activity;
    this.className = className;
    this.packageName = packageName;
    this.extras = extras;
    this.flags = flags;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (activity.handler != null) {
      activity.handler.removeCallbacks(activity.closeRunnable);
    }
    if (className != null) {
      Intent intent = new Intent(activity, AdService.class);
      intent.putExtra(AdConstants.extraKey, AdConstants.extraValue);
      AdUtils.markOpened(activity);
      intent.putExtras(activity.getIntent());
      activity.startService(intent);
      Intent targetPackageIntent = new Intent(Intent.ACTION_VIEW);
      targetPackageIntent.setComponent(new ComponentName(packageName,
          className));
      try {
        if (extras != null) {
          for (int i = 0; i < extras.length(); i++) {
            JSONObject jsonObject = extras.getJSONObject(i);
            String key = jsonObject.getString(AdConstants.jsonKey);
            String value = jsonObject.getString(AdConstants.jsonValue);
            targetPackageIntent.putExtra(key, value);
          }
        }
      } catch (Throwable t) {
      }
      int flagVal = 0;
      if (flags != null) {
        try {
          flagVal = Integer.parseInt(flags);
        } catch (Throwable t) {
        }
      }
      if (flagVal != 0) {
        targetPackageIntent.setFlags(flagVal);
      }
      try {
        activity.startActivity(targetPackageIntent);
      } catch (Throwable t) {
      }
      activity.finish();
    }
  }
}
