/*
 * Sends one form-encoded POST to the ad server and returns the whole answer as an in-memory
 * entity. It returns null on any failure; callers pass the result to EntityUtils.toString, which
 * throws on null, so for them a failure surfaces as a caught exception.
 */
package com.mitania.india;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;

class AdHttpClient {

  // POSTs the pairs form-encoded to the ad server; null on any failure
  static HttpEntity sendRequest(List params, Context context) {
    try {
      StringBuilder body = new StringBuilder();
      // The list is raw, so an element that is not a NameValuePair fails the cast and the method
      // returns null.
      for (Object param : params) {
        NameValuePair pair = (NameValuePair) param;
        if (body.length() > 0) {
          body.append('&');
        }
        // Both name and value are URL-encoded; String.valueOf turns a null value into the text
        // "null" instead of failing.
        body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
            .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
      }
      HttpURLConnection connection = (HttpURLConnection) new URL(
          AdConstants.serverUrl).openConnection();
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(15000);
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type",
          "application/x-www-form-urlencoded");
      connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
      // Any status other than 200 counts as a failure, the same as an exception.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        return null;
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) != -1;) {
        out.write(buffer, 0, n);
      }
      in.close();
      // The body has been read fully and the stream closed, so the returned entity holds only
      // bytes.
      return new ByteArrayEntity(out.toByteArray());
    } catch (Exception e) {
      return null;
    }
  }
}
