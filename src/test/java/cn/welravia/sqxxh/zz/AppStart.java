/*
 * Robolectric test that starts StandInServer and prints its address. It then resolves the launcher
 * activity declared for this package and starts it through Ui. Once the screen's progressBar is no
 * longer visible, it prints the screen's texts.
 */
package cn.welravia.sqxxh.zz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: the stand-in server, then the manifest's launcher activity, and
 * prints the texts on its first screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server: " + standin.StandInServer.start());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first activity matching MAIN/LAUNCHER in this package; get(0) throws if the
		// manifest declares none.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		@SuppressWarnings("unchecked")
		final Activity screen = Ui.start((Class<? extends Activity>) Class
				.forName(launcher.activityInfo.name), main);
		// Waits until the screen has finished loading, so the printed texts are the loaded ones.
		Ui.until(() -> screen.findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE);
		System.out.println("== " + launcher.activityInfo.name + " ==");
		System.out.print(Ui.texts(screen.getWindow().getDecorView()));
	}
}
