/*
 * Turns accelerometer readings into shake callbacks. The constructor registers the listener at
 * game rate when the device has an accelerometer, and registration lasts until stop is called.
 * Each reading is compared with the one before, and onShake fires when the straight-line distance
 * between the two vectors is above the threshold.
 */
package jason.tiny.mir.explore;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from construction on and calls onShake when the phone is shaken:
 * when the acceleration changes by more than SHAKE_THRESHOLD between two readings.
 */
public class ShakeListener implements SensorEventListener {
	/**
	 * Compared with the change between two readings, not with one reading: (0,0,9.8) then
	 * (10,5,9.8) differ by about 11.2, which stays below 15.
	 */
	private static final float SHAKE_THRESHOLD = 15f;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float[] last;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	// 停止监听
	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent event) {
		// A copy is kept so that last keeps its values even if the event's array is reused.
		float[] now = event.values.clone();
		// The first reading only seeds last, so a shake needs at least two readings.
		if (last != null) {
			float dx = now[0] - last[0];
			float dy = now[1] - last[1];
			float dz = now[2] - last[2];
			// Every reading past the threshold fires, so one hard shake can call onShake several
			// times.
			if (Math.sqrt(dx * dx + dy * dy + dz * dz) > SHAKE_THRESHOLD
					&& onShakeListener != null) {
				onShakeListener.onShake();
			}
		}
		last = now;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
