/*
 * Paged fire incident list loaded from URL_REQUEST_XFHZ with status, date range, org code and user
 * name as parameters. initListView rebuilds the page bo, adapter and parameters and loads the
 * first page. It runs at start, after the filter screen returns dates, and on resume when
 * DataMgr's refresh flag is set. The header's second button opens the add screen.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.XfhzListAdapter;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.XfhzResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;

import java.util.List;

/**
 * 消防火灾列表：按状态（待办提示带入"status"）及筛选界面选的日期查询
 */
public class XfhzActivity extends BaseActivity implements View.OnClickListener,
		OnBtnClickListener {

	private ExtPageListView listView;
	private TextView filterString;
	/**
	 * Defaults to "0" and is replaced by the "status" extra whenever the intent carries extras.
	 */
	private String status = "0";
	/**
	 * Both dates start empty and change only through the filter screen's result.
	 */
	private String startDate = "";
	private String endDate = "";

	@Override
	public int getContentView() {
		return R.layout.xfhz;
	}

	@Override
	public void initComponent() {
		if (getIntent().getExtras() != null) {
			status = getIntent().getExtras().getString("status");
		}
		ExtHeaderView header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("消防火灾");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("新增", this);
		findViewById(R.id.filter_more_btn).setOnClickListener(this);
		filterString = (TextView) findViewById(R.id.filterString);
		initListView();
	}

	private void initListView() {
		listView = (ExtPageListView) findViewById(R.id.listView);
		// A new bo each time, so its dataList starts empty and the new adapter is bound to that
		// fresh list.
		BasePageBo<XfhzResp.XfhzEntity> bo = new PageBoAdapter<XfhzResp.XfhzEntity>(this) {
			@Override
			public List<XfhzResp.XfhzEntity> paraseJson(String json) {
				// Only the result list of XfhzResp is handed to the paging view.
				return new Gson().fromJson(json, XfhzResp.class).getResult();
			}
		};
		listView.setPageBo(bo);
		listView.setAdapter(new XfhzListAdapter(this, bo.dataList));
		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_XFHZ);
		listView.addLoadParams("flag", "1");
		listView.addLoadParams("beginDate", startDate);
		listView.addLoadParams("endDate", endDate);
		listView.addLoadParams("status", status);
		listView.addLoadParams("userOrgCode", AppContextUtil.getValue(getApplicationContext(), "orgcode"));
		listView.addLoadParams("username", AppContextUtil.getValue(getApplicationContext(), "username"));
		listView.loadData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.filter_more_btn) {
			Intent intent = new Intent(this, XfhzFilterActivity.class);
			intent.putExtra("startDate", startDate);
			intent.putExtra("endDate", endDate);
			// Request code 0 is never checked in onActivityResult; any RESULT_OK reply is taken as
			// a filter result.
			startActivityForResult(intent, 0);
		} else if (v.getId() == R.id.btn2) {
			startActivity(new Intent(this, XfhzAddActivity.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled filter leaves the old dates, text and list untouched.
		if (resultCode == RESULT_OK) {
			filterString.setText(data.getStringExtra("filterString"));
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			initListView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (DataMgr.getInstance().isRefreshList()) {
			// The flag is cleared before reloading, so one change made elsewhere triggers one
			// refresh.
			DataMgr.getInstance().setRefreshList(false);
			initListView();
		}
	}
}
