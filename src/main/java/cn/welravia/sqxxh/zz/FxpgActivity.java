/*
 * The risk assessment list screen: a paged server list with filters for project name, start date
 * and end date, plus a header menu for adding and deleting entries. Each parsed response also
 * stores its dictionary lists and sub-organization list in the DataMgr singleton. Deletion takes
 * two steps. The delete button puts the adapter in mask mode and shows a confirm bar, and the
 * bar's confirm button hands the adapter and page object to FxpgBo.delByIds. When DataMgr's
 * refresh flag is set, onResume rebuilds and reloads the list.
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
import cn.welravia.foundation.widget.ExtDatePicker;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.FxpgListAdapter;
import cn.welravia.sqxxh.bo.FxpgBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.FxpgResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FxpgActivity extends BaseActivity implements View.OnClickListener,
		OnBtnClickListener {
	private ExtHeaderView header;
	private LinearLayout moreLayout;
	private Button moreBtn;
	private Button searchBtn;
	private Button addBtn;
	private Button exitBtn;
	private ExtDatePicker startDate;
	private ExtDatePicker endDate;
	private EditText projectName;
	private FxpgListAdapter adapter;
	private RelativeLayout moreOpera;
	private Button delBtn;
	private FxpgBo fxpgBo;
	private ExtPageListView listView;
	private Button confirmDelBtn;
	private Button cancleBtn;
	private RelativeLayout xxcj_del_layout;
	private BasePageBo<FxpgResp.Risk> basePageBo;

	@Override
	public int getContentView() {
		return R.layout.fxpg;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("风险评估");
		header.setBtn2Visible(View.VISIBLE);
		// The header's second button opens the moreOpera panel, and its clicks reach onClick as
		// R.id.btn2.
		header.registBtn2("更多",  this);
		
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
		moreBtn = (Button) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		startDate = (ExtDatePicker) findViewById(R.id.startTime);
		endDate = (ExtDatePicker) findViewById(R.id.endTime);
		projectName = (EditText) findViewById(R.id.projectName);
		
		moreOpera = (RelativeLayout) findViewById(R.id.moreOpera);
		delBtn = (Button) findViewById(R.id.delBtn);
		delBtn.setOnClickListener(this);
		fxpgBo = new FxpgBo(this);
		confirmDelBtn = (Button) findViewById(R.id.xxcj_del);
		confirmDelBtn.setOnClickListener(this);
		cancleBtn = (Button) findViewById(R.id.xxcj_cancle);
		cancleBtn.setOnClickListener(this);
		exitBtn = (Button) findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(this);
		xxcj_del_layout = (RelativeLayout) findViewById(R.id.xxcj_del_layout);
		
		initListView();
	}

	private void initListView() {
		listView = (ExtPageListView) findViewById(R.id.listView);
		// A new page object is created on every call, including reloads from onResume, and the
		// adapter below is rebuilt on its dataList.
		basePageBo = new PageBoAdapter<FxpgResp.Risk>(this) {

			@Override
			public List<FxpgResp.Risk> paraseJson(String json) {
				Type type = new TypeToken<FxpgResp>() {
				}.getType();
				Gson gson = new Gson();
				FxpgResp response = gson.fromJson(json, type);
				// These DataMgr values are replaced with each parsed page, before the risk list is
				// returned.
				DataMgr.getInstance().setProjectLevelDc(response.getProjectLevelDC());
				DataMgr.getInstance().setRiskLevelDc(response.getRiskLevelDc());
				DataMgr.getInstance().setProjectResultDc(response.getProjectResultDc());
				DataMgr.getInstance().setSubOrgList(response.getSubOrgList());
				return response.getRisks();
			}
		};
		listView.setPageBo(basePageBo);
		adapter = new FxpgListAdapter(this, basePageBo.dataList);
		listView.setAdapter(adapter);
		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_FXPG_LIST);
		// Filters start empty. A rebuild from onResume resets them to empty even if the input
		// fields still hold text.
		listView.addLoadParams("flag", "1");
		listView.addLoadParams("project_name", "");
		listView.addLoadParams("start_date", "");
		listView.addLoadParams("end_date", "");
		listView.addLoadParams("userOrgCode", AppContextUtil.getValue(
				getApplicationContext(), "orgcode"));
		listView.addLoadParams("username", AppContextUtil.getValue(
				getApplicationContext(), "username"));
		listView.loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(DataMgr.getInstance().isRefreshList()) {
			// The flag is cleared before reloading, so a later resume does not reload again unless
			// the flag is set anew.
			DataMgr.getInstance().setRefreshList(false);
			initListView();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.searchBtn) {
			
			listView.addLoadParams("project_name", projectName.getText().toString());
			listView.addLoadParams("start_date", startDate.getDate());
			listView.addLoadParams("end_date", endDate.getDate());
			listView.loadData();
		} else if(id == R.id.moreBtn){
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}
		} else if(id == R.id.delBtn){
			// The menu is hidden and the confirm bar is shown, so only the confirm or cancel
			// choice remains.
			adapter.showDelMask();
			moreOpera.setVisibility(View.GONE);
			xxcj_del_layout.setVisibility(View.VISIBLE);
		}  else if (id == R.id.btn2) {
			moreOpera.setVisibility(View.VISIBLE);
		} else if (id == R.id.exitBtn) {
			moreOpera.setVisibility(View.GONE);
		} else if (id == R.id.xxcj_cancle) {
			adapter.hideMask();
			xxcj_del_layout.setVisibility(View.GONE);
		} else if (id == R.id.xxcj_del) {
			// The adapter in mask mode and the page object are both handed to FxpgBo.delByIds.
			fxpgBo.delByIds(adapter,basePageBo);
		} else if (id == R.id.addBtn) {
			// The add screen is started without a result request. If the refresh flag is set in
			// DataMgr, onResume reloads this list on return.
			Intent intent = new Intent(this,FxpgAddActivity.class);
			this.startActivity(intent);
			moreOpera.setVisibility(View.GONE);
		}
	}

	
}
