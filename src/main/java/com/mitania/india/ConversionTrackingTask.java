package com.mitania.india;

import android.content.Intent;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class ConversionTrackingTask implements Runnable {

  @Override
  public void run() {
    List requestParams = AdUtils.getRequestParams(AdSdk.context);
    requestParams.add(requestParams.size() - 1, new BasicNameValuePair(
        AdConstants.extraAction, AdConstants.conversionValue));
    HttpEntity entity = AdHttpClient.sendRequest(requestParams,
        AdSdk.context);
    StringBuffer sb;
    try {
      InputStream is = entity.getContent();
      Reader reader = new InputStreamReader(is, "UTF-8");
      sb = new StringBuffer();
      int b;
      while (true) {
        b = reader.read();
        if (b == -1)
          break;
        sb.append((char) b);
      }
      reader.close();
      String response = sb.toString();
      if (response.contains(AdConstants.responseOk)) {
        if (response.contains(AdConstants.optionalKey)) {
          JSONObject json = new JSONObject(response);
          long nextCheckTime = AdService
              .getNextMessageCheckTime(json, AdSdk.context);
          AdUtils.saveNextCheckTime(AdSdk.context, nextCheckTime);
          String optional = AdService.getOptional(json,
              AdConstants.optionalKey);
          if (optional != null) {
            AdUtils.saveOptionalValue(optional, AdSdk.context);
          }
        }
      }
      AdSdk.savePackageFlag(AdSdk.context);
      AdSdk.context.sendBroadcast(new Intent(AdConstants.adsUpdatedAction));
    } catch (Exception e) {
    }
    AdSdk.conversionInProgress = false;
  }
}
