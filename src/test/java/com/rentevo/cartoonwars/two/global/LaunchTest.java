/*
 * A Robolectric test of the start sequence. DRMLicensing is built, and the intent it starts is
 * used to build CartoonWars2Launcher. The queued AsyncTasks are then run to check that push
 * registration was started. AsyncTasks go to a PausedExecutorService, so they run only at
 * tasks.runAll(), after the launch checks.
 */
package com.rentevo.cartoonwars.two.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.rentevo.cartoonwars.two.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherStartsGameWithProfile() {
		PausedExecutorService tasks = new PausedExecutorService();
		// Must be set before any activity is built; otherwise tasks started during setup run on
		// the default executor.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		DRMLicensing drm = Robolectric.buildActivity(DRMLicensing.class).setup().get();
		Intent next = shadowOf(drm).getNextStartedActivity();
		assertEquals(CartoonWars2Launcher.class.getName(), next.getComponent().getClassName());
		assertEquals(11950, next.getBundleExtra("profileBundle").getInt("gameID"));
		assertTrue(drm.isFinishing());

		CartoonWars2Launcher game = Robolectric.buildActivity(CartoonWars2Launcher.class, next).setup().get();
		assertEquals(View.VISIBLE, game.findViewById(R.id.GL2JNIView).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.defaultImg).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.buttonGoogleSignIn).getVisibility());
		// The first engine call in the log is nativeLoadAssetMgr, so asset loading comes before
		// any other engine call.
		assertTrue(Game.engineLog().get(0).startsWith("nativeLoadAssetMgr"));

		tasks.runAll();
		// The started service is read from the application's shadow, after the paused tasks have
		// run.
		Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("com.google.android.gsf", register.getPackage());
	}
}
