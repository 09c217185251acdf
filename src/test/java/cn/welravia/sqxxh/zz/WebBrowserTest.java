/*
 * Covers the WebBrowser screen that hosts grid pages: loading, progress, link handling, history,
 * and the JavaScript bridge objects registered as systemPlug, cameraPlug and locationPlug. The
 * WebView is a Robolectric shadow, so the tests call the bridge methods as a page would, from a
 * worker thread through bridge. They then read the last loaded url, because the screen answers the
 * page with javascript: calls. open logs in as wgy and starts the screen with title and url
 * extras, using the server address from the sqxxh.server property.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.sqxxh.gridinfo.PictureListActivity;
import cn.welravia.sqxxh.gridinfo.VideoListActivity;
import cn.welravia.sqxxh.gridinfo.WebBrowser;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {

	/**
	 * The page path under the server base. Tests append query strings to it.
	 */
	static final String PAGE = "/www/gridinfo/index.html";

	@Before
	public void setUp() throws Exception {
		Ui.server();
	}

	/** Logs in and opens the page as the grid home does: title and url extras. */
	static WebBrowser open() throws Exception {
		MainFrameTest.frame("wgy");
		Intent intent = new Intent().putExtra("key_browser_title", "网格走访")
				.putExtra("key_browser_url", System.getProperty("sqxxh.server") + PAGE);
		return Ui.start(WebBrowser.class, intent);
	}

	static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.myWebView1);
	}

	/**
	 * Because the screen answers the page by loading javascript: urls, the last loaded url is
	 * either its latest answer or the latest page load.
	 */
	static String js(Activity a) {
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	/** Calls the bridge as a page does, from another thread, and lets the screen answer. */
	static void bridge(Runnable call) throws Exception {
		// The bridge method runs on its own thread, as a WebView would call it. The first wait
		// idles the main looper until the thread ends, so anything it posts runs. The second wait
		// idles once more for work posted at the very end.
		Thread t = new Thread(call);
		t.start();
		Ui.until(() -> !t.isAlive());
		Ui.until(() -> true);
	}

	@Test
	public void pageOpensWithTitleProgressLinksAndHistory() throws Exception {
		WebBrowser browser = open();
		String base = System.getProperty("sqxxh.server");
		// The page loads base + PAGE unchanged. Progress 40 sets and shows the bar, and progress
		// 100 hides it.
		assertEquals(base + PAGE, js(browser));
		assertEquals("网格走访", ((TextView) browser.findViewById(R.id.title)).getText().toString());
		ProgressBar bar = (ProgressBar) browser.findViewById(R.id.loadProcessBar);
		shadowOf(web(browser)).getWebChromeClient().onProgressChanged(web(browser), 40);
		assertEquals(40, bar.getProgress());
		assertTrue(bar.isShown());
		shadowOf(web(browser)).getWebChromeClient().onProgressChanged(web(browser), 100);
		assertTrue(!bar.isShown());

		android.webkit.WebViewClient client = shadowOf(web(browser)).getWebViewClient();
		// An in-app link is reloaded with the session added after the link's own query:
		// positionId, orgCode, userName and tokenKey.
		client.shouldOverrideUrlLoading(web(browser), base + PAGE + "?page=2");
		assertEquals(base + PAGE + "?page=2&positionId=11&orgCode=350203&userName=wgy&tokenKey="
				+ AppContextUtil.getValue(browser, "tokenKey"), js(browser));
		// A tel: link starts ACTION_CALL with the same uri. An smsto: link puts the number in the
		// address extra.
		client.shouldOverrideUrlLoading(web(browser), "tel:10086");
		Intent call = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
		client.shouldOverrideUrlLoading(web(browser), "smsto:10086");
		assertEquals("10086", shadowOf(browser).getNextStartedActivity().getStringExtra("address"));
		// A link ending in #openNewForm opens a second WebBrowser, and the fragment is removed
		// from that screen's url.
		client.shouldOverrideUrlLoading(web(browser), base + PAGE + "?page=3#openNewForm");
		WebBrowser second = (WebBrowser) Ui.next(browser);
		assertEquals(base + PAGE + "?page=3", js(second));

		// While the WebView can go back, back moves through its history and the screen stays open.
		// btn2 closes the screen.
		shadowOf(web(browser)).setCanGoBack(true);
		browser.onBackPressed();
		assertEquals(1, shadowOf(web(browser)).getGoBackInvocations());
		assertTrue(!browser.isFinishing());
		Ui.click(browser, R.id.btn2);
		assertTrue(browser.isFinishing());
	}

	@Test
	public void bridgeMethodsAnswerThePage() throws Exception {
		final WebBrowser browser = open();
		// getJavascriptInterface returns the objects registered under these names, cast to the
		// screen's nested plug types.
		final WebBrowser.SystemPlug system = (WebBrowser.SystemPlug) shadowOf(web(browser)).getJavascriptInterface("systemPlug");
		final WebBrowser.CameraPlug camera = (WebBrowser.CameraPlug) shadowOf(web(browser)).getJavascriptInterface("cameraPlug");
		final WebBrowser.LocationPlug location = (WebBrowser.LocationPlug) shadowOf(web(browser)).getJavascriptInterface("locationPlug");

		bridge(() -> system.toast("已保存"));
		assertEquals("已保存", Ui.toast());
		bridge(() -> system.setTitle("走访记录"));
		assertEquals("走访记录", ((TextView) browser.findViewById(R.id.title)).getText().toString());
		// The negative button answers negativeDialog with the dialog id and
		// DialogInterface.BUTTON_NEGATIVE, which is -2.
		bridge(() -> system.alertDialog("确定删除？", "d1"));
		Ui.click(Ui.dialogWith("确定删除？").getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("javascript:negativeDialog('d1', '-2')", js(browser));

		// The choices string is split on commas into three items. Clicking the second item answers
		// selectDialog with index 1.
		bridge(() -> system.selectSingleChoice("走访形式", "s1", "shape", "shape", "面谈,侧面了解,电话沟通"));
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.selector_item_scroll);
		assertEquals(3, items.getChildCount());
		Ui.click(items.getChildAt(1));
		assertEquals("javascript:selectDialog('s1','shape','shape','1')", js(browser));

		// Confirming the page dialog answers callGoToPage with the argument 5, not the typed 9.
		bridge(() -> system.gotoPage(5));
		AlertDialog pages = Ui.dialog();
		((EditText) ((ViewGroup) pages.findViewById(android.R.id.custom)).getChildAt(0)).setText("9");
		Ui.click(pages.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("javascript:callGoToPage('5')", js(browser));

		bridge(() -> system.selectTime("t1"));
		AlertDialog time = Ui.dialog();
		// The TimePicker sits two levels inside the custom frame. Hour 9 and minute 5 come back
		// zero-padded with seconds 00, as 09:05:00.
		TimePicker picker = (TimePicker) ((ViewGroup) ((ViewGroup) time.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
		picker.setHour(9);
		picker.setMinute(5);
		Ui.click(time.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("javascript:setData('t1','09:05:00')", js(browser));

		// onLocationChanged stores the fix that locationPlug then reports.
		browser.onLocationChanged(location(24.48, 118.09));
		assertEquals(24.48, location.getLat(), 0);
		assertEquals(118.09, location.getLng(), 0);

		// takePhoto starts PictureListActivity with the input id. The path list in the result
		// reaches the page as JSON through setPhotoList.
		bridge(() -> camera.takePhoto("photos"));
		Intent asked = shadowOf(browser).getNextStartedActivity();
		assertEquals(PictureListActivity.class.getName(), asked.getComponent().getClassName());
		assertEquals("photos", asked.getStringExtra("key_inputid"));
		ArrayList<String> paths = new ArrayList<String>();
		paths.add("/upload/a.jpg");
		shadowOf(browser).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putExtra("key_inputid", "photos").putStringArrayListExtra("filePathList", paths));
		assertTrue(js(browser), js(browser).startsWith("javascript: setPhotoList('{\"id\":\"photos\",\"photoPathList\":[\""));
		// For video, setPhoto receives the input id and the first path in the list.
		bridge(() -> camera.captureVideo("video"));
		asked = shadowOf(browser).getNextStartedActivity();
		assertEquals(VideoListActivity.class.getName(), asked.getComponent().getClassName());
		shadowOf(browser).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putExtra("key_inputid", "video").putStringArrayListExtra("filePathList", paths));
		assertEquals("javascript: setPhoto('video', '/upload/a.jpg')", js(browser));

		bridge(() -> camera.callPhone("10086"));
		assertEquals("tel:10086", shadowOf(browser).getNextStartedActivity().getDataString());

		// selectSingleChoiceNew shows a searchable dialog. An empty search only toasts. Searching
		// 鹭江 calls the page through showAreaBuildingInfo, and the page's second call refills the
		// same dialog with the one match at index 0.
		bridge(() -> system.selectSingleChoiceNew("选择楼宇", "b1", "bid", "bname", "中华大厦,鹭江大厦"));
		Dialog buildings = ShadowDialog.getLatestDialog();
		Ui.click(buildings.findViewById(R.id.lysearch));
		assertEquals("请输入搜索内容", Ui.toast());
		((EditText) buildings.findViewById(R.id.lyname)).setText("鹭江");
		Ui.click(buildings.findViewById(R.id.lysearch));
		assertEquals("javascript:showAreaBuildingInfo('5','鹭江')", js(browser));
		bridge(() -> system.selectSingleChoiceNew("选择楼宇", "b1", "bid", "bname", "鹭江大厦"));
		ViewGroup found = (ViewGroup) buildings.findViewById(R.id.selector_item_scroll);
		assertEquals(1, found.getChildCount());
		Ui.click(found.getChildAt(0));
		assertEquals("javascript:selectDialog('b1','bid','bname','0')", js(browser));

		bridge(() -> system.closeSingleChoice("结案原因", "c1", "已解决,无法解决"));
		// Clicking item 1 of the close dialog answers closeDialog with index 1. The extra wait
		// runs what the click posted.
		Ui.dialog().getListView().performItemClick(null, 1, 1);
		Ui.until(() -> true);
		assertEquals("javascript:closeDialog('c1','1')", js(browser));

		bridge(() -> system.messageBox("提示", "已同步"));
		Ui.dialogWith("已同步");
		bridge(() -> system.back());
		assertEquals("javascript:back()", js(browser));
		bridge(() -> system.javascript("javascript:refresh()"));
		assertEquals("javascript:refresh()", js(browser));
		bridge(() -> system.selectDateTime("d2"));
		Ui.click(Ui.dialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// selectDateTime, confirmed with the picker's current value, answers setData as yyyy-MM-dd
		// HH:mm with seconds 00.
		assertTrue(js(browser), js(browser).matches("javascript:setData\\('d2','\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00'\\)"));
		bridge(() -> system.exit());
		assertTrue(browser.isFinishing());
	}

	/** Records, uploads the recording, hands its server path to the page, and plays it back from the server. */
	@Test
	public void audioIsRecordedUploadedAndPlayedBack() throws Exception {
		final WebBrowser browser = open();
		final WebBrowser.CameraPlug camera = (WebBrowser.CameraPlug) shadowOf(web(browser)).getJavascriptInterface("cameraPlug");
		// A 512-byte file at gridinfo/gridMediaContent.3gp under external storage is the recording
		// that gets uploaded when recording ends.
		java.io.File recording = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "gridinfo/gridMediaContent.3gp");
		recording.getParentFile().mkdirs();
		java.nio.file.Files.write(recording.toPath(), new byte[512]);
		bridge(() -> camera.onLongClickAudio());
		Dialog recorder = ShadowDialog.getLatestDialog();
		assertEquals("点击结束录音", ((TextView) recorder.findViewById(R.id.lys)).getText().toString());
		// Clicking the label ends recording and uploads the file. The page then receives the
		// server path through setMediaPlaye, and the test cuts that path from between the first
		// and last quotes.
		Ui.click(recorder.findViewById(R.id.lys));
		Ui.until(() -> "录音文件上传成功!".equals(Ui.toast()));
		String page = js(browser);
		assertTrue(page.startsWith("javascript: setMediaPlaye('/upload/"));
		final String path = page.substring(page.indexOf("'") + 1, page.lastIndexOf("'"));

		// The name kept from the path starts with its slash, so the played file lands in a folder
		// named by today's yyyyMMdd date. For example, /upload/a.3gp gives gridinfo/<date>/a.3gp.
		final java.io.File local = new java.io.File(recording.getParentFile(),
				new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + path.substring(path.lastIndexOf('/')));
		// ShadowMediaPlayer needs media info registered for that data source, here one second
		// long, so that the player can be prepared.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
				org.robolectric.shadows.util.DataSource.toDataSource(local.getAbsolutePath()),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
		bridge(() -> camera.startAudio(path));
		// Done once all 512 bytes have arrived locally and the newest dialog has closed.
		Ui.until(() -> local.length() == 512 && !ShadowDialog.getLatestDialog().isShowing());
	}


	/**
	 * A GPS fix with only latitude and longitude set.
	 */
	static Location location(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	@Test
	public void apiCallsAnswerThePageAndBadCallsDoNotLockIt() throws Exception {
		final WebBrowser browser = open();
		final WebBrowser.SystemPlug system = (WebBrowser.SystemPlug) shadowOf(web(browser)).getJavascriptInterface("systemPlug");
		// api takes loose JSON, with unquoted keys and single quotes, and dispatches on funCode.
		// The answer calls funEvent with funCode, eventKey and funEvent; here eventKey is 1 for
		// the positive button.
		bridge(() -> system.api("{funCode:2,title:'提示',msg:'确定提交走访记录？',funEvent:'onConfirm'}"));
		Ui.click(Ui.dialogWith("确定提交走访记录？").getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("javascript:onConfirm({'funCode':'2','eventKey':'1','funEvent':'onConfirm'})", js(browser));

		// Malformed JSON and an unknown funCode answer nothing, and the screen must still handle
		// the calls that follow.
		bridge(() -> system.api("not json"));
		bridge(() -> system.api("{funCode:42}"));
		browser.onLocationChanged(location(24.48, 118.09));
		// funCode 3 reports the fix last given to onLocationChanged.
		bridge(() -> system.api("{funCode:3,funEvent:'onLocation'}"));
		assertEquals("javascript:onLocation({'funCode':'3','lat':'24.48','lng':'118.09','funEvent':'onLocation'})", js(browser));

		// funCode 1 builds a bottom bar with one button per btnItem, and each button answers with
		// its own code as eventKey.
		bridge(() -> system.api("{funCode:1,funEvent:'onBar',gravity:'right',btnItem:[{name:'受理',code:'A'},{name:'退回',code:'B'}]}"));
		LinearLayout bar = (LinearLayout) browser.findViewById(R.id.bottom_bar);
		assertEquals(2, bar.getChildCount());
		assertTrue(bar.isShown());
		Ui.click(bar.getChildAt(1).findViewById(R.id.btn_bar));
		assertEquals("javascript:onBar({'funCode':'1','eventKey':'B','funEvent':'onBar'})", js(browser));

		// funCode 4 opens an input dialog filled from hintText, and yes answers with that text as
		// resultVal.
		bridge(() -> system.api("{funCode:4,title:'核查',msg:'请输入核查结果',field:'结果',hint:'',hintText:'属实',funEvent:'onResult'}"));
		Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn));
		assertEquals("javascript:onResult({'funCode':'4', 'resultVal':'属实','eventKey':'1','funEvent':'onResult'})", js(browser));

		// funCode 5 shows the flow of the event with that id, taken from gridEvents, so one event
		// is placed there first. The dialog lists two steps, and the second shows 已处理 with the
		// event's happen time.
		com.google.gson.JsonObject event = new com.google.gson.JsonObject();
		event.addProperty("id", "77");
		event.addProperty("status", "01");
		event.addProperty("userName", "wgy");
		event.addProperty("orgCode", "350203");
		event.addProperty("happenTimeToStr", "2026-03-07 09:05:00");
		StandInServer.data().add("gridEvents", new com.google.gson.JsonArray());
		StandInServer.data().getAsJsonArray("gridEvents").add(event);
		bridge(() -> system.api("{funCode:5,eventId:'77'}"));
		Ui.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.num) != null);
		ViewGroup steps = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.selector_item_scroll);
		assertEquals(2, steps.getChildCount());
		assertEquals("流程2:", ((TextView) steps.getChildAt(0).findViewById(R.id.num)).getText().toString());
		assertEquals("已处理", ((TextView) steps.getChildAt(1).findViewById(R.id.results)).getText().toString());
		assertEquals("2026-03-07 09:05:00", ((TextView) steps.getChildAt(1).findViewById(R.id.statusTimeToStr)).getText().toString());

		// funCode 0 lists operations, and op_btn answers with the operation's code.
		bridge(() -> system.api("{funCode:0,title:'事件处理',funEvent:'onOp',btnItem:[{name:'受理',desc:'受理本事件',code:'01'}]}"));
		Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.op_btn));
		assertEquals("javascript:onOp({'funCode':'0','eventKey':'01','funEvent':'onOp'})", js(browser));

		// funCode 7 writes confirm into the static ServiceUrlConfig.GPS_IS_OPEN.
		bridge(() -> system.api("{funCode:7,confirm:'1'}"));
		assertEquals("1", cn.welravia.sqxxh.ServiceUrlConfig.GPS_IS_OPEN);
		bridge(() -> system.api("{funCode:7,confirm:'0'}"));
		assertEquals("0", cn.welravia.sqxxh.ServiceUrlConfig.GPS_IS_OPEN);

		String image = System.getProperty("sqxxh.server") + "/www/gridinfo/photo.png";
		// funCode 9 shows one item per image path.
		bridge(() -> system.api("{funCode:9,imagepath:['" + image + "','" + image + "']}"));
		assertEquals(2, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.selector_item_scroll)).getChildCount());
		ShadowDialog.getLatestDialog().dismiss();
		// funCode 6 shows a single image, and its drawable is set once the image has loaded.
		bridge(() -> system.api("{funCode:6,imagepath:'" + image + "'}"));
		final ImageView shown = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.tmpImg);
		Ui.until(() -> shown.getDrawable() != null);
	}
}
