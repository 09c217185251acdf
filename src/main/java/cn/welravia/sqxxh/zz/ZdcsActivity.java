/*
 * Lists key sites in a paged list loaded from the server, with a collapsible search panel, a
 * header menu for add and batch delete, and a single-row delete path through ZdcsDialogActivity.
 * initListView builds the page BO, adapter and load parameters, then loads data; it reruns on
 * resume when DataMgr's refresh flag is set. Each parsed page also stores the black levels, black
 * types and event types in DataMgr for other screens. Both delete paths end in ZdcsBo.delByIds
 * with the adapter and the page BO.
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
import cn.welravia.sqxxh.adapter.ZdcsListAdapter;
import cn.welravia.sqxxh.bo.ZdcsBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.ZdcsResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ZdcsActivity extends BaseActivity implements View.OnClickListener,
		OnBtnClickListener {

	private ExtHeaderView header;
	private LinearLayout moreLayout;

	private Button moreBtn;
	private ExtPageListView listView;
	private BasePageBo<ZdcsResp.Black> basePageBo;
	private ZdcsListAdapter adapter;
	private RelativeLayout moreOpera;
	private Button delBtn, delBtn_b;
	// 查询按钮
	private Button searchBtn;
	private EditText unitName;
	private EditText department;
	private ExtDatePicker beginDate;
	private ExtDatePicker endDate;
	private RelativeLayout xxcj_del_layout;
	private ZdcsBo bo;

	// 新增
	private Button addBtn;
	// 退出
	private Button exitBtn;
	private Button cancleBtn;

	@Override
	public int getContentView() {
		return R.layout.zdcs;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("重点场所");
		header.setBtn2Visible(View.VISIBLE);
		// Clicks on this header button arrive in onClick as R.id.btn2 and open the moreOpera menu.
		header.registBtn2("更多", this);

		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);

		moreBtn = (Button) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);

		moreOpera = (RelativeLayout) findViewById(R.id.moreOpera);

		delBtn = (Button) findViewById(R.id.delBtn);
		delBtn.setOnClickListener(this);

		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);

		unitName = (EditText) findViewById(R.id.unitName);

		department = (EditText) findViewById(R.id.department);

		beginDate = (ExtDatePicker) findViewById(R.id.startTime);
		endDate = (ExtDatePicker) findViewById(R.id.endTime);

		delBtn_b = (Button) findViewById(R.id.xxcj_del);
		delBtn_b.setOnClickListener(this);

		cancleBtn = (Button) findViewById(R.id.xxcj_cancle);
		cancleBtn.setOnClickListener(this);

		xxcj_del_layout = (RelativeLayout) findViewById(R.id.xxcj_del_layout);

		bo = new ZdcsBo(ZdcsActivity.this);

		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);

		exitBtn = (Button) findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(this);

		initListView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared right after the rebuild, so one set flag causes a single reload.
		if (DataMgr.getInstance().isRefreshList()) {
			initListView();
			DataMgr.getInstance().setRefreshList(false);
		}
	}

	/**
	 * Each call creates a new page BO and adapter and re-adds the four search parameters with
	 * empty values before loading.
	 */
	private void initListView() {
		listView = (ExtPageListView) findViewById(R.id.listView);

		basePageBo = new PageBoAdapter<ZdcsResp.Black>(this) {

			@Override
			public List<ZdcsResp.Black> paraseJson(String json) {
				// Gson maps the whole response into ZdcsResp; only its blacks list becomes rows,
				// while the lookup lists are written to DataMgr on every page parse.
				Type type = new TypeToken<ZdcsResp>() {
				}.getType();
				Gson gson = new Gson();
				ZdcsResp zdcsResp = gson.fromJson(json, type);
				DataMgr.getInstance()
						.setBlackLevels(zdcsResp.getLevels());
				DataMgr.getInstance()
						.setBlackTypes(zdcsResp.getTypes());
				DataMgr.getInstance().setEventTypes(zdcsResp.getEventTypeDC());
				return zdcsResp.getBlacks();
			}
		};

		listView.setPageBo(basePageBo);
		// The adapter is given basePageBo.dataList, and onActivityResult indexes that same list by
		// the returned position.
		adapter = new ZdcsListAdapter(ZdcsActivity.this, basePageBo.dataList);

		listView.setAdapter(adapter);

		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_ZDCS_LIST);
		listView.addLoadParams("beginDate", "");
		listView.addLoadParams("endDate", "");
		listView.addLoadParams("department", "");
		listView.addLoadParams("name", "");
		// Besides flag "1", the org code and user name stored in the app context are sent with
		// every load.
		listView.addLoadParams("flag", "1");
		listView.addLoadParams("userOrgCode", AppContextUtil.getValue(getApplicationContext(),
				"orgcode"));
		listView.addLoadParams("username", AppContextUtil.getValue(getApplicationContext(), "username"));
		listView.loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ZdcsDialogActivity 确认删除：结果码2带回长按行的位置
		if (resultCode == 2) {
			// The request code is not checked, so any result code 2 lands here; if the intent
			// lacks "position", index 0 is used. The row joins the adapter's delete list, so rows
			// already marked in the mask are deleted with it.
			adapter.getDelObjs().add(basePageBo.dataList.get(data.getIntExtra("position", 0)));
			bo.delByIds(adapter, basePageBo);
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
		} else if (id == R.id.delBtn) {
			// Enters batch delete mode: rows show a selection mask, and the delete/cancel bar
			// replaces the menu.
			adapter.showDelMask();
			moreOpera.setVisibility(View.GONE);
			xxcj_del_layout.setVisibility(View.VISIBLE);

		} else if (id == R.id.btn2) {
			moreOpera.setVisibility(View.VISIBLE);
		} else if (id == R.id.exitBtn) {
			moreOpera.setVisibility(View.GONE);

		} else if (id == R.id.xxcj_cancle) {
			// Cancel hides the mask and the bar without deleting anything.
			adapter.hideMask();
			xxcj_del_layout.setVisibility(View.GONE);
		} else if (id == R.id.xxcj_del) {
			// Deletes the rows the adapter collected while the mask was shown.
			bo.delByIds(adapter, basePageBo);
		} else if (id == R.id.addBtn) {
			Intent i = new Intent(ZdcsActivity.this, ZdcsAddActivity.class);
			// The add screen is started without a result callback; the list reloads in onResume
			// only if DataMgr's refresh flag is set by then.
			startActivity(i);
			moreOpera.setVisibility(View.GONE);

		} else if (id == R.id.searchBtn) {
			// Search overwrites the four filter parameters with the current input and reloads;
			// flag, org code and user name are not touched here.
			listView.addLoadParams("beginDate", beginDate.getDate());
			listView.addLoadParams("endDate", endDate.getDate());
			listView.addLoadParams("department", department.getText()
					.toString());
			listView.addLoadParams("name", unitName.getText().toString());
			listView.loadData();
		}
	}

}
