/*
 * Screen for creating a new dispute-mediation record: it collects parties, one image attachment
 * and the next-step choice, and hands them to PtMdjftjBo to save or submit. Parties come in two
 * ways: picked from existing residents through SelectResidentDialog, or typed in through
 * WriteResidentDialog. Only typed-in parties go into dataList; picked ones exist as child views of
 * partyName that carry their ci_rs_id. Camera or gallery results come back through
 * onActivityResult and replace the single "attachments" entry in files. The Bo is created last in
 * initComponent, and the listeners that use it read the field only when they fire.
 */
package cn.welravia.sqxxh.zz;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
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
import cn.welravia.sqxxh.bo.PtMdjftjBo;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PtMdjftjAddActivity extends BaseActivity implements
		View.OnClickListener {

	private ExtHeaderView header = null;
	private Button addBtn = null;
	private Button submitBtn = null;
	private ExtFile extFile = null;
	private ExtMoreSelect partyName = null;
	private SelectOne nextStepInfoArray = null;
	private PtMdjftjBo bo = null;
	/**
	 * Holds at most one entry, under the key "attachments", so each new image result replaces the
	 * previous file; LinkedHashMap keeps insertion order.
	 */
	private Map<String, File> files = new LinkedHashMap<String, File>();
	/**
	 * Holds only parties entered by hand through WriteResidentDialog; deleting such a party's row
	 * removes it from here too, so the list matches the typed-in rows shown.
	 */
	private List<PartyMan> dataList = new ArrayList<PartyMan>();

	@Override
	public int getContentView() {
		return R.layout.pt_mdjftj_add;
	}

	@Override
	public void initComponent() {

		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("新增矛盾纠纷调解");

		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);
		extFile = (ExtFile) findViewById(R.id.attachments);

		partyName = (ExtMoreSelect) findViewById(R.id.partyName);
		partyName.registOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectResidentDialog dialog = new SelectResidentDialog(
						PtMdjftjAddActivity.this,
						new SelectResidentDialog.OnSaveListener() {

							@Override
							public void onSave(final List<PartyMan> data,
									final List<String> selectIds) {
								// Each picked resident becomes a ResidentUnit row followed by a
								// 10-pixel-high spacer view, both appended to partyName.
								for (final PartyMan entity : data) {
									// The selection is kept between openings, so rows already shown are skipped.
									if (Arrays.asList(partyName.getValue().split(",")).contains(entity.getCiRsId())) {
										continue;
									}
									final ResidentUnit unit = new ResidentUnit(
											getApplicationContext());
									// Deleting the row also removes the resident from the dialog's
									// data and selectIds lists, so those lists stop holding it.
									unit.registOnDelListener(new ResidentUnit.OnDelListener() {

										@Override
										public void onDel() {
											partyName.removeChild(unit);
											data.remove(entity);
											selectIds.remove(entity.getCiRsId());
										}
									});
									unit.setName(entity.getIName());
									unit.setAddress(entity.getIHouseSource());
									// Any gender value other than exactly "F", including null, is
									// shown as 男.
									unit.setGender("F".equals(entity
											.getIGender()) ? "女" : "男");
									unit.setCi_rs_id(entity.getCiRsId());
									partyName.addChildView(unit);

									// 分割线
									ImageView img = new ImageView(
											getApplicationContext());
									img.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											10));
									partyName.addChildView(img);
								}

							}

						});
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});

		partyName.registOnClickListener2(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WriteResidentDialog dialog = new WriteResidentDialog(
						PtMdjftjAddActivity.this,
						new WriteResidentDialog.OnSaveListener() {
							@Override
							public void onSave(final PartyMan data) {
								// Typed-in parties are recorded in dataList, which is what the
								// save call receives; unlike picked residents, these rows get an
								// age but no ci_rs_id.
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
								unit.setAge(data.getIBirthday());
								partyName.addChildView(unit);

								// 分割线
								ImageView img = new ImageView(
										getApplicationContext());
								img.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										10));
								partyName.addChildView(img);
							}
						});
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});

		nextStepInfoArray = (SelectOne) findViewById(R.id.nextStepInfoArray);
		nextStepInfoArray
				.registOnSelectedListener(new SelectOne.ExtSpinnerOnSelectedListener() {

					@Override
					public void onSelected(String key, String text) {

						// Changing the next step asks the Bo to reload the staff choices for that
						// step, using the flow instance id from the Bo's current response.
						bo.changeNextStaffArray(key, text, bo.getResp()
								.getFlowInfo().getFlowInsId());

					}
				});

		bo = new PtMdjftjBo(this);
		bo.initAddMdjftj();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The static selection state shared through ResidendAdapter is emptied each time this
		// screen comes back to the front.
		ResidendAdapter.selectedData.clear();
		ResidendAdapter.selectedIds.clear();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.addBtn:
			if (bo != null) {
				if (bo.checkForm()) {
					// The add button sends "1" once checkForm passes; a new record has no deleted
					// parties, so the last argument is null.
					bo.saveOrCommitMdjftj("1", files, dataList, null);
				}
			}
			break;

		case R.id.submitBtn:
			if (bo != null) {
				if (bo.checkForm()) {
					if (bo.checkSubmitForm()) {
						// Submitting sends "2" and needs both checkForm and checkSubmitForm to
						// return true.
						bo.saveOrCommitMdjftj("2", files, dataList, null);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		if (resultCode == RESULT_OK) {// RESULT_OK是否选择的是图片
			switch (requestCode) {
			case 1:// 相机回调
				// Request code 1: the camera hands back a Bitmap in the "data" extra; it is shown
				// in the preview and written to Constant.filePath as temp.png, so every camera
				// shot reuses that one file name.
				bitmap = (Bitmap) data.getExtras().get("data");
				extFile.setImgSource(bitmap);
				File temp = ImageLoader.getInstance().writeFile(bitmap,
						Constant.filePath, "temp.png");
				files.put("attachments", temp);
				DataMgr.getInstance().setMqrz_img(temp);
				break;
			case 2:// 相册回调
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					// Request code 2: the gallery hands back a content URI; the decoded stream
					// feeds only the preview, while the upload path comes from the
					// MediaColumns.DATA column of a query on the same URI.
					bitmap = BitmapFactory.decodeStream(cr
							.openInputStream(uri));
					extFile.setImgSource(bitmap);
					String[] proj = { MediaColumns.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					String path = null;
					if (cursor != null && cursor.moveToFirst()) {
						int column_index = cursor
								.getColumnIndex(MediaColumns.DATA);
						if (column_index >= 0) {
							path = cursor.getString(column_index);
						}
					}
					// With no path, the toast is shown and the break leaves the switch, so files
					// keeps whatever attachment it held before.
					if (path == null) {
						TipUtils.showToast(this, "文件未找到");
						break;
					}
					files.put("attachments",
							new File(path));
					DataMgr.getInstance().setMqrz_img(
							new File(path));
					break;
				} catch (FileNotFoundException e) {
					TipUtils.showToast(this, "文件未找到");
				}
			}
		}
	}
}
