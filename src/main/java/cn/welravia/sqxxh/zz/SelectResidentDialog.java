/*
 * Shows a paged list of parties from the server, lets the user filter it and pick entries, and
 * returns the picks through OnSaveListener. The constructor inflates the layout and wires the
 * header, buttons and list; building the list also starts the first load. It then seeds a
 * SelectResidentBo with organisations, taken from the host activity's TysjBo when there is one.
 * The search button reloads the list with the filter fields. The header's save button hands the
 * adapter's selection to the listener and closes the dialog.
 */
package cn.welravia.sqxxh.zz;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.foundation.widget.pageView.ExtDialogPageListView;
import cn.welravia.foundation.widget.pageView.bo.BaseDialogPageBo;
import cn.welravia.foundation.widget.pageView.bo.DialogPageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.ResidendAdapter;
import cn.welravia.sqxxh.bo.SelectResidentBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.resp.PartyManResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.tysj.pt.activity.PtTysjAddActivity;
import cn.welravia.sqxxh.zz.tysj.pt.activity.PtTysjDetailActivity;
import cn.welravia.sqxxh.zz.tysj.pt.bo.TysjBo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SelectResidentDialog extends Dialog implements View.OnClickListener, OnBtnClickListener {
	
	private ExtDialogPageListView listView;
	private ResidendAdapter adapter;
	
	private ExtHeaderView header;
	
	/**
	 * Built with this dialog after the views exist; it receives the organisation choices in the
	 * constructor.
	 */
	private SelectResidentBo bo;
	private OnSaveListener listener;
	
	private TysjBo tysjBo;
	
	private Button moreBtn;
	private Button searchBtn;
	private LinearLayout moreLayout;
	
	private EditText name;
	private EditText address;
	private ExtSpinner orgCode;
	private SelectTree orgType;
	
	/**
	 * Kept so initListView can read the stored "orgcode" value.
	 */
	private Context mcontext;
	
	public SelectResidentDialog(Context context, OnSaveListener listener) {
		super(context);
		// Assigned before initComponent runs, because initListView reads mcontext during that
		// call.
		mcontext = context;
		
		/** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView, and setContentView must come
		// before initComponent looks views up by id.
		setContentView(R.layout.select_resident);
		this.listener = listener;
		
		initComponent();
		
		bo = new SelectResidentBo(this);
		// When a PtTysjAddActivity or PtTysjDetailActivity hosts the dialog, its org map is used.
		// If that activity returns a null TysjBo, initOrgs is not called at all. Any exception on
		// this path falls back to the no-argument initOrgs.
		try {
			if (context instanceof PtTysjAddActivity) {
				tysjBo = ((PtTysjAddActivity)context).getBo();
				if(tysjBo != null) {
					bo.initOrgs(tysjBo.getOrgMap());
				}
			} else if (context instanceof PtTysjDetailActivity) {
				tysjBo = ((PtTysjDetailActivity)context).getBo();
				if (tysjBo != null) {
					bo.initOrgs(tysjBo.getOrgMap());
				}
			} else {
				bo.initOrgs();
			}
		} catch(Exception e) {
			bo.initOrgs();
		}
		
	}
	
	private void initComponent() {
		
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setBtn1Visible(View.GONE);
		header.setTitle("请选择当事人");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("保存", this);
		
		moreBtn = (Button) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
		
		name = (EditText)findViewById(R.id.name);
		address = (EditText)findViewById(R.id.address);
		orgCode = (ExtSpinner)findViewById(R.id.orgCode);
		orgType = (SelectTree)findViewById(R.id.orgType);
		
		initListView();
		initSearchBlock();
	}
	
	private void initSearchBlock() {
	}
	
	private void initListView() {
		listView = (ExtDialogPageListView) findViewById(R.id.listView);

		// This local bo hides the field of the same name. It turns each page's JSON into a
		// PartyManResp and returns that response's result list.
		BaseDialogPageBo<PartyMan> bo = new DialogPageBoAdapter<PartyMan>(this) {

			@Override
			public List<PartyMan> paraseJson(String json) {
				Type type = new TypeToken<PartyManResp>() {
				}.getType();
				Gson gson = new Gson();
				PartyManResp response = gson.fromJson(json, type);
				return response.getResult();
			}

		};

		listView.setPageBo(bo);

		// The adapter is built over the page bo's dataList, the same list the page bo fills as
		// pages load.
		adapter = new ResidendAdapter(this, bo.dataList);
		listView.setAdapter(adapter);

		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_TY);
		listView.addLoadParams("flag", "2"); // 2：当事人列表
		// The first load is scoped to the stored "orgcode"; a search sets orgCode again, from
		// orgType's description.
		listView.addLoadParams("orgCode", AppContextUtil.getValue(mcontext, "orgcode"));
		
		listView.loadData();
	}

	@Override
	public void onClick(View v) {
		// btn2 is the header's save button, registered with this listener in initComponent.
		int id = v.getId();
		if(id == R.id.moreBtn) {
			if(moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.searchBtn) {
			// All four filters are set again from the current field contents on every search, so
			// an empty field is sent as an empty string.
			listView.addLoadParams("name", name.getText().toString());
			listView.addLoadParams("address", address.getText().toString());
			listView.addLoadParams("orgId", orgType.getValue());
			listView.addLoadParams("orgCode", orgType.getDesc());
			
			listView.loadData();
		} else if (id == R.id.btn2) {
			// The listener is called only when it is set and the adapter's selection is non-null.
			// cancel() runs in every case, so saving with nothing picked just closes the dialog.
			if (listener != null && adapter.getSelectedData() != null) {
				listener.onSave(adapter.getSelectedData(), adapter.getSelectedIds());
			}
			cancel();
		}
	}
	
	// 保存选中当事人时的回调
	public interface OnSaveListener {
			/**
			 * Receives the adapter's selected parties together with their selected ids.
			 */
			void onSave(List<PartyMan> datas, List<String> selectIds);
		}
	
}
