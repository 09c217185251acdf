/*
 * Edits an existing ship identified by the "shipId" intent extra. It handles crew rows the same
 * way as the add screen: dialog saves append to cyList and rebuild the container, and row deletes
 * remove both view and model. On start, CbBo.getDetailInfo receives shipId together with cyList
 * and delBoatmanList. Submit passes both lists and the ship id to saveCb.
 */
package cn.welravia.sqxxh.zz.cb;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.cb.CbBo;
import cn.welravia.sqxxh.resp.cb.CyModel;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 船舶维护修改
 * 
 * 
 */
public class CbUpdateActivity extends BaseActivity implements View.OnClickListener {
	private Button cancleBtn;
	private LinearLayout container;
	private Button addBtn;
	private ImageView cbAddBtn;
	private List<CyModel> cyList = new ArrayList<CyModel>();
	private List<CyModel> delBoatmanList = new ArrayList<CyModel>();
	private CbBo bo;
	private ExtHeaderView header;
	private String shipId;

	@Override
	public int getContentView() {
		return R.layout.cb_update;
	}

	@Override
	public void initComponent() {
		// Requires the launching intent to carry extras containing "shipId".
		shipId = getIntent().getExtras().getString("shipId");
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("修改船舶");
		cbAddBtn = (ImageView) findViewById(R.id.cbAddBtn);
		cbAddBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CbAddDialog dialog = new CbAddDialog(CbUpdateActivity.this);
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
		container = (LinearLayout) findViewById(R.id.conatiner);
		bo = new CbBo(this);
		// The BO gets the same two list objects that saveCb later submits, so whatever it places
		// in them is sent on save.
		bo.getDetailInfo(shipId, cyList, delBoatmanList);
	}

	private void refreshConainer() {
		container.removeAllViews();
		for (final CyModel cyModel : cyList) {
			final CbUnit cbUnit = new CbUnit(this);
			cbUnit.setCbName(cyModel.getBoatmanName());
			cbUnit.setCbIdCard(cyModel.getBoatmanCardId());
			cbUnit.registListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A row delete here removes the entry from cyList only; this screen itself
					// never adds to delBoatmanList.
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
				// Unlike the add screen, the deleted-crew list and the real ship id are sent.
				bo.saveCb(cyList, delBoatmanList, shipId);
			}

		} else if (id == R.id.cancleBtn) {// 取消
			Intent intent = new Intent(this, CbActivity.class);
			this.startActivity(intent);
		}
	}

}
