/*
 * Connects a native game engine, reached through the native method declarations, to the Android
 * app around it. Two listener fields pass engine messages, buffer swaps, sounds, vibration and UI
 * events on to Java objects. The static helpers read game files from APK assets or two storage
 * folders, keep save data as Base64 strings in the "gameSave" preferences, and return device
 * details, text input and gift strings as byte arrays. UI work such as the progress spinner and
 * purchase requests is posted through a Handler created when the class loads. Shared static state
 * lives here and in CartoonWars2Launcher, so the listeners, nexusTouch and nexusSensor must be set
 * before the methods that use them run.
 */
package com.rentevo.nexus2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.StatFs;
import android.widget.ProgressBar;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.R;
import com.rentevo.cartoonwars.two.ui.CartoonWars2UIControllerView;
import com.rentevo.nexus2.cpi.RentevoGift;
import com.rentevo.nexus2.cpi.GiftData;
import com.rentevo.nexus2.sensor.NexusSensor;
import com.rentevo.nexus2.ui.NexusSound;
import com.rentevo.nexus2.ui.UIEditNumber;
import com.rentevo.nexus2.ui.UIEditText;
import com.rentevo.nexus2.v9.NexusUtilsV9;
import com.rentevo.nexus2.xml.Base64Nexus2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

public class Natives {

	public static boolean isCocos2d = false;
	public static Class<?> gameActivityClass = null;
	
	/**
	 * Assigned from outside this class; every NexusTouch* wrapper below dereferences it without a
	 * null check, except the two static gesture-builder setters.
	 */
	public static NexusTouch nexusTouch;
	public static NexusSensor nexusSensor;

	/**
	 * new Handler() binds to the Looper of the thread that first initializes Natives, and throws
	 * if that thread has none; every Runnable posted through mHandler runs on that thread, and
	 * views may only be changed from the UI thread.
	 */
	private static Handler mHandler = new Handler();
	private static Handler mHandler2 = new Handler();

	/**
	 * Native declarations have no Java body; the library that provides them must be loaded before
	 * any of them is called, or the JVM throws UnsatisfiedLinkError.
	 */
	public static native void handleCletEvent(int _eventType, int _p1, int _p2, int _p3);

	public static native void InitializeJNIGlobalRef();

	public static native String NativeGetPublicKey();

	public static native void NativeInitWithBufferSize(int _w, int _h);
	public static native void NativeRender();
	public static native void NativeResize(int _w, int _h);

	public static native void SetCletStarted(boolean started);
	public static native void NativePauseClet();
	public static native void NativeResumeClet();

	public static native void NativeDestroyClet();

	public static native void NativeHandleInAppBiiling(String _pID, int _qt, int _result);

	public static native int NativeUnLockItem(int itemId, int count);
	public static native void NativeNetTimeOut();

	public static native void NativeResponseIAP(String pID, int index);
	public static native void NativeAsyncTimerCallBack(int _value);

	public static native void NativeAsyncTimerCallBackTimeStemp(int _value, int _value2);
	
	public static native void NativeGetPlayerName(String _value);

	public static native void NativeInitDeviceInfo(int _type, int _value);

	public static native void NativeIsNexusOne(boolean _isNexusOne);

	private static EventListener eventListener;
	private static UIListener uiListener;

	public static void setEventListener(EventListener _listener) {
		eventListener = _listener;
	}

	/**
	 * The two EventListener forwards are null-checked, so engine messages sent before
	 * setEventListener are silently dropped.
	 */
	private static void OnMessage(String _msg) {
		if (eventListener != null)
			eventListener.OnMessage(_msg);
	}

	private static void GWSwapBuffers() {
		if (eventListener != null)
			eventListener.GWSwapBuffers();
	}

	public static void setUIListener(UIListener _listener) {
		uiListener = _listener;
	}

	/**
	 * Unlike the EventListener forwards, these UIListener forwards do not check for null, so
	 * setUIListener must run before any of them is reached.
	 */
	private static void OnUIStatusChange(int _status) {
		uiListener.OnUIStatusChange(_status);
	}

	private static void OnSoundPlay(int sndID, int vol, boolean isLoop) {
		uiListener.OnSoundPlay(sndID, vol, isLoop);
	}

	private static void OnStopSound() {
		uiListener.OnStopSound();
	}

	private static void OnVibrate(int _time) {
		uiListener.OnVibrate(_time);
	}

	private static void OnEvent(int _event) {
		uiListener.OnEvent(_event);
	}

	private static void OnAsyncTimerSet(int timeOut, int timerIndex) {

	}

	private static void OnAsyncTimerSet(int timeOut, int timerIndex, int timeStemp) {

	}

	/**
	 * Returns the byte count that available() reports for an asset, or, when the asset cannot be
	 * opened, the size found by isDownloadFileExist under the same relative name, which is 0 when
	 * nothing exists.
	 */
	private static int isAssetExist(String _fileName) {

		System.out.println("==== isAssetExist " + _fileName);

		int readLen = 0;
		InputStream is = null;

		try {
			is = CartoonWars2Launcher.getMyActivity().getAssets().open(_fileName);
			// available() is taken as the asset length here.
			readLen = is.available();
			is.close();
		} catch (Exception e) {
			// This catch also runs when the close in the try block fails, so the stream may be
			// closed a second time here.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
					// If even this close fails, the method returns whatever available() had
					// already given, possibly nonzero, and skips the storage lookup.
					return readLen;
				}
			}

			return isDownloadFileExist(_fileName);
		}

		return readLen;
	}

	/**
	 * Reads a whole asset into a byte array; if opening or reading throws an IOException, which
	 * includes a missing asset, it reads the same relative path from storage through
	 * loadFileFromStorage.
	 */
	private static byte[] readAssete(String _fileName) {

		System.out.println("==== readAssete " + _fileName);

		byte[] rtnBytes = null;
		InputStream is = null;
		ByteArrayOutputStream bo = null;

		try {
			is = CartoonWars2Launcher.getMyActivity().getAssets().open(_fileName);

			// The buffer is sized from available(), at least one byte, so that read() returns -1
			// at the end of an empty asset instead of 0.
			byte[] buffer = new byte[Math.max(is.available(), 1)];
			bo = new ByteArrayOutputStream();

			for (;;) {
				// The buffer may hold the whole asset, but read() can still return fewer bytes, so
				// the loop keeps reading until -1 and writes only the readLen bytes it got.
				int readLen = is.read(buffer);
				if (readLen == -1) {
					break;
				}

				bo.write(buffer, 0, readLen);
			}

			is.close();

			rtnBytes = bo.toByteArray();

			bo.close();

		} catch (IOException e) {
			System.out.println("==== readAssete IOException" + _fileName);
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					// A failed close returns null, or the bytes already collected if only the
					// final close failed, without trying storage.
					return rtnBytes;
				}
			}

			if (bo != null) {
				try {
					bo.close();
				} catch (IOException e1) {
					return rtnBytes;
				}
			}

			// Storage is tried only after both streams are released; the result is null when
			// neither storage location has the file.
			rtnBytes = loadFileFromStorage(_fileName);

		}

		return rtnBytes;
	}

	/**
	 * Shows download progress by default; the overload below maps the int flag, where 1 means show
	 * and any other value means hide.
	 */
	public static int GetFileFromHttp(String fileUrl, String filePath, String fileName, int fileSize) {
		return NexusUtilsV9.GetFileFromHttp(fileUrl, filePath, fileName, fileSize, true);
	}

	public static int GetFileFromHttp(String fileUrl, String filePath, String fileName, int fileSize, int _showProgress) {
		return NexusUtilsV9.GetFileFromHttp(fileUrl, filePath, fileName, fileSize, _showProgress == 1);
	}

	/**
	 * Checks "/sdcard/rentevo/" first and only then the path from GetAbsolutPath, returning the
	 * size of the first existing file, or 0.
	 */
	private static int isDownloadFileExist(String _filepath) {
		String sdPath = "/sdcard/rentevo/" + _filepath;
		System.out.println("==== isDownloadFileExist1 " + sdPath);
		File file = new File(sdPath);

		InputStream is = null;
		int length = 0;

		try {
			if (file.exists()) {
				is = new FileInputStream(file);
				// The length is whatever available() reports for the open file stream, which is
				// then closed right away.
				length = is.available();
				is.close();
			} else {
				// GetAbsolutPath() is concatenated directly with the relative name, so the path it
				// returns must end with a separator.
				sdPath = NexusUtilsV9.GetAbsolutPath() + _filepath;
				System.out.println("==== isDownloadFileExist2 " + sdPath);
				File file1 = new File(sdPath);
				if (file1.exists()) {
					is = new FileInputStream(file1);
					length = is.available();
					is.close();
				}
			}
		} catch (FileNotFoundException e) {
			// the stream was never opened when the file could not be opened
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
				}
			}
		} catch (IOException e) {
			try {
				is.close();
			} catch (IOException e1) {
			}
		}

		// Stays 0 when neither file exists or when opening or reading fails.
		return length;
	}

	/**
	 * Uses the same two-folder order as isDownloadFileExist, so the file whose size that method
	 * reports is the one read here.
	 */
	private static byte[] loadFileFromStorage(String _filepath) {
		System.out.println("| loadFileFromStorage " + _filepath);

		byte[] rtnBytes = null;

		FileInputStream fis = null;
		ByteArrayOutputStream bo = null;

		String sdPath = "/sdcard/rentevo/" + _filepath;
		File file = new File(sdPath);

		if (file.exists()) {
			try {
				fis = new FileInputStream(file);

				// Sized from available(), at least one byte, like readAssete.
				byte[] buffer = new byte[Math.max(fis.available(), 1)];
				bo = new ByteArrayOutputStream();

				for (;;) {
					int readLen = fis.read(buffer);
					if (readLen == -1) {
						break;
					}

					bo.write(buffer, 0, readLen);
				}

				fis.close();

				rtnBytes = bo.toByteArray();

				bo.close();
			} catch (Exception e) {
				// On any failure the streams are closed and null is returned; the second location
				// is not tried after a read error in the first.
				e.printStackTrace();
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e1) {
					}
				}

				if (bo != null) {
					try {
						bo.close();
					} catch (IOException e1) {
					}
				}
			}

		} else {
			System.out.println("| loadFileFromStorage file not found : sdcard " + sdPath);

			// This branch repeats the read loop above for the second location.
			sdPath = NexusUtilsV9.GetAbsolutPath() + _filepath;
			File file1 = new File(sdPath);
			if (file1.exists()) {
				try {
					fis = new FileInputStream(file1);

					byte[] buffer = new byte[Math.max(fis.available(), 1)];
					bo = new ByteArrayOutputStream();

					for (;;) {
						int readLen = fis.read(buffer);
						if (readLen == -1) {
							break;
						}

						bo.write(buffer, 0, readLen);
					}

					fis.close();

					rtnBytes = bo.toByteArray();

					bo.close();
				} catch (Exception e) {
					e.printStackTrace();
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e1) {
						}
					}

					if (bo != null) {
						try {
							bo.close();
						} catch (IOException e1) {
						}
					}
				}

			} else {
				System.out.println("| loadFileFromStorage file not found : Absol_path " + sdPath);
			}
		}

		return rtnBytes;
	}

	/**
	 * Measures a save slot by decoding the Base64 string stored under _name and counting the
	 * decoded bytes, so the result is the saved byte count rather than the string length; it is 0
	 * when the key is absent.
	 */
	private static int isFileExist(String _name) {

		System.out.println("||===========================");
		System.out.println("|| isFileExist dataString " + _name);
		System.out.println("||===========================");

		SharedPreferences pre = CartoonWars2Launcher.getMyActivity().getSharedPreferences("gameSave",
				Context.MODE_PRIVATE);

		int i = 0;

		String dataString = pre.getString(_name, null);
		if (dataString != null) {
			byte[] rtn = Base64Nexus2.decode(dataString);
			i = rtn.length;
		}

		return i;
	}

	/**
	 * Stores pData under the key _name in the "gameSave" preferences as one Base64 string,
	 * replacing any earlier value, and returns the raw byte count rather than the encoded length.
	 */
	private static int saveFile(String _name, byte[] pData) {

		System.out.println("||===========================");
		System.out.println("|| Save data " + _name);
		int i = pData.length;

		String dataString = Base64Nexus2.encode(pData);
		System.out.println("|| dataString " + dataString);
		System.out.println("||===========================");

		SharedPreferences pre = CartoonWars2Launcher.getMyActivity().getSharedPreferences("gameSave",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pre.edit();
		editor.putString(_name, dataString);

		// apply() changes the in-memory preferences at once and writes them to disk in the
		// background, so this returns before the value is on disk and a loadFile right after sees it.
		editor.apply();

		return i;
	}

	/**
	 * Returns null when no value exists under _name, so callers must tell a missing slot apart
	 * from an empty one.
	 */
	private static byte[] loadFile(String _name) {
		byte[] rtn = null;
		System.out.println("||===========================");
		System.out.println("|| Load  = " + _name);
		SharedPreferences pre = CartoonWars2Launcher.getMyActivity().getSharedPreferences("gameSave",
				Context.MODE_PRIVATE);

		String dataString = pre.getString(_name, null);
		if (dataString != null) {
			System.out.println("|| dataString " + dataString);
			System.out.println("||===========================");
			rtn = Base64Nexus2.decode(dataString);
		}

		return rtn;
	}

	/**
	 * commit() writes synchronously, unlike apply() in saveFile; the result of commit() is not
	 * checked, and removing a key that does not exist still returns 1.
	 */
	private static int deleteFile(String _name) {
		System.out.println("||===========================");
		System.out.println("|| delete data " + _name);
		System.out.println("||===========================");

		SharedPreferences pre = CartoonWars2Launcher.getMyActivity().getSharedPreferences("gameSave",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pre.edit();

		editor.remove(_name);

		editor.commit();

		return 1;
	}

	/**
	 * Points to the app's private internal files directory, not to either storage folder that the
	 * file readers search.
	 */
	private static String getAbsolueFilePath() {
		return CartoonWars2Launcher.getMyActivity().getFilesDir().getAbsolutePath();
	}

	private static void stopAndroidSound() {
		NexusSound.stopAllSound();
	}

	private static void vibrateAndroid(int _time) {
		NexusSound.Vibrator(_time);
		return;
	}

	private static void finishApp() {
		return;
	}

	private static void SetSpeed(int _speed) {
		return;
	}

	private static void changeUIStatus(int _status) {

		CartoonWars2Launcher.uiViewControll.changeUIStatus(_status);
	}

	private static byte[] getInetHostAddress(String _url) {

		// Converts the returned string with getBytes() in the platform default charset, as do the
		// other device-info getters below; the player name and number getters use KSC5601 instead.
		return NexusUtilsV9.getInetHostAddress(_url).getBytes();
	}

	private static String getPlayerName() {

		return CartoonWars2Launcher.getMyActivity().uiViewControll.textInputed;
	}

	/**
	 * Encodes the typed name in the KSC5601 charset; if the runtime lacks that charset the
	 * exception is printed and null is returned.
	 */
	private static byte[] getPlayerNameByte() {

		byte[] rtnByte = null;
		try {
			rtnByte = CartoonWars2Launcher.uiViewControll.textInputed.getBytes("KSC5601");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		return rtnByte;
	}

	/**
	 * Resets the shared input field to an empty string, so a later getPlayerNameByte returns a
	 * zero-length array rather than null.
	 */
	private static void clearPlayerName() {
		CartoonWars2Launcher.uiViewControll.textInputed = "";
	}

	private static byte[] getPlayerNumberByte() {
		byte[] rtnByte = null;
		try {
			rtnByte = CartoonWars2Launcher.uiViewControll.numberInputed.getBytes("KSC5601");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return rtnByte;
	}

	private static void clearNumber() {
		CartoonWars2Launcher.getMyActivity().uiViewControll.numberInputed = "";
	}

	private static byte[] getPhoneNumber() {

		return NexusUtilsV9.getPhoneNumber(CartoonWars2Launcher.getMyActivity()).getBytes();
	}

	private static byte[] getOldPhoneNumber() {

		return NexusUtilsV9.getOldPhoneNumber(CartoonWars2Launcher.getMyActivity()).getBytes();
	}

	private static byte[] getPhoneModel() {

		return NexusUtilsV9.getPhoneModel().getBytes();
	}

	private static byte[] getMacAddress() {

		return NexusUtilsV9.getMacAddress(CartoonWars2Launcher.getMyActivity()).getBytes();
	}

	private static byte[] getDeviceID() {

		return NexusUtilsV9.getDeviceID(CartoonWars2Launcher.getMyActivity()).getBytes();
	}

	private static byte[] getAndroidID() {

		return NexusUtilsV9.getAndroidID(CartoonWars2Launcher.getMyActivity()).getBytes();
	}

	private static byte[] getSimSerialNumber() {

		return NexusUtilsV9.getSimSerialNumber(CartoonWars2Launcher.getMyActivity()).getBytes();
	}

	private static byte[] getOsVersion() {

		return NexusUtilsV9.getOsVersion().getBytes();
	}

	private static byte[] getDeviceType() {

		// Always returns this fixed label regardless of the device.
		return "AD Default".getBytes();
	}

	private static int getLocaleID() {

		return -1;
	}

	private static byte[] getLanguage() {
		return NexusUtilsV9.getLanguage(CartoonWars2Launcher.getMyActivity()).getBytes();
	}

	private static byte[] getCarrierName() {
		return NexusUtilsV9.getCarrierName(CartoonWars2Launcher.getMyActivity()).getBytes();
	}

	/** 사용 가능한 네트웍을 알려주는 함수 */
	public static int isNetAvailable() {
		boolean _reachable = false;

		ConnectivityManager conn_manager = (ConnectivityManager) CartoonWars2Launcher.getMyActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network_info = conn_manager.getActiveNetworkInfo();

		// Only a network that exists and reports isConnected() counts; one that is present but
		// still connecting or disconnected gives -1.
		if ((network_info != null) && (network_info.isConnected() == true)) {
			/* Have WIFI or MOBILE AP */
			_reachable = true;
		} else {
			/* No WIFI or MOBILE AP */
			_reachable = false;
		}

		System.out.println("+-----------------------------------");
		System.out.println("|isNetAvailable()");
		System.out.println("|\t_reachable = " + _reachable);
		if (network_info != null) {
			System.out.println("|\t network_info.getType() = " + network_info.getType());
		}
		System.out.println("+-----------------------------------");
		// Returns a ConnectivityManager type constant, for example 1 (TYPE_WIFI) on Wi-Fi or 0
		// (TYPE_MOBILE) on mobile data, so -1 is needed to signal no connection because 0 already
		// means mobile.
		return _reachable ? network_info.getType() : -1;
	}

	/** 사용 가능한 네트웍을 알려주는 함수 */
	private static int netConnect() {

		return isNetAvailable();
	}

	public static void showLoadingDialog() {
		// The visibility change is posted instead of applied directly, so it may happen after this
		// method returns; show and hide requests run in the order they were posted.
		mHandler.post(new Runnable() {
			public void run() {
				// Looks up the spinner in the current activity each time, so the activity's layout
				// must contain progress_small.
				final ProgressBar progressBar = (ProgressBar) CartoonWars2Launcher.getMyActivity().findViewById(
						R.id.progress_small);
				progressBar.setVisibility(ProgressBar.VISIBLE);
			}
		});
	}

	public static void hideLoadingDialog() {
		mHandler.post(new Runnable() {
			public void run() {
				final ProgressBar progressBar = (ProgressBar) CartoonWars2Launcher.getMyActivity().findViewById(
						R.id.progress_small);
				progressBar.setVisibility(ProgressBar.INVISIBLE);
			}
		});
	}

	private static String getVersion() {

		return CartoonWars2Launcher.getVersion();
	}

	public static long getTotalMemory() {
		return Runtime.getRuntime().totalMemory();
	}

	public static long getMaxMemory() {
		return Runtime.getRuntime().maxMemory();
	}

	public static long getFreeMemory() {
		return Runtime.getRuntime().freeMemory();
	}

	/**
	 * Counts heap space the runtime currently has reserved and in use, not the maximum; with 64 MB
	 * total and 16 MB free it returns 48 MB.
	 */
	public static long getUsedMemory() {
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	private static void setLocalPushNotification(int _pushId, byte[] _title, byte[] _sender, byte[] _message,
			byte[] _callbackUrl, int _seconds) {
		String title = null;
		String sender = null;
		String message = null;
		String callback = null;

		// All four strings are decoded in one try block, so if the KSC5601 charset is missing, the
		// current and all later fields stay null and are still passed on.
		try {
			title = new String(_title, "KSC5601");
			sender = new String(_sender, "KSC5601");
			message = new String(_message, "KSC5601");
			callback = new String(_callbackUrl, "KSC5601");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}

		NexusUtilsV9.setLocalPushNotification(CartoonWars2Launcher.getMyActivity(), _pushId, title, sender,
				message, callback, _seconds);
	}

	private static void cancelLocalPushNotification(int _pushId) {
		NexusUtilsV9.cancelLocalPushNotification(CartoonWars2Launcher.getMyActivity(), _pushId);
	}

	private static void setUserAcceptC2dm(int _isAccept) {
		// Only 1 means accepted; any other value is stored as not accepted, and isUserAcceptC2dm
		// below maps back to 1 or 0.
		NexusUtilsV9.setUserAcceptC2dm(CartoonWars2Launcher.getMyActivity(), _isAccept == 1);
	}

	private static int isUserAcceptC2dm() {
		return NexusUtilsV9.isUserAcceptC2dm(CartoonWars2Launcher.getMyActivity()) ? 1 : 0;
	}

	public static void trackPageViewDispatch(String pageName) {}

	public static void trackEventDispatch(String _action, String _lable) {}

	private static void showTitleComponent() {
		mHandler.post(new Runnable() {
			public void run() {

			}
		});
	}

	private static void hideTitleComponent() {
		mHandler.post(new Runnable() {
			public void run() {
			
			}
		});
	}

	/**
	 * Returns 1 until saveGLOptionLinear has stored a value.
	 */
	private static int getGLOptionLinear() {
		return CartoonWars2Launcher.getMyActivity().getSharedPreferences("glOptions", Context.MODE_PRIVATE)
				.getInt("glQuality", 1);
	}

	public static void saveGLOptionLinear(int _mode) {

		SharedPreferences settings = CartoonWars2Launcher.getMyActivity().getSharedPreferences("glOptions",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();

		editor.putInt("glQuality", _mode);

		// commit() writes synchronously, so a getGLOptionLinear call afterward reads the new mode.
		editor.commit();
	}

	
	/**
	 * The product id and index go into launcher statics, which requestPurchaceIAP reads later on
	 * the handler thread; a second call before the first post runs overwrites both values.
	 */
	private static void requestIAP(int _idx, String _pID, byte[] _itemName) {

		System.out.println("+---------------------------------------------------");
		System.out.println("|\trequestIAP  " + _pID + ":" + _idx);
		System.out.println("+---------------------------------------------------");

		CartoonWars2Launcher.pID = _pID;
		CartoonWars2Launcher.pIdIndex = _idx;

		mHandler.post(new Runnable() {
			public void run() {
				CartoonWars2Launcher.getMyActivity().requestPurchaceIAP();
			}
		});

	}

	public static void openUrl(String _query) {
		try {
			// Intent.getIntent parses the string as an intent URI, and setAction then forces
			// ACTION_VIEW, replacing any action the URI gave; a string that cannot be parsed is
			// printed and ignored.
			CartoonWars2Launcher.getMyActivity().startActivity(Intent.getIntent(_query).setAction(Intent.ACTION_VIEW));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	public static void openStoreWithProductId(String _pid) {
	}

	public static void requestOfferwall() {
		RentevoGift.requestOffer();
	}

	public static void requestRentevoGift() {
		RentevoGift.requestRentevoGift();
	}

	public static int isOfferwallEnabled() {
		return GiftData.isOfferwallEnabled ? 1 : 0;
	}

	/**
	 * Hands out the pending gift string once and then clears it, so a second call before a new
	 * string is set returns "0"; for example "abc" then "0".
	 */
	public static byte[] getRentevoGiftString() {
		String rtnStr = RentevoGift.getGiftString();
		if (rtnStr == null) {
			rtnStr = "0";
		}

		// The clear happens after the null substitution, so even a missing value ends up cleared.
		RentevoGift.setGiftString(null);

		return rtnStr.getBytes();
	}

	/**
	 * With 100 free blocks of 4096 bytes it returns 96 * 4096 = 393216; the 4L makes the product
	 * long so large volumes do not overflow int, and fewer than 4 free blocks give a negative
	 * result.
	 */
	public long availableSize(String path) {
		StatFs stat = new StatFs(path);
		int blockSize = stat.getBlockSize();

		// keeps 4 blocks in reserve
		return (stat.getAvailableBlocks() - 4L) * blockSize;
	}

	/**
	 * Implemented outside this class and registered with setEventListener; calls arrive on
	 * whatever thread invokes OnMessage or GWSwapBuffers.
	 */
	public static interface EventListener {
		public void OnMessage(String _msg);

		public void GWSwapBuffers();
	}

	/**
	 * Receives the five UI callbacks forwarded above; it must be registered before any of them
	 * fires.
	 */
	public static interface UIListener {
		public void OnUIStatusChange(int _status);

		public void OnSoundPlay(int sndID, int vol, boolean isLoop);

		public void OnStopSound();

		public void OnVibrate(int _time);

		public void OnEvent(int _event);

	}

	public static void NexusTouchGestureEnable(boolean b) {
		nexusTouch.setGestureEnable(b);
	}

	public static String NexusTouchGestureName() {
		return nexusTouch.getGestureName();
	}

	public static void NexusTouchInitGestureName() {
		nexusTouch.initGestureName();
	}

	public static void NexusTouchSimpleFlingEnable(boolean b, int nVel, int nDis) {
		nexusTouch.setSimpleFling(b, nVel, nDis);
	}

	/**
	 * These two setters go through static NexusTouch methods, so unlike the other touch wrappers
	 * they work before nexusTouch is assigned.
	 */
	public static void NexusTouchSetCheckGestureBuilder(boolean b) {
		NexusTouch.SetCheckGestureBuilder(b);
	}

	public static void NexusTouchSetUseCustomeGesture(boolean b) {
		NexusTouch.SetCheckUseCustomeGesture(b);
	}

	public static void NexusTouchSetShowGestureLine(boolean b) {
		nexusTouch.setShowGestureLine(b);
	}

	/**
	 * Every sensor wrapper reads the shared nexusSensor instance, which must be assigned first.
	 */
	public static void NexusSensorEnable(boolean b) {
		nexusSensor.NexusSensorEnable(b);
	}

	public static void NexusSensorOrientationType(int type) {
		nexusSensor.InitNexusSensorOrientationType(type);
	}

	public static boolean IsNexusSensorTopOrientation() {
		return nexusSensor.IsTopOrientaion();
	}

	public static boolean IsNexusSensorBottomOrientation() {
		return nexusSensor.IsBottomOrientaion();
	}

	public static boolean IsNexusSensorLeftOrientation() {
		return nexusSensor.IsLeftOrientaion();
	}

	public static boolean IsNexusSensorRightOrientation() {
		return nexusSensor.IsRightOrientaion();
	}

	/**
	 * Each getter returns the sensor's current reading at the moment of the call, with no caching
	 * in this class.
	 */
	public static int GetNexusSensorXInc() {
		return nexusSensor.GetOrientationXInc();
	}

	public static int GetNexusSensorYInc() {
		return nexusSensor.GetOrientationYInc();
	}

	public static int GetNexusSensorXAngle() {
		return nexusSensor.GetOrientationXAngle();
	}

	public static int GetNexusSensorYAngle() {
		return nexusSensor.GetOrientationYAngle();
	}

	public static boolean IsNexusSensorShakeDevice() {
		return nexusSensor.IsShakeDevice();
	}

	public static boolean IsNexusSensorTopAcceleration() {
		return nexusSensor.IsTopAcceleration();
	}

	public static boolean IsNexusSensorBottomAcceleration() {
		return nexusSensor.IsBottomAcceleration();
	}

	public static boolean IsNexusSensorLeftAcceleration() {
		return nexusSensor.IsLeftAcceleration();
	}

	public static boolean IsNexusSensorRightAcceleration() {
		return nexusSensor.IsRightAcceleration();
	}

	/**
	 * The shared text field is updated before textInput.setText() is called, so that call can pick
	 * up the new value.
	 */
	public static void NexusSetText(String pStr) {
		CartoonWars2Launcher.uiViewControll.textInputed = pStr;
		CartoonWars2UIControllerView.textInput.setText();
	}

	/**
	 * Sets the static limits on UIEditText and UIEditNumber, so the new lengths apply to every
	 * instance of those classes.
	 */
	public static void NexusSetMaxLengthTextInput(int nLength) {
		UIEditText.nLengthMaxText = nLength;
	}

	public static void NexusSetMaxLengthNumberInput(int nLength) {
		UIEditNumber.nLengthMaxNumber = nLength;
	}

	/**
	 * An alternate capitalized name that posts the same hide request as hideLoadingDialog.
	 */
	public static void HideLoadingDialog() {
		Natives.hideLoadingDialog();
	}
}
