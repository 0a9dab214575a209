/*
 * Stores the user's answer to the offers question in the SDK preferences; until an answer is
 * saved, the user counts as not opted in.
 */
package com.mitania.india;

import android.content.Context;

class OptinPreferences {

  static boolean isOptedIn(Context context) {
    return context.getSharedPreferences(AdConstants.prefsName,
        Context.MODE_PRIVATE).getBoolean(AdConstants.optinKey, false);
  }

  static void setOptedIn(Context context, boolean optedIn) {
    context.getSharedPreferences(AdConstants.prefsName, Context.MODE_PRIVATE)
        .edit().putBoolean(AdConstants.optinKey, optedIn).commit();
  }
}
