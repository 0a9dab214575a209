/*
 * Drives AdActivity through each kind of ad the service can start: the PushBox JavaScript bridge
 * of the ad wall, the timeout that closes dialog and in-app ads, taps and drags on in-app and
 * banner views, the buttons of dialog ads, and a banner whose image download fails. Every ad is
 * built by AdSdkTest.adFor, which runs AdService on a type and channel and opens the activity it
 * started. Results are read through Robolectric shadows as started activities, dialogs and toasts.
 * A click report is checked by running the next service intent the activity started, so each such
 * check must come after the action that sent it.
 */
package com.mitania.india;

import static com.mitania.india.AdSdkTest.adFor;
import static com.mitania.india.AdSdkTest.click;
import static com.mitania.india.AdSdkTest.idle;
import static com.mitania.india.AdSdkTest.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import adserver.AdServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdSdkTest.RedirectingWebView.class)
public class AdActivityTest {

  /**
   * Expected end URL of the ad wall page, also reused as the target of a plain open() call; its
   * app parameter matches the test package.
   */
  static final String PAGE = "http://ads.example/page?type=adwall&app=com.mitania.india";

  @Before
  public void setUp() throws Exception {
    // Each test begins with AdServer started, because AdService fetches the ad from it before any
    // activity exists.
    AdServer.start();
  }

  /**
   * Set by pushBox and by each test, and read by opened and assertReported; every new ad replaces
   * it, so those helpers look at the most recent ad.
   */
  private AdActivity activity;

  /** The bridge that the ad wall's page calls, on a new ad wall. */
  private AdActivity.PushBoxInterface pushBox() {
    // Each call opens a fresh ad wall, because most bridge calls below finish the activity they
    // act on.
    activity = adFor("adwall", null);
    return (AdActivity.PushBoxInterface) shadowOf(activity.webView)
        .getJavascriptInterface("PushBox");
  }

  /** What the activity reported to AdService about the click. */
  private void assertReported(String url) {
    // Consumes the next service intent started since the last runService, so an ad that sent no
    // report makes this check fail.
    Intent report = runService();
    assertEquals("click", report.getStringExtra(AdConstants.extraKey));
    assertEquals(url, report.getStringExtra(AdConstants.extraUrl));
  }

  private String opened() {
    // Takes and removes the next activity the ad started and returns its data URI, such as
    // tel:5550100 after a dial.
    return shadowOf(activity).getNextStartedActivity().getDataString();
  }

  @Test
  public void pushBoxCallsFromThePage() {
    pushBox().dial("http://ads.example/callback", "Calling our partner", "5550100");
    // Runs the work queued on the main looper so that the toast, the started activity and the
    // report exist before the asserts.
    idle();
    assertEquals("Calling our partner", ShadowToast.getTextOfLatestToast());
    assertEquals("tel:5550100", opened());
    assertTrue(activity.isFinishing());
    assertReported("http://ads.example/callback");

    pushBox().openUrl("http://ads.example/u1", "http://ads.example/promo");
    idle();
    assertEquals("http://ads.example/promo", opened());
    assertTrue(activity.isFinishing());
    assertReported("http://ads.example/u1");

    pushBox().showDialog("http://ads.example/u2", "Thanks", "We will call you");
    idle();
    assertEquals("We will call you", shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        .getMessage());
    click(DialogInterface.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
    assertReported("http://ads.example/u2");

    pushBox().showOffer("http://ads.example/u3", "Offer", "Two apps", "Get", "Free");
    idle();
    AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
    // The offer message is the description and the last argument joined by a blank line, so "Two
    // apps" and "Free" give "Two apps\n\nFree".
    assertEquals("Two apps\n\nFree", shadowOf(offer).getMessage());
    assertEquals("Get", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText());
    click(DialogInterface.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
    assertReported("http://ads.example/u3");

    pushBox().close();
    idle();
    assertTrue(activity.isFinishing());

    // a plain link, without a store redirect, opens at its end URL
    pushBox().open("http://ads.example/u4", PAGE);
    idle();
    assertEquals(PAGE, opened());
    assertTrue(activity.isFinishing());
    assertReported("http://ads.example/u4");
  }

  @Test
  public void adsCloseThemselvesAfterTheirTimeout() {
    activity = adFor("dialog", "call");
    // The ad must still be open after 29 seconds and finished after one more second, which pins
    // its timeout at 30 seconds of looper time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
    assertFalse(activity.isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(activity.isFinishing());
    assertFalse(activity.adDialog.isShowing());

    activity = adFor("inapp", null);
    assertTrue(activity.interstitialAd.isShowing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    assertTrue(activity.isFinishing());
  }

  private void touch(View view, int action, float x) {
    // Sends the event straight to the view's touch listener at height 10, with x as the only
    // coordinate that changes between events.
    shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(0, 0, action, x, 10, 0));
  }

  @Test
  public void aTapOpensTheTargetADragDoesNot() {
    activity = adFor("inapp", null);
    // A drag of 90 pixels, from x 10 to x 100, must neither finish the ad nor start anything.
    touch(activity.webView, MotionEvent.ACTION_DOWN, 10);
    touch(activity.webView, MotionEvent.ACTION_MOVE, 100);
    touch(activity.webView, MotionEvent.ACTION_UP, 100);
    assertFalse(activity.isFinishing());
    assertNull(shadowOf(activity).getNextStartedActivity());

    activity = adFor("banner", null);
    View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    // A tap that moves only 2 pixels, from x 10 to x 12, counts as a click and opens the banner's
    // target.
    touch(banner, MotionEvent.ACTION_DOWN, 10);
    touch(banner, MotionEvent.ACTION_UP, 12);
    assertEquals("http://ads.example/go?to=com.example.partner", opened());
    assertTrue(activity.isFinishing());
    // The banner's report carries no URL extra.
    assertReported(null);
  }

  @Test
  public void dialogButtonsSecondAdLinkNoAndBack() {
    activity = adFor("dialog", "ad");
    // On the "ad" channel the positive button opens a second dialog for the partner app instead of
    // finishing, and a report has already been sent at that point.
    click(DialogInterface.BUTTON_POSITIVE);
    AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(second.isShowing());
    assertEquals("com.example.partner", shadowOf(second).getTitle());
    assertEquals("Get it for com.mitania.india", shadowOf(second).getMessage());
    assertFalse(activity.isFinishing());
    assertReported(null);
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("market://details?id=com.example.partner", opened());
    assertTrue(activity.isFinishing());

    activity = adFor("dialog", "link");
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals(AdSdkTest.STORE, opened());
    assertTrue(activity.isFinishing());
    assertReported(null);

    activity = adFor("dialog", "call");
    click(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(activity.isFinishing());
    // The No button finishes the ad without starting AdService, so no click is reported.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

    activity = adFor("dialog", "call");
    // Cancelling the dialog, as the back key does, must also finish the activity once the looper
    // runs.
    activity.adDialog.cancel();
    idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aBannerWhoseImageFailsStaysEmpty() throws Exception {
    RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment
        .getApplication(), AdService.class).putExtra(AdConstants.extraPrimary, "banner"));
    // The ad itself is fetched while the server is still reachable; only the later image download
    // meets the closed port.
    runService();
    // Binds an ephemeral loopback port, keeps its number and closes it, so requests sent through
    // http.proxyPort find nothing listening there.
    ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    closed.close();
    activity = Robolectric.buildActivity(AdActivity.class, shadowOf(RuntimeEnvironment
        .getApplication()).getNextStartedActivity()).setup().get();
    BannerAdView banner = (BannerAdView) ((ViewGroup) activity
        .findViewById(android.R.id.content)).getChildAt(0);
    // The refresh thread clearing itself marks the end of the failed download; only then is the
    // empty drawable checked.
    assertTrue(Host.until(() -> banner.refreshThread == null));
    assertNull(banner.getDrawable());
  }
}
