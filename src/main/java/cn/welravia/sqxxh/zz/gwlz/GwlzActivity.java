/*
 * Paged list of circulated documents with filter and create actions. Each refresh posts flag 2,
 * the current filter fields and the stored org code and username, and paraseJsonToModel turns the
 * reply into Document items. The filter icon hands the current filters to GwlzFilterActivity,
 * whose RESULT_OK reply replaces them and triggers a refresh. The header "新增" button opens a
 * dialog that routes to one of four create screens by type.
 */
package cn.welravia.sqxxh.zz.gwlz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.resp.GwlzResp;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.BasePageActivity;
import cn.welravia.sqxxh.zz.base.BasePageAdapter;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.widget.refreshListView.RefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GwlzActivity extends BasePageActivity<Document> implements OnBtnClickListener {

	/**
	 * These filter fields start null unless the launching intent or the filter screen sets them,
	 * and they are sent on every refresh.
	 */
	private String start_date;
	private String end_date;
	private String docLevelId;
	private String docType;
	private String status;// 公文状态
	private TextView filterString;
	private String title;

	public GwlzActivity() {
		// The base class receives the document list URL through this constructor.
		super(ServiceUrlConfig.URL_REQUEST_GWLZ_NEW);
	}

	@Override
	public List<Document> paraseJsonToModel(String resp) {

		Type type = new TypeToken<GwlzResp>() {
		}.getType();
		Gson gson = new Gson();
		GwlzResp result = gson.fromJson(resp, type);

		// Only the documents list of the parsed GwlzResp reaches the page; the other response
		// fields are ignored.
		return result.getDocuments();
	}

	@Override
	public void initRefreshParams(HttpRequest request) {
		request.addParam("flag", "2");
		request.addParam("title", title);
		request.addParam("beginDate", start_date);
		request.addParam("endDate", end_date);
		request.addParam("docLevel", docLevelId);
		request.addParam("status", status);
		request.addParam("docTypeId", docType);
		// Org code and username come from values stored in app context, not from the filters.
		request.addParam("userOrgCode", AppContextUtil.getValue(getApplicationContext(), "orgcode"));
		request.addParam("username", AppContextUtil.getValue(getApplicationContext(), "username"));
	}

	@Override
	public int getExtListViewId() {
		return R.id.listView;
	}

	@Override
	public Class<? extends BasePageAdapter<Document>> getAdapterClazz() {
		return GwlzListAdapter.class;
	}

	@Override
	public void initComponent_() {
		ExtHeaderView headerView = (ExtHeaderView) findViewById(R.id.header);
		headerView.setTitle("公文流转");
		headerView.setBtn2Visible(View.VISIBLE);
		headerView.registBtn2("新增", this);
		
		// Extras from the launcher preset the type and status filters; without extras both stay
		// null.
		if(getIntent().getExtras() != null){
			this.docType = getIntent().getExtras().getString("docType");// 公文类别
			this.status = getIntent().getExtras().getString("status");// 状态
		}
		
		// 筛选btn
		ImageView filterBtn = (ImageView) findViewById(R.id.filter_more_btn);
		filterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keys sent here (start_date, end_date) differ from those read back in
				// onActivityResult (startDate, endDate), so the filter screen must use each set
				// exactly as written.
				Intent intent = new Intent(GwlzActivity.this, GwlzFilterActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("start_date", start_date);
				intent.putExtra("end_date", end_date);
				intent.putExtra("gwLevel", docLevelId);
				intent.putExtra("gwType", docType);
				intent.putExtra("docStatus", status);
				startActivityForResult(intent, 0);
			}
		});

		filterString = (TextView) findViewById(R.id.filterString);
	}

	@Override
	public int getContentView() {
		return R.layout.gwlz_new;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn2:
			showSelectTypeDialog();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			// Any RESULT_OK reply is applied whatever the request code. The summary text and every
			// filter field are replaced, so a key missing from the reply resets that filter to
			// null.
			String filterStringValue = data.getExtras().getString("filterString");
			this.filterString.setText(filterStringValue);
			this.start_date = data.getExtras().getString("startDate");
			this.end_date = data.getExtras().getString("endDate");
			this.docLevelId = data.getExtras().getString("gwLevel");
			this.docType = data.getExtras().getString("gwType");
			this.status = data.getExtras().getString("docStatus");

			LogUtil.i("1-----------------------docLevelId:" + docLevelId);
			LogUtil.i("1-----------------------docType:" + docType);

			this.title = data.getExtras().getString("title");

			// Shows the loading layout and hides the footer before refreshing; the handler passed
			// in resets the list view when onRefresh calls reset.
			listView.setLoadDataLayout();
			listView.hideFooterView();
			onRefresh(new RefreshListView.HeaderViewHandler() {
				@Override
				public void reset() {
					listView.reset();
				}
			});
		}
	}

	/**
	 * Shows a spinner of four labels paired in order with GWLZ_TYPE_VALUE[0] to [3]; confirming
	 * opens XxfbActivity, MqrzActivity, LxbgActivity or GafxActivity for the matching value.
	 * Cancel has no listener, so it only dismisses the dialog.
	 */
	private AlertDialog showSelectTypeDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.select_org, null);
		final ExtSpinner typeSpinner = (ExtSpinner) layout.findViewById(R.id.communitySpinner);
		typeSpinner.setKeyValues(new String[] { "信息发布", "民情日志",
				"例行报告", "个案分析" },
				new String[] { Constant.GWLZ_TYPE_VALUE[0], Constant.GWLZ_TYPE_VALUE[1],
						Constant.GWLZ_TYPE_VALUE[2], Constant.GWLZ_TYPE_VALUE[3] });

		return new AlertDialog.Builder(this).setTitle("请选择类别").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String value = typeSpinner.getValue();
						Intent intent = new Intent();
						if (Constant.GWLZ_TYPE_VALUE[0].equals(value))
							intent.setClass(GwlzActivity.this, XxfbActivity.class);
						if (Constant.GWLZ_TYPE_VALUE[1].equals(value))
							intent.setClass(GwlzActivity.this, MqrzActivity.class);
						// For example, choosing the third label, 例行报告, yields GWLZ_TYPE_VALUE[2]
						// and opens LxbgActivity.
						if (Constant.GWLZ_TYPE_VALUE[2].equals(value))
							intent.setClass(GwlzActivity.this, LxbgActivity.class);
						if (Constant.GWLZ_TYPE_VALUE[3].equals(value))
							intent.setClass(GwlzActivity.this, GafxActivity.class);
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}
}
