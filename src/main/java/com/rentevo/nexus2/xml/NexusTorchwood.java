package com.rentevo.nexus2.xml;

import android.os.AsyncTask;
import android.util.Log;

import com.rentevo.cartoonwars.two.SharedActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the time server for its current time (epoch seconds).
 * execute(keyUrl, timeUrl): GET timeUrl with keyUrl's query string; an answer → activity.handleMessage().
 */
public class NexusTorchwood extends AsyncTask<String, Void, Long> {

	private static final String TAG = "NexusTorchwood";

	// when set, replaces the scheme and host of both URLs (tests and runs point it at the stand-in)
	public static String serverUrl = null;

	private SharedActivity mActivity;

	public NexusTorchwood(SharedActivity _activity) {
		mActivity = _activity;
	}

	@Override
	protected Long doInBackground(String... _urls) {
		HttpURLConnection conn = null;
		try {
			// Both URLs go through onServer first. Only the query string of the first URL is used,
			// and its path is dropped.
			URL keyUrl = new URL(onServer(_urls[0]));
			String timeUrl = onServer(_urls[1]);
			if (keyUrl.getQuery() != null) {
				timeUrl += "?" + keyUrl.getQuery();
			}

			conn = (HttpURLConnection) new URL(timeUrl).openConnection();
			// Ten seconds each for connect and read. A stalled server ends in the catch, which
			// returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);

			InputStream in = conn.getInputStream();
			StringBuilder answer = new StringBuilder();
			byte[] buffer = new byte[256];
			int numRead;
			while ((numRead = in.read(buffer)) != -1) {
				answer.append(new String(buffer, 0, numRead, "UTF-8"));
			}
			in.close();

			// The body must be one integer, with surrounding whitespace allowed. Any other body
			// throws here and gives null.
			return Long.parseLong(answer.toString().trim());
		} catch (Exception e) {
			Log.w(TAG, "no time from the time server: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Long _serverTime) {
		if (_serverTime != null) {
			Log.d(TAG, "server time " + _serverTime);
			mActivity.handleMessage();
		}
	}

	// the URL with its origin replaced by serverUrl when that is set
	private static String onServer(String _url) throws Exception {
		if (serverUrl == null) {
			return _url;
		}
		return serverUrl + new URL(_url).getFile();
	}
}
