/*
 * Builds the form screen for a new Mqrz record. initComponent routes the header's second button,
 * addBtn and subjectBtn to onClick. Two name labels open person and group selection dialogs, and
 * their callbacks store the chosen ids. A photo arrives in onActivityResult, from the camera for
 * request code 1 or the gallery for code 2, and is shown in the ExtFile view and recorded in
 * files. Both btn2 and addBtn let MqrzBo validate with checkForm, then pass files, a status string
 * and both id strings to addMqrz.
 */
package cn.welravia.sqxxh.zz;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.ExtFile;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.OutputLable;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.bo.MqrzBo;
import cn.welravia.sqxxh.bo.SelectContactBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.base.ExtEditTextView;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class MqrzActivity extends BaseActivity implements OnBtnClickListener, OnClickListener {

	private Button addBtn;
	private ExtFile extFile;
	private MqrzBo mqrzBo;
	private SelectContactBo bo;
	
	/**
	 * Insertion-ordered upload map keyed by form field name; both photo paths put under
	 * "attachments", so a newer photo replaces the older one and this class adds at most one
	 * entry.
	 */
	private Map<String, File> files = new LinkedHashMap<String, File>();
	private ExtHeaderView header;
	
	private InputField subjectField;
	private FrameLayout mainLayout;
	private FrameLayout subjectLayout;
	private Button subjectBtn;
	private ExtEditTextView textView;
	private OutputLable userNamesText;
	private OutputLable groupNamesText;
	private SelectUserDialog dialog;
	private SelectGroupDialog gDialog;
	/**
	 * Ids handed over by the dialogs' onSelect callbacks; they stay null until a choice is made
	 * and are passed to addMqrz as they are.
	 */
	private String selectPersonIds;
	private String selectGroupIds;
	
	@Override
	public int getContentView() {
		return R.layout.mqrz;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("民情日志");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("提交", this);
		header.setType("mqrz");
		
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);

		subjectField = (InputField) findViewById(R.id.subject);
		
		// Starts the upload map empty each time the form is built.
		files.clear();
		
		mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
		subjectLayout = (FrameLayout) findViewById(R.id.subjectLayout);
		
		subjectBtn = (Button) findViewById(R.id.subjectBtn);
		subjectBtn.setOnClickListener(this);
		
		textView = (ExtEditTextView) findViewById(R.id.subjectEdit);
		
		subjectField.registTextWatcher(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				s.toString().length();
			}

		});
		
		extFile = (ExtFile) this.findViewById(R.id.uploadImg);
		mqrzBo = new MqrzBo(this);
		
		bo = new SelectContactBo(this);
		userNamesText = (OutputLable) findViewById(R.id.userNamesText);
		userNamesText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is created on the first tap and reused afterwards, so later taps
				// reopen the same instance with its listener.
				if (dialog == null) {
					dialog = new SelectUserDialog(MqrzActivity.this, new SelectUserDialog.OnSelectPersonListener() {
						@Override
						public void onSelect(String name, String id) {
							userNamesText.setValue(name);
							selectPersonIds = id;
						}
					});
				}
				dialog.show();
				
			}
		});
		
		groupNamesText = (OutputLable) findViewById(R.id.groupNamesText);
		groupNamesText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gDialog == null) {
					gDialog = new SelectGroupDialog(MqrzActivity.this, new SelectGroupDialog.OnSelectGroupListener() {
						@Override
						public void onSelect(String name, String id) {
							groupNamesText.setValue(name);
							selectGroupIds = id;
						}
					});
				}
				gDialog.show();
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			//提示是否保存表单
			if (mqrzBo.saveCheck()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MqrzActivity.this);
				builder.setTitle("你还未保存当前操作");
				builder.setMessage("确定不保存吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								MqrzActivity.this.finish();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				this.finish();
			}
			break;
		// Header's second button, registered in initComponent; nothing is sent unless checkForm
		// passes, and this path passes "2".
		case R.id.btn2:
			if (mqrzBo.checkForm()) {
				//提交
				mqrzBo.addMqrz(files,"2",selectPersonIds,selectGroupIds);
			}
			break;
		case R.id.addBtn:
			// Same validation and call as btn2 with the same files and ids, differing only in the
			// "1" argument.
			if (mqrzBo.checkForm()) {
				//保存
				mqrzBo.addMqrz(files,"1",selectPersonIds,selectGroupIds);
			}
			break;
		case R.id.subjectBtn:
			// Leaves the subject editing layout for the main one and copies the editor text into
			// subjectField.
			mainLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.GONE);
			subjectField.setValue(textView.getText().toString());
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancelled picker, leaves the preview and files
		// untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				//拍照 
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				extFile.setImgSource(bm);

				File tempFile = ImageLoader.getInstance().writeFile(bm,
						Constant.filePath, "temp.png");
				files.put("attachments", tempFile);
				break;
			case 2:
				//从相册选择照片
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000
					// image decodes to about 2 MB rather than 4 MB; the purgeable flags let older
					// platforms reclaim pixel memory.
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					
					Bitmap imgBitmap = BitmapFactory.decodeStream(cr.openInputStream(uri),
							null, opt);
					extFile.setImgSource(imgBitmap);

					String[] proj = { MediaStore.Images.Media.DATA };
					// Resolves the content Uri to a file path through the DATA column; a null
					// cursor gives -1, and so does a missing column.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// Short-circuiting means moveToFirst runs only when column_index >= 0, so a
					// null cursor is never touched; for a null cursor -1 leads to a null path and
					// a toast.
					String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
					if (path != null) {
						files.put("attachments", new File(path));
					} else {
						TipUtils.showToast(this, "文件未找到");
					}
				} catch (FileNotFoundException e) {
					TipUtils.showToast(this, "文件未找到");
				} catch (Exception e) {
					LogUtil.e("出错了", e);
				}
				break;
			}
		}
	}
}
