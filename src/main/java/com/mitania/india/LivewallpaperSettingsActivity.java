/*
 * Settings screen for the wallpaper: it loads preferences from R.xml.wallpaper_setting, tints the
 * action bar and list with colours picked at random from R.color, and shows banner and
 * interstitial ads. Each ListPreference gets a summary built from its stored string value when the
 * screen opens. The activity is registered as a shared-preference listener, so it rebuilds the
 * matching summary whenever a key changes, until onDestroy unregisters it. The background,
 * foreground and fog summaries first collect their drawables by reflection on R.drawable name
 * prefixes. The AdLantano banner reports back through the delegate callbacks at the end, which
 * insert or hide its view.
 */
package com.mitania.india;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lantano.adsmobusi.AdLantano;
import com.lantano.adsmobusi.AdLantanoDelegate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own preference-change listener, click listener and ad delegate, so all of these
 * callbacks arrive on this one instance.
 */
public class LivewallpaperSettingsActivity extends PreferenceActivity implements
	SharedPreferences.OnSharedPreferenceChangeListener,
	Preference.OnPreferenceClickListener,
	AdLantanoDelegate {

	private MyImagePreference imagePreference1;
	private MyImagePreference imagePreference2;
	private MyImagePreference imagePreference3;
	private MyImagePreference shareToPreference;
	/**
	 * Drawable ids whose field names start with "background", rebuilt by initializeBackground on
	 * each background summary update; its length bounds the indices that get a name.
	 */
	int[] backgroundIds;
	/**
	 * Ids of drawables named with the "foreground" prefix, refilled on each foreground summary
	 * update.
	 */
	private int[] foregroundIds;
	/**
	 * Ids of drawables named with the "fog" prefix, refilled on each fog summary update.
	 */
	private int[] fogIds;
	private ListPreference list4Amount;
	private ListPreference list4Speed;
	private ListPreference list4MovingDirection;
	private ListPreference list4Color;
	private ListPreference list4Bg;
	private ListPreference list4Fg;
	private ListPreference list4music_mute;
	private ListPreference list4Fog;
	/**
	 * Last banner view handed to didReceiveAd; it stays null until then, which didFailToReceiveAd
	 * checks before hiding it.
	 */
	private View lantanoView;
	private RelativeLayout ads;
	private AdRequest adRequest1;
	private ListPreference leaves4Amount;
	private ListPreference leaves4MovingDirection;
	private ListPreference fogVisiblity;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;
	private AdView adview;
	private AdView adview1;
	private AdLantano adLantano;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			// The preference hierarchy must be loaded before findPreference below can return the
			// list entries.
			addPreferencesFromResource(R.xml.wallpaper_setting);
			setContentView(R.layout.preference_main);

			adLantano = new AdLantano(this);

			// The delegate and ids are set before request() so that the result callbacks reach
			// this activity.
			adLantano.delegate = this;
			adLantano.appID = getString(R.string.appID);
			adLantano.posY = "TOP";
			adLantano.AdFormat = 0;

			try {
				adLantano.request();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			try {

				// Pick random colours from the app's colour resources
				Field[] f = R.color.class.getFields();
				List<Integer> l = new ArrayList<Integer>();
				List<String> sl = new ArrayList<String>();
				for (Field field : f) {
					try {
						// getInt(null) reads the static id, and the name is added only after it
						// succeeds, so l and sl stay index-aligned when a field is skipped.
						l.add(field.getInt(null));
						sl.add(field.getName());
					} catch (Exception e) {
						// Don't add this resource
					}
				}
				int[] colorIds = new int[l.size()];
				String name[] = new String[l.size()];
				for (int i = 0; i < l.size(); i++) {
					colorIds[i] = l.get(i);
					name[i] = "fg" + (i + 1);
				}

				Random random = new Random();

				// The three indices are independent, so two colours may coincide; with no colour
				// fields nextInt(0) throws and the catch below skips everything after this point,
				// including the summaries.
				int fi = random.nextInt(l.size());
				int se = random.nextInt(l.size());
				int th = random.nextInt(l.size());
				System.out.println(sl.get(fi));
				System.out.println(sl.get(se));
				System.out.println(sl.get(th));

				// color1 tints the action bar and color2 the background of the preference list.
				int color1 = getResources().getColor(l.get(fi));
				int color2 = getResources().getColor(l.get(se));
				getResources().getColor(l.get(th));

				// The action bar is only tinted on API 15 and above.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
				ColorDrawable colorDrawable = new ColorDrawable(color1);
				getActionBar().setBackgroundDrawable(colorDrawable);
				}

				  adview = this.findViewById(R.id.ad);

				  // The emulator and the id read from R.string.googleads are registered as test
				  // devices for the banner request.
				  adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getResources().getString(R.string.googleads)).build(); 
				  adview.loadAd(adRequest);
				 

				ListView listView = findViewById(android.R.id.list);
				listView.setBackgroundColor(color2);

				
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId(getResources().getString(R.string.intergoogleads));

				adRequest1 = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
						.build();

				interstitialAd.loadAd(adRequest1);
				// onAdLoaded shows the interstitial as soon as it arrives, over the settings
				// screen; a failed load is ignored.
				interstitialAd.setAdListener(new AdListener()
				{ 
					@Override
			          public void onAdLoaded() 
			          {
			             interstitialAd.show();

			          } 
					
					@Override
			          public void onAdFailedToLoad(int errorCode) 
			          {

			          } 

			       } );
 
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(this);
				// Registered before the summaries are filled so that later edits reach
				// onSharedPreferenceChanged; onDestroy removes it.
				pref.registerOnSharedPreferenceChangeListener(this);

				list4Amount = (ListPreference) findPreference("leaf_number");
				list4Speed = (ListPreference) findPreference("leaf_falling_speed");
				list4MovingDirection = (ListPreference) findPreference("leaf_moving_direction");
				list4Color = (ListPreference) findPreference("leaf_color");

				list4Bg = (ListPreference) findPreference("paper_background");
				list4Fg = (ListPreference) findPreference("paper_foreground");
				list4Fog = (ListPreference) findPreference("fog_background");
				list4music_mute = (ListPreference) findPreference("music_mute");

				// Initial summaries use the stored values and fall back to the defaults given here
				// when a key was never saved, e.g. speed "20" shows the medium label.
				setLeafFallingSpeedSummary(pref.getString(
						"leaf_falling_speed", "20"));

				setLeafNumberSummary(pref.getString("leaf_number", "20"));

				setLeafMovingDirectionSummary(pref.getString(
						"leaf_moving_direction", "1"));

				setBackgroundSummary(pref.getString("paper_background", "0"));
				setFogBackgroundSummary(pref.getString("fog_background", "0"));

				setForegroundSummary(pref.getString("paper_foreground", "0"));
				setMusicMute(pref.getString("music_mute", "0"));
				// These three lookups must come before their setters below, which write to the
				// looked-up fields.
				leaves4Amount = (ListPreference) findPreference("leaves_number");
				leaves4MovingDirection = (ListPreference) findPreference("leaves_moving_direction");
				fogVisiblity = (ListPreference) findPreference("fog_visible");
				setLeavesNumberSummary(pref.getString("leaves_number", "25"));
				setFogVisibleSummary(pref.getString("fog_visible", "0"));
				setLeafColorSummary(pref.getString("leaf_color", "0"));
				setLeavesMovingDirectionSummary(pref.getString("leaves_moving_direction", "0"));
			} catch (Exception e) {
				// Any failure is logged under the tag "sett", and the summaries after the failing
				// step stay unset.
				Log.d("sett", "" + e);
				e.printStackTrace();
			}

		} catch (Exception v) {
			v.printStackTrace();
		}

	}

	/**
	 * Maps "0" to mute and "1" to unmute; any other value leaves an empty label after the prefix.
	 */
	private void setMusicMute(String value) {
		String title = "";
		if (value.equals("0")) {
			title = "mute";
		} else if (value.equals("1")) {
			title = "unmute";
		}

		list4music_mute.setSummary("current mute: " + title);

	}

	/**
	 * Maps "0" to visible and "1" to invisible; other values give an empty label.
	 */
	private void setFogVisibleSummary(String value) {
		String title = "";
		if (value.equals("0")) {
			title = "visible";
		} else if (value.equals("1")) {
			title = "invisible";
		}

		fogVisiblity.setSummary("visiblity: " + title);

	}

	/**
	 * Collects the ids of R.drawable fields whose names start with "fog", in the order reflection
	 * returns them; fields that cannot be read are skipped.
	 */
	public void initializeFog() {

		Field[] f = R.drawable.class.getFields();
		List<Integer> l = new ArrayList<Integer>();
		for (Field field : f) {
			try {
				if (field.getName().startsWith("fog")){
				l.add(field.getInt(null));
				}
			} catch (Exception e) {
				// Don't add this resource
			}
		}

		
		fogIds = new int[l.size()];
		
		for (int i = 0; i < l.size(); i++) {
			fogIds[i] = l.get(i);
		}

	}

	/**
	 * Rescans the drawables on each call, then names index value as fog(index+1): with three fog
	 * drawables, "2" gives "fog3", while "5" matches no index and leaves the title empty.
	 */
	private void setFogBackgroundSummary(String value) {
		initializeFog();
		String title = "";
		for (int i = 0; fogIds.length > i; i++) {
			if (value.equals(String.valueOf(i))) {
				title = "fog" + (i + 1);
			}
		}

		list4Fog.setSummary(getString(R.string.fog_summary_prefix) + ": " + title);

	}

	/**
	 * Maps the stored counts 100, 25 and 10 to the many, normal and few labels; any other value
	 * gives an empty title.
	 */
	private void setLeavesNumberSummary(String value) {
		String title = "";
		if (value.equals("100")) {
			title = getString(R.string.leaves_number_many);
		} else if (value.equals("25")) {
			title = getString(R.string.leaves_number_normal);
		} else if (value.equals("10")) {
			title = getString(R.string.leaves_number_few);
		}
		leaves4Amount.setSummary(getString(R.string.leaves_number_summary_prefix) + ": " + title);

	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener before the activity goes away, so the preference store no
		// longer calls into it.
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// Each new value is read from its ListPreference rather than from sharedPreferences; keys
		// without a branch are ignored.
		if (key.equals("leaf_number")) {
			String value = list4Amount.getValue();
			setLeafNumberSummary(value);
		} else if (key.equals("leaf_falling_speed")) {
			String value = list4Speed.getValue();
			setLeafFallingSpeedSummary(value);
		} else if (key.equals("leaf_moving_direction")) {
			String value = list4MovingDirection.getValue();
			setLeafMovingDirectionSummary(value);
		} else if (key.equals("leaf_color")) {
			String value = list4Color.getValue();
			setLeafColorSummary(value);
		} else if (key.equals("leaves_number")) {
			String value = leaves4Amount.getValue();
			setLeavesNumberSummary(value);
		} else if (key.equals("leaves_moving_direction")) {
			String value = leaves4MovingDirection.getValue();
			setLeavesMovingDirectionSummary(value);
		} else if (key.equals("paper_background")) {
			String value = list4Bg.getValue();
			setBackgroundSummary(value);
		} else if (key.equals("paper_foreground")) {
			String value = list4Fg.getValue();
			setForegroundSummary(value);
		} else if (key.equals("fog_background")) {
			String value = list4Fog.getValue();
			setFogBackgroundSummary(value);
		}
		else if (key.equals("fog_visible")) {
			String value = fogVisiblity.getValue();
			setFogVisibleSummary(value);
		} else if (key.equals("music_mute")) {
			String value = list4music_mute.getValue();
			setMusicMute(value);
		}

	}

	/**
	 * "0" selects the downward label and "1" the upward label; other values leave the title empty.
	 */
	private void setLeavesMovingDirectionSummary(String value) {
		String title = "";
		if (value.equals("0")) {
			title = getString(R.string.leaves_direction_downward);
		} else if (value.equals("1")) {
			title = getString(R.string.leaves_direction_upward);
		}

		leaves4MovingDirection.setSummary(getString(R.string.leaves_moving_direction_summary_prefix) + ": " + title);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key falls through to the default handling, like every other key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same mapping as the leaves version, but with the leaf direction strings and prefix.
	 */
	private void setLeafMovingDirectionSummary(String value) {
		String title = "";
		if (value.equals("0")) {
			title = getString(R.string.leaf_direction_downward);
		} else if (value.equals("1")) {
			title = getString(R.string.leaf_direction_upward);
		}

		list4MovingDirection.setSummary(getString(R.string.leaf_moving_direction_summary_prefix) + ": " + title);

	}

	/**
	 * Maps "10", "20" and "50" to the fast, medium and slow labels; any other value gives an empty
	 * title.
	 */
	private void setLeafFallingSpeedSummary(String value) {
		String title = "";
		if (value.equals("10")) {
			title = getString(R.string.leaf_speed_fast);
		} else if (value.equals("20")) {
			title = getString(R.string.leaf_speed_medium);
		} else if (value.equals("50")) {
			title = getString(R.string.leaf_speed_slow);
		}

		list4Speed.setSummary(getString(R.string.leaf_falling_speed_summary_prefix) + ": " + title);

	}

	/**
	 * Maps "50", "20" and "10" to the many, normal and few labels.
	 */
	private void setLeafNumberSummary(String value) {
		String title = "";
		if (value.equals("50")) {
			title = getString(R.string.leaf_number_many);
		} else if (value.equals("20")) {
			title = getString(R.string.leaf_number_normal);
		} else if (value.equals("10")) {
			title = getString(R.string.leaf_number_few);
		}

		list4Amount.setSummary(getString(R.string.leaf_number_summary_prefix) + ": " + title);

	}

	/**
	 * Values "0" to "4" select random, yellow, red, blue and green; anything else gives an empty
	 * title.
	 */
	private void setLeafColorSummary(String value) {
		String title = "";
		if (value.equals("0")) {
			title = getString(R.string.leaf_color_random);
		} else if (value.equals("1")) {
			title = getString(R.string.leaf_color_yellow);
		} else if (value.equals("2")) {
			title = getString(R.string.leaf_color_red);
		} else if (value.equals("3")) {
			title = getString(R.string.leaf_color_blue);
		} else if (value.equals("4")) {
			title = getString(R.string.leaf_color_green);
		}

		list4Color.setSummary(getString(R.string.leaf_color_summary_prefix) + ": " + title);

	}

	/**
	 * Same scan as initializeFog, keeping the fields whose names start with "background".
	 */
	public void initializeBackground() {

		Field[] f = R.drawable.class.getFields();
		List<Integer> l = new ArrayList<Integer>();
		for (Field field : f) {
			try {
				if (field.getName().startsWith("background")){
				l.add(field.getInt(null));
				
				}
			} catch (Exception e) {
				// Don't add this resource
			}
		}
		

		backgroundIds = new int[l.size()];
		for (int i = 0; i < l.size(); i++) {
			backgroundIds[i] = l.get(i);
		}

	}

	/**
	 * With four background drawables, "0" gives "background1"; values outside 0 to length-1 give
	 * an empty title.
	 */
	private void setBackgroundSummary(String value) {
		initializeBackground();
		String title = "";
		for (int i = 0; backgroundIds.length > i; i++) {
			if (value.equals(String.valueOf(i))) {
				title = "background" + (i + 1);
			}
		}

		list4Bg.setSummary(getString(R.string.paper_bg_summary_prefix) + ": " + title);
	}

	/**
	 * Same scan as initializeFog, keeping the fields whose names start with "foreground".
	 */
	public void initializeForeground() {

		Field[] f = R.drawable.class.getFields();
		List<Integer> l = new ArrayList<Integer>();
		for (Field field : f) {
			try {
				if (field.getName().startsWith("foreground")){
				l.add(field.getInt(null));
				}
			} catch (Exception e) {
				// Don't add this resource
			}
		}

		foregroundIds = new int[l.size()];
		for (int i = 0; i < l.size(); i++) {
			foregroundIds[i] = l.get(i);
		}

	}

	/**
	 * Unlike the other setters, it uses a fixed English prefix instead of a string resource.
	 */
	private void setForegroundSummary(String value) {
		initializeForeground();
		String title = "";
		for (int i = 0; foregroundIds.length > i; i++) {
			if (value.equals(String.valueOf(i))) {
				title = "foreground" + (i + 1);
			}
		}

		list4Fg.setSummary("foreground : " + title);
	}

	@Override
	public boolean onPreferenceClick(Preference arg0) {
		return false;
	}

	/**
	 * True only when an active network exists and is connected or connecting; a null active
	 * network gives false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if (netInfo != null 
				&& netInfo.isConnectedOrConnecting()) {
				return true;
				}
				
			return false;
			
	}

			@Override
			public void didReceiveAd(View view) {
				if (isOnline()) {
					lantanoView = view;
					ads = findViewById(R.id.ads);
					ads.addView(lantanoView);
				}
			}

			@Override
			public void didFailToReceiveAd() {
				if (isOnline() && lantanoView != null) {
					lantanoView.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void didCloseAd() {

			}

}
