/*
 * Lists floating-population records page by page from a server endpoint, with search by name, ID
 * card, residence address and an organization picked from a tree. initComponent prefills the tree
 * with the organization name, id and code stored in the application context, binds the search and
 * filter-toggle buttons, and calls initListView. initListView builds a Gson-based paging source,
 * the row adapter over its data list and the fixed request parameters, then loads. Search adds the
 * filter fields and reloads; the header's second button opens LdrkDialogActivity, and onResume
 * rebuilds the list when the DataMgr refresh flag is set.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.LdrkListAdapter;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.LdrkResp;
import cn.welravia.sqxxh.resp.LdrkResp.ResidentInfo;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class LdrkActivity extends BaseActivity implements OnBtnClickListener, View.OnClickListener {

    private ExtHeaderView header;

    private LinearLayout moreLayout;
    private Button searchBtn;

    private Button moreBtn;
    private ExtPageListView listView;
    private SelectTree orgType;
    private EditText name;
    private EditText identityCard;
    private EditText residenceAddr;
    private LdrkListAdapter adapter;

    @Override
    public int getContentView() {
        return R.layout.ldrk;
    }

    @Override
    public void initComponent() {
        header = (ExtHeaderView) findViewById(R.id.header);
        header.setTitle("流动人口");
        header.setBtn2Visible(View.VISIBLE);
        header.registBtn2("更多", this);
        moreBtn = (Button) findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(this);
        moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
        this.orgType = (SelectTree) findViewById(R.id.orgType);
        // The tree keeps three parts of the selection: its text shows the stored rsOrgName, its
        // value holds rsOrgId and its desc holds rsOrgCode. Search later sends the value as orgId
        // and the desc as orgCode.
        this.orgType.setText(AppContextUtil.getValue(this.mContext.getApplicationContext(), "rsOrgName"));
        this.orgType.setValue(AppContextUtil.getValue(this.mContext.getApplicationContext(), "rsOrgId"));
        this.orgType.setDesc(AppContextUtil.getValue(this.mContext.getApplicationContext(), "rsOrgCode"));
        this.searchBtn = (Button) this.findViewById(R.id.searchBtn);
        this.searchBtn.setOnClickListener(this);
        this.name = (EditText) this.findViewById(R.id.name);
        this.identityCard = (EditText) this.findViewById(R.id.identityCard);
        this.residenceAddr = (EditText) this.findViewById(R.id.residenceAddr);
        initListView();

    }

    private void initListView() {
        // The list view is looked up again on every call, including rebuilds from onResume.
        listView = (ExtPageListView) this.findViewById(R.id.listView);
        BasePageBo<ResidentInfo> bo = new PageBoAdapter<ResidentInfo>(this) {
            @Override
            public List<ResidentInfo> paraseJson(String content) {
                // A TypeToken on the non-generic LdrkResp gives the same Type as LdrkResp.class.
                Type type = new TypeToken<LdrkResp>() {
                }.getType();
                Gson gson = new Gson();
                // Parse errors are not caught here, so a malformed body lets Gson's exception
                // leave paraseJson; the rows come from LdrkResp.getResult().
                LdrkResp response = gson.fromJson(content, type);
                return response.getResult();
            }
        };
        listView.setPageBo(bo);
        // The adapter is built on the paging source's dataList reference, so both share one list
        // object.
        adapter = new LdrkListAdapter(this, bo.dataList);
        listView.setAdapter(adapter);
        listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_LDRK);
        // The first load sends only the fixed flag "1" and the stored org code and username; the
        // name, ID card, address and org filters are added only by a search.
        listView.addLoadParams("flag", "1");
        listView.addLoadParams("userOrgCode",
                AppContextUtil.getValue(getApplicationContext(), "orgcode"));
        listView.addLoadParams("username", AppContextUtil.getValue(
                getApplicationContext(), "username"));
        listView.loadData();
    }

    public void onResume() {
        super.onResume();
        if (DataMgr.getInstance().isRefreshList()) {
            DataMgr.getInstance().setRefreshList(false);
            initListView();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn2) {
            // Opens LdrkDialogActivity with no extras.
            Intent intent = new Intent(this, LdrkDialogActivity.class);
            this.startActivity(intent);
        } else if (id == R.id.moreBtn) {
            // Compares the view's own visibility flag, so INVISIBLE counts as shown and a press
            // sets GONE; the visibility of ancestors is not considered.
            if (moreLayout.getVisibility() == View.GONE) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.searchBtn) {
            this.listView.addLoadParams("name", name.getText().toString());
            this.listView.addLoadParams("idCard", identityCard.getText()
                    .toString());
            this.listView.addLoadParams("residenceAddr", residenceAddr
                    .getText().toString());
            this.listView.addLoadParams("orgId", orgType.getValue());
            this.listView.addLoadParams("orgCode", orgType.getDesc());
            this.listView.loadData();
        }
    }
}
