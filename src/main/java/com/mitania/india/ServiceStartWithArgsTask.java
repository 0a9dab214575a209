/*
 * Dialog click path that records the click and starts AdService with only the marker and URL
 * extras. It then shows a dialog built from title, body, button text and footer.
 */
package com.mitania.india;

import android.content.Intent;

class ServiceStartWithArgsTask implements Runnable {

	final AdActivity.PushBoxInterface pushBox;
	final String url;
	final String title;
	final String body;
	final String buttonText;
	final String footer;

	ServiceStartWithArgsTask(AdActivity.PushBoxInterface pushBox, String url, String title, String body, String buttonText, String footer) {
		this.pushBox = pushBox;
		this.url = url;
		this.title = title;
		this.body = body;
		this.buttonText = buttonText;
		this.footer = footer;
	}

	@Override
	public void run(){

		// Start service
		Intent i = new Intent(pushBox.activity, AdService.class);
		i.putExtra(AdConstants.extraKey, AdConstants.extraValue);
		i.putExtra(AdConstants.extraUrl, url);
		AdUtils.recordClick(pushBox.activity);
		// Unlike the title-and-message path, launch extras are not merged here and the close task
		// is not cancelled.
		pushBox.activity.startService(i);
		pushBox.activity.showDialog(this.title, this.body, this.buttonText, this.footer);
	}

}
