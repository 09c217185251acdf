package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.welravia.foundation.util.AppContextUtil;

@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
	}

	static Activity login(String user) throws Exception {
		final LoginActivity login = Ui.start(LoginActivity.class, null);
		Ui.until(() -> login.findViewById(R.id.loginBtn).isEnabled());
		Ui.type(login, R.id.userName, user);
		Ui.type(login, R.id.password, "123456");
		Ui.click(login, R.id.loginBtn);
		Ui.until(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
		return Ui.next(login);
	}

	@Test
	public void oneOrgPicksGrid() throws Exception {
		final Activity frame = login("wgy");
		Ui.until(() -> ShadowDialog.getLatestDialog() instanceof SelectOrgDialog
				&& ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.treeView)).getCount() == 2);
		ListView tree = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.treeView);
		System.out.println(Ui.texts(tree));
		assertEquals("菜单", ((TextView) frame.findViewById(R.id.currentTab)).getText().toString());
	}
}
