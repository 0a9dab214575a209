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
	public void onReceive(Context ctx1, Intent intent) {
		try {
			if (intent.getAction().equals(IntentConstants.ACTION_OPEN_MARKET)) 
			{
				try 
				{
					
					String s = intent.getStringExtra(IntentConstants.PACKAGE_EXTRA);
					String r = intent.getStringExtra(IntentConstants.REFERRER_EXTRA);
		            Uri uri = Uri.parse(IntentConstants.MARKET_URI_PREFIX + s);
		            Intent intent_market = new Intent(Intent.ACTION_VIEW, uri);
		            intent_market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            if (r != null) 
		            {
		            	intent_market.putExtra(IntentConstants.REFERRER_KEY, r);
		            } 
		            ctx1.startActivity(intent_market);
					
				} 
				catch (Throwable t)	{}
				
			} 
			
			else if (intent.getAction().equals(IntentConstants.ACTION_OPEN_URL)){
				try 
				{
					String s = intent.getStringExtra(IntentConstants.URL_EXTRA);
					if(s!=null){
						Uri uri = Uri.parse(s); 
						 Intent intent_url = new Intent(Intent.ACTION_VIEW, uri);
						 intent_url.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						    ctx1.startActivity(intent_url);
					}
				} catch (Throwable t)	{}
			}
			
			else if(intent.getAction().equals(IntentConstants.ACTION_OPTIN_ACTIVITY)){
				try 
				{
				    Intent intent_optin = new Intent(ctx1, OptinActivity1373234120.class);	
					intent_optin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent_optin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    ctx1.startActivity(intent_optin);
				    
				}
				catch (ActivityNotFoundException v) {
				}				
				catch (Throwable t)
				{
				}
				
			}
			
			else if(intent.getAction().equals(IntentConstants.ACTION_SERVICE_START)){
				Intent service4 = new Intent(ctx1, AdService.class);
		    	String extraString = intent.getStringExtra(IntentConstants.EXTRA_DATA);
		    	service4.putExtra(IntentConstants.EXTRA_DATA, extraString);
				service4.putExtra(IntentConstants.extraKey, IntentConstants.ACTION_SERVICE_START);
				ctx1.startService(service4);
			}
			
			else if(intent.getAction().equals(IntentConstants.ACTION_OPTIN_RESULT)){
				
				String token = intent.getStringExtra(IntentConstants.EXTRA_TOKEN);
				if(OptinPreferences.isOptedIn(ctx1)&& IntentConstants.TOKEN_VALUE.equals(token)){
					
					Intent i = new Intent(ctx1, OptinActivity1373234120.class);				
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ctx1.startActivity(i);
					
					PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx1, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		            AlarmManager alarmManager =
		                    (AlarmManager) ctx1.getSystemService(Context.ALARM_SERVICE);
		            try {
		            	alarmManager.cancel(alarmIntent);
					} catch (Exception e) {
					}

				}else{
					// register the user as not opted in and pass the intent on to the service
					OptinPreferences.setOptedIn(ctx1, false);
					boolean okClicked = intent.getBooleanExtra(IntentConstants.EXTRA_BOOLEAN_FLAG, false);					
					String extra = intent.getStringExtra(IntentConstants.EXTRA_DATA);
					String extra2 = intent.getStringExtra(IntentConstants.EXTRA_SECONDARY);
					String extra3 = intent.getStringExtra(IntentConstants.EXTRA_TOKEN);
					String extra4 = intent.getStringExtra(IntentConstants.EXTRA_TERTIARY);
					
					Intent serviceOptin = new Intent(ctx1, AdService.class);
					serviceOptin.putExtra(IntentConstants.EXTRA_BOOLEAN_FLAG, okClicked);
					if(extra!=null)
					serviceOptin.putExtra(IntentConstants.EXTRA_DATA, extra);
					if(extra2!=null)
					serviceOptin.putExtra(IntentConstants.EXTRA_SECONDARY, extra2);
					if(extra3!=null)
					serviceOptin.putExtra(IntentConstants.EXTRA_TOKEN, extra3);
					if(extra4!=null)
					serviceOptin.putExtra(IntentConstants.EXTRA_TERTIARY, extra4);
					serviceOptin.putExtra(IntentConstants.extraKey, IntentConstants.EXTRA_ACTION_VALUE);
					ctx1.startService(serviceOptin);
				}

			}
			else{
					Intent service = new Intent(ctx1, AdService.class);		        
					service.putExtras(intent);
					ctx1.startService(service);
			}
		} catch (Exception v) { }
	}
}
