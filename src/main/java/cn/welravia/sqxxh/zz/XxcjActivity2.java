/*
 * A record list that fetches its own pages through Xxcj_Http on background threads and appends
 * them to dataList. initializeAdapter stores the query in fields and starts a thread that calls
 * select. That thread posts the page back to the main thread, where it is appended, the progress
 * dialog is dismissed, and a handler message refreshes the adapter. Stopping the scroll with the
 * footer as the last visible row loads the next page after two seconds. Search clears the list and
 * restarts at page 1. listMode and adapter are static, so their values outlive this instance;
 * checkshow applies listMode on each resume, and onDestroy resets it to 2.
 */
package cn.welravia.sqxxh.zz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.http.Xxcj_Http;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.sqxxh.adapter.Xxcj_lv_adpter;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.Xxcj_data;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.popupwindow.Xxcj_DigActivity;

import java.util.ArrayList;
import java.util.List;

public class XxcjActivity2 extends BaseActivity implements OnBtnClickListener,
		View.OnClickListener, AbsListView.OnScrollListener {
	
	private ExtHeaderView header;
	private ListView Xxcj_lv;
	/**
	 * Index of the last visible row, footer included, updated by onScroll.
	 */
	private int visibleLastIndex = 0;
	private Button loadMoreBtn;
	private View loadMoreView;
	private Button btn_del, btn_seach;
	private LinearLayout ccxj_del_layout;
	private EditText editname, editcard;
	/**
	 * Next page number to request. Page 1 is loaded at start, so this begins at 2, and search
	 * resets it to 2.
	 */
	private int nextPage = 2;
	public static int listMode=2;          //用作区分是列表还是删除列表
	
	
	/**
	 * These fields hold the last query. The loader thread reads them back, and load-more repeats
	 * them.
	 */
	private String personname; // 这些参数拟做筛选用
	private String identity_card;
	private int serviceType;
	private int pageSize;
	private int pageNo;
	public List<Xxcj_data> dataList = new ArrayList<Xxcj_data>();
	private Xxcj_Http http = new Xxcj_Http();
	public static Xxcj_lv_adpter adapter;
	private Handler handler;
	private ProgressDialog progressDialog;
	private Toast toast;

	@Override
	public int getContentView() {
		return R.layout.xxcj;
	}

	@Override
	public void initComponent() {

		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("信息采集");
		header.setBtn2Visible(View.VISIBLE);
		header.setOnClickListener(header);
		header.registBtn2("编辑", this);

		loadMoreView = getLayoutInflater().inflate(R.layout.xxcj_loadmore, null);
		loadMoreBtn = (Button) loadMoreView.findViewById(R.id.load_more_btn);

		btn_del = (Button) findViewById(R.id.xxcj_del);
		Xxcj_lv = (ListView) findViewById(R.id.xxcj_listview);
		editname = (EditText) findViewById(R.id.xxcj_btn_edit_name);
		editcard = (EditText) findViewById(R.id.xxcj_btn_edit_idnum);
		ccxj_del_layout = (LinearLayout) findViewById(R.id.xxcj_del_layout);
		btn_seach = (Button) findViewById(R.id.xxcj_btn_seach);

		loadMoreBtn.setOnClickListener(this);
		btn_seach.setOnClickListener(this);
		btn_del.setOnClickListener(this);

		
		// The footer is a list row but not an adapter item, which the index arithmetic in
		// onScrollStateChanged relies on.
		Xxcj_lv.addFooterView(loadMoreView);
		adapter = new Xxcj_lv_adpter(this, dataList);

		Xxcj_lv.setAdapter(adapter);
		// Shown before the first load; it is dismissed once a load leaves the list non-empty, or
		// by the watchdog thread below.
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true);
		toast = Toast.makeText(this, "连接失败", 500);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Only messages whose obj is 1 refresh the list. obj is cast to Integer, so each
				// message sent to this handler must carry an Integer.
				if ((Integer) msg.obj == 1) {
					adapter.notifyDataSetChanged();
				}
				super.handleMessage(msg);
			}
		};

		// 10 秒后仍无数据则关闭进度框并提示连接失败
		Thread t = new Thread() {
			@Override
			public void run() {

				try {
					sleep(10000);
					// Only the empty case is handled; if any page already arrived, the loader has
					// dismissed the dialog.
					if (dataList.size() == 0) {
						progressDialog.dismiss();
						toast.show();

					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		};
		t.start();
		Xxcj_lv.setOnScrollListener(this); // listview滚动事件监听

		// First load uses service type 3001, page size 10, page 1, and no name or ID filter.
		initializeAdapter(3001, 10, 1, null, null);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// 在后台线程中加载一页数据并追加到列表
	private void initializeAdapter(final int serviceType, final int pageSize,
			final int pageNo, final String personname, final String identity_card) {

		// The thread reads these fields rather than its parameters, so the fields also serve as
		// the remembered query for load-more.
		this.serviceType = serviceType;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.personname = personname;
		this.identity_card = identity_card;

		Thread pageLoader = new Thread() {

			@Override
			public void run() {
				try {

					// select runs off the main thread, and its result is copied into a new list
					// before being posted.
					final List<Xxcj_data> page = new ArrayList<Xxcj_data>(http.select(XxcjActivity2.this.serviceType,
							XxcjActivity2.this.pageSize, XxcjActivity2.this.pageNo,
							XxcjActivity2.this.personname, XxcjActivity2.this.identity_card));
					// Posting to the handler makes the append run on the main thread, where the
					// adapter reads dataList.
					handler.post(new Runnable() {
						@Override
						public void run() {
							dataList.addAll(page);

							// With a non-empty list, the dialog is dismissed and a message with
							// obj 1 makes handleMessage refresh the adapter. If the list is still
							// empty, neither happens.
							if (dataList.size() > 0) {
								Message msg = handler.obtainMessage();
								msg.obj = 1;					
								progressDialog.dismiss();
								handler.sendMessage(msg);
							}
						}
					});

				} catch (Exception e) {
					// A failure is only printed: no page is added, and the dialog stays until the
					// watchdog or a later load.
					e.printStackTrace();
				}

			}
		};
		pageLoader.start();

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.btn1:

			break;

		// The header edit button refreshes the list and opens Xxcj_DigActivity; onResume reapplies
		// listMode on return.
		case R.id.btn2:
			adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setClass(this, Xxcj_DigActivity.class);
			startActivity(intent);

			break;

		case R.id.xxcj_del:

			break;

		case R.id.load_more_btn:

			break;

		case R.id.xxcj_btn_seach:

			// Search empties the list, resets paging, and loads page 1 with the typed name and ID
			// number.
			dataList.clear();
			adapter.notifyDataSetChanged();
			nextPage = 2;
			initializeAdapter(3001, 10, 1, editname.getText().toString(),
					editcard.getText().toString());

			break;
		}

	}

	// 显示、隐藏确定删除按钮 1显示2隐藏
	public void checkshow(int mode) {

		// The row-control visibility is a static field of the adapter class, so it applies to
		// every instance. Modes other than 1 and 2 change nothing.
		if (mode == 1) {
			Xxcj_lv_adpter.visibilit = View.VISIBLE;
			adapter.notifyDataSetChanged();
			ccxj_del_layout.setVisibility(View.VISIBLE);
		} else if (mode == 2) {
			Xxcj_lv_adpter.visibilit = View.GONE;
			adapter.notifyDataSetChanged();
			ccxj_del_layout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {

		if (adapter != null) {
			// The shared mode in listMode is applied again on every resume, including after returning
			// from Xxcj_DigActivity.
			checkshow(listMode);
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Resetting to 2 makes the next instance start with the delete controls hidden.
		listMode=2;
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Example: with 10 rows, itemsLastIndex is 9 and lastIndex is 10, the footer's position.
		// Loading starts only when scrolling has stopped with the footer as the last visible row.
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			loadMoreBtn.setVisibility(View.VISIBLE);
			loadMoreBtn.setText("正在加载中...");
			// Runs on the main thread 2 s after scrolling stops and has page nextPage (with the
			// current name and ID filter) loaded by a background thread, then increments nextPage.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {

						// nextPage++ passes the current number and then advances it, so pages 2,
						// 3, 4 follow one another.
						initializeAdapter(3001, 10, nextPage++, personname, identity_card);

					} catch (Exception e) {
						e.printStackTrace();
					}

					adapter.notifyDataSetChanged();
					loadMoreBtn.setVisibility(View.GONE);
				}

			}, 2000);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible row 3 with 8 rows visible gives 10.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

}
