/*
 * Checks LivewallpaperSettingsActivity after setup: the summary of each list preference, the list
 * background colour, the Google Mobile Ads view in R.id.ad and the ViewAdLantano banner added to
 * R.id.ads. The second test changes each list value and reads its summary back, so summaries must
 * follow changes to a setting and not only the values present when the screen opens. AdServer is
 * started before the activity is built, so its ad request has a server to reach.
 */
package com.mitania.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.widget.ListView;
import android.widget.RelativeLayout;

import adserver.AdServer;
import com.lantano.adsmobusi.ViewAdLantano;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.RenderedWebView.class)
public class LivewallpaperSettingsActivityTest {

  private LivewallpaperSettingsActivity activity;

  @Before
  public void open() throws Exception {
    AdServer.start();
    activity = Robolectric.buildActivity(LivewallpaperSettingsActivity.class).setup().get();
  }

  @Test
  public void opensWithSummariesColoursAndAds() {
    assertEquals("Leaves: Normal", activity.findPreference("leaf_number").getSummary());
    assertEquals("Speed: Medium", activity.findPreference("leaf_falling_speed").getSummary());
    assertEquals("Background: background1",
        activity.findPreference("paper_background").getSummary());
    assertEquals("foreground : foreground1",
        activity.findPreference("paper_foreground").getSummary());
    assertEquals("Fog: fog1", activity.findPreference("fog_background").getSummary());
    assertEquals("visiblity: visible", activity.findPreference("fog_visible").getSummary());
    assertEquals("current mute: mute", activity.findPreference("music_mute").getSummary());

    ListView list = activity.findViewById(android.R.id.list);
    int colour = ((ColorDrawable) list.getBackground()).getColor();
    // The background is one of three colours, so the test accepts sand, mint or sky rather than
    // one fixed colour.
    assertTrue(colour == activity.getColor(R.color.sand)
        || colour == activity.getColor(R.color.mint) || colour == activity.getColor(R.color.sky));
    assertTrue(((com.google.android.gms.ads.AdView) activity.findViewById(R.id.ad)).isLoading());

    RelativeLayout ads = activity.findViewById(R.id.ads);
    // The banner is added asynchronously after its request, so the wait ends once the container
    // holds one child.
    assertTrue(Host.until(() -> ads.getChildCount() == 1));
    assertTrue(ads.getChildAt(0) instanceof ViewAdLantano);
    // Exactly one request with the 320x50 size and the app's m parameter reaches the server.
    assertEquals(1, AdServer.requestsTo("idtm=320x50&m=india").size());
  }

  @Test
  public void everyListSummaryFollowsItsSetting() {
    String[][] changes = {
        {"leaf_number", "50", "Leaves: Many"},
        {"leaf_falling_speed", "10", "Speed: Fast"},
        {"leaf_moving_direction", "0", "Direction: Downward"},
        {"leaf_color", "3", "Colour: Blue"},
        {"leaves_number", "10", "Petals: Few"},
        {"leaves_moving_direction", "1", "Direction: Upward"},
        {"paper_background", "1", "Background: background2"},
        {"paper_foreground", "1", "foreground : foreground2"},
        {"fog_background", "1", "Fog: fog2"},
        {"fog_visible", "1", "visiblity: invisible"},
        {"music_mute", "1", "current mute: unmute"}};
    for (String[] change : changes) {
      ListPreference preference = (ListPreference) activity.findPreference(change[0]);
      preference.setValue(change[1]);
      // The key serves as the failure message, naming the preference whose summary did not update.
      assertEquals(change[0], change[2], preference.getSummary());
    }
  }
}
