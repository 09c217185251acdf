/*
 * Robolectric tests drive LoginActivity against the StandInServer data that Ui.server prepares
 * before each test. They cover the version check, the refusals for empty fields and a wrong
 * password, the phone-binding dialog, a login into MainFrameActivity, remembered user names and
 * the back key. ready() and login() are static so that other test classes can reuse them. Tests
 * that change the shared server data, or stop the server, restore it in finally blocks so the
 * change does not carry into other tests.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import java.util.List;

import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.sqxxh.resp.LoginEntity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
	}

	/**
	 * Starts LoginActivity with no extras and returns only once the login button is enabled.
	 * unreachableServerOffersVpnSettings shows the button staying disabled until the start-up
	 * server exchange has succeeded or its failure dialog is confirmed, so typing or clicking
	 * earlier would act on a screen that is not ready.
	 */
	static LoginActivity ready() throws Exception {
		final LoginActivity login = Ui.start(LoginActivity.class, null);
		Ui.until(() -> login.findViewById(R.id.loginBtn).isEnabled());
		return login;
	}

	/**
	 * Fills both fields, clicks login and returns the activity the screen started.
	 * peekNextStartedActivity leaves the queued intent in place, so it is still there when Ui.next
	 * is called. Callers decide which type to expect: MainFrameActivity for a valid pair.
	 */
	static Activity login(String user, String password) throws Exception {
		final LoginActivity login = ready();
		Ui.type(login, R.id.userName, user);
		Ui.type(login, R.id.password, password);
		Ui.click(login, R.id.loginBtn);
		Ui.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		return Ui.next(login);
	}

	@Test
	public void versionCurrentEnablesLogin() throws Exception {
		LoginActivity login = ready();
		// The server's version matches the app, so no update dialog appears and the screen shows
		// the 1.0 version line.
		assertTrue(Ui.texts(login.getWindow().getDecorView()).contains("当前版本：1.0"));
	}

	@Test
	public void newerVersionOffersUpdate() throws Exception {
		// This edits the shared version record in place. The finally block puts back versionCode 1
		// and upgrade "1", the values every other test relies on.
		JsonObject version = StandInServer.data().getAsJsonObject("version");
		version.addProperty("versionCode", 2);
		try {
			LoginActivity login = ready();
			AlertDialog dialog = Ui.dialogWith("当前发现新版本，是否进行更新");
			Ui.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
			// Accepting the update finishes the login screen and opens VersionUpdateActivity1,
			// which shows the server's description text.
			assertTrue(login.isFinishing());
			Activity update = Ui.next(login);
			assertTrue(update instanceof VersionUpdateActivity1);
			assertEquals("修复已知问题，提升稳定性",
					((TextView) update.findViewById(R.id.tvNewVersionInfo)).getText().toString());

			// 必须升级：显示服务器的说明，没有取消按钮
			version.addProperty("upgrade", "0");
			// ready() still returns here, so the login button is enabled even while this
			// forced-update dialog is open.
			ready();
			dialog = Ui.dialogWith("修复已知问题，提升稳定性");
			assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		} finally {
			version.addProperty("versionCode", 1);
			version.addProperty("upgrade", "1");
		}
	}

	@Test
	public void unreachableServerOffersVpnSettings() throws Exception {
		// With the server stopped, the start-up request fails. Ui.start is used instead of ready()
		// because the button stays disabled while the failure dialog is open. Confirming the
		// dialog enables the button and launches the VPN settings screen, and the finally block
		// restarts the server.
		StandInServer.stop();
		try {
			LoginActivity login = Ui.start(LoginActivity.class, null);
			AlertDialog dialog = Ui.dialogWith("连接服务器失败");
			assertFalse(login.findViewById(R.id.loginBtn).isEnabled());
			Ui.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
			assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
			assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
		} finally {
			StandInServer.start();
		}
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		LoginActivity login = ready();
		// The user name is checked before the password. The first click reports the missing name;
		// the second click, made after a name is typed, reports the missing password. Neither
		// click starts an activity.
		Ui.click(login, R.id.loginBtn);
		assertEquals("请输入用户名", Ui.toast());
		Ui.type(login, R.id.userName, "wgy");
		Ui.click(login, R.id.loginBtn);
		assertEquals("请输入密码", Ui.toast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		LoginActivity login = ready();
		Ui.type(login, R.id.userName, "wgy");
		Ui.type(login, R.id.password, "654321");
		Ui.click(login, R.id.loginBtn);
		// The dialog text comes from the server's reply for wgy/654321. The button is enabled
		// again afterwards so the user can retry.
		Ui.dialogWith("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
	}

	@Test
	public void phoneBoundElsewhereOffersSmsReport() throws Exception {
		LoginActivity login = ready();
		Ui.type(login, R.id.userName, "bdyh");
		Ui.type(login, R.id.password, "123456");
		Ui.click(login, R.id.loginBtn);
		// Account bdyh is bound to another phone in the server data. The dialog includes the
		// current IMSI, and confirming it opens an SENDTO intent whose sms_body names the user.
		AlertDialog dialog = Ui.dialogWith("该账号已绑定其他手机");
		assertTrue(shadowOf(dialog).getMessage().toString().contains("当前IMSI号:"));
		Ui.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent sms = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("用户名：bdyh"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void rightPasswordOpensMainFrame() throws Exception {
		// A valid login passes the organisations as the serializable extra named entity and stores
		// the session values through AppContextUtil. The stored password is compared with a fixed
		// string, not with the typed text.
		Activity frame = login("wgy", "123456");
		assertTrue(frame instanceof MainFrameActivity);
		List<LoginEntity.OrgEntity> orgs = (List<LoginEntity.OrgEntity>) frame.getIntent()
				.getSerializableExtra("entity");
		assertEquals("思明区", orgs.get(0).getOrgName());
		assertEquals("wgy", AppContextUtil.getValue(frame, "username"));
		assertEquals("e14fcd72fc01736928c70c08a0328de5", AppContextUtil.getValue(frame, "password"));
		assertNotNull(AppContextUtil.getValue(frame, "tokenKey"));
		assertEquals("1001", AppContextUtil.getValue(frame, "userId"));
	}

	@Test
	public void savedUserNamesAreOffered() throws Exception {
		// The box is ticked on this first screen, but login() opens a fresh LoginActivity through
		// ready(). The setting must therefore carry over to the later screens for the name to be
		// remembered.
		LoginActivity login = ready();
		((CheckBox) login.findViewById(R.id.saveUsername)).setChecked(true);
		login("wgy", "123456");

		login = ready();
		assertEquals("wgy", ((TextView) login.findViewById(R.id.userName)).getText().toString());
		// Each popup row's collected text is the name followed by a newline, so rows are matched
		// on that exact string. Clicking the matching row closes the popup and puts the name back
		// in the field.
		Ui.type(login, R.id.userName, "");
		Ui.click(login, R.id.dropBtn);
		PopupWindow pop = shadowOf(login.getApplication()).getLatestPopupWindow();
		android.view.ViewGroup rows = (android.view.ViewGroup) pop.getContentView();
		assertTrue(Ui.texts(rows).contains("wgy\n"));
		for (int i = 0; i < rows.getChildCount(); i++) {
			if ("wgy\n".equals(Ui.texts(rows.getChildAt(i)))) {
				Ui.click(rows.getChildAt(i));
			}
		}
		assertTrue(!pop.isShowing());
		assertEquals("wgy", ((TextView) login.findViewById(R.id.userName)).getText().toString());

		((CheckBox) login.findViewById(R.id.saveUsername)).setChecked(false);
		// With the box unticked, the next login screen starts with an empty user name.
		assertEquals("", ((TextView) ready().findViewById(R.id.userName)).getText().toString());
	}

	@Test
	public void backKeyAsksBeforeLeaving() throws Exception {
		LoginActivity login = ready();
		// A back key press shows an exit confirmation instead of closing at once.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Ui.dialogWith("确定退出吗？");
	}
}
