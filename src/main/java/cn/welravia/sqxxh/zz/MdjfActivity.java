/*
 * Lists disputes in a paging list that loads from ServiceUrlConfig.URL_REQUEST_MDJF_LIST.
 * initListView gives the list a page BO whose parser turns each JSON reply into MdjfResp and
 * returns its dispute list, which MdjfListAdapter displays from bo.dataList. Each request sends
 * the "type" extra, flag "1", the stored orgcode and username, and a date range that starts empty
 * and is replaced by the picker dates on search. Header button 2 opens MdjfAddActivity. onResume
 * rebuilds the list once each time DataMgr's refresh flag is set, then clears the flag.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.ExtDatePicker;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.MdjfListAdapter;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.MdjfResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MdjfActivity extends BaseActivity implements View.OnClickListener,OnBtnClickListener{
	private ExtHeaderView header;
	
	private ExtPageListView listView;
	
	private Button moreBtn;
	
	private LinearLayout moreLayout;
	
	private RelativeLayout moreOpera;
	
	private Button searchbtn;
	
	private ExtDatePicker startTime;
	
	private ExtDatePicker endTime;
	
	/**
	 * Stays "0" only when the intent has no extras; extras without a "type" key make getString
	 * return null.
	 */
	private String type = "0";

	private BaseAdapter adapter;
	@Override
	public int getContentView() {
		return R.layout.mdjf;
	}

	@Override
	public void initComponent() {
		if (getIntent().getExtras()!=null) {
			type = getIntent().getExtras().getString("type");
		}
		
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("矛盾纠纷");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("派单", this);
		
		moreOpera = (RelativeLayout) findViewById(R.id.moreOpera);
		
		searchbtn = (Button) findViewById(R.id.searchBtn);
		searchbtn.setOnClickListener(this);
		
		startTime = (ExtDatePicker) findViewById(R.id.startTime);
		endTime = (ExtDatePicker) findViewById(R.id.endTime);
		
		initListView();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Checking and then clearing the shared flag means one reload for each time the flag is
		// set.
		if (DataMgr.getInstance().isRefreshList()) {
			initListView();
			DataMgr.getInstance().setRefreshList(false);
		}
	}
	
	private void initListView() {
		listView = (ExtPageListView) findViewById(R.id.listView);
		BasePageBo<MdjfResp.DisputeItem> bo = new PageBoAdapter<MdjfResp.DisputeItem>(this) {

			@Override
			public List<MdjfResp.DisputeItem> paraseJson(String json) {
				Type t = new TypeToken<MdjfResp>() {
				}.getType();
				Gson gson = new Gson();
				// The whole reply is parsed as one MdjfResp, and only its dispute list becomes the
				// page data.
				MdjfResp response = gson.fromJson(json, t);
				return response.getDisputes();
			}
			
		};
		listView.setPageBo(bo);
		// The adapter is built over bo.dataList, the list the page BO fills with parsed disputes.
		adapter = new MdjfListAdapter(this, bo.dataList);
		listView.setAdapter(adapter);
		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_MDJF_LIST);
		listView.addLoadParams("type", type);
		// Both date keys start empty; the search button writes the picker dates under the same
		// keys.
		listView.addLoadParams("beginDate", "");
		listView.addLoadParams("endDate", "");
		listView.addLoadParams("flag", "1");
		listView.addLoadParams("userOrgCode", AppContextUtil.getValue(
				getApplicationContext(), "orgcode"));
		listView.addLoadParams("username", AppContextUtil.getValue(
				getApplicationContext(), "username"));
		listView.loadData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreBtn:
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn2:
			startActivity(new Intent(this,MdjfAddActivity.class));
			break;
		case R.id.searchBtn:
			// Re-adding under the existing keys changes only the dates; type, flag, org code and
			// username stay as set in initListView.
			listView.addLoadParams("beginDate", startTime.getDate());
			listView.addLoadParams("endDate", endTime.getDate());
			listView.loadData();
			break;
		}
	}

}
