/*
 * Connects a native game library to the Android app. The static initializer loads the library, the
 * native declarations pass input, lifecycle, purchase and reward events into it, and the static
 * Java methods supply file storage, dialogs, sound, device data, locale checks and Flurry
 * analytics. Most methods forward to the activity held by CartoonWars2Launcher, so that activity
 * must exist before they run. Save data lives in the activity's private files directory, and
 * loadFile moves any Base64 copy kept in the gameSave preferences into a file the first time it is
 * read.
 */
package com.rentevo.cartoonwars.two;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.R;
import com.rentevo.cartoonwars.two.ui.CartoonWars2UIControllerView;
import com.rentevo.gl2.GL2JNIView;
import com.rentevo.nexus2.cpi.RentevoGift;
import com.rentevo.nexus2.cpi.GiftData;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.nexus2.ui.NexusSound;
import com.rentevo.nexus2.v9.NexusUtilsV9;
import com.rentevo.nexus2.xml.Base64Nexus2;
import com.rentevo.nexus2.xml.NewsViewTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;

public class JNINatives {
	private static Object lock = new Object();
	/**
	 * Built during class initialization, so it is bound to the looper of the thread that first
	 * loads JNINatives. The work posted by showPP, hidePP and playDelaySound runs on that thread.
	 */
	private static Handler handler = new Handler();
	/**
	 * Holds the receiver while one is registered and is null otherwise. isLockScreen reads it to
	 * avoid registering twice, and UnlockReceiver clears it after unregistering.
	 */
	private static UnlockReceiver unlockReceiver = null;

	static {
		// Runs before any native method below can be called, because calling a static native
		// method first initializes the class. If the library cannot be found, class initialization
		// fails with UnsatisfiedLinkError.
		System.loadLibrary("gameDSO");
	}

	/**
	 * Each native declaration is bound to a function in the library loaded above. The overloads of
	 * nativeInit and nativeWithdraw resolve to separate native symbols that JNI tells apart by
	 * parameter signature.
	 */
	public static native void nativeOnAccelerormeter(float _x, float _y, float _z);

	public static native void nativeLoadAssetMgr(AssetManager _am);

	public static native void nativeUpdate();

	public static native void nativeSetResDirectory(String _resPath);

	public static native void nativeOnPause();

	public static native void nativeOnResume();

	public static native void nativeOnEvent(int _event);

	public static native void nativeOnBuyEvent(int _event, int _money);
	
	public static native void nativeOnDestory();

	public static native void nativeOnTouch(int _action, float _x, float _y, int _id);

	public static native void nativeOnTstorePreDeposit(int itemCode, int quantity);

	public static native void nativeOnTstoreResult(boolean _isSussces, int _price, int _item);

	public static native void nativeOnAndroidResult(boolean _isSussces, int reqedstCode, int resultCode);

	public static native void nativeInit();

	public static native void nativeInit(int _witdh, int _height);

	public static native void nativeInit(int _witdh, int _height, String _dir);

	public static native void nativeInit(String _version);

	public static native void nativeResize(int _width, int _height);
	
	public static native void nativeWithdraw(int _amount);
	
	public static native void nativeWithdraw(int productId, int _amount);		
	
	public static native void nativeOnBuyAndroid(int _amount, int priceIdx, int showAdUrl, String strTapjoy,String strRentevoCPI);
	
	public static native void  nativeRentevoCPIAward(int _nValue, int _nItemType);
	
	public static native void  nativeTapjoyAward(int _nValue);

	public static native void  nativeGoogleInAppBillingResult(int responseCode, String purchaseData, String dataSignature);

	public static native void InitializeJNIGlobalRef();

	public static native String NativeGetPublicKey();

	public static native void  nativeDeposit(int _amount, boolean _success);
	
	public static File ccgxGetPath() {

		// Returns the activity's private internal storage directory, which is the base for every
		// ccgx file helper. CartoonWars2Launcher.myActivity must already be set, or this line
		// throws NullPointerException.
		return CartoonWars2Launcher.myActivity.getFilesDir();
	}

	/**
	 * Returns buf.length on success and 0 on any failure, so an empty buffer also yields 0. For
	 * example, a 512-byte buffer that is written and synced returns 512.
	 */
	public static int ccgxSaveDataToFile(String strFile, byte[] buf) {
		int i = 0;

		File path = ccgxGetPath();

		File newFile = new File(path.getAbsolutePath(), strFile);

		try {
			// The file is created ahead of time only so that canWrite can be checked.
			// openFileOutput below opens the same name in the same directory and truncates any
			// older contents.
			if (newFile.exists() == false) {
				if (newFile.createNewFile() == false)
					return i;
			}

			if (newFile.canWrite()) {
				FileOutputStream os = CartoonWars2Launcher.myActivity.openFileOutput(strFile, Context.MODE_PRIVATE);
				try {
					os.write(buf);
					os.flush();
					// Forces the written bytes to storage before close. This means a success
					// result refers to data that will survive a crash right after the call.
					os.getFD().sync();
				} finally {
					os.close();
				}
			} else {
				return i;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return i;
		}

		// This line is reached only when write, flush and sync all completed without an exception.
		i = buf.length;

		return i;
	}

	/**
	 * Returns the whole file or null. It returns null when the file is missing, cannot be read,
	 * throws while reading, or when a single read returns fewer bytes than the file length. For
	 * example, a 120-byte file read in one call of 120 returns all 120 bytes. An empty file reads
	 * 0 of 0 bytes and returns a zero-length array.
	 */
	public static byte[] ccgxLoadDataFromFile(String strFile) {
		byte[] bs = null;

		File path = ccgxGetPath();

		File newFile = new File(path.getAbsolutePath(), strFile);

		if (newFile.exists() && newFile.canRead()) {
			try {
				FileInputStream is = new FileInputStream(newFile);
				// The cast to int limits a file to Integer.MAX_VALUE bytes. In any case the whole
				// file is buffered in memory at once.
				int length = (int) newFile.length();

				byte[] buf = new byte[length];

				BufferedInputStream in = new BufferedInputStream(is);

				int readSize;
				try {
					readSize = in.read(buf);
				} finally {
					in.close();
				}

				// Only one read is issued. A short read counts as failure and leaves bs null
				// rather than returning a partial buffer.
				if (length == readSize) {
					bs = buf;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bs;
	}

	/**
	 * Writes through the same private-directory path as ccgxSaveDataToFile, with the same
	 * 0-or-length result.
	 */
	private static int saveFile(String _name, byte[] pData) {
		return ccgxSaveDataToFile(_name, pData);
	}

	/**
	 * Returns the save named _name. A preference entry, when one exists, takes part before the
	 * file is read. If there is no preference entry, the result is just the file contents or null.
	 */
	private static byte[] loadFile(String _name) {
		byte[] bs;

		SharedPreferences pre = CartoonWars2Launcher.getMyActivity().getSharedPreferences("gameSave", Context.MODE_PRIVATE);
		String dataString = pre.getString(_name, null);

		if (dataString != null) {
			// Migrate data kept in the preferences into a file, then drop the preference entry
			byte[] rtn = Base64Nexus2.decode(dataString);
			int iFileSize;

			{
				// ccgxIsFileExist returns 0 for a missing, unreadable or empty file. In all those
				// cases the decoded preference data is written over it. A non-empty file that
				// already exists is left untouched.
				if (ccgxIsFileExist(_name) == 0)
					ccgxSaveDataToFile(_name, rtn);

				iFileSize = ccgxIsFileExist(_name);

				// The preference copy is dropped only once the file holds exactly as many bytes as
				// were decoded. For example, 256 decoded bytes and a file size of 256 remove the
				// entry. If the write failed, the size is 0, the entry stays, and the next call
				// retries the move.
				if (iFileSize == rtn.length) {
					SharedPreferences.Editor editor = pre.edit();
					editor.remove(_name);
					editor.commit();
				}

				// The file is read back even when the sizes differ. An older non-empty file
				// therefore wins over the preference copy, and the preference entry is kept.
				bs = ccgxLoadDataFromFile(_name);
			}

			return bs;
		} else {
			bs = ccgxLoadDataFromFile(_name);
		}

		return bs;
	}

	/**
	 * Despite its name, this returns a byte count. It reads the whole file and returns its length
	 * when one read fills the buffer. It returns 0 when the file is missing, unreadable or empty,
	 * when the read comes up short, or when an exception is thrown.
	 */
	public static int ccgxIsFileExist(String strFile) {
		int i = 0;


		File path = ccgxGetPath();


		File newFile = new File(path.getAbsolutePath(), strFile);

		if (newFile.exists() && newFile.canRead()) {
			try {
				FileInputStream is = new FileInputStream(newFile);
				int length = (int) newFile.length();


				byte[] buf = new byte[length];


				BufferedInputStream in = new BufferedInputStream(is);


				int readSize;
				try {
					readSize = in.read(buf);
				} finally {
					in.close();
				}
				if (length == readSize) {
					i = buf.length;
				} else {
					return i;
				}


			} catch (Exception e) {
				e.printStackTrace();
				return i;
			}
		} else {
			return i;
		}

		return i;
	}

	/**
	 * Returns false when the file is absent. Otherwise it returns the result of File.delete.
	 */
	public static boolean ccgxDeleteFile(String strFile) {

		File path = ccgxGetPath();

		File newFile = new File(path.getAbsolutePath(), strFile);

		if (newFile.exists() == false)
			return false;

		return newFile.delete();
	}

	/**
	 * Removes both storage forms of a save: the preference entry in gameSave and the file. The 1
	 * or 0 result reflects only the file deletion, so a name stored only in preferences reports 0
	 * even though its entry was removed.
	 */
	static int deleteFile(String _name) {

		SharedPreferences pre = CartoonWars2Launcher.getMyActivity().getSharedPreferences("gameSave", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pre.edit();
		editor.remove(_name);
		editor.commit();

		return ccgxDeleteFile(_name) ? 1 : 0;
	}

	private static String getAbsolueFilePath() {
		return CartoonWars2Launcher.myActivity.getFilesDir().getAbsolutePath();
	}

	public static void openUrl(String _query) {
		try {
			// Intent.getIntent parses _query as an intent URI, and the action is then forced to
			// ACTION_VIEW. When the URI cannot be parsed, the stack trace is printed and no
			// activity is started.
			CartoonWars2Launcher.getMyActivity().startActivity(Intent.getIntent(_query).setAction(Intent.ACTION_VIEW));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	public static void openUrl(String url, String params) {
		CartoonWars2Launcher.getMyActivity().openUrl(url, params);
	}

	public static String getDataFile(String fileName) {
		return CartoonWars2Launcher.getMyActivity().getDataFile(fileName);
	}

	public static String getTSTPath() {
		return CartoonWars2Launcher.getMyActivity().getTSTPath();
	}

	public static void showAlertDialog(int nMsg) {
		CartoonWars2Launcher.getMyActivity().showAlertDialog(nMsg);
	}
	
	public static void deleteOldSaveFile( String _name ){
		CartoonWars2Launcher.getMyActivity().deleteOldSaveFile(_name);
	}

	public static void showNetworkMessage(int nMsg) {
		CartoonWars2Launcher.getMyActivity().showNetworkMessage(nMsg);
	}

	public static void showBuyGoldDialog(int nGold) {
		CartoonWars2Launcher.getMyActivity().showBuyGoldDialog(nGold);
	}

	public static void showBuyReconfirmDialog(int nItemType, int nPriceInx) {
		CartoonWars2Launcher.getMyActivity().showBuyReconfirmDialog(nItemType, nPriceInx);
	}

	public static void LGKTBuyReconfirm(int nItemType, int nPriceInx) {

		CartoonWars2Launcher.getMyActivity().LGKTBuyReconfirm(nItemType, nPriceInx);
	}

	public static void showBuySpDialog(int nSp) {
		CartoonWars2Launcher.getMyActivity().showBuySpDialog(nSp);
	}
	
	public static void showAwardTapjoyDialog(int nGold)
	{
		CartoonWars2Launcher.getMyActivity().showAwardTapjoyDialog(nGold);
	}
	
	public static void showAwardRentevoCPIDialog(int nItemType, int nValue)
	{
		CartoonWars2Launcher.getMyActivity().showAwardRentevoCPIDialog(nItemType, nValue);
	}

	public static void showPlusRewardDialog(int nItemType, int nValue) {
		CartoonWars2Launcher.getMyActivity().showPlusRewardDialog(nItemType, nValue);
	}

	public static void showGameClearWarining(int nMinute) {
		CartoonWars2Launcher.getMyActivity().showGameClearWarining(nMinute);
	}

	public static void showGiftDialog(int nGold) {
		CartoonWars2Launcher.getMyActivity().showGiftDialog(nGold);
	}

	public static void showGiftSpDialog(int nSp) {
		CartoonWars2Launcher.getMyActivity().showGiftSpDialog(nSp);
	}

	public static void showGiftCountDialog(int nCount) {
		CartoonWars2Launcher.getMyActivity().showGiftCountDialog(nCount);
	}

	public static void showReconfirmDialog(int nGold) {
		CartoonWars2Launcher.getMyActivity().showReconfirmDialog(nGold);
	}

	public static void showToastNExit(String _msg, boolean _bExit) {
		CartoonWars2Launcher.getMyActivity().showToastNExit(_msg, _bExit);
	}

	public static void showLoadingDialog() {
		CartoonWars2Launcher.getMyActivity().showLoadingDialog();
	}

	public static void hideLoadingDialog() {
		CartoonWars2Launcher.getMyActivity().hideLoadingDialog();
	}

	/**
	 * Hides the live button, the news view and the sign-in buttons before the keyboard opens, so
	 * that no overlays sit on top of the text field.
	 */
	public static void showKeyboard() {
		RentevoLive.shared().hideLiveButton();
		NewsViewTask.hideNewsView();
		CartoonWars2Launcher.getMyActivity().hideAllSignButton();
		CartoonWars2Launcher.getMyActivity().showKeyboard();
	}

	/**
	 * Reuses the full-touch branch of OnUIStatusChange. After the keyboard closes, the overlays
	 * that showKeyboard hid therefore stay hidden rather than coming back.
	 */
	public static void hideKeyboard() {
		CartoonWars2Launcher.getMyActivity().hideKeyboard();

		OnUIStatusChange(CartoonWars2UIControllerView.UI_STATUS_FULLTOUCH);
	}

	public static void playSound(int sndID, boolean isLoop) {
		CartoonWars2Launcher.getMyActivity().playSound(sndID, isLoop);
	}

	/**
	 * Waits nDelay milliseconds through the shared handler and then plays the sound. The call
	 * returns at once, and the sound plays on the handler's thread.
	 */
	public static void playDelaySound(final int sndID, final boolean isLoop, final int nDelay) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				CartoonWars2Launcher.getMyActivity().playSound(sndID, isLoop);
			}
		}, nDelay);
	}

	public static void stopSound() {
		CartoonWars2Launcher.getMyActivity().stopSound();
	}

	public static void vibrate(int time) {
		CartoonWars2Launcher.getMyActivity().vibrate(time);
	}

	public static void stopBGM() {
		CartoonWars2Launcher.getMyActivity().stopBGM();
	}

	/**
	 * Shows the button_pp view. The visibility change is posted to the shared handler and is not
	 * applied directly, so the view is changed on the handler's thread.
	 */
	private static void showPP() {
		if (handler != null) {
			handler.post(new Runnable() {
				public void run() {
					CartoonWars2Launcher.getMyActivity().findViewById(R.id.button_pp).setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Hides button_pp through the same posted path as showPP. View.INVISIBLE keeps the button's
	 * layout space.
	 */
	private static void hidePP() {
		if (handler != null) {
			handler.post(new Runnable() {
				public void run() {
					CartoonWars2Launcher.getMyActivity().findViewById(R.id.button_pp).setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * Only the full-touch and news statuses change anything; any other value only prints the log
	 * line. The pp button is toggled only when the build is neither Korean nor Japanese, while the
	 * news view, live button and sign-in buttons change in every build.
	 */
	public static void OnUIStatusChange(int _status) {
		System.out.println("OnUIStatusChange status : " + _status);

		// 14 hides the overlay widgets, 19 shows them again
		switch (_status) {
		case CartoonWars2UIControllerView.UI_STATUS_FULLTOUCH:
			NewsViewTask.hideNewsView();
			RentevoLive.shared().hideLiveButton();
			CartoonWars2Launcher.getMyActivity().hideAllSignButton();
			if (!isKorean() && !isJapanese()) {
				hidePP();
			}
			break;

		case CartoonWars2UIControllerView.UI_STATUS_NEWS:
			NewsViewTask.showNewsView();
			RentevoLive.shared().showLiveButton();

			CartoonWars2Launcher.getMyActivity().showSigninButton();

			if (!isKorean() && !isJapanese()) {
				showPP();
			}
			break;

		default:
			break;
		}
	}

	private static byte[] getPhoneNumber() {
		// Each device getter here returns the helper's String as bytes in the platform default
		// charset. If the helper returns null, getBytes throws NullPointerException.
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

	private static boolean isTablet() {
		return NexusUtilsV9.isTablet();
	}

	private static int getDpi() {
		return NexusUtilsV9.getDpi();
	}

	private static int getAdVersion() {
		return NexusUtilsV9.getAdVersion();
	}

	private static byte[] getOsVersion() {
		return NexusUtilsV9.getOsVersion().getBytes();
	}

	private static byte[] getDeviceType() {
		// Returns a fixed label, not a value read from the device.
		return "AD Default".getBytes();
	}

	private static int getLocaleID() {
		// Returns a fixed -1 and does not look up the locale.
		return -1;
	}

	private static byte[] getLanguage() {
		return NexusUtilsV9.getLanguage(CartoonWars2Launcher.getMyActivity()).getBytes();
	}

	private static byte[] getCarrierName() {
		return NexusUtilsV9.getCarrierName(CartoonWars2Launcher.getMyActivity()).getBytes();
	}

	/**
	 * Decodes the message as KSC5601 before showing it. If that charset is unsupported, strMsg
	 * stays null and null is passed on to the activity.
	 */
	public static void showNetworkMessage(final byte[] msg) {
		String strMsg = null;
		try {
			strMsg = new String(msg, "KSC5601");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		CartoonWars2Launcher.getMyActivity().showNetworkMessage(strMsg);
	}

	private static byte[] getInputKeyboardResult() {
		// Returns the typed text with surrounding whitespace trimmed. When no text has been
		// recorded, it returns a zero-length array.
		return CartoonWars2Launcher.getMyActivity().uiViewControll.textInputed == null ? "".getBytes()
				: CartoonWars2Launcher.getMyActivity().uiViewControll.textInputed.trim().getBytes();
	}

	public static byte[] getVersion() {
		return CartoonWars2Launcher.getVersion().getBytes();
	}

	public static int getCompanyCode() {
		return CartoonWars2Launcher.getCompanyCode();
	}

	public static byte[] getApplicationID() {
		return "".getBytes();
	}

	private static void showDummy() {
		CartoonWars2Launcher.getMyActivity().showDummy();
	}

	public static boolean isKorean() {

		// The resource value is trimmed and lowercased before it is compared. For example, " YES "
		// gives true, and "no" or any other text gives false.
		String strKor = CartoonWars2Launcher.getMyActivity().getResources().getString(R.string.global_local_is_kor);

		if ((strKor == null) || (strKor.trim().toLowerCase().equals("yes") == false)) {
			return false;
		}

		return true;
	}

	public static boolean isJapanese() {

		// Uses the same rule as isKorean, applied to the Japanese locale resource.
		String strJpn = CartoonWars2Launcher.getMyActivity().getResources().getString(R.string.global_local_is_jpn);

		if ((strJpn == null) || (strJpn.trim().toLowerCase().equals("yes") == false)) {
			return false;
		}

		return true;
	}

	private static boolean isBGMPlaying() {
		return NexusSound.isBGMPlaying();
	}

	public static void unlockAchievement(int achievementNum) {

		CartoonWars2Launcher.getMyActivity().unlockAchievement(achievementNum);

	}

	public static void setSigninButtonState() {

		CartoonWars2Launcher.getMyActivity().setSigninButtonState();
	}

	public static void enableShowSigninButton(boolean isShow) {
		CartoonWars2Launcher.getMyActivity().enableShowSigninButton(isShow);
	}

	/**
	 * Reports whether the keyguard is restricting input. When it is, the method also registers
	 * UnlockReceiver for ACTION_USER_PRESENT so the receiver can clean itself up on unlock.
	 */
	public static boolean isLockScreen() {

		KeyguardManager myKM = (KeyguardManager) CartoonWars2Launcher.getMyActivity()
				.getSystemService(Context.KEYGUARD_SERVICE);

		boolean isLock = myKM.inKeyguardRestrictedInputMode();

		System.out.println("((((((((((((((((((  Lock Screen check!!  ))))))))))))))))))" + isLock);

		if (isLock) {
			System.out.println("########### check Lock Screen check !!!! ###########");

			// The null check keeps repeated calls during one lock from registering more than one
			// receiver at a time.
			if (JNINatives.unlockReceiver == null) {
				IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
				JNINatives.unlockReceiver = new UnlockReceiver();
				CartoonWars2Launcher.getMyActivity().registerReceiver(JNINatives.unlockReceiver, filter);
			}

			return true;
		} else {
			System.out.println("########### check Screen is unlock !!!! ###########");

			return false;
		}
	}

	/**
	 * All four texts are decoded as KSC5601. If an UnsupportedEncodingException is thrown, the
	 * field that failed and any after it stay null and are passed on as null. _seconds is handed
	 * to the helper unchanged.
	 */
	private static void setLocalPushNotification(int _pushId, byte[] _title, byte[] _sender, byte[] _message, byte[] _callbackUrl, int _seconds) {
		String title = null;
		String sender = null;
		String message = null;
		String callback = null;

		try {
			title = new String(_title, "KSC5601");
			sender = new String(_sender, "KSC5601");
			message = new String(_message, "KSC5601");
			callback = new String(_callbackUrl, "KSC5601");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		NexusUtilsV9.setLocalPushNotification(CartoonWars2Launcher.getMyActivity(), _pushId, title, sender, message, callback, _seconds);
	}

	private static void cancelLocalPushNotification(int _pushId) {
		NexusUtilsV9.cancelLocalPushNotification(CartoonWars2Launcher.getMyActivity(), _pushId);
	}

	private static void setUserAcceptC2dm(int _isAccept) {
		// Converts the native int flag to a boolean: only 1 means accepted, and any other value,
		// including 2, means not accepted.
		NexusUtilsV9.setUserAcceptC2dm(CartoonWars2Launcher.getMyActivity(), _isAccept == 1);
	}

	private static int isUserAcceptC2dm() {
		// Converts the stored boolean back into the 1 or 0 form used by setUserAcceptC2dm.
		return NexusUtilsV9.isUserAcceptC2dm(CartoonWars2Launcher.getMyActivity())?1:0;
	}

	/**
	 * A one-shot receiver. After the user unlocks the device, it unregisters itself and clears
	 * unlockReceiver, so the next locked isLockScreen call registers a new one.
	 */
	public static class UnlockReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				System.out.println("########### check Lock Screen off!!!! ###########");

				// Checking for null guards against unregistering a receiver that was already
				// removed and cleared.
				if (unlockReceiver != null) {
					CartoonWars2Launcher.getMyActivity().unregisterReceiver(unlockReceiver);
					unlockReceiver = null;
				}
			}

		}
	}
	
	//#########################################
	//Flurry Log
	//#########################################
	static Handler mHandler = new Handler();

	/**
	 * Logs one Flurry event named after the act, with the stage as a one-based string. For
	 * example, actNum 2 and stageNum 0 log PLAY_STAGE_ACT_3 with STAGE "1". An act outside 0 to 5
	 * logs NO NAME EVENT.
	 */
	public static void FlurryLogEventStageState(int actNum, int stageNum) {

		final HashMap<String, String> parameters = new HashMap<String, String>();
		// Only this method adds 1 to the stage. The other Flurry methods record stageNum exactly
		// as they receive it.
		parameters.put("STAGE", Integer.toString(stageNum + 1));

		String playStageActNum;

		switch (actNum) {
		case 0: {
			playStageActNum = "PLAY_STAGE_ACT_1";
			break;
		}
		case 1: {
			playStageActNum = "PLAY_STAGE_ACT_2";
			break;
		}
		case 2: {
			playStageActNum = "PLAY_STAGE_ACT_3";
			break;
		}
		case 3: {
			playStageActNum = "PLAY_STAGE_ACT_4";
			break;
		}
		case 4: {
			playStageActNum = "PLAY_STAGE_ACT_5";
			break;
		}
		case 5: {
			playStageActNum = "PLAY_STAGE_ACT_6";
			break;
		}

		default:
			playStageActNum = "NO NAME EVENT";
		}

		FlurryAgent.logEvent(playStageActNum, parameters);
	}

	/**
	 * Logs a Flurry event with no parameters. Codes 0 to 5 map to the six acts, and 11, 12 and 13
	 * map to the special modes. For example, 12 logs PLAY_COUNT_SPECIAL_HELL, and codes such as 6
	 * to 10 log NO NAME EVENT.
	 */
	public static void FlurryLogEventPlayModeState(int playMode) {
		String playModeName = "NO NAME EVENT";

		switch (playMode) {
		case 0: {
			playModeName = "PLAY_COUNT_ACT_1";
			break;
		}
		case 1: {
			playModeName = "PLAY_COUNT_ACT_2";
			break;
		}
		case 2: {
			playModeName = "PLAY_COUNT_ACT_3";
			break;
		}
		case 3: {
			playModeName = "PLAY_COUNT_ACT_4";
			break;
		}
		case 4: {
			playModeName = "PLAY_COUNT_ACT_5";
			break;
		}
		case 5: {
			playModeName = "PLAY_COUNT_ACT_6";
			break;
		}
		case 11: {
			playModeName = "PLAY_COUNT_SPECIAL_QUICK";
			break;
		}
		case 12: {
			playModeName = "PLAY_COUNT_SPECIAL_HELL";
			break;
		}
		case 13: {
			playModeName = "PLAY_COUNT_SPECIAL_SANTA";
			break;
		}
		default:
			playModeName = "NO NAME EVENT";
		}

		FlurryAgent.logEvent(playModeName);
	}

	/**
	 * The upgrade code picks the event name from four ranges: land units at 0 to 9, air units at
	 * 15 to 19, skills at 30 to 37 and base upgrades at 45 to 54. Codes in the gaps log NO NAME
	 * EVENT.
	 */
	public static void FlurryLogEventDefenceUpgradeState(int upgradeNum, int lv, int stageNum) {
		final HashMap<String, String> parameters1 = new HashMap<String, String>();
		final HashMap<String, String> parameters2 = new HashMap<String, String>();

		parameters1.put("LV", Integer.toString(lv));
		parameters2.put("STAGE", Integer.toString(stageNum));

		String upgradeName = "NO NAME EVENT";

		switch (upgradeNum) {
		case 0: {
			upgradeName = "UPGRADE_LAND_SWORDMAN";
			break;
		}
		case 1: {
			upgradeName = "UPGRADE_LAND_SPEARMAN";
			break;
		}
		case 2: {
			upgradeName = "UPGRADE_LAND_ARCHER";
			break;
		}
		case 3: {
			upgradeName = "UPGRADE_LAND_HEAVY_ARMOR_SWORDMAN";
			break;
		}
		case 4: {
			upgradeName = "UPGRADE_LAND_GUNNER";
			break;
		}
		case 5: {
			upgradeName = "UPGRADE_LAND_BLASTER";
			break;
		}
		case 6: {
			upgradeName = "UPGRADE_LAND_WIZARD";
			break;
		}
		case 7: {
			upgradeName = "UPGRADE_LAND_VULTURE";
			break;
		}
		case 8: {
			upgradeName = "UPGRADE_LAND_ARMED_ROBOT";
			break;
		}
		case 9: {
			upgradeName = "UPGRADE_LAND_HEAVY_ARMED_ROBOT";
			break;
		}
		case 15: {
			upgradeName = "UPGRADE_AIR_AIRCRAFT_FIGHTER";
			break;
		}
		case 16: {
			upgradeName = "UPGRADE_AIR_ARMED_AIRCRAFT_FIGHTER";
			break;
		}
		case 17: {
			upgradeName = "UPGRADE_AIR_ARMED_HELICOPTER";
			break;
		}
		case 18: {
			upgradeName = "UPGRADE_AIR_DRILL_AIRCRAFT";
			break;
		}
		case 19: {
			upgradeName = "UPGRADE_AIR_ANGEL_ARMY";
			break;
		}
		case 30: {
			upgradeName = "UPGRADE_SKILL_ARROWS";
			break;
		}
		case 31: {
			upgradeName = "UPGRADE_SKILL_GOD_ANGER";
			break;
		}
		case 32: {
			upgradeName = "UPGRADE_SKILL_BOMB_MISSILES";
			break;
		}
		case 33: {
			upgradeName = "UPGRADE_SKILL_ARROW_ENERGY";
			break;
		}
		case 34: {
			upgradeName = "UPGRADE_SKILL_PURIFIES";
			break;
		}
		case 35: {
			upgradeName = "UPGRADE_SKILL_METEOR_SHOWER";
			break;
		}
		case 36: {
			upgradeName = "UPGRADE_SKILL_WARP_GATE";
			break;
		}
		case 37: {
			upgradeName = "UPGRADE_SKILL_CONVERTS_MANA";
			break;
		}
		case 45: {
			upgradeName = "UPGRADE_BASE_CASTLE_DEFENCE";
			break;
		}
		case 46: {
			upgradeName = "UPGRADE_BASE_BOW_ATTACK";
			break;
		}
		case 47: {
			upgradeName = "UPGRADE_BASE_BOW_RANGE";
			break;
		}
		case 48: {
			upgradeName = "UPGRADE_BASE_BOW_SPEED";
			break;
		}
		case 49: {
			upgradeName = "UPGRADE_BASE_GOLD_GAIN";
			break;
		}
		case 50: {
			upgradeName = "UPGRADE_BASE_MAX_MANA";
			break;
		}
		case 51: {
			upgradeName = "UPGRADE_BASE_MANA_GAIN";
			break;
		}
		case 52: {
			upgradeName = "UPGRADE_BASE_COOL_TIME";
			break;
		}
		case 53: {
			upgradeName = "UPGRADE_BASE_MAX_ARROW_ENERGY";
			break;
		}
		case 54: {
			upgradeName = "UPGRADE_BASE_ARROW_ENERGY_GAIN";
			break;
		}

		default:
			upgradeName = "NO NAME EVENT";
		}

		// The level and the stage go out as two separate events with the same name. For example,
		// upgradeNum 46, lv 3 and stageNum 7 log UPGRADE_BASE_BOW_ATTACK once with LV "3" and once
		// with STAGE "7".
		FlurryAgent.logEvent(upgradeName, parameters1);
		FlurryAgent.logEvent(upgradeName, parameters2);
	}

	/**
	 * Maps hero numbers 0 to 5 to the purchase event names and attaches the stage unchanged. Any
	 * other number logs NO NAME EVENT.
	 */
	public static void FlurryLogEventBuyHero(int heroNum, int stageNum) {
		final HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("STAGE", Integer.toString(stageNum));

		String name = "NO NAME EVENT";

		switch (heroNum) {
		case 0: {
			name = "BUY_HERO_LU";
			break;
		}
		case 1: {
			name = "BUY_HERO_CHAOS";
			break;
		}
		case 2: {
			name = "BUY_HERO_KAIN";
			break;
		}
		case 3: {
			name = "BUY_HERO_KAZE";
			break;
		}
		case 4: {
			name = "BUY_HERO_MORGAN";
			break;
		}
		case 5: {
			name = "BUY_HERO_GEAR_X";
			break;
		}

		default:
			name = "NO NAME EVENT";
		}

		FlurryAgent.logEvent(name, parameters);
	}

	/**
	 * Each hero has six consecutive codes, one per stat in the order HP, LK, SP, PW, SK, MP, and
	 * the hero blocks start at 5, 20, 35, 50, 65 and 80. For example, 52 is the third code of the
	 * block starting at 50 and logs UPGRADE_HERO_STATUS_KAZE_SP.
	 */
	public static void FlurryLogEventHeroUpgradeState(int upgradeNum, int lv, int stageNum) {
		final HashMap<String, String> parameters1 = new HashMap<String, String>();
		final HashMap<String, String> parameters2 = new HashMap<String, String>();

		parameters1.put("LV", Integer.toString(lv));
		parameters2.put("STAGE", Integer.toString(stageNum));

		String upgradeName = "NO NAME EVENT";

		switch (upgradeNum) {
		case 5: {
			upgradeName = "UPGRADE_HERO_STATUS_LU_HP";
			break;
		}
		case 6: {
			upgradeName = "UPGRADE_HERO_STATUS_LU_LK";
			break;
		}
		case 7: {
			upgradeName = "UPGRADE_HERO_STATUS_LU_SP";
			break;
		}
		case 8: {
			upgradeName = "UPGRADE_HERO_STATUS_LU_PW";
			break;
		}
		case 9: {
			upgradeName = "UPGRADE_HERO_STATUS_LU_SK";
			break;
		}
		case 10: {
			upgradeName = "UPGRADE_HERO_STATUS_LU_MP";
			break;
		}
		case 20: {
			upgradeName = "UPGRADE_HERO_STATUS_CHAOS_HP";
			break;
		}
		case 21: {
			upgradeName = "UPGRADE_HERO_STATUS_CHAOS_LK";
			break;
		}
		case 22: {
			upgradeName = "UPGRADE_HERO_STATUS_CHAOS_SP";
			break;
		}
		case 23: {
			upgradeName = "UPGRADE_HERO_STATUS_CHAOS_PW";
			break;
		}
		case 24: {
			upgradeName = "UPGRADE_HERO_STATUS_CHAOS_SK";
			break;
		}
		case 25: {
			upgradeName = "UPGRADE_HERO_STATUS_CHAOS_MP";
			break;
		}
		case 35: {
			upgradeName = "UPGRADE_HERO_STATUS_KAIN_HP";
			break;
		}
		case 36: {
			upgradeName = "UPGRADE_HERO_STATUS_KAIN_LK";
			break;
		}
		case 37: {
			upgradeName = "UPGRADE_HERO_STATUS_KAIN_SP";
			break;
		}
		case 38: {
			upgradeName = "UPGRADE_HERO_STATUS_KAIN_PW";
			break;
		}
		case 39: {
			upgradeName = "UPGRADE_HERO_STATUS_KAIN_SK";
			break;
		}
		case 40: {
			upgradeName = "UPGRADE_HERO_STATUS_KAIN_MP";
			break;
		}
		case 50: {
			upgradeName = "UPGRADE_HERO_STATUS_KAZE_HP";
			break;
		}
		case 51: {
			upgradeName = "UPGRADE_HERO_STATUS_KAZE_LK";
			break;
		}
		case 52: {
			upgradeName = "UPGRADE_HERO_STATUS_KAZE_SP";
			break;
		}
		case 53: {
			upgradeName = "UPGRADE_HERO_STATUS_KAZE_PW";
			break;
		}
		case 54: {
			upgradeName = "UPGRADE_HERO_STATUS_KAZE_SK";
			break;
		}
		case 55: {
			upgradeName = "UPGRADE_HERO_STATUS_KAZE_MP";
			break;
		}
		case 65: {
			upgradeName = "UPGRADE_HERO_STATUS_MORGAN_HP";
			break;
		}
		case 66: {
			upgradeName = "UPGRADE_HERO_STATUS_MORGAN_LK";
			break;
		}
		case 67: {
			upgradeName = "UPGRADE_HERO_STATUS_MORGAN_SP";
			break;
		}
		case 68: {
			upgradeName = "UPGRADE_HERO_STATUS_MORGAN_PW";
			break;
		}
		case 69: {
			upgradeName = "UPGRADE_HERO_STATUS_MORGAN_SK";
			break;
		}
		case 70: {
			upgradeName = "UPGRADE_HERO_STATUS_MORGAN_MP";
			break;
		}
		case 80: {
			upgradeName = "UPGRADE_HERO_STATUS_GEAR_X_HP";
			break;
		}
		case 81: {
			upgradeName = "UPGRADE_HERO_STATUS_GEAR_X_LK";
			break;
		}
		case 82: {
			upgradeName = "UPGRADE_HERO_STATUS_GEAR_X_SP";
			break;
		}
		case 83: {
			upgradeName = "UPGRADE_HERO_STATUS_GEAR_X_PW";
			break;
		}
		case 84: {
			upgradeName = "UPGRADE_HERO_STATUS_GEAR_X_SK";
			break;
		}
		case 85: {
			upgradeName = "UPGRADE_HERO_STATUS_GEAR_X_MP";
			break;
		}

		default:
			upgradeName = "NO NAME EVENT";
		}

		// Like the defence upgrades, this logs the same event twice, once with the level and once
		// with the stage.
		FlurryAgent.logEvent(upgradeName, parameters1);
		FlurryAgent.logEvent(upgradeName, parameters2);

	}

	/**
	 * The event is chosen by the purchased amount, not by a product index. 3001 is a separate code
	 * from 3000, so the 3000-SP pack does not collide with the 3000-gold pack and logs
	 * INAP_50_SP_3000.
	 */
	public static void FlurryLogEventInApp(int iapNum, int stageNum) {
		final HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("STAGE", Integer.toString(stageNum));

		String name = "NO NAME EVENT";

		switch (iapNum) {
		case 30: {
			name = "INAP_1_SP_30";
			break;
		}
		case 100: {
			name = "INAP_3_SP_100";
			break;
		}
		case 180: {
			name = "INAP_5_SP_180";
			break;
		}
		case 450: {
			name = "INAP_10_SP_450";
			break;
		}
		case 1620: {
			name = "INAP_30_SP_1620";
			break;
		}
		case 3000: {
			name = "INAP_1_GOLD_3000";
			break;
		}
		case 3001: {
			name = "INAP_50_SP_3000";
			break;
		}
		case 9900: {
			name = "INAP_3_GOLD_9900";
			break;
		}
		case 18000: {
			name = "INAP_5_GOLD_18000";
			break;
		}
		case 45000: {
			name = "INAP_10_GOLD_45000";
			break;
		}
		case 162000: {
			name = "INAP_30_GOLD_162000";
			break;
		}
		case 300000: {
			name = "INAP_50_GOLD_300000";
			break;
		}

		default:
			name = "NO NAME EVENT";
		}

		FlurryAgent.logEvent(name, parameters);

	}

	/**
	 * Logs a fixed event name that carries only the stage, with no product or amount information.
	 */
	public static void FlurryLogEventUniqueBuy(int stageNum) {
		final HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("STAGE", Integer.toString(stageNum));

		FlurryAgent.logEvent("UNIQUE_PAYING_USER", parameters);

	}
	
	//#########################################
	//RentevoCPI
	//#########################################
	public static void openRentevoCPIOfferWall() {
		CartoonWars2Launcher.getMyActivity().openRentevoCPIOfferWall();
	}
	
	private static boolean isOfferwallEnabled() {
		// Returns the static flag held by GiftData. Nothing in this class sets it.
		return GiftData.isOfferwallEnabled;
	}
	
	public static void requestRentevoGift() {
		// The request is sent only after the GL view reports that it has finished initializing.
		// Calls made before then do nothing and are not queued for later.
		if (GL2JNIView.getIsInitGlView().get()) {

			RentevoGift.requestRentevoGift();

		}
	}
}
