/*
 * Shows one ad described by the JSON in the "ad" extra. onCreate reads the ad's type and builds
 * one of these: a button dialog, a tappable banner image, a link followed through a throwaway
 * WebView, or a web page shown full screen or inside a dialog. Helper listeners, tasks and the
 * page's JavaScript bridge call back into the package-visible fields and methods here. handler and
 * closeRunnable are shared with AdPageWebViewClient, which starts the auto-close for page ads once
 * they load; onCreate starts it for the other ad types. Any parse or setup failure finishes the
 * activity before anything is scheduled.
 */
package com.mitania.india;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import java.net.URL;

import org.json.JSONObject;

// Shows the ad that AdService (or AdLink) passes in its intent as JSON.
public class AdActivity extends Activity {

  Handler handler;
  CloseAdRunnable closeRunnable;
  /**
   * Seconds before closeRunnable closes the ad; optInt gives 0 when "timeout" is missing, and 0 or
   * less means no auto-close.
   */
  int timeoutSeconds;
  /**
   * Non-null only for in-app pages; it is not shown until AdPageWebViewClient sees the page
   * finish.
   */
  Dialog interstitialAd;
  ProgressDialog progressDialog;
  AlertDialog adDialog;
  /**
   * Assigned only by showPage, so a non-null value tells onCreate that the page client will
   * schedule the timeout instead.
   */
  WebView webView;
  boolean touchMoved;
  /**
   * URL that handleTap opens: the JSON "target", or the banner's click URL for banner ads.
   */
  String tapTarget;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handler = new Handler();
    closeRunnable = new CloseAdRunnable(this);
    try {
      JSONObject ad = new JSONObject(getIntent().getStringExtra(
          AdConstants.extraAd));
      timeoutSeconds = ad.optInt("timeout");
      tapTarget = ad.optString("target", null);
      // getString throws when "type" is missing, which sends control to the catch block and
      // finishes the activity.
      String type = ad.getString(AdConstants.extraPrimary);
      if (AdConstants.eventDialog.equals(type)) {
        showDialogAd(ad);
      } else if (AdConstants.eventBanner.equals(type)) {
        // AdService adds this parcel only for banner ads, and the banner's own click URL replaces
        // any JSON target.
        BannerAd banner = getIntent().getParcelableExtra(AdConstants.extraBanner);
        tapTarget = banner.clickUrl;
        BannerAdView view = new BannerAdView(this, banner);
        view.setOnTouchListener(new TouchDismissListener(this));
        setContentView(view);
      } else if (AdConstants.eventLink.equals(type)) {
        // A link ad is followed at once with no end URL, so openAdTarget uses the link itself for
        // both roles.
        openAdTarget(this, ad.getString(AdConstants.extraUrl), null);
      } else {
        // Every other type, including "adwall" and "inapp", shows a page; only "inapp" puts it in
        // a dialog.
        showPage(ad.getString(AdConstants.extraUrl),
            AdConstants.eventInApp.equals(type));
      }
    } catch (Exception e) {
      finish();
      return;
    }
    // Page ads start their timer from onPageFinished, so only dialog, banner and link ads start it
    // here; for example, a timeout of 30 closes the ad after 30 * 1000L = 30000 ms.
    if (timeoutSeconds > 0 && webView == null) {
      handler.postDelayed(closeRunnable, timeoutSeconds * 1000L);
    }
  }

  /**
   * The "action" field picks the positive button's listener: "call", "app" and "ad" each get their
   * own listener. Any other value, or none, gets ServiceStartClickListener with the url and the
   * optional "end".
   */
  private void showDialogAd(JSONObject ad) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this)
        .setTitle(ad.optString("title")).setMessage(ad.optString("text"))
        .setNegativeButton(ad.optString("cancel", "No, thanks"),
            new ExitClickListener(this))
        .setOnCancelListener(new CancelCloseListener(this));
    String button = ad.optString("button");
    String action = ad.optString(AdConstants.extraAction);
    if ("call".equals(action)) {
      builder.setPositiveButton(button, new DialerClickListener(this,
          ad.optString("callback", null), ad.optString("phone")));
    } else if ("app".equals(action)) {
      builder.setPositiveButton(button, new LaunchActivityClickListener(this,
          ad.optString("class", null), ad.optString("package"),
          ad.optJSONArray("extras"), ad.optString("flags", null)));
    } else if ("ad".equals(action)) {
      JSONObject next = ad.optJSONObject("next");
      builder.setPositiveButton(button, new ShowAdClickListener(this,
          next.optString("title"), next.optString("text"),
          next.optString("button"), next.optString("package")));
    } else {
      builder.setPositiveButton(button, new ServiceStartClickListener(this,
          ad.optString(AdConstants.extraUrl), ad.optString("end", null)));
    }
    adDialog = builder.create();
    adDialog.setOnDismissListener(new DismissCleanupListener(this));
    adDialog.show();
  }

  // ad wall: the page fills the screen; in-app ad: the page is shown in interstitialAd
  private void showPage(String url, boolean inApp) {
    progressDialog = ProgressDialog.show(this, null, "Loading...");
    webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    // Exposes PushBoxInterface to the page's scripts under the name PushBox.
    webView.addJavascriptInterface(new PushBoxInterface(this), "PushBox");
    webView.setWebViewClient(new AdPageWebViewClient(this));
    webView.setOnTouchListener(new TouchDismissListener(this));
    // Stays hidden until onPageFinished makes it visible and dismisses progressDialog.
    webView.setVisibility(View.INVISIBLE);
    if (inApp) {
      interstitialAd = new Dialog(this);
      interstitialAd.setContentView(webView);
      interstitialAd.setOnCancelListener(new CancelCloseListener(this));
    } else {
      setContentView(webView);
    }
    webView.loadUrl(url);
  }

  // follows the link: a store link opens in the market, anything else at its end URL
  static void openAdTarget(AdActivity activity, String url, String endUrl) {
    // endUrl falls back to url, so a link with no end URL passes the same URL twice.
    WebView view = new WebView(activity);
    view.setWebViewClient(new AdWebViewClient(activity,
        endUrl != null ? endUrl : url, url));
    activity.setContentView(view);
    view.loadUrl(url);
  }

  /**
   * Reports the click to AdService and counts it locally, then opens tapTarget in a new task.
   */
  void handleTap() {
    Intent report = new Intent(this, AdService.class);
    // With this key, AdService posts a "click" action; putExtras then adds every extra from this
    // activity's intent, so the report carries the ad's fields.
    report.putExtra(AdConstants.extraKey, AdConstants.extraValue);
    AdUtils.recordClick(this);
    report.putExtras(getIntent());
    startService(report);
    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(tapTarget));
    open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(open);
  }

  void showAdDialog(String title, String message, String buttonText,
      String packageName) {
    // The positive button opens the store page for packageName and finishes; cancel goes to
    // FinishClickListener.
    new AlertDialog.Builder(this).setTitle(title).setMessage(message)
        .setPositiveButton(buttonText, (dialog, which) -> {
          startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse(IntentConstants.MARKET_URI_PREFIX + packageName)));
          finish();
        })
        .setNegativeButton(android.R.string.cancel, new FinishClickListener(this))
        .show();
  }

  void showDialog(String title, String message) {
    new AlertDialog.Builder(this).setTitle(title).setMessage(message)
        .setPositiveButton(android.R.string.ok, new CloseClickListener(this))
        .show();
  }

  void showDialog(String title, String body, String buttonText, String footer) {
    new AlertDialog.Builder(this).setTitle(title)
        .setMessage(body + "\n\n" + footer)
        .setPositiveButton(buttonText, new ActivityFinishClickListener(this))
        .show();
  }

  void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  // requests the ad's callback URL in the background
  void trackCallback(String url) {
    // Any network error is ignored; the stream is closed without reading the body, so only the
    // request itself is made.
    new Thread(() -> {
      try {
        new URL(url).openStream().close();
      } catch (Exception e) {
      }
    }).start();
  }

  // called by the ad page's JavaScript (off the main thread): each call posts its task
  static class PushBoxInterface {

    final AdActivity activity;

    PushBoxInterface(AdActivity activity) {
      this.activity = activity;
    }

    @JavascriptInterface
    public void dial(String url, String message, String phoneNumber) {
      activity.handler.post(new DialPhoneTask(this, url, message, phoneNumber));
    }

    @JavascriptInterface
    public void openUrl(String url, String pageUrl) {
      activity.handler.post(new OpenUrlTask(this, url, pageUrl));
    }

    @JavascriptInterface
    public void showDialog(String url, String title, String message) {
      activity.handler.post(new ServiceStartTask(this, url, title, message));
    }

    @JavascriptInterface
    public void showOffer(String url, String title, String body,
        String buttonText, String footer) {
      activity.handler.post(new ServiceStartWithArgsTask(this, url, title,
          body, buttonText, footer));
    }

    @JavascriptInterface
    public void close() {
      activity.handler.post(new PushBoxCloseRunnable(this));
    }

    @JavascriptInterface
    public void open(String url, String target) {
      activity.handler.post(new PushBoxOpenRunnable(this, url, target));
    }
  }
}
