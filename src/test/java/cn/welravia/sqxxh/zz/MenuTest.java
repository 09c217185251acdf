/*
 * Drives the menu tab, its sub-menus, the browser screens, the My Community ticker, sign-in and
 * the network watchdog through Robolectric against StandInServer, after logging in as wgy before
 * each test. The static helpers start a screen, wait with Ui.until for data that arrives in the
 * background, find a row by its shown text and click it. Each test then reads the intent that the
 * click queued, using getNextStartedActivity. Several tests change StandInServer.data() or stop
 * the server, and put it back in a finally block, because later tests read the same data.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.db.FavInfoTable;
import cn.welravia.sqxxh.db.TableFactory;
import cn.welravia.sqxxh.gridinfo.GridMainActivity;
import cn.welravia.sqxxh.gridinfo.WebBrowser;
import cn.welravia.sqxxh.mgr.MenuMgr2;
import cn.welravia.sqxxh.resp.MobileMenuBo;
import cn.welravia.sqxxh.service.SignService;
import cn.welravia.sqxxh.vpncheck.NetLinkCheckActivity;
import cn.welravia.sqxxh.vpncheck.NetLinkCheckService;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * The activity returned by LoginTest.login. Tests use it as the Context for AppContextUtil
	 * values, the favourites database, the package manager and system services.
	 */
	private Activity frame;

	@Before
	public void setUp() throws Exception {
		// The server is started first and login follows, so every test begins signed in as wgy.
		Ui.server();
		frame = LoginTest.login("wgy", "123456");
	}

	/** The menu tab once its menu has loaded. */
	static CatalogActivity catalog() throws Exception {
		// Ui.start runs the full create, start and resume setup. The grid fills in later, so
		// Ui.until idles the main looper until the grid has at least one item, and fails after ten
		// seconds.
		CatalogActivity catalog = Ui.start(CatalogActivity.class, new Intent());
		Ui.until(() -> menuGrid(catalog).getCount() > 0);
		return catalog;
	}

	static GridView menuGrid(Activity a) {
		return (GridView) a.findViewById(R.id.menuGrid);
	}

	/** Opens the sub-menu of the top menu with the given name. */
	static SecondTreeActivity subMenu(CatalogActivity catalog, String name) {
		// The cast throws ClassCastException if the named menu opens a different screen, such as
		// the flat SecondTreeTybgActivity that 网格服务 opens.
		return (SecondTreeActivity) open(catalog, name);
	}

	static Activity open(CatalogActivity catalog, String name) {
		GridView grid = menuGrid(catalog);
		// Cells are matched by the menu name on the MobileMenuBo behind each cell, not by the
		// shown text. The first match is clicked, and the activity it asked for is started through
		// Ui.next.
		for (int i = 0; i < grid.getCount(); i++) {
			if (((MobileMenuBo) grid.getItemAtPosition(i)).getMenu().getMenuName().equals(name)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return Ui.next(catalog);
			}
		}
		throw new AssertionError("no menu " + name);
	}

	/** A row of the flat sub-menu by its name. */
	static View flatLeaf(Activity tybg, String name) {
		// Each child of R.id.contain is one section. A child without a tybglistview gives null,
		// and the inner loop condition skips it.
		LinearLayout contain = (LinearLayout) tybg.findViewById(R.id.contain);
		for (int i = 0; i < contain.getChildCount(); i++) {
			ListView list = (ListView) contain.getChildAt(i).findViewById(R.id.tybglistview);
			for (int j = 0; list != null && j < list.getAdapter().getCount(); j++) {
				// getView with a null convertView builds a new row from the adapter's current
				// state. The row is not attached to the list, and tests click it directly.
				View row = list.getAdapter().getView(j, null, list);
				if (((TextView) row.findViewById(R.id.tv)).getText().toString().equals(name)) {
					return row;
				}
			}
		}
		throw new AssertionError("no leaf " + name);
	}

	@Test
	public void flatSubMenuOpensModulesAndPagesInTheWebContainer() throws Exception {
		// 网格首页 is a module leaf that starts GridMainActivity. 网格服务页 is a page leaf that starts
		// WebBrowser, with the login code and the current tokenKey in its url.
		Activity tybg = open(catalog(), "网格服务");
		assertTrue(tybg instanceof SecondTreeTybgActivity);
		Ui.click(flatLeaf(tybg, "网格首页"));
		assertEquals(GridMainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
		Ui.click(flatLeaf(tybg, "网格服务页"));
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebBrowser.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("key_browser_url").contains("/www/gridinfo/index.html?loginCode=wgy&tokenKey="
				+ AppContextUtil.getValue(frame, "tokenKey")));
		// The favourite count is read before the clicks, so the check holds whatever rows earlier
		// tests left. The star image2 toggles: the first click adds one row and toasts 收藏成功, and
		// the second click removes that row.
		FavInfoTable table = (FavInfoTable) TableFactory.getInstance(frame).getTable(FavInfoTable.TABLE_NAME);
		int before = table.queryAll().size();
		// The row is fetched again before each click, because each fetch builds a fresh view that
		// shows the current star state.
		Ui.click(flatLeaf(tybg, "网格服务页").findViewById(R.id.image2));
		assertEquals("收藏成功", Ui.toast());
		assertEquals(before + 1, table.queryAll().size());
		Ui.click(flatLeaf(tybg, "网格服务页").findViewById(R.id.image2));
		assertEquals(before, table.queryAll().size());
	}

	/** The leaf row with the given name, its group expanded. */
	static View leaf(ExpandableListView list, String name) {
		// Expands every group in order and scans its children by the menuName text. It returns
		// null instead of failing, so callers can wait for a leaf to disappear, as the position
		// test does with 签到.
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			list.expandGroup(g);
			for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				View row = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
				if (((TextView) row.findViewById(R.id.menuName)).getText().toString().equals(name)) {
					return row;
				}
			}
		}
		return null;
	}

	@Test
	public void menuOpensModuleAndWapLeaves() throws Exception {
		CatalogActivity catalog = catalog();
		// Ui.texts joins the shown texts with newlines, and (?s) lets .* span lines. The pattern
		// checks that the first line is 综治业务 and that a later line is 便民服务.
		assertTrue(Ui.texts(menuGrid(catalog)).matches("(?s)综治业务\n.*便民服务\n.*"));
		SecondTreeActivity tree = subMenu(catalog, "综治业务");
		Ui.click(leaf(tree.expendListView, "重点企业"));
		Intent module = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ZdqyActivity.class.getName(), module.getComponent().getClassName());

		tree = subMenu(catalog, "便民服务");
		Ui.click(leaf(tree.expendListView, "社区公告"));
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		String url = page.getStringExtra("key_browser_url");
		// The url must match exactly. StandInServer.start() supplies the base address, followed by
		// the login code, the org code and the stored password.
		assertEquals(StandInServer.start() + "/www/notice.html?loginCode=wgy&orgCode=350203&passWord="
				+ AppContextUtil.getValue(frame, "password"), url);
		// BrowserActivity is started with the same intent the leaf queued, and its WebView must
		// load exactly that url.
		BrowserActivity browser = Ui.start(BrowserActivity.class, page);
		WebView web = (WebView) browser.findViewById(R.id.browser_view);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		Ui.click(leaf(tree.expendListView, "地图导航"));
		// 地图导航 starts an activity in another package, and the test compares that component in its
		// flattened short form.
		assertEquals("com.example.gridmap/.MainActivity", shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().flattenToShortString());
	}

	@Test
	public void browserFollowsLinksWithProgressAndHistory() throws Exception {
		// The WebView is a shadow, so the test calls its clients by hand. When
		// shouldOverrideUrlLoading is given a link, the browser loads that link itself. Progress
		// 100 hides the loading view and any lower value shows it again.
		String notice = StandInServer.start() + "/www/notice.html?";
		BrowserActivity browser = Ui.start(BrowserActivity.class, new Intent()
				.putExtra("key_browser_title", "社区公告").putExtra("key_browser_url", notice));
		WebView web = (WebView) browser.findViewById(R.id.browser_view);
		String guide = StandInServer.start() + "/www/guide.html?";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, guide);
		assertEquals(guide, shadowOf(web).getLastLoadedUrl());
		View progress = browser.findViewById(R.id.browser_loading);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// History entries are pushed by hand so that the WebView can go back. After
		// onPageFinished, the back button must be enabled.
		shadowOf(web).pushEntryToHistory(notice);
		shadowOf(web).pushEntryToHistory(guide);
		shadowOf(web).getWebViewClient().onPageFinished(web, guide);
		assertTrue(browser.findViewById(R.id.browser_btn_back).isEnabled());
		Ui.click(browser, R.id.browser_btn_back);
		// Back and then forward must each reach the WebView exactly once.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(web.canGoForward());
		Ui.click(browser, R.id.browser_btn_faword);
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
	}

	@Test
	public void menuFollowsPositionAndStaleTokenReturnsToLogin() throws Exception {
		CatalogActivity catalog = catalog();
		assertTrue(leaf(subMenu(catalog, "便民服务").expendListView, "签到") != null);
		// After positionId changes, notifying MenuMgr2 reloads the menu for that position, and 签到
		// gives way to 签到签退. Each check opens the sub-menu again so that it reads the current
		// menu.
		AppContextUtil.setValue(frame, "positionId", "12");
		MenuMgr2.getInstance().notifyDataSetChanged();
		Ui.until(() -> leaf(subMenu(catalog, "便民服务").expendListView, "签到") == null);
		assertTrue(leaf(subMenu(catalog, "便民服务").expendListView, "签到签退") != null);

		// When tokenKey is set to stale, the next menu load ends the session: the catalog
		// finishes, toasts the expiry message and starts LoginActivity.
		AppContextUtil.setValue(frame, "tokenKey", "stale");
		MenuMgr2.getInstance().notifyDataSetChanged();
		Ui.until(() -> catalog.isFinishing());
		assertEquals("登录已失效，请重新登录", Ui.toast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(catalog).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void starredLeafShowsInMyCommunity() throws Exception {
		// The leaf may already be starred from data left by earlier tests, so the test reads the
		// current state from the 取消 label. It toggles the star and checks that the label flipped.
		// If the leaf started starred, it toggles once more, so every path ends starred with
		// exactly one favourite row.
		FavInfoTable table = (FavInfoTable) TableFactory.getInstance(frame).getTable(FavInfoTable.TABLE_NAME);
		SecondTreeActivity tree = subMenu(catalog(), "综治业务");
		View row = leaf(tree.expendListView, "重点企业");
		boolean starred = Ui.texts(row).contains("取消");
		Ui.click(row.findViewById(R.id.categoryLayout));
		assertEquals(!starred, Ui.texts(leaf(tree.expendListView, "重点企业")).contains("取消"));
		if (starred) {
			Ui.click(leaf(tree.expendListView, "重点企业").findViewById(R.id.categoryLayout));
		}
		assertEquals(1, table.queryAll().size());

		// MyCommunityActivity lists favourites in the same expandable layout, so leaf finds the
		// starred item there, and that item opens the same module.
		MyCommunityActivity community = Ui.start(MyCommunityActivity.class, new Intent());
		MyExpendListview favourites = (MyExpendListview) community.findViewById(R.id.expendListView);
		Ui.click(leaf(favourites, "重点企业"));
		assertEquals(ZdqyActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	/** The ticker's lines once loaded. */
	static ViewFlipper ticker(Activity community) throws Exception {
		ViewFlipper flipper = (ViewFlipper) community.findViewById(R.id.flipper);
		// The wait needs both conditions: the flipper has children and the progress bar is gone.
		Ui.until(() -> flipper.getChildCount() > 0
				&& community.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		return flipper;
	}

	static TextView line(ViewFlipper flipper, String prefix) {
		for (int i = 0; i < flipper.getChildCount(); i++) {
			TextView tip = (TextView) flipper.getChildAt(i).findViewById(R.id.dbsxTip);
			// The prefix goes into a regex without escaping, so it must contain no regex
			// metacharacters. For example, the line 安全隐患有3条待办事项 matches the prefix 安全隐患.
			if (tip != null && tip.getText().toString().matches(prefix + "有\\d+条待办事项")) {
				return tip;
			}
		}
		throw new AssertionError("no line " + prefix);
	}

	@Test
	public void tickerLinesOpenTheirLists() throws Exception {
		ViewFlipper flipper = ticker(Ui.start(MyCommunityActivity.class, new Intent()));
		Ui.click(line(flipper, "安全隐患"));
		Intent hazards = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AqyhActivity.class.getName(), hazards.getComponent().getClassName());
		assertEquals("1", hazards.getStringExtra("type"));
		Ui.click(line(flipper, "信息发布"));
		Intent documents = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GwlzActivity.class.getName(), documents.getComponent().getClassName());
		assertEquals("1", documents.getStringExtra("docType"));
		assertEquals("002", documents.getStringExtra("status"));

		JsonArray todo = StandInServer.data().getAsJsonArray("todo");
		StandInServer.data().add("todo", new JsonArray());
		try {
			TextView empty = (TextView) ticker(Ui.start(MyCommunityActivity.class, new Intent())).getChildAt(0);
			assertEquals("当前没有任何待办事项", empty.getText().toString());
			// The top byte of an ARGB colour is its alpha, and 0xFF means the text is fully
			// opaque.
			assertEquals(0xFF, empty.getCurrentTextColor() >>> 24);
		} finally {
			StandInServer.data().add("todo", todo);
		}
	}

	@Test
	public void everyModuleLeafNamesADeclaredScreen() throws Exception {
		// Every native_app menu entry must name an existing Activity subclass that the manifest
		// declares. Class.forName throws for a missing class, and getActivityInfo throws
		// NameNotFoundException for an undeclared one.
		for (JsonElement e : StandInServer.data().getAsJsonArray("menu")) {
			JsonObject leaf = e.getAsJsonObject();
			if ("native_app".equals(leaf.get("menuType").getAsString())) {
				String main = leaf.get("main").getAsString();
				assertTrue(main, Activity.class.isAssignableFrom(Class.forName(main)));
				frame.getPackageManager().getActivityInfo(new ComponentName(frame, main), 0);
			}
		}
	}

	@Test
	public void signInAndOutKeepStateAndRunTheService() throws Exception {
		SignInOutActivity sign = Ui.start(SignInOutActivity.class, new Intent());
		// The is_sign state persists between runs. If sign-in is already disabled, the test signs
		// out first so it starts from the signed-out state.
		if (!sign.findViewById(R.id.signInBtn).isEnabled()) {
			Ui.click(sign, R.id.signOutBtn);
		}
		Ui.click(sign, R.id.signInBtn);
		assertTrue(AppContextUtil.getBoolean(sign, "is_sign"));
		// resolveService maps the started intent to its declared service, so this check holds even
		// when the intent names an action instead of a class.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SignService.class.getName(), sign.getPackageManager().resolveService(started, 0)
				.serviceInfo.name);
		// A fresh screen reads the stored state, so sign-in must stay disabled. Signing out must
		// stop a service with the same action that was started.
		sign = Ui.start(SignInOutActivity.class, new Intent());
		assertFalse(sign.findViewById(R.id.signInBtn).isEnabled());
		Ui.click(sign, R.id.signOutBtn);
		assertFalse(AppContextUtil.getBoolean(sign, "is_sign"));
		assertEquals(started.getAction(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStoppedService().getAction());
	}

	@Test
	public void signScreenLooksUpTheMobileNumber() throws Exception {
		// Sets the subscriber id for the sign screen, which then stores the mobile number it looks
		// up under MOBILE.
		shadowOf((TelephonyManager) frame.getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId("460001234567890");
		SignActivity sign = Ui.start(SignActivity.class, new Intent());
		Ui.until(() -> "13800000003".equals(AppContextUtil.getValue(sign, "MOBILE")));
		Ui.click(sign, R.id.signInBtn);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Ui.click(sign, R.id.signOutBtn);
		assertEquals(started.getAction(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStoppedService().getAction());
	}

	@Test
	public void watchdogReportsAnUnreachableServer() throws Exception {
		NotificationManager notifications = (NotificationManager) frame
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// NET_LINK_CONTEXT is set before the service runs, and the server is stopped so the
		// connection check fails. Ui.server() in the finally block brings the server back for
		// later tests.
		Constant.NET_LINK_CONTEXT = frame;
		StandInServer.stop();
		try {
			NetLinkCheckService service = Robolectric.buildService(NetLinkCheckService.class).create().get();
			// onStart is called directly on a created service. The check finishes in the
			// background, so the test waits for exactly one notification.
			service.onStart(new Intent(), 1);
			Ui.until(() -> shadowOf(notifications).size() == 1);
			Notification n = shadowOf(notifications).getAllNotifications().get(0);
			assertEquals("连接服务器失败", shadowOf(n).getContentTitle());
			// The notification's content intent, if it has one, is replayed to open
			// NetLinkCheckActivity; otherwise a blank intent is used. Either way, the activity
			// must show the VPN settings prompt.
			Ui.start(NetLinkCheckActivity.class, n.contentIntent == null ? new Intent()
					: shadowOf(n.contentIntent).getSavedIntent());
			Ui.dialogWith("连接服务器失败，请检查网络是否开启。是否打开VPN设置界面?");
		} finally {
			Ui.server();
		}
	}
}
