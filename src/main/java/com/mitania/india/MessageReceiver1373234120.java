/*
 * Routes broadcasts by action: it opens a store page for a package, opens a URL, launches the
 * opt-in activity, starts AdService, or handles an opt-in result; any other action is forwarded
 * whole to AdService. Every activity launch adds FLAG_ACTIVITY_NEW_TASK because it starts from a
 * receiver context rather than from an activity. The opt-in result branch reads and writes
 * OptinPreferences and, on a matching token, cancels any alarm set for this same broadcast.
 * Exceptions are swallowed per branch and again around the whole dispatch, so a failed launch ends
 * handling silently.
 */
package com.mitania.india;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MessageReceiver1373234120 extends BroadcastReceiver 
{
	protected static Context ctx;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A broadcast without an action throws here and is swallowed by the outer catch.
			if (intent.getAction().equals(IntentConstants.ACTION_OPEN_MARKET)) 
			{
				try 
				{
					
					String packageName = intent.getStringExtra(IntentConstants.PACKAGE_EXTRA);
					String referrer = intent.getStringExtra(IntentConstants.REFERRER_EXTRA);
		            // The package name is appended to the store URI prefix; the referrer extra is
		            // copied only when present.
		            Uri uri = Uri.parse(IntentConstants.MARKET_URI_PREFIX + packageName);
		            Intent intent_market = new Intent(Intent.ACTION_VIEW, uri);
		            intent_market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            if (referrer != null) 
		            {
		            	intent_market.putExtra(IntentConstants.REFERRER_KEY, referrer);
		            } 
		            context.startActivity(intent_market);
					
				} 
				catch (Throwable t)	{}
				
			} 
			
			else if (intent.getAction().equals(IntentConstants.ACTION_OPEN_URL)){
				try 
				{
					String url = intent.getStringExtra(IntentConstants.URL_EXTRA);
					// Only a non-null URL is opened.
					if(url!=null){
						Uri uri = Uri.parse(url); 
						 Intent intent_url = new Intent(Intent.ACTION_VIEW, uri);
						 intent_url.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						    context.startActivity(intent_url);
					}
				} catch (Throwable t)	{}
			}
			
			else if(intent.getAction().equals(IntentConstants.ACTION_OPTIN_ACTIVITY)){
				try 
				{
				    Intent intent_optin = new Intent(context, OptinActivity1373234120.class);	
					intent_optin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// CLEAR_TOP reuses an opt-in activity already in the task instead of stacking
					// another one.
					intent_optin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    context.startActivity(intent_optin);
				    
				}
				catch (ActivityNotFoundException v) {
				}				
				catch (Throwable t)
				{
				}
				
			}
			
			else if(intent.getAction().equals(IntentConstants.ACTION_SERVICE_START)){
				Intent serviceStart = new Intent(context, AdService.class);
		    	String extraString = intent.getStringExtra(IntentConstants.EXTRA_DATA);
		    	// The data extra is passed through, and extraKey marks the request as a service
		    	// start.
		    	serviceStart.putExtra(IntentConstants.EXTRA_DATA, extraString);
				serviceStart.putExtra(IntentConstants.extraKey, IntentConstants.ACTION_SERVICE_START);
				context.startService(serviceStart);
			}
			
			else if(intent.getAction().equals(IntentConstants.ACTION_OPTIN_RESULT)){
				
				String token = intent.getStringExtra(IntentConstants.EXTRA_TOKEN);
				// Needs both an opted-in flag and a token equal to TOKEN_VALUE; otherwise the else
				// branch records the user as not opted in.
				if(OptinPreferences.isOptedIn(context)&& IntentConstants.TOKEN_VALUE.equals(token)){
					
					Intent i = new Intent(context, OptinActivity1373234120.class);				
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
					
					// A PendingIntent built from the same intent matches any alarm set with it, so
					// cancelling it stops a repeat of this broadcast; errors from cancel are
					// ignored.
					PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		            AlarmManager alarmManager =
		                    (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		            try {
		            	alarmManager.cancel(alarmIntent);
					} catch (Exception e) {
					}

				}else{
					// register the user as not opted in and pass the intent on to the service
					OptinPreferences.setOptedIn(context, false);
					boolean okClicked = intent.getBooleanExtra(IntentConstants.EXTRA_BOOLEAN_FLAG, false);					
					String data = intent.getStringExtra(IntentConstants.EXTRA_DATA);
					String secondary = intent.getStringExtra(IntentConstants.EXTRA_SECONDARY);
					String tertiary = intent.getStringExtra(IntentConstants.EXTRA_TERTIARY);
					
					Intent serviceOptin = new Intent(context, AdService.class);
					serviceOptin.putExtra(IntentConstants.EXTRA_BOOLEAN_FLAG, okClicked);
					// Only non-null extras are copied, and extraKey tags the service request with
					// EXTRA_ACTION_VALUE.
					if(data!=null)
					serviceOptin.putExtra(IntentConstants.EXTRA_DATA, data);
					if(secondary!=null)
					serviceOptin.putExtra(IntentConstants.EXTRA_SECONDARY, secondary);
					if(token!=null)
					serviceOptin.putExtra(IntentConstants.EXTRA_TOKEN, token);
					if(tertiary!=null)
					serviceOptin.putExtra(IntentConstants.EXTRA_TERTIARY, tertiary);
					serviceOptin.putExtra(IntentConstants.extraKey, IntentConstants.EXTRA_ACTION_VALUE);
					context.startService(serviceOptin);
				}

			}
			else{
					// An unrecognised action hands every extra of the broadcast to AdService.
					Intent service = new Intent(context, AdService.class);		        
					service.putExtras(intent);
					context.startService(service);
			}
		} catch (Exception v) { }
	}
}
