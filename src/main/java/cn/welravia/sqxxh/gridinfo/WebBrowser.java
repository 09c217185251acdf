/*
 * Hosts a business web page in a WebView and exposes three JavaScript bridge objects, cameraPlug,
 * locationPlug and systemPlug. Through them the page reaches native features: recording, uploading
 * and playing audio, picking photos and videos, reading GPS coordinates, and showing dialogs and
 * pickers. The native side answers by loading "javascript:" URLs that call page functions by name,
 * often a name the page supplied as funEvent. Requests sent through systemPlug.api are parsed into
 * a funCode plus JSON, queued in MyHandler, and dispatched on the main thread to builders for
 * dialogs, the bottom bar, location replies, GPS settings and image viewers. Link clicks pass
 * through BrowserWebViewClient, which routes tel:, smsto: and #openNewForm links and appends
 * session parameters to query links on the app's own hosts.
 */
package cn.welravia.sqxxh.gridinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.welravia.common.base.BaseActivity;
import cn.welravia.common.base.HelperActivity;
import cn.welravia.common.base.ICancelable;
import cn.welravia.common.utils.LogEx;
import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.widget.ImageLoadView;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.gridinfo.actions.GetEventTaskListAction;
import cn.welravia.sqxxh.gridinfo.actions.ShowImageDialogAction;
import cn.welravia.sqxxh.gridinfo.utils.GpsUtil;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网格员网页容器
 * 
 */
public class WebBrowser extends BaseActivity implements LocationListener {

	/**
	 * Log tag used by the Log.v calls in this activity and its plugs.
	 */
	private static final String tag = "WebInjectActivity";

	/** selector_activity_request_code. */
	private static final int REQUEST_CAPTURE_IMAGE = 1;

	/** capture_video_activity_request_code. */
	private static final int REQUEST_CAPTURE_VIDEO = 2;

	/**
	 * Start page URL, read from the "key_browser_url" extra. isOwnHost also uses its host to
	 * decide which links receive the session parameters.
	 */
	public String url;

	public String title;

	/**
	 * Set to true once apiBottomBar has built and shown the bottom bar.
	 */
	public boolean webload = false;

	/**
	 * Item container of the searchable selector dialog. It is kept across calls so that a call
	 * made while lyFlag is true refills the already open dialog instead of building a new one.
	 */
	private LinearLayout selectorItemLinear;

	/**
	 * Image viewer dialog, created lazily by apiImageView and then reused for both the
	 * single-image mode and the image-list mode.
	 */
	private Dialog imageShowDialog;

	/**
	 * Content view of imageShowDialog. call() and update() look up tmpImg and progresstv in it, so
	 * it must exist before an image download reports back.
	 */
	private View imageShowDialogView;

	public TextView titleTxt;

	/** 头标题曾. */
	private ExtHeaderView header;
	
	/**
	 * apiBottomBar adds its buttons to bottom_bar. p_bottom_bar is the container it makes visible;
	 * onPageStarted hides it again at every new page.
	 */
	public LinearLayout bottom_bar, p_bottom_bar;

	/**
	 * Load progress bar fed by onProgressChanged. It is visible with textViewProgressDesc whenever
	 * progress is below 100.
	 */
	private ProgressBar loadingBar;

	private TextView textViewProgressDesc;

	private WebView mWebView;

	/**
	 * Recorder created on each long-press recording and stopped by onTouchClickAudio. It stays
	 * null until the first recording.
	 */
	private AudioRecorder audioRecorder = null;

	/**
	 * Single player shared by all audio playback. A null value means nothing is prepared, which
	 * makes startAudio download the file instead of resuming.
	 */
	private MediaPlayer mediaPlayer = null;

	/**
	 * The three plug instances are registered as JavaScript interfaces in onCreate. Their state,
	 * such as the coordinates in locationPlug, lives as long as this activity.
	 */
	private CameraPlug cameraPlug = new CameraPlug();

	private LocationPlug locationPlug = new LocationPlug();

	private SystemPlug systemPlug = new SystemPlug();

	/**
	 * Location service handle. It is registered for GPS updates in onCreate and unregistered in
	 * onDestroy.
	 */
	private LocationManager locationManager = null;

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's Looper. Every
	 * message it handles therefore runs on the UI thread.
	 */
	public MyHandler mHandler = new MyHandler();

	/**
	 * Set to the GPS provider in onCreate. locationPlug.getType returns it to the page.
	 */
	private String provider = null;

	/** 登录用户. */
	private String userName = null;

	/** 密码. */
	private String passWord = null;

	/** 机构代码. */
	private String orgCode = null;

	/** positionId. */
	private String positionId = null;

	/** tokenKey. */
	private String tokenKey = null;
	/**
	 * Dialog of selectSingleChoiceNew. It is a field rather than a local so that a later call can
	 * refill the dialog already on screen.
	 */
	private AlertDialog ad;
	private View selectorListView;
	// 判断5个按钮事件
	private boolean lyFlag = false;

	/**
	 * 页面初始化.
	 * 
	 * @param savedInstanceState
	 *            savedInstanceState.
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this);

		titleTxt = (TextView) findViewById(R.id.TextView01);
		// The intent must carry extras. Without them b is null and the next line throws.
		Bundle b = getIntent().getExtras();

		url = b.getString("key_browser_url");
		title = b.getString("key_browser_title");
		LogUtil.i("webbrowser url:" + url);

		// Session values read from app storage. They are later appended to own-host links, sent
		// with the recording upload, and passed to the event task list request.
		userName = AppContextUtil.getValue(this,
				"username");
		passWord = AppContextUtil.getValue(this,
				"password");
		positionId = AppContextUtil.getValue(this,
				"positionId");
		tokenKey = AppContextUtil.getValue(this, "tokenKey");
		orgCode = AppContextUtil.getValue(this, "orgcode");

		// 头部元素
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle(title);
		header.setBtn2Text("关闭");
		header.setBtn2Visible(View.VISIBLE);

		// The header's second button ("关闭") closes this activity outright, without walking back
		// through the WebView history.
		header.addOnBtnClickListener(new OnBtnClickListener() {

			@Override
			public void onClick(View viewButton) {
				WebBrowser.this.finish();
			}
		});

		bottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);
		p_bottom_bar = (LinearLayout) findViewById(R.id.p_bottom_bar);
		loadingBar = (ProgressBar) findViewById(R.id.loadProcessBar);
		textViewProgressDesc = (TextView) findViewById(R.id.textView_progressDesc);
		// 位置服务
		locationManager = (LocationManager) getSystemService(this.LOCATION_SERVICE);
		mWebView = (WebView) findViewById(R.id.myWebView1);

		// 加入Javascript脚本接口
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript must be enabled, otherwise the page can neither call the bridge objects nor
		// run the "javascript:" callbacks loaded from native code.
		webSettings.setJavaScriptEnabled(true);

		// 添加js接口类
		mWebView.addJavascriptInterface(cameraPlug, "cameraPlug");
		// Each plug becomes a global JS object under the given name, for example
		// systemPlug.toast('hi'). On newer Android only methods marked @JavascriptInterface are
		// reachable, and they run on a WebView background thread. That is why most of them post
		// their UI work with runOnUiThread.
		mWebView.addJavascriptInterface(locationPlug, "locationPlug");
		mWebView.addJavascriptInterface(systemPlug, "systemPlug");

		// 确认定位方法
		provider = LocationManager.GPS_PROVIDER;
		LogUtil.e("当前定位方式为：" + provider);
		// 绑定位置监听器 参数 指定 定位器提供者，两次位置变化的最小时间间隔，两次位置变化的最小位移变化，位置变化监听器
		if (null != provider) {
			// Asks for a fix at most every 1000 ms and only after a move of at least 10 m. Each
			// fix arrives in onLocationChanged of this activity.
			locationManager.requestLocationUpdates(provider, 1000, 10, WebBrowser.this);
		} else {
			System.out.println("provider is null");
		}

		// 捕获进度信息
		mWebView.setWebChromeClient(new WebChromeClient() {
			// progress runs from 0 to 100. The bar and its label are hidden only when the value is
			// exactly 100 and shown again for any lower value, such as at the start of the next
			// navigation.
			public void onProgressChanged(WebView view, int progress) {
				loadingBar.setProgress(progress);
				if (progress == 100) {
					loadingBar.setVisibility(View.GONE);
					textViewProgressDesc.setVisibility(View.GONE);
				} else {
					loadingBar.setVisibility(View.VISIBLE);
					textViewProgressDesc.setVisibility(View.VISIBLE);
				}
			}
		});

		// Text size preference. A missing or empty value counts as "small" and maps to NORMAL;
		// every other stored value maps to LARGER.
		String ts = AppContextUtil.getValue(WebBrowser.this,
				"default_text_size_setting");
		webSettings.setBuiltInZoomControls(true);
		if (ts == null || "".equals(ts)) {
			ts = "small";
		}
		if ("small".equals(ts)) {
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		} else {
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
		}

		System.out.println(url);
		mWebView.loadUrl(url);
		// Link navigations from the loaded page are routed through BrowserWebViewClient, which
		// handles tel:, smsto:, #openNewForm and session parameters.
		mWebView.setWebViewClient(new BrowserWebViewClient(WebBrowser.this));
	}

	// 当点击返回键时，返回到网页上一级。
	@Override
	public void onBackPressed() {
		// Back first walks the WebView history. Only when there is no page to return to does the
		// default handling run, which closes the activity.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogEx.Msg("webviewdemo", "change!!");
	}

	@Override
	public int getMainContentViewId() {
		// Layout holding the header, WebView, progress views and bottom bars that onCreate looks
		// up by id.
		return R.layout.webbrowser;
	}

	@Override
	public Class<?> getResouceClass() {
		return R.class;
	}

	@Override
	public boolean isNeedCustomTilte() {
		return false;
	}

	@Override
	public void showHelpActivity() {
		showNextActivity(HelperActivity.class);
	}

	// 集成Camera功能
	public final class CameraPlug {
		private Button lyss;
		private int totalKbRead = 0;
		/**
		 * Full-screen dialog shown while recording. Its single button ends the recording and
		 * starts the upload.
		 */
		private Dialog recordDialog;
		private TextView recordStatusView;
		/**
		 * Progress dialog shared between startStreaming, which shows it, and downloadPlayAudio,
		 * which cancels it on success or on an IOException.
		 */
		ProgressDialog dialog;
		Handler handler;
		private boolean isInterrupted = true;

		@JavascriptInterface
		public void onLongClickAudio() {
			// Bridge calls arrive off the UI thread, so creating the recorder and the dialog is
			// posted to the UI thread.
			runOnUiThread(() -> {
			// Dropping the player reference makes the next startAudio download and play fresh,
			// instead of resuming the previously prepared file.
			mediaPlayer = null;
			// onTouchClickAudio later uploads <external storage>/gridinfo/gridMediaContent.3gp, so
			// that is the file this recording name is expected to produce.
			audioRecorder = new AudioRecorder("gridMediaContent");
			// A failed start is only printed. The dialog still opens, and ending it still attempts
			// the upload.
			try {
				audioRecorder.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recordDialog = new Dialog(WebBrowser.this);
			recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			recordDialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			recordDialog.setContentView(R.layout.my_dialog);
			lyss = (Button) recordDialog.findViewById(R.id.lys);
			recordStatusView = (TextView) recordDialog.findViewById(R.id.myedt1);
			lyss.setText("点击结束录音");
			lyss.setBackgroundColor(Color.GRAY);
			// Tapping the button sets a saving hint, runs the stop-and-upload path on a worker
			// thread, and closes the dialog at once without waiting for the upload result.
			lyss.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					recordStatusView.setHint("正在保存录音文件...");
					cameraPlug.onTouchClickAudio();
					recordDialog.dismiss();

				}
			});
			recordDialog.show();
			});
		}

		@JavascriptInterface
		public void onTouchClickAudio() {
			// Stopping the recorder and the HTTP upload can block, so they run on a new thread.
			// uploadFile then posts its page callback and toast back to the UI thread.
			new Thread(() -> {
			try {
				// With no recorder (no recording since the activity started) the stop is skipped,
				// but the upload of the fixed file path still runs.
				if (null != audioRecorder) {
					audioRecorder.stop();
				}
				File videoRecorderPath = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/gridinfo");
				uploadFile(new File(videoRecorderPath + "/"
						+ "gridMediaContent" + ".3gp"));

			} catch (IOException e) {
				e.printStackTrace();
			}
			}).start();
		}

		@JavascriptInterface
		public void startStreaming(final String id) {
			runOnUiThread(() -> {
			// The progress dialog is shown on the UI thread. Download and playback run on a
			// background thread, and any exception there is swallowed, leaving the page without a
			// reply.
			dialog = new ProgressDialog(WebBrowser.this);
			dialog.setTitle("加载数据.");
			dialog.setMessage("正在加载数据,请稍后...");
			dialog.show();
			Thread background = new Thread(new Runnable() {
				public void run() {
					try {
						downloadPlayAudio(id);
					} catch (Exception e) {
					}
				}
			});
			background.start();
			});
		}

		/**
		 * Downloads a server-relative audio path into a per-day folder under <external
		 * storage>/gridinfo and plays it. The local path is returned even when the download
		 * failed.
		 */
		public String downloadPlayAudio(String id) {
			int numread = 0;
			String root = "";
			URLConnection urlc = null;
			File file = null;
			byte buf[] = new byte[10240];
			FileOutputStream out = null;
			// The file name keeps its leading slash so that root + filename forms a path. For
			// example, id "/rec/x.3gp" gives "/x.3gp". An id with no '/' makes substring(-1)
			// throw, which startStreaming's catch absorbs.
			String filename = id.substring(id.lastIndexOf("/"),
					id.length());
			try {

				// The full URL is SERVER_URL_HOME followed by the given id.
				urlc = new URL(ServiceUrlConfig.SERVER_URL_HOME + id).openConnection();
				urlc.connect();
				InputStream in = urlc.getInputStream();
				// The folder name is the current day in the pattern yyyMMdd. The three-letter year
				// field still prints every digit of the year.
				root = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/gridinfo/"
						+ new SimpleDateFormat("yyyMMdd").format(new Date());
				file = new File(root);
				// mkdir creates only the last level, so the gridinfo folder must already exist for
				// the day folder to appear.
				if (!file.exists()) {
					file.mkdir();
				}
				file = new File(root + filename);
				// A file already present in today's folder is played from disk without downloading
				// again.
				if (!file.exists()) {
					LogUtil.i("正在加载数据: " + root + filename);
					out = new FileOutputStream(file);
					while ((numread = in.read(buf)) != -1) {
						out.write(buf, 0, numread);
					}
					out.flush();
					out.close();
					in.close();
				}
				// The dialog is cancelled before playback begins. Playback itself runs on this
				// background thread.
				dialog.cancel();
				playAudioFile(root + filename);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// On a read or write failure the partial file is deleted, so the next attempt does
				// not mistake it for a cached copy.
				dialog.cancel();
				if (out != null) {
					try {
						out.close();
					} catch (IOException e2) {
					}
					file.delete();
				}
			}
			return root + filename;
		}

		private void playAudioFile(String filePath) {
			// reset() returns an existing player to its idle state, which is required before
			// setDataSource can accept a new file.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			} else {
				mediaPlayer.reset();
			}

			boolean prepared = false;
			try {
				mediaPlayer.setDataSource(filePath);
				// prepare() is synchronous, so on return the player is ready to start.
				mediaPlayer.prepare();
				prepared = true;
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// If preparation failed, the player is released and cleared, so the next startAudio
			// tries to download and play again.
			if (prepared) {
				mediaPlayer.start();
			} else {
				mediaPlayer.release();
				mediaPlayer = null;
			}

		}

		@JavascriptInterface
		public void pauseAudio() {
			if (null != mediaPlayer) {
				mediaPlayer.pause();
			}
		}

		@JavascriptInterface
		public void startAudio(String id) {
			// When a player exists, id is not used and whatever file was last prepared resumes.
			// Only a null player leads to a download of id.
			if (null != mediaPlayer) {
				mediaPlayer.start();
			} else {
				startStreaming(id);
			}
		}

		/**
		 * Posts one file to the picture upload URL with the stored username and password. On a
		 * JSON reply with flag "succ", it passes the returned filePath to the page and returns
		 * true.
		 */
		private boolean uploadFile(File imageFile) {
			boolean flag = false;
			ArrayList<File> simpleFile = new ArrayList<File>();
			simpleFile.add(imageFile);

			try {
				HttpRequest hr = new HttpRequest();
				String pUserId = AppContextUtil.getValue(WebBrowser.this,
						"username");
                String pPwd = AppContextUtil.getValue(WebBrowser.this,
                        "password");
				// The username is URL-encoded; the password is appended as stored.
				String url = ServiceUrlConfig.URL_PICTURE_UPLOAD + "&username=" + Uri.encode(pUserId) + "&password=" + pPwd;
				LogUtil.i("url: " + ServiceUrlConfig.URL_PICTURE_UPLOAD + "&username=" + pUserId);
				String fileUploadResule = hr.exePostFiles(url, simpleFile);
				LogUtil.i("fileUploadResule=" + fileUploadResule);
				// A reply that is not JSON, or that lacks "flag", throws here and lands in the
				// catch, leaving flag false.
				JSONObject jobj = new JSONObject(fileUploadResule);
				// The page function setMediaPlaye receives the server-side path of the uploaded
				// recording.
				if (jobj.getString("flag").equals("succ")) {
					String filePath = jobj.getString("filePath");
					runOnUiThread(() -> {
					mWebView.loadUrl("javascript: setMediaPlaye('" + filePath
							+ "')");
					Toast.makeText(WebBrowser.this, "录音文件上传成功!",
							Toast.LENGTH_SHORT).show();
					});
					flag = true;
				}
			} catch (Exception e) {
				// Network and parse failures are only logged, and the page gets no callback.
				LogEx.MsgException(this, e);
			}
			simpleFile = null;
			return flag;
		}

		/**
		 * 拨打电话.
		 * 
		 * @param phoneStr
		 *            phoneStr.
		 */
		@JavascriptInterface
		public void callPhone(String phoneStr) {
			// ACTION_CALL dials straight away without a confirmation screen, which needs the
			// CALL_PHONE permission.
			Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneStr));
			startActivity(it);
		}

		/**
		 * 拍照.
		 * 
		 * @param photoId
		 *            photoId.
		 */
		@JavascriptInterface
		public void takePhoto(String photoId) {
			// Opens PictureListActivity with the page's input id. The chosen files come back in
			// onActivityResult under REQUEST_CAPTURE_IMAGE and are handed to setPhotoList.
			runOnUiThread(() -> {
			Log.v(tag, "takePhoto.........");
			Intent intent = new Intent(WebBrowser.this, PictureListActivity.class);
			Bundle b = new Bundle();
			b.putString("key_inputid", photoId);
			intent.putExtras(b);
			startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
			});
		}

		/**
		 * 设置照片.
		 * 
		 * @param id
		 *            id.
		 * @param photoPath
		 *            photoPath.
		 */
		@JavascriptInterface
		public void setPhoto(String id, String photoPath) {
			runOnUiThread(() -> {
			Log.v(tag, "setPhoto = " + photoPath);
			// Calls the page function setPhoto(id, path), with both values placed inside single
			// quotes.
			mWebView.loadUrl("javascript: setPhoto('" + id + "', '" + photoPath
					+ "')");
			});
		}
		
		/**
		 * Not exposed to JavaScript. It is called from onActivityResult, which already runs on the
		 * UI thread, so no runOnUiThread is needed here.
		 */
		public void setPhotoList(String id
				                ,ArrayList<String> pics) {
			JSONObject j = new JSONObject();
            try {
                j.put("id", id);
                j.put("photoPathList", new JSONArray(pics));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println(j.toString());
			// The page receives the whole JSON as one string and must parse it itself. For
			// example, id "p1" with ["a.jpg"] gives
			// setPhotoList('{"id":"p1","photoPathList":["a.jpg"]}').
			mWebView.loadUrl("javascript: setPhotoList('" + j.toString() + "')");
		}

		@JavascriptInterface
		public void captureVideo(String videoId) {
			// Same flow as takePhoto, but with VideoListActivity and REQUEST_CAPTURE_VIDEO.
			// onActivityResult then passes only the first returned path to setPhoto.
			runOnUiThread(() -> {
			Log.v(tag, "captureVideo.........");
			Intent intent = new Intent(WebBrowser.this, VideoListActivity.class);
			Bundle b = new Bundle();
			b.putString("key_inputid", videoId);
			intent.putExtras(b);
			startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);
			});
		}
	}

	public final class LocationPlug {
		/**
		 * Latest coordinates, written by onLocationChanged. Both stay 0 until the first GPS fix
		 * arrives.
		 */
		private double lat = 0;
		private double lng = 0;

		/**
		 * 外部GPS是否打开，0：未打开，1：已打开.
		 * 
		 * @return 0\1
		 */
		@JavascriptInterface
		public String getGpsStatus() {
			// Returns the shared flag that apiGpsConfirm sets to "1" or "0".
			return ServiceUrlConfig.GPS_IS_OPEN;
		}

		/**
		 * 基站定位是否打开，0：未打开，1：已打开.
		 * 
		 * @return 0\1
		 */
		@JavascriptInterface
		public String getLocationStatus() {
			return ServiceUrlConfig.LOCATION_IS_OPEN;
		}

		@JavascriptInterface
		public double getLat() {
			Log.v(tag, "getLat = " + lat);

			// Both branches yield lat, so the stored value is returned as is, including 0 before
			// the first fix.
			return (lat == 0) ? lat : lat;
		}

		/**
		 * Takes a boxed Double. A null argument would fail on unboxing; onLocationChanged always
		 * passes the primitive latitude.
		 */
		public void setLat(Double lat) {
			this.lat = lat;
		}

		@JavascriptInterface
		public double getLng() {
			Log.v(tag, "getLng = " + lng);
			return (lat == 0) ? lng : lng;
		}

		public void setLng(Double lng) {
			this.lng = lng;
		}
		
		@JavascriptInterface
		public String getType() {
			// Returns the provider chosen in onCreate, the GPS provider name.
			return provider;
		}
	}

	public final class SystemPlug {
		/**
		 * Function code of the latest api() call. It is reset to 9999 on every call, so a parse
		 * failure dispatches a code that MyHandler's default case just acknowledges.
		 */
		private int funCode = 9999;

		/**
		 * 弹出Toast.
		 * 
		 * @param message
		 *            message.
		 */
		@JavascriptInterface
		public void toast(String message) {
			// Toasts need the UI thread, hence the post from the bridge thread.
			runOnUiThread(() -> {
			Toast.makeText(WebBrowser.this, message, Toast.LENGTH_SHORT).show();
			});
		}

		/**
		 * 弹出Alert.
		 * 
		 * @param title
		 *            title.
		 * @param message
		 *            message.
		 */
		@JavascriptInterface
		public void messageBox(String title, String message) {
			runOnUiThread(() -> {
			new AlertDialog.Builder(WebBrowser.this).setTitle(title)
					.setMessage(message).setPositiveButton("确定", null).show();
			});
		}

		@JavascriptInterface
		public void exit() {
			WebBrowser.this.finish();
		}

		@JavascriptInterface
		public void setTitle(String title) {
			runOnUiThread(() -> {
			// Changes the native header title, not the title of the web document.
			header.setTitle(title);
			});
		}

		/**
		 * 返回上一页面.
		 */
		@JavascriptInterface
		public void back() {
			runOnUiThread(() -> {
			Log.v(tag, "back");
			// Calls the page's own back() function rather than the WebView history used by
			// onBackPressed.
			mWebView.loadUrl("javascript:back()");
			});
		}

		@JavascriptInterface
		public void javascript(String js) {
			runOnUiThread(() -> {
			Log.v(tag, "javascript");
			// The string is loaded as a URL exactly as given. Only a value starting with
			// "javascript:" runs as script; anything else navigates the WebView.
			mWebView.loadUrl(js);
			});
		}
		
		/**
		 * 跳转到某一页.
		 * 
		 * @param sunCount
		 *            sunCount.
		 */
		@JavascriptInterface
		public void gotoPage(final int sunCount) {
			// Asks for a page number between 1 and sunCount and passes it to the page function
			// callGoToPage.
			runOnUiThread(() -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(WebBrowser.this);
			builder.setTitle("共" + sunCount + "页, " + "请输入");					
			final EditText editText = new EditText(WebBrowser.this);
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Input is limited to as many digits as sunCount has. For example, 12 pages allow at
			// most 2 digits.
			editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(String.valueOf(sunCount).length())});
			builder.setView(editText);
		    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// Out-of-range values are clamped: with sunCount 12, "99" becomes 12 and
						// "0" becomes 1. Empty input fails to parse, the exception is swallowed,
						// and nothing is sent.
						int pageNum = Integer.valueOf(editText
								.getText().toString());
						// 防止输入的跳转页数超过总页数
						if (pageNum >= sunCount) {
							pageNum = sunCount;
						} else if (pageNum <= 0) {
							pageNum = 1;
						}
						String js = "javascript:callGoToPage('" + pageNum + "')";
						mWebView.loadUrl(js);
					} catch (Exception e) {
					}				
				}
			});
		    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();					
				}
			});
		    builder.create().show();
			});
		}

		/**
		 * 弹出对话框.
		 * 
		 * @param message
		 *            message.
		 * @param id
		 *            id.
		 */
		@JavascriptInterface
		public void alertDialog(String message, final String id) {
			runOnUiThread(() -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(WebBrowser.this);
			builder.setMessage(message);
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// which is DialogInterface.BUTTON_POSITIVE here, so the page
								// receives callAlertDialog(id, '-1').
								String js = "javascript:callAlertDialog('" + id
										+ "', '" + which + "')";
								mWebView.loadUrl(js);
							} catch (Exception e) {
							}
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							try {
								// which is DialogInterface.BUTTON_NEGATIVE, so the page receives
								// negativeDialog(id, '-2').
								String js = "javascript:negativeDialog('" + id
										+ "', '" + which + "')";
								mWebView.loadUrl(js);
							} catch (Exception e) {
							}
							dialog.dismiss();
						}
					});
			builder.create().show();
			});
		}

		/**
		 * 弹出单选对话框.
		 * 
		 * @param titleStr
		 *            titleStr.
		 * @param selectId
		 *            selectId.
		 * @param inputId
		 *            inputId.
		 * @param inputName
		 *            inputName.
		 * @param dataStr
		 *            dataStr.
		 */
		@JavascriptInterface
		public void selectSingleChoice(String titleStr,
				final String selectId, final String inputId,
				final String inputName, String dataStr) {
			// Builds a fresh list dialog on every call. dataStr is comma-separated, and each tap
			// reports the item's zero-based index.
			runOnUiThread(() -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(WebBrowser.this);
			final AlertDialog ad = builder.create();

			// split drops trailing empty entries but keeps middle ones, and an empty dataStr still
			// yields one blank item.
			String[] data = dataStr.split(",");
			LogUtil.i("title:" + titleStr + "  selectId:" + selectId
					+ "  inputId:" + inputId + " inputName:" + inputName);
			LogUtil.i("data:" + dataStr);

			View selectorListView = LayoutInflater.from(WebBrowser.this).inflate(R.layout.selector_dialog_list, null);

			TextView title = (TextView) selectorListView
					.findViewById(R.id.title);
			Button cBtn = (Button) selectorListView.findViewById(R.id.lys);
			cBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ad.dismiss();
				}
			});

			title.setText(titleStr);
			LinearLayout selectorItemLinear = (LinearLayout) selectorListView
					.findViewById(R.id.selector_item_scroll);

			for (int i = 0; i < data.length; i++) {
				View selectorItemView = LayoutInflater.from(WebBrowser.this).inflate(R.layout.selector_dialog_item, null);
				TextView name = (TextView) selectorItemView
						.findViewById(R.id.name);
				View line = selectorItemView.findViewById(R.id.line);
				name.setText(data[i]);
				name.setTag(i);

				selectorItemView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The selection script goes through MyHandler as message 8. That case
						// loads msg.obj into the WebView and also clears the syn flag.
						Message message = Message.obtain();
						message.what = 8;
						message.obj = "javascript:selectDialog('" + selectId
								+ "','" + inputId + "','" + inputName + "','"
								+ name.getTag() + "')";
						mHandler.sendMessage(message);
						ad.dismiss();
					}
				});

				// The divider is hidden only on the last row, so rows are separated but the list
				// has no trailing line.
				if (i == data.length - 1) {
					line.setVisibility(View.GONE);
				}
				selectorItemLinear.addView(selectorItemView);
			}

			// AlertDialog installs its own layout on its first show, so the custom view is set
			// afterwards to replace it.
			ad.show();
			ad.setContentView(selectorListView);
			});
		}

		
		/**
		 * 弹出带搜索和翻页的单选对话框.
		 * 
		 * @param titleStr
		 *            titleStr.
		 * @param selectId
		 *            selectId.
		 * @param inputId
		 *            inputId.
		 * @param inputName
		 *            inputName.
		 * @param dataStr
		 *            dataStr.
		 */
		@JavascriptInterface
		public void selectSingleChoiceNew(String titleStr,
				final String selectId, final String inputId,
				final String inputName, String dataStr) {
			runOnUiThread(() -> {
			// When lyFlag is false a new dialog is built; when true, the open dialog is reused and
			// only its items are replaced. The search and paging buttons set lyFlag, so the page's
			// next call to this method, answering that request, refills the current dialog.
			if (!lyFlag) {
				AlertDialog.Builder builder = new AlertDialog.Builder(WebBrowser.this);
				ad = builder.create();

				selectorListView = LayoutInflater.from(WebBrowser.this).inflate(R.layout.selector_dialog_list_new, null);

				TextView title = (TextView) selectorListView.findViewById(R.id.title);
				Button cBtn = (Button) selectorListView.findViewById(R.id.lys);
				final EditText et = (EditText) selectorListView.findViewById(R.id.lyname);
				Button search = (Button) selectorListView.findViewById(R.id.lysearch);
				Button index = (Button) selectorListView.findViewById(R.id.lyindex);
				Button up = (Button) selectorListView.findViewById(R.id.lyup);
				Button next = (Button) selectorListView.findViewById(R.id.lynext);
				Button last = (Button) selectorListView.findViewById(R.id.lylast);
				cBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						lyFlag = false;
						ad.dismiss();
					}
				});
				search.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty search box only shows a toast. lyFlag stays unchanged, so the
						// next call builds a new dialog.
						if ("".equals(et.getText().toString())) {
							Toast.makeText(WebBrowser.this, "请输入搜索内容",
									Toast.LENGTH_SHORT).show();
						} else {
							// Codes sent to the page function showAreaBuildingInfo: search sends
							// "5", and the lyindex, lyup, lynext and lylast buttons send "1" to
							// "4", each with the current box text.
							String _index = "5";
							String content = et.getText().toString();
							mWebView.loadUrl("javascript:showAreaBuildingInfo('"
									+ _index + "','" + content + "')");
							lyFlag = true;
						}
					}
				});
				index.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String _index = "1";
						String content = et.getText().toString();
						mWebView.loadUrl("javascript:showAreaBuildingInfo('"
								+ _index + "','" + content + "')");
						lyFlag = true;
					}
				});
				up.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String _index = "2";
						String content = et.getText().toString();
						mWebView.loadUrl("javascript:showAreaBuildingInfo('"
								+ _index + "','" + content + "')");
						lyFlag = true;
					}
				});
				next.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String _index = "3";
						String content = et.getText().toString();
						mWebView.loadUrl("javascript:showAreaBuildingInfo('"
								+ _index + "','" + content + "')");
						lyFlag = true;
					}
				});
				last.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String _index = "4";
						String content = et.getText().toString();
						mWebView.loadUrl("javascript:showAreaBuildingInfo('"
								+ _index + "','" + content + "')");
						lyFlag = true;
					}
				});

				title.setText(titleStr);
				// Stored in the field so a later call with lyFlag true can clear and refill this
				// same container.
				selectorItemLinear = (LinearLayout) selectorListView
						.findViewById(R.id.selector_item_scroll);

				// Back resets lyFlag on its first key event only (repeat count 0). Returning false
				// leaves the dialog's normal back handling, which dismisses it.
				ad.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (event.getRepeatCount() == 0) {
								lyFlag = false;
							}
						}
						return false;
					}
				});
			} else {
				// Reuse path: the old items are removed before the new data is added below.
				selectorItemLinear.removeAllViews();
			}

			String[] data = dataStr.split(",");
			LogUtil.i("title:" + titleStr + "  selectId:" + selectId
					+ "  inputId:" + inputId + " inputName:" + inputName);
			LogUtil.i("data:" + dataStr);
			for (int i = 0; i < data.length; i++) {
				View selectorItemView = LayoutInflater.from(WebBrowser.this)
						.inflate(R.layout.selector_dialog_item, null);
				TextView name = (TextView) selectorItemView
						.findViewById(R.id.name);
				View line = selectorItemView.findViewById(R.id.line);
				name.setText(data[i]);
				name.setTag(i);

				selectorItemView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Message message = Message.obtain();
						message.what = 8;
						message.obj = "javascript:selectDialog('" + selectId
								+ "','" + inputId + "','" + inputName + "','"
								+ name.getTag() + "')";
						mHandler.sendMessage(message);
						// Picking an item closes the dialog, so lyFlag must return to false for
						// the next call to build a new one.
						lyFlag = false;
						ad.dismiss();
					}
				});

				if (i == data.length - 1) {
					line.setVisibility(View.GONE);
				}
				selectorItemLinear.addView(selectorItemView);
			}

			// A reused dialog is already on screen, so only a newly built one is shown and given
			// its content view.
			if (!lyFlag) {
				ad.show();
				ad.setContentView(selectorListView);
				// AlertDialog sets this flag when its own layout has no text field. Clearing it
				// lets the custom view's EditText bring up the soft keyboard.
				ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);   // 允许弹出输入法
			}
			});
		}

		/**
		 * 弹出列表对话框.
		 * 
		 * @param titleStr
		 *            titleStr.
		 * @param selectId
		 *            selectId.
		 * @param dataStr
		 *            dataStr.
		 */
		@JavascriptInterface
		public void closeSingleChoice(String titleStr, final String selectId,
				String dataStr) {
			// Plain list dialog. Tapping an item closes it and reports the item's zero-based index
			// to the page function closeDialog.
			runOnUiThread(() -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(WebBrowser.this);
			builder.setTitle(titleStr);
			builder.setItems(dataStr.split(","),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								String js = "javascript:closeDialog('" + selectId
										+ "','" + which + "')";
								mWebView.loadUrl(js);
							} catch (Exception e) {

							}
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			});
		}

		/**
		 * 弹出日期时间选择对话框.
		 * 
		 * @param id
		 *            id.
		 */
		@SuppressWarnings("deprecation")
		@JavascriptInterface
		public void selectDateTime(final String id) {
			runOnUiThread(() -> {
			LinearLayout ll = new LinearLayout(WebBrowser.this);
			ll.setOrientation(LinearLayout.VERTICAL);
			final DatePicker dp = new DatePicker(WebBrowser.this);
			ll.addView(dp);

			final TimePicker tp = new TimePicker(WebBrowser.this);
			tp.setIs24HourView(true);
			ll.addView(tp);
			AlertDialog.Builder builder = new AlertDialog.Builder(WebBrowser.this);
			builder.setTitle("请选择日期时间");
			builder.setView(ll);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// DatePicker months are zero-based, hence the +1. For example, month 2
							// with hour 9 and minute 5 produce "-03-" and "09:05:00".
							final String val = dp.getYear() + "-"
									+ formatDate(String.valueOf(dp.getMonth() + 1)) + "-"
									+ formatDate(String.valueOf(dp.getDayOfMonth()))
									+ " "
									+ formatDate(String.valueOf(tp.getCurrentHour())) + ":"
									+ formatDate(String.valueOf(tp.getCurrentMinute())) + ":00";
							try {
								String js = "javascript:setData('" + id + "','"
										+ val + "')";
								mWebView.loadUrl(js);
							} catch (Exception e) {
							}
						}
					});
			builder.setNegativeButton("取消", null);
			builder.show();
			});
		}

		/**
		 * Zero-pads values below 10: "7" becomes "07", while "12" is returned unchanged. The
		 * argument must be a decimal integer string, or Integer.valueOf throws.
		 */
		public String formatDate(final String date) {
			if (Integer.valueOf(date) < 10) {
				return "0" + date;
			} else {
				return date;
			}
		}

		/**
		 * 弹出日期选择对话框.
		 * 
		 * @param id
		 *            id.
		 */
		@JavascriptInterface
		public void selectDate(final String id) {
			runOnUiThread(() -> {
			LinearLayout ll = new LinearLayout(WebBrowser.this);
			ll.setOrientation(LinearLayout.VERTICAL);
			final DatePicker dp = new DatePicker(WebBrowser.this);
			ll.addView(dp);

			new AlertDialog.Builder(WebBrowser.this).setTitle("请选择日期").setView(ll)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Produces year-month-day with month and day padded to two digits,
							// then sends it through the page function setData.
							final String val = dp.getYear() + "-"
									+ formatDate(String.valueOf(dp.getMonth() + 1)) + "-"
									+ formatDate(String.valueOf(dp.getDayOfMonth()));
							try {
								String js = "javascript:setData('" + id + "','"
										+ val + "')";
								mWebView.loadUrl(js);
							} catch (Exception e) {
							}
						}
					}).setNegativeButton("取消", null).show();
			});
		}

		/**
		 * 弹出时间选择对话框.
		 * 
		 * @param id
		 *            id.
		 */
		@JavascriptInterface
		public void selectTime(final String id) {
			runOnUiThread(() -> {
			LinearLayout ll = new LinearLayout(WebBrowser.this);
			ll.setOrientation(LinearLayout.VERTICAL);
			final TimePicker tp = new TimePicker(WebBrowser.this);
			tp.setIs24HourView(true);
			ll.addView(tp);

			new AlertDialog.Builder(WebBrowser.this).setTitle("请选择时间")
					.setView(ll)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Produces HH:mm:00 in 24-hour form, for example hour 14 and minute 3
							// give "14:03:00".
							final String val = formatDate(String.valueOf(tp.getCurrentHour())) + ":" + formatDate(String.valueOf(tp.getCurrentMinute())) + ":00";
							try {
								String js = "javascript:setData('" + id + "','"
										+ val + "')";
								mWebView.loadUrl(js);
							} catch (Exception e) {
							}
						}
					}).setNegativeButton("取消", null).show();
			});
		}

		/**
		 * page跳转JAVASCRIPT页面.
		 * 
		 * @param param
		 *            funCode:0 功能码、webview.loadulr('javascript:方法')
		 * 
		 */
		@JavascriptInterface
		public void api(String param) {
			// Expects a JSON object with an integer "funCode" plus the fields that code's handler
			// reads. The parsed task is queued through mHandler.init.
			JSONObject jsonObject = null;
			funCode = 9999;
			try {
				jsonObject = new JSONObject(param);
				funCode = jsonObject.getInt("funCode");
			} catch (NumberFormatException e) {
				// If a NumberFormatException escapes the first parse, every backslash is replaced
				// by '/' and the parse is tried once more.
				String slashedParam = param.replaceAll("\\\\", "/");
				try {
					jsonObject = new JSONObject(slashedParam);
					funCode = jsonObject.getInt("funCode");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always queues a task, even after a failed parse. The JSON may then be null and the
			// code 9999, which MyHandler's default case only acknowledges.
			mHandler.init(jsonObject, funCode);

		}

	}

	/**
	 * 自定义WebViewClient.<br>
	 * 说明：业务网页由WebBrowser容器进行加载渲染。
	 * 
	 */
	private class BrowserWebViewClient extends WebViewClient {
		/**
		 * The activity argument is not stored. The client reaches the activity's fields through
		 * its inner-class reference.
		 */
		public BrowserWebViewClient(Activity browser) {
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each new page starts without the previous page's bottom buttons. The page must
			// request the bar again (funCode 1) to get it back.
			p_bottom_bar.setVisibility(View.GONE);
			bottom_bar.removeAllViewsInLayout();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.i("shouldOverrideUrlLoading:" + url);

			// Prefix checks use indexOf == 0, so only links that start with the scheme match.
			if (url.indexOf("tel:") == 0) {
				Intent it = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				startActivity(it);
			} else if (url.indexOf("smsto:") == 0) {
				Uri smsToUri = Uri.parse(url);
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
				// The address extra is the link without its prefix. For example, "smsto:123" gives
				// "123" with an empty message body.
				sendIntent.putExtra("address", url.replace("smsto:", ""));
				sendIntent.putExtra("sms_body", "");
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
			} else if (url.indexOf("#openNewForm") >= 0) {
				Bundle data = new Bundle();
				// The marker may appear anywhere in the link. The new WebBrowser receives the link
				// without it, plus a "back" extra, but no title extra.
				data.putString("key_browser_url", url.replace("#openNewForm", ""));
				data.putString("back", "back");
				showNextActivity(WebBrowser.class, data);
			} else {
				// Only the user name is URL-encoded; the other session values are appended as
				// stored.
				String urlParam = "&positionId=" + positionId + "&orgCode="
						+ orgCode + "&userName=" + Uri.encode(userName) + "&tokenKey="
						+ tokenKey;
				// Parameters are added only when '?' appears after the first character and the
				// host matches the start page or SERVER_URL_HOME. For example, page?a=1 on that
				// host becomes page?a=1&positionId=…&tokenKey=…. Other links load unchanged.
				view.loadUrl(url.indexOf("?") > 0 && isOwnHost(url) ? url + urlParam : url);
			}
			return true;
		}

	}

	/**
	 * 消息处理类（用于接收JAVASCRIPT调用消息）
	 * 功能号
	 * 0 操作按钮弹窗
	 * 1 底部按钮栏
	 * 2 弹窗确认处理
	 * 3 定位
	 * 
	 */
	private class MyHandler extends Handler implements IWebCallBAck {

		/**
		 * Both actions report back through this handler's call and update methods. It is passed as
		 * their IWebCallBAck.
		 */
		private GetEventTaskListAction eventTaskListAction = new GetEventTaskListAction(this);
		private ShowImageDialogAction showImageDialogAction = new ShowImageDialogAction(this);
		/** 标志位，保证控件使用的互斥性. */
		boolean syn = false;
		/**
		 * The task being dispatched. handleMessage reads its code and JSON from here rather than
		 * from the message, which works because syn lets only one task be in flight.
		 */
		MyTask task;
		/**
		 * Pending tasks from api(). init drains it in order.
		 */
		Queue<MyTask> queue = new LinkedList<MyTask>();// 信息队列

		/**
		 * Runs on the calling thread, the bridge thread for api(). The task is queued, and the
		 * loop dispatches each waiting task once the previous one has been handled.
		 */
		public void init(JSONObject jsonObj, int fCode) {
			MyTask myTask = new MyTask();
			myTask.setfCode(fCode);
			myTask.setJsonObj(jsonObj);

			queue.offer(myTask);
			while (queue.size() > 0) {
				// Polls every 200 ms until handleMessage on the main thread has cleared syn for
				// the previous task, so tasks are never handled concurrently.
				while (syn) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				syn = true;
				task = queue.poll();
				// The message code equals the funCode. handleMessage uses it only to choose the
				// handler and takes the data from task.
				mHandler.sendEmptyMessage(task.getfCode());
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Codes beyond the class comment's list: 4 is an input confirm, 5 the event task list,
			// 6 a single image, 7 GPS on/off, 8 a script from the selector dialogs, and 9 an image
			// list. Every case clears syn so init can dispatch the next task.
			switch (msg.what) {
			case 0:
				apiAcquisition(task.getfCode(), task.getJsonObj());
				syn = false;
				break;
			case 1:
				apiBottomBar(task.getfCode(), task.getJsonObj());
				syn = false;
				break;
			case 2:
				apiConfirm(task.getfCode(), task.getJsonObj());
				syn = false;
				break;
			case 3:
				apiLocation(task.getfCode(), task.getJsonObj());
				syn = false;
				break;
			case 4:
				apiResultConfirm(task.getfCode(), task.getJsonObj());
				syn = false;
				break;
			case 5:
				apiEventTaskList(task.getfCode(), task.getJsonObj());
				syn = false;
				break;
			case 6:
				apiImageView(task.getfCode(), task.getJsonObj());
				syn = false;
				break;
			case 7:
				apiGpsConfirm(task.getfCode(), task.getJsonObj());
				syn = false;
				break;
			// Message 8 comes from selector item clicks, not from init, and carries its script in
			// msg.obj.
			case 8:
				mWebView.loadUrl(msg.obj.toString());
				syn = false;
				break;
			case 9:
				apiImageView(task.getfCode(), task.getJsonObj());
				syn = false;
				break;
			default:
				syn = false;
				break;
			}
		}

		/**
		 * 
		 * 底部按钮栏
		 * 
		 * @param funCode
		 * @param jsonObject
		 * 
		 *            {
		 *            "funCode":3,
		 *            "gravity":"", // left, right
		 *            "funEvent":"",
		 *            "btnItem":[{},{},{}]
		 *            }
		 */
		public void apiBottomBar(int funCode, JSONObject jsonObject) {
			// Needs a non-null JSON object. The toString call and the btnItem loop fail on a null
			// object or array.
			LogUtil.i("apiBottomBar");
			LogUtil.i("json:" + jsonObject.toString());
			JSONArray btnArray = null;
			String gravity = null;
			String	funEvent = null;
			try {
				btnArray = jsonObject.getJSONArray("btnItem");
				funEvent = jsonObject.getString("funEvent");
				// Only a gravity of "right" in any letter case changes p_bottom_bar's gravity.
				// Other values leave it as it was.
				if (jsonObject.getString("gravity") == null) {
					gravity = "left";
				} else {
					gravity = jsonObject.getString("gravity");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//气泡方案左右布局
			if (null != gravity && (gravity.toUpperCase()).equals("RIGHT")) {
				p_bottom_bar.setGravity(Gravity.RIGHT);
			} 
			// Each item needs "name" and "code". An item missing either is skipped, because the
			// exception comes before addView.
			for (int i = 0; i < btnArray.length(); i++) {
				JSONObject btnObj;
				try {
					btnObj = btnArray.getJSONObject(i);
					View barBtnLayout = LayoutInflater.from(WebBrowser.this).inflate(R.layout.bar_btn_layout, null);
					Button btn = (Button) barBtnLayout.findViewById(R.id.btn_bar);
					btn.setText(btnObj.getString("name"));
					// 记录按钮的操作事件，已经其对应的功能代码，在函数中eventCode上传服务器
					btn.setTag(R.string.tag_funCode, funCode);
					btn.setTag(R.string.tag_funEvent, funEvent);
					btn.setTag(R.string.tag_eventCode, btnObj.getString("code"));
					btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The callback calls the page function named by funEvent. For example,
							// funEvent "onBar", code "a" and funCode 1 give
							// javascript:onBar({'funCode':'1','eventKey':'a','funEvent':'onBar'}).
							String sResult = "{'funCode':'"
									+ v.getTag(R.string.tag_funCode)
									+ "','eventKey':'"
									+ v.getTag(R.string.tag_eventCode)
									+ "','funEvent':'"
									+ v.getTag(R.string.tag_funEvent) + "'}";
							mWebView.loadUrl("javascript:"
									+ v.getTag(R.string.tag_funEvent) + "("
									+ sResult + ")");
						}
					});
					bottom_bar.addView(barBtnLayout);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The bar is shown even when no button could be added.
			p_bottom_bar.setVisibility(View.VISIBLE);
			webload = true;
		}

		/**
		 * @param jsonObject
		 * 
		 *            <pre>
		  response={
		  "funCode":4,
		  "funEvent":"",
		  "btnItem":[{},{},{}]
		  "title":"教育核查",
		  "gravity":"left"
		  }
		 *            </pre>
		 * 
		 */
		private void apiAcquisition(int funCode, JSONObject jsonObject) {
			// Shows a titled dialog with one button per btnItem entry (name, desc, code). A click
			// sends the same callback object as the bottom bar and closes the dialog.
			JSONArray btnArray = null;
			String funEvent = null;
			String title = null;
			try {
				btnArray = jsonObject.getJSONArray("btnItem");
				title = jsonObject.getString("title");
				funEvent = jsonObject.getString("funEvent");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(WebBrowser.this);
			final AlertDialog ad = builder.create();
			View eHandleView = LayoutInflater.from(WebBrowser.this).inflate(R.layout.event_handle_operation, null);
			LinearLayout linearl = (LinearLayout) eHandleView.findViewById(R.id.linearl);
			TextView opTitle = (TextView) eHandleView.findViewById(R.id.op_title);
			opTitle.setText(title);
			Button closeBtn = (Button) eHandleView.findViewById(R.id.event_close);
			closeBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ad.dismiss();
				}
			});

			// The array must be present. If btnItem is missing, btnArray stays null and this loop
			// throws.
			for (int i = 0; i < btnArray.length(); i++) {
				JSONObject btnObj;
				try {
					btnObj = btnArray.getJSONObject(i);
					View btnLayout = LayoutInflater.from(WebBrowser.this).inflate(R.layout.op_btn_layout, null);
					Button opBtn = (Button) btnLayout.findViewById(R.id.op_btn);
					TextView opDesc = (TextView) btnLayout.findViewById(R.id.op_desc);
					opDesc.setText(btnObj.getString("desc"));
					opBtn.setText(btnObj.getString("name"));
					// 记录按钮的操作事件，已经其对应的功能代码，在函数中eventCode上传服务器
					opBtn.setTag(R.string.tag_funCode, funCode);
					opBtn.setTag(R.string.tag_funEvent, funEvent);
					opBtn.setTag(R.string.tag_eventCode, btnObj.getString("code"));
					opBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String sResult = "{'funCode':'"
									+ v.getTag(R.string.tag_funCode)
									+ "','eventKey':'"
									+ v.getTag(R.string.tag_eventCode)
									+ "','funEvent':'"
									+ v.getTag(R.string.tag_funEvent) + "'}";
							mWebView.loadUrl("javascript:"
									+ v.getTag(R.string.tag_funEvent) + "("
									+ sResult + ")");
							ad.dismiss();
						}
					});
					linearl.addView(btnLayout);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The content view is set after show for the same reason as in selectSingleChoice:
			// show installs AlertDialog's own layout first.
			ad.show();
			ad.setContentView(eHandleView);
		}

		/**
		 * 
		 * apiConfirm.
		 * 
		 * @param jsonObject
		 * 
		 * <pre>
		  response={
		  "funCode":4,
		  "funEvent":"",
		  "msg":"是否授权",
		  "title":"教育核查",
		  "gravity":"left"
		  }
		 * 
		 *            </pre>
		 *            回调参数：{"eventKey":"0", "funCode" : "3", "funEvent" : "eventReportSuc"}
		 */
		private void apiConfirm(int funCode, JSONObject jsonObject) {
			// Any missing key stops the remaining reads, leaving later values null. A missing
			// "title" leaves funEvent null, so the callback would name a function "null".
			String msg = null;
			String title = null;
			String funEvent = null;

			try {
				msg = jsonObject.getString("msg");
				title = jsonObject.getString("title");
				funEvent = jsonObject.getString("funEvent");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("funCode", String.valueOf(funCode));
			map.put("funEvent", funEvent);

			AlertDialog.Builder builder = new AlertDialog.Builder(WebBrowser.this);
			builder.setMessage(msg);
			builder.setTitle(title);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This listener is the positive button, so which always equals BUTTON_POSITIVE
					// and the page receives eventKey '1'.
					int i = 0;
					if (which == DialogInterface.BUTTON_POSITIVE)
						i = 1;
					String sResult = "{'funCode':'" + map.get("funCode")
							+ "','eventKey':'" + i + "','funEvent':'" + map.get("funEvent") + "'}";
					mWebView.loadUrl("javascript:" + map.get("funEvent") + "("+ sResult + ")");
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Here which is BUTTON_NEGATIVE, so the page receives eventKey '-2' rather
					// than '0'.
					String sResult = "{'funCode':'" + map.get("funCode")
							+ "','eventKey':'" + which + "','funEvent':'" + map.get("funEvent") + "'}";
					mWebView.loadUrl("javascript:" + map.get("funEvent") + "("+ sResult + ")");
					dialog.dismiss();
				}
			});
			builder.create().show();

		}

		/**
		 * 定位api
		 */
		private void apiLocation(int funCode, JSONObject jsonObject) {
			// Replies at once with the latest stored coordinates. Before the first GPS fix the
			// page gets 0 and 0.
			LogUtil.i("apiLocation");
			String funEvent = null;
			try {
				funEvent = jsonObject.getString("funEvent");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The page function named by funEvent receives {'funCode','lat','lng','funEvent'} with
			// the coordinates as strings.
			String sResult = "{'funCode':'" + funCode + "','lat':'"
					+ locationPlug.getLat() + "','lng':'"
					+ locationPlug.getLng() + "','funEvent':'" + funEvent + "'}";
			mWebView.loadUrl("javascript:" + funEvent + "(" + sResult + ")");
		}

		/**
		 * 
		 * 输入确认api.
		 * 
		 * @param jsonObject
		 * 
		 * <pre>
		  response={
		  "funCode":4,
		  "funEvent":"",
		  "msg":"是否授权",
		  "title":"教育核查",
		  "field":"",
		  "hint":"",
		  "hintText":""
		  }
		 * 
		 *            </pre>
		 * 
		 *            回调参数：{"eventKey":"0", "funCode" : "3", "funEvent" :
		 *            "eventReportSuc","resultVal" : ""}
		 */
		private void apiResultConfirm(int funCode, JSONObject jsonObject) {
			// Shows a dialog with one input field. Confirm sends eventKey '1', cancel sends '0',
			// and both include the current field text as resultVal.
			String msg = null;
			String title = null;
			String field = null;

			String hint = null;
			String funEvent = null;
			String hintText = null;
			// Keys are read in this order, and the first missing one leaves every later value
			// null. For example, a missing "hint" also leaves funEvent and hintText null.
			try {
				msg = jsonObject.getString("msg");
				title = jsonObject.getString("title");
				field = jsonObject.getString("field");
				hint = jsonObject.getString("hint");
				funEvent = jsonObject.getString("funEvent");
				hintText = jsonObject.getString("hintText");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("funCode", String.valueOf(funCode));
			map.put("funEvent", funEvent);

			// 获取dialog页面
			final Dialog mDialog = new Dialog(WebBrowser.this, R.style.Theme_dialog);
			View view = LayoutInflater.from(WebBrowser.this).inflate(R.layout.result_confirm, null);
			TextView opTitleView = (TextView) view.findViewById(R.id.op_title);
			opTitleView.setText(title);
			TextView msgView = (TextView) view.findViewById(R.id.msg);
			msgView.setText(msg);
			TextView fieldView = (TextView) view.findViewById(R.id.title);
			fieldView.setText(field);
			final EditText valueView = (EditText) view.findViewById(R.id.value);
			// A non-empty hintText becomes editable text; otherwise hint is shown as a
			// placeholder.
			if (null != hintText && !"".equals(hintText)) {
				valueView.setText(hintText);
			} else {
				valueView.setHint(hint);
			}

			final Button yesBtn = (Button) view.findViewById(R.id.yesBtn);

			final Button noBtn = (Button) view.findViewById(R.id.noBtn);

			yesBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String sResult = "{'funCode':'" + map.get("funCode")
							+ "', 'resultVal':'" + valueView.getText()
							+ "','eventKey':'1','funEvent':'" + map.get("funEvent") + "'}";
					mWebView.loadUrl("javascript:" + map.get("funEvent") + "("+ sResult + ")");
					mDialog.dismiss();
				}
			});

			noBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String sResult = "{'funCode':'" + map.get("funCode") + "', 'resultVal':'"
							+ valueView.getText() + "', 'eventKey':'0','funEvent':'"
							+ map.get("funEvent") + "'}";
					mWebView.loadUrl("javascript:" + map.get("funEvent") + "("+ sResult + ")");
					mDialog.dismiss();
				}
			});

			// 设置布局参数，并且显示出dialog
			mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mDialog.show();
		}

		/**
		 * 实现接口.
		 * 
		 * @param jsonObject
		 *            jsonObject.
		 */
		private void apiEventTaskList(int funCode, JSONObject jsonObject) {
			// Needs "eventId". The list is fetched by GetEventTaskListAction and shown by call()
			// when it reports CALLBACK_TYPE_SUCCESS.
			try {
				LogUtil.i("username=" + userName + "&eventId="
						+ jsonObject.getString("eventId") + "&orgCode="
						+ orgCode + "&positionId=" + positionId);
				eventTaskListAction.threadStart(jsonObject.getString("eventId"), userName, passWord, tokenKey, positionId, orgCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * 设置gps状态。
		 * 
		 * @param jsonObject
		 *            jsonObject
		 */
		private void apiGpsConfirm(int funCode, JSONObject jsonObject) {
			// LocationManager status
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// The current GPS provider state decides which GpsUtil calls run below.
			boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			try {
				String confirm = jsonObject.getString("confirm");

				// "1" restarts tracing. The one-argument or two-argument start is chosen by
				// whether GPS is already enabled, and the shared flag becomes "1". Any other
				// value, including a missing key caught below, does not set the flag.
				if ("1".equals(confirm)) { // 确认开启
					GpsUtil.stopGpsTrace(WebBrowser.this);
					if (!gpsEnabled) {
						GpsUtil.startGpsTrace(WebBrowser.this, !gpsEnabled);
					} else {
						GpsUtil.startGpsTrace(WebBrowser.this);
					}
					ServiceUrlConfig.GPS_IS_OPEN = "1";
				} else {
					// Any other confirm value passes the current GPS state to changeGpsState,
					// stops tracing, and records "0".
					GpsUtil.changeGpsState(WebBrowser.this, gpsEnabled);
					GpsUtil.stopGpsTrace(WebBrowser.this);
					ServiceUrlConfig.GPS_IS_OPEN = "0";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void apiImageView(int funCode, JSONObject jsonObject) {
			String url = ServiceUrlConfig.SERVER_URL_HOME;
			// funCode 9 fills the dialog with one ImageLoadView per entry of the "imagepath"
			// array. Any other code (6) treats "imagepath" as one string and downloads it through
			// ShowImageDialogAction.
			if (funCode == 9) {
				// 显示图片列表
				if (imageShowDialog == null) {
					// Created once and reused. Both modes share this dialog and its layout.
					imageShowDialog = new Dialog(WebBrowser.this, R.style.Theme_dialog);
					imageShowDialogView = LayoutInflater.from(WebBrowser.this).inflate(R.layout.img_dialog_layout, null);
					Button cBtn = (Button) imageShowDialogView
							.findViewById(R.id.lys);
					cBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							imageShowDialog.dismiss();
						}
					});
					imageShowDialog.setContentView(imageShowDialogView);
				}
				imageShowDialog.show();

				LinearLayout imageViews = (LinearLayout) imageShowDialogView.findViewById(R.id.selector_item_scroll);
				// Images from a previous list call are removed before the new ones are added.
				imageViews.removeAllViews();

				try {
					JSONArray array = jsonObject.getJSONArray("imagepath");
					if (array != null) {
						int len = array.length();
						for (int i = 0; i < len; i++) {
							String imagePath = array.getString(i);
							ImageLoadView ilv = new ImageLoadView(WebBrowser.this);
							ilv.setUrl(imagePath);
							imageViews.addView(ilv);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				String imagePath = "";
				// 显示单个图片
				try {
					imagePath = jsonObject.getString("imagepath");
					if (imageShowDialog == null) {
						imageShowDialog = new Dialog(WebBrowser.this, R.style.Theme_dialog);
						imageShowDialogView = LayoutInflater.from(WebBrowser.this).inflate(R.layout.img_dialog_layout, null);
						Button cBtn = (Button) imageShowDialogView.findViewById(R.id.lys);
						cBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								imageShowDialog.dismiss();
							}
						});
						imageShowDialog.setContentView(imageShowDialogView);
					}

					ImageView showImg = (ImageView) imageShowDialogView.findViewById(R.id.tmpImg);
					// The previous bitmap is cleared so the old image is not shown while the new
					// download runs. call() fills it in when the download succeeds.
					showImg.setImageBitmap(null);
					imageShowDialog.show();

					// Progress arrives through update() and the bitmap through call(), both
					// looking up views in imageShowDialogView.
					showImageDialogAction.threadStart(imagePath);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void addCancelable(ICancelable cancelable) {

		}

		@Override
		/*
		 * 数据回调
		 */
		public void call(String type, Object... values) {

			// The success value is a JSON string whose "result" array holds items with orgName,
			// status, userName and statusTimeToStr.
			if (GetEventTaskListAction.CALLBACK_TYPE_SUCCESS.equals(type)) {

				String sResult = (String) values[0];
				try {
					JSONObject jsonObject = new JSONObject(sResult);
					JSONArray result = jsonObject.getJSONArray("result");
					final Dialog mDialog = new Dialog(WebBrowser.this, R.style.Theme_dialog);
					View view = LayoutInflater.from(WebBrowser.this).inflate(R.layout.selector_dialog_list, null);

					Button cBtn = (Button) view.findViewById(R.id.lys);
					cBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});

					LinearLayout itemLinear = (LinearLayout) view.findViewById(R.id.selector_item_scroll);
					// Rows are added from the last entry to the first, so the newest entry appears
					// on top. Labels keep the original position, so 3 entries show 流程3, 流程2, 流程1.
					for (int i = result.length()-1; i >= 0; i--) {
						JSONObject item = result.getJSONObject(i);

						View itemView = LayoutInflater.from(WebBrowser.this).inflate(R.layout.event_task_process_item, null);

						TextView numView = (TextView) itemView.findViewById(R.id.num);
						TextView orgNameView = (TextView) itemView.findViewById(R.id.orgName);
						TextView resultsView = (TextView) itemView.findViewById(R.id.results);
						TextView userNameView = (TextView) itemView.findViewById(R.id.userName);
						TextView statusTimeToStrView = (TextView) itemView.findViewById(R.id.statusTimeToStr);
						View line = itemView.findViewById(R.id.line);

						numView.setText("流程" + (i+1) + ":");
						orgNameView.setText(item.getString("orgName"));
						String status = item.getString("status");
						// Only status "01" shows 已处理; every other status leaves the text empty.
						resultsView.setText(status != null && status.equals("01") ? "已处理" : "");
						userNameView.setText(item.getString("userName"));
						statusTimeToStrView.setText(item.getString("statusTimeToStr"));

						// Row 0 is added last, so hiding its divider removes the line under the
						// bottom row.
						if (i == 0) {
							line.setVisibility(View.GONE);
						}

						itemLinear.addView(itemView);
					}

					mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					mDialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (ShowImageDialogAction.CALLBACK_TYPE_SUCCESS.equals(type)) {
				// A downloaded bitmap replaces the blank image, drawn unscaled in the center, and
				// the progress text is hidden.
				Bitmap bitmap = (Bitmap) values[0];
				ImageView imageView = (ImageView) imageShowDialogView.findViewById(R.id.tmpImg);
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				imageView.setImageMatrix(new Matrix());
				TextView progresstv = (TextView) imageShowDialogView.findViewById(R.id.progresstv);
				progresstv.setVisibility(View.GONE);
			}
		}

		@Override
		public void update(String flag, final Object value) {
			if (ShowImageDialogAction.CALLBACK_TYPE_UPDATE.equals(flag)) {
				// The change is posted through mHandler so the TextView is updated on the main
				// thread, whatever thread reports the progress.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						TextView progresstv = (TextView) imageShowDialogView.findViewById(R.id.progresstv);
						progresstv.setVisibility(View.VISIBLE);
						progresstv.setText(value + "%");
					}
				});
			}
		}
	}

	/**
	 * GPS 定位变化
	 */
	@Override
	public void onLocationChanged(Location location) {
		// 确定当前定位方式
		Log.v(tag, "当前定位方式" + this.provider);
		// Every fix overwrites the stored coordinates. getLat, getLng and apiLocation always read
		// the latest values.
		locationPlug.setLat(location.getLatitude());
		locationPlug.setLng(location.getLongitude());
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(tag, "onActivityResult....");
		LogUtil.i(tag);
		LogUtil.i("返回标识码：" + requestCode + "结果标识码：" + resultCode);
		LogUtil.i(data == null ? "yes" : "no");
		// Only RESULT_OK is handled. data must then carry extras with "key_inputid" and a
		// "filePathList" string list.
		if (resultCode == RESULT_OK) {
			String inputid = data.getExtras().getString("key_inputid");
			ArrayList<String> pics;
			switch (requestCode) {

				case REQUEST_CAPTURE_IMAGE :
					Log.v(tag, "Image");
					
					// Photos: the whole list goes to the page as one JSON string through
					// setPhotoList.
					pics = (ArrayList<String>)data.getExtras().get("filePathList");
					cameraPlug.setPhotoList(inputid, pics);
					break;
				case REQUEST_CAPTURE_VIDEO :
					// Videos: only the first returned path is sent, through setPhoto.
					pics = (ArrayList<String>)data.getExtras().get("filePathList");
					cameraPlug.setPhoto(inputid, pics.get(0));
					break;
				default :
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering stops GPS updates. Otherwise the location service would keep calling this
		// activity after it is gone.
		locationManager.removeUpdates(this);// 停止定位
		super.onDestroy();
	}
	
	 @Override
	    public void onResume() {
	        super.onResume();
	        // Each resume is paired with the onPause call below, so the analytics library can
	        // measure time spent on this screen.
	        MobclickAgent.onResume(this);
	    }
	    
	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
	    
	    public void changedBar() {
	    }

	    private boolean isOwnHost(String link) {
	        // A link without a host, such as a relative or javascript: URL, never counts as own.
	        String host = Uri.parse(link).getHost();
	        if (host == null) {
	            return false;
	        }
	        // Hosts are compared ignoring case, against the start page and against
	        // SERVER_URL_HOME. A start URL without a host makes the first comparison false, since
	        // equalsIgnoreCase(null) returns false.
	        return (url != null && host.equalsIgnoreCase(Uri.parse(url).getHost()))
	                || host.equalsIgnoreCase(Uri.parse(ServiceUrlConfig.SERVER_URL_HOME).getHost());
	    }
	    
	    /**
	     * One queued api() request: the function code plus its parsed JSON. The JSON is null when
	     * parsing failed.
	     */
	    private class MyTask {
	        private int fCode;   
	        private JSONObject jsonObj;            
	        public int getfCode() {
	            return fCode;
	        }
	        public void setfCode(int fCode) {
	            this.fCode = fCode;
	        }
	        public JSONObject getJsonObj() {
	            return jsonObj;
	        }
	        public void setJsonObj(JSONObject jsonObj) {
	            this.jsonObj = jsonObj;
	        }
	    }

}
