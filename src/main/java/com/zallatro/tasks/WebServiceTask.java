package com.zallatro.tasks;

import android.os.AsyncTask;

import com.zallatro.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the URL given to execute and hands its body to onPostExecute, or the literal
 * "not connected" when the call fails. Made with a BaseActivity, a failed call also opens the
 * lost-connection page.
 */
public class WebServiceTask extends AsyncTask<String, Void, String> {

	private BaseActivity activity;

	public WebServiceTask() {
	}

	public WebServiceTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "not connected";
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return "not connected";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (activity != null && "not connected".equals(result)) {
			activity.handleLostConnection();
		}
	}
}
