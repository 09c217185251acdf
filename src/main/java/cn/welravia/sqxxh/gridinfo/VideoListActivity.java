/*
 * Collects videos, from a file picker limited to 3gp, mp4 and avi or from the camera app, into a
 * list, then uploads them one by one on a background thread. Each upload posts one file with org,
 * position and token query values and keeps the returned filePath when flag is succ. The thread
 * reports back through call, which on full success returns the paths and the caller's key_inputid
 * as the result and finishes.
 */
package cn.welravia.sqxxh.gridinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.welravia.common.base.BaseActivity;
import cn.welravia.common.base.BaseRunableAction;
import cn.welravia.common.base.ICallBack;
import cn.welravia.common.utils.Alert;
import cn.welravia.common.utils.LogEx;
import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.gridinfo.camera.PictureChooseForm;
import cn.welravia.sqxxh.gridinfo.widget.PictureListAdapter;
import cn.welravia.sqxxh.zz.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 视频列表：选择或录制视频并上传，返回服务器路径（filePathList）与调用方的key_inputid
 */
public class VideoListActivity extends BaseActivity implements ICallBack {

	/**
	 * Request codes that tell a picker result from a camera result in onActivityResult.
	 */
	private static final int KEY_FILE_SELECTOR = 1001;
	private static final int KEY_CAMERA_START = 1002;
	/**
	 * Tag passed to call only when every file uploaded.
	 */
	private static final String UPLOADED = "videos_uploaded";

	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter adapter;
	/**
	 * Target of the pending camera capture; kept in the saved state so it survives the activity
	 * being recreated while the camera runs.
	 */
	private File videoFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			videoFile = (File) savedInstanceState.getSerializable("videoFile");
		}
		adapter = new PictureListAdapter(this, listData, R.layout.videolist_item,
				new String[] { "FileName", "FileSize" }, new int[] { R.id.tvFileName, R.id.tvFileSize });
		((ListView) findViewById(R.id.list_picture)).setAdapter(adapter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("videoFile", videoFile);
	}

	private String videoDir() {
		// Creates the gridinfo folder if needed; it serves as both the picker's start folder and
		// the camera's output folder.
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/gridinfo/");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public void addPictureAction(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("key_fileextend_allow", "3gp|mp4|avi");
		bundle.putString("key_init_file_dir", videoDir());
		startNextActivityForResult(PictureChooseForm.class, bundle, KEY_FILE_SELECTOR);
	}

	public void startCameraForPicture(View v) {
		// Only the path is fixed here; the camera app writes the file through EXTRA_OUTPUT.
		videoFile = new File(videoDir(), new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".3gp");
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
		startActivityForResult(intent, KEY_CAMERA_START);
	}

	public void onRemovePictrueButton_Click(View view) {
		// The view's tag must hold the Integer row index, and remove(int) drops that row.
		listData.remove(((Integer) view.getTag()).intValue());
		adapter.notifyDataSetChanged();
	}

	private void addVideo(File f) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("FileObject", f);
		item.put("FileName", f.getName());
		// Size in whole kilobytes by integer division: 1536 bytes shows as 1K.
		item.put("FileSize", f.length() / 1024 + "K");
		// New items are placed at the top of the list.
		listData.add(0, item);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK adds nothing.
		if (requestCode == KEY_FILE_SELECTOR && resultCode == RESULT_OK) {
			for (String path : data.getStringArrayListExtra("key_result_selected_filelist")) {
				addVideo(new File(path));
			}
		} else if (requestCode == KEY_CAMERA_START && resultCode == RESULT_OK) {
			// Uses the file set in startCameraForPicture, restored from state if the activity was
			// recreated.
			addVideo(videoFile);
		}
	}

	public void uploadPictureAction(View v) {
		if (listData.isEmpty()) {
			Alert.showMessage(this, "请先添加视频，或者进行录像。");
			return;
		}
		final ArrayList<File> files = new ArrayList<File>();
		for (HashMap<String, Object> item : listData) {
			files.add((File) item.get("FileObject"));
		}
		// The URL is built on the UI thread, so the worker only does the network calls.
		final String url = ServiceUrlConfig.URL_PICTURE_UPLOAD + "orgCode=" + AppContextUtil.getValue(this, "orgcode")
				+ "&positionId=" + AppContextUtil.getValue(this, "positionId") + "&tokenKey="
				+ AppContextUtil.getValue(this, "tokenKey");
		Alert.showWaitingMsg(this, "正在上传视频，请您稍候...", null).setCanceledOnTouchOutside(false);
		new Thread(new BaseRunableAction(this) {
			public void run() {
				ArrayList<String> paths = new ArrayList<String>();
				for (File f : files) {
					try {
						// Each file is its own request; an exception or a non-succ reply just
						// skips that file.
						JSONObject json = new JSONObject(new HttpRequest().exePostFiles(url, Collections.singletonList(f)));
						if ("succ".equals(json.optString("flag"))) {
							paths.add(json.getString("filePath"));
						}
					} catch (Exception e) {
						LogEx.MsgException(this, e);
					}
				}
				// Success needs a path for every file: 3 files with 2 paths give the empty tag, so
				// call reports failure and the 2 paths are dropped.
				callBack(paths.size() == files.size() ? UPLOADED : "", paths);
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void call(String sType, Object... params) {
		Alert.dismissAlert(this);
		// params[0] is the worker's path list, read before the tag is checked.
		final ArrayList<String> paths = (ArrayList<String>) params[0];
		if (!UPLOADED.equals(sType)) {
			Alert.showMessage(this, "对不起，视频上传失败了。");
			return;
		}
		// The result is set and the activity finished only when the message's button is pressed.
		Alert.showMessage(this, "视频上传成功！成功上传" + paths.size() + "个视频。", new android.content.DialogInterface.OnClickListener() {
			public void onClick(android.content.DialogInterface dialog, int which) {
				Intent back = new Intent();
				back.putStringArrayListExtra("filePathList", paths);
				back.putExtra("key_inputid", getIntent().getStringExtra("key_inputid"));
				setResult(RESULT_OK, back);
				finish();
			}
		});
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.video_list_activity;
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
	}
}
