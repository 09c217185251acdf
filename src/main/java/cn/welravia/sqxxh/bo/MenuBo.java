/*
 * Loads data for the home screen. getMenu and getMenuList fetch menu definitions and pass the
 * parsed response to a LoaddingListener, with onStart called first and onEnd called last. loadDbsx
 * fetches pending items, turns its two lists into EventDesc entries tagged with a category, and
 * hands them to initFliper. initFliper fills the ViewFlipper with clickable lines that each open
 * the matching activity. versionCheck sends the installed version details. Every request runs
 * asynchronously on an AsyncHttpTask, and the callbacks use mActivity inherited from BaseBo.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.WapperHttpStatus;
import cn.welravia.foundation.http.exception.HttpException;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.http.task.HttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.listener.LoaddingListener;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.resp.DbsxResp;
import cn.welravia.sqxxh.resp.EventDesc;
import cn.welravia.sqxxh.resp.HomeMenuResp;
import cn.welravia.sqxxh.resp.Menu2Resp;
import cn.welravia.sqxxh.resp.VersionJsonResp;
import cn.welravia.sqxxh.zz.AqyhActivity;
import cn.welravia.sqxxh.zz.GwlzActivity;
import cn.welravia.sqxxh.zz.LoginActivity;
import cn.welravia.sqxxh.zz.MdjfActivity;
import cn.welravia.sqxxh.zz.MdjftjActivity;
import cn.welravia.sqxxh.zz.PtMdjftjActivity;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.XfhzActivity;
import cn.welravia.sqxxh.zz.tysj.pt.activity.PtTysjActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MenuBo extends BaseBo {

	public MenuBo(Activity activity) {
		super(activity);
	}

	/**
	 * Each path ends in one onEnd call. Success gives true with the parsed HomeMenuResp. Failure
	 * shows the HTTP error first and then gives false.
	 */
	public void getMenu(final LoaddingListener listener) {
		listener.onStart();
		HttpRequest req = new HttpRequest(ServiceUrlConfig.URL_REQUEST_MENU);
		req.addParam("city_code", "3505");
		req.addParam("menu_version", "0");
		AsyncTask<Void, Void, String> gmenuTask = new AsyncHttpTask(req,new HttpTaskCallBack(){
			@Override
			public void onSuccess(String json) {
				Type type = new TypeToken<HomeMenuResp>() {
				}.getType();
				Gson gson = new Gson();
				HomeMenuResp resp = gson.fromJson(json, type);
				listener.onEnd(true, resp);
			}
			@Override
			public void onFail(HttpException e) {
				WapperHttpStatus.showError(e, mActivity);
				listener.onEnd(false);
			}
			@Override
			public Context getContext() {
				return null;
			}
		});
		gmenuTask.execute();
	}

	/**
	 * Sends the orgId, positionId and tokenKey held in app storage, plus the shared parameters
	 * added by AddPublicParam. The tokenKey is the one Login stores.
	 */
	public void getMenuList(final LoaddingListener listener) {
		listener.onStart();
		HttpRequest req = new HttpRequest(ServiceUrlConfig.URL_REQUEST_GET_MENU_3,"get");
		req.addParam("orgId", AppContextUtil.getValue(mActivity, "orgId"));
		req.addParam("positionId",
				AppContextUtil.getValue(mActivity, "positionId"));
		req.addParam("tokenKey",
				AppContextUtil.getValue(mActivity, "tokenKey"));
		AddPublicParam.addParam(req,mActivity);
		AsyncTask<Void, Void, String> gmenuTask = new AsyncHttpTask(req,new HttpTaskCallBack(){
			@Override
			public void onSuccess(String json) {
				Type type = new TypeToken<Menu2Resp>() {
				}.getType();
				Gson gson = new Gson();
				LogUtil.i("菜单："+json);
				Menu2Resp resp = gson.fromJson(json, type);

				// Code "1" gives onEnd(true, resp) and any other code gives onEnd(false). For code
				// "2" the toast and the return to LoginActivity come after the listener has
				// already been told of the failure, and this activity is finished.
				if ("1".equals(resp.getResultcode())) {
					listener.onEnd(true, resp);
				} else {
					listener.onEnd(false);
				}
				if("2".equals(resp.getResultcode())){
					TipUtils.showToast(mActivity, resp.getMsg());
			    	Intent intent = new Intent(mActivity, LoginActivity.class);
			    	mActivity.startActivity(intent);
			    	mActivity.finish();
				}
			}
			@Override
			public void onFail(HttpException e) {
				WapperHttpStatus.showError(e, mActivity);
				listener.onEnd(false);
			}
			@Override
			public Context getContext() {
				return null;
			}
		});
		gmenuTask.execute();
	}

	/**
	 * Shows the progress bar and asks for pending items with flag 4. The bar is hidden only in
	 * onSuccess.
	 */
	public void loadDbsx() {
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		// 查询待办事项
		HttpRequest httpReq = new HttpRequest(ServiceUrlConfig.URL_REQUEST_DBSX_LIST);
		httpReq.addParam("flag", "4");
		AddPublicParam.addParam(httpReq,mActivity);
		// 启动事件
		AsyncTask<Void, Void, String> dbsxTask = new AsyncHttpTask(httpReq,
				new DefaultHttpTaskCallBack(mActivity) {

					@Override
					public void onSuccess(String json) {
						Type type = new TypeToken<DbsxResp>() {
						}.getType();
						Gson gson = new Gson();
						DbsxResp resp = gson.fromJson(json, type);
						// Items from getOaDocUndoList get category "0" and items from getUndoList
						// get category "1". initFliper uses the category to pick the screen a tap
						// opens. A null list is skipped: 2 OA items and 3 other items give 5
						// entries, with the OA ones first.
						List<EventDesc> eventList = new ArrayList<EventDesc>();
						if (resp != null
								&& resp.getOaDocUndoList() != null) {
							for (DbsxResp.OaDoc item : resp.getOaDocUndoList()) {
								EventDesc event = new EventDesc();
								event.setEventType(item.getID());
								event.setEventName(item.getNAME());
								event.setCount(item.getUNDO_COUNT());
								event.setCategory("0");
								eventList.add(event);
							}
						}
						if (resp != null
								&& resp.getUndoList() != null) {
							for (DbsxResp.OaDoc item : resp.getUndoList()) {
								EventDesc event = new EventDesc();
								event.setEventType(item.getID());
								event.setEventName(item.getNAME());
								event.setCount(item.getUNDO_COUNT());
								event.setCategory("1");
								eventList.add(event);
							}
						}
						// Called even when the list is empty, so the flipper then shows the
						// placeholder instead of old entries.
						initFliper(eventList);
						// 隐藏等待框
						progressBar.setVisibility(View.GONE);
					}

				});
		dbsxTask.execute();
	}

	/**
	 * Rebuilds the flipper from scratch. removeAllViews drops the earlier entries, so repeated
	 * loads don't pile up.
	 */
	private void initFliper(List<EventDesc> eventDescList) {
		// 待办事项
		ViewFlipper mFlipper = (ViewFlipper) mActivity.findViewById(R.id.flipper);
		mFlipper.removeAllViews();
		// A null list and an empty list both end in the single centred placeholder text.
		if (eventDescList != null && eventDescList.size() > 0) {
			LayoutInflater mInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity,
					R.anim.push_up_in));
			mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity,
					R.anim.push_up_out));
			for (final EventDesc event : eventDescList) {

				// One dbsx_tip view is inflated per entry. An entry with count 3 reads as its name
				// followed by "有3条待办事项".
				View view = mInflater.inflate(R.layout.dbsx_tip, null);
				TextView tip = (TextView) view.findViewById(R.id.dbsxTip);
				tip.setSingleLine(true);
				tip.setPadding(20, 0, 0, 0);
				tip.setTextColor(Color.WHITE);
				tip.setText(event.getEventName() + "有" + event.getCount()
						+ "条待办事项");
				tip.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 按类别和事项类型跳转到对应页面
						if ("0".equals(event.getCategory())) {
							final Intent intent = new Intent(mActivity,
									GwlzActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("docType", event.getEventType());
							bundle.putString("status", "002");
							intent.putExtras(bundle);
							mActivity.startActivity(intent);
						}
						// For category "1" the event type chooses the screen. Types 21, 45, 43,
						// 42, 50 and 41 each open their own activity with a fixed type or status
						// extra. A tap on any other type does nothing.
						if ("1".equals(event.getCategory())) {
							if ("21".equals(event.getEventType())) {
								final Intent intent = new Intent(mActivity,
										MdjfActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("type", "1");
								intent.putExtras(bundle);
								mActivity.startActivity(intent);
							}
							
							if("45".equals(event.getEventType())) {
								final Intent intent = new Intent(mActivity,
										MdjftjActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("status", "1");
								intent.putExtras(bundle);
								mActivity.startActivity(intent);
							}
							
							if ("43".equals(event.getEventType())) {
								final Intent intent = new Intent(mActivity,
										AqyhActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("type", "1");
								intent.putExtras(bundle);
								mActivity.startActivity(intent);
							}
							
							if ("42".equals(event.getEventType())) {
								final Intent intent = new Intent(mActivity,
										XfhzActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("status", "2");
								intent.putExtras(bundle);
								mActivity.startActivity(intent);
							}
							
							if ("50".equals(event.getEventType())) {
								final Intent intent = new Intent(mActivity,
										PtTysjActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("status", "1");
								intent.putExtras(bundle);
								mActivity.startActivity(intent);
							}
							
							
							if ("41".equals(event.getEventType())) {
								final Intent intent = new Intent(mActivity,
										PtMdjftjActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("status", "1");
								intent.putExtras(bundle);
								mActivity.startActivity(intent);
							}
						}
					}
				});
				mFlipper.addView(view);
			}
		} else {
			TextView tip = new TextView(mActivity);
			tip.setText("当前没有任何待办事项");
			tip.setTextColor(0xFF3975A9);
			tip.setPadding(0, 10, 0, 10);
			tip.setGravity(Gravity.CENTER);
			mFlipper.addView(tip);
		}
	}

	/**
	 * Shows a progress dialog, then sends the installed versionCode and the part of versionName
	 * before the first underscore as client_type. A versionName of "2.1_x" sends client_type
	 * "2.1".
	 */
	public void versionCheck()  {
		//启动等待框
		TipUtils.showProgressDialog(mActivity,"正在检测版本信息");
		HttpRequest httpReq;
		httpReq = new HttpRequest(ServiceUrlConfig.URL_REQUEST_VERSION);
		// These empty defaults stay in place if the package lookup fails.
		String client_version = "";
		String client_versionname = "";
		try {
			client_version = String.valueOf(mActivity.getPackageManager()
					.getPackageInfo(mActivity.getPackageName(),
							PackageManager.GET_ACTIVITIES).versionCode);
			client_versionname = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		httpReq.addParam("client_version", client_version);
		httpReq.addParam("client_type", client_versionname.substring(0,client_versionname.indexOf("_")));
		httpReq.addParam("os_type", "1");
		httpReq.addParam("imis", "190909091222222222");
		
		AsyncTask<Void, Void, String> versionTask = new AsyncHttpTask(httpReq,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String json) {
						Type type = new TypeToken<VersionJsonResp>(){}.getType();
						Gson gson = new Gson();
						VersionJsonResp resp = gson.fromJson(json, type);
						// Only the needupdate value is read from the response, compared as the
						// string "true". The progress dialog is hidden only in onSuccess.
						String update = resp.getNeedupdate();
						if("true".equals(update)){
						} 
						//隐藏等待框
						TipUtils.hideProgressDialog();
					}
				});
		versionTask.execute();
}




}
