/*
 * Sends the profile to the profile server off the main thread and reacts to the answer on the UI
 * thread. setProfileData gathers the profile and device fields, and setAdditionalC2dmInfo adds a
 * push id; one of them must run before execute, because onPostExecute uses mContext.
 * doInBackground posts the fields plus the type as a form and gives null for an "OK" reply, else a
 * message. On success the result is saved in "MyPrefsFile", the DRMLicensing screen moves on, and
 * type "3" is reported to the game activity; on failure the message goes to that screen's error
 * handler.
 */
package com.rentevo.nexus2.v9;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.DRMLicensing;
import com.rentevo.nexus2.xml.Base64Nexus2;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the profile (ProfileDataV9 and the device fields) to the profile server.
 * execute(type): "0" terms accepted, "1" SMS certification, "3" push registration id.
 */
public class ProfileSenderV9 extends AsyncTask<String, Void, String> {

	private static final String TAG = "ProfileSenderV9";

	// profile server address (tests point it at the stand-in)
	public static String serverUrl = "http://profile.example/profile.php";

	private Context mContext;
	private String mType;
	private String mC2dmId;
	/**
	 * Insertion order is form order; putting a key again replaces its value but keeps its place.
	 */
	private final Map<String, String> mFields = new LinkedHashMap<String, String>();

	public ProfileSenderV9() {
	}

	public void setProfileData(Context _context) {
		mContext = _context;

		mFields.put("gid", String.valueOf(ProfileDataV9.getGid()));
		mFields.put("company", String.valueOf(ProfileDataV9.getCompany()));
		mFields.put("sale_cd", String.valueOf(ProfileDataV9.getSale_cd()));
		mFields.put("app_ver", String.valueOf(ProfileDataV9.getApp_ver()));
		mFields.put("is_rooting", String.valueOf(ProfileDataV9.getIs_rooting()));

		mFields.put("phone", NexusUtilsV9.getPhoneNumber(_context));
		mFields.put("model", NexusUtilsV9.getPhoneModel());
		mFields.put("device_id", NexusUtilsV9.getDeviceID(_context));
		mFields.put("android_id", NexusUtilsV9.getAndroidID(_context));
		mFields.put("carrier", NexusUtilsV9.getCarrierName(_context));
		mFields.put("language", NexusUtilsV9.getLanguage(_context));
		mFields.put("os_ver", NexusUtilsV9.getOsVersion());
	}

	/**
	 * Adds only the push id and the context, none of the profile fields; it is used with type "3".
	 */
	public void setAdditionalC2dmInfo(Context _context, String _registrationId) {
		mContext = _context;
		mC2dmId = _registrationId;
	}

	/**
	 * Posts the form; returns null when the server answered "OK", else the failure message.
	 */
	@Override
	protected String doInBackground(String... _type) {
		// Only the first argument is read.
		mType = _type[0];

		// A copy, so type and c2dmId never go into mFields and the task's own data stays
		// unchanged.
		Map<String, String> fields = new LinkedHashMap<String, String>(mFields);
		fields.put("type", mType);
		if (mC2dmId != null) {
			fields.put("c2dmId", mC2dmId);
		}

		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> field : fields.entrySet()) {
				String value = field.getValue();
				if (ProfileDataV9.isUsingNetworkEncryption()) {
					// With encryption on, each value goes through Base64Nexus2.encode first, and
					// the result is then URL-encoded like any other; keys are not encoded this
					// way.
					value = Base64Nexus2.encode(value.getBytes("UTF-8"));
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(field.getKey(), "UTF-8"));
				form.append('=');
				form.append(URLEncoder.encode(value, "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(serverUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The byte count is given up front, so the body is streamed with a set length instead
			// of being buffered.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// Any status but 200 fails without reading the body.
				return "Profile server error: HTTP " + code;
			}

			InputStream in = conn.getInputStream();
			StringBuilder answer = new StringBuilder();
			byte[] buffer = new byte[1024];
			int numRead;
			while ((numRead = in.read(buffer)) != -1) {
				answer.append(new String(buffer, 0, numRead, "UTF-8"));
			}
			in.close();

			// Only the trimmed reply "OK" counts: "OK\n" passes, "ok" fails.
			if (!"OK".equals(answer.toString().trim())) {
				return "Profile server error: " + answer.toString().trim();
			}
			return null;
		} catch (Exception e) {
			// Covers timeouts (10 s for connect and for read) and encoding errors; the connection
			// is closed either way.
			return "Profile send failed: " + e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String _error) {
		if (_error == null) {
			// The saved values are the ones at send time, but the carrier is read again here.
			Log.d(TAG, "profile sent, type " + mType);

			// what ProfileDataV9.isProfileSaved reads
			SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("profiled", true);
			editor.putString("profilVersion", ProfileDataV9.getApp_ver());
			editor.putInt("isRooting", ProfileDataV9.getIs_rooting());
			editor.putString("carrier", NexusUtilsV9.getCarrierName(mContext));
			editor.commit();

			// Only when the task runs from DRMLicensing does success go on into the game.
			if (mContext instanceof DRMLicensing) {
				((DRMLicensing) mContext).callGameActivitIntent();
			}
			if ("3".equals(mType)) {
				// Type "3" is the push registration upload.
				CartoonWars2Launcher.getMyActivity().reportC2dmRegistrationIdUploadComplet();
			}
		} else {
			Log.w(TAG, _error);
			// The failure is only logged unless the context is DRMLicensing.
			if (mContext instanceof DRMLicensing) {
				((DRMLicensing) mContext).handleExceptionErrorMessage(_error);
			}
		}
	}
}
