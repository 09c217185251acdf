/*
 * Stores and reads string and boolean settings in one private SharedPreferences file reached
 * through the application context, and reads the device IMSI. A missing string reads as an empty
 * string and a missing boolean as false.
 */
package cn.welravia.foundation.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * 应用内保存的值（用户、组织等），存于同一个SharedPreferences文件
 */
public class AppContextUtil {

	private static final String PREFS_NAME = "sqxxh";

	private static SharedPreferences getPrefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	public static String getValue(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	public static void setValue(Context context, String key, String value) {
		// commit writes synchronously, so the value is stored when this returns, and a call from
		// the main thread waits for the write.
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 手机IMSI号，无权限读取时为空串
	 */
	public static String getMobileIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getSubscriberId can return null, and null becomes an empty string, the same as a
			// permission failure below.
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}
}
