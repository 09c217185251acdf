/*
 * Lists pending items in a paging list view built from two lists in the server reply. initListView
 * creates a page object whose paraseJson turns each reply into EventDesc entries and builds the
 * adapter over that object's dataList. It then sets the server address and three fixed parameters
 * (flag "4" plus the stored org code and user name) and starts loading. The more button toggles a
 * panel between visible and gone.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.DbsxListAdapter;
import cn.welravia.sqxxh.resp.DbsxResp;
import cn.welravia.sqxxh.resp.EventDesc;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DbsxActivity extends BaseActivity implements View.OnClickListener{
	private ExtHeaderView header;
	private ExtPageListView listView;
	private Button moreBtn;
	private DbsxListAdapter adapter;
	private LinearLayout moreLayout;
	@Override
	public int getContentView() {
		return R.layout.dbsx;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("待办事项");
		moreLayout = (LinearLayout)findViewById(R.id.moreLayout);
		moreBtn = (Button)findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		initListView();
	}
	
	private void initListView(){
		listView = (ExtPageListView) findViewById(R.id.listView);

		// paraseJson appends oaDocUndoList entries with category "0", then undoList entries with
		// category "1". A reply with 2 and 3 items gives 5 entries, the first two in category "0".
		// Both lists must be present in the reply, since Gson leaves an absent field null and the
		// loops iterate without a check.
		BasePageBo<EventDesc> bo = new PageBoAdapter<EventDesc>(this) {
			@Override
			public List<EventDesc> paraseJson(String json) {
				Type type = new TypeToken<DbsxResp>() {
				}.getType();
				Gson gson = new Gson();

				DbsxResp dbsxResp = gson.fromJson(json, type);
				List<EventDesc> list = new ArrayList<EventDesc>();
				for (DbsxResp.OaDoc oaDoc : dbsxResp.getOaDocUndoList()) {
					EventDesc eventDesc = new EventDesc();
					// The item's ID is stored as the event type and its undo count as the entry's
					// count.
					eventDesc.setEventType(oaDoc.getID());
					eventDesc.setEventName(oaDoc.getNAME());
					eventDesc.setCount(oaDoc.getUNDO_COUNT());
					eventDesc.setCategory("0");
					list.add(eventDesc);
				}
				for (DbsxResp.OaDoc oaDoc : dbsxResp.getUndoList()) {
					EventDesc eventDesc = new EventDesc();
					eventDesc.setEventType(oaDoc.getID());
					eventDesc.setEventName(oaDoc.getNAME());
					eventDesc.setCount(oaDoc.getUNDO_COUNT());
					eventDesc.setCategory("1");
					list.add(eventDesc);
				}
				return list;
			}
		};
		listView.setPageBo(bo);
		// 设置adapter
		adapter = new DbsxListAdapter(this, bo.dataList);

		listView.setAdapter(adapter);
		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_DBSX_LIST);
		listView.addLoadParams("flag", "4"); // 待办事项，同首页待办提示
		// The org code and user name are read from values stored under the keys "orgcode" and
		// "username" each time this list is initialised.
		listView.addLoadParams("userOrgCode", AppContextUtil.getValue(
				getApplicationContext(), "orgcode"));
		listView.addLoadParams("username", AppContextUtil
				.getValue(getApplicationContext(), "username"));

		// Called last so the target server and all three load parameters are in place before the
		// first request.
		listView.loadData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.moreBtn) {
			// Toggles the panel: a visible panel becomes gone, and gone or invisible becomes
			// visible.
			if( moreLayout.getVisibility() == View.VISIBLE ){
				moreLayout.setVisibility(View.GONE);
			}else{
				moreLayout.setVisibility(View.VISIBLE);
			}
			
		}
	}
}
