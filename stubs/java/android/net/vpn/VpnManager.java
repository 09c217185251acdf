/*
 * Stand-in for android.net.vpn.VpnManager, a hidden platform class of old Android releases that
 * android-all 15 no longer has. It only opens the system VPN settings.
 */
package android.net.vpn;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class VpnManager {

	private Context context;

	public VpnManager(Context context) {
		this.context = context;
	}

	public void startSettingsActivity() {
		Intent intent = new Intent(Settings.ACTION_VPN_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
