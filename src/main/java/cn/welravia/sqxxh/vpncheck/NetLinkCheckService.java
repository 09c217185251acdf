/*
 * Checks whether the server can be reached, once per start, and reports a failure as a
 * notification. Each start posts message 0 to a handler built in onCreate, and the handler runs
 * the check on a new thread. That thread reads network state with isOpenNetwork and probes the
 * version-check URL with isVPNConnected. On failure it posts notification 1, which opens
 * NetLinkCheckActivity, and sets Constant.NET_LINK_STATUS to choose its dialog; on success it
 * finishes an open activity and clears notifications. A null Constant.NET_LINK_CONTEXT suppresses
 * the notification.
 */
package cn.welravia.sqxxh.vpncheck;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cn.welravia.common.utils.LogEx;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.ServiceUrlConfig;

import java.net.URL;
import java.net.URLConnection;

public class NetLinkCheckService extends Service {

	private Intent vpnCheckIntent;
	private Context netContext;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(" service onCreate", "vpn检测服务创建");
		handler = new NetThreadHandler();
		netContext = getBaseContext();
		vpnCheckIntent = null;
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Base notification whose icon, ticker, sound and auto-cancel flag are carried into each
		// failure notification through recoverBuilder.
		mNotification = new Notification();
		mNotification.icon = android.R.drawable.ic_dialog_map;
		mNotification.tickerText = "服务器连接失败";
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.when = System.currentTimeMillis();
		mNotification.defaults = Notification.DEFAULT_SOUND;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start triggers a single check; nothing here loops.
		Message message = Message.obtain();
		message.what = 0;
		handler.sendMessage(message);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private final class NetThreadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Network and socket work leave the handler's thread for a fresh thread, one per
				// message.
				Thread thread = new Thread(new Runnable() {
					public void run() {
						try {
							// 判断网络是否可用
							if (!isOpenNetwork()) {
								boolean checkVPNConnect = isVPNConnected();
								if (!checkVPNConnect) {
									if (Constant.NET_LINK_CONTEXT != null) {
										vpnCheckIntent = new Intent(
												netContext,
												NetLinkCheckActivity.class);
										vpnCheckIntent
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										// Cleared so the activity matches neither status value and
										// keeps its default dialog.
										Constant.NET_LINK_STATUS = "";
										PendingIntent pi = PendingIntent
												.getActivity(netContext, 0,
														vpnCheckIntent, PendingIntent.FLAG_IMMUTABLE);
										mNotification = Notification.Builder
												.recoverBuilder(netContext, mNotification)
												.setContentTitle("连接服务器失败")
												.setContentText("请检查网络是否开启。是否打开VPN设置界面?")
												.setContentIntent(pi).build();
										// Cancelling first leaves at most one failure
										// notification, always under id 1.
										mNotificationManager.cancelAll();
										mNotificationManager.notify(1,
												mNotification);
									} else {
										mNotificationManager.cancelAll();
									}
								}
							} else {
								// 判断服务器是否可连接
								boolean connectMsg = isVPNConnected();
								if (!connectMsg) {
									Log.d("netConnectMsg", "VPN连接断开");
									// These two flags feed only the log line below.
									boolean flag = vpnCheckIntent == null ? true
											: false;
									boolean activityFlag = NetLinkCheckActivity.instantce == null ? true
											: false;

									Log.d("netConnectMsg",
											"连接 Constant.VPN_LINK_CHECK="
													+ Constant.VPN_LINK_CHECK
													+ "    flag=" + flag
													+ "    activityFlag="
													+ activityFlag);

									if (Constant.NET_LINK_CONTEXT != null) {
										vpnCheckIntent = new Intent(netContext,
												NetLinkCheckActivity.class);
										vpnCheckIntent
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										Constant.NET_LINK_STATUS = "android.netLinkCheck.vpn";
										PendingIntent pi = PendingIntent
												.getActivity(netContext, 0,
														vpnCheckIntent, PendingIntent.FLAG_IMMUTABLE);
										mNotification = Notification.Builder
												.recoverBuilder(netContext, mNotification)
												.setContentTitle("连接服务器失败")
												.setContentText("请检查网络是否开启。是否打开VPN设置界面?")
												.setContentIntent(pi).build();
										mNotificationManager.cancelAll();
										mNotificationManager.notify(1,
												mNotification);
									} else {
										mNotificationManager.cancelAll();
									}
								} else {
									Log.d("netConnectMsg", "网络连接正常");
									// The activity is finished only if this service built an
									// intent for it and the activity registered itself, which
									// happens only for the server dialog.
									if (vpnCheckIntent != null
											&& NetLinkCheckActivity.instantce != null) {
										NetLinkCheckActivity.instantce.finish();
									}
									vpnCheckIntent = null;
									Constant.VPN_LINK_CHECK = false;
									mNotificationManager.cancelAll();
								}
							}
							// The pause only delays the end of this thread; no later check runs
							// from it.
							Thread.sleep(1000 * 5);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				thread.start();
			}
		}
	};

	@SuppressWarnings("deprecation")
	private boolean isOpenNetwork() {
		Log.d("connect", "网络检测");
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so the null test
		// comes first.
		if (connManager.getActiveNetworkInfo() != null
				&& connManager.getActiveNetworkInfo().isAvailable()
				&& connManager.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	// VPN检测-联网
	private boolean isVPNConnected() {
		URLConnection connection = null;
		try {
			Log.d("isVPNConnected", "vpn在线检测");
			String client_version = String.valueOf(getPackageManager()
					.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionCode);
			String client_versionname = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
			Log.d("版本名称", client_version);
			Log.d("版本号", client_versionname);
			// The version code goes in as appVer and the version name as versionType.
			URL url = new URL(ServiceUrlConfig.URL_REQUEST_CHECK_VERSION
					+ "?appVer=" + client_version + "&versionType="
					+ client_versionname);
			connection = url.openConnection();
			connection.setConnectTimeout(5000);
			// Any exception, such as a missing package record, a bad URL or a connect failure
			// within 5 seconds, counts as unreachable. Success means only that a connection
			// opened.
			connection.connect();
			return true;
		} catch (Exception ex) {
			LogEx.MsgException(this, ex);
		}
		return false;
	}
}
