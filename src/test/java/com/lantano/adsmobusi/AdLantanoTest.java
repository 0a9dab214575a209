/*
 * Tests the lantano SDK end to end under Robolectric. AdServer.start() brings up the server that
 * answers the offer and stats requests, and HostActivity plays the app and its delegate.
 * Host.until is used to wait for the background work to settle. The tests check that banners and
 * interstitials reach the screen, that failures and the retry are reported, and how taps and
 * closes are handled. They also cover the install and carrier reports, the offer wall and the
 * mediation adapter.
 */
package com.lantano.adsmobusi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import adserver.AdServer;
import com.google.ads.AdSize;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.RenderedWebView.class)
public class AdLantanoTest {

  /** An app screen that shows the banner it is handed, as the settings screen does. */
  public static class HostActivity extends Activity implements AdLantanoDelegate {
    RelativeLayout layout;
    View received;
    /**
     * Count of failure callbacks, so tests can check a failure is reported exactly once.
     */
    int failed;
    int closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      layout = new RelativeLayout(this);
      setContentView(layout);
    }

    @Override
    public void didReceiveAd(View view) {
      // Attaching the view lets tests check later that a tap or close removed it from its parent.
      received = view;
      layout.addView(view);
    }

    @Override
    public void didFailToReceiveAd() {
      failed++;
    }

    @Override
    public void didCloseAd() {
      closed++;
    }
  }

  private HostActivity host;

  @Before
  public void open() throws Exception {
    AdServer.start();
    host = Robolectric.buildActivity(HostActivity.class).setup().get();
  }

  /**
   * Builds an AdLantano placed "TOP" for the app id and starts a request; the tests use format 0
   * for a banner and 1 for an interstitial.
   */
  private AdLantano lantano(String appID, int format) throws Exception {
    AdLantano lantano = new AdLantano(host, appID, "TOP");
    lantano.delegate = host;
    lantano.AdFormat = format;
    lantano.request();
    return lantano;
  }

  /**
   * An interstitial is looked for among the direct children of the activity's content frame; null
   * means none is showing.
   */
  private ViewAdLantano interstitial() {
    ViewGroup content = host.findViewById(android.R.id.content);
    for (int i = 0; i < content.getChildCount(); i++) {
      if (content.getChildAt(i) instanceof ViewAdLantano) {
        return (ViewAdLantano) content.getChildAt(i);
      }
    }
    return null;
  }

  @Test
  public void bannerReachesTheDelegateAndAnEmptyAnswerFails() throws Exception {
    // "india" has offers on the local server; "nobody" gets an empty answer.
    lantano("india", 0);
    assertTrue(Host.until(() -> host.received != null));
    ViewAdLantano banner = (ViewAdLantano) host.received;
    assertTrue(banner.getChildAt(0) instanceof WebView);
    // (?s) lets .* cross line breaks, so the whole HTML is replaced by the last src value followed
    // by "' "; HTML with no src would stay unchanged and fail the comparison.
    assertEquals("http://offers.example/banner/320x50.png' ",
        shadowOf((WebView) banner.getChildAt(0)).getLastLoadDataWithBaseURL().data
            .replaceAll("(?s).*src=\"([^\"]*)\".*", "$1' "));
    assertEquals(0, host.failed);

    lantano("nobody", 0);
    assertTrue(Host.until(() -> host.failed == 1));
    // The failed request added no view: the layout still holds only the first banner.
    assertEquals(1, host.layout.getChildCount());
  }

  @Test
  public void mediatedInterstitialShowsItsImageOverTheContent() {
    // Goes through the mediation path with a null listener; the interstitial still appears,
    // requested once at 320x480.
    new LantanoAdadpter().requestInterstitialAd(null, host, "india", null, null, null);
    assertTrue(Host.until(() -> interstitial() != null));
    ImageView image = (ImageView) interstitial().getChildAt(0);
    assertNotNull(image.getDrawable());
    assertEquals(1, AdServer.requestsTo("idtm=320x480&m=india").size());
  }

  @Test
  public void badInterstitialAnswerRetriesOnceWith320x250() throws Exception {
    AdLantano lantano = lantano("nobody", 1);
    // A bad answer for "nobody" makes the interstitial try again at 320x250.
    assertTrue(Host.until(() -> AdServer.requestsTo("idtm=320x250&m=nobody").size() == 1));
    boolean[] drained = new boolean[1];
    AsyncTask.execute(() -> drained[0] = true); // runs after the retry's task
    assertTrue(Host.until(() -> drained[0]));
    Host.until(() -> true);
    assertEquals(1, host.failed); // reported once, after the retry
    // The first attempt, at the screen-sized 320x480, happened exactly once, and no interstitial
    // was added.
    assertEquals(1, AdServer.requestsTo("idtm=320x480&m=nobody").size());
    assertNull(interstitial());
    // the next request starts again from the screen's size
    lantano.request();
    assertTrue(Host.until(() -> host.failed == 2));
    assertEquals(2, AdServer.requestsTo("idtm=320x250&m=nobody").size());
    // Each request makes one attempt at each size, so both counts reach 2.
    assertEquals(2, AdServer.requestsTo("idtm=320x480&m=nobody").size());
  }

  @Test
  public void tapOpensTheClickUrlAndCloseReachesTheDelegate() throws Exception {
    lantano("india", 0);
    assertTrue(Host.until(() -> host.received != null));
    // View id 1 inside the banner takes the tap. The click starts AdActivity with the click URL
    // and removes the banner from its parent.
    host.received.findViewById(1).performClick();
    Intent click = shadowOf(host).getNextStartedActivity();
    assertEquals(AdActivity.class.getName(), click.getComponent().getClassName());
    assertEquals("http://offers.example/click.php?m=india&idtm=320x50",
        click.getStringExtra("click"));
    assertNull(host.received.getParent());
    // Building AdActivity from that intent loads the click URL in its web field.
    AdActivity opened = Robolectric.buildActivity(AdActivity.class, click).setup().get();
    assertEquals(click.getStringExtra("click"), shadowOf(opened.web).getLastLoadedUrl());

    lantano("india", 1);
    assertTrue(Host.until(() -> interstitial() != null));
    ViewAdLantano shown = interstitial();
    // View id 12 closes the interstitial: it reports one close to the delegate, detaches the view
    // and empties it.
    shown.findViewById(12).performClick();
    assertEquals(1, host.closed);
    assertNull(interstitial());
    assertEquals(0, shown.getChildCount());
  }

  @Test
  public void codAdLeavingForTheStoreClosesInAnyParent() throws Exception {
    // A COD ad built straight from an AdInfo; AdView is given the AdLantano as its listener, so
    // the banner reaches host through the delegate.
    AdInfo info = new AdInfo();
    info.setFormat("COD");
    info.setWidth("320");
    info.setHeight("50");
    info.setImage("http://offers.example/banner/320x50.png");
    AdLantano lantano = new AdLantano(host, "india", "TOP");
    lantano.delegate = host;
    new AdView(host, info, 0).setBannerNotificationListener(lantano);
    assertTrue(Host.until(() -> host.received != null));
    // Moving the banner into a FrameLayout checks that closing works whatever kind of parent holds
    // it.
    host.layout.removeView(host.received);
    FrameLayout frame = new FrameLayout(host);
    frame.addView(host.received);
    WebView web = (WebView) ((ViewGroup) host.received).getChildAt(0);
    // A store link followed in the banner starts the market intent, removes the banner from the
    // frame and reports one close.
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x");
    assertEquals("market://details?id=x", shadowOf(host).getNextStartedActivity().getDataString());
    assertEquals(0, frame.getChildCount());
    assertEquals(1, host.closed);
  }

  @Test
  public void firstRequestReportsTheInstallOnceAndTheCarrier() throws Exception {
    // The carrier name is sent with its space replaced by an underscore, as the registroIP check
    // below expects.
    shadowOf(host.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Mobile One");
    shadowOf(host.getSystemService(ConnectivityManager.class))
        .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null); // a device with no Wi-Fi
    lantano("india", 0);
    assertTrue(Host.until(() -> host.received != null));
    // The install flag in LANTANO turns false only after the action-0 report gets an answer (see
    // CPD).
    assertTrue(Host.until(() -> !host.getSharedPreferences("LANTANO", Context.MODE_PRIVATE)
        .getBoolean("lantanoFS", true)));
    assertEquals(1, AdServer.requestsTo("stats.example /sdk/cpd.php?bundle=com.mitania.india&action=0").size());
    assertEquals(1, AdServer.requestsTo("registroIP.php?carrier=Mobile_One").size());

    host.received = null;
    // A second request sends neither the install report nor the carrier registration again.
    lantano("india", 0);
    assertTrue(Host.until(() -> host.received != null));
    assertEquals(1, AdServer.requestsTo("cpd.php").size());
    assertEquals(1, AdServer.requestsTo("registroIP.php").size());
  }

  @Test
  public void offerWallOpensForTheAppId() {
    // PonOfferWallFree starts OfferWallFree, which loads the wall URL with the app id as m.
    new AdLantano(host, "india", "TOP").PonOfferWallFree();
    Host.until(() -> true);
    Intent wall = shadowOf(host).getNextStartedActivity();
    assertEquals(OfferWallFree.class.getName(), wall.getComponent().getClassName());
    OfferWallFree opened = Robolectric.buildActivity(OfferWallFree.class, wall).setup().get();
    assertEquals("http://offers.example/offerwall.php?agent=android&m=india",
        shadowOf(opened.web).getLastLoadedUrl());
  }

  @Test
  public void mediatedBannerRequestsOnlyTheBannerSizeAndTellsTheHost() {
    View[] received = new View[1];
    int[] failed = new int[1];
    CustomEventBannerListener listener = new CustomEventBannerListener() {
      @Override public void onReceivedAd(View view) { received[0] = view; }
      @Override public void onFailedToReceiveAd() { failed[0]++; }
      @Override public void onDismissScreen() { }
    };
    // A plain Activity that is not a delegate, so results reach only the mediation listener.
    Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
    LantanoAdadpter adapter = new LantanoAdadpter();
    adapter.requestBannerAd(listener, plain, "india", null, AdSize.BANNER, null, null);
    assertTrue(Host.until(() -> received[0] instanceof ViewAdLantano));
    // A mediated banner asks only for the 320x50 size.
    assertEquals(1, AdServer.requestsTo("idtm=320x50&m=india").size());

    adapter.requestBannerAd(listener, plain, "nobody", null, AdSize.BANNER, null, null);
    assertTrue(Host.until(() -> failed[0] == 1));
    // A 300x250 size is rejected at once: the failure count is already 2 without waiting, no
    // server request is made, and the rejection is logged under "ADSIZE INVALID".
    adapter.requestBannerAd(listener, plain, "india", null, new AdSize(300, 250), null, null);
    assertEquals(2, failed[0]);
    Host.until(() -> true);
    assertEquals(2, AdServer.requestsTo("info_offers.php").size());
    assertFalse(ShadowLog.getLogsForTag("ADSIZE INVALID").isEmpty());
  }
}
