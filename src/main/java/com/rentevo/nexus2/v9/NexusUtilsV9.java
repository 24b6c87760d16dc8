/*
 * Static helpers for device data, storage, downloads and push. Device fields come from system
 * services, with null values and missing permissions turned into "" so callers never check. Files
 * go either under a fixed sdcard root or under the game activity's files dir, which needs that
 * activity to exist. GetFileFromHttp blocks on a FileDownThread and returns its result through the
 * shared static mFileDownRet, so downloads must not overlap. Local pushes are alarms that
 * broadcast to C2dmBroadcastReceiver, and the push consent flag lives in the preference file
 * "MyPrefsFile", the same one ProfileSenderV9 writes.
 */
package com.rentevo.nexus2.v9;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rentevo.cartoonwars.two.global.C2dmBroadcastReceiver;
import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.nexus2.xml.FileDownThread;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class NexusUtilsV9 {

	/**
	 * makeFolder's -1 equals ERROR_FAIL.
	 */
	public static final int ERROR_FAIL = -1;
	public static final int ERROR_MAKEFOLDER_FAIL = -2;
	public static final int ERROR_DOWNLOAD_FAIL = -3;
	public static final int ERROR_UNZIP_FAIL = -4;

	/**
	 * Fixed root used when makeFolder is asked for sdcard, and the first place unZip looks for the
	 * archive.
	 */
	private static final String SDCARD_PATH = "/sdcard/rentevo/";
	private static final String PREFS_NAME = "MyPrefsFile";
	private static final String PREF_ACCEPT_C2DM = "acceptC2dm";
	private static final String ACTION_LOCAL_PUSH = "com.rentevo.push.intent.LOCAL";

	public static FileDownThread mThread;
	/**
	 * Reset to 0 before each download and read after join, so it holds the code the thread leaves
	 * there.
	 */
	public static int mFileDownRet;

	// ---------------------------------------------------------------- device

	private static TelephonyManager getTelephony(Context ctx) {
		return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * ProfileSenderV9 calls getBytes on every field value when encryption is on, so a null here
	 * would throw.
	 */
	private static String notNull(String value) {
		return value == null ? "" : value;
	}

	public static String getPhoneNumber(Context ctx) {
		try {
			// Reading the line number needs a phone permission; without it the value is "".
			return notNull(getTelephony(ctx).getLine1Number());
		} catch (SecurityException e) {
			// no READ_PHONE_STATE / READ_PHONE_NUMBERS
			return "";
		}
	}

	/** The line number in the old domestic form: "+82..." becomes "0...". */
	public static String getOldPhoneNumber(Context ctx) {
		String number = getPhoneNumber(ctx);
		if (number.startsWith("+82")) {
			// E.g. "+8210..." becomes "010...": the three characters of the prefix are replaced by
			// a single "0".
			number = "0" + number.substring(3);
		}
		return number;
	}

	public static String getPhoneModel() {
		return notNull(Build.MODEL);
	}

	public static String getMacAddress(Context ctx) {
		try {
			WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// getConnectionInfo can return null when there is no connection info.
			return info == null ? "" : notNull(info.getMacAddress());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getDeviceID(Context ctx) {
		try {
			return notNull(getTelephony(ctx).getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getAndroidID(Context ctx) {
		return notNull(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static String getSimSerialNumber(Context ctx) {
		try {
			return notNull(getTelephony(ctx).getSimSerialNumber());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getOsVersion() {
		return notNull(Build.VERSION.RELEASE);
	}

	public static String getLanguage(Context ctx) {
		return ctx.getResources().getConfiguration().locale.getLanguage();
	}

	public static String getCarrierName(Context ctx) {
		return notNull(getTelephony(ctx).getNetworkOperatorName());
	}

	public static boolean isTablet() {
		// Reads the system configuration, not the app's; LARGE and XLARGE both count as a tablet.
		int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getDpi() {
		return Resources.getSystem().getDisplayMetrics().densityDpi;
	}

	public static int getAdVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** True when an "su" binary is found in one of the usual places. */
	public static boolean isRooted() {
		String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
				"/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
				"/su/bin/su" };
		for (String path : paths) {
			// Returns at the first path found.
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/** Korean SIM, or a Korean locale. */
	public static boolean isDomestic(Context ctx) {
		String simCountry = getTelephony(ctx).getSimCountryIso();
		// Compared case-insensitively; when the SIM country is not "kr", the locale's country
		// decides.
		if ("kr".equalsIgnoreCase(simCountry)) {
			return true;
		}
		return "KR".equalsIgnoreCase(ctx.getResources().getConfiguration().locale.getCountry());
	}

	/** The address of the url's host, or "" when it cannot be resolved. */
	public static String getInetHostAddress(String url) {
		try {
			String host = new URL(url).getHost();
			// A URL with no host, such as a file URL, returns "" here, because getByName on an
			// empty name would give the loopback address.
			if (host.length() == 0) {
				return "";
			}
			// A blocking DNS lookup; on the main thread Android throws, which the catch turns into
			// "".
			return InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// ---------------------------------------------------------------- storage

	/** The game activity's files dir, ending with "/". */
	public static String GetAbsolutPath() {
		// Relies on the game activity having been created.
		return CartoonWars2Launcher.getMyActivity().getFilesDir().getAbsolutePath() + "/";
	}

	/** Creates the folder; 0 when it exists afterwards, -1 when it fails. */
	public static int makeFolder(boolean sdcard, String path) {
		File dir = new File((sdcard ? SDCARD_PATH : GetAbsolutPath()) + path);
		// mkdirs is false for a folder that already exists, so the check is isDirectory, which
		// returns 0 in both cases.
		dir.mkdirs();
		return dir.isDirectory() ? 0 : -1;
	}

	/** Extracts the downloaded zip (base + path + name) into base + path. */
	public static boolean unZip(String name, String path) {
		// Extracts next to the archive: the sdcard root when the zip is there, else the files dir.
		String base = new File(SDCARD_PATH + path + name).exists() ? SDCARD_PATH : GetAbsolutPath();
		File destDir = new File(base + path);
		ZipInputStream zin = null;
		try {
			zin = new ZipInputStream(new FileInputStream(base + path + name));
			byte[] buffer = new byte[2048];
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File target = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// Entries can come without their own folder entries, so parent folders are
					// made for each file.
					target.getParentFile().mkdirs();
					OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
					try {
						int numRead;
						// read returns -1 at the end of the current entry, not of the whole
						// archive.
						while ((numRead = zin.read(buffer)) != -1) {
							out.write(buffer, 0, numRead);
						}
					} finally {
						out.close();
					}
				}
				zin.closeEntry();
			}
			// True only after every entry; on an IOException the files written so far stay in
			// place and the result is false.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zin != null) {
				try {
					zin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Free bytes of external storage, 0 when it is not mounted. */
	public static long getExteranlMemoryAvailableSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The cast comes before the multiply: e.g. 2,000,000 blocks of 4096 bytes is about 8.2e9,
		// past the int range.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	/** Free bytes of the data directory. */
	public static long getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	// ---------------------------------------------------------------- download

	/** Runs a FileDownThread to its end and returns its result (mFileDownRet). */
	public static int GetFileFromHttp(String url, String path, String name, int size, boolean showProgress) {
		mFileDownRet = 0;
		mThread = new FileDownThread(url, path, name, size, showProgress);
		mThread.start();
		try {
			// Blocks the caller until the thread ends; if interrupted, it returns whatever
			// mFileDownRet holds at that moment.
			mThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return mFileDownRet;
	}

	// ---------------------------------------------------------------- push

	private static PendingIntent getLocalPushIntent(Context ctx, int id, Intent intent) {
		// Same class, action and id give the same PendingIntent, since extras are not compared;
		// FLAG_UPDATE_CURRENT replaces the extras, so a new alarm with the same id replaces the
		// old one.
		intent.setClass(ctx, C2dmBroadcastReceiver.class);
		return PendingIntent.getBroadcast(ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/** Broadcasts a local push to C2dmBroadcastReceiver after the given seconds. */
	public static void setLocalPushNotification(Context ctx, int id, String title, String sender, String message,
			String callback, int seconds) {
		Intent intent = new Intent(ACTION_LOCAL_PUSH);
		intent.putExtra("title", title);
		intent.putExtra("sender", sender);
		intent.putExtra("msg", message);
		intent.putExtra("callback", callback);
		PendingIntent pi = getLocalPushIntent(ctx, id, intent);

		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// seconds * 1000L is computed in long, so large delays do not overflow int; RTC_WAKEUP
		// wakes the device when it fires.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, pi);
	}

	public static void cancelLocalPushNotification(Context ctx, int id) {
		// An intent without extras still matches the one set, so the alarm with this id is found
		// and cancelled.
		PendingIntent pi = getLocalPushIntent(ctx, id, new Intent(ACTION_LOCAL_PUSH));

		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}

	public static void setUserAcceptC2dm(Context ctx, boolean accept) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, 0).edit();
		editor.putBoolean(PREF_ACCEPT_C2DM, accept);
		// commit writes at once and blocks until the value is stored.
		editor.commit();
	}

	public static boolean isUserAcceptC2dm(Context ctx) {
		// False until the user has accepted.
		return ctx.getSharedPreferences(PREFS_NAME, 0).getBoolean(PREF_ACCEPT_C2DM, false);
	}
}
