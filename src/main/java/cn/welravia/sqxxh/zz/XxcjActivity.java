/*
 * Shows a paged, searchable list of collected records for the organisation stored in the app
 * context, with add and batch-delete actions. initListView builds a page object whose paraseJson
 * turns each server response into rows. It binds that page object and a new adapter to the paging
 * list view, sets the request URL and filter parameters, and loads the first page. Search re-sends
 * the current name, ID number and organisation values and reloads. The header edit button opens a
 * menu for add, delete mode or closing the menu. A refresh flag in the shared DataMgr makes
 * onResume rebuild the list once and then clears it.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.Xxcj_lv_adpter;
import cn.welravia.sqxxh.bo.XxcjBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.XxcjResp;
import cn.welravia.sqxxh.resp.Xxcj_data;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class XxcjActivity extends BaseActivity implements View.OnClickListener,
		OnBtnClickListener {

	private ExtHeaderView header;

	private EditText nameEt;

	private EditText idCardEt;

	private LinearLayout moreLayout;

	private Button moreBtn;

	private Button searchBtn;

	private SelectTree orgType;

	private RelativeLayout ccxj_del_layout;

	private ExtPageListView listView;

	/**
	 * Recreated on every initListView call, and the adapter is always rebuilt over the new
	 * object's dataList.
	 */
	private BasePageBo<Xxcj_data> bo;

	private Xxcj_lv_adpter adapter;

	private RelativeLayout moreOpera;

	private Button addBtn;

	private Button delBtn;

	private Button exitBtn;

	private Button btn_del, btn_cancle;

	private XxcjBo xxcjbo;

	@Override
	public int getContentView() {
		return R.layout.xxcj_1;
	}

	@Override
	public void initComponent() {

		header = (ExtHeaderView) findViewById(R.id.header);

		header.setTitle("信息采集");

		header.registBtn2("编辑", this);

		header.setBtn2Visible(View.VISIBLE);

		nameEt = (EditText) findViewById(R.id.xxcj_btn_edit_name);

		idCardEt = (EditText) findViewById(R.id.xxcj_btn_edit_idnum);

		searchBtn = (Button) findViewById(R.id.xxcj_btn_seach);

		searchBtn.setOnClickListener(this);

		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);

		moreBtn = (Button) findViewById(R.id.moreBtn);

		moreBtn.setOnClickListener(this);

		orgType = (SelectTree) findViewById(R.id.orgType);
		
		// The organisation selector starts at the values stored under rsOrgName, rsOrgId and
		// rsOrgCode. Its getValue and getDesc are later sent as orgId and orgCode.
		orgType.setText(AppContextUtil.getValue(mContext.getApplicationContext(), "rsOrgName"));
		
		orgType.setValue( AppContextUtil.getValue(mContext.getApplicationContext(), "rsOrgId"));
		
		orgType.setDesc(AppContextUtil.getValue(mContext.getApplicationContext(), "rsOrgCode"));
		
		ccxj_del_layout = (RelativeLayout) findViewById(R.id.xxcj_del_layout);

		moreOpera = (RelativeLayout) findViewById(R.id.moreOpera);

		addBtn = (Button) findViewById(R.id.addBtn);

		addBtn.setOnClickListener(this);

		delBtn = (Button) findViewById(R.id.delBtn);

		delBtn.setOnClickListener(this);

		exitBtn = (Button) findViewById(R.id.exitBtn);

		exitBtn.setOnClickListener(this);

		btn_del = (Button) findViewById(R.id.xxcj_del);

		btn_del.setOnClickListener(this);

		btn_cancle = (Button) findViewById(R.id.xxcj_cancle);

		btn_cancle.setOnClickListener(this);

		// Runs after the search fields and organisation selector are looked up, because
		// initListView reads their current values as load parameters.
		initListView();

		xxcjbo = new XxcjBo(this);

	}

	private void initListView() {
		listView = (ExtPageListView) findViewById(R.id.listView);

		bo = new PageBoAdapter<Xxcj_data>(this) {

			@Override
			public List<Xxcj_data> paraseJson(String json) {

				Type type = new TypeToken<XxcjResp>() {
				}.getType();

				Gson gson = new Gson();

				XxcjResp xxcjResp = gson.fromJson(json, type);

				// An empty crowds list shows a "no more data" toast, and the empty list is still
				// returned.
				if (xxcjResp.getCrowds().size() < 1) {
					TipUtils.showToast(mActivity, "没有更多数据了");
				}
				return xxcjResp.getCrowds();

			}
		};
		listView.setPageBo(bo);

		adapter = new Xxcj_lv_adpter(this, bo.dataList);

		listView.setAdapter(adapter);

		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_XXCJ);

		// These initial parameters come from the fields as they are at this moment. "flag" is
		// fixed at 1 here and is not re-sent by search.
		listView.addLoadParams("person_name", nameEt.getText().toString());
		listView.addLoadParams("identity_card", idCardEt.getText().toString());
		listView.addLoadParams("orgId", orgType.getValue());
		listView.addLoadParams("orgCode", orgType.getDesc());

		listView.addLoadParams("flag", "1");

		listView.loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		super.onResume();

		// The flag is cleared before the rebuild, so later resumes do nothing until it is set
		// again.
		if (DataMgr.getInstance().isRefreshList()) {
			DataMgr.getInstance().setRefreshList(false);
			initListView();
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.moreBtn) {
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}

		} else if (id == R.id.xxcj_btn_seach) {
			// Search overwrites the same four parameters with the current field values, then
			// reloads and collapses the extra-filter panel.
			listView.addLoadParams("person_name", nameEt.getText().toString());
			listView.addLoadParams("identity_card", idCardEt.getText()
					.toString());
			listView.addLoadParams("orgId", orgType.getValue());
			listView.addLoadParams("orgCode", orgType.getDesc());

			listView.loadData();
			moreLayout.setVisibility(View.GONE);

		} else if (id == R.id.btn2) {
			// btn2 is the header button registered in initComponent; it only reveals the
			// operations menu.
			moreOpera.setVisibility(View.VISIBLE);
		} else if (id == R.id.addBtn) {
			Intent intent = new Intent(this, AddResidentInforActivity.class);
			startActivity(intent);
			moreOpera.setVisibility(View.GONE);
		} else if (id == R.id.xxcj_del) {
			// Deletion goes ahead only when the adapter reports a non-null, non-empty selection.
			// The BO receives both the adapter and the page object.
			if (adapter.getIdsList() == null || "".equals(adapter.getIdsList())) {
				TipUtils.showToast(this, "请至少选择一项数据");
			} else {
				xxcjbo.delDataByIds(adapter, bo);
			}
		} else if (id == R.id.xxcj_cancle) {
			// Cancel hides the per-row selection controls through the adapter's new_visibilit and
			// hides the delete bar. notifyDataSetChanged redraws the rows so the change shows.
			adapter.new_visibilit = View.GONE;
			ccxj_del_layout.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();

		} else if (id == R.id.delBtn) {
			// Delete mode is the reverse: rows show their selection control, the confirm/cancel
			// bar appears, and the menu closes.
			adapter.new_visibilit = View.VISIBLE;
			ccxj_del_layout.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			moreOpera.setVisibility(View.GONE);
		} else if (id == R.id.exitBtn) {
			moreOpera.setVisibility(View.GONE);
		}

	}
}
