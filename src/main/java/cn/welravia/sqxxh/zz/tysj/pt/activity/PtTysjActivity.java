/*
 * Paged list of general events, filtered by status, search text and progress. initListView builds
 * a page loader that parses each JSON page as TysjResp, shares its dataList with a
 * TysjListAdapter, and loads it from URL_REQUEST_TYSJ with flag, status and orgCode parameters.
 * The search button adds content and progress to the same parameters and reloads. onResume
 * rebuilds the whole list once when DataMgr's refresh flag is set, and the header button opens
 * PtTysjAddActivity.
 */
package cn.welravia.sqxxh.zz.tysj.pt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.tysj.pt.adapter.TysjListAdapter;
import cn.welravia.sqxxh.zz.tysj.pt.bo.TysjBo;
import cn.welravia.sqxxh.zz.tysj.pt.resp.TysjResp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PtTysjActivity extends BaseActivity implements View.OnClickListener,
		OnBtnClickListener {

	private ExtHeaderView header;
	private ExtPageListView listView;
	private Button searchbtn;
	private EditText content;
	private ExtSpinner progress;
	/**
	 * "-1" is sent as the status parameter unless the launching intent carries extras.
	 */
	private String status = "-1"; // 事件状态

	private TysjBo tysjBo;

	private BaseAdapter adapter;

	@Override
	public int getContentView() {
		return R.layout.tysj;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("通用事件");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("新增", this);

		// Any extras switch the screen to a status-filtered view: status comes from the "status"
		// key, and the add button is hidden.
		if (this.getIntent().getExtras() != null) {
			status = this.getIntent().getExtras().getString("status");
			header.setBtn2Visible(View.GONE);
		}

		searchbtn = (Button) findViewById(R.id.searchBtn);
		searchbtn.setOnClickListener(this);
		
		content = (EditText) findViewById(R.id.tysj_content);
		progress = (ExtSpinner) findViewById(R.id.tysj_progress);

		tysjBo = new TysjBo(this);
		tysjBo.initSpinners();
		
		initListView();
	}

	private void initListView() {
		listView = (ExtPageListView) findViewById(R.id.listView);

		// The anonymous loader only supplies JSON parsing. Each response is turned into a TysjResp
		// and its getResult() list becomes that page's items.
		BasePageBo<TysjResp.TysjItem> bo = new PageBoAdapter<TysjResp.TysjItem>(this) {

			@Override
			public List<TysjResp.TysjItem> paraseJson(String json) {
				Type type = new TypeToken<TysjResp>() {
				}.getType();
				Gson gson = new Gson();
				TysjResp response = gson.fromJson(json, type);
				return response.getResult();
			}

		};
		listView.setPageBo(bo);
		// The adapter reads bo.dataList, so rows loaded by the page loader show up without
		// copying.
		adapter = new TysjListAdapter(this, bo.dataList);
		listView.setAdapter(adapter);
		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_TYSJ);
		// These parameters go with every load, including later searches, because search only adds
		// keys to the same set.
		listView.addLoadParams("flag", "1");
		listView.addLoadParams("status", status);
		listView.addLoadParams(
				"orgCode", 
				AppContextUtil.getValue(PtTysjActivity.this.getApplicationContext(), 
						"orgcode"));
		listView.loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared right after the rebuild, so one request to refresh causes exactly
		// one new loader, adapter and first-page load.
		if (true == DataMgr.getInstance().isRefreshList()) {
			initListView();
			DataMgr.getInstance().setRefreshList(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBtn:
			// Search text and progress value are added next to the existing flag, status and
			// orgCode, and loadData reloads with all of them.
			listView.addLoadParams("content", content.getText().toString());
			listView.addLoadParams("progress", progress.getValue());
			listView.loadData();
			break;

		case R.id.btn2:
			Intent intent = new Intent(PtTysjActivity.this,
					PtTysjAddActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		}
	}
}
