/*
 * Handles a click that ends in a dialog. It cancels the activity's pending close task, records the
 * click and starts AdService with the URL and the launch intent's extras. It then shows a
 * title-and-message dialog and leaves the activity open.
 */
package com.mitania.india;

import android.content.Intent;

class ServiceStartTask implements Runnable {

	final AdActivity.PushBoxInterface pushBox;
	final String url;
	final String title;
	final String message;

	ServiceStartTask(AdActivity.PushBoxInterface pushBox, String url, String title, String message) {
		this.pushBox = pushBox;
		this.url = url;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run(){

		// Cancel close out task
		pushBox.activity.handler.removeCallbacks(pushBox.activity.closeRunnable);

		// Start service
		Intent i = new Intent(pushBox.activity, AdService.class);
		i.putExtra(AdConstants.extraKey, AdConstants.extraValue);
		AdUtils.recordClick(pushBox.activity);
		i.putExtra(AdConstants.extraUrl, url);
		// Merged last, so launch extras with the same keys override extraKey and extraUrl.
		i.putExtras(pushBox.activity.getIntent()); // re-include all the original intent extras
		pushBox.activity.startService(i);
		// The close task was removed first, so it will not run while this dialog is up.
		pushBox.activity.showDialog(this.title, this.message);
	}

}
