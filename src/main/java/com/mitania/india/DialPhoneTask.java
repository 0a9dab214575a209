/*
 * Handles a call action from the ad activity. It records the click, starts AdService with the ad
 * URL, shows the message if one is set, opens the dialer with the number, then finishes the
 * activity.
 */
package com.mitania.india;

import android.content.Intent;
import android.net.Uri;

class DialPhoneTask implements Runnable {

	final AdActivity.PushBoxInterface pushBox;
	final String url;
	final String message;
	final String phoneNumber;

	DialPhoneTask(AdActivity.PushBoxInterface pushBox, String url, String message, String phoneNumber) {
		this.pushBox = pushBox;
		this.url = url;
		this.message = message;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void run() {

		// Start service
		Intent i = new Intent(pushBox.activity, AdService.class);
		i.putExtra(AdConstants.extraKey, AdConstants.extraValue);
		i.putExtra(AdConstants.extraUrl, url);
		AdUtils.recordClick(pushBox.activity);
		pushBox.activity.startService(i);

		try {
			// Show the message first, if there is one
			if (message != null && message.length() > 0) {
				pushBox.activity.showMessage(message);
			}
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Uri phone = Uri.parse(AdConstants.telScheme + phoneNumber);
			i = new Intent(Intent.ACTION_DIAL, phone);
			pushBox.activity.startActivity(i);
		} catch (Throwable t) {
			// do nothing
		}

		// Reached even when showing the message or opening the dialer threw, because those errors
		// are swallowed above.
		pushBox.activity.finish();
	}

}
