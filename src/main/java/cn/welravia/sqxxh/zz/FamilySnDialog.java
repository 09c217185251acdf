/*
 * A dialog for picking a family number from a paged server list, filtered by number, name, address
 * and two yes/no flags. Construction sets the layout and then builds the list, which loads once
 * with empty filters. The search button sends the same filter parameters again from the input
 * fields and reloads. The OnSelectListener is passed on to the list adapter, and the more button
 * only toggles the extra filter panel.
 */
package cn.welravia.sqxxh.zz;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.foundation.widget.pageView.ExtDialogPageListView;
import cn.welravia.foundation.widget.pageView.bo.BaseDialogPageBo;
import cn.welravia.foundation.widget.pageView.bo.DialogPageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.FamilySynAdapter;
import cn.welravia.sqxxh.resp.FamilySnResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FamilySnDialog extends Dialog implements View.OnClickListener {
	private Context mcontext;
	private ExtHeaderView header;
	private Button moreBtn;
	private Button searchBtn;
	private LinearLayout moreLayout;
	private ExtDialogPageListView listView;
	private FamilySynAdapter adapter;

	private EditText familySn;
	private EditText familyName;
	private EditText familyAddr;
	private ExtSpinner zeroEmployed;
	private ExtSpinner lowIncome;
	private OnSelectListener listener;
	private String mOrgCode;

	/**
	 * orgCode is kept as mOrgCode. When it is empty, no orgCode parameter is sent.
	 */
	public FamilySnDialog(Context context, String orgCode, OnSelectListener listener) {
		super(context);
		this.mcontext = context;
		this.mOrgCode = orgCode;
		// The no-title feature must be requested before setContentView, and the layout must be set
		// before initComponent looks up its views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.familysyn);
		this.listener = listener;
		initComponent();
	}

	/**
	 * 初始化界面组件
	 */
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("请选择家庭编号");
		header.setBtn1Visible(View.GONE);

		moreBtn = (Button) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);

		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);

		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);

		// The list is built and loaded before the search fields are wired, so the first load uses
		// only the empty parameters set in initListView.
		initListView();
		initSearchBlock();
	}

	private void initSearchBlock() {
		familySn = (EditText) findViewById(R.id.familySyn);
		familyName = (EditText) findViewById(R.id.familyName);
		familyAddr = (EditText) findViewById(R.id.familyAddr);
		zeroEmployed = (ExtSpinner) findViewById(R.id.zeroEmployed);
		lowIncome = (ExtSpinner) findViewById(R.id.lowIncome);
		// The first entry acts as the prompt and maps to an empty value, meaning no filter. "是"
		// (yes) sends 1 and "否" (no) sends 0.
		zeroEmployed.setKeyValues(new String[] { "零就业", "是", "否" },
				new String[] { "", "1", "0" });
		lowIncome.setKeyValues(new String[] { "低收入", "是", "否" }, new String[] {
				"", "1", "0" });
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
		} else if (id == R.id.searchBtn) {
			// This uses the same parameter names set in initListView, then reloads with the
			// current contents of the fields.
			listView.addLoadParams("familySn", familySn.getText().toString());
			listView.addLoadParams("familyName", familyName.getText()
					.toString());
			listView.addLoadParams("familyAddress", familyAddr.getText()
					.toString());
			listView.addLoadParams("zeroEmployed", zeroEmployed.getValue());
			listView.addLoadParams("lowIncome", lowIncome.getValue());
			listView.loadData();
		}
	}

	private void initListView() {
		listView = (ExtDialogPageListView) findViewById(R.id.listView);
		BaseDialogPageBo<FamilySnResp.FamilySncModel> bo = new DialogPageBoAdapter<FamilySnResp.FamilySncModel>(this) {

			@Override
			public List<FamilySnResp.FamilySncModel> paraseJson(String json) {
				// The response is parsed as a whole FamilySnResp, and only its result list is
				// handed to the page object.
				Type type = new TypeToken<FamilySnResp>() {
				}.getType();
				Gson gson = new Gson();
				FamilySnResp response = gson.fromJson(json, type);
				return response.getResult();
			}
		};
		listView.setPageBo(bo);
		// The adapter is built on the page object's dataList and receives the selection listener.
		adapter = new FamilySynAdapter(this, bo.dataList, listener);
		listView.setAdapter(adapter);
		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_FAMILYSN);
		listView.addLoadParams("familySn", "");
		listView.addLoadParams("familyName", "");
		listView.addLoadParams("familyAddress", "");
		listView.addLoadParams("zeroEmployed", "");
		listView.addLoadParams("lowIncome", "");
		listView.addLoadParams("flag", "1");
		// orgCode is sent only when it is non-empty. The user's own org code and user name are
		// read from stored app values each time the dialog is built.
		if (!TextUtils.isEmpty(mOrgCode)) {
			listView.addLoadParams("orgCode", mOrgCode);
		}
		listView.addLoadParams("userOrgCode", AppContextUtil.getValue(
				mcontext, "orgcode"));
		listView.addLoadParams("username", AppContextUtil.getValue(mcontext,
				"username"));
		listView.loadData();
	}

	public interface OnSelectListener {
		public void onSelect(String familySn, String personId);
	}
}
