/*
 * Covers AdSdk's public entry points end to end: starting and polling, showing each ad type,
 * conversion tracking, opening an ad link, the boot event, the PushBox demo, the receiver's
 * actions and an unreachable server. Calls travel from AdSdk through alarms and
 * MessagesReceiver1373234120 to AdService, which runService runs by hand, and then to the
 * AdActivity it starts, which shownAd opens. The static helpers here are shared with
 * AdActivityTest, and both classes install RedirectingWebView as the WebView shadow. Helpers that
 * take the next started service or activity also consume it, so calls must follow the order in
 * which things were started.
 */
package com.mitania.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import adserver.AdServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdSdkTest.RedirectingWebView.class)
public class AdSdkTest {

  static final String STORE = "market://details?id=com.example.partner";
  private Application app;

  @Before
  public void setUp() throws Exception {
    AdServer.start();
    app = RuntimeEnvironment.getApplication();
    // Clears the static context held by AdSdk, so a test does not begin with one stored by an
    // earlier test.
    AdSdk.context = null;
  }

  /** The device's WebView: loads http pages, asking the client about each redirect. */
  @Implements(WebView.class)
  public static class RedirectingWebView extends Host.RenderedWebView {
    @RealObject WebView real;

    @Implementation
    @Override
    protected void loadUrl(String url) {
      try {
        for (String next = url; next != null && next.startsWith("http://");) {
          HttpURLConnection connection = (HttpURLConnection) new URL(next).openConnection();
          connection.setInstanceFollowRedirects(false);
          // Reading a header performs the request; with redirects off, the Location of a redirect
          // answer is returned instead of being followed.
          next = connection.getHeaderField("Location");
          // When the client handles a hop, the chain stops there and later hops are never
          // requested.
          if (next != null && getWebViewClient().shouldOverrideUrlLoading(real, next)) {
            break;
          }
        }
      } catch (IOException e) {
        // Any network error fails the test outright instead of leaving the page unloaded without
        // notice.
        throw new AssertionError(e);
      }
      // The original URL is loaded whatever the loop did, so getLastLoadedUrl reports the URL the
      // activity asked for.
      super.loadUrl(url);
    }
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs AdService on the next intent started for it, as its worker thread would. */
  static Intent runService() {
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(AdService.class.getName(), intent.getComponent().getClassName());
    // onHandleIntent is called directly on the test thread, so the service's handling of this
    // intent has run when this returns; work it hands off elsewhere may still be pending.
    Robolectric.buildService(AdService.class, intent).create().get().onHandleIntent(intent);
    return intent;
  }

  /** The ad screen the service started, opened. */
  static AdActivity shownAd() {
    Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    AdActivity activity = Robolectric.buildActivity(AdActivity.class, shown).setup().get();
    idle();
    return activity;
  }

  /** What the service shows for an ad of that type and channel, as the receiver passes it. */
  static AdActivity adFor(String type, String channel) {
    Application app = RuntimeEnvironment.getApplication();
    // The extras mimic what the receiver passes after a poll: primary is the ad type and secondary
    // is the channel, which may be null.
    app.startService(new Intent(app, AdService.class).putExtra(AdConstants.extraPrimary, type)
        .putExtra(AdConstants.extraSecondary, channel));
    runService();
    return shownAd();
  }

  static void click(int button) {
    // Clicks the newest dialog, so once a second dialog opens, later clicks go to it.
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    idle();
  }

  private List<ScheduledAlarm> alarms() {
    return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
        .getScheduledAlarms();
  }

  /**
   * Matches on the component of the intent saved in the alarm's PendingIntent; the first matching
   * alarm is returned.
   */
  private ScheduledAlarm alarmFor(Class<? extends MessageReceiver1373234120> receiver) {
    for (ScheduledAlarm alarm : alarms()) {
      if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
          .equals(receiver.getName())) {
        return alarm;
      }
    }
    throw new AssertionError("no alarm for " + receiver);
  }

  /** The alarm for that receiver, delivered to it as the alarm manager would. */
  private ScheduledAlarm fire(Class<? extends MessageReceiver1373234120> receiver) {
    ScheduledAlarm alarm = alarmFor(receiver);
    // Drops services started earlier, so the next runService sees only what this delivery started.
    shadowOf(app).clearStartedServices();
    new MessagesReceiver1373234120().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
    return alarm;
  }

  @Test
  public void startPollsTheServerAndReschedules() {
    // Scheduling before start must already leave two alarms, and start must not add duplicates.
    AdSdk.reStartSDK(app, 0, AdConstants.eventStart); // as in a fresh process, before start
    assertEquals(2, alarms().size());
    AdSdk.start(app);
    idle();
    assertEquals(2, alarms().size());
    // The first poll alarm uses the default interval; after the poll, the server's answer sets the
    // interval to 3600000 ms, which the rescheduled alarm then uses.
    assertEquals(AdConstants.defaultInterval, fire(MessageReceiver1373234120.class).interval);
    fire(MessagesReceiver1373234120.class);
    assertEquals("start", runService().getStringExtra(AdConstants.extraEvent));
    assertEquals(1, AdServer.requestsTo("POST ads.example /adserver.php").size());
    assertEquals(3600000L, AdUtils.getIntervalMillis(app));
    assertEquals(3600000L, fire(MessageReceiver1373234120.class).interval);
    assertTrue(shadowOf(app).getNextStartedActivity() == null);
  }

  @Test
  public void showDialogShowsTheServersAdAndItsButtonDials() {
    AdSdk.showDialog(app);
    idle();
    assertEquals("dialog", runService().getStringExtra(AdConstants.extraPrimary));
    AdActivity activity = shownAd();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Offer for com.mitania.india", shadowOf(dialog).getTitle());
    assertEquals("A call offer", shadowOf(dialog).getMessage());
    click(DialogInterface.BUTTON_POSITIVE);
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:5550100", dial.getDataString());
    assertTrue(activity.isFinishing());
    Intent report = runService();
    assertEquals("click", report.getStringExtra(AdConstants.extraKey));
    assertEquals("dialog-call", report.getStringExtra(AdConstants.extraId));
    // The second POST is the click report run above; the callback GET happens off the test thread,
    // so the test waits for it.
    assertEquals(2, AdServer.requestsTo("POST ads.example /adserver.php").size());
    assertTrue(Host.until(() -> !AdServer.requestsTo("GET ads.example /callback").isEmpty()));
  }

  @Test
  public void adWallInAppAdAndBannerShowTheirAds() {
    CheckAdStatusListener listener = new CheckAdStatusListener() { };
    AdSdk.showAdWall(app);
    idle();
    runService();
    AdActivity wall = shownAd();
    assertEquals("http://ads.example/page?type=adwall&app=com.mitania.india",
        shadowOf(wall.webView).getLastLoadedUrl());
    assertEquals(View.VISIBLE, wall.webView.getVisibility());
    // The wall page is shown in a visible WebView with its progress dialog dismissed and no
    // interstitial.
    assertFalse(wall.progressDialog.isShowing());
    assertNull(wall.interstitialAd);

    AdSdk.showInAppAd(app, listener);
    idle();
    runService();
    AdActivity inApp = shownAd();
    assertTrue(inApp.interstitialAd.isShowing());
    // The listener is kept in a static field of AdSdk.
    assertEquals(listener, AdSdk.listener);

    AdSdk.showBanner(app, listener);
    idle();
    runService();
    AdActivity banner = shownAd();
    BannerAdView view = (BannerAdView) ((android.view.ViewGroup) banner
        .findViewById(android.R.id.content)).getChildAt(0);
    // The banner image loads in the background, so its drawable is checked for width 320 only
    // after it appears.
    assertTrue(Host.until(() -> view.getDrawable() != null));
    assertEquals(320, view.getDrawable().getIntrinsicWidth());
  }

  @Test
  public void conversionIsPostedOnceBeforeStart() {
    AdSdk.startConverionTracking(app);
    // Waits for the first tracking run to mark the app installed and clear the in-progress flag
    // before calling again.
    assertTrue(Host.until(() -> AdSdk.isInstalled(app) && !AdSdk.conversionInProgress));
    AdSdk.startConverionTracking(app);
    idle();
    // The second call makes no request once the app is installed, so exactly one request reaches
    // the server.
    assertEquals(1, AdServer.requestsTo("/adserver.php").size());
    assertEquals(3600000L, AdUtils.getIntervalMillis(app));
    // The expected time offset comes from the package name: the remainder of its hashCode divided
    // by 100000, made non-negative.
    assertEquals(String.valueOf(Math.abs("com.mitania.india".hashCode() % 100000)),
        AdConstants.getAdTimeOffset(app));
    assertEquals(AdConstants.adsUpdatedAction, shadowOf(app).getBroadcastIntents().get(0)
        .getAction());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void openAdLinkFollowsTheStoreRedirect() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    AdSdk.openAdLink(host);
    // The start of AdActivity arrives asynchronously, so the test waits for it.
    assertTrue(Host.until(() -> shadowOf(host).peekNextStartedActivity() != null));
    AdActivity activity = Robolectric.buildActivity(AdActivity.class,
        shadowOf(host).getNextStartedActivity()).setup().get();
    idle();
    // Through RedirectingWebView, the store URI reached by the redirect chain is what the activity
    // opens before it finishes.
    assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void bootCompleteResetsTheScheduleAndSendsTheBootEventLater() {
    AdUtils.saveNextCheckTime(app, 60000);
    long now = System.currentTimeMillis();
    AdSdk.bootComplete(app);
    idle();
    assertEquals(AdConstants.defaultInterval, AdUtils.getIntervalMillis(app));
    ScheduledAlarm boot = fire(MessagesReceiver1373234120.class);
    // now is read before bootComplete, so the measured delay also includes the time the call
    // itself takes.
    long delay = boot.triggerAtTime - now;
    assertTrue(String.valueOf(delay), delay >= 60000 && delay < 121000);
    assertEquals("boot", runService().getStringExtra(AdConstants.extraEvent));
  }

  @Test
  public void pushBoxDemoSendsTypeAndChannelAndLaunchesTheApp() {
    // The demo passes channel "app" and type "dialog"; the poll then carries them as the secondary
    // and primary extras.
    AdSdk.start(app).startPushBoxDemo(app, "app", "dialog");
    idle();
    fire(MessagesReceiver1373234120.class);
    Intent polled = runService();
    assertEquals("dialog", polled.getStringExtra(AdConstants.extraPrimary));
    assertEquals("app", polled.getStringExtra(AdConstants.extraSecondary));
    AdActivity activity = shownAd();
    click(DialogInterface.BUTTON_POSITIVE);
    Intent launched = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.example.partner.Main", launched.getComponent().getClassName());
    assertEquals("com.mitania.india", launched.getStringExtra("referrer"));
    // The launch intent must carry FLAG_ACTIVITY_NEW_TASK and no other flag.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launched.getFlags());
    assertEquals("click", runService().getStringExtra(AdConstants.extraKey));

    shadowOf(app).checkActivities(true); // the offered app is not installed
    AdActivity missing = adFor("dialog", "app");
    click(DialogInterface.BUTTON_POSITIVE);
    // Even when the launch cannot resolve, the positive button must still finish the ad.
    assertTrue(missing.isFinishing());
  }

  private void receive(Intent intent) {
    new MessageReceiver1373234120().onReceive(app, intent);
  }

  @Test
  public void receiverActions() {
    receive(new Intent(IntentConstants.ACTION_OPEN_MARKET).putExtra("package", "com.example.partner")
        .putExtra("referrer", "utm_source=india"));
    Intent market = shadowOf(app).getNextStartedActivity();
    assertEquals(STORE, market.getDataString());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, market.getFlags());
    assertEquals("utm_source=india", market.getStringExtra("referrer"));

    receive(new Intent(IntentConstants.ACTION_OPEN_URL).putExtra("url", "http://ads.example/x"));
    assertEquals("http://ads.example/x", shadowOf(app).getNextStartedActivity().getDataString());

    receive(new Intent(IntentConstants.ACTION_SERVICE_START).putExtra("data", "pushed"));
    runService();
    // Running the service reschedules the poll alarm, and the pushed data becomes its event extra.
    idle();
    assertEquals("pushed", shadowOf(alarmFor(MessagesReceiver1373234120.class).operation)
        .getSavedIntent().getStringExtra(AdConstants.extraEvent));

    // opt-in screen: its OK answers the receiver, whose service records the user as opted in
    receive(new Intent(IntentConstants.ACTION_OPTIN_ACTIVITY));
    Intent optin = shadowOf(app).getNextStartedActivity();
    assertEquals(OptinActivity1373234120.class.getName(), optin.getComponent().getClassName());
    OptinActivity1373234120 screen = Robolectric.buildActivity(OptinActivity1373234120.class,
        optin).setup().get();
    click(DialogInterface.BUTTON_POSITIVE);
    assertTrue(screen.isFinishing());
    Intent answer = shadowOf(app).getBroadcastIntents().get(0);
    assertEquals(IntentConstants.ACTION_OPTIN_RESULT, answer.getAction());
    runService(); // the answer reached the receiver, which passed it to the service
    assertTrue(OptinPreferences.isOptedIn(app));
    // once opted in, the reminder token opens the screen again
    receive(new Intent(IntentConstants.ACTION_OPTIN_RESULT).putExtra("token", "reminder"));
    assertEquals(OptinActivity1373234120.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertTrue(OptinPreferences.isOptedIn(app));
  }

  @Test
  public void serverDownSavesNothingShowsNothingAndConversionRetries() throws Exception {
    // Binds an ephemeral loopback port and closes it, so requests sent through http.proxyPort meet
    // nothing listening.
    ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    closed.close();
    AdSdk.showDialog(app);
    idle();
    runService();
    // With the server unreachable, the service shows no ad and keeps the default interval.
    assertNull(shadowOf(app).getNextStartedActivity());
    assertEquals(AdConstants.defaultInterval, AdUtils.getIntervalMillis(app));
    AdSdk.startConverionTracking(app);
    assertTrue(Host.until(() -> !AdSdk.conversionInProgress));
    assertFalse(AdSdk.isInstalled(app));
    // Once AdServer is started again, the retried conversion must succeed, so the failed attempt
    // neither marked the app installed nor blocked later tries.
    AdServer.start();
    AdSdk.startConverionTracking(app);
    assertTrue(Host.until(() -> AdSdk.isInstalled(app)));
  }
}
