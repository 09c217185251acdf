/*
 * Shows a paged, searchable list of ZdqyResp.Enterprise records from
 * ServiceUrlConfig.URL_REQUEST_ZDQY_LIST, with a header "更多" button that opens a panel for adding
 * entries or switching to delete mode. initComponent wires the buttons and creates a ZdqyBo, then
 * initListView builds the page loader, adapter and request parameters and starts the first load.
 * Each parsed page also stores the response's levels in the DataMgr singleton. onResume rebuilds
 * the list only when DataMgr's refresh flag is set, and deletion is handed to ZdqyBo together with
 * the adapter and page loader.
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
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.ZdqyListAdapter;
import cn.welravia.sqxxh.bo.ZdqyBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.ZdqyResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @ClassName: ZdqyActivity
 * @Description: 重点单位
 * 
 */

public class ZdqyActivity extends BaseActivity implements View.OnClickListener,
		OnBtnClickListener {

	private ExtHeaderView header;
	private Button searchBtn;
	private EditText unitName;
	private LinearLayout moreLayout;
	private RelativeLayout moreOpera;
	private RelativeLayout xxcj_del_layout;
	private Button delBtn;
	private Button addBtn;
	private Button moreBtn;
	private Button exitBtn;
	private Button cancleBtn;
	private Button delBtn_b;
	private ExtPageListView listView;
	private ZdqyListAdapter adapter;
	/**
	 * Holds the parsed rows in dataList, and the adapter is built on that same list so each load
	 * appears in the list view.
	 */
	private BasePageBo<ZdqyResp.Enterprise> basePageBo;
	private ZdqyBo zdqyBo;

	@Override
	public int getContentView() {
		return R.layout.zdqy;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initComponent() {
		header = (ExtHeaderView) this.findViewById(R.id.header);
		header.setTitle("重点单位");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("更多", this);
		searchBtn = (Button) this.findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		unitName = (EditText) this.findViewById(R.id.unitName);
		moreOpera = (RelativeLayout) this.findViewById(R.id.moreOpera);
		delBtn = (Button) this.findViewById(R.id.delBtn);
		delBtn.setOnClickListener(this);
		addBtn = (Button) this.findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		delBtn_b = (Button) this.findViewById(R.id.xxcj_del);
		delBtn_b.setOnClickListener(this);
		cancleBtn = (Button) this.findViewById(R.id.xxcj_cancle);
		cancleBtn.setOnClickListener(this);
		exitBtn = (Button) findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(this);
		xxcj_del_layout = (RelativeLayout) findViewById(R.id.xxcj_del_layout);
		zdqyBo = new ZdqyBo(this);
		initListView();
	}

	/**
	 * Each call creates a new page loader and adapter and resets enterpriseName to "", so a
	 * rebuild from onResume drops the current search filter even though unitName keeps its text.
	 */
	private void initListView() {
		listView = (ExtPageListView) this.findViewById(R.id.listView);
		basePageBo = new PageBoAdapter<ZdqyResp.Enterprise>(this) {
			@Override
			public List<ZdqyResp.Enterprise> paraseJson(String strResult) {
				Type type = new TypeToken<ZdqyResp>() {
				}.getType();
				Gson gson = new Gson();
				ZdqyResp resultBase = gson.fromJson(strResult, type);
				DataMgr.getInstance().setUnitTypes(resultBase.getLevels());//设置重点单位类型
				return resultBase.getUnits();
			}
		};
		listView.setPageBo(basePageBo);
		adapter = new ZdqyListAdapter(this, basePageBo.dataList);
		listView.setAdapter(adapter);
		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_ZDQY_LIST);
		// enterpriseName starts empty and the search button overwrites it with the typed text.
		listView.addLoadParams("enterpriseName", "");
		listView.addLoadParams("flag", "1");
		// userOrgCode and username come from app-stored values under the keys "orgcode" and
		// "username".
		listView.addLoadParams("userOrgCode",
				AppContextUtil.getValue(this.getApplicationContext(), "orgcode"));
		listView.addLoadParams("username",
				AppContextUtil.getValue(this.getApplicationContext(), "username"));
		listView.loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the rebuild, so one set of the flag causes exactly one
		// reload.
		if (DataMgr.getInstance().isRefreshList()) {
			DataMgr.getInstance().setRefreshList(false);
			initListView();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.searchBtn:
			// Only enterpriseName changes here, and the other parameters set in initListView stay
			// as they were for the reload.
			listView.addLoadParams("enterpriseName", unitName.getText().toString());
			listView.loadData();
			break;
		case R.id.moreBtn:
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.delBtn:
			// Enters delete mode: the adapter shows its selection masks, the more panel closes and
			// the delete/cancel bar appears.
			adapter.showDelMask();
			moreOpera.setVisibility(View.GONE);
			xxcj_del_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.addBtn:
			Intent intent = new Intent(this, ZdqyAddActivity.class);
			startActivity(intent);
			moreOpera.setVisibility(View.GONE);
			break;
		// btn2 is the header button registered through registBtn2 in initComponent.
		case R.id.btn2:
			moreOpera.setVisibility(View.VISIBLE);
			break;
		case R.id.exitBtn:
			moreOpera.setVisibility(View.GONE);
			break;
		case R.id.xxcj_cancle:
			adapter.hideMask();
			xxcj_del_layout.setVisibility(View.GONE);
			break;
		case R.id.xxcj_del:
			// ZdqyBo gets the adapter for the selection and basePageBo for the rows, and the
			// delete bar is left visible here.
			zdqyBo.delByIds(adapter, basePageBo);
			break;
		}
	}
}
