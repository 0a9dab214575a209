package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * What the device does for the app under test: runs the main looper while background work
 * finishes, and renders every page a WebView is given (the page's load completes).
 */
public final class Host {

  private Host() {
  }

  /** Runs the main looper until the condition holds, ten seconds at most. */
  public static boolean until(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return true;
      }
      if (System.currentTimeMillis() > end) {
        return false;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        return false;
      }
    }
  }

  /** A WebView whose pages finish loading, as a renderer would report them. */
  @Implements(WebView.class)
  public static class RenderedWebView extends ShadowWebView {

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
        String encoding, String historyUrl) {
      performSuccessfulPageLoadClientCallbacks();
      super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
      performSuccessfulPageLoadClientCallbacks();
      super.loadUrl(url);
    }
  }
}
