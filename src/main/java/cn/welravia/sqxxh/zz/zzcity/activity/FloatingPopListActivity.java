/*
 * List screen for floating-population records, loaded page by page from the floating-population
 * service with flag=1 and shown through FloatingPop_lv_adpter over the paging bo's dataList.
 * Searching adds name and ID-card parameters and reloads; if the first response after a search is
 * empty, a dialog offers to open the add screen with the typed values. The header's 编辑 button
 * opens a panel with add, delete and exit; delete mode changes the adapter's new_visibilit and
 * reveals a bottom bar whose delete hands the adapter and bo to FloatingPopBo. On resume, a set
 * DataMgr refresh flag is cleared and the list is rebuilt.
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
import cn.welravia.sqxxh.zz.zzcity.adapter.FloatingPop_lv_adpter;
import cn.welravia.sqxxh.zz.zzcity.bo.FloatingPopBo;
import cn.welravia.sqxxh.zz.zzcity.po.FloatingPopData;
import cn.welravia.sqxxh.zz.zzcity.po.FloatingPopResp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 流动人口信息列表
 *
 *
 */
public class FloatingPopListActivity extends BaseActivity implements
        View.OnClickListener, OnBtnClickListener {
    private ExtHeaderView header;
    // 流动人口业务类，处理请求
    private FloatingPopBo floatingPopBo;
    // 更多查询条件布局
    private LinearLayout moreLayout;
    // 展开隐藏搜索布局按钮
    private Button moreBtn;

    /**
     * 查询条件
     */
    // 人员姓名
    private EditText nameEt;
    // 身份证号
    private EditText idCardEt;

    // 查询按钮
    private Button searchBtn;

    // 整个右上角布局
    private RelativeLayout moreOpera;
    // 新增按钮
    private Button addBtn;
    // 删除按钮
    private Button delBtn;
    // 退出按钮
    private Button exitBtn;

    // 底部删除,取消布局
    private RelativeLayout bottom_del_layout;
    // 底部删除,取消按钮
    private Button bottom_del, bottom_cancle;

    // pageView组件
    private ExtPageListView listView;

    // 列表数据的业务逻辑实现 分页
    private BasePageBo<FloatingPopData> bo;
    // listview的适配器
    private FloatingPop_lv_adpter adapter;
    // 避免刚进入页面就showAlertDialog
    boolean isQuery = false;

    @Override
    public void initComponent() {
        header = (ExtHeaderView) findViewById(R.id.header);
        header.setTitle("流动人口信息");
        // Clicks on this header button arrive in onClick with id btn2 and open the operations
        // panel.
        header.registBtn2("编辑", this);
        header.setBtn2Visible(View.VISIBLE);

        moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
        moreBtn = (Button) findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(this);

        nameEt = (EditText) findViewById(R.id.unitName);
        idCardEt = (EditText) findViewById(R.id.unitIdCard);
        searchBtn = (Button) findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(this);

        moreOpera = (RelativeLayout) findViewById(R.id.moreOpera);
        addBtn = (Button) findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);
        delBtn = (Button) findViewById(R.id.delBtn);
        delBtn.setOnClickListener(this);
        exitBtn = (Button) findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(this);

        bottom_del_layout = (RelativeLayout) findViewById(R.id.bottom_del_layout);
        bottom_del = (Button) findViewById(R.id.bottom_del);
        bottom_del.setOnClickListener(this);
        bottom_cancle = (Button) findViewById(R.id.bottom_cancle);
        bottom_cancle.setOnClickListener(this);

        // The list is built and its first page requested before floatingPopBo exists; only the
        // delete path uses floatingPopBo.
        initListView();
        floatingPopBo = new FloatingPopBo(this);
    }

    @Override
    public int getContentView() {
        return R.layout.floatingpop_list;
    }

    /**
     * Each call makes a new paging bo and adapter and ends with loadData, so calling it again from
     * onResume drops the old list state and starts a fresh load.
     */
    private void initListView() {
        listView = (ExtPageListView) findViewById(R.id.listView);
        bo = new PageListBoAdapter<FloatingPopData>(this) {
            @Override
            public List<FloatingPopData> paraseJson(String json) {
                // TypeToken gives Gson the response type; the list returned at the end is the page
                // data handed back to the bo.
                Type type = new TypeToken<FloatingPopResp>() {

                }.getType();
                Gson gson = new Gson();
                FloatingPopResp response = gson.fromJson(json, type);
                // 弹出提示是否添加新信息
                if (response.getResult().size() == 0 && isQuery) {
                    // Prompts only for an empty result while isQuery is set, so the initial load
                    // and onResume reloads never prompt.
                    TipUtils.showAlertDialog(FloatingPopListActivity.this, "提示",
                            "未找到相关人员是否新增", new TipUtils.AlertDialogListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The name and ID card are read from the search boxes when the
                                    // dialog button is pressed, not when the search ran.
                                    Intent intent = new Intent(
                                            FloatingPopListActivity.this,
                                            FloatingPopAddOrModifyActivity.class);
                                    intent.putExtra("handleType", "1");
                                    // 将姓名和身份证号带到添加页面
                                    intent.putExtra("name", nameEt.getText()
                                            .toString());
                                    intent.putExtra("identityCard",
                                            idCardEt.getText().toString());
                                    startActivity(intent);
                                }

                            }, true);
                }

                // 之后将isQuery变为false
                if (isQuery)
                    isQuery = false;

                // Because isQuery is cleared just above, later pages loaded for the same search
                // return their rows without prompting again.
                return response.getResult();
            }
        };
        listView.setPageBo(bo);
        // The adapter wraps the bo's dataList directly, so the rows it shows are the ones the bo
        // loads.
        adapter = new FloatingPop_lv_adpter(this, bo.dataList);
        listView.setAdapter(adapter);
        // 设置查询接口
        listView.setTargetServer(ServiceUrlConfig.URL_ZZCITY_FLOATINGPOP);
        // 设置查询参数
        listView.addLoadParams("flag", "1");
        listView.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the rebuild so that one refresh request leads to one rebuild.
        if (DataMgr.getInstance().isRefreshList()) {
            DataMgr.getInstance().setRefreshList(false);
            this.initListView();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.searchBtn) {
            if (moreLayout.getVisibility() == View.VISIBLE) {
                moreLayout.setVisibility(View.GONE);
            }
            // isQuery must be set before loadData so that the parse callback knows this response
            // answers a search.
            isQuery = true;
            // 设置查询参数
            listView.addLoadParams("name", nameEt.getText().toString());
            listView.addLoadParams("idCard", idCardEt.getText().toString());
            listView.loadData();
            resetData();
        } else if (viewId == R.id.btn2) {
            moreOpera.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.addBtn) {
            // 进入新增流动人口信息
            Intent intent = new Intent(this,
                    FloatingPopAddOrModifyActivity.class);
            // This add path passes no name or ID card, so the add screen's getString calls return
            // null for them.
            intent.putExtra("handleType", "1");
            startActivity(intent);
            moreOpera.setVisibility(View.GONE);
        } else if (viewId == R.id.moreBtn) {
            if (moreLayout.getVisibility() == View.VISIBLE) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.exitBtn) {
            moreOpera.setVisibility(View.GONE);
        } else if (viewId == R.id.delBtn) {
            // Switches the adapter into delete mode and redraws every row; bottom_cancle reverses
            // the same steps.
            adapter.new_visibilit = View.VISIBLE;
            bottom_del_layout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            moreOpera.setVisibility(View.GONE);
        } else if (viewId == R.id.bottom_del) {
            // Nothing is deleted unless the adapter has collected at least one id; a null or empty
            // id list only shows a toast.
            if (adapter.getIdsList() == null || "".equals(adapter.getIdsList())) {
                TipUtils.showToast(this, "请至少选择一项数据");
            } else {
                floatingPopBo.delDataByIds(adapter, bo);
            }
        } else if (viewId == R.id.bottom_cancle) {
            adapter.new_visibilit = View.GONE;
            bottom_del_layout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    private void resetData() {

    }
}
