/*
 * Shows a paged list of safety hazard inspection records loaded from the server, and lets the user
 * filter it by a date range or open the add screen. initComponent reads an optional "type" extra
 * and wires the header and search button. initListView then builds the page bo, the adapter and
 * the request parameters, and starts the first load. The search button sends the picked dates and
 * reloads. onResume rebuilds the whole list when the shared DataMgr refresh flag is set, then
 * clears that flag.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.ExtDatePicker;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.AqyhListAdapter;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.AqyhResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：安全隐患排查列表
 */
public class AqyhActivity extends BaseActivity implements View.OnClickListener, OnBtnClickListener {

	private ExtHeaderView header;
	
	private ExtPageListView listView;
	
	private AqyhListAdapter adapter;
	
	private Button searchBtn; 
	
	private ExtDatePicker beginDate;
	
	private ExtDatePicker endDate;
	
	/**
	 * Sent as the "status" load parameter. It stays "0" when the intent has no extras; if extras
	 * exist but lack "type", Bundle.getString returns null and null is sent.
	 */
	private String type = "0";
	
	@Override
	public int getContentView() {
		return R.layout.aqyh;
	}

	@Override
	public void initComponent() {
		
		if (getIntent().getExtras() != null) {
			type = getIntent().getExtras().getString("type");
		}
		
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("安全隐患排查");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("新增", this);
		
		beginDate = (ExtDatePicker) findViewById(R.id.startTime);
		endDate = (ExtDatePicker) findViewById(R.id.endTime);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		
		initListView();
	}

	private void initListView() {
		listView = (ExtPageListView) findViewById(R.id.listView);
		BasePageBo<AqyhResp.AqyhEntity> bo = new PageBoAdapter<AqyhResp.AqyhEntity>(this) {

			@Override
			public List<AqyhResp.AqyhEntity> paraseJson(String json) {
				// Each page's raw JSON is mapped onto the whole AqyhResp by Gson, and only its
				// result list is returned to the paging bo.
				Type type = new TypeToken<AqyhResp>() {
				}.getType();
				Gson gson = new Gson();
				AqyhResp response = gson.fromJson(json, type);
				return response.getResult();
			}
		};
		listView.setPageBo(bo);
		
		// The adapter is built on the bo's own dataList, so the rows the bo loads are the rows
		// this adapter shows.
		adapter = new AqyhListAdapter(this, bo.dataList);
		listView.setAdapter(adapter);
		
		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_AQYH);
		// Both dates start as empty strings; the search button later sends the picked values under
		// these same keys.
		listView.addLoadParams("flag", "1");
		listView.addLoadParams("beginDate", "");
		listView.addLoadParams("endDate", "");
		listView.addLoadParams("status", type);
		listView.addLoadParams("userOrgCode", AppContextUtil.getValue(getApplicationContext(), "orgcode"));
		listView.addLoadParams("username", AppContextUtil.getValue(getApplicationContext(), "username"));
		listView.loadData();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn2:
			startActivity(new Intent(this,AqyhAddActivity.class));
			break;
		case R.id.searchBtn:
			// Sends the dates shown in the two pickers under the keys first set empty in
			// initListView, then reloads the list.
			listView.addLoadParams("beginDate", beginDate.getDate());
			listView.addLoadParams("endDate", endDate.getDate());
			listView.loadData();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every return to this screen; the flag is cleared right after the rebuild, so
		// one set flag gives one rebuild.
		if (DataMgr.getInstance().isRefreshList()) {
			initListView();
			DataMgr.getInstance().setRefreshList(false); // 重置标识
		}
	}
	
	
}
