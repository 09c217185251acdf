/*
 * Shows a paged, server-backed list of ships with a collapsible search panel and a header button
 * that opens the add screen. initComponent wires the views, then calls initListView, which builds
 * a page BO that parses each JSON page into CbListResp results, binds an adapter to that BO's
 * dataList, sets the query parameters and loads. onResume reloads the list only when the shared
 * DataMgr refresh flag is set. The search button overwrites three of the load parameters with the
 * current field values and loads again.
 */
package cn.welravia.sqxxh.zz.cb;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.ExtDatePicker;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.cb.CbListAdapter;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.cb.CbListResp;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 船舶管理
 * 
 */
public class CbActivity extends BaseActivity implements View.OnClickListener,
		OnBtnClickListener {

	private LinearLayout moreLayout;
	private Button searchBtn;
	private ExtPageListView listView;
	private BaseAdapter adapter;
	private ExtDatePicker startTime;
	private ExtDatePicker endTime;
	private EditText shipName;
	private Button moreBtn;
	private ExtHeaderView header;

	@Override
	public int getContentView() {
		return R.layout.cb;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so later resumes do not reload again unless
		// something sets the flag anew.
		if (DataMgr.getInstance().isRefreshList()) {
			DataMgr.getInstance().setRefreshList(false);
			initListView();
		}
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("船舶管理");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("新增", this);
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		moreBtn = (Button) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		shipName = (EditText) findViewById(R.id.shipName);
		startTime = (ExtDatePicker) findViewById(R.id.startTime);
		endTime = (ExtDatePicker) findViewById(R.id.endTime);
		initListView();
	}

	private void initListView() {
		listView = (ExtPageListView) findViewById(R.id.listView);
		// paraseJson turns one server response into the rows of a page via Gson and
		// CbListResp.getResult; the adapter below is built on this same BO's dataList object.
		final BasePageBo<CbListResp.CbList> bo = new PageBoAdapter<CbListResp.CbList>(
				this) {
			@Override
			public List<CbListResp.CbList> paraseJson(String json) {
				Type type = new TypeToken<CbListResp>() {
				}.getType();
				Gson gson = new Gson();
				CbListResp response = gson.fromJson(json, type);
				return response.getResult();
			}
		};
		listView.setPageBo(bo);
		adapter = new CbListAdapter(this, bo.dataList);
		listView.setAdapter(adapter);
		listView.setTargetServer(ServiceUrlConfig.server("http://api.example/policegrid/api/mobile/exter.jhtml?serviceCode=0002"));
		// The search fields start empty, so the first load has no name or date filter; orgCode and
		// username come from values stored under the "orgcode" and "username" keys.
		listView.addLoadParams("flag", "1");
		listView.addLoadParams("shipName", "");
		listView.addLoadParams("startDate", "");
		listView.addLoadParams("endDate", "");
		listView.addLoadParams("orgCode",
				AppContextUtil.getValue(getApplicationContext(), "orgcode"));
		listView.addLoadParams("username",
				AppContextUtil.getValue(getApplicationContext(), "username"));
		listView.loadData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Toggles the extra filter panel: VISIBLE becomes GONE, and any other state, INVISIBLE
		// included, becomes VISIBLE.
		if (id == R.id.moreBtn) {
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.btn2) {// 添加
			Intent intent = new Intent(this, CbAddActivity.class);
			this.startActivity(intent);
		} else if (id == R.id.searchBtn) {
			// Search reuses the keys first set in initListView, now with the typed ship name and
			// the two picked dates, then loads again.
			listView.addLoadParams("shipName", shipName.getText().toString());
			listView.addLoadParams("startDate", startTime.getDate());
			listView.addLoadParams("endDate", endTime.getDate());
			listView.loadData();
		}

	}

}
