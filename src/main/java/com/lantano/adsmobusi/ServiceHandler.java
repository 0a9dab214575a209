package com.lantano.adsmobusi;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL and hands back the body of the answer.
 */
public class ServiceHandler {

	public final static int GET = 1;

	/**
	 * @return the body, or null when the server can't be reached or doesn't answer 200
	 */
	public String makeServiceCall(String url, int method) {
		try {
			HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
			conexion.setRequestMethod(method == GET ? "GET" : "POST");
			conexion.setConnectTimeout(8000);
			conexion.setReadTimeout(8000);
			if (conexion.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(conexion.getInputStream(), "UTF-8"));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				total.append(line);
			}
			reader.close();
			return total.toString();
		} catch (Exception e) {
			Log.e("ServiceHandler", "error al conectar " + url);
			return null;
		}
	}
}
