/*
 * Collects a new safety hazard record, with at most one picture attached, and saves it through
 * AqyhBo. The add button passes "0" and the submit button passes "1". AqyhBo builds and validates
 * the form. TyBo holds the commit type and the next-step handler ids, and it is updated each time
 * the next-step selector changes. Pictures arrive in onActivityResult: request code 1 carries a
 * Bitmap, and code 2 carries a content Uri. Either way the file goes under the "attachments" key
 * and is also handed to DataMgr.
 */
package cn.welravia.sqxxh.zz;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.ExtFile;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.bo.AqyhBo;
import cn.welravia.sqxxh.bo.TyBo;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：新增安全隐患排查
 */
public class AqyhAddActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Only the "attachments" key is ever put, so the map holds at most one file and each new
	 * picture replaces the previous one.
	 */
	private Map<String, File> files = new LinkedHashMap<String, File>();
	
	private ExtHeaderView header;
	
	private Button addBtn;
	
	private Button submitBtn;

	private ExtFile extFile;
	
	private AqyhBo bo;
	
	private SelectOne nextStepInfoArray; //下一环节办理人
	
	private TyBo tyBo;
	
	@Override
	public int getContentView() {
		return R.layout.aqyh_add;
	}

	@Override
	public void initComponent() {
		
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("新增安全隐患排查");
		
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);	
		
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);
		
		extFile = (ExtFile) findViewById(R.id.attachments);
		
		// onSelected below reads bo.getResponse().getFlowInfo(), so it relies on the bo having a
		// response by the time a next-step option is chosen.
		bo = new AqyhBo(this);
		bo.initAqyhAddView();
		
		tyBo = new TyBo(this);
		
		nextStepInfoArray = (SelectOne) findViewById(R.id.nextStepInfoArray);
		nextStepInfoArray.registOnSelectedListener(new SelectOne.ExtSpinnerOnSelectedListener() {
			
			@Override
			public void onSelected(String key, String value) {
				// Passes the chosen key and value with the flow instance id, so tyBo can refresh
				// the next staff. The save calls below read tyBo.currentCommitType and
				// tyBo.selectIds.
				tyBo.changeNextStaffArray(key, value, bo.getResponse().getFlowInfo().getFlowInsId());
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.addBtn: {
			// Both buttons save only when checkForm returns true. They differ only in the first
			// argument, and both pass null as the entity because the record is new.
			if (bo.checkForm()) {
				bo.saveOrUpdateAqyh("0",null,tyBo.currentCommitType,tyBo.selectIds,files);
			}
			break;
		}
		case R.id.submitBtn: {
			if (bo.checkForm()) {
				bo.saveOrUpdateAqyh("1",null,tyBo.currentCommitType,tyBo.selectIds,files);
			}
			break;
		}
		default:
			break;
		}	
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Request code 1 expects a Bitmap in the "data" extra. It is previewed, written to
				// temp.png under Constant.filePath, and that file is attached.
				Bitmap bmp = (Bitmap) data.getExtras().get("data");
				extFile.setImgSource(bmp);
				File file = ImageLoader.getInstance().writeFile(bmp, Constant.filePath, "temp" + ".png");
				files.put("attachments", file);
				DataMgr.getInstance().setMqrz_img(file);
				break;
			case 2:
				// Request code 2 expects a content Uri. It is decoded for the preview, then its
				// file path is read from the MediaStore DATA column, or, when that path is not
				// available, the decoded picture is written to temp.png under Constant.filePath.
				Uri photoUri = data.getData();
				ContentResolver cr = this.getContentResolver();
				Bitmap photoBitmap = null;
				try {
					photoBitmap = BitmapFactory.decodeStream(cr.openInputStream(photoUri));
					extFile.setImgSource(photoBitmap);
					// 最后根据Uri读取原始数据的路径
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(photoUri, proj, null, null, null);
					// A null cursor or a missing DATA column gives index -1. The path stays null
					// unless the index is valid and the cursor has a first row.
					int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
					// If neither a path nor a decoded bitmap is available, picked is null and any
					// earlier attachment is left in place.
					File picked = path != null ? new File(path) : photoBitmap != null
							? ImageLoader.getInstance().writeFile(photoBitmap, Constant.filePath, "temp" + ".png") : null;
					
					if (picked != null) {
						files.put("attachments", picked);
						DataMgr.getInstance().setMqrz_img(picked);
					}
				} catch (FileNotFoundException e) {
					// Only openInputStream throws this. The user gets a toast, and files and the
					// preview stay unchanged.
					TipUtils.showToast(this, "文件未找到");
				}
				break;
			default:
				break;
			}
		}
	}
}
