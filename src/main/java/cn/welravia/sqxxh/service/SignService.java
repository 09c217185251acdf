/*
 * A service whose only work is logging when it starts and when it is destroyed. No client can bind
 * to it.
 */
package cn.welravia.sqxxh.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 签到服务：签到时启动，签退时停止，运行期间即为在岗
 */
public class SignService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("SignService", "sign in");
		// START_STICKY makes the system recreate the service, with a null intent, if its process
		// is killed, so it keeps running until it is explicitly stopped.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.i("SignService", "sign out");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and is only started and stopped.
		return null;
	}
}
