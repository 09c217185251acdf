/*
 * Lists records of an important-population group page by page from a server endpoint, with a
 * date-range and name search and an add/delete menu. initComponent binds the header, search, menu
 * and confirm-delete views and ends by calling initListView, which builds the paging source, the
 * row adapter over the same data list and the fixed request parameters, then loads. The search
 * button adds the entered filters and reloads. The delete button turns on the adapter's delete
 * mask and the confirm layer, whose confirm button hands the deletion to ImportantCrowdBo.
 * onResume rebuilds the list when the shared DataMgr refresh flag is set.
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
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.ImportantCrowdAdapter;
import cn.welravia.sqxxh.bo.ImportantCrowdBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.util.JsonToken;
import cn.welravia.sqxxh.util.JsonUtil;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.List;

public class ImportantCrowdActivity extends BaseActivity implements View.OnClickListener, OnBtnClickListener {

    private ExtHeaderView headerView = null;
    private LinearLayout moreLayout = null;
    private RelativeLayout moreOptLayout = null;
    private RelativeLayout confirmDelLayout = null;//确认删除层

    private Button searchBtn = null;
    private Button moreBtn = null;

    private ExtPageListView pageListView = null;
    private ImportantCrowdAdapter importantCrowdAdapter = null;
    private PageBoAdapter pageBoAdapter = null;
    private ImportantCrowdBo importantCrowdBo = null;
    private ExtDatePicker beginDate;
    private ExtDatePicker endDate;
    private EditText nameEdit;


    @Override
    public int getContentView() {
        return R.layout.importantcrowd;
    }

    @Override
    public void initComponent() {
        headerView = (ExtHeaderView) findViewById(R.id.header);
        headerView.setTitle("重点人群");
        headerView.setBtn2Visible(View.VISIBLE);
        // The header's second button reports clicks to this activity, which handles them as
        // R.id.btn2 by toggling the more-options menu.
        headerView.registBtn2("更多", this);
        moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
        moreBtn = (Button) findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(this);
        searchBtn = (Button) findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(this);
        moreOptLayout = (RelativeLayout) findViewById(R.id.moreOptLayout);
        Button bt = (Button) findViewById(R.id.confirmDelBtn);
        bt.setOnClickListener(this);
        bt = (Button) findViewById(R.id.cancleBtn);
        bt.setOnClickListener(this);
        bt = (Button) findViewById(R.id.exitBtn);
        bt.setOnClickListener(this);
        bt = (Button) findViewById(R.id.addBtn);
        bt.setOnClickListener(this);
        bt = (Button) findViewById(R.id.delBtn);
        bt.setOnClickListener(this);
        confirmDelLayout = (RelativeLayout) findViewById(R.id.confirmDelLayout);
        beginDate = (ExtDatePicker) findViewById(R.id.startTime);

        endDate = (ExtDatePicker) findViewById(R.id.endTime);
        nameEdit = (EditText) findViewById(R.id.name);
        pageListView = (ExtPageListView) findViewById(R.id.listView);
        initListView();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.moreBtn) {
            // isShown() is true only when this view and all its ancestors are visible, so if an
            // ancestor is hidden a press sets the filter area to VISIBLE.
            if (moreLayout.isShown()) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.searchBtn) {
            // Search adds the same three keys seeded in initListView, now holding the picked dates
            // and typed name, then loads again with them.
            this.pageListView.addLoadParams("beginDate", this.beginDate.getDate());
            this.pageListView.addLoadParams("endDate", this.endDate.getDate());
            this.pageListView.addLoadParams("name", this.nameEdit.getText().toString());
            this.pageListView.loadData();
        } else if (id == R.id.btn2) {
            if (moreOptLayout.isShown()) {
                moreOptLayout.setVisibility(View.GONE);
            } else {
                moreOptLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.exitBtn) {
            moreOptLayout.setVisibility(View.GONE);
        } else if (id == R.id.addBtn) {
            Intent intent = new Intent(this, ResidentSearchActivity.class);
            moreOptLayout.setVisibility(View.GONE);
            startActivity(intent);
        } else if (id == R.id.delBtn) {
            importantCrowdAdapter.showDelMask();
            moreOptLayout.setVisibility(View.GONE);
            confirmDelLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.confirmDelBtn) {
            // ImportantCrowdBo receives both the row adapter and the paging source, which share
            // one data list.
            importantCrowdBo.del(importantCrowdAdapter, pageBoAdapter);
        } else if (id == R.id.cancleBtn) {
            confirmDelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh flag is shared through the DataMgr singleton; clearing it before rebuilding
        // means one set of the flag causes one rebuild.
        if (DataMgr.getInstance().isRefreshList()) {
            DataMgr.getInstance().setRefreshList(false);
            initListView();
        }
    }

    public void initListView() {
        // Each call builds a new paging source, bo and adapter, replacing the ones previously held
        // in the fields.
        pageBoAdapter = new PageBoAdapter(this) {

            @SuppressWarnings("rawtypes")
            public List paraseJson(String content) {
                List list = null;
                try {
                    // Takes the "result" entry of the top-level JSON object as the page's rows;
                    // for {"result":[{...},{...}]} that is a two-element list, and a missing key
                    // gives null.
                    list = (List) JsonUtil.parseMap(new JsonToken(content)).get("result");
                } catch (Exception e) {
                    // malformed JSON leaves the list null
                }
                return list;
            }
        };

        importantCrowdBo = new ImportantCrowdBo(this);
        // The adapter is given the paging source's dataList reference, so both work on one list
        // object.
        importantCrowdAdapter = new ImportantCrowdAdapter(this, pageBoAdapter.dataList);
        pageListView.setPageBo(pageBoAdapter);
        pageListView.setAdapter(importantCrowdAdapter);
        pageListView.setTargetServer(ServiceUrlConfig.URL_REQUEST_ZDRQ);
        // The three filter keys start empty, so the first load sends blank dates and name until a
        // search fills them.
        pageListView.addLoadParams("beginDate", "");
        pageListView.addLoadParams("endDate", "");
        pageListView.addLoadParams("name", "");
        // flag is fixed at "2" here; the floating-population list sends "1" under the same key.
        pageListView.addLoadParams("flag", "2");
        // The org code and username come from values stored in the application context under
        // "orgcode" and "username".
        pageListView.addLoadParams("userOrgCode", AppContextUtil.getValue(
                getApplicationContext(), "orgcode"));
        pageListView.addLoadParams("username", AppContextUtil.getValue(
                getApplicationContext(), "username"));
        pageListView.loadData();
    }
}
