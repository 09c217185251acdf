/*
 * Drives paging for a list whose rows live in the page bo's dataList. Callers set the bo, an
 * adapter backed by that same dataList, and the target, then call loadData. The bo parses each
 * page, the adapter renders it, and this view only handles the request, paging and the tip, more
 * and no-data views. loadData restarts at page 1, the more button advances one page, and both run
 * load.
 */
package cn.welravia.foundation.widget.pageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.exception.HttpException;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.widget.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页列表：向目标地址提交查询参数及pageNo（从1开始）、pageSize，
 * 解析结果追加到列表；一页满pageSize行时底部显示“更多”加载下一页
 */
public class ExtPageListView extends LinearLayout implements View.OnClickListener {

	/**
	 * Rows requested per page; a page returning at least this many rows is taken to mean more may
	 * follow.
	 */
	public static final int PAGE_SIZE = 10;

	private ListView listView;
	private View moreBtn;
	private View tipLayout;
	private View nodataImg;

	private BasePageBo<?> pageBo;
	private BaseAdapter adapter;
	private String targetServer;
	/**
	 * Insertion-ordered, so parameters go out in the order first added, followed by pageNo and
	 * pageSize.
	 */
	private Map<String, String> loadParams = new LinkedHashMap<String, String>();
	private int pageNo = 1;

	public ExtPageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_ext_listview, this, true);
		listView = (ListView) findViewById(R.id.refreshListView);
		tipLayout = findViewById(R.id.tipLayout);
		nodataImg = findViewById(R.id.nodataImg);
		// The footer is added here, before setAdapter can run, and is unselectable, so only
		// moreBtn reacts to taps on it.
		View footer = inflater.inflate(R.layout.refresh_footer, listView, false);
		moreBtn = footer.findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		moreBtn.setVisibility(View.GONE);
		listView.addFooterView(footer, null, false);
	}

	public void setPageBo(BasePageBo<?> pageBo) {
		this.pageBo = pageBo;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	public void setTargetServer(String targetServer) {
		this.targetServer = targetServer;
	}

	/**
	 * 设置查询参数，同名参数被替换
	 */
	public void addLoadParams(String key, String value) {
		loadParams.put(key, value);
	}

	/**
	 * 从第一页重新加载
	 */
	public void loadData() {
		pageNo = 1;
		load();
	}

	@Override
	public void onClick(View v) {
		pageNo++;
		load();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void load() {
		// Captured now so the callback uses this request's page, bo and adapter even if a setter
		// runs while it is in flight.
		final int page = pageNo;
		final BasePageBo bo = pageBo;
		final BaseAdapter listAdapter = adapter;
		HttpRequest request = new HttpRequest(targetServer);
		for (Map.Entry<String, String> param : loadParams.entrySet()) {
			request.addParam(param.getKey(), param.getValue());
		}
		request.addParam("pageNo", String.valueOf(page));
		request.addParam("pageSize", String.valueOf(PAGE_SIZE));
		// More stays hidden until a response arrives, so one page cannot be requested twice from
		// the button.
		tipLayout.setVisibility(View.VISIBLE);
		moreBtn.setVisibility(View.GONE);
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(getContext()) {
			@Override
			public void onSuccess(String json) {
				tipLayout.setVisibility(View.GONE);
				List rows;
				// A parse failure leaves dataList and the more button untouched; it only logs and
				// shows a toast.
				try {
					rows = bo.paraseJson(json);
				} catch (RuntimeException e) {
					LogUtil.e("列表数据解析失败", e);
					TipUtils.showToast(getContext(), "获取数据失败");
					return;
				}
				// Old rows are cleared only once page 1 succeeds, so a reload keeps showing the
				// previous list until then.
				if (page == 1) {
					bo.dataList.clear();
				}
				if (rows != null) {
					bo.dataList.addAll(rows);
				}
				listAdapter.notifyDataSetChanged();
				// With PAGE_SIZE 10, a page of 10 rows shows more and a page of 7 hides it; after
				// a last page of exactly 10, the next tap returns 0 rows and hides it.
				moreBtn.setVisibility(rows != null && rows.size() >= PAGE_SIZE ? View.VISIBLE : View.GONE);
				nodataImg.setVisibility(bo.dataList.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFail(HttpException e) {
				tipLayout.setVisibility(View.GONE);
				super.onFail(e);
			}
		}).execute();
	}
}
