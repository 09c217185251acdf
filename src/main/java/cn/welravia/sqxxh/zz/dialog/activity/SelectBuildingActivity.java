/*
 * Lets the user pick a building from a paged server list, filtered by name, custom code and use
 * type, then pick one of its rooms from a grid, and returns that room to the caller. initComponent
 * wires the views, builds the paged list and starts loading use types for the filter spinner.
 * Tapping a building calls getRoomData, which fills and reveals the room grid through setGridView.
 * Picking a room sets result code 8 and finishes. onResume rebuilds the list when DataMgr's
 * refresh flag is set.
 */
package cn.welravia.sqxxh.zz.dialog.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.foundation.widget.pageView.bo.PageBoAdapter;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.util.SqHttpRequest;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.dialog.adapter.BuildingAdapter;
import cn.welravia.sqxxh.zz.dialog.po.BuildingEntity;
import cn.welravia.sqxxh.zz.dialog.po.BuildingResp;
import cn.welravia.sqxxh.zz.dialog.po.RoomEntity;
import cn.welravia.sqxxh.zz.dialog.po.RoomResp;
import cn.welravia.sqxxh.zz.dialog.po.UserNature;
import cn.welravia.sqxxh.zz.dialog.po.UserNatureResp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SelectBuildingActivity extends BaseActivity implements View.OnClickListener, OnBtnClickListener {

	private ExtHeaderView header;
	private GridView gridview;
	private ImageButton exitBtn;
	private RelativeLayout moreOpera;
	private ExtSpinner buildingType;
	private Button searchbtn;
	private PageBoAdapter<BuildingEntity> bo;
	private ExtPageListView listView;
	private BuildingAdapter adapter;
	/**
	 * Read from the launching intent's "gridId" extra and sent with the list load, so
	 * initComponent must read it before initListView runs.
	 */
	private String gridId;
	private EditText buildingName, buildingCode;

	@Override
	public int getContentView() {
		return R.layout.select_building_list;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("选择楼宇");
		header.registBtn2("编辑", this);
		header.setBtn2Visible(View.GONE);

		Intent intent = getIntent();
		gridId = intent.getStringExtra("gridId");

		gridview = (GridView) findViewById(R.id.gridview);
		// A requested orientation of 2 switches the room grid to four columns; any other value
		// keeps the column count from the layout.
		if (getRequestedOrientation() == 2) {
			gridview.setNumColumns(4);
		}

		moreOpera = (RelativeLayout) findViewById(R.id.moreOpera);
		exitBtn = (ImageButton) findViewById(R.id.dialog_exit_btn);
		exitBtn.setOnClickListener(this);

		searchbtn = (Button) findViewById(R.id.searchBtn);
		searchbtn.setOnClickListener(this);

		buildingName = (EditText) findViewById(R.id.buildingName);
		buildingCode = (EditText) findViewById(R.id.buildingCode);

		buildingType = (ExtSpinner) findViewById(R.id.buildingType);

		initListView();

		// ============楼宇类型============

		getUseNature();
	}

	/**
	 * Builds a new page adapter and list adapter on each call, and is called from both
	 * initComponent and onResume. The BuildingAdapter receives the same dataList object the page
	 * adapter holds, and the list loads with flag 6 plus the grid id.
	 */
	private void initListView() {
		listView = (ExtPageListView) findViewById(R.id.listView);
		bo = new PageBoAdapter<BuildingEntity>(this) {
			// Each page response is parsed as a BuildingResp, and only its result list goes back
			// to the page adapter.
			@Override
			public List<BuildingEntity> paraseJson(String resp) {

				Type type = new TypeToken<BuildingResp>() {
				}.getType();
				Gson gson = new Gson();
				BuildingResp buildingResp = gson.fromJson(resp, type);

				return buildingResp.getResult();
			}
		};

		listView.setPageBo(bo);

		adapter = new BuildingAdapter(this, bo.dataList,
				new BuildingAdapter.AdapterCallBack() {
					@Override
					public void onItemClick(BuildingEntity building) {
						// Tapping a building row fetches that building's rooms; the name is passed
						// along so it can be returned with the chosen room.
						getRoomData(building.getBuildingId(), building.getBuildingName());
					}
				});

		listView.setAdapter(adapter);
		listView.setTargetServer(ServiceUrlConfig.URL_REQUEST_COMMON);
		listView.addLoadParams("flag", "6");
		listView.addLoadParams("gridId", gridId);
		listView.loadData();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is cleared before rebuilding, so one refresh request triggers one rebuild
		// rather than one on every resume.
		if (DataMgr.getInstance().isRefreshList()) {
			DataMgr.getInstance().setRefreshList(false);
			initListView();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.searchBtn:
			// Search adds the three filter values to the existing list's load params and reloads;
			// empty text fields are sent as empty strings.
			listView.addLoadParams("buildingName", this.buildingName.getText().toString());
			listView.addLoadParams("customCode", this.buildingCode.getText().toString());
			listView.addLoadParams("useNature", this.buildingType.getValue());
			listView.loadData();
			break;
		case R.id.dialog_exit_btn:// 关闭按钮
			// Closing only hides the room panel; the grid keeps its adapter until another building
			// is tapped.
			moreOpera.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/**
	 * Loads building use types (flag 8, column USE_NATURE of T_DC_AREA_BUILDING_INFO) into the
	 * buildingType spinner. A status of "0" with an empty result, or any other status, leaves the
	 * spinner unfilled and shows a toast.
	 */
	public void getUseNature() {

		LogUtil.i("楼宇类型获取中...");

		HttpRequest request = new SqHttpRequest(ServiceUrlConfig.URL_REQUEST_COMMON, this);
		request.addParam("flag", "8");
		request.addParam("refTableId", "T_DC_AREA_BUILDING_INFO");
		request.addParam("refColId", "USE_NATURE");

		AsyncTask<Void, Void, String> httpTask = new AsyncHttpTask(request, new DefaultHttpTaskCallBack(this) {

			@Override
			public void onSuccess(String resp) {
				Type type = new TypeToken<UserNatureResp>() {
				}.getType();
				Gson gson = new Gson();
				UserNatureResp natureResp = gson.fromJson(resp, type);

				if (natureResp.getStatus().equals("0")) {
					if (natureResp.getResult().size() == 0) {
						TipUtils.showToast(SelectBuildingActivity.this, "获取楼宇类型列表出错");
						TipUtils.hideProgressDialog();
						return;
					}

					// Keyed by the remark shown to the user and valued by the code later sent as
					// useNature; a repeated remark keeps the last value, and HashMap does not keep
					// the server's order.
					Map<String, String> map = new HashMap<String, String>();
					for (UserNature r : natureResp.getResult()) {
						map.put(r.getColumnValueRemark(), r.getColumnValue());
					}
					buildingType.setKeyValues(map);
				} else {
					TipUtils.showToast(SelectBuildingActivity.this, natureResp.getDesc());
				}
				TipUtils.hideProgressDialog();
			}
		});
		httpTask.execute();
	}

	public void getRoomData(String buildingId, final String buildingName) {
		TipUtils.showProgressDialog(this, "正在读取数据......");
		HttpRequest request = new SqHttpRequest(ServiceUrlConfig.URL_REQUEST_COMMON, this);
		request.addParam("flag", "7");
		request.addParam("pageSize", "1000");
		// The id is sent here and, just below, cached in app context before the request runs, so
		// the cache holds it even when the request returns no rooms.
		request.addParam("buildingId", buildingId);

		// 缓存buildingId
		AppContextUtil.setValue(SelectBuildingActivity.this, "buildingId", buildingId);

		AsyncTask<Void, Void, String> httpTask = new AsyncHttpTask(request, new DefaultHttpTaskCallBack(this) {

			@Override
			public void onSuccess(String resp) {
				Type type = new TypeToken<RoomResp>() {
				}.getType();
				Gson gson = new Gson();
				RoomResp roomResp = gson.fromJson(resp, type);

				if (roomResp.getStatus().equals("0")) {
					if (roomResp.getResult().size() == 0) {
						TipUtils.showToast(SelectBuildingActivity.this, "暂无数据");
						TipUtils.hideProgressDialog();
						return;
					}

					// Rooms missing an id or a name are dropped, so three rooms where one has no
					// name give two tiles. If every room is dropped, the panel still opens with an
					// empty grid.
					List<Map<String, Object>> roomItems = new LinkedList<Map<String, Object>>();
					for (RoomEntity r : roomResp.getResult()) {
						Map<String, Object> map = new HashMap<String, Object>();
						if (r.getRoomId() != null && r.getRoomName() != null) {
							map.put("roomId", r.getRoomId());
							map.put("roomName", r.getRoomName());
							roomItems.add(map);
						}
					}
					// ==== gridview
					setGridView(roomItems, buildingName);

				} else {
					TipUtils.showToast(SelectBuildingActivity.this, roomResp.getDesc());
				}
				TipUtils.hideProgressDialog();
			}
		});
		httpTask.execute();
	}

	/**
	 * Reveals the room panel and binds each map's roomName to text1 of one grid cell.
	 */
	public void setGridView(List<Map<String, Object>> roomItems, final String buildingName) {
		moreOpera.setVisibility(View.VISIBLE);
		// 生成适配器的Item和动态数组对应的元素
		SimpleAdapter roomAdapter = new SimpleAdapter(this,
				roomItems, R.layout.select_building_gridview, new String[] { "roomName" }, new int[] { R.id.text1 });

		// 添加并且显示
		gridview.setAdapter(roomAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because getRoomData builds every item as a HashMap.
				HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);

				Bundle bundle = new Bundle();
				bundle.putString("roomId", item.get("roomId") != null ? item.get("roomId").toString() : "");
				bundle.putString("roomName", item.get("roomName") != null ? item.get("roomName").toString() : "");
				bundle.putString("buildingName", buildingName);
				// Result code 8 goes back with the original launching intent, which now carries
				// the three extras, so the caller also gets back the gridId it sent.
				setResult(8, getIntent().putExtras(bundle));
				finish();
			}
		});
	}

}
