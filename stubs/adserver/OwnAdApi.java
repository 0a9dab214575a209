// Stand-in for the own ad library's server (ads.example), which can't be reached here. Answers
// the library's form POST to /adserver.php with "status":"ok", a next-check time, an optional
// value and an ad of the type asked for (none for the conversion action), all built from the
// posted fields; serves the ad pages, the banner image, the callback and the link redirect.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

public class OwnAdApi implements HttpHandler {

  static final String PARTNER = "com.example.partner";
  static final String LINK = "http://ads.example/go?to=" + PARTNER;

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Map<String, String> query = AdServer.query(exchange.getRequestURI().getRawQuery());
    if ("/adserver.php".equals(path)) {
      Map<String, String> form = AdServer.query(
          new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
      send(exchange, "application/json", answer(form));
    } else if ("/go".equals(path)) {
      exchange.getResponseHeaders().set("Location",
          "https://play.google.com/store/apps/details?id=" + query.get("to"));
      AdServer.send(exchange, 302, "text/plain", new byte[0]);
    } else if ("/page".equals(path)) {
      String app = query.get("app");
      send(exchange, "text/html", "<html><body><h1>Offers for " + app + "</h1>"
          + "<button onclick=\"PushBox.dial('http://ads.example/callback?app=" + app
          + "','Calling our partner','5550100')\">Call</button>"
          + "<button onclick=\"PushBox.open('" + LINK + "','" + LINK + "')\">Install</button>"
          + "<button onclick=\"PushBox.close()\">Close</button></body></html>");
    } else if ("/banner.png".equals(path)) {
      AdServer.sendImage(exchange, 320, 50, 0xA01E5A);
    } else if ("/callback".equals(path)) {
      send(exchange, "text/plain", "OK");
    } else {
      AdServer.send(exchange, 404, "text/plain", new byte[0]);
    }
  }

  static String answer(Map<String, String> form) {
    String app = form.get("app");
    String action = form.get("action");
    String json = "{\"status\":\"ok\",\"nextMessageCheck\":3600,\"optional\":\""
        + Math.abs(app.hashCode() % 100000) + "\"";
    String type = "link".equals(action) ? "link" : form.get("type");
    if (type == null || "conversion".equals(action) || "click".equals(action)) {
      return json + "}";
    }
    String channel = form.containsKey("channel") ? form.get("channel") : "call";
    String ad = "\"id\":\"" + type + "-" + channel + "\",\"type\":\"" + type + "\"";
    if ("dialog".equals(type)) {
      ad += ",\"title\":\"Offer for " + app + "\",\"text\":\"A " + channel
          + " offer\",\"button\":\"Yes\",\"action\":\"" + channel + "\",\"timeout\":30"
          + ",\"phone\":\"5550100\",\"callback\":\"http://ads.example/callback?app=" + app
          + "\",\"package\":\"" + PARTNER + "\",\"class\":\"" + PARTNER + ".Main\""
          + ",\"extras\":[{\"key\":\"referrer\",\"value\":\"" + app + "\"}]"
          + ",\"flags\":\"268435456\",\"url\":\"" + LINK + "\",\"next\":{\"title\":\""
          + PARTNER + "\",\"text\":\"Get it for " + app + "\",\"button\":\"Install\""
          + ",\"package\":\"" + PARTNER + "\"}";
    } else if ("banner".equals(type)) {
      ad += ",\"image\":\"http://ads.example/banner.png?app=" + app + "\",\"click\":\"" + LINK
          + "\",\"timeout\":30";
    } else if ("link".equals(type)) {
      ad += ",\"url\":\"" + LINK + "\"";
    } else {
      ad += ",\"url\":\"http://ads.example/page?type=" + type + "&app=" + app + "\""
          + ("inapp".equals(type) ? ",\"target\":\"" + LINK + "\",\"timeout\":30" : "");
    }
    return json + ",\"ad\":{" + ad + "}}";
  }

  static void send(HttpExchange exchange, String type, String body) throws IOException {
    AdServer.send(exchange, 200, type, body.getBytes("UTF-8"));
  }
}
