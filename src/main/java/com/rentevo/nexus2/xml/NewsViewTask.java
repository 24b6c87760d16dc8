/*
 * Switches the news frame between visible and gone from any thread. Both public methods pass a
 * visibility to one helper, which posts the change to the current game activity's UI thread.
 */
package com.rentevo.nexus2.xml;

import android.app.Activity;
import android.view.View;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.R;

/**
 * Shows or hides the news frame of the game screen.
 */
public class NewsViewTask {

	public static void showNewsView() {
		setNewsVisibility(View.VISIBLE);
	}

	public static void hideNewsView() {
		setNewsVisibility(View.GONE);
	}

	private static void setNewsVisibility(final int visibility) {
		final Activity activity = CartoonWars2Launcher.getMyActivity();
		// With no activity, the call is dropped rather than queued.
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.findViewById(R.id.FrameNews).setVisibility(visibility);
			}
		});
	}
}
