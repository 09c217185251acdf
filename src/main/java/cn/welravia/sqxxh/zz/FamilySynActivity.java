/*
 * A screen that lists families from the same server endpoint as FamilySnDialog, with the same
 * filter fields, but as a full activity with no selection listener. getContentView supplies the
 * familysyn layout. initComponent wires the buttons, lets FamilySynBo prepare the search block,
 * builds the list and starts the first load. The search button copies the filter fields into load
 * parameters and reloads, and the more button toggles the extra filter panel.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.FamilySynAdapter;
import cn.welravia.sqxxh.bo.FamilySynBo;
import cn.welravia.sqxxh.resp.FamilySnResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FamilySynActivity extends BaseActivity implements View.OnClickListener {
	private ExtHeaderView header;
	private Button moreBtn;
	private Button searchBtn;
	private LinearLayout moreLayout;
	private ExtPageListView listView;
	private FamilySynAdapter adapter;
	private FamilySynBo bo;

	private EditText familySn;
	private EditText familyName;
	private EditText familyAddr;
	private ExtSpinner zeroEmployed;
	private ExtSpinner lowIncome;
	
	@Override
	public int getContentView() {
		return R.layout.familysyn;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("家庭信息");

		moreBtn = (Button) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);

		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);

		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);

		// The search block is prepared through FamilySynBo here, not inline as in FamilySnDialog.
		bo = new FamilySynBo(this);
		bo.initSearchBlock();
		initListView();
		// The filter fields are looked up after the first load has started. They are read only
		// when the search button is pressed.
		familySn = (EditText) findViewById(R.id.familySyn);
		familyName = (EditText) findViewById(R.id.familyName);
		familyAddr = (EditText) findViewById(R.id.familyAddr);
		zeroEmployed = (ExtSpinner) findViewById(R.id.zeroEmployed);
		lowIncome = (ExtSpinner) findViewById(R.id.lowIncome);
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
			// Each search resends every filter, so a cleared field sends an empty value for its
			// key.
			listView.addLoadParams("familySn", familySn.getText().toString());
			listView.addLoadParams("familyName", familyName.getText().toString());
			listView.addLoadParams("familyAddress", familyAddr.getText().toString());
			listView.addLoadParams("zeroEmployed", zeroEmployed.getValue());
			listView.addLoadParams("lowIncome", lowIncome.getValue());
			listView.loadData();
		}
	}

	private void initListView() {
		listView = (ExtPageListView) findViewById(R.id.listView);
		BasePageBo<FamilySnResp.FamilySncModel> bo = new PageBoAdapter<FamilySnResp.FamilySncModel>(this) {

			@Override
			public List<FamilySnResp.FamilySncModel> paraseJson(String json) {
				// Gson parses the whole FamilySnResp, and only its result list becomes page data.
				Type type = new TypeToken<FamilySnResp>() {
				}.getType();
				Gson gson = new Gson();
				FamilySnResp response = gson.fromJson(json, type);
				return response.getResult();
			}
		};
		listView.setPageBo(bo);
		// No selection listener is passed to the adapter on this screen.
		adapter = new FamilySynAdapter(this, bo.dataList, null);
		listView.setAdapter(adapter);
		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_FAMILYSN);
		listView.addLoadParams("familySn", "");
		listView.addLoadParams("familyName", "");
		listView.addLoadParams("familyAddress", "");
		listView.addLoadParams("zeroEmployed", "");
		listView.addLoadParams("lowIncome", "");
		// Unlike the dialog, no orgCode parameter is sent. The list is scoped by flag, the stored
		// org code and the user name.
		listView.addLoadParams("flag", "1");
		listView.addLoadParams("userOrgCode", AppContextUtil.getValue(
				getApplicationContext(), "orgcode"));
		listView.addLoadParams("username", AppContextUtil.getValue(
				getApplicationContext(), "username"));
		listView.loadData();
	}

}
