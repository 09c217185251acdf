/*
 * Stand-in for the umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no public
 * registry serves. Analytics are not sent anywhere: every call records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	/**
	 * Does nothing here; the Umeng SDK records the event.
	 */
	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
	}

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
