/*
 * Shows one of two failure dialogs, chosen in onCreate from Constant.NET_LINK_STATUS. The network
 * dialog offers the wireless settings and the server dialog offers the VPN settings. Confirming
 * opens those settings, stops NetLinkCheckService, clears notifications and closes the screen,
 * while cancelling only closes it. The static instantce lets the service finish this screen once
 * the link recovers, and both cancel buttons clear it before finishing.
 */
package cn.welravia.sqxxh.vpncheck;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.vpn.VpnManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import cn.welravia.sqxxh.Constant;

public class NetLinkCheckActivity extends Activity {
	private final String NET_LINK_RECEIVED = "android.netLinkCheck.net";
	private final String VPN_LINK_RECEIVED = "android.netLinkCheck.vpn";

	/**
	 * 0 selects the network dialog and 1 the server dialog; a status matching neither leaves 1.
	 */
	private int NET_TYPE = 1;
	private VpnManager vm;
	private Intent netConnectCheck;
	private NotificationManager mNotificationManager;
	public static NetLinkCheckActivity instantce = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netConnectCheck = new Intent(this, NetLinkCheckService.class);
		vm = new VpnManager(this);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		if (!"".equals(Constant.NET_LINK_STATUS)) {
			String netState = Constant.NET_LINK_STATUS;
			if (NET_LINK_RECEIVED.equals(netState)) {
				NET_TYPE = 0;
			} else if (VPN_LINK_RECEIVED.equals(netState)) {
				// Only the server case publishes this instance for the service to finish.
				instantce = this;
				NET_TYPE = 1;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Constant.VPN_LINK_CHECK = true;
		// The switch runs on every resume, so returning to this screen shows the dialog again.
		switch (NET_TYPE) {
		case 0:
			netConnectionFail();
			break;
		case 1:
			vpnConnectionFail();
			break;
		default:
			break;
		}
	}

	public void activityFinish() {
		finish();
	}

	public void stopNetLinkCheckService() {
		// The PendingIntent is rebuilt with request code 0 and the same service intent so it
		// matches an alarm scheduled that way. Cancelling it stops repeat starts, then stopService
		// ends the current run.
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		PendingIntent newpit = PendingIntent.getService(this, 0,
				netConnectCheck, PendingIntent.FLAG_IMMUTABLE);
		alarmMgr.cancel(newpit);
		stopService(netConnectCheck);
	}

	private void netConnectionFail() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("网络连接失败，请检查网络是否开启。是否打开网络设置界面?");
		builder.setTitle("提示");
		// 点击确定按钮
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
							startActivity(intent);
							stopNetLinkCheckService();
							mNotificationManager.cancelAll();
							dialog.dismiss();
							activityFinish();
						} catch (Exception e) {
						}
					}
				});
		// 点击取消按钮
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						instantce = null;
						dialog.dismiss();
						activityFinish();
					}
				});

		builder.create().show();
	}

	private void vpnConnectionFail() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("连接服务器失败，请检查网络是否开启。是否打开VPN设置界面?");
		builder.setTitle("提示");
		// 点击确定按钮
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Cleared before leaving for the system VPN settings; the cancel
							// button clears it too.
							Constant.VPN_LINK_CHECK = false;// 通过确定按钮点击进入系统的VPN设置界面
							vm.startSettingsActivity();
							stopNetLinkCheckService();
							mNotificationManager.cancelAll();
							dialog.dismiss();
							activityFinish();
						} catch (Exception e) {
						}
					}
				});
		// 点击取消按钮
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Constant.VPN_LINK_CHECK = false;
						instantce = null;
						dialog.dismiss();
						activityFinish();
					}
				});
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consuming the first back press keeps this dialog open until a button is chosen.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0)
					return true;
				else
					return false;
			}
		});
		builder.create().show();
	}
}
