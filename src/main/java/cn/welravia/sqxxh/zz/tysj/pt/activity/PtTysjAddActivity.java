/*
 * Form for adding a general event. The user attaches one photo, picks or types in the residents
 * involved, chooses the next workflow step, then saves or submits. TysjBo is created at the end of
 * initComponent and set up with initAddTysj. It does the form checks and the save call. The
 * activity only gathers the photo in files and the typed-in residents in dataList, then hands both
 * to saveOrCommitTysj with "1" for save or "2" for submit. Each resident is shown in partyName as
 * a ResidentUnit row followed by a 10-pixel spacer.
 */
package cn.welravia.sqxxh.zz.tysj.pt.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.ExtFile;
import cn.welravia.foundation.widget.ExtMoreSelect;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.adapter.ResidendAdapter;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.ResidentUnit;
import cn.welravia.sqxxh.zz.SelectResidentDialog;
import cn.welravia.sqxxh.zz.WriteResidentDialog;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.tysj.pt.bo.TysjBo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PtTysjAddActivity extends BaseActivity implements View.OnClickListener {

	private ExtHeaderView header;
	// 保存按钮
	private Button addBtn;
	// 提交按钮
	private Button submitBtn;
	// 拍摄相片模块
	private ExtFile extFile;
	/**
	 * Every image is stored under the single key "attachments", so a new photo or gallery pick
	 * replaces the previous one and the map never holds more than one file.
	 */
	private Map<String, File> files = new LinkedHashMap<String, File>();

	private ExtMoreSelect partyName;
	/**
	 * Holds only people typed in through WriteResidentDialog. People picked in
	 * SelectResidentDialog stay in the dialog's own lists and are not passed to
	 * saveOrCommitTysj.
	 */
	private List<PartyMan> dataList = new ArrayList<PartyMan>();

	private SelectOne nextStepInfoArray;

	private TysjBo bo;

	public TysjBo getBo() {
		return bo;
	}

	public void setBo(TysjBo bo) {
		this.bo = bo;
	}

	@Override
	public int getContentView() {
		return R.layout.pt_tysj_add;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("新增通用事件");
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);

		extFile = (ExtFile) findViewById(R.id.attachments);

		partyName = (ExtMoreSelect) findViewById(R.id.partyName);
		// 点击人名选择 总人口人员
		partyName.registOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectResidentDialog dialog = new SelectResidentDialog(
						PtTysjAddActivity.this, new SelectResidentDialog.OnSaveListener() {

							@Override
							public void onSave(final List<PartyMan> data,
									final List<String> cirsIds) {
								for (final PartyMan entity : data) {
									// The selection is kept between openings, so rows already shown are skipped.
									if (Arrays.asList(partyName.getValue().split(",")).contains(entity.getCiRsId())) {
										continue;
									}
									// Each new resident gets its own row. Its delete listener
									// closes over both the row and the entity.
									final ResidentUnit unit = new ResidentUnit(
											getApplicationContext());
									// Deleting removes the row and also removes the entity and its
									// id from the lists the dialog handed over, so the dialog no
									// longer counts them as selected.
									unit.registOnDelListener(new ResidentUnit.OnDelListener() {
										@Override
										public void onDel() {
											partyName.removeChild(unit);
											data.remove(entity);
											cirsIds.remove(entity.getCiRsId());
										}
									});
									unit.setName(entity.getIName());
									unit.setAddress(entity.getIHouseSource());
									// Only "F" maps to 女. Any other value, including null, shows
									// 男.
									unit.setGender("F".equals(entity
											.getIGender()) ? "女" : "男");
									unit.setCi_rs_id(entity.getCiRsId());
									partyName.addChildView(unit);

									// 分隔开 个人
									ImageView img = new ImageView(
											getApplicationContext());
									// The spacer is full width and 10 pixels tall and sits between
									// rows.
									img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
									partyName.addChildView(img);
								}
							}
						});
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});

		// 点击编写 录入人口人员信息
		partyName.registOnClickListener2(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WriteResidentDialog dialog = new WriteResidentDialog(
						PtTysjAddActivity.this, new WriteResidentDialog.OnSaveListener() {

							@Override
							public void onSave(final PartyMan data) {

								// Typed-in residents are added to the list sent on save or submit.
								// The delete listener below removes them again.
								dataList.add(data);

								final ResidentUnit unit = new ResidentUnit(
										getApplicationContext());
								unit.registOnDelListener(new ResidentUnit.OnDelListener() {
									@Override
									public void onDel() {
										dataList.remove(data);
										partyName.removeChild(unit);
									}
								});
								unit.setName(data.getIName());
								unit.setAddress(data.getIHouseSource());
								unit.setGender("F".equals(data.getIGender()) ? "女"
										: "男");
								// The birthday is passed to setAge. Rows picked from the selection
								// dialog get no age.
								unit.setAge(data.getIBirthday());
								partyName.addChildView(unit);

								// 分隔开 个人
								ImageView img = new ImageView(
										getApplicationContext());
								img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
								partyName.addChildView(img);

							}
						});
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});

		nextStepInfoArray = (SelectOne) findViewById(R.id.nextStepInfoArray);

		// The listener is registered before bo is created at the end of initComponent. It only
		// touches bo when a choice is made, and by then bo is set.
		nextStepInfoArray
				.registOnSelectedListener(new cn.welravia.foundation.widget.SelectOne.ExtSpinnerOnSelectedListener() {

					@Override
					public void onSelected(String value, String key) {

						// 点击下一步后流程的处理
						bo.changeNextStaffArray(
								value,
								key,
								bo.getResp().getFlowInfo()
										.getFlowInsId());

					}
				});

		bo = new TysjBo(this);
		bo.initAddTysj();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 清楚选中复选框
		ResidendAdapter.selectedData.clear();
		ResidendAdapter.selectedIds.clear();
	}

	/*
	 * 拍摄返回图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed results are ignored. Request code 1 is the camera and 2 is the
		// gallery.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 拍摄相片
			case 1:
				// The camera returns its bitmap in the "data" extra, which is a thumbnail and not
				// a full-size image.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				// 更新控件中的图片
				extFile.setImgSource(bitmap);

				// The photo is always written to temp.png under Constant.filePath, so each new
				// capture overwrites the file from the one before.
				File temp = ImageLoader.getInstance().writeFile(bitmap,
						Constant.filePath, "temp.png");
				files.put("attachments", temp);
				// DataMgr gets the same file as the files map.
				DataMgr.getInstance().setMqrz_img(temp);
				break;

			// 选取手机相册图片进行上传
			case 2:
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					Bitmap imgBitmap = BitmapFactory.decodeStream(cr
							.openInputStream(uri));
					// 更新控件中的图片
					extFile.setImgSource(imgBitmap);

					// 获取文件保存的真实路径，存入文件集合中
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					// column_index is -1 when the query gives no cursor or no DATA column. In that
					// case path stays null and the toast below is shown, although the preview has
					// already been updated.
					int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
					if (path != null) {
						files.put("attachments", new File(path));
						DataMgr.getInstance().setMqrz_img(
								new File(path));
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
		switch (v.getId()) {
		// 保存
		case R.id.addBtn:
			// bo is only null before initComponent finishes, so a click that early does nothing.
			if (bo == null) {
				return;
			}
			if (bo.checkForm()) {
				// The last argument is always null here. Residents picked in the selection dialog
				// are not part of this call.
				bo.saveOrCommitTysj("1",
						files, dataList, null);
			}
			break;
		// 提交
		case R.id.submitBtn:
			if (bo == null) {
				return;
			}
			// 这里对提交做特殊判断
			if (bo.checkForm() && bo.checkSubmitForm()) {
				bo.saveOrCommitTysj("2",
						files, dataList, null);
			}
			break;
		}
	}
}
