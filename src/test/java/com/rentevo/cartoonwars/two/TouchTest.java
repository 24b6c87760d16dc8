/*
 * Robolectric tests that send touch and accelerometer events to the launched game and check what
 * reaches the engine. They read three things: the engine log from Game.engineLog, gesture names
 * from Natives, and tilt readings from Natives.nexusSensor. Gesture modes are switched through
 * static Natives calls before each group of strokes, so the order of those calls matters. Custom
 * gestures come from touches on the GL view, and library gestures from strokes on the gesture
 * overlay.
 */
package com.rentevo.cartoonwars.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.R;
import com.rentevo.gl2.GL2JNIView;
import com.rentevo.nexus2.Natives;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

	private static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0; only the action and the position change.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	// A stroke over the gesture overlay, bowed sideways by bowX at its middle, then the overlay's delay before it names it.
	private static String libraryStroke(View overlay, float dx, float dy, float bowX) {
		// Sends eleven points, i = 0 to 10: the first is DOWN, the last is UP and the rest are
		// MOVE, 16 ms apart in event time.
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Points start at (150, 300) and move dx and dy in tenths. The sine term adds bowX
			// times sin(pi*i/10), which is zero at both ends and largest at i = 5. For example, dx
			// 0, dy -250 and bowX 3 give (153, 175) at i = 5 and (150, 50) at i = 10.
			overlay.dispatchTouchEvent(MotionEvent.obtain(0, i * 16, action, 150 + dx * i / 10 + bowX * (float) Math.sin(Math.PI * i / 10), 300 + dy * i / 10, 0));
		}
		// One second on the main looper covers the overlay's delay before the name is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return Natives.NexusTouchGestureName();
	}

	private static SensorEvent tilt(float x, float y, float z) {
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, y, z }).build();
	}

	// A GL view touch reaches the engine; custom gestures name a swipe and a tap; the gesture library names strokes too.
	@Test
	public void touchAndGestures() {
		CartoonWars2Launcher game = Game.launch();
		View gl = game.findViewById(R.id.GL2JNIView);
		// Library checking is turned off and custom gestures on, so the GL view's own gesture code
		// names the strokes that follow.
		Natives.NexusTouchSetCheckGestureBuilder(false);
		Natives.NexusTouchSetUseCustomeGesture(true);
		touch(gl, MotionEvent.ACTION_DOWN, 10, 20);
		// The logged form shows action 0 (DOWN) and the floats as they were sent.
		assertTrue(Game.engineLog().contains("nativeOnTouch(0, 10.0, 20.0, 0)"));
		touch(gl, MotionEvent.ACTION_MOVE, 100, 30);
		// The stroke moves 190 px on x (10 to 200) against 20 on y (20 to 40), and is expected to
		// read as GESTURE_RIGHT.
		touch(gl, MotionEvent.ACTION_UP, 200, 40);
		assertEquals("GESTURE_RIGHT", Natives.NexusTouchGestureName());
		// Down and up at the same point give no movement, so the result is GESTURE_NONE.
		touch(gl, MotionEvent.ACTION_DOWN, 50, 50);
		touch(gl, MotionEvent.ACTION_UP, 50, 50);
		assertEquals("GESTURE_NONE", Natives.NexusTouchGestureName());
		Natives.NexusTouchSetUseCustomeGesture(false);

		Natives.NexusTouchSetCheckGestureBuilder(true);
		Natives.NexusTouchGestureEnable(true);
		View overlay = game.findViewById(R.id.gestures);
		assertEquals("GESTURE_UP", libraryStroke(overlay, 0, -250, 3));
		assertEquals("GESTURE_DOWN", libraryStroke(overlay, 0, 250, 3));
		// A straight horizontal stroke with no bow is expected to get no name from the library.
		assertEquals("GESTURE_NONE", libraryStroke(overlay, 250, 0, 0));
		Natives.NexusTouchSetCheckGestureBuilder(false);
	}

	// NexusSensor reads a tilt; the activity reports tilt (50 ms apart) once the GL view is ready, axes swapped on a tablet.
	@Test
	public void tilt() throws Exception {
		CartoonWars2Launcher game = Game.launch();
		Natives.NexusSensorOrientationType(0);
		// A reading of (-7, 0, 7) has x and z of equal size; the expected x angle is 45, within 1.
		Natives.nexusSensor.onSensorChanged(tilt(-7, 0, 7));
		assertTrue(Natives.IsNexusSensorRightOrientation());
		assertEquals(45, Natives.GetNexusSensorXAngle(), 1);
		// Cleared so the first of the three readings arrives while the GL view is not ready, and
		// must not reach the engine.
		GL2JNIView.getIsInitGlView().set(false);
		// Runs three rounds: normal with the view not ready, normal, and xlarge. Only the last two
		// are expected in the log, and the xlarge one has its axes swapped.
		for (String qualifiers : new String[] { "+normal", "+normal", "+xlarge" }) {
			RuntimeEnvironment.setQualifiers(qualifiers);
			// Sleeping 60 ms keeps each reading past the 50 ms spacing the activity needs between
			// reports.
			Thread.sleep(60);
			game.onSensorChanged(tilt(1, 2, 9.8f));
			GL2JNIView.getIsInitGlView().set(true);
		}
		// The same reading (1, 2, 9.8) is expected as (-0.20, -0.40) on a normal screen and as
		// (-0.40, 0.20) on xlarge, with z reported as 0.00 both times.
		assertEquals(Arrays.asList("nativeOnAccelerormeter(-0.20, -0.40, 0.00)", "nativeOnAccelerormeter(-0.40, 0.20, 0.00)"),
				Game.engineLog().stream().filter(s -> s.startsWith("nativeOnAcc")).collect(Collectors.toList()));
	}
}
