package com.mitania.india;

import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.ListView;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testing.Host;

/**
 * Starts the app: the ad-server stand-in, then the settings screen as the launcher opens it.
 * Prints what the screen shows once its ad requests have finished. Kept out of the test run;
 * run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.RenderedWebView.class)
public class Start {

  @Test
  public void start() throws Exception {
    AdServer.start();
    LivewallpaperSettingsActivity screen =
        Robolectric.buildActivity(LivewallpaperSettingsActivity.class).setup().visible().get();
    ViewGroup ads = screen.findViewById(R.id.ads);
    Host.until(() -> ads.getChildCount() > 0);

    System.out.println("== " + screen.getTitle());
    PreferenceScreen preferences = screen.getPreferenceScreen();
    for (int i = 0; i < preferences.getPreferenceCount(); i++) {
      Preference preference = preferences.getPreference(i);
      System.out.println(preference.getTitle() + " | " + preference.getSummary());
    }
    ListView list = screen.findViewById(android.R.id.list);
    System.out.printf("list background: #%08X%n",
        ((ColorDrawable) list.getBackground()).getColor());
    for (int i = 0; i < ads.getChildCount(); i++) {
      System.out.println("R.id.ads holds: " + ads.getChildAt(i).getClass().getName());
    }
    com.google.android.gms.ads.AdView ad = screen.findViewById(R.id.ad);
    System.out.println("R.id.ad is: " + ad.getClass().getName()
        + (ad.isLoading() ? " (ad requested)" : ""));
    System.out.println("ad server saw: " + AdServer.requests);
  }
}
