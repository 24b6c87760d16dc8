/*
 * Tests how the activity follows engine UI statuses, opens URLs, watches the lock screen and keeps
 * the GL filtering option. Statuses arrive either through Natives.changeUIStatus, called as the
 * engine would, or through JNINatives.OnUIStatusChange. Both post view changes to the main thread,
 * so the shown helper runs the looper before it reads visibilities.
 */
package com.rentevo.cartoonwars.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.R;
import com.rentevo.nexus2.Natives;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EngineScreenTest {

	/**
	 * Runs the looper, then checks that every listed view has the given visibility.
	 */
	private static void shown(CartoonWars2Launcher game, int visibility, int... ids) {
		Game.idle();
		for (int id : ids) {
			assertEquals(visibility, game.findViewById(id).getVisibility());
		}
	}

	// Statuses 14/19 hide/show the overlay widgets, 0/16/26 the default image and inputs, 104 exits
	@Test
	public void uiStatusFollowsEngine() {
		CartoonWars2Launcher game = Game.launch();
		// The sign-in button counts as part of the overlay only while showing it is enabled; it is
		// disabled again before the later statuses.
		JNINatives.enableShowSigninButton(true);
		int[] overlay = { R.id.FrameNews, R.id.buttonLive, R.id.buttonGoogleSignIn };
		Game.engine(Natives.class, "changeUIStatus", 19);
		shown(game, View.VISIBLE, overlay);
		Game.engine(Natives.class, "changeUIStatus", 14);
		shown(game, View.GONE, overlay);
		JNINatives.OnUIStatusChange(19);
		shown(game, View.VISIBLE, overlay);
		// button_pp is checked only on the OnUIStatusChange path: VISIBLE at 19, and INVISIBLE
		// rather than GONE at 14.
		shown(game, View.VISIBLE, R.id.button_pp);
		JNINatives.OnUIStatusChange(14);
		shown(game, View.GONE, overlay);
		shown(game, View.INVISIBLE, R.id.button_pp);
		JNINatives.enableShowSigninButton(false);
		Game.engine(Natives.class, "changeUIStatus", 0);
		// Status 0 hides the default image; 16 shows the text field, and 26 replaces it with the
		// number field.
		shown(game, View.INVISIBLE, R.id.defaultImg);
		Game.engine(Natives.class, "changeUIStatus", 16);
		shown(game, View.VISIBLE, R.id.text_edit);
		Game.engine(Natives.class, "changeUIStatus", 26);
		shown(game, View.VISIBLE, R.id.number_edit);
		shown(game, View.INVISIBLE, R.id.text_edit);
		Game.engine(Natives.class, "changeUIStatus", 104);
		assertTrue(game.isFinishing());
	}

	// A page opens in the dialog's web view with its params; tstore and query URLs open as intents; a bad certificate asks OK or Cancel
	@Test
	public void openUrlShowsPageOrIntent() {
		CartoonWars2Launcher game = Game.launch();
		// Intents started during launch are discarded so getNextStartedActivity below returns only
		// those from openUrl.
		shadowOf(game).clearNextStartedActivities();
		JNINatives.openUrl("http://rank.example/top", "id=7");
		Game.idle();
		WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.rankwebview);
		assertEquals("http://rank.example/top?id=7", shadowOf(page).getLastLoadedUrl());
		List<String> answers = new ArrayList<String>();
		SslErrorHandler ssl = new SslErrorHandler() {
			@Override
			public void proceed() {
				answers.add("proceed");
			}

			@Override
			public void cancel() {
				answers.add("cancel");
			}
		};
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			// Each SSL error opens a prompt. OK makes the handler proceed and Cancel makes it
			// cancel, recorded in that order.
			shadowOf(page).getWebViewClient().onReceivedSslError(page, ssl, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://rank.example/"));
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			Game.idle();
		}
		assertEquals(List.of("proceed", "cancel"), answers);
		for (String url : new String[] { "tstore://PRODUCT_VIEW/9/0", "market://details?id=cw2" }) {
			// Each URL must start a VIEW intent carrying it unchanged; the one-argument call is
			// checked without running the looper.
			if (url.startsWith("tstore")) {
				JNINatives.openUrl(url, null);
				Game.idle();
			} else {
				JNINatives.openUrl(url);
			}
			Intent view = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
		}
	}

	// One unlock receiver while locked, gone after the unlock
	@Test
	public void lockScreenRegistersOneReceiver() {
		CartoonWars2Launcher game = Game.launch();
		Intent present = new Intent(Intent.ACTION_USER_PRESENT);
		assertFalse(JNINatives.isLockScreen());
		// Restricted input mode makes the keyguard report locked, so isLockScreen returns true.
		shadowOf(game.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
		assertTrue(JNINatives.isLockScreen());
		// Asked twice while locked, it still leaves exactly one receiver for ACTION_USER_PRESENT.
		assertTrue(JNINatives.isLockScreen());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(present).size());
		// The unlock broadcast makes that receiver unregister itself.
		game.sendBroadcast(present);
		Game.idle();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(present).size());
	}

	// The GL option defaults to linear (1) and keeps what is saved
	@Test
	public void glOptionSaved() {
		Game.launch();
		// With nothing saved the option reads 1; after saving 0, it reads 0.
		assertEquals(1, Game.engine(Natives.class, "getGLOptionLinear"));
		Natives.saveGLOptionLinear(0);
		assertEquals(0, Game.engine(Natives.class, "getGLOptionLinear"));
	}
}
