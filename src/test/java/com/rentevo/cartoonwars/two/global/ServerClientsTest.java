/*
 * Robolectric tests of the terms screen in DRMLicensing and of the server-time check made on
 * launch. They run against a local StubServer and against REFUSED, an address where nothing
 * listens on port 1. Each test gets a fresh stub, started in @Before and stopped in @After.
 * AsyncTasks queue on a PausedExecutorService, so runTasks decides when network work happens.
 * Shared preferences are rewritten before each activity is built, so every build starts from the
 * same stored flags.
 */
package com.rentevo.cartoonwars.two.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.rentevo.cartoonwars.two.Game;
import com.rentevo.nexus2.v9.ProfileDataV9;
import com.rentevo.nexus2.v9.ProfileSenderV9;
import com.rentevo.nexus2.xml.NexusTorchwood;
import com.rentevo.stub.StubServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ServerClientsTest {

	/**
	 * Port 1 on localhost normally refuses connections, so a client pointed here fails quickly
	 * instead of waiting.
	 */
	static final String REFUSED = "http://127.0.0.1:1";
	StubServer stub = new StubServer(new File("target"));
	PausedExecutorService tasks = new PausedExecutorService();
	/**
	 * This is the same preferences file PushTest reads registrationId and regiSent from; launch
	 * and terms write their flags here.
	 */
	SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0);

	@Before
	public void start() throws Exception {
		stub.start();
		ProfileSenderV9.serverUrl = stub.url() + "/profile.php";
		// Must be set before any activity is built, so its AsyncTasks wait for runTasks.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	CartoonWars2Launcher launch(String url) {
		NexusTorchwood.serverUrl = url;
		// Presets a registration that is already marked sent, so every launch starts from the same
		// registration state.
		prefs.edit().putString("registrationId", "old").putBoolean("regiSent", true).commit();
		CartoonWars2Launcher game = Game.launch();
		runTasks();
		return game;
	}

	@After
	public void stop() {
		stub.stop();
	}

	void runTasks() {
		// Idles, runs the queued tasks, then idles again. The first idle lets queued work post its
		// tasks, and the last lets results posted back to the main looper, such as onPostExecute,
		// run.
		Game.idle();
		tasks.runAll();
		Game.idle();
	}

	DRMLicensing terms() {
		// With both flags false, the terms page is expected to show and no activity to start until
		// the user answers.
		prefs.edit().putBoolean("accept_terms", false).putBoolean("profiled", false).commit();
		return Robolectric.buildActivity(DRMLicensing.class).setup().get();
	}

	void assertGameNext(DRMLicensing drm) {
		assertEquals(CartoonWars2Launcher.class.getName(), shadowOf(drm).getNextStartedActivity().getComponent().getClassName());
	}

	// Korean terms page, Agree only when ticked, send "0" then game; failed send, cancel/confirm, close → back or quit
	@Test
	@Config(qualifiers = "ko-rKR")
	public void termsScreen() {
		DRMLicensing drm = terms();
		ShadowWebView web = shadowOf((android.webkit.WebView) drm.findViewById(R.id.wv1));
		// Under ko-rKR the page is loaded from this local asset file.
		assertEquals("file:///android_asset/auth_terms_old.html", web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, drm.findViewById(R.id.CertificationFrame).getVisibility());
		assertNull(shadowOf(drm).getNextStartedActivity());
		View agree = drm.findViewById(R.id.CertifiYes);
		assertFalse(agree.isEnabled());
		drm.findViewById(R.id.check1).performClick();
		assertTrue(agree.isEnabled());
		agree.performClick();
		runTasks();
		// The first form the stub recorded carries type "0" for the agreement.
		assertEquals("0", stub.profiles().get(0).get("type"));
		assertGameNext(drm);
		assertTrue(ProfileDataV9.isProfileSaved(drm));
		// Changing app_ver makes isProfileSaved return false, so its answer depends on the app
		// version that was stored.
		ProfileDataV9.setApp_ver("0.9.0");
		assertFalse(ProfileDataV9.isProfileSaved(drm));

		// From here on, the profile send goes to REFUSED and fails.
		ProfileSenderV9.serverUrl = REFUSED;
		drm = terms();
		drm.findViewById(R.id.CertifiYes).performClick();
		runTasks();
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(failed.isShowing());
		assertNull(shadowOf(drm).getNextStartedActivity());
		// Confirming the failure dialog still moves on to the game.
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.idle();
		assertGameNext(drm);

		// Each of these two buttons, pressed on a fresh terms page, leads straight to the game.
		for (int id : new int[] {R.id.SmsCancel, R.id.ConfirmOk}) {
			drm = terms();
			drm.findViewById(id).performClick();
			assertGameNext(drm);
		}
		drm = terms();
		// Ticked first, so the later check shows that Agree stays enabled after the close panel is
		// cancelled.
		drm.findViewById(R.id.check1).performClick();
		drm.findViewById(R.id.button_close).performClick();
		assertEquals(View.VISIBLE, drm.findViewById(R.id.gameCloseLayout).getVisibility());
		assertEquals(View.INVISIBLE, drm.findViewById(R.id.certifiSelectLayout).getVisibility());
		drm.findViewById(R.id.closeCancel).performClick();
		assertEquals(View.INVISIBLE, drm.findViewById(R.id.gameCloseLayout).getVisibility());
		assertEquals(View.VISIBLE, drm.findViewById(R.id.certifiSelectLayout).getVisibility());
		assertTrue(drm.findViewById(R.id.CertifiYes).isEnabled());
		drm.findViewById(R.id.button_close).performClick();
		// closeYes finishes the activity without starting the game.
		drm.findViewById(R.id.closeYes).performClick();
		assertTrue(drm.isFinishing());
		assertNull(shadowOf(drm).getNextStartedActivity());
	}

	// The time server's answer on resume marks the message come; no answer leaves it unset
	@Test
	public void serverTimeOnResume() {
		// Each launch sets NexusTorchwood.serverUrl before building, so the first launch reaches
		// the stub and the second reaches REFUSED.
		assertTrue(launch(stub.url()).isMessageCome);
		assertFalse(launch(REFUSED).isMessageCome);
	}
}
