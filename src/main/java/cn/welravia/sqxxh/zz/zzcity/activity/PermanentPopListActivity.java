/*
 * Shows a paged list of permanent residents fetched from the server, with a collapsible search
 * form, an edit menu and a row delete mode. initListView builds a page BO whose paraseJson turns
 * each JSON response into PermanentPopData rows through Gson, and the list adapter is built on
 * that BO's dataList. Search adds name and idCard load params and reloads. The isQuery flag set
 * there lets the next parse offer the add screen when nothing matches. onResume rebuilds the list
 * when DataMgr asks for a refresh, and deleting the selected rows goes through PermanentPopBo.
 */
package cn.welravia.sqxxh.zz.zzcity.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageListBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.zzcity.adapter.PermanentPop_lv_adpter;
import cn.welravia.sqxxh.zz.zzcity.bo.PermanentPopBo;
import cn.welravia.sqxxh.zz.zzcity.po.PermanentPopData;
import cn.welravia.sqxxh.zz.zzcity.po.PermanentPopResp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 常住人口信息
 */
public class PermanentPopListActivity extends BaseActivity  implements View.OnClickListener,OnBtnClickListener{
	private ExtHeaderView header;
	private LinearLayout moreLayout;//查询布局
	private Button moreBtn;
	private EditText nameEt;
	private EditText idCardEt;
	private Button searchBtn;
	private RelativeLayout moreOpera;
	private Button addBtn;
	private Button delBtn;
	private Button exitBtn;
	private ExtPageListView listView;
	private BasePageBo<PermanentPopData> bo;
	private PermanentPop_lv_adpter adapter;
	private RelativeLayout bottom_del_layout;
	private Button bottom_del;
	private Button bottom_cancle;
	/**
	 * Only the search button sets this, and the next paraseJson reads and clears it, so the
	 * initial load and later page loads never raise the empty-result prompt.
	 */
	boolean isQuery = false;//是否是查询,默认:false
	@Override
	public void initComponent() {
		header = (ExtHeaderView) this.findViewById(R.id.header);
		header.setTitle("常住人口信息");
		header.registBtn2("编辑",this);
		header.setBtn2Visible(View.VISIBLE);
		moreLayout = (LinearLayout) this.findViewById(R.id.moreLayout);
		moreBtn = (Button) this.findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		nameEt = (EditText) this.findViewById(R.id.unitName);
		idCardEt = (EditText) this.findViewById(R.id.unitIdCard);
		searchBtn = (Button) this.findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		moreOpera = (RelativeLayout) this.findViewById(R.id.moreOpera);
		addBtn = (Button) this.findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		delBtn = (Button) this.findViewById(R.id.delBtn);
		delBtn.setOnClickListener(this);
		exitBtn = (Button) this.findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(this);
		
		bottom_del_layout=(RelativeLayout)this.findViewById(R.id.bottom_del_layout);
		bottom_del=(Button)this.findViewById(R.id.bottom_del);
		bottom_del.setOnClickListener(this);
		bottom_cancle=(Button)this.findViewById(R.id.bottom_cancle);
		bottom_cancle.setOnClickListener(this);
		//查询列表
		initListView();
		// Created after initListView and used only by the bottom delete button.
		permanentPopBo = new PermanentPopBo(this);
		
	}
	@Override
	public int getContentView() {
		return R.layout.permanentpop_list;
	}
	private PermanentPopBo permanentPopBo;
	/**
	 * 查询列表
	 */
	private void initListView() {
		listView = (ExtPageListView) this.findViewById(R.id.listView);
		// Each call builds a new BO, so the adapter created below always wraps the current BO's
		// dataList.
		bo = new PageListBoAdapter<PermanentPopData>(this) {

			@Override
			public List<PermanentPopData> paraseJson(String jsonData) {
				List<PermanentPopData> dataList=null;
				try {
					// The TypeToken gives the type Gson maps the whole response onto; the rows are
					// then read from getResult().
					Type type = new TypeToken<PermanentPopResp>(){}.getType();
					Gson gson = new Gson();
					PermanentPopResp resp= gson.fromJson(jsonData, type);
					// For example, a search that returns an empty result shows the dialog, and
					// confirming opens the add screen with handleType "1" and the typed name and
					// ID card filled in.
					if (resp.getResult().size() == 0&& isQuery) {
						TipUtils.showAlertDialog(PermanentPopListActivity.this,
								"提示", "未找到相关人员是否新增",
								new TipUtils.AlertDialogListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(PermanentPopListActivity.this,PermanentPopAddOrModifyActivity.class);
										intent.putExtra("handleType", "1");
										intent.putExtra("name", nameEt.getText().toString());
										intent.putExtra("identityCard", idCardEt.getText().toString());
										startActivity(intent);

									}
								}, true);
					}
					// Clearing the flag right after the check limits the prompt to the first
					// response after a search.
					if (isQuery) {
						isQuery = false;
					}
					dataList =resp.getResult();
				} catch (Exception e) {
					// On any exception during parsing, a toast is shown and null is returned.
					TipUtils.showToast(PermanentPopListActivity.this.getApplication(), "服务端取数据出错");
				}
				
				return dataList;
			}
		};
		listView.setPageBo(bo);
		adapter = new PermanentPop_lv_adpter(this, bo.dataList);
		listView.setAdapter(adapter);
		listView.setTargetServer(ServiceUrlConfig.URL_ZZCITY_RESIDENTPOPULATION);
		// flag=1 is added once per list build and goes with every load of that view.
		listView.addLoadParams("flag", "1");
		listView.loadData();

	}
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the rebuild, so each request causes one reload.
		if (DataMgr.getInstance().isRefreshList()) {
			DataMgr.getInstance().setRefreshList(false);
			initListView();
			
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.searchBtn) {// 查询事件
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			}
			// Set before loadData so the parse of this response sees the search.
			isQuery = true;

			// 组装查询条件，进行查询
			listView.addLoadParams("name", nameEt.getText().toString());
			// Both params are sent even when a field is empty, as an empty string.
			listView.addLoadParams("idCard", idCardEt.getText().toString());
			listView.loadData();
			this.resetData();
		} else if (id == R.id.btn2) {
			moreOpera.setVisibility(View.VISIBLE);
		} else if (id == R.id.addBtn) {// 添加
			Intent intent = new Intent(this,PermanentPopAddOrModifyActivity.class);
			intent.putExtra("handleType", "1");
			// Same handleType as the empty-search dialog, but with no name or ID card extras.
			startActivity(intent);
			moreOpera.setVisibility(View.GONE);

		} else if (id == R.id.moreBtn) {
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.exitBtn) {
			moreOpera.setVisibility(View.GONE);
		} else if (id == R.id.delBtn) {
			// Switches the adapter rows into delete mode.
			adapter.new_visibilit=View.VISIBLE;
			bottom_del_layout.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			moreOpera.setVisibility(View.GONE);
		} else if (id == R.id.bottom_del) {
			// The selected ids come back as a string. Null or empty means nothing is selected, so
			// the method returns before PermanentPopBo is called.
			if(adapter.getIdsList()==null||"".equals(adapter.getIdsList())){
				//没有选择一条信息，确认删除。
				TipUtils.showToast(this, "请至少选择一项数据");
				return;
			}else{
				//选择了关联人员信息，确认删除。
				permanentPopBo.delDataByIds(adapter,bo);
			}
		} else if (id == R.id.bottom_cancle) {
			// Returns the rows to normal mode.
			adapter.new_visibilit=View.GONE;
			// Hides the bottom delete bar; the edit menu was already hidden when delete mode
			// began.
			bottom_del_layout.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();

		}
	}
	private void resetData() {

	}

}
