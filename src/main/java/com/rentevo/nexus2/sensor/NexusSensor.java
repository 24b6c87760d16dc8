package com.rentevo.nexus2.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tilt, shake and push of the device, read from the accelerometer for the engine.
 * Tilt: X angle > 0 = right side down, Y angle > 0 = bottom side down (screen axes).
 * Acceleration: a push to the right / towards the top of the screen.
 */
public class NexusSensor implements SensorEventListener {

	private static final int ORIENTATION_PORTRAIT = 0;
	private static final int ORIENTATION_LANDSCAPE = 1;

	// tilt in degrees that counts as a direction
	private static final int ORIENTATION_THRESHOLD = 20;
	// change in m/s^2 between two samples that counts as a push
	private static final float ACCELERATION_THRESHOLD = 4.0f;
	private static final int SHAKE_THRESHOLD = 800;
	// shake and push are measured between samples at least this far apart
	private static final long SAMPLE_INTERVAL_MS = 100;

	/**
	 * The accelerometer is registered at game rate while enabled; unregistering drops every sensor
	 * of this listener.
	 */
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private int orientationType = ORIENTATION_PORTRAIT;

	private float x, y, z;
	private float lastX, lastY, lastZ;
	private long lastTimestamp;
	private boolean hasSample;
	private float deltaX, deltaY, speed;

	public NexusSensor(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public void NexusSensorEnable(boolean enable) {
		if (enable) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
		else {
			sensorManager.unregisterListener(this);
		}
	}

	/**
	 * @param type 0 portrait, 1 landscape (x and y swapped, as SharedActivity does for tablets)
	 */
	public void InitNexusSensorOrientationType(int type) {
		orientationType = type;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (orientationType == ORIENTATION_LANDSCAPE) {
			// In landscape the axes are swapped: x takes the sensor's y, and y takes the sensor's
			// x negated.
			x = event.values[SensorManager.DATA_Y];
			y = event.values[SensorManager.DATA_X] * -1;
		}
		else {
			x = event.values[SensorManager.DATA_X];
			y = event.values[SensorManager.DATA_Y];
		}
		z = event.values[SensorManager.DATA_Z];

		// Timestamps are in nanoseconds, so dividing by 1,000,000 gives milliseconds. The first
		// event only stores a sample.
		long gap = (event.timestamp - lastTimestamp) / 1000000L;
		if (!hasSample || gap >= SAMPLE_INTERVAL_MS) {
			if (hasSample) {
				// The deltas and speed change only once per sample interval, and the push and
				// shake flags keep them until the next sample.
				deltaX = x - lastX;
				deltaY = y - lastY;
				// Example: the axis sums differ by 2 m/s^2 over 100 ms, giving 2 / 100 * 10000 =
				// 200. That is below the shake threshold of 800.
				speed = Math.abs(x + y + z - lastX - lastY - lastZ) / gap * 10000;
			}
			hasSample = true;
			lastTimestamp = event.timestamp;
			lastX = x;
			lastY = y;
			lastZ = z;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public int GetOrientationXAngle() {
		// the sensor reads x < 0 when the right side is down
		return (int) Math.toDegrees(Math.atan2(-x, Math.sqrt(y * y + z * z)));
	}

	public int GetOrientationYAngle() {
		// the sensor reads y > 0 when the bottom side is down
		return (int) Math.toDegrees(Math.atan2(y, Math.sqrt(x * x + z * z)));
	}

	public boolean IsTopOrientaion() {
		return GetOrientationYAngle() < -ORIENTATION_THRESHOLD;
	}

	public boolean IsBottomOrientaion() {
		return GetOrientationYAngle() > ORIENTATION_THRESHOLD;
	}

	public boolean IsLeftOrientaion() {
		return GetOrientationXAngle() < -ORIENTATION_THRESHOLD;
	}

	public boolean IsRightOrientaion() {
		return GetOrientationXAngle() > ORIENTATION_THRESHOLD;
	}

	public int GetOrientationXInc() {
		// Right and left cannot hold at once, so the result is always -1, 0 or 1.
		return IsRightOrientaion() ? 1 : (IsLeftOrientaion() ? -1 : 0);
	}

	public int GetOrientationYInc() {
		return IsBottomOrientaion() ? 1 : (IsTopOrientaion() ? -1 : 0);
	}

	public boolean IsShakeDevice() {
		return speed > SHAKE_THRESHOLD;
	}

	public boolean IsTopAcceleration() {
		return deltaY > ACCELERATION_THRESHOLD;
	}

	public boolean IsBottomAcceleration() {
		return deltaY < -ACCELERATION_THRESHOLD;
	}

	public boolean IsLeftAcceleration() {
		return deltaX < -ACCELERATION_THRESHOLD;
	}

	public boolean IsRightAcceleration() {
		return deltaX > ACCELERATION_THRESHOLD;
	}
}
