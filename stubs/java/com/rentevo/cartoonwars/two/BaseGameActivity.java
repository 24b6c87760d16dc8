// Stand-in for the game-services sign-in SDK's base activity, which is not part of this project:
// the sign-in service is not rebuilt, so the answer to a sign-in is a setting a test can change.
package com.rentevo.cartoonwars.two;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {

	// What the sign-in service answers; no unless a test says yes
	public static boolean signInAnswer = false;

	private final GoogleApiClient mClient = new GoogleApiClient();
	private boolean mSignedIn = false;

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	public boolean isSignedIn() {
		return mSignedIn;
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public void beginUserInitiatedSignIn() {
		if (signInAnswer) {
			mSignedIn = true;
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	public void signOut() {
		mSignedIn = false;
	}
}
