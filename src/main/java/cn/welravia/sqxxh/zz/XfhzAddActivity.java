/*
 * Form for a new fire-incident record. XfhzBo prepares the form, validates it and sends it. TyBo
 * keeps the commit type and the next-step staff ids chosen through nextStepInfoArray. An image
 * picked in onActivityResult is kept in files under "attachments" and sent with the save. Save
 * sends "0" after checkForm(false), and submit sends "1" after checkForm(true).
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
import cn.welravia.sqxxh.bo.TyBo;
import cn.welravia.sqxxh.bo.XfhzBo;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class XfhzAddActivity extends BaseActivity implements View.OnClickListener {

	private ExtHeaderView headerView;

	private ExtFile extFile;

	private SelectOne nextStepInfoArray;

	private XfhzBo xfhzBo;

	private TyBo tyBo;

	private Button addBtn;

	private Button submitBtn;

	/**
	 * Keyed by form field. Only "attachments" is ever put, so each new image replaces the previous
	 * one.
	 */
	private Map<String, File> files = new LinkedHashMap<String, File>();

	@Override
	public int getContentView() {
		return R.layout.xfhz_add;
	}

	@Override
	public void initComponent() {

		headerView = (ExtHeaderView) findViewById(R.id.header);
		headerView.setTitle("新增消防火灾");

		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);

		extFile = (ExtFile) findViewById(R.id.attachments);

		xfhzBo = new XfhzBo(this);
		xfhzBo.initXfhzAddView();

		tyBo = new TyBo(this);
		nextStepInfoArray = (SelectOne) findViewById(R.id.nextStepInfoArray);
		nextStepInfoArray // 选择下一节点负责人
				.registOnSelectedListener(new SelectOne.ExtSpinnerOnSelectedListener() {
					@Override
					public void onSelected(String key, String value) {
						// Reads the flow instance id from xfhzBo's response at the moment of
						// selection, so the staff list follows the latest loaded flow.
						tyBo.changeNextStaffArray(key, value, xfhzBo.getResp()
								.getFlowInfo().getFlowInsId());
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.addBtn) {
			// 保存
			if (xfhzBo.checkForm(false)) {
				// The null record marks a new entry; TyBo's current commit type and selected ids
				// go along with the attachments.
				xfhzBo.saveOrUpdateXfhz("0", null, tyBo.currentCommitType,
						tyBo.selectIds, files);
			}
		} else if (id == R.id.submitBtn) {
			if (xfhzBo.checkForm(true)) {
				xfhzBo.saveOrUpdateXfhz("1", null, tyBo.currentCommitType,
						tyBo.selectIds, files);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick returns here, leaving files and the preview unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:

			// Request 1 returns a Bitmap in the "data" extra. It is written to Constant.filePath
			// as temp.png, so each such pick overwrites the same file, and that file goes to both
			// files and DataMgr.
			Bitmap bm = (Bitmap) data.getExtras().get("data");
			extFile.setImgSource(bm);
			File icon = ImageLoader.getInstance().writeFile(bm,
					Constant.filePath, "temp.png");
			files.put("attachments", icon);
			DataMgr.getInstance().setMqrz_img(icon);

			break;
		case 2:

			// Request 2 returns a content Uri. It is decoded for the preview, then its DATA column
			// is queried for a file path. A null cursor, a missing column (index -1) or an empty
			// result leaves path null and shows the toast.
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();

			try {
				Bitmap mBitmap = BitmapFactory.decodeStream(cr
						.openInputStream(uri));
				extFile.setImgSource(mBitmap);
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;

				if (path != null) {
					files.put("attachments", new File(path));
					DataMgr.getInstance().setMqrz_img(
							new File(path));
				} else {
					TipUtils.showToast(this, "文件未找到");
				}

				break;
			} catch (FileNotFoundException e) {
				TipUtils.showToast(this, "文件未找到");
			}

		// After the catch, control falls into default, which only breaks.
		default:
			break;
		}
	}
}
