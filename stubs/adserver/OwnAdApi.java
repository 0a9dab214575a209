// Stand-in for the own ad library's server (ads.example). Placeholder until the library's API is
// written: answers every request with 404.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class OwnAdApi implements HttpHandler {

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    AdServer.send(exchange, 404, "text/plain", new byte[0]);
  }
}
