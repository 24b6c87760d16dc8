/*
 * Robolectric tests of PermissionCheckActivity's access-permission notice. Each case builds the
 * activity, presses a button on the latest AlertDialog, and then delivers an answer to the
 * READ_PHONE_STATE request. The answer goes in as an activity result with the extras the
 * platform's permission request uses, so the activity's permission result handling runs as it
 * would after a real request. The rationale flag on the shadow package manager decides whether a
 * denial leads to asking again or to the Settings dialog.
 */
package com.rentevo.cartoonwars.two.global;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.rentevo.cartoonwars.two.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PermissionNoticeTest {

	private static AlertDialog notice() {
		// Returns the most recent dialog, cast to AlertDialog; once a later dialog shows, this
		// returns the later one.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void answer(PermissionCheckActivity act, int result) {
		// The extra keys and the "@android:requestPermissions:" tag below are what the platform's
		// permission request flow reads back. Request code 3030 is passed with them, so the
		// activity sees READ_PHONE_STATE with the given result.
		Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] { READ_PHONE_STATE })
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] { result });
		shadowOf(act).internalCallDispatchActivityResult("@android:requestPermissions:", 3030, Activity.RESULT_OK, data);
	}

	private static PermissionCheckActivity click(int button) {
		PermissionCheckActivity act = Robolectric.buildActivity(PermissionCheckActivity.class).setup().get();
		// The notice must already be showing after setup, before any click.
		assertEquals("Notice of Access Permission", shadowOf(notice()).getTitle());
		notice().getButton(button).performClick();
		// Idles so that work posted by the click has run before the caller checks.
		Game.idle();
		return act;
	}

	// Continue asks; granted finishes; denied asks again or offers Settings; Cancel ends the app.
	@Test
	public void noticeAsksForPhoneState() {
		PermissionCheckActivity act = click(BUTTON_POSITIVE);
		PermissionsRequest first = shadowOf(act).getLastRequestedPermission();
		assertEquals(READ_PHONE_STATE, first.requestedPermissions[0]);
		// With the rationale flag true, a denial is expected to lead to a new request.
		shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
		answer(act, PERMISSION_DENIED);
		// assertNotSame compares identity, so the last request must be a new object and not the
		// first one.
		assertNotSame(first, shadowOf(act).getLastRequestedPermission());
		assertFalse(act.isFinishing());
		answer(act, PERMISSION_GRANTED);
		assertTrue(act.isFinishing());

		act = click(BUTTON_POSITIVE);
		// After a denial, a false rationale flag means the system will not show its prompt again,
		// so the activity is expected to offer the Settings dialog instead.
		shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, false);
		answer(act, PERMISSION_DENIED);
		assertEquals("Obtaining Mandatory Permission", shadowOf(notice()).getTitle());
		// On this dialog the negative button is expected to open the app's settings page for a
		// result.
		notice().getButton(BUTTON_NEGATIVE).performClick();
		Game.idle();
		Intent settings = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The package: URI names this app, so Settings opens this app's details page.
		assertEquals("package:com.rentevo.cartoonwars.two.global", settings.getDataString());

		act = click(BUTTON_NEGATIVE);
		assertTrue(act.isFinishing());
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	// A Korean locale gets the Korean notice.
	@Test
	@Config(qualifiers = "ko")
	public void koreanNotice() {
		Robolectric.buildActivity(PermissionCheckActivity.class).setup();
		assertEquals("접근권한의 고지", shadowOf(notice()).getTitle());
	}
}
