package com.rentevo.cartoonwars.two;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.DRMLicensing;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Test helper: starts the game as the launcher does, plays the engine's part, and reads what reached
 * the engine stand-in.
 */
public class Game {

	/** The game activity, started with the profile that DRMLicensing hands on. */
	public static CartoonWars2Launcher launch() {
		// DRMLicensing starts the game through an intent. That intent launches the activity, as
		// the launcher would.
		DRMLicensing drm = Robolectric.buildActivity(DRMLicensing.class).setup().get();
		Intent next = shadowOf(drm).getNextStartedActivity();
		return Robolectric.buildActivity(CartoonWars2Launcher.class, next).setup().get();
	}

	/** Runs what is posted to the main thread. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Calls a static method as the engine does through JNI, private ones included. */
	public static Object engine(Class<?> cls, String name, Object... args) {
		try {
			// Matches on name and argument count only. With overloads of the same count, whichever
			// getDeclaredMethods lists first is called, and that order is not fixed.
			for (Method m : cls.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(null, args);
				}
			}
		} catch (Exception e) {
			// An exception thrown by the method arrives here wrapped in an
			// InvocationTargetException.
			throw new RuntimeException(e);
		}
		throw new IllegalArgumentException(name);
	}

	/** Every call the engine stand-in logged, oldest first. */
	public static List<String> engineLog() {
		List<String> calls = new ArrayList<String>();
		// Only entries under the "gameDSO" tag count as engine calls.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gameDSO")) {
			calls.add(item.msg);
		}
		return calls;
	}
}
