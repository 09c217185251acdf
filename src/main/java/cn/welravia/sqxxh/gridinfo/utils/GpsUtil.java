/*
 * Handles GPS use. startGpsTrace registers one static listener for GPS updates that posts each new
 * position to the server, and stopGpsTrace removes it. getLongitudeALatitude takes a single fix
 * and reports it. Updates arrive on the main looper, so each upload is handed to a background
 * pool. changeGpsState only records a "1" or "0" flag in ServiceUrlConfig and does not touch the
 * GPS hardware.
 */
package cn.welravia.sqxxh.gridinfo.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.sqxxh.ServiceUrlConfig;

/**
 * GPS轨迹采集：定位变化时上报位置
 */
public class GpsUtil {

	/** 两次上报的最小间隔 */
	private static final long TRACE_INTERVAL = 60 * 1000;

	/**
	 * Static so that stopGpsTrace can unregister the exact listener startGpsTrace set; null while
	 * no trace is running.
	 */
	private static LocationListener traceListener;

	public static void startGpsTrace(final Context context) {
		// The listener keeps the application context, so it does not hold on to the calling
		// activity.
		final Context appContext = context.getApplicationContext();
		traceListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				uploadLocation(appContext, location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		try {
			// minTime is 60 s and minDistance is 0: updates are asked for about once a minute,
			// however far the device has moved.
			getLocationManager(context).requestLocationUpdates(
					LocationManager.GPS_PROVIDER, TRACE_INTERVAL, 0,
					traceListener, Looper.getMainLooper());
		} catch (SecurityException e) {
			// Without location permission the request throws; the trace is then not started, and
			// only a log line records it.
			LogUtil.e("无定位权限", e);
		}
	}

	/**
	 * 先记录GPS开关状态，再开始轨迹采集
	 */
	public static void startGpsTrace(Context context, boolean open) {
		// The flag is recorded first; the trace starts whatever value open has.
		changeGpsState(context, open);
		startGpsTrace(context);
	}

	public static void stopGpsTrace(Context context) {
		if (traceListener != null) {
			// removeUpdates needs the same listener instance that was registered.
			getLocationManager(context).removeUpdates(traceListener);
			// Cleared so that a second stop call does nothing.
			traceListener = null;
		}
	}

	/** 定位结果 */
	public interface onBDlocationListener {
		void onSuccess(double longitude, double latitude);
	}

	/**
	 * 取一次当前位置，定位成功后回调
	 */
	public static void getLongitudeALatitude(Context context, final onBDlocationListener listener) {
		// Asks for updates with no time or distance limit and keeps only the first fix; if no fix
		// ever arrives, the listener is never called.
		final LocationManager manager = getLocationManager(context);
		try {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					// Unregisters before reporting, so later fixes do not call the listener again.
					manager.removeUpdates(this);
					listener.onSuccess(location.getLongitude(), location.getLatitude());
				}
			}, Looper.getMainLooper());
		} catch (SecurityException e) {
			LogUtil.e("无定位权限", e);
		}
	}

	/**
	 * 记录GPS是否开启
	 */
	public static void changeGpsState(Context context, boolean open) {
		// Only writes the shared flag; other code reads ServiceUrlConfig.GPS_IS_OPEN.
		ServiceUrlConfig.GPS_IS_OPEN = open ? "1" : "0";
	}

	private static LocationManager getLocationManager(Context context) {
		return (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	private static void uploadLocation(Context context, Location location) {
		final HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_GPS_LOCATE);
		request.addParam("userName", AppContextUtil.getValue(context, "username"));
		request.addParam("orgCode", AppContextUtil.getValue(context, "orgcode"));
		request.addParam("locateType", ServiceUrlConfig.TYPE_GPS_TRACE_REALTIME);
		// x carries the longitude and y the latitude.
		request.addParam("x", String.valueOf(location.getLongitude()));
		request.addParam("y", String.valueOf(location.getLatitude()));
		// The network call runs off the main thread, where location callbacks arrive; a failed
		// upload is only logged, and that position is not sent again.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					request.execute();
				} catch (Exception e) {
					LogUtil.e("位置上报失败", e);
				}
			}
		});
	}
}
