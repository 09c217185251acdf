/*
 * Both methods only open the system APN settings screen. Neither creates nor drops a connection
 * itself.
 */
package cn.welravia.sqxxh.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * APN网络：应用无权直接修改APN，打开系统的APN设置由用户建立连接
 */
public class ApnSetting {

	/**
	 * @return 打开设置界面返回0，失败返回-1
	 */
	public static int createAPNAndLink(Activity activity) {
		try {
			// startActivity throws if no activity on the device handles this action. That case is
			// caught and turned into -1.
			activity.startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	public static void disconnectAPN(Activity activity) {
		// Unlike createAPNAndLink, this method does not catch a failure to start the screen.
		activity.startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
	}
}
