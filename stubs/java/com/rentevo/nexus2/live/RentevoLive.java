// Stand-in for the live-login SDK, which is not part of this project: there is no login service,
// so a login succeeds only with an account a test gave (setAccount); the live app is not rebuilt.
package com.rentevo.nexus2.live;

import android.util.Log;
import android.view.View;

public class RentevoLive {
	private static final String TAG = "RentevoLive";
	private static RentevoLive sShared;

	private View mLiveButton;
	private String mAccountId;
	private String mAccountPw;
	private String mLoginId;
	private String mLoginPw;

	public interface RentevoLiveEventListener {
		void onEvent(int eventParam);
	}

	public static synchronized RentevoLive shared() {
		if (sShared == null) {
			sShared = new RentevoLive();
		}
		return sShared;
	}

	// A test's call: the account the login service accepts
	public void setAccount(String id, String pw) {
		mAccountId = id;
		mAccountPw = pw;
	}

	public void setLiveButton(View button) {
		mLiveButton = button;
	}

	public void showLiveButton() {
		setLiveButtonVisibility(View.VISIBLE);
	}

	public void hideLiveButton() {
		setLiveButtonVisibility(View.GONE);
	}

	private void setLiveButtonVisibility(final int visibility) {
		final View button = mLiveButton;
		if (button == null) {
			return;
		}
		button.post(new Runnable() {
			public void run() {
				button.setVisibility(visibility);
			}
		});
	}

	public String getLoginId() {
		return mLoginId;
	}

	public String getLoginPw() {
		return mLoginPw;
	}

	public String getLoginString() {
		return mLoginId;
	}

	// 1: logged in, 0: not
	public void requestLogin(RentevoLiveEventListener listener) {
		if (mAccountId != null) {
			mLoginId = mAccountId;
			mLoginPw = mAccountPw;
			listener.onEvent(1);
		} else {
			listener.onEvent(0);
		}
	}

	public void reqeustRentevoLiveApp() {
		Log.d(TAG, "reqeustRentevoLiveApp: the live app is not part of this build");
	}
}
