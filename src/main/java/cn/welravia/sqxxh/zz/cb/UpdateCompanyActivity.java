/*
 * Edits a company named by the "id" and "pid" intent extras. GsglBo.initDetailCompany(id) loads
 * the details, and the header button logs the loaded floor image and calls
 * saveOrUpdateCompany(pid, files, id). onActivityResult accepts a picked image either as a bitmap
 * (request 1), written to a temporary file, or as a content Uri (request 2), resolved to a file
 * path through MediaStore. In both cases the image is shown in extFile and the file is stored
 * under "imgfile" in files and in DataMgr.
 */
package cn.welravia.sqxxh.zz.cb;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.ExtFile;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.bo.cb.GsglBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 公司修改
 */
public class UpdateCompanyActivity extends BaseActivity {
	private ExtHeaderView header;
	protected ExtFile extFile;
	/**
	 * Files sent with the save; the single key "imgfile" means a later pick replaces the earlier
	 * one.
	 */
	protected Map<String, File> files = new LinkedHashMap<String, File>();

	private GsglBo bo;
	private String id;
	private String pid;

	@Override
	public int getContentView() {
		return R.layout.add_company;
	}

	@Override
	public void initComponent() {
		this.id = this.getIntent().getExtras().getString("id");
		this.pid = this.getIntent().getExtras().getString("pid");
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("修改公司信息");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("修改", new OnBtnClickListener() {
			@Override
			public void onClick(View view) {
				// Logs the floor image value from the detail response held in bo.resp before
				// saving.
				LogUtil.i("UpdateCompanyActivity.this, bo.resp.getResult().getFloorImg()"
						+ bo.resp.getResult().getFloorImg());
				bo.saveOrUpdateCompany(pid, files, id);
			}
		});
		bo = new GsglBo(this);
		bo.initDetailCompany(id);
		extFile = (ExtFile) findViewById(R.id.uploadImg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled pick, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Request 1 delivers the image as a Bitmap in the "data" extra.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				extFile.setImgSource(bitmap);
				// The file name is always temp.png under Constant.filePath, so each new capture is
				// written to the same path.
				File imgFile = ImageLoader.getInstance().writeFile(bitmap,
						Constant.filePath, "temp.png");
				// 存文件
				files.put("imgfile", imgFile);
				DataMgr.getInstance().setMqrz_img(imgFile);

				break;

			case 2:
				// Request 2 delivers a content Uri; the bitmap is decoded from the resolver's
				// stream for display.
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();

				try {
					Bitmap imgBitmap = BitmapFactory.decodeStream(cr
							.openInputStream(uri));
					extFile.setImgSource(imgBitmap);
					String[] proj = { MediaStore.Images.Media.DATA };
					@SuppressWarnings("deprecation")
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					// The column index is -1 when there is no cursor or no DATA column, and the
					// path stays null unless the index is valid and the cursor has a first row.
					int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
					// 存文件
					if (path != null) {
						files.put("imgfile", new File(path));
						DataMgr.getInstance().setMqrz_img(
								new File(path));
					} else {
						// The image is already shown in extFile here, but no file is recorded for
						// upload.
						TipUtils.showToast(this, "文件未找到");
					}

				} catch (FileNotFoundException e) {
					// Reached when the resolver cannot open a stream for the Uri; nothing is shown
					// or stored.
					TipUtils.showToast(this, "文件未找到");
				}
				break;

			}
		}
	}
}
