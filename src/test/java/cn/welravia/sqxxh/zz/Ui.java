/*
 * Helpers shared by the screen tests. They start StandInServer, start activities through
 * Robolectric, click views with the main looper idled on both sides, and wait for background work
 * by polling. Every wait goes through until, which idles the main looper before each check so that
 * work posted from other threads runs between polls.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Shared test helpers: the stand-in server, waiting for background requests, reading screens. */
public class Ui {

	public static void server() throws Exception {
		StandInServer.start();
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// Results from background threads reach the screen only when the main looper runs. Each
		// pass therefore idles the looper, checks the condition, then sleeps 20 ms. After ten
		// seconds the test fails, and a null result counts as false.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one asked for last. */
	public static Activity next(Activity from) {
		// The class named in the last queued intent is started with that same intent, so its
		// extras reach the new screen. If nothing was queued, intent is null and this line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent
					.getComponent().getClassName());
			return start(type, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static AlertDialog dialog() {
		// Throws ClassCastException if the newest dialog is not an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Waits until the newest dialog is an alert whose message contains the text. */
	public static AlertDialog dialogWith(final String text) throws Exception {
		// The instanceof test comes first, so dialog() cannot throw while a non-alert dialog is
		// the newest. String.valueOf turns a null message into text that does not match.
		until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialog().isShowing()
				&& String.valueOf(shadowOf(dialog()).getMessage()).contains(text));
		return dialog();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(View v) {
		// Idling before the click brings the view up to date, and idling after runs what the click
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/** Every text shown in the view tree, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Views that are not visible are skipped together with their whole subtree, and empty
		// texts add nothing. For example, a row showing a name and a date yields name\ndate\n.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
