/*
 * Robolectric tests of MainFrameActivity, reached by logging in through LoginTest.login. They
 * cover choosing an organisation and a grid, the tab bar, the version check and about screen under
 * the 更多 tab, logout and the back key. The users in the server data differ in how many
 * organisations they hold. wgy has one and goes straight to the grid dialog, while sqgly has
 * several and first gets an organisation and position picker. Each choice is checked through the
 * values AppContextUtil returns for the frame.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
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

	/** Waits for the grid dialog to list the given grids, in order. */
	static ListView grids(final String names) throws Exception {
		// The condition is true once the latest dialog is a SelectOrgDialog whose tree text, with
		// every 下级 label removed, equals names exactly. Names are joined with a newline after each
		// one, so both order and count must match.
		Ui.until(() -> ShadowDialog.getLatestDialog() instanceof SelectOrgDialog
				&& Ui.texts(ShadowDialog.getLatestDialog().findViewById(R.id.treeView))
						.replace("下级\n", "").equals(names));
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.treeView);
	}

	static MainFrameActivity frame(String user) throws Exception {
		// Every user in these tests has the password 123456. The cast fails if the login led
		// anywhere but the frame.
		return (MainFrameActivity) LoginTest.login(user, "123456");
	}

	@Test
	public void oneOrgGoesStraightToGridChoice() throws Exception {
		MainFrameActivity frame = frame("wgy");
		assertEquals("思明区", AppContextUtil.getValue(frame, "orgName"));
		assertEquals("11", AppContextUtil.getValue(frame, "positionId"));
		ListView tree = grids("中华街道\n鹭江街道\n");
		// Clicking a node's treeNode view opens its children in place of the list.
		// performItemClick on a row instead selects that grid, storing its code, name and id.
		Ui.click(tree.getChildAt(0).findViewById(R.id.treeNode));
		tree = grids("中华社区第一网格\n中华社区第二网格\n");
		tree.performItemClick(tree.getChildAt(1), 1, 1);
		assertEquals("350203001002", AppContextUtil.getValue(frame, "rsOrgCode"));
		assertEquals("中华社区第二网格", AppContextUtil.getValue(frame, "rsOrgName"));
		assertEquals("3502030102", AppContextUtil.getValue(frame, "rsOrgId"));
		// The community button shows the grid name followed by one space.
		assertEquals("中华社区第二网格 ",
				((TextView) frame.findViewById(R.id.communityBtn)).getText().toString());
	}

	@Test
	public void severalOrgsAskForOrgAndPosition() throws Exception {
		MainFrameActivity frame = frame("sqgly");
		// sqgly holds two organisations, so the latest dialog is the community picker. Selecting
		// the second community reloads the position spinner from two entries to one.
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("请选择社区", shadowOf(picker).getTitle().toString());
		Spinner community = (Spinner) picker.findViewById(R.id.communitySpinner);
		Spinner position = (Spinner) picker.findViewById(R.id.positionSpinner);
		assertEquals(2, position.getCount());
		community.setSelection(1);
		Ui.until(() -> position.getCount() == 1);
		Ui.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		// For 湖里区, orgcode and orgId hold the same value, and the single remaining position is 12.
		assertEquals("湖里区", AppContextUtil.getValue(frame, "orgName"));
		assertEquals("350206", AppContextUtil.getValue(frame, "orgcode"));
		assertEquals("350206", AppContextUtil.getValue(frame, "orgId"));
		assertEquals("12", AppContextUtil.getValue(frame, "positionId"));
		ListView tree = grids("湖里街道\n");
		tree.performItemClick(tree.getChildAt(0), 0, 0);
		assertEquals("湖里街道", AppContextUtil.getValue(frame, "rsOrgName"));

		// 社区按钮重新打开选择
		Ui.click(frame, R.id.communityBtn);
		// Pressing the community button on the frame brings back the same picker.
		assertEquals("请选择社区", shadowOf(Ui.dialog()).getTitle().toString());
	}

	@Test
	public void tabsSwitchWithTheirTitles() throws Exception {
		MainFrameActivity frame = frame("wgy");
		String[] titles = { "菜单", "互动", "我的社区", "更多", "关于" };
		View menus = frame.findViewById(R.id.menu_container);
		// Walking from the last tab down to the first means the first tab is checked after
		// switching away from another tab, not in its initial state. Each tab must set the title
		// and become selected.
		for (int i = titles.length - 1; i >= 0; i--) {
			Ui.click(((android.view.ViewGroup) menus).getChildAt(i));
			assertEquals(titles[i], ((TextView) frame.findViewById(R.id.currentTab)).getText().toString());
			assertTrue(((android.view.ViewGroup) menus).getChildAt(i).isSelected());
		}
	}

	@Test
	public void moreTabChecksVersionAndShowsAbout() throws Exception {
		MainFrameActivity frame = frame("wgy");
		Ui.click(((android.view.ViewGroup) frame.findViewById(R.id.menu_container)).getChildAt(3));
		// Index 3 is the 更多 tab. Its content is an embedded activity, so the
		// LocalActivityManager's current activity is where layout_2 (version check) and layout_3
		// (about) are clicked.
		Activity more = frame.getLocalActivityManager().getCurrentActivity();
		Ui.click(more, R.id.layout_2);
		Ui.until(() -> "当前已是最新版本".equals(Ui.toast()));
		Ui.click(more, R.id.layout_3);
		Activity about = Ui.next(more);
		String texts = Ui.texts(about.getWindow().getDecorView());
		// The about text is checked as one block, so the order of its labels is part of the
		// assertion. The message argument prints the actual text if the check fails.
		assertTrue(texts, texts.contains("综治e通\n版本号：1.0\nIMSI："));
	}

	@Test
	public void logoutReturnsToLogin() throws Exception {
		MainFrameActivity frame = frame("wgy");
		// Logging out finishes the frame and starts the login screen again.
		Ui.click(frame, R.id.logoutBtn);
		assertTrue(frame.isFinishing());
		assertTrue(Ui.next(frame) instanceof LoginActivity);
	}

	@Test
	public void backKeyAsksBeforeLeaving() throws Exception {
		MainFrameActivity frame = frame("wgy");
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Ui.dialogWith("确定退出吗？");
	}
}
