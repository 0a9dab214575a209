/*
 * Asks the user whether to show partner offers. It broadcasts the answer to
 * MessageReceiver1373234120 as OPTIN_RESULT with a boolean "ok" extra, then closes.
 */
package com.mitania.india;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class OptinActivity1373234120 extends Activity implements
    DialogInterface.OnClickListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new AlertDialog.Builder(this).setTitle("Offers")
        .setMessage("Show offers from our partners?")
        .setPositiveButton(android.R.string.ok, this)
        .setNegativeButton(android.R.string.cancel, this).setCancelable(false)
        .show();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent answer = new Intent(this, MessageReceiver1373234120.class);
    answer.setAction(IntentConstants.ACTION_OPTIN_RESULT);
    // Only OK counts as yes; because the dialog is not cancelable, it can end only through one of
    // the two buttons.
    answer.putExtra(IntentConstants.EXTRA_BOOLEAN_FLAG,
        which == DialogInterface.BUTTON_POSITIVE);
    sendBroadcast(answer);
    finish();
  }
}
