/*
 * Replaces a static check on a platform class that is outside the public SDK. The class is named
 * by string because it cannot be referenced directly, and the check always answers false.
 */
package cn.welravia.sqxxh.zz;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** For the Robolectric host: its package manager can't answer the SDK-sandbox question that
 * LocalActivityManager asks when the tab frame embeds a page, so the answer (no) is given here. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
