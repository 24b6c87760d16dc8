/*
 * Checks the account and analytics calls the engine makes: Flurry event names and parameters, the
 * live login that reports event 36 to the engine, and the Google sign-in buttons that gate
 * achievement unlocks. Each test launches the game with Game.launch. Results are read from
 * recorded events, the engine log or view visibility. The @After step resets the static sign-in
 * flags so one test's sign-in state does not reach the next.
 */
package com.rentevo.cartoonwars.two;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.flurry.android.FlurryEventRecordStatus;
import com.google.android.gms.games.Games;
import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.R;
import com.rentevo.nexus2.live.RentevoLive;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {

	@After
	public void hideSignIn() {
		// Both flags are static and outlast the activity, so they are reset here. Otherwise the
		// sign-in buttons would show in the next test.
		JNINatives.enableShowSigninButton(false);
		BaseGameActivity.signInAnswer = false;
	}

	// The FlurryLogEvent* calls log the names and parameters they build.
	@Test
	public void analyticsEventsCarryNamesAndParameters() {
		Game.launch();
		// The static list also holds whatever the launch logged, so it is emptied before the calls
		// whose output is compared in order.
		RecordingFlurryAgent.events.clear();
		JNINatives.FlurryLogEventStageState(0, 4);
		JNINatives.FlurryLogEventPlayModeState(12);
		JNINatives.FlurryLogEventDefenceUpgradeState(30, 2, 7);
		JNINatives.FlurryLogEventInApp(3001, 3);
		String recorded = FlurryEventRecordStatus.kFlurryEventRecorded + " ";
		// Each entry is the record status, a space, the event name and its parameter map. The
		// stage argument 4 is expected as STAGE=5. The play-mode call logs no map (null). The
		// defence upgrade call logs two events, LV first, then STAGE.
		assertEquals(List.of(recorded + "PLAY_STAGE_ACT_1 {STAGE=5}", recorded + "PLAY_COUNT_SPECIAL_HELL null",
				recorded + "UPGRADE_SKILL_ARROWS {LV=2}", recorded + "UPGRADE_SKILL_ARROWS {STAGE=7}",
				recorded + "INAP_50_SP_3000 {STAGE=3}"), RecordingFlurryAgent.events);
	}

	// Live ID/PW are "none" until a login; the live button's login sends event 36 with the answer.
	@Test
	public void liveLoginReachesEngine() {
		CartoonWars2Launcher game = Game.launch();
		// Before any login, both credentials read back as the bytes of "none" and the login flag
		// is 0.
		assertArrayEquals("none".getBytes(), game.getRentevoLiveID());
		assertArrayEquals("none".getBytes(), game.getRentevoLivePW());
		assertEquals(0, game.isRentevoLiveLogined());
		// A login request with no account set gives the engine event 36 with answer 0.
		game.reqestRentevoLiveLogin();
		assertTrue(Game.engineLog().contains("handleCletEvent(36, 0, 0, 0)"));
		// With an account set, clicking the live button logs in, so event 36 arrives with 1 and
		// the getters return the account's bytes.
		RentevoLive.shared().setAccount("player7", "pw7");
		game.findViewById(R.id.buttonLive).performClick();
		assertTrue(Game.engineLog().contains("handleCletEvent(36, 1, 0, 0)"));
		assertArrayEquals("player7".getBytes(), game.getRentevoLiveID());
		assertArrayEquals("pw7".getBytes(), game.getRentevoLivePW());
		assertEquals(1, game.isRentevoLiveLogined());
	}

	// Sign-in buttons follow the sign-in state; achievements unlock only while signed in.
	@Test
	public void signInShowsButtonsAndUnlocks() {
		CartoonWars2Launcher game = Game.launch();
		// signInAnswer decides whether a sign-in attempt succeeds, so it is set before the click
		// below.
		BaseGameActivity.signInAnswer = true;
		JNINatives.enableShowSigninButton(true);
		JNINatives.setSigninButtonState();
		// Button changes are posted to the main thread, so the looper runs before each visibility
		// check.
		Game.idle();
		assertEquals(View.VISIBLE, game.findViewById(R.id.buttonGoogleSignIn).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.buttonAchievementList).getVisibility());
		game.findViewById(R.id.buttonGoogleSignIn).performClick();
		Game.idle();
		assertEquals(View.GONE, game.findViewById(R.id.buttonGoogleSignIn).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.buttonGoogleLogout).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.buttonAchievementList).getVisibility());
		// The unlocked set is static and shared, so it is cleared before each unlock is checked.
		Games.Achievements.unlocked.clear();
		JNINatives.unlockAchievement(1);
		assertTrue(Games.Achievements.unlocked.contains(game.getString(R.string.achievement_first_step)));

		game.findViewById(R.id.buttonGoogleLogout).performClick();
		Game.idle();
		assertEquals(View.VISIBLE, game.findViewById(R.id.buttonGoogleSignIn).getVisibility());
		Games.Achievements.unlocked.clear();
		// After logout the unlock is dropped and the set stays empty.
		JNINatives.unlockAchievement(2);
		assertTrue(Games.Achievements.unlocked.isEmpty());
	}
}
