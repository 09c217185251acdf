/*
 * Shows a paged list of dispute items from URL_REQUEST_MDJFTJ with flag "1" and eventId "41",
 * filtered by a status from the intent extras. initListView builds the page bo, adapter and load
 * parameters and starts loading. onResume rebuilds the list when DataMgr's refresh flag is set.
 * The search button sends the date range and status; header btn2 opens PtMdjftjDialogActivity.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.ExtDatePicker;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.PtMdjftjListAdapter;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.MdjftjResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PtMdjftjActivity extends BaseActivity implements OnClickListener,
		OnBtnClickListener {

	private ExtHeaderView header;
	private BaseAdapter adapter;
	private ExtPageListView listView;
	private ExtDatePicker startTime;
	private ExtDatePicker endTime;
	private Button searchbtn;
	/**
	 * Sent when the intent has no extras; if extras exist without a "status" key, getString
	 * returns null and null is sent instead.
	 */
	private String status = "0";

	@Override
	public int getContentView() {
		return R.layout.mdjftj;
	}

	@Override
	public void initComponent() {

		if (getIntent().getExtras() != null) {
			status = getIntent().getExtras().getString("status");
		}
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("莆田矛盾纠纷调解");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("更多", this);
		searchbtn = (Button) findViewById(R.id.searchBtn);
		searchbtn.setOnClickListener(this);
		startTime = (ExtDatePicker) findViewById(R.id.startTime);
		endTime = (ExtDatePicker) findViewById(R.id.endTime);

		initListView();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is cleared after rebuilding so one request causes one reload; the rebuild
		// starts with empty dates, so any searched range is dropped.
		if (DataMgr.getInstance().isRefreshList()) {
			initListView();
			DataMgr.getInstance().setRefreshList(false);
		}
	}

	private void initListView() {
		// Rebuilding replaces the page bo and adapter on the same list view, so earlier rows are
		// not reused.
		listView = (ExtPageListView) findViewById(R.id.listView);

		BasePageBo<MdjftjResp.MdjftjDisputeItem> bo = new PageBoAdapter<MdjftjResp.MdjftjDisputeItem>(
				PtMdjftjActivity.this) {
			// Gson parses the response into MdjftjResp through the TypeToken, and its result list
			// feeds bo.dataList.
			public List<MdjftjResp.MdjftjDisputeItem> paraseJson(String json) {
				Type type = new TypeToken<MdjftjResp>() {
				}.getType();
				Gson gson = new Gson();
				MdjftjResp resp = gson.fromJson(json, type);
				return resp.getResult();
			}
		};
		listView.setPageBo(bo);

		adapter = new PtMdjftjListAdapter(this, bo.dataList);
		listView.setAdapter(adapter);

		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_MDJFTJ);
		// Dates start empty so the first load is not limited by time; searching fills them from
		// the pickers.
		listView.addLoadParams("beginDate", "");
		listView.addLoadParams("endDate", "");
		listView.addLoadParams("flag", "1");
		listView.addLoadParams("status", status);
		listView.addLoadParams("eventId", "41");
		listView.addLoadParams("userOrgCode",
				AppContextUtil.getValue(getApplicationContext(), "orgcode"));
		listView.addLoadParams("username",
				AppContextUtil.getValue(getApplicationContext(), "username"));
		listView.loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBtn:
			// Dates are sent in whatever format ExtDatePicker.getDate returns, and status is
			// resent unchanged with them.
			listView.addLoadParams("beginDate", startTime.getDate());
			listView.addLoadParams("endDate", endTime.getDate());
			listView.addLoadParams("status", status);
			listView.loadData();
			break;
		case R.id.btn2:
			// Header "更多" button, registered in initComponent, opens the dialog-style screen as a
			// new activity.
			Intent intent = new Intent(this, PtMdjftjDialogActivity.class);
			this.startActivity(intent);
			break;
		}
	}

}
