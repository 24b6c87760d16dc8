/*
 * Tests purchases and gifts as the engine sees them. A purchase shows a reconfirm dialog. Only
 * when the store lets a purchase through, as IabHelper.letNextPurchaseThrough allows once, does
 * the engine get a pre-deposit and a result, and the player a toast. Queued gifts are awarded only
 * while the GL view reports it is initialised.
 */
package com.rentevo.cartoonwars.two;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.rentevo.gl2.GL2JNIView;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.carrier.play.IabHelper;
import com.rentevo.nexus2.cpi.GiftData;
import com.rentevo.nexus2.cpi.RentevoGift;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseGiftTest {

	/**
	 * Runs the looper and takes the latest dialog. If asked, it clicks the positive button and
	 * runs the looper again; it returns the dialog's message either way.
	 */
	private static String purchase(boolean click) {
		Game.idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (click) {
			dialog.getButton(BUTTON_POSITIVE).performClick();
			Game.idle();
		}
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * Counts engine log lines that start with the given text, so a prefix matches calls with any
	 * later arguments.
	 */
	private static int count(String call) {
		int n = 0;
		for (String c : Game.engineLog()) {
			n += c.startsWith(call) ? 1 : 0;
		}
		return n;
	}

	// Purchase pays only when the store lets it through; then deposit, toast and result reach the engine.
	@Test
	public void purchaseDepositsOnlyWhenPaid() {
		Game.launch();
		JNINatives.showBuyReconfirmDialog(0, 1);
		String message = purchase(true);
		// Item 1 is expected as 9,900 Gold for $2.99; without letThrough the click deposits
		// nothing.
		assertTrue(message, message.startsWith("[9,900 Gold]\nPurchase for $2.99?"));
		assertTrue(message, message.endsWith("You will receive 9,900 Gold"));
		assertEquals(0, count("nativeOnTstorePreDeposit(0, 1)"));

		IabHelper.letNextPurchaseThrough();
		JNINatives.showBuyReconfirmDialog(0, 1);
		purchase(true);
		assertEquals(1, count("nativeOnTstorePreDeposit(0, 1)"));
		assertEquals("9900 Gold has been deposited.", ShadowToast.getTextOfLatestToast());
		// The result call carries the item's label and product ID.
		assertEquals(1, count("nativeGoogleInAppBillingResult(3, 9,900 Gold, gd_9900)"));

		// Code 5 shows the 18,000 Gold item. The code 50 purchase deposits 300000 Gold, yet its
		// pre-deposit is expected as (0, 5).
		JNINatives.showReconfirmDialog(5);
		message = purchase(false);
		assertTrue(message, message.startsWith("[18,000 Gold]\nPurchase for $4.99?"));
		IabHelper.letNextPurchaseThrough();
		JNINatives.showReconfirmDialog(50);
		purchase(true);
		assertEquals(1, count("nativeOnTstorePreDeposit(0, 5)"));
		assertEquals("300000 Gold has been deposited.", ShadowToast.getTextOfLatestToast());

		// LGKTBuyReconfirm(0, 2) is expected to reach the engine as nativeOnBuyAndroid with 5 and
		// 18000, and never as a (0, 2) pre-deposit.
		JNINatives.LGKTBuyReconfirm(0, 2);
		assertEquals(1, count("nativeOnBuyAndroid(0, 5, 18000, 18,000 Gold, ctw2_18000g)"));
		IabHelper.letNextPurchaseThrough();
		// requestIAP with 5 and the 300000 product ID adds a second (0, 5) pre-deposit.
		Game.engine(Natives.class, "requestIAP", 5, "ctw2_300000g", new byte[0]);
		Game.idle();
		assertEquals(2, count("nativeOnTstorePreDeposit(0, 5)"));
		assertEquals(0, count("nativeOnTstorePreDeposit(0, 2)"));
	}

	// Gifts wait for the GL view, award valid entries and are confirmed; gift string once; offerwall flag.
	@Test
	public void giftAwardsOnceGlViewIsReady() throws Exception {
		Game.launch();
		RentevoGift.confirmed.clear();
		// Of the four entries, vc1 with 100 and "VC2 " with 5 are awarded as indexes 0 and 1. The
		// non-numeric value and the empty name are skipped, giving two awards in total.
		JSONObject gift = new JSONObject("{\"gift\":[{\"name\":\"vc1\",\"value\":\"100\"},{\"name\":\"VC2 \",\"value\":\"5\"},"
				+ "{\"name\":\"vc1\",\"value\":\"x\"},{\"name\":\"\",\"value\":\"1\"}]}");
		RentevoGift.queueGift(gift);
		// While the GL view is not initialised, the request awards nothing.
		GL2JNIView.getIsInitGlView().set(false);
		JNINatives.requestRentevoGift();
		assertEquals(0, count("nativeRentevoCPIAward("));
		GL2JNIView.getIsInitGlView().set(true);
		JNINatives.requestRentevoGift();
		// The flag is static, so it is cleared right after the award.
		GL2JNIView.getIsInitGlView().set(false);
		assertEquals(1, count("nativeRentevoCPIAward(0, 100)"));
		assertEquals(1, count("nativeRentevoCPIAward(1, 5)"));
		assertEquals(2, count("nativeRentevoCPIAward("));
		// Once the awards are made, the whole gift JSON is confirmed.
		assertTrue(RentevoGift.confirmed.contains(gift.toString()));

		RentevoGift.setGiftString("gift-7");
		// The gift string is handed out once; the next read gives "0".
		assertArrayEquals("gift-7".getBytes(), Natives.getRentevoGiftString());
		assertArrayEquals("0".getBytes(), Natives.getRentevoGiftString());
		GiftData.isOfferwallEnabled = true;
		assertEquals(1, Natives.isOfferwallEnabled());
		GiftData.isOfferwallEnabled = false;
		assertEquals(0, Natives.isOfferwallEnabled());
	}
}
