/*
 * Shows a paged list of dispute mediation records fetched from the server, filtered by a status
 * value taken from the launching intent. initListView builds the paging object, the adapter and
 * the request parameters, then starts the first load. It runs at startup, and again on resume
 * whenever DataMgr's refresh flag is set, which it then clears. The search button re-sends the
 * date range from the two pickers, and the header's second button opens MdjftjDialogActivity.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.ExtDatePicker;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.MdjftjListAdapter;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.MdjftjResp;
import cn.welravia.sqxxh.resp.MdjftjResp.MdjftjDisputeItem;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 调解矛盾纠纷
 *
 */
public class MdjftjActivity extends BaseActivity implements OnClickListener, OnBtnClickListener {

    private ExtHeaderView header;
    private ExtPageListView listView;
    private Button searchbtn;
    private ExtDatePicker startTime, endTime;
    private BaseAdapter adapter;
    /**
     * Sent as the status request parameter. It stays "0" unless the intent has extras; then it
     * takes the "status" extra, which is null if that key is absent.
     */
    private String status = "0";

    @Override
    public int getContentView() {
        return R.layout.mdjftj;
    }

    @Override
    public void initComponent() {

        if (getIntent().getExtras() != null) {
            status = getIntent().getExtras().getString("status");
        }

        // 初始化头部
        header = (ExtHeaderView) findViewById(R.id.header);
        header.setTitle("漳州矛盾纠纷调解");
        header.setBtn2Visible(View.VISIBLE);
        header.registBtn2("更多", this);
        searchbtn = (Button) findViewById(R.id.searchBtn);
        searchbtn.setOnClickListener(this);
        startTime = (ExtDatePicker) findViewById(R.id.startTime);
        endTime = (ExtDatePicker) findViewById(R.id.endTime);

        initListView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 刷新整个界面
        if (DataMgr.getInstance().isRefreshList()) {
            initListView();
            DataMgr.getInstance().setRefreshList(false);
        }
    }

    private void initListView() {
        listView = (ExtPageListView) findViewById(R.id.listView);
        BasePageBo<MdjftjDisputeItem> bo = new PageBoAdapter<MdjftjDisputeItem>(
                MdjftjActivity.this) {

            // Converts each server page into list items: Gson parses the JSON into MdjftjResp and
            // its result list is returned.
            @Override
            public List<MdjftjDisputeItem> paraseJson(String json) {

                Type type = new TypeToken<MdjftjResp>() {
                }.getType();
                Gson gson = new Gson();
                MdjftjResp response = gson.fromJson(json, type);

                return response.getResult();
            }

        };

        listView.setPageBo(bo);
        // The adapter is given bo.dataList rather than a list of its own.
        adapter = new MdjftjListAdapter(MdjftjActivity.this, bo.dataList);
        listView.setAdapter(adapter);
        listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_MDJFTJ);
        // The first load always sends empty begin and end dates, flag "1", the current status, and
        // the organisation code and user name stored in the app context.
        listView.addLoadParams("beginDate", "");
        listView.addLoadParams("endDate", "");
        listView.addLoadParams("flag", "1");
        listView.addLoadParams("status", status);
        listView.addLoadParams("userOrgCode", AppContextUtil.getValue(
                getApplicationContext(), "orgcode"));
        listView.addLoadParams("username", AppContextUtil.getValue(
                getApplicationContext(), "username"));
        listView.loadData();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.searchBtn) {

            // Searching only re-adds the date range and status before reloading. It does not
            // re-add the flag, org code or user name parameters set in initListView.
            listView.addLoadParams("beginDate", startTime.getDate());
            listView.addLoadParams("endDate", endTime.getDate());
            listView.addLoadParams("status", status);
            listView.loadData();
        } else if (id == R.id.btn2) {

            Intent intent = new Intent(MdjftjActivity.this,
                    MdjftjDialogActivity.class);
            startActivity(intent);
        }
    }

}
