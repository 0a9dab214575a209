/*
 * Handles an open-link action. It records the click and starts AdService with the click URL plus
 * every extra of the activity's launch intent. It then opens pageUrl in a viewer, cancels the
 * pending close task and finishes the activity.
 */
package com.mitania.india;

import android.content.Intent;
import android.net.Uri;

class OpenUrlTask implements Runnable {

	final AdActivity.PushBoxInterface pushBox;
	final String pageUrl;
	final String url;

	/**
	 * Argument order is url then pageUrl: url goes to the service, pageUrl is the page shown.
	 */
	OpenUrlTask(AdActivity.PushBoxInterface pushBox, String url, String pageUrl) {
		this.pushBox = pushBox;
		this.pageUrl = pageUrl;
		this.url = url;
	}

	@Override
	public void run() {
		// Start service
		Intent i = new Intent(pushBox.activity, AdService.class);
		i.putExtra(AdConstants.extraKey, AdConstants.extraValue);
		AdUtils.recordClick(pushBox.activity);
		i.putExtra(AdConstants.extraUrl, url);
		// Added after the extras above, so a launch extra with the same key replaces them.
		i.putExtras(pushBox.activity.getIntent()); // re-include all the original intent extras
		pushBox.activity.startService(i);

		// Open page
		try {
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
			// NEW_TASK starts the viewer in its own task, apart from this finishing activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pushBox.activity.startActivity(i);
		} catch (Throwable t) {
			// do nothing
		}

		// cancel close out task
		pushBox.activity.handler.removeCallbacks(pushBox.activity.closeRunnable);
		pushBox.activity.finish();
	}

}
