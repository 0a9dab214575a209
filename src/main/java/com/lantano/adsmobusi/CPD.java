package com.lantano.adsmobusi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Reports an action of this app to the stats server. Action 0 is the first start (the install):
 * once the server has it, the LANTANO/lantanoFS flag is cleared so it is not reported again.
 */
public class CPD {

	private Context contexto;

	public CPD(Context contexto) {
		this.contexto = contexto;
	}

	public void track(final int action) {
		final String url = "http://stats.example/sdk/cpd.php?bundle="
				+ contexto.getPackageName() + "&action=" + action;
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return new ServiceHandler().makeServiceCall(url, ServiceHandler.GET);
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null && action == 0) {
					SharedPreferences prefs = contexto.getSharedPreferences("LANTANO",
							Context.MODE_PRIVATE);
					prefs.edit().putBoolean("lantanoFS", false).commit();
				}
			}
		}.execute();
	}
}
