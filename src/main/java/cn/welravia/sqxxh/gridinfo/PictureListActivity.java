/*
 * Lets the user build a list of local photos, from a file chooser or the system camera, upload
 * them, and hand the resulting server paths back to the caller. Two lists move in lockstep:
 * listFileForUpload holds the File objects and listData holds one display map per file for the
 * ListView adapter, so every add, remove and rebuild touches both at the same index. Uploads run
 * through PictureUpload, which receives this activity, and outcomes are handled in call(); the
 * server paths collect in serverFilePath and activityBack returns them. Pending file paths are
 * saved in the instance bundle and re-added in onCreate before the list is shown.
 */
package cn.welravia.sqxxh.gridinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.welravia.common.base.BaseActivity;
import cn.welravia.common.base.ICallBack;
import cn.welravia.common.utils.Alert;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.sqxxh.gridinfo.actions.PictureUpload;
import cn.welravia.sqxxh.gridinfo.camera.PictureChooseForm;
import cn.welravia.sqxxh.gridinfo.widget.PictureListAdapter;
import cn.welravia.sqxxh.zz.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PictureListActivity extends BaseActivity implements ICallBack {

	private ListView listPicture;
	private boolean isOwnCar;
	/**
	 * Server-side paths reported by uploads; it only grows, across upload rounds, and activityBack
	 * returns it whole.
	 */
	private ArrayList<String> serverFilePath = new ArrayList<String>();
	private Integer id;
	private String plantNo;
	private String date;
	private String mailTo;
	private String sMemo;
	private String sCaseNum;
	/**
	 * Request codes told apart in onActivityResult: 1001 for the file chooser, 1002 for the
	 * camera.
	 */
	private static final int KEY_FILE_SELECTOR = 1001;
	private static final int KEY_CAMERA_START = 1002;

	/**
	 * Paths restored from the saved bundle in onCreate; init feeds them to addtoListViewData, and
	 * null or empty means nothing to restore.
	 */
	private ArrayList<String> fileDirs;
	public static final String KEY_PICTURES_SELECTED = "pictures_selected";
	/**
	 * Row maps for the adapter, kept index-aligned with listFileForUpload.
	 */
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

	private ArrayList<File> listFileForUpload = new ArrayList<File>();
	/**
	 * Groups thousands in the size column, e.g. 2500 becomes "2,500".
	 */
	DecimalFormat df = new DecimalFormat("###,###");
	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Second-precision timestamp for camera file names; a random suffix is appended after it.
	 */
	SimpleDateFormat sfFileName = new SimpleDateFormat("yyyyMMdd_HHmmss");
	SimpleDateFormat sfJson = new SimpleDateFormat("yyyy-MM-dd");

	public static final String CAR_LOSS_TYPE = "2";

	@Override
	public boolean isNeedCustomTilte() {
		return false;
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.picture_list_activity;
	}

	@Override
	public void showHelpActivity() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i("进入照片上传界面");
		// The bundle is null on a first launch; only a recreated activity carries the pending list
		// saved by onSaveInstanceState.
		if (savedInstanceState != null) {
			ArrayList<String> listFiles = savedInstanceState
					.getStringArrayList("file_list");
			if (listFiles != null) {
				fileDirs = listFiles;
			}
		}
		initLoadTitle();
		// init must run after fileDirs is set, since it adds those files to the list.
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target path so the camera result can still be matched to its file if
		// the activity is recreated while the camera is open.
		outState.putString("file_name", filePhotoName);
		// getfilePathList reverses the list order and addtoListViewData prepends each path, so the
		// screen order comes back unchanged: [C,B,A] saves as [A,B,C], and prepending A, B, C
		// rebuilds [C,B,A].
		outState.putStringArrayList("file_list", getfilePathList());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the camera target path that onActivityResult reads for KEY_CAMERA_START.
		filePhotoName = savedInstanceState.getString("file_name");

		ArrayList<String> listFiles = savedInstanceState
				.getStringArrayList("file_list");

		if (listFiles != null) {
			fileDirs = listFiles;
		}
	}

	private void initLoadTitle() {

	}

	private void init() {
		listPicture = (ListView) findViewById(R.id.list_picture);

		// Binds the four row keys to the item views; FileObject is carried in each map but not
		// bound here.
		PictureListAdapter picAdpter = new PictureListAdapter(this, listData,
				R.layout.picturelist_item, new String[] { "FileName",
						"FileSize", "FileTime", "Icon" }, new int[] {
						R.id.tvFileName, R.id.tvFileSize, R.id.tvFileTime,
						R.id.imgIcon });

		listPicture.setAdapter(picAdpter);
		listPicture.setSelected(true);
		listPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				showPicture(position);
			}

		});

		addtoListViewData(fileDirs);
	}

	@Override
	public void call(String sType, Object... params) {
		// params[0] is the success count, params[1] the files still left, params[2] the server
		// paths of the uploaded ones.
		if (PictureUpload.CALLBACK_TYPE_CANCEL.equals(sType)) {
			ArrayList<File> left = (ArrayList<File>) params[1];
			Integer sucCount = (Integer) params[0];
			// With nothing uploaded the list stays as it was, but server paths from params[2] are
			// still appended below.
			if (sucCount > 0) {
				refreshAfterUpload(left);
				Alert.showMessage(PictureListActivity.this, "您取消了照片上传，本次已成功上传"
						+ sucCount + "张。");
			}
			for (String str : (ArrayList<String>) params[2]) {
				serverFilePath.add(str);
			}
		} else if (PictureUpload.CALLBACK_TYPE_SUCCESS.equals(sType)) {
			Alert.dismissAlert(this);
			// Null clears both lists, since every file went up.
			refreshAfterUpload(null);
			final Integer sucCount = (Integer) params[0];
			for (String str : (ArrayList<String>) params[2]) {
				serverFilePath.add(str);
			}
			Alert.showMessage(PictureListActivity.this, "照片上传成功！成功上传" + sucCount
					+ "张照片。", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The result is returned and the screen closed only if at least one photo was
					// uploaded; with zero the dialog just closes.
					if (sucCount > 0) {
						activityBack();
					}
				}
			});
		} else if (PictureUpload.CALLBACK_TYPE_FAIL.equals(sType)) {
			ArrayList<File> left = (ArrayList<File>) params[1];
			Alert.dismissAlert(this);

			final Integer sucCount = (Integer) params[0];
			// Only a partial success rebuilds the list from the remaining files and records server
			// paths; with zero successes the list is unchanged.
			if (sucCount > 0) {
				refreshAfterUpload(left);
				Alert.showMessage(PictureListActivity.this, "本次已成功上传" + sucCount
						+ "张,部分照片上传失败，请查看列表。");
				for (String str : (ArrayList<String>) params[2]) {
					serverFilePath.add(str);
				}
			} else {
				Alert.showMessage(PictureListActivity.this, "对不起，照片上传失败了。");
			}
		}
	}

	public void startCameraForPicture(View v) {
		startSystemCamera();
	}

	private String filePhotoName = null;

	public void startSystemCamera() {
		// 如机SD卡
		String sPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/gridinfo/";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_REMOVED)) {
			// SD卡被移除时保存到U盘目录
			sPath = "/udisk/DCIM/Camera/";
		}

		File filePath = new File(sPath);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}

		Calendar c = Calendar.getInstance();
		Date date = c.getTime();
		// The name is the directory, the timestamp, an underscore, a number from 0 to 999 and
		// .JPG; the field keeps it for onActivityResult.
		filePhotoName = sPath + sfFileName.format(date);
		// 随机生成图片名称
		filePhotoName += "_" + (int) (Math.random() * 1000) + ".JPG";

		File outPhoto = new File(filePhotoName);
		// The camera writes the picture to this file URI rather than returning image data, so
		// onActivityResult reads the file from filePhotoName.
		Uri uri = Uri.fromFile(outPhoto);
		// startCameraIntent中的指定为MediaStore.ACTION_IMAGE_CAPTURE。
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 新建一个文件，并把该文件的URI作为输出的路径。
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(imageCaptureIntent, KEY_CAMERA_START);
	}

	/**
	 * 增加图片附件按钮事件处理
	 * 
	 * @param v
	 */
	public void addPictureAction(View v) {
		String defaultDir = AppContextUtil.getValue(this,
				"key_last_picture_dir");
		// An empty stored value means no folder has been remembered yet, so the camera's default
		// folder is used and created.
		if (defaultDir.length() == 0) {
			defaultDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/gridinfo/";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_REMOVED)) {
				// SD卡被移除时使用U盘目录
				defaultDir = "/udisk/DCIM/Camera/";
			}

			File filePath = new File(defaultDir);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
		}
		Bundle bundle = new Bundle();
		// Tells the chooser which extensions to show and where to open; its result comes back
		// under KEY_FILE_SELECTOR.
		bundle.putString("key_fileextend_allow", "png|jpg|gif|jpeg");
		bundle.putString("key_init_file_dir", defaultDir);
		startNextActivityForResult(PictureChooseForm.class, bundle,
				KEY_FILE_SELECTOR);
	}

	/**
	 * 添加图片文件上传事件
	 */
	public void uploadPictureAction(View v) {
		// An empty list is refused with a prompt instead of starting an upload.
		if (listFileForUpload.size() == 0) {
			Alert.showMessage(PictureListActivity.this, "请先添加照片，或者进行拍照。");
		} else {
			final PictureUpload pu = new PictureUpload(PictureListActivity.this);
			// The upload starts before the waiting dialog is shown; cancelling that dialog asks
			// PictureUpload to stop.
			pu.startUpload(PictureListActivity.this, listFileForUpload);
			Alert.showWaitingMsg(PictureListActivity.this, "正在上传照片，请您稍候...",
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							pu.cancleAction();
						}
					}).setCanceledOnTouchOutside(false);

		}
	}

	/**
	 * 返回上传结果并关闭界面
	 */
	private void activityBack() {
		// Echoes the caller's key_inputid back unchanged, alongside every server path gathered so
		// far.
		String key_inputid = this.getIntent().getStringExtra("key_inputid");
		Intent backIntent = new Intent();
		Bundle stringBundle = new Bundle();
		stringBundle.putStringArrayList("filePathList", serverFilePath);
		stringBundle.putString("key_inputid", key_inputid);
		backIntent.putExtras(stringBundle);
		setResult(RESULT_OK, backIntent);
		this.finish();
	}

	public void onRemovePictrueButton_Click(View view) {
		// The remove button's tag must hold the row index as an Integer.
		int index = (Integer) view.getTag();
		removePicutreFromList(index);
	}

	public void removePicutreFromList(int position) {
		// Removes the same index from both lists so that rows and files stay aligned.
		listData.remove(position);
		listFileForUpload.remove(position);
		notifyDataSetChange();
	}

	/**
	 * 将文件加入列表
	 * 
	 * @param fileDirs
	 */
	private void addtoListViewData(ArrayList<String> fileDirs) {
		if (fileDirs == null || fileDirs.size() == 0) {
			return;
		} else {
			LogUtil.i("大小：" + fileDirs.size());
			for (String file : fileDirs) {
				File f = new File(file);
				// Each file is prepended, so the last path given ends up at the top, and listData
				// receives the same prepend to match.
				listFileForUpload.add(0, f);
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("FileObject", f);
				item.put("FileName", f.getName());
				// Sizes above 1024 bytes show as whole kilobytes by integer division, e.g.
				// 2,560,000 bytes gives 2500 and "2,500K"; 1024 bytes or less shows as bytes, e.g.
				// "500byte".
				if (f.length() > 1024) {
					item.put("FileSize",
							df.format(f.length() / 1024) + "K");
				} else {
					item.put("FileSize",
							df.format(f.length()) + "byte");
				}

				item.put("FileTime", sf.format(new Date(f.lastModified())));
				item.put("Icon", R.drawable.icon_picture);
				listData.add(0, item);
			}
			notifyDataSetChange();
		}
	}

	/**
	 * 通知Adapter数据改变
	 */
	private void notifyDataSetChange() {
		// Relies on the adapter set in init being a SimpleAdapter subclass; the ListView then
		// redraws from listData.
		SimpleAdapter sa = (SimpleAdapter) listPicture.getAdapter();
		sa.notifyDataSetChanged();
	}

	/**
	 * Rebuilds both lists from the remaining files in the order given, appending rather than
	 * prepending; null leaves both lists empty.
	 */
	public void refreshAfterUpload(ArrayList<File> listLeft) {
		listData.clear();
		listFileForUpload.clear();
		if (listLeft != null) {
			for (File file : listLeft) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				listFileForUpload.add(file);
				item.put("FileObject", file);
				item.put("FileName", file.getName());
				if (file.length() > 1024) {
					item.put("FileSize",
							df.format(file.length() / 1024) + "K");
				} else {
					item.put("FileSize",
							df.format(file.length()) + "byte");
				}
				item.put("FileTime", sf.format(new Date(file.lastModified())));
				item.put("Icon", R.drawable.icon_picture);
				listData.add(item);
			}
		}
		notifyDataSetChange();
	}

	public void showPicture(int position) {
		// The position indexes listFileForUpload, which matches the clicked row only because
		// listData, the adapter's source, has the same order.
		File file = listFileForUpload.get(position);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		String type = "image/*";
		intent.setDataAndType(uri, type);
		// Any installed image viewer may open the file; request code 100 matches neither branch in
		// onActivityResult.
		startActivityForResult(intent, 100);
	}

	public String replaceSpecialChars(String src) {
		// Null input yields an empty string.
		String dest = "";
		if (src != null) {
			String specialChars[] = new String[] { "/", "\\", "?", ":", "\"",
					"<", ">", "|", "*", " " };
			for (String specialChar : specialChars) {
				// Each listed character is removed wherever it occurs, e.g. "a b:c?" becomes
				// "abc".
				src = src.replace(specialChar, "");
			}
			dest = src;
		}
		return dest;
	}

	@Override
	public boolean onClosingActivity() {
		// 返回修改结果
		Intent i = new Intent();
		Bundle b = new Bundle();
		// Closing without uploading hands back the still-pending paths under KEY_PICTURES_SELECTED
		// with RESULT_CANCELED.
		b.putStringArrayList(KEY_PICTURES_SELECTED, getfilePathList());
		i.putExtras(b);
		setResult(RESULT_CANCELED, i);
		return true;
	}

	private ArrayList<String> getfilePathList() {
		ArrayList<String> filePathList = new ArrayList<String>();
		for (File file : listFileForUpload) {
			// Prepending reverses listFileForUpload's order.
			filePathList.add(0, file.getAbsolutePath());
		}
		return filePathList;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser or camera matches neither branch and changes nothing.
		if (KEY_FILE_SELECTOR == requestCode && RESULT_OK == resultCode) {
			// 返回选中的文件到界面中
			Bundle b = data.getExtras();
			ArrayList<String> fileDirs = b
					.getStringArrayList("key_result_selected_filelist");
			if (fileDirs != null && fileDirs.size() > 0) {
				// The folder of the first chosen file is remembered for the next chooser, e.g.
				// /sdcard/gridinfo/a.jpg gives /sdcard/gridinfo.
				String defaultDir = fileDirs.get(0).substring(0,
						fileDirs.get(0).lastIndexOf("/"));

				AppContextUtil.setValue(this, "key_last_picture_dir",
						defaultDir);

				addtoListViewData(fileDirs);
			}
		} else if (KEY_CAMERA_START == requestCode
				&& RESULT_OK == resultCode) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			LogUtil.i("filePhotoName:" + filePhotoName);
			// filePhotoName was set in startSystemCamera, or restored from the bundle if the
			// activity was recreated in the meantime.
			File f = new File(filePhotoName);
			listFileForUpload.add(0, f);
			item.put("FileObject", f);
			item.put("FileName", f.getName());
			if (f.length() > 1024) {
				item.put("FileSize",
						df.format(f.length() / 1024) + "K");
			} else {
				item.put("FileSize",
						df.format(f.length()) + "byte");
			}
			item.put("FileTime", sf.format(new Date(f.lastModified())));
			item.put("Icon", R.drawable.icon_picture);
			listData.add(0, item);

			// Also remembers the camera folder, so the next file chooser opens there.
			String defaultDir = filePhotoName.substring(0,
					filePhotoName.lastIndexOf("/"));

			AppContextUtil.setValue(this, "key_last_picture_dir", defaultDir);
			notifyDataSetChange();
		}
	}

	@Override
	public Class<?> getResouceClass() {
		return R.class;
	}

	/**
	 * 屏幕方向改变监听
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.i("方向发生改变了");
		super.onConfigurationChanged(newConfig);
		// 检查屏幕方向
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LogUtil.i("-------------横屏---------------");
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			LogUtil.i("-------------竖屏---------------");
		}

	}

}
