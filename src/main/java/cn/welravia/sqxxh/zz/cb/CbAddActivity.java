/*
 * Collects the crew list for a new ship and submits it. Each save in a CbAddDialog appends a
 * CyModel to cyList and rebuilds the container, so one CbUnit row is shown per entry, and each
 * row's delete listener drops both its view and its model. Submit passes cyList to CbBo.saveCb
 * with a null deleted-crew list and an empty ship id.
 */
package cn.welravia.sqxxh.zz.cb;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.cb.CbBo;
import cn.welravia.sqxxh.resp.cb.CyModel;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增船舶
 * 
 */
public class CbAddActivity extends BaseActivity implements View.OnClickListener {
	private Button cancleBtn;
	private LinearLayout container;
	private Button addBtn;
	private ImageView cbAddBtn;
	/**
	 * cyList holds the crew entries; the container rows are rebuilt from it in list order.
	 */
	private List<CyModel> cyList = new ArrayList<CyModel>();
	private CbBo bo;
	private ExtHeaderView header;

	@Override
	public int getContentView() {
		return R.layout.cb_update;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("新增船舶信息");
		cbAddBtn = (ImageView) findViewById(R.id.cbAddBtn);
		cbAddBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CbAddDialog dialog = new CbAddDialog(CbAddActivity.this);
				dialog.registOnSaveListener(new CbAddDialog.OnSaveListener() {

					@Override
					public void onSave(String cbName, String cbIdCard) {
						CyModel cyModel = new CyModel();
						cyModel.setBoatmanCardId(cbIdCard);
						cyModel.setBoatmanName(cbName);
						cyList.add(cyModel);
						refreshConainer();
					}
				});
				dialog.show();
			}
		});
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		cancleBtn = (Button) findViewById(R.id.cancleBtn);
		cancleBtn.setOnClickListener(this);
		// Both radio groups start with their first option (R0) checked.
		RadioGroup rg = (RadioGroup) findViewById(R.id.cyIdCardRg);
		rg.check(R.id.cyIdCardR0);
		rg = (RadioGroup) findViewById(R.id.deviceRg);
		rg.check(R.id.deviceR0);
		container = (LinearLayout) findViewById(R.id.conatiner);
		bo = new CbBo(this);
	}

	private void refreshConainer() {
		// All rows are cleared first, so each rebuild shows every entry once instead of appending
		// duplicates.
		container.removeAllViews();
		for (final CyModel cyModel : cyList) {
			final CbUnit cbUnit = new CbUnit(this);
			cbUnit.setCbName(cyModel.getBoatmanName());
			cbUnit.setCbIdCard(cyModel.getBoatmanCardId());
			cbUnit.registListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deleting does not rebuild; the row view and its model are removed together,
					// so the container and cyList stay in step.
					container.removeView(cbUnit);
					cyList.remove(cyModel);
				}
			});

			container.addView(cbUnit);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.addBtn) {// 提交
			if (bo != null) {
				// A null deleted-crew list and an empty ship id are passed here, whereas the
				// update screen passes its own list and ship id.
				bo.saveCb(cyList, null, "");
			}

		} else if (id == R.id.cancleBtn) {// 取消
			// Cancel starts the ship list screen with a new intent rather than finishing this one.
			Intent intent = new Intent(this, CbActivity.class);
			this.startActivity(intent);
		}
	}

}
