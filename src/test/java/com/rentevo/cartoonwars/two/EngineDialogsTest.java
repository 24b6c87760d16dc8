/*
 * Tests how the activity answers the engine's dialog and message calls. These cover alert codes
 * and their buttons, toasts formatted from string resources with the engine's numbers, a gift
 * dialog that holds the calling thread until it is answered, the loading spinner, toast-and-exit,
 * and the back-key quit prompt. Dialogs and toasts are posted to the main thread, so each check
 * runs the looper first.
 */
package com.rentevo.cartoonwars.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.R;
import com.rentevo.nexus2.Natives;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EngineDialogsTest {

	/**
	 * Shows the alert for a code and runs the looper so it appears. It then clicks the given
	 * button and runs the looper again so the button's event is delivered.
	 */
	private static void alert(int code, int button) {
		JNINatives.showAlertDialog(code);
		Game.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Game.idle();
	}

	private static void toast(int id, Object... args) {
		Game.idle();
		// The expected text is formatted from the same resource and arguments, so the check does
		// not depend on the language.
		assertEquals(CartoonWars2Launcher.getMyActivity().getString(id, args), ShadowToast.getTextOfLatestToast());
	}

	// Buttons send their events, toast codes toast, 13 goes straight on, 22 deletes saves and finishes
	@Test
	public void alertCodes() {
		CartoonWars2Launcher game = Game.launch();
		alert(0, AlertDialog.BUTTON_POSITIVE);
		alert(11, AlertDialog.BUTTON_NEGATIVE);
		// Code 13 shows no dialog to click; its event is sent directly.
		JNINatives.showAlertDialog(13);
		Game.idle();
		// Events 15, 12 and 13 must all have reached the engine; containsAll does not check their
		// order.
		assertTrue(Game.engineLog().containsAll(Arrays.asList("nativeOnEvent(15)", "nativeOnEvent(12)", "nativeOnEvent(13)")));
		JNINatives.showAlertDialog(2);
		toast(R.string.alert_msg_saved);
		// A save named cwh_0 is written first so that code 22 has a save to delete.
		Game.engine(JNINatives.class, "saveFile", "cwh_0", new byte[] { 7 });
		alert(22, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, JNINatives.ccgxIsFileExist("cwh_0"));
		assertTrue(game.isFinishing());
	}

	// Toasts with their numbers, a gift dialog holding the engine thread, spinner, toast-and-exit
	@Test
	public void engineMessages() throws Exception {
		CartoonWars2Launcher game = Game.launch();
		JNINatives.showNetworkMessage(-1);
		toast(R.string.alert_msg_network_error_1);
		JNINatives.showBuyGoldDialog(120);
		toast(R.string.alert_msg_gold_success_deposit, 120);
		JNINatives.showGameClearWarining(30);
		toast(R.string.alert_msg_game_limit_time, 30);

		// showGiftDialog blocks until its dialog is answered, so it runs on its own thread. The
		// loop waits until that thread is parked in WAITING before the looper runs.
		Thread engine = new Thread(() -> JNINatives.showGiftDialog(50));
		engine.start();
		while (engine.isAlive() && engine.getState() != Thread.State.WAITING) {
			Thread.sleep(5);
		}
		Game.idle();
		AlertDialog gift = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.alert_msg_gift_gold, 50), shadowOf(gift).getMessage().toString());
		// The engine thread is still held while the dialog is open.
		assertTrue(engine.isAlive());
		gift.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.idle();
		// Clicking OK releases it; join waits up to five seconds for it to end.
		engine.join(5000);
		assertFalse(engine.isAlive());

		Natives.showLoadingDialog();
		Game.idle();
		assertEquals(View.VISIBLE, game.findViewById(R.id.progress_small).getVisibility());
		Natives.hideLoadingDialog();
		Game.idle();
		// Hiding the spinner makes it INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, game.findViewById(R.id.progress_small).getVisibility());

		JNINatives.showToastNExit("bye", true);
		Game.idle();
		assertEquals("bye", ShadowToast.getTextOfLatestToast());
		assertTrue(game.isFinishing());
	}

	// Back asks to quit only while allowed; quitting finishes
	@Test
	public void backKeyQuits() {
		CartoonWars2Launcher game = Game.launch();
		// With the back-key flag off, pressing back shows no dialog at all.
		SharedActivity.bBackKeyEffect.set(false);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Game.idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		SharedActivity.bBackKeyEffect.set(true);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Game.idle();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.alert_msg_game_really_quit), shadowOf(quit).getMessage().toString());
		quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.idle();
		assertTrue(game.isFinishing());
	}
}
