/*
 * Shows a list of risk records built from sample data. A load-more footer pages in ten more rows
 * per tap, up to thirty, and a btn2 click sends the whole list to Risk_DigActivity. initComponent
 * wires the views, the footer and the adapter, and onClick routes every button through one switch.
 * Edit state lives in the static editMode, which onResume applies through checkshow, so the list
 * is rebuilt with or without the delete bar each time the screen returns.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.adapter.RiskAdapter;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.RiskData;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.popupwindow.Risk_DigActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：风险主界面<br>
 */
public class RiskActivity extends BaseActivity implements OnBtnClickListener,
		View.OnClickListener, AbsListView.OnScrollListener {

	private static final String TAG = "sqxxh_v2";

	/**
	 * Static, so the value is shared by all instances and outlives any one of them; checkshow
	 * reads 1 as edit mode and 2 as normal mode, and onDestroy puts it back to 2.
	 */
	public static int editMode = 2; // 用于控制编辑状态（默认为非编辑状态）

	private ExtHeaderView header;

	private ListView riskListView;

	private View loadMoreView;
	private Button loadMoreBtn;
	private Button expandBtn; // 包含操作

	private LinearLayout riskExpandLayout; // 包含操作（及内容）
	private LinearLayout riskDelLayout; // “删除”所在布局
	private Button delBtn; // 删除按钮

	private Handler handler = new Handler();
	private RiskAdapter riskAdapter;

	private int visibleLastIndex = 0; // 最后的默认可见项索引

	/**
	 * Thirty rows is the cap and ten the page size, so starting from the ten rows built in
	 * initializeAdapter, two load-more taps reach the cap.
	 */
	private int dataSize = 30; // 数据集的大小（模拟数据）
	private int newSize = 10; // 每次加载更新的项数

	private List<RiskData> dataList;

	@Override
	public int getContentView() {
		return R.layout.risk_main;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) this.findViewById(R.id.header);
		header.setTitle("风险评估");

		// 显示编辑按钮
		header.setBtn2Visible(View.VISIBLE);
		header.setOnClickListener(header);
		header.registBtn2("编辑", this);

		// 实例化加载更多视图
		loadMoreView = this.getLayoutInflater().inflate(
				R.layout.risk_loadmore_view, null);
		loadMoreBtn = (Button) loadMoreView.findViewById(R.id.risk_load_more_btn);
		loadMoreBtn.setOnClickListener(this);

		delBtn = (Button) this.findViewById(R.id.risk_del);
		delBtn.setOnClickListener(this);
		riskDelLayout = (LinearLayout) this.findViewById(R.id.risk_del_layout);

		// The footer is attached just below, before setAdapter is called, an order that older
		// ListView versions require for footer views.
		riskListView = (ListView) this.findViewById(R.id.risk_listview);

		// 添加底部加载视图
		riskListView.addFooterView(loadMoreView);

		// 实例化数据Adapter
		this.initializeAdapter();
		riskAdapter = new RiskAdapter(this, View.GONE, dataList);
		riskListView.setAdapter(riskAdapter);
		// 设置滚动监听器
		riskListView.setOnScrollListener(this);
		riskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		expandBtn = (Button) this.findViewById(R.id.risk_expand_btn);
		expandBtn.setOnClickListener(this);
		riskExpandLayout = (LinearLayout) this.findViewById(R.id.risk_expand_lay);
	}

	/**
	 * Fills dataList with ten rows whose rank is i % 4, so ranks run 0, 1, 2, 3, 0 and so on, and
	 * row 10 gets rank 1.
	 */
	private void initializeAdapter() {
		dataList = new ArrayList<RiskData>();

		for (int i = 0; i < 10; i++) { // 构造10个RiskData信息
			RiskData data = new RiskData();
			data.setRiskProject("项目名称一行文字  " + (i + 1));
			data.setRiskAddress("项目实施地点：xxxxxxxx");
			data.setRiskUsers("涉及区域户数：xxxxxxxxxx");
			data.setDate(getDate());
			data.setRank(i % 4);
			dataList.add(data);

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn1:
			break;

		case R.id.btn2:
			// 打开图表展示窗口
			Log.i(TAG, "==>数据总量：" + dataList.size());

			Intent intent = new Intent();
			// dataList is an ArrayList, so the cast to Serializable holds and the whole list
			// travels under the extra key dataList.
			intent.putExtra("dataList", (Serializable) dataList);
			intent.setClass(this, Risk_DigActivity.class);
			startActivity(intent);
			break;

		case R.id.risk_del:
			break;

		case R.id.risk_load_more_btn:
			loadMoreBtn.setText("正在加载中...");
			// The Handler was created on the main thread with the activity, so this runnable may
			// touch views; the one-second delay keeps the loading text visible before the rows are
			// added.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 加载更多数据
					loadMoreData();
					// adapter更新数据
					riskAdapter.notifyDataSetChanged();
					loadMoreBtn.setText("查看更多...");
				}
			}, 1000);
			break;

		case R.id.risk_expand_btn:
			if (riskExpandLayout.getVisibility() == View.VISIBLE) {
				riskExpandLayout.setVisibility(View.GONE);
				expandBtn.setBackgroundResource(R.drawable.risk_down);
			} else {
				riskExpandLayout.setVisibility(View.VISIBLE);
				expandBtn.setBackgroundResource(R.drawable.risk_up);
			}
			break;

		}
	}

	/**
	 * 获取更多数据 方法(使用更多的数据)
	 */
	private void loadMoreData() {
		// Numbering continues from the adapter's current count. With count 10, 10 + 10 <= 30, so
		// rows 11 to 20 are added with rank 3; at count 20, rows 21 to 30 follow.
		int count = riskAdapter.getCount();
		Log.i(TAG, "ListView-count:" + count);
		if ((newSize + count) <= dataSize) {
			for (int i = (count + 1); i <= count + newSize; i++) {
				RiskData data = new RiskData();
				data.setRiskProject("项目名称一行文字  " + i);
				data.setRiskAddress("项目实施地点：xxxxxxxx");
				data.setRiskUsers("涉及区域户数：xxxxxxxxxx");
				data.setDate(getDate());
				data.setRank(3);

				riskAdapter.addNewItem(data); // 添加新数据
			}
		} else {
			// Reached when a full page would pass dataSize: with count 25 only rows 26 to 30 are
			// added, with rank 4, and at count 30 the loop runs zero times.
			for (int i = (count + 1); i <= dataSize; i++) {
				RiskData data = new RiskData();
				data.setRiskProject("项目名称一行文字  " + i);
				data.setRiskAddress("项目实施地点：kkkkkkkk");
				data.setRiskUsers("涉及区域户数：kkkkkkkkkk");
				data.setDate(getDate());
				data.setRank(4);

				riskAdapter.addNewItem(data); // 添加新数据
			}
		}
	}

	/**
	 * 按显示类型切换列表的编辑状态（1：编辑，2：非编辑）
	 * */

	public void checkshow(int showType) {
		// Both branches replace the adapter with a new one over dataList, passing the row
		// visibility, and show or hide the delete bar to match; any other showType changes
		// nothing.
		if (showType == 1) {
			Log.i(TAG, "====>"+dataList.size());
			riskAdapter = new RiskAdapter(this, View.VISIBLE, dataList);
			riskListView.setAdapter(riskAdapter);
			riskDelLayout.setVisibility(View.VISIBLE);
		} else if (showType == 2) {
			riskAdapter = new RiskAdapter(this, View.GONE, dataList);
			riskListView.setAdapter(riskAdapter);
			riskDelLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 功能描述：获取当前日期<br>
	 */
	private String getDate() {
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.MONTH is zero-based, hence the + 1, and the parts are not zero-padded, so a
		// single-digit month or day prints as one digit.
		String mDate = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1)
				+ "-" + c.get(Calendar.DATE); // 获取当前时间
		return mDate;
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume on every return to the screen, so an editMode value set
		// elsewhere takes effect here.
		checkshow(editMode);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		editMode = 2; // 恢复非编辑状态
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		int itemsLastIndex = riskAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 计算最后可见条目的索引
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

		// 所有的条目已经和最大条数相等，则移除底部的View
		if (totalItemCount == dataSize + 1) {
			// totalItemCount includes the footer, so 31 means all thirty rows are in; once the
			// footer is removed the total drops to 30, so this block does not run again on later
			// scrolls.
			riskListView.removeFooterView(loadMoreView); // 移除
			Toast.makeText(this, "数据加载完毕!", 100).show();
		}

	}

}
