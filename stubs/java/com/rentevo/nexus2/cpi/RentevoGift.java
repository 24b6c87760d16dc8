// Stand-in for the gift/offerwall SDK, which is not part of this project: there is no gift service,
// so a request answers "no gift" unless a test queued one; the offerwall UI is not rebuilt.
package com.rentevo.nexus2.cpi;

import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class RentevoGift {
	private static final String TAG = "RentevoGift";

	// Gifts confirmed by the game, in order
	public static final List<String> confirmed = new CopyOnWriteArrayList<String>();

	private static final Queue<JSONObject> sGifts = new ConcurrentLinkedQueue<JSONObject>();
	private static RentevoGiftListener sListener;
	private static String sGiftString;

	// A test's call: the next request is answered with this gift
	public static void queueGift(JSONObject gift) {
		sGifts.add(gift);
	}

	public static void setListener(RentevoGiftListener listener) {
		sListener = listener;
	}

	public static void requestRentevoGift() {
		JSONObject gift = sGifts.poll();
		if (gift != null) {
			sListener.onGetGift(gift);
		} else {
			sListener.onGetGiftFailed("no gift");
		}
	}

	public static void requestOffer() {
		Log.d(TAG, "requestOffer: the offerwall is not part of this build");
	}

	public static void confirmRentevoGift(String gift) {
		confirmed.add(gift);
	}

	public static String getGiftString() {
		return sGiftString;
	}

	public static void setGiftString(String giftString) {
		sGiftString = giftString;
	}
}
