/*
 * Connects one screen to the company management endpoint (URL_REQUEST_GSGL). It loads the tree
 * list, fetches details for a company, department or person, and posts edits to each of these.
 * Each public method reads views from the host activity and builds an HttpRequest. The request
 * carries the stored username and orgcode plus the parameters added by AddPublicParam, and runs on
 * an AsyncTask. Each success callback parses the JSON with Gson and acts only when the status is
 * "0". After a successful save, the code flags the shared tree manager for refresh and finishes
 * the activity. The resp field carries the fetched company detail into the later company save.
 */
package cn.welravia.sqxxh.bo.cb;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.AsyncUploadHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.RegexUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.ExtFile;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.bo.BaseBo;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.mgr.GsglTreeDataMgr;
import cn.welravia.sqxxh.mgr.TreeNodeAdapter;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.cb.GsglDetailResp;
import cn.welravia.sqxxh.resp.cb.GsglResp;
import cn.welravia.sqxxh.zz.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * @Description: 公司管理Bo
 * 
 */
public class GsglBo extends BaseBo {
	
	/**
	 * Set by initDetailCompany only when its fetch returns status "0". saveOrUpdateCompany reads
	 * floorImg from it only when it is non-null, so a company save made before any detail has
	 * loaded sends no floorImg parameter.
	 */
	public GsglDetailResp resp;
	
	public GsglBo(Activity mActivity) {
		super(mActivity);
	}
	
	/**
	 * @Description:初始公司数据
	 */
	public void initData() {
		// Both views are final so the anonymous callback below can use them once the request
		// completes.
		final ListView listView = (ListView)mActivity.findViewById(R.id.listView);
		final RelativeLayout loadingView = (RelativeLayout) mActivity.findViewById(R.id.loadingView);
		// The loading view stays visible until onSuccess hides it, and onSuccess hides it whether
		// or not the status is "0".
		loadingView.setVisibility(View.VISIBLE);
		
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_GSGL);
		request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
		request.addParam("userOrgCode", AppContextUtil.getValue(mActivity, "orgcode"));
		AddPublicParam.addParam(request, mActivity);
		// Flag "1" is sent only by this tree-list request; the detail fetches send "2" and every
		// save sends "3".
		request.addParam("flag", "1");
		
		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String json) {
						Type type = new TypeToken<GsglResp>() {}.getType();
                        Gson gson = new Gson();
                        GsglResp resp = gson.fromJson(json, type);
                        if ("0".equals(resp.getStatus())) {
                        	// wrapData must fill the singleton's nodes before getNodes is read,
                        	// because the adapter is built from whatever nodes the singleton holds
                        	// at that moment.
                        	GsglTreeDataMgr.getInstance().wrapData(resp.getResult());
                			TreeNodeAdapter adapter = new TreeNodeAdapter(mActivity, GsglTreeDataMgr.getInstance().getNodes());
                			listView.setAdapter(adapter);
                        }
                        loadingView.setVisibility(View.GONE);
					}
				});
		
		task.execute();

	}
	
	/**
	 * @Description:保存或则更新人员信息
	 */
	public void saveOrUpdateMan(String pid,String... policeGridId) {
		// The checks run in order (empty name, empty phone, then phone format) and each stops at
		// the first failure. They run before the progress dialog is shown, so an early return has
		// no dialog to hide.
		InputField name = (InputField) findViewById(R.id.name);
		InputField post = (InputField) findViewById(R.id.post);
		InputField phone = (InputField) findViewById(R.id.phone);
		RadioGroup sortFlag = (RadioGroup) findViewById(R.id.sortFlag);
		if (name == null || "".equals(name.getValue())) {
			name.setError("姓名不能为空");
			return;
		} else if (phone == null || "".equals(phone.getValue())) {
			phone.setError("电话不能为空");
			return;
		} else if (phone == null || !RegexUtils.isMobileNO(phone.getValue())) {
			phone.setError("请填写正确的电话号码");
			return;
		}
		
		// Shown only after validation passes; the success callback hides it.
		TipUtils.showProgressDialog(mActivity, "正在提交数据。。。");
		
		
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_GSGL);
		request.addParam("type", "man");
		// Only the first varargs value is used. When no id is passed, the request has no
		// policeGridId parameter at all.
		if (policeGridId != null && policeGridId.length > 0) {
			request.addParam("policeGridId", policeGridId[0]);
		}
		request.addParam("name", name.getValue());
		request.addParam("post", post.getValue());
		request.addParam("phone", phone.getValue());
		// Converts the checked radio id to a code, for example rb3 checked sends sortFlag "2".
		request.addParam("sortFlag", getManValue(sortFlag.getCheckedRadioButtonId()));
		request.addParam("flag", "3");
		request.addParam("parentId", pid);
		
		request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
		request.addParam("userOrgCode", AppContextUtil.getValue(mActivity, "orgcode"));
		AddPublicParam.addParam(request, mActivity);
		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String json) {
						Type type = new TypeToken<BaseResponse>() {}.getType();
                        Gson gson = new Gson();
                        if ("0".equals(((BaseResponse) gson.fromJson(json, type)).getStatus())) {
                        	TipUtils.showToast(mActivity, "操作成功");
                        	// The refresh flag is set before finish, so it is already set on the
                        	// shared GsglTreeDataMgr singleton by the time this activity closes.
                        	// On any status other than "0" the activity stays open and only the
                        	// dialog is hidden.
                        	GsglTreeDataMgr.getInstance().setRefresh(true);
							mActivity.finish();
                        }
						TipUtils.hideProgressDialog();
					}
			});
		task.execute();

	}
	
	/**
	 * @Description:保存或则更新部门信息
	 */
	public void saveOrUpdateDepartment(String pid,String... policeGridId) {
		// Unlike saveOrUpdateMan, the dialog opens before validation, which is why the failure
		// branch below must hide it before returning.
		TipUtils.showProgressDialog(mActivity, "正在提交数据。。。");
		InputField name = (InputField) findViewById(R.id.name);
		RadioGroup sortType = (RadioGroup) findViewById(R.id.sortType);
		InputField baseInfo = (InputField) findViewById(R.id.baseInfo);
		
		if (name == null || "".equals(name.getValue())) {
			name.setError("网格名称不能为空");
			TipUtils.hideProgressDialog();
			return;
		}
		
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_GSGL);
		request.addParam("type", "department");
		if (policeGridId != null && policeGridId.length > 0) {
			request.addParam("policeGridId", policeGridId[0]);
		}
		request.addParam("name", name.getValue());
		request.addParam("baseInfo", baseInfo.getValue());
		request.addParam("parentId", pid);
		// Departments and companies use the two-button mapping: rb1 sends "1", while rb2 or no
		// selection sends "0".
		request.addParam("sortFlag", getDepartValue(sortType.getCheckedRadioButtonId()));
		request.addParam("flag", "3");
		request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
		request.addParam("userOrgCode", AppContextUtil.getValue(mActivity, "orgcode"));
		AddPublicParam.addParam(request, mActivity);
		
		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String json) {
						Type type = new TypeToken<BaseResponse>() {}.getType();
                        Gson gson = new Gson();
                        if ("0".equals(((BaseResponse) gson.fromJson(json, type)).getStatus())) {
                        	TipUtils.showToast(mActivity, "操作成功");
                        	GsglTreeDataMgr.getInstance().setRefresh(true);
							mActivity.finish();
                        }
						TipUtils.hideProgressDialog();
					}
			});
		task.execute();

	}
	
	/**
	 * @Description: 保存或更新公司信息
	 */
	public void saveOrUpdateCompany(String pid,Map<String, File> files,String... policeGridId) {
		// The dialog opens before validation, so the empty-name branch hides it again before
		// returning.
		TipUtils.showProgressDialog(mActivity, "正在提交数据。。。");
		InputField name = (InputField) findViewById(R.id.name);
		RadioGroup sortType = (RadioGroup) findViewById(R.id.sortType);
		InputField baseInfo = (InputField) findViewById(R.id.baseInfo);
		InputField patrol = (InputField) findViewById(R.id.patrol);
		InputField dayCheck = (InputField) findViewById(R.id.dayCheck);
		
		if (name == null || "".equals(name.getValue())) {
			name.setError("网格名称不能为空");
			TipUtils.hideProgressDialog();
			return;
		}
		
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_GSGL);
		// As in the other saves, only the first policeGridId is sent, and it is omitted when none
		// is given.
		if (policeGridId != null && policeGridId.length > 0) {
			request.addParam("policeGridId", policeGridId[0]);
		}
		request.addParam("parentId", pid);
		request.addParam("flag", "3");
		request.addParam("type", "company");
		request.addParam("name", name.getValue());
		request.addParam("sortFlag", getDepartValue(sortType.getCheckedRadioButtonId()));
		request.addParam("baseInfo", baseInfo.getValue());
		request.addParam("patrol", patrol.getValue());
		request.addParam("dayCheck", dayCheck.getValue());
		
		request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
		request.addParam("userOrgCode", AppContextUtil.getValue(mActivity, "orgcode"));
		
		AddPublicParam.addParam(request, mActivity);
		
		// Sends the floor image path from the last successful detail fetch back with the form.
		if(resp != null){
		    request.addParam("floorImg", resp.getResult().getFloorImg());    
		}
		
		if(files != null){
		    // The map of files is attached to the request here and left out when null.
		    request.putFile(files);
		}
		
		// Company save is the only request here run through AsyncUploadHttpTask, the task that
		// carries the attached files; the other requests use AsyncHttpTask.
		AsyncTask<Void, Void, String> task = new AsyncUploadHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String json) {
						Type type = new TypeToken<BaseResponse>() {}.getType();
                        Gson gson = new Gson();
                        if ("0".equals(((BaseResponse) gson.fromJson(json, type)).getStatus())) {
                        	TipUtils.showToast(mActivity, "操作成功");
                        	GsglTreeDataMgr.getInstance().setRefresh(true);
							mActivity.finish();
                        }
						TipUtils.hideProgressDialog();
					}
			});
		task.execute();

	}
	
	
	/**
	 * @Description: 初始化公司详细信息
	 */
	public void initDetailCompany(String pid) {
		// All three detail fetches share this shape: the node id goes in as policeGridId with flag
		// "2", and the views are filled only on status "0".
		TipUtils.showProgressDialog(mActivity, "正在获取详细信息。。。");
		
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_GSGL);
		// The caller's node id is sent as policeGridId, the same key the saves use for an existing
		// node.
		request.addParam("policeGridId", pid);
		request.addParam("flag", "2");
		request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
		request.addParam("userOrgCode", AppContextUtil.getValue(mActivity, "orgcode"));
		AddPublicParam.addParam(request, mActivity);
		
		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String json) {
						Type type = new TypeToken<GsglDetailResp>() {}.getType();
                        Gson gson = new Gson();
                        GsglDetailResp response = gson.fromJson(json, type); 
                        if ("0".equals(response.getStatus())) {
                        	// Stored before the views are filled, so a later saveOrUpdateCompany
                        	// can reuse getFloorImg from this response.
                        	resp = response;
                        	InputField name = (InputField) findViewById(R.id.name);
                        	RadioGroup sortType = (RadioGroup) findViewById(R.id.sortType);
                        	InputField baseInfo = (InputField) findViewById(R.id.baseInfo);
                        	InputField patrol = (InputField) findViewById(R.id.patrol);
                        	InputField dayCheck = (InputField) findViewById(R.id.dayCheck);
                        	
                        	ExtFile extFile = (ExtFile) findViewById(R.id.uploadImg);
                        	
                        	name.setValue(response.getResult().getName());
                        	baseInfo.setValue(response.getResult().getBaseInfo());
                        	patrol.setValue(response.getResult().getPatrol());
                        	dayCheck.setValue(response.getResult().getDayCheck());
                        	// Selects rb1 or rb2 from the stored sortFlag; see setDepartValue for
                        	// how each value is handled.
                        	setDepartValue(response.getResult().getSortFlag(), sortType); 
                        	// The domain and path are joined as strings with nothing in between,
                        	// so any separator must already be part of one of the two values.
                        	extFile.setImgSource(response.getResult().getImgDomain() + response.getResult().getFloorImg());
                        	LogUtil.i("response.getResult().getFloorImg():" + response.getResult().getFloorImg());
                        }
						TipUtils.hideProgressDialog();
					}
			});
		task.execute();
	}
	
	/**
	 * @Description:初始化人员详细信息
	 */
	public void initDetailMan(String pid) {
		TipUtils.showProgressDialog(mActivity, "正在获取详细信息。。。");
		
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_GSGL);
		// Same request as the company detail fetch; only the views filled from the result differ.
		request.addParam("policeGridId", pid);
		request.addParam("flag", "2");
		request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
		request.addParam("userOrgCode", AppContextUtil.getValue(mActivity, "orgcode"));
		AddPublicParam.addParam(request, mActivity);
		
		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String json) {
						Type type = new TypeToken<GsglDetailResp>() {}.getType();
                        Gson gson = new Gson();
                        GsglDetailResp response = gson.fromJson(json, type); 
                        if ("0".equals(response.getStatus())) {
							InputField name = (InputField) findViewById(R.id.name);
							InputField post = (InputField) findViewById(R.id.post);
							InputField phone = (InputField) findViewById(R.id.phone);
							RadioGroup sortFlag = (RadioGroup) findViewById(R.id.sortFlag);
							name.setValue(response.getResult().getName());
							post.setValue(response.getResult().getPost());
							phone.setValue(response.getResult().getPhone());
							// Uses the four-button person mapping, for example sortFlag "3" checks
							// rb4.
							setManValue(response.getResult().getSortFlag(), sortFlag);
                        }
						TipUtils.hideProgressDialog();
					}
			});
		task.execute();
	}
	
	/**
	 * @Description:初始化部门详细信息
	 */
	public void initDetailDepartment(String pid) {
		TipUtils.showProgressDialog(mActivity, "正在获取详细信息。。。");
		
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_GSGL);
		request.addParam("policeGridId", pid);
		// Same request as the other detail fetches; only name, baseInfo and the sort group are
		// filled.
		request.addParam("flag", "2");
		request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
		request.addParam("userOrgCode", AppContextUtil.getValue(mActivity, "orgcode"));
		AddPublicParam.addParam(request, mActivity);
		
		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String json) {
						Type type = new TypeToken<GsglDetailResp>() {}.getType();
                        Gson gson = new Gson();
                        GsglDetailResp response = gson.fromJson(json, type); 
                        if ("0".equals(response.getStatus())) {
							InputField name = (InputField) findViewById(R.id.name);
							RadioGroup sortType = (RadioGroup) findViewById(R.id.sortType);
							InputField baseInfo = (InputField) findViewById(R.id.baseInfo);

							name.setValue(response.getResult().getName());
							baseInfo.setValue(response.getResult().getBaseInfo());
							// Uses the two-button mapping: "1" checks rb1 and "0" checks rb2.
							setDepartValue(response.getResult().getSortFlag(), sortType);
                        }
						TipUtils.hideProgressDialog();
					}

			});
		task.execute();
	}
	
	/**
	 * Starts from "0", so both rb2 and any other id (including no selection, reported as -1) give
	 * "0". Only rb1 gives "1".
	 */
	private String getDepartValue(int id) {
		String rtn = "0";
		if (id == R.id.rb1) {
			rtn = "1";
		} else if (id == R.id.rb2) {
			rtn = "0";
		}
		return rtn;
	}
	
	/**
	 * The inverse of getDepartValue: "1" checks rb1 and "0" checks rb2.
	 */
	private void setDepartValue(String sortFlag,RadioGroup rg){
    	// A null or blank flag leaves the group's selection untouched.
    	if(sortFlag != null && !"".equals(sortFlag.trim())){
    		// Integer.valueOf throws NumberFormatException on a non-numeric flag such as " 1" with
    		// inner content trimmed only for the blank test. Numbers other than 0 or 1 match no
    		// case and change nothing.
    		switch (Integer.valueOf(sortFlag)) {
  		    case 0:
  		        rg.check(R.id.rb2);
  		        break;
  		    case 1:
  		        rg.check(R.id.rb1);
  		        break;
    		}
    	}
    }
	
	
	/**
	 * Maps rb1 to rb4 onto "0" to "3" in order. No selection falls back to "0", the same value as
	 * rb1.
	 */
	private String getManValue(int id) {
		String rtn = "0";
		if (id == R.id.rb1) {
			rtn = "0";
		} else if (id == R.id.rb2) {
			rtn = "1";
		} else if (id == R.id.rb3) {
			rtn = "2";
		} else if (id == R.id.rb4) {
			rtn = "3";
		}
		return rtn;
	}
	
    /**
     * The inverse of getManValue: "0" to "3" check rb1 to rb4, for example "2" checks rb3. A null
     * or blank flag, or any other number, leaves the group unchanged.
     */
    private void setManValue(String sortFlag,RadioGroup rg){
    	if(sortFlag != null && !"".equals(sortFlag.trim())){
    		// The value is parsed without trimming, so a flag with surrounding spaces passes the
    		// blank test but makes Integer.valueOf throw NumberFormatException.
    		switch (Integer.valueOf(sortFlag)) {
  		    case 0:
  		        rg.check(R.id.rb1);
  		        break;
  		    case 1:
  		        rg.check(R.id.rb2);
  		        break;
  		  	case 2:
  		        rg.check(R.id.rb3);
  		        break;
  		  	case 3:
  		        rg.check(R.id.rb4);
  		        break;
    		}
    	}
    }
	
}
