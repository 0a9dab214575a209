// Stand-in for the ad servers (offers.example, stats.example and the own library's ads.example),
// which can't be reached here. One small HTTP server on loopback; the JVM reaches it through its
// standard proxy settings, so the app's URLs stay as written. Every answer is built from the
// request: an unknown app id gets an empty offer list.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public final class AdServer {

  /** App ids that have offers. */
  public static final String KNOWN_APPS = "india";

  /** Every request taken, as "METHOD host path?query". */
  public static final List<String> requests = new ArrayList<String>();

  private static HttpServer server;

  private AdServer() {
  }

  /** Starts the server once and points the JVM's HTTP proxy at it. */
  public static synchronized void start() throws IOException {
    if (server == null) {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", AdServer::handle);
      server.start();
    }
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    requests.clear();
  }

  /** The requests so far whose line contains the given text. */
  public static synchronized List<String> requestsTo(String text) {
    List<String> found = new ArrayList<String>();
    for (String request : requests) {
      if (request.contains(text)) {
        found.add(request);
      }
    }
    return found;
  }

  private static void handle(HttpExchange exchange) throws IOException {
    String host = exchange.getRequestHeaders().getFirst("Host");
    URI uri = exchange.getRequestURI();
    String path = uri.getPath();
    synchronized (AdServer.class) {
      requests.add(exchange.getRequestMethod() + " " + host + " " + path
          + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
    }
    if ("ads.example".equals(host)) {
      new OwnAdApi().handle(exchange);
      return;
    }
    Map<String, String> query = query(uri.getRawQuery());
    String app = query.get("m");
    boolean known = app != null && ("," + KNOWN_APPS + ",").contains("," + app + ",");
    if (path.endsWith("/info_offers.php")) {
      String size = query.containsKey("idtm") ? query.get("idtm") : "320x50";
      String body = known
          ? "[{\"url_banner\":\"http://offers.example/banner/" + size + ".png\","
              + "\"url_link\":\"http://offers.example/click.php?m=" + app + "&idtm=" + size + "\"}]"
          : "[]";
      send(exchange, 200, "application/json", body.getBytes("UTF-8"));
    } else if (path.startsWith("/banner/")) {
      String[] size = path.substring("/banner/".length()).replace(".png", "").split("x");
      sendImage(exchange, Integer.parseInt(size[0]), Integer.parseInt(size[1]), 0x1E5AA0);
    } else if (path.endsWith("/offerwall.php")) {
      String body = "<html><body><h1>Offers for " + app + "</h1>"
          + (known ? "<a href=\"http://offers.example/click.php?m=" + app + "\">Offer</a>"
              : "No offers") + "</body></html>";
      send(exchange, 200, "text/html", body.getBytes("UTF-8"));
    } else if ("stats.example".equals(host)) {
      send(exchange, 200, "text/plain", "OK".getBytes("UTF-8"));
    } else {
      send(exchange, 404, "text/plain", new byte[0]);
    }
  }

  static Map<String, String> query(String raw) throws IOException {
    Map<String, String> values = new HashMap<String, String>();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
              URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
      }
    }
    return values;
  }

  /** Answers with a PNG of the given size in one solid colour. */
  static void sendImage(HttpExchange exchange, int width, int height, int rgb)
      throws IOException {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        image.setRGB(x, y, rgb);
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    send(exchange, 200, "image/png", png.toByteArray());
  }

  static void send(HttpExchange exchange, int status, String type, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }
}
