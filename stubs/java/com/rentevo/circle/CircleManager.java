// Stand-in for the circle (cross-promotion) SDK, which is not part of this project: each call is only logged
// (killProcess does not end the process).
package com.rentevo.circle;

import android.util.Log;

public class CircleManager {
	private static final String TAG = "CircleManager";
	private static CircleManager sShared;

	public static synchronized CircleManager shared() {
		if (sShared == null) {
			sShared = new CircleManager();
		}
		return sShared;
	}

	public void pause() {
		Log.d(TAG, "pause");
	}

	public void resume() {
		Log.d(TAG, "resume");
	}

	public void destroy() {
		Log.d(TAG, "destroy");
	}

	public void killProcess() {
		Log.d(TAG, "killProcess");
	}
}
