/*
 * Walks the activities in order. Each one is built with setup, the looper is idled through
 * Game.idle, and its window is saved as a PNG, along with the latest dialog if it is still
 * showing. The next intent that activity started decides which class is built next, and the loop
 * ends when an activity starts nothing. Before the first activity is built, the server URLs for
 * both the profile sender and NexusTorchwood are pointed at the local StubServer, and the engine
 * calls Game logged are printed at the end.
 */
package com.rentevo.cartoonwars.two;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rentevo.cartoonwars.two.global.DRMLicensing;
import com.rentevo.nexus2.v9.ProfileSenderV9;
import com.rentevo.nexus2.xml.NexusTorchwood;
import com.rentevo.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app as a tap on its icon would, from DRMLicensing on into the game, against the
 * server stand-in, and writes a PNG of each screen it shows to target/screens. Run it with the
 * README's start command; it is not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer(new File("target"));
		server.start();
		// Set before any activity is built, so that every send made by the activities below
		// reaches the stub.
		ProfileSenderV9.serverUrl = server.url() + "/profile.php";
		NexusTorchwood.serverUrl = server.url();

		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity activity = Robolectric.buildActivity(DRMLicensing.class, intent).setup().get();
		// The screen number orders the file names; the loop stops once activity becomes null.
		for (int screen = 1; activity != null; screen++) {
			Game.idle();
			// For example, the first pass on DRMLicensing writes 1-DRMLicensing.png.
			String name = screen + "-" + activity.getClass().getSimpleName();
			save(activity.getWindow().getDecorView(), name);
			// getLatestDialog can return a dialog left from an earlier screen, so it is saved only
			// while it is still showing.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				save(dialog.getWindow().getDecorView(), name + "-dialog");
			}
			// The class named by the next intent's component is loaded by reflection and built
			// with that same intent, so its extras reach the new activity.
			Intent next = shadowOf(activity).getNextStartedActivity();
			activity = next == null ? null
					: (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		for (String call : Game.engineLog()) {
			System.out.println("engine: " + call);
		}
		server.stop();
	}

	private static void save(View view, String name) throws Exception {
		// The view must already be laid out, because a width or height of zero makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// mkdirs creates target/screens on first use; its result is ignored, since the folder may
		// already exist.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality value 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
