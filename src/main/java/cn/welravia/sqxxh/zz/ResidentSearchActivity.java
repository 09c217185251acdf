/*
 * Resident picker: it pages residents from the server, lets the user filter by name, address and
 * organisation, and on "确认" opens ZdrqAddActivity with the resident selected in the list. Loading
 * runs through an ExtPageListView whose page Bo parses each JSON response into PartyMan rows. The
 * adapter is built on that Bo's dataList, so loaded rows are what the list shows. Fixed request
 * parameters are set once in initListView, and the search button adds the filter values and
 * reloads.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.ImportantCrowdAdapter;
import cn.welravia.sqxxh.bo.ImportantCrowdBo;
import cn.welravia.sqxxh.bo.ResidentSearchBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.resp.ResidentListResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ResidentSearchActivity extends BaseActivity implements
		View.OnClickListener, OnBtnClickListener {

	private ExtHeaderView headerView = null;
	private LinearLayout moreLayout = null;
	private RelativeLayout moreOptLayout = null;
	private RelativeLayout confirmDelLayout = null;
	private EditText name = null;
	private EditText address = null;
	private Button searchBtn = null;
	private Button moreBtn = null;
	private ExtPageListView listView = null;
	private ImportantCrowdAdapter importantCrowdAdapter = null;
	private PageBoAdapter<PartyMan> pageBoAdapter = null;
	private ImportantCrowdBo importantCrowdBo = null;
	/**
	 * Business object for the screen's own setup; initListView declares a local named bo that
	 * shadows this field.
	 */
	private ResidentSearchBo bo;
	private BaseAdapter adapter;
	private ExtSpinner orgs;

	@Override
	public int getContentView() {
		return R.layout.residentsearch;
	}

	@Override
	public void initComponent() {
		headerView = (ExtHeaderView) findViewById(R.id.header);
		headerView.setTitle("居民选择");
		headerView.setBtn2Visible(android.view.View.VISIBLE);
		headerView.registBtn2("确认", this);
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
		moreBtn = (Button) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		name = (EditText) findViewById(R.id.name);
		address = (EditText) findViewById(R.id.address);
		orgs = (ExtSpinner) findViewById(R.id.orgs);
		bo = new ResidentSearchBo(this);
		bo.initResident();
		initListView();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.moreBtn:
			// isShown is false when the view or any ancestor is hidden, so a click reveals the
			// panel whenever it is not actually on screen.
			if (moreLayout.isShown()) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.searchBtn:
			// Filter values are sent exactly as typed, empty strings included, and the list
			// reloads with them.
			listView.addLoadParams("name", this.name.getText().toString());
			listView.addLoadParams("address", this.address.getText().toString());
			listView.addLoadParams("orgCode", this.orgs.getValue());
			listView.loadData();
			break;
		case R.id.btn2:
			// “确认”：以选中的居民新增重点人群
			PartyMan man = ((ReasidentSearchAdapter) adapter).getSelected();
			if (man == null) {
				TipUtils.showToast(this, "请选择居民");
			} else {
				startActivity(new Intent(this, ZdrqAddActivity.class).putExtra("entity", man));
			}
			break;
		}
	}

	private void initListView() {
		listView = (ExtPageListView) findViewById(R.id.listView);
		// paraseJson turns one server response into that page's rows by parsing it with Gson as
		// ResidentListResp and returning getResult().
		BasePageBo<PartyMan> bo = new PageBoAdapter<PartyMan>(this) {

			@Override
			public List<PartyMan> paraseJson(String json) {
				Type type = new TypeToken<ResidentListResp>() {
				}.getType();
				Gson gson = new Gson();
				ResidentListResp response = gson.fromJson(json, type);
				return response.getResult();
			}

		};
		listView.setPageBo(bo);
		// The adapter is given bo.dataList itself, so the rows the page Bo loads are the rows
		// displayed.
		adapter = new ReasidentSearchAdapter(this, bo.dataList);
		listView.setAdapter(adapter);
		// 设置列表服务地址
		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_TY);// 设置服务地址的Key
		// Sent with every load: flag "2", plus the user's org code and username read through
		// AppContextUtil; orgCode starts as the user's own org code, and a search sends the
		// spinner's value for it.
		listView.addLoadParams("flag", "2");
		listView.addLoadParams("userOrgCode", AppContextUtil.getValue(
				getApplicationContext(), "orgcode"));
		listView.addLoadParams("orgCode", AppContextUtil.getValue(
				getApplicationContext(), "orgcode"));
		listView.addLoadParams("username", AppContextUtil.getValue(
				getApplicationContext(), "username"));
		// 调用开始加载第一页数据
		listView.loadData();
	}
}
