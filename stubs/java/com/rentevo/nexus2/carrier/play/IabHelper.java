// Stand-in for the store billing library, which is not part of this project: there is no store,
// so every purchase answers unpaid ("User canceled") unless a test lets the next one through.
// Listeners are called at once, on the caller's thread.
package com.rentevo.nexus2.carrier.play;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IabHelper {
	private static final String TAG = "IabHelper";

	// Purchases made and not yet consumed, by sku (the store's record)
	private static final Map<String, Purchase> sOwned = new ConcurrentHashMap<String, Purchase>();
	private static boolean sLetNextPurchaseThrough = false;

	public boolean mAsyncInProgress = false;

	private boolean mDebugLog = false;
	private boolean mSetupDone = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	// A test's call: the next purchase is paid (used once)
	public static void letNextPurchaseThrough() {
		sLetNextPurchaseThrough = true;
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		mSetupDone = true;
		logDebug("Setup successful.");
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public boolean subscriptionsSupported() {
		return mSetupDone;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		mAsyncInProgress = true;
		IabResult result;
		Purchase purchase = null;
		if (sLetNextPurchaseThrough) {
			sLetNextPurchaseThrough = false;
			purchase = new Purchase(sku, "");
			sOwned.put(sku, purchase);
			result = new IabResult(0, "Success");
		} else {
			result = new IabResult(1, "User canceled");
		}
		logDebug("Purchase of " + sku + ": " + result);
		mAsyncInProgress = false;
		// The listener runs before this method returns, unlike the real helper, which reports
		// through handleActivityResult after the store screen closes.
		listener.onIabPurchaseFinished(result, purchase);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		mAsyncInProgress = true;
		Inventory inv = new Inventory(sOwned);
		logDebug("Inventory: " + sOwned.keySet());
		mAsyncInProgress = false;
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inv);
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(true, null, listener);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		mAsyncInProgress = true;
		sOwned.remove(purchase.getSku());
		logDebug("Consumed " + purchase.getSku());
		mAsyncInProgress = false;
		listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
