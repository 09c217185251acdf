/*
 * Screen for creating a public-sentiment log (民情日志) with one optional image. onActivityResult
 * shows each returned image in the ExtFile widget and stores it in the files map under
 * "attachments". Both buttons hand that map, along with the selected person and group ids, to
 * MqrzBo.addMqrz. The add button passes "1" and the header submit button passes "2".
 */
package cn.welravia.sqxxh.zz.gwlz;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.ExtFile;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.gwlz.bo.MqrzBo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 民情日志
 */
public class MqrzActivity extends BaseGwlzEActivity implements View.OnClickListener, OnBtnClickListener {

	private Button addBtn;
	private MqrzBo bo;
	/**
	 * 图片
	 */
	private ExtFile extFile;
	/**
	 * Holds at most one entry, because every pick uses the key "attachments", so a new image
	 * replaces the previous one.
	 */
	private Map<String, File> files = new HashMap<String, File>();
	@Override
	public int getContentView() {
		return R.layout.mqrz_new;
	}

	@Override
	public void initComponent_() {
		ExtHeaderView headerView = (ExtHeaderView) findViewById(R.id.header);
		headerView.setTitle("民情日志");
		headerView.setBtn2Visible(View.VISIBLE);
		headerView.registBtn2("提交", this);
        
		extFile = (ExtFile) findViewById(R.id.uploadImg);
		
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		
		bo = new MqrzBo(this);
		bo.init();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Request 1 reads a Bitmap from the result's "data" extra, saves it as temp.png
				// under Constant.filePath and attaches that file.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				extFile.setImgSource(bitmap);
				File temp = ImageLoader.getInstance().writeFile(bitmap,
						Constant.filePath, "temp.png");
				files.put("attachments", temp);
				break;
			case 2:
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					Bitmap imgBitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
					extFile.setImgSource(imgBitmap);
					//文件路径
					String[] proj = { MediaStore.Images.Media.DATA };
					// The decoded bitmap is only for the preview; the attachment needs a file
					// path, so the DATA column is queried. A null cursor, a missing column (index
					// -1) or an empty result leaves path null, and then the preview stays but
					// nothing is attached.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
					if (path != null) {
						files.put("attachments", new File(path));
					} else {
						TipUtils.showToast(this, "文件未找到");
					}
				} catch (FileNotFoundException e) {
					TipUtils.showToast(this, "文件未找到");
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.addBtn) {
			bo.addMqrz(files, "1", selectPersonIds, selectGroupIds, null);
		} else if (id == R.id.btn2) {
			bo.addMqrz(files, "2", selectPersonIds, selectGroupIds, null);
		}
	}
}
