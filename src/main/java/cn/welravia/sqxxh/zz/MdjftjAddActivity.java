/*
 * Form for entering a new dispute mediation record, with loading, validation and sending done by
 * MdjftjBo. Parties are picked in SelectResidentDialog and shown as removable ResidentUnit rows.
 * Choosing a next step asks the bo to update the staff choices for that step. A photo from the
 * camera or the gallery becomes the "attachments" file sent with the form. Saving sends mode "1"
 * after checkForm passes; submitting sends "2" after both checkForm and checkSubmitForm pass.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.ExtFile;
import cn.welravia.foundation.widget.ExtMoreSelect;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectOne.ExtSpinnerOnSelectedListener;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.adapter.ResidendAdapter;
import cn.welravia.sqxxh.bo.MdjftjBo;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.zz.ResidentUnit.OnDelListener;
import cn.welravia.sqxxh.zz.SelectResidentDialog.OnSaveListener;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 填报民调调解
 */
public class MdjftjAddActivity extends BaseActivity implements OnClickListener {

	private ExtHeaderView header;
	private Button addBtn, submitBtn;
	private MdjftjBo bo;
	private ExtMoreSelect partyName;
	private SelectOne nextStepInfoArray;
	/**
	 * Upload files keyed by form field. Only the "attachments" key is used, so each new photo
	 * replaces the previous one.
	 */
	private Map<String, File> files = new LinkedHashMap<String, File>();
	private ExtFile extFile;

	@Override
	public int getContentView() {

		return R.layout.mdjftj_add;
	}

	@Override
	public void initComponent() {

		// 初始化头部
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("新增矛盾纠纷调解");
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);
		extFile = (ExtFile) findViewById(R.id.attachments);
		partyName = (ExtMoreSelect) findViewById(R.id.partyName);
		partyName.registOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SelectResidentDialog dialog = new SelectResidentDialog(
						MdjftjAddActivity.this, new OnSaveListener() {
							@Override
							public void onSave(final List<PartyMan> data,final List<String> selectIds) {
								 
								// Each save rebuilds the party rows from the full selection, so
								// existing rows are removed first.
								partyName.removeAllChildren();
								for (final PartyMan entity : data) {
									final ResidentUnit unit = new ResidentUnit(
											getApplicationContext());
									unit.registOnDelListener(new OnDelListener() {

										@Override
										public void onDel() {

											// Deleting a row also removes the person from the data
											// and id lists handed over by the dialog.
											partyName.removeChild(unit);
											data.remove(entity);
											selectIds.remove(entity.getCiRsId());
										}

									});
									unit.setName(entity.getIName());
									unit.setAddress(entity.getIHouseSource());
									// Gender code "F" shows as 女; any other value, including null,
									// shows as 男.
									unit.setGender("F".equals(entity
											.getIGender()) ? "女" : "男");
									unit.setCi_rs_id(entity.getCiRsId());
									partyName.addChildView(unit);

									// A 10-pixel-high empty ImageView after each row acts as
									// spacing.
									ImageView img = new ImageView(
											getApplicationContext());
									img.setLayoutParams(new LayoutParams(
											LayoutParams.MATCH_PARENT, 10));
									partyName.addChildView(img);
								}
							}
						});
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});

		nextStepInfoArray = (SelectOne) findViewById(R.id.nextStepInfoArray);
		nextStepInfoArray
				.registOnSelectedListener(new ExtSpinnerOnSelectedListener() {
					@Override
					public void onSelected(String flowInsId, String name) {
						// The listener reads bo only when an item is chosen, so it works even
						// though bo is created further down. It needs the bo's response and flow
						// info to be loaded, and it passes the selected id and name plus the
						// current flow instance id.
						bo.changeNextStaffArray(flowInsId, name, bo.getResp()
								.getFlowInfo().getFlowInsId());
					}
				});

		bo = new MdjftjBo(this);
		bo.initAddMdjftj();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The selection held statically by ResidendAdapter is emptied each time this screen
		// resumes.
		ResidendAdapter.selectedData.clear();
		ResidendAdapter.selectedIds.clear();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.addBtn) {
			if (bo != null && bo.checkForm()) {
				bo.saveOrCommitMdjftj("1", files);
			}
		} else if (id == R.id.submitBtn) {
			if (bo != null && bo.checkForm()) {
				if (bo.checkSubmitForm()) {
					bo.saveOrCommitMdjftj("2", files);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored. Request code 1 is a camera capture and 2 is a
		// gallery pick.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 启动相机传递的结果
				// The camera returns a bitmap in the "data" extra. It is shown, written to
				// temp.png under Constant.filePath, and that file is both queued for upload and
				// stored in DataMgr.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				extFile.setImgSource(bitmap);
				File temp_file = ImageLoader.getInstance().writeFile(bitmap,
						Constant.filePath, "temp.png");
				files.put("attachments", temp_file);
				DataMgr.getInstance().setMqrz_img(temp_file);

				break;
			case 2:// 获取相册
				Uri uri = data.getData();// 获得图片的uri
				ContentResolver cr = this.getContentResolver();
				try {
					Bitmap imgBitmap = BitmapFactory.decodeStream(cr
							.openInputStream(uri));
					extFile.setImgSource(imgBitmap);

					String[] proj = { MediaStore.Images.Media.DATA };
					// The gallery gives a content URI, so the file path is looked up through the
					// DATA column. A missing cursor, a missing column or an empty result leaves
					// path null and shows a toast, even though the image is already displayed.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
					if (path != null) {
						files.put("attachments",
								new File(path));
						DataMgr.getInstance().setMqrz_img(
								new File(path));
					} else {
						TipUtils.showToast(this, "文件未找到");
					}

				} catch (FileNotFoundException e) {
					TipUtils.showToast(this, "文件未找到");
				}
				break;
			default:
				break;
			}
		}
	}
}
