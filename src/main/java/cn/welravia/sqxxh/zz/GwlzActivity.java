/*
 * A paged list of documents loaded from ServiceUrlConfig.URL_REQUEST_GWLZ_NEW, optionally filtered
 * by docType and status from the intent extras. docType chooses the title. Only the unfiltered
 * list gets a header button that opens an overlay, and each overlay button starts one of four
 * creation screens. A collapsible search block reloads the list with user-entered criteria.
 * onResume rebuilds the list when DataMgr's refresh flag is set.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.widget.ExtDatePicker;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.GwlzListAdapter;
import cn.welravia.sqxxh.bo.GwlzBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.resp.GwlzResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GwlzActivity extends BaseActivity implements OnClickListener,
		OnBtnClickListener {

	private ExtHeaderView header;
	private Button moreBtn;
	private LinearLayout moreLayout;
	
	private GwlzBo gwlzBo;
	
	private RelativeLayout moreOpera;
	private Button mqrzBtn;
	private ExtPageListView listView;
	private GwlzListAdapter adapter;
	private List<Document> dataList = new ArrayList<Document>();
	
	private Button xxfbBtn;
	private Button lxbgBtn;
	private Button gafxBtn;
	private Button exitBtn;
	
	private EditText unitName;
	private ExtSpinner gwType;
	private ExtSpinner gwLevel;
	private ExtSpinner gwStatus;
	private ExtDatePicker startTime;
	private ExtDatePicker endTime;
	private Button searchBtn;
	
	/**
	 * This stays "" when there are no extras. If the extras exist but lack a key, Bundle.getString
	 * returns null, so no title branch below matches and null is sent as docTypeId.
	 */
	private String docType = "";
	private String status = "";

	@Override
	public int getContentView() {
		return R.layout.gwlz;
	}

	@Override
	public void initComponent() {
		if(this.getIntent().getExtras()!=null){
			docType = this.getIntent().getExtras().getString("docType");
			LogUtil.i("公文类型："+docType);
			status = this.getIntent().getExtras().getString("status");
		}
		header = (ExtHeaderView) findViewById(R.id.header);
		// Only "" and "1" to "4" set a title. For any other value the header keeps whatever title
		// it already has.
		if("".equals(docType)){
			header.setTitle("公文流转");
		}
		else if("1".equals(docType)){
			header.setTitle("信息发布待办");
		}
		else if("2".equals(docType)){
			header.setTitle("民情日志待办");
		}
		else if("3".equals(docType)){
			header.setTitle("例行报告待办");
		}
		else if("4".equals(docType)){
			header.setTitle("个案分析待办");
		}
		
		// The add button is registered only for the unfiltered list, so the btn2 branch in
		// onClick, and with it the creation overlay, is reachable only then.
		if("".equals(docType)){
			header.setBtn2Visible(View.VISIBLE);
			header.registBtn2("新增", this);
		}
		
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
		moreBtn = (Button) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);

		moreOpera = (RelativeLayout) findViewById(R.id.moreOpera);
		mqrzBtn = (Button) findViewById(R.id.mqrzBtn);
		mqrzBtn.setOnClickListener(this);
		
		xxfbBtn = (Button) findViewById(R.id.xxfbBtn);
		xxfbBtn.setOnClickListener(this);
		lxbgBtn = (Button) findViewById(R.id.lxbgBtn);
		lxbgBtn.setOnClickListener(this);
		gafxBtn = (Button) findViewById(R.id.gafxBtn);
		gafxBtn.setOnClickListener(this);
		exitBtn = (Button) findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(this);
		
		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		unitName = (EditText) findViewById(R.id.unitName);
		gwType = (ExtSpinner) findViewById(R.id.gwType);
		gwLevel = (ExtSpinner) findViewById(R.id.gwLevel);
		gwStatus = (ExtSpinner) findViewById(R.id.gwStatus);
		startTime = (ExtDatePicker) findViewById(R.id.startTime);
		endTime = (ExtDatePicker) findViewById(R.id.endTime);
		
		gwlzBo = new GwlzBo(this);
		
		initListView();
		gwlzBo.initSearchBlock();
	}

	private void initListView() {
		listView = (ExtPageListView) findViewById(R.id.listView);
		// This is a fresh page bo on every call. Its paraseJson turns each server response into a
		// GwlzResp with Gson, hands the user info to the list adapter and returns the documents
		// for the page.
		BasePageBo<Document> bo = new PageBoAdapter<Document>(this) {

			@Override
			public List<Document> paraseJson(String s) {
				Type type = new TypeToken<GwlzResp>() {}.getType();
				Gson gson = new Gson();
				GwlzResp resp = gson.fromJson(s, type);
				// adapter is assigned a few lines below, after this anonymous class is created.
				// This works because parsing happens only after loadData, which is called once the
				// adapter is set.
				adapter.setUserInfo(resp.getUserInfo());
				return resp.getDocuments();
			}
		};
		listView.setPageBo(bo);
		// The adapter is built over bo.dataList, the page bo's own list, not over the field
		// dataList.
		adapter = new GwlzListAdapter(this, bo.dataList);
		listView.setAdapter(adapter);
		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_GWLZ_NEW);
		
		// These keys are the initial query. The search branch sets beginDate, endDate and
		// docLevel, which differ from start_date, end_date and docLevelId used here.
		listView.addLoadParams("flag","2");
		listView.addLoadParams("title", "");
		listView.addLoadParams("start_date","");
		listView.addLoadParams("end_date","");
		listView.addLoadParams("docLevelId", "");
		listView.addLoadParams("status",status);
		listView.addLoadParams("docTypeId",docType);
		// The org code and username come from AppContextUtil values saved under "orgcode" and
		// "username".
		listView.addLoadParams("userOrgCode", AppContextUtil.getValue(getApplicationContext(),"orgcode"));
		listView.addLoadParams("username",AppContextUtil.getValue(getApplicationContext(),"username"));
		
		listView.loadData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//数据刷新
		if(DataMgr.getInstance().isGwlz_refesh()){
			// The flag is cleared before the reload, so one set flag causes exactly one rebuild.
			// The rebuild puts title, status and docTypeId back to their initial values.
			DataMgr.getInstance().setGwlz_refesh(false);
			initListView();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each press toggles the search block between shown and gone.
		if (id == R.id.moreBtn) {
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.btn2) {
			moreOpera.setVisibility(View.VISIBLE);
		}
		else if (id == R.id.mqrzBtn) {
			// Each creation button starts its screen and then hides the overlay, so returning from
			// that screen shows the plain list.
			Intent intent = new Intent(GwlzActivity.this,MqrzActivity.class);
    		startActivity(intent);
    		moreOpera.setVisibility(View.GONE);
		}
		
		else if (id == R.id.xxfbBtn) {
			Intent intent = new Intent(GwlzActivity.this,XxfbActivity.class);
    		startActivity(intent);
    		moreOpera.setVisibility(View.GONE);
		}
		else if (id == R.id.lxbgBtn) {
			Intent intent = new Intent(GwlzActivity.this,LxbgActivity.class);
    		startActivity(intent);
    		moreOpera.setVisibility(View.GONE);
		}
		else if (id == R.id.gafxBtn) {
			Intent intent = new Intent(GwlzActivity.this,GafxActivity.class);
    		startActivity(intent);
    		moreOpera.setVisibility(View.GONE);
		}
		
		else if (id == R.id.exitBtn) {
			moreOpera.setVisibility(View.GONE);
		} 
		else if (id == R.id.searchBtn) {
			// The criteria are read from the search widgets at the moment of the press, and
			// loadData refetches with them. docTypeId is overwritten by the spinner, replacing the
			// docType filter from the intent.
			listView.addLoadParams("flag", "2");
			listView.addLoadParams("title", unitName.getText().toString());
			listView.addLoadParams("beginDate", startTime.getDate());
			listView.addLoadParams("endDate", endTime.getDate());
			listView.addLoadParams("docLevel", gwLevel.getValue());
			listView.addLoadParams("status", gwStatus.getValue());
			listView.addLoadParams("docTypeId", gwType.getValue());
			listView.loadData();
		}
	}
}
