/*
 * Keeps the CPU awake while a client is bound: onBind takes a partial wake lock and onUnbind
 * releases it. onCreate asks to run in the foreground and cancels the notification under
 * Constant.NOTIFICATION_ID. The start and destroy callbacks only log.
 */
package jason.tiny.mir.explore;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import jason.tiny.mir.common.Constant;

public class KeepService extends Service {

	// 唤醒锁
	private WakeLock wakeLock;
	private final String jWakeLock = "jason.tiny.mir.wakeLock";
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("service", "onBind");

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen may turn off; the tag string
		// names the lock.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, jWakeLock);
		wakeLock.acquire();

		// No binder is returned, so binding only serves to hold the wake lock.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		KeepService.this.setForeground(true);

		Log.d("service", "onCreate");

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the notification posted under NOTIFICATION_ID when the service starts.
		notificationManager.cancel(Constant.NOTIFICATION_ID);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d("service", "onStart");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("service", "onUnbind");

		// The null and isHeld checks keep a second unbind, or one without a prior bind, from
		// releasing twice; clearing the field lets the next onBind take a new lock.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}

		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("service", "onDestroy");
	}

}
