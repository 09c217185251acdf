/*
 * A Dialog that lists dispute parties from URL_REQUEST_MDJFTJ with flag "4". Each result row is
 * handed, through FamilySynAdapter, the FamilySnDialog.OnSelectListener given to the constructor.
 * The constructor sets up the window and layout, then initComponent finds the views and calls
 * initListView, which starts a first load with empty filters. The search button later resends the
 * name, address and crowdOrgId filters and reloads.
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

public class PartyDialogActivity extends Dialog implements View.OnClickListener {

	private ExtHeaderView header;

	private ExtDialogPageListView listView;

	private FamilySynAdapter adapter;

	private Context mcontext;

	private EditText name;

	private EditText address;

	private ExtSpinner crowdOrgId;

	private Button searchBtn;

	private Button moreBtn;

	private LinearLayout moreLayout;

	private FamilySnDialog.OnSelectListener listener;

	public PartyDialogActivity(Context context, FamilySnDialog.OnSelectListener listen) {
		super(context);
		mcontext = context;
		// requestWindowFeature has to come before setContentView, or Android throws when content
		// is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.party);
		// Stored before initComponent because initListView passes listener into the adapter.
		listener = listen;
		initComponent();
	}

	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("添加纠纷当事人");
		header.setBtn1Visible(View.GONE);

		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);

		moreBtn = (Button) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);

		name = (EditText) findViewById(R.id.name);
		address = (EditText) findViewById(R.id.address);

		crowdOrgId = (ExtSpinner) findViewById(R.id.crowdOrgId);

		initListView();
		initSearchBlock();
	}

	private void initSearchBlock() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreBtn:
			// Toggles the extra filter block between visible and gone on each press.
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.searchBtn:
			// Overwrites the filter parameters seeded empty in initListView with the current
			// inputs, then reloads the list.
			listView.addLoadParams("name", name.getText().toString());
			listView.addLoadParams("address", address.getText().toString());
			listView.addLoadParams("crowdOrgId", crowdOrgId.getValue());
			listView.loadData();
			break;
		}
	}

	private void initListView() {
		listView = (ExtDialogPageListView) findViewById(R.id.listView);

		BaseDialogPageBo<FamilySnResp.FamilySncModel> bo = new DialogPageBoAdapter<FamilySnResp.FamilySncModel>(
				PartyDialogActivity.this) {
			// Gson parses the whole response into FamilySnResp through the TypeToken, and only its
			// result list is returned to the page bo.
			public List<FamilySnResp.FamilySncModel> paraseJson(String json) {
				Type type = new TypeToken<FamilySnResp>() {
				}.getType();
				Gson gson = new Gson();
				FamilySnResp resp = gson.fromJson(json, type);
				return resp.getResult();
			}
		};
		listView.setPageBo(bo);
		// The adapter is given bo.dataList, the list the page bo fills from paraseJson results.
		adapter = new FamilySynAdapter(this, bo.dataList, listener);
		listView.setAdapter(adapter);

		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_MDJFTJ);
		// The filters start empty so the first load returns unfiltered rows; the org code and user
		// name come from AppContextUtil for this context.
		listView.addLoadParams("flag", "4");
		listView.addLoadParams("name", "");
		listView.addLoadParams("address", "");
		listView.addLoadParams("crowdOrgId", "");
		listView.addLoadParams("userOrgCode",
				AppContextUtil.getValue(mcontext, "orgcode"));
		listView.addLoadParams("username",
				AppContextUtil.getValue(mcontext, "username"));
		listView.loadData();
	}

}
