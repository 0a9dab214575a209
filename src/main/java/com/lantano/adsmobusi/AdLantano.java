/*
 * Fetches one ad description from a remote offers endpoint and hands it to an AdView for display,
 * reporting each outcome through the delegate field. request() may first send a connectivity
 * report, then gathers device details on the main looper and starts BackProcess. BackProcess
 * builds a URL in the background from AdFormat, screen size or rotation, and appID, then parses
 * the first JSON entry of the reply into an AdInfo. onPostExecute either re-enters request() for
 * one retry or calls cargaBanner, which builds the AdView with this object as its listener.
 * Callers must set delegate, appID, posY and AdFormat before request().
 */
package com.lantano.adsmobusi;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the given Context so system services can be looked up directly, and listens for the
 * notifications of the view it creates; those callbacks may start new requests.
 */
public class AdLantano extends ContextWrapper implements BannerNotification{
	
	public String appID;
	public String posY;
	
	AdView banner;
	public int AdFormat;
	private Context contexto;
	private BackProcess parser;
	private String bundlepackage;
	private String imei;
	private String mac;
	private String androidid="";
	private String ip;
	private String ua;
	private String conection="";
	private String carrier;
	private AdInfo ad = new AdInfo();
	public AdLantanoDelegate delegate;
	/**
	 * Holds "conection" until MandaDatos replaces it with a network label.
	 */
	private String conexion = "conection";
	/**
	 * Set after a failed interstitial lookup so the next lookup asks for 320x250 instead of the
	 * rotation size; cleared when a lookup finishes without a retry.
	 */
	boolean flagNoBanner = false;
	SharedPreferences prefs;

	/**
	 * Leaves appID and posY null, and cargaBanner calls posY.equals, so both must be set before
	 * request().
	 */
	public AdLantano(Context base) {
		super(base);
		contexto = base;
	}

	public AdLantano(Context base, String appID, String y) {
		super(base);
		contexto = base;
		this.appID=appID;
		posY=y;
	}
	/**
	 * Casts contexto to Activity, so this needs an Activity context; appID travels as the "mkt"
	 * extra.
	 */
	public void PonOfferWallFree() {
		((Activity) contexto).runOnUiThread(new Runnable() {
			@Override
			public void run() {
		        Intent mIntent = new Intent(((Activity) contexto).getApplication() , OfferWallFree.class);
		        mIntent.putExtra("mkt", appID);
		        contexto.startActivity(mIntent);
			}
		});
	}
	public void request() throws PackageManager.NameNotFoundException{
		// On the retry path flagNoBanner is still true, so the setup is skipped and a new
		// BackProcess runs at once.
		if (!flagNoBanner) {
			SharedPreferences prefs = contexto.getSharedPreferences("LANTANO",
					Context.MODE_PRIVATE);
			// A missing preference defaults to true, so CPD tracking and the connectivity report
			// run whenever the flag is true or absent.
			Boolean lantanoFS = prefs.getBoolean("lantanoFS", true);
			if (lantanoFS == true) {
				CPD c = new CPD(contexto);
				c.track(0);

				MandaDatos tarea = new MandaDatos();
				tarea.execute();
			}
			bundlepackage = getApplicationContext().getPackageName();
			ua = new WebView(contexto).getSettings()
					.getUserAgentString();
			ua = ua.replaceAll(" ", "%20");

			// The worker thread only posts back to the main looper, so device lookup and
			// BackProcess.execute both run on the main thread; an exception while posting reports
			// failure to the delegate.
			Thread threadID = new Thread(new Runnable() {

				public void run() {
					try {
						Handler mainHandler = new Handler(contexto
								.getMainLooper());

						Runnable myRunnable = new Runnable() {
							@Override
							public void run() {
								// Codigo que quieres ejecutar a la hora del
								// Request
								obtenerDatosTelefono();
								parser = new BackProcess("lantano");
								parser.execute();
							}
						};
						mainHandler.post(myRunnable);

					} catch (Exception e) {
						delegate.didFailToReceiveAd();
						e.printStackTrace();
					}
				}
			});
			threadID.start();
		} else {
			parser = new BackProcess("lantano");
			parser.execute();
		}
	}
	/**
	 * A posY of "TOP" becomes position 0 and any other value becomes 1; a null ad, from a failed
	 * lookup, reports failure instead of building a view.
	 */
	public void cargaBanner() {
		if (ad!=null) {
			int pos;
			if (this.posY.equals("TOP")) {
				pos=0;
			} else {
				pos=1;
			}
			banner = new AdView(contexto, ad,pos);
			banner.setBannerNotificationListener(this);
		} else {
			delegate.didFailToReceiveAd();
		}
	}
	@Override
	public void didReceivefail() {
		
	}
	/**
	 * The peticion argument is ignored; each instance does one lookup and stores it in the shared
	 * ad field.
	 */
	private class BackProcess extends AsyncTask<Void, Void, Void> {
		/**
		 * Only getAd sets this, on the first failed interstitial parse.
		 */
		private boolean retry = false;

		public BackProcess(String peticion) {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Any exception leaves ad null, so cargaBanner reports failure.
				ad = getAd();
			} catch (Exception e) {
				ad = null;
				e.printStackTrace();
			}
			return null;
		}
		@Override
		public void onPostExecute(Void result) {		
			// Re-enters request() with flagNoBanner still true, so the new lookup asks for 320x250
			// and, since it will not set retry, there is at most one retry.
			if (retry) {
				try {
					request();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				return;
			}
			// Reset so the next request starts with the rotation-based size again.
			flagNoBanner = false;
			cargaBanner();
		}
		private AdInfo getAd() throws PackageManager.NameNotFoundException {
			System.out.println("Request Ad Lantano");
			AdInfo ads = new AdInfo();
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			String url = "";
			// Format 2 takes the interstitial path; any value other than 0, 1 or 2 leaves url
			// empty.
			int format = AdFormat;
			if (AdFormat==2) {
				format=1;
			}
			switch (format) {
			case 0:
				// A large screen or bigger asks for 728x90 but records width 1024 and height 90;
				// smaller screens ask for 320x50.
				if ((contexto.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
					// on a large screen device ...
					url = "http://offers.example/info_offers.php?ip=&agent=android&idtm=728x90&m=" + appID+"&nmar=play";
					ads.setFormat("IMA");
					ads.setWidth("1024");
					ads.setHeight("90");
				} else {
					url = "http://offers.example/info_offers.php?ip=&agent=android&idtm=320x50&m=" + appID +"&nmar=play";
					ads.setFormat("IMA");
					ads.setWidth("320");
					ads.setHeight("50");
				}
				break;

			case 1:
				String sizeOrientation = "";
				WindowManager windowManager = (WindowManager) contexto
						.getSystemService(WINDOW_SERVICE);
				Display display = windowManager.getDefaultDisplay();
				int orientation = display.getRotation();
				// Rotation 0 or 180 gives "320x480" and 90 or 270 gives "480x320".
				switch (orientation) {
				case Surface.ROTATION_0:
					sizeOrientation = "320x480";
					break;

				case Surface.ROTATION_90:
					sizeOrientation = "480x320";
					break;

				case Surface.ROTATION_180:
					sizeOrientation = "320x480";
					break;

				case Surface.ROTATION_270:
					sizeOrientation = "480x320";
					break;
				}
				// Building parameters
				if (flagNoBanner == false) {
					url = "http://offers.example/info_offers.php?ip=&agent=android&idtm="
							+ sizeOrientation + "&m=" + appID + "&nmar=play";
				} else if (flagNoBanner == true) {
					url = "http://offers.example/info_offers.php?ip=&agent=android&idtm=320x250&m="
							+ appID + "&nmar=play";
				}
				// Interstitials set only the format, not width or height.
				ads.setFormat("INT");
				break;

			case 2:
				break;

			}

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);

			if (jsonStr != null) {
				try {
					// Expects an array whose first object has url_banner and url_link, e.g.
					// [{"url_banner":"a","url_link":"b"}] gives image a and click b; an empty
					// array or a missing key throws JSONException.
					JSONArray jsonArray = new JSONArray(jsonStr);
					JSONObject data = jsonArray.getJSONObject(0);
					String img = data.getString("url_banner");
					String click = data.getString("url_link");
					ads.setClickFinal(click);
					ads.setImage(img);
				} catch (JSONException e) {
					Log.e("Error", "Couldn't get any data from the url");
					switch (format) {
					case 0:
						break;
					case 1:
						if (flagNoBanner == false) {
							flagNoBanner = true;
							retry = true;
						}
						break;
					}
					ads = null;
				}

			} else {
				Log.e("Error", "Couldn't get any data from the url");
				// A null reply gives no ad and no retry.
				ads = null;
			}

			return ads;

		}
	}
	@Override
	public void didOutIntersticial() {
	}
	
	/**
	 * Action 0 asks for another ad in the same format; action 1 on format 2 switches to banner
	 * format 0 and asks again; any other case only reports the close.
	 */
	@Override
	public void didUserCloseAd(int action) {
		delegate.didCloseAd();
		if (action == 0) {
			try {
				request();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else if (action == 1 && AdFormat == 2) {
			AdFormat = 0;
			try {
				request();
			} catch (PackageManager.NameNotFoundException e) {
				delegate.didFailToReceiveAd();
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void didUserClickAd(int action) {
		// A click with action 1 switches to banner format 0 and starts a new request.
		if (action == 1) {
			AdFormat = 0;
			try {
				request();
			} catch (PackageManager.NameNotFoundException e) {
				delegate.didFailToReceiveAd();
				e.printStackTrace();
			}
		}
	}
	@Override
	public void didReceivedAd(View banner) {
		delegate.didReceiveAd(banner);
	}
	/**
	 * Works out a connection label and carrier name, then sends them with the package name and SIM
	 * operator code to a stats endpoint, except when the label is "wifi".
	 */
	private class MandaDatos extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			boolean wifiConnected=false;
			boolean mobileConnected=false;
			// Obtenemos los datos sobre la conectividad y los enviamos
			ConnectivityManager connectivityManager;
			connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null) {
			mobileConnected = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
			}
			if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!=null) {
			wifiConnected = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
			}

			// Manda conexion
			if (mobileConnected == false && wifiConnected == true) {
				conexion = "wifi";
			} else if (mobileConnected == true && wifiConnected == false) {
				conexion = "3g";
			} else {
				conexion = "no conection";
			}

			// Manda Carrier
			TelephonyManager manager;
			manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			carrier = manager.getNetworkOperatorName();
			carrier = carrier.replaceAll(" ", "_");
			// Manda Conexion tipo
			if (manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA) {
				conexion = "3g";
			} else if (manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPAP) {
				conexion = "4g";
			} else if (manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS) {
				conexion = "gprs";
			} else if (manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE) {
				conexion = "edge2g";
			}

			// Manda los datos
			if (!conexion.equals("wifi")) {
				try {
					// Manda url

					URL nuevaUrl = new URL(
							"http://stats.example/sdk/registroIP.php?carrier="
									+ URLEncoder.encode(carrier, "UTF-8") + "&conexion=" + conexion
									+ "&bundle=" + bundlepackage
									+ "&carrierCode="
									+ manager.getSimOperator());

					HttpURLConnection connection = (HttpURLConnection) nuevaUrl
							.openConnection();
					// Connect and read each time out after 8 seconds; any failure is only logged.
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(connection.getInputStream()));

					StringBuilder total = new StringBuilder();
					String line;
					// The reply body is read to the end and discarded.
					while ((line = reader.readLine()) != null) {
						total.append(line);
					}
					reader.close();
					connection.disconnect();
				} catch (Exception e) {
					Log.e("ERROR", "error al conectar");
				}
			}
			
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
		}
		
	}
	// Datos del telefono
	private void obtenerDatosTelefono() {
		// Imei si tiene permisos
		imei = getIMEI();
		// Mac si tiene permisos
		mac = getMAC();
		// Android ID
		if (androidid.length()<=0) {
			// An empty androidid becomes "error"; ip is reset to empty on every call.
			androidid="error";
		}
        // IP
			ip = "";
	}
	/**
	 * Gives "" when the address is null or the lookup throws, for example without permission.
	 */
	private String getMAC() {
		String mac = "";
		try {
			WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
			mac = wifiManager.getConnectionInfo().getMacAddress();
			if (mac == null) {
				mac = "";
			}
		} catch (Exception e) {

		}

		return mac;
	}
	/**
	 * Gives "" when the device id is null or the lookup throws.
	 */
	private String getIMEI() {
		String TID = "";
		try {
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager) contexto
					.getSystemService(Context.TELEPHONY_SERVICE);
			TID = mTelephonyMgr.getDeviceId();
			if (TID == null) {
				TID = "";
			}
		} catch (Exception e) {

		}

		return TID;
	}
}
