/*
 * Fetches one resident's record for a chosen category from the server and shows it as a vertical
 * list of label/value rows. initComponent reads flag, identityCard and data from the launching
 * intent, wires every button to onClick, then starts initLinearlayout. initLinearlayout sends flag
 * and identityCard asynchronously, and its callback rebuilds linearlayout from the reply, using
 * getFormMap(flag) to pick fields and labels and getMapObject to format values. Choosing a
 * category rewrites the shared flag field, retitles the header and reloads, while
 * setButtonBackround moves the bottom-bar highlight. The header's edit button hands data to
 * PermanentPopAddOrModifyActivity.
 */
package cn.welravia.sqxxh.zz.zzcity.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.exception.HttpException;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.LabelView;
import cn.welravia.foundation.widget.OutputLable;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.util.JsonUtil;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.zzcity.po.PermanentPopData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常住人口详细信息
 */
public class PermanentPopCheckActivity extends BaseActivity implements
		View.OnClickListener, OnBtnClickListener {
	/**点击返回*/
	private ImageButton dialog_exit_btn;
	/** 基本信息 */
	private Button jbxx;
	/** 生育信息 */
	private Button syxx; 
	/** 节育信息 */
	private Button byxx;
	/** 婚姻信息 */
	private Button hyxx;
	/** 生育证信息 */
	private Button syzxx;
	/** 独生子女信息 */
	private Button grzxx;
	/** 违法信息 */
	private Button wfxx;
	/** 妊娠信息 */
	private Button rsxx;
	/** 生殖信息 */
	private Button scxx;
	/** 退出 */
	private Button exit;
	/**
	 * Container that each load empties and refills; rows from every result entry are appended here
	 * in order.
	 */
	private LinearLayout linearlayout;
	// 更多操作
	private Button moreBtn;

	// 更多操作区域
	private RelativeLayout moreOpera;
	/**
	 * Current category code as text ("2" or "4" to "11"); it picks the header title, is sent as
	 * the request parameter and is parsed to an int for getFormMap, so it must stay numeric.
	 */
	private String flag;
	/**
	 * Taken only from the intent extras and sent unchanged with every category request.
	 */
	private String identityCard;
	/**
	 * Field-key to label map last built by getFormMap; rebuilt on each load, so it always matches
	 * the flag used for that load.
	 */
	private Map<String,String> formMap;
	/**
	 * Record received through the intent extras; it is passed as-is to the edit screen and is not
	 * used to render rows here.
	 */
	PermanentPopData data;
	private ExtHeaderView header;
	
	@Override
	public int getContentView() {
		return R.layout.permanentpop_check;
	}

	/**
	 * Needs the launching intent to carry extras: getExtras() returns null otherwise and the reads
	 * below would throw. flag and identityCard must be read before initLinearlayout runs, because
	 * the request is built from them.
	 */
	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.registBtn2("编辑", this);
		header.setBtn2Visible(View.VISIBLE);
		linearlayout = (LinearLayout) findViewById(R.id.xxcj_check_layout);
		// A missing "flag" extra gives null, which setHeaderTitle shows as a blank title.
		flag = getIntent().getExtras().getString("flag");
		identityCard = getIntent().getExtras().getString("identityCard");
		data = (PermanentPopData) getIntent().getExtras().getSerializable("data");
		moreOpera = (RelativeLayout) findViewById(R.id.moreOpera);

		jbxx = (Button) findViewById(R.id.czrk_jbxx);
		jbxx.setOnClickListener(this);
		syxx = (Button) findViewById(R.id.czrk_syxx);
		syxx.setOnClickListener(this);
		byxx = (Button) findViewById(R.id.czrk_byxx);
		byxx.setOnClickListener(this);

		hyxx = (Button) findViewById(R.id.czrk_hyxx);
		hyxx.setOnClickListener(this);
		syzxx = (Button) findViewById(R.id.czrk_syzxx);
		syzxx.setOnClickListener(this);
		grzxx = (Button) findViewById(R.id.czrk_grzxx);
		grzxx.setOnClickListener(this);
		wfxx = (Button) findViewById(R.id.czrk_wfxx);
		wfxx.setOnClickListener(this);
		rsxx = (Button) findViewById(R.id.czrk_rsxx);
		rsxx.setOnClickListener(this);
		scxx = (Button) findViewById(R.id.czrk_scxx);
		scxx.setOnClickListener(this);
		exit = (Button) findViewById(R.id.czrk_exit);
		exit.setOnClickListener(this);
		
		moreBtn = (Button) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		
		dialog_exit_btn = (ImageButton) findViewById(R.id.dialog_exit_btn);
		dialog_exit_btn.setOnClickListener(this);
		
		// Loads the category passed in, then titles the header to match it.
		initLinearlayout();
		setHeaderTitle();
		// The basic-info tab starts highlighted whatever flag was passed in; later highlights
		// change only through onClick.
		setButtonBack(jbxx, true);
	}
	
	/**
	 * 设置标题
	 */
	public void setHeaderTitle(){
		// Each known flag maps to a fixed title; "3" and any unknown value fall through to an
		// empty title.
		if("2".equals(flag)){
			header.setTitle("基本信息");
		}else if("4".equals(flag)){
			header.setTitle("生养信息");
		}else if("5".equals(flag)){
			header.setTitle("节育史");
		}else if("6".equals(flag)){
			header.setTitle("婚姻信息");
		}else if("7".equals(flag)){
			header.setTitle("生育证信息");
		}else if("8".equals(flag)){
			header.setTitle("独生子女光荣证");
		}else if("9".equals(flag)){
			header.setTitle("违法信息");
		}else if("10".equals(flag)){
			header.setTitle("妊娠信息");
		}else if("11".equals(flag)){
			header.setTitle("生殖信息");
		}else{
			header.setTitle("");
		}
	}
	
	/**
	 * Parses str as a JSON object and throws JSONException if it is not one or has no "status". On
	 * status "0" every top-level key, status included, is copied with String.valueOf, so
	 * {"status":"0","a":1} yields status="0" and a="1". Any other status keeps only "desc".
	 */
	public Map<String,String> getValueMap(String str)throws JSONException{
		Map<String,String> valueMap;
		JSONObject obj=new JSONObject(str);
		String status=obj.getString("status");
		if("0".equals(status)){
			Iterator<String> iter = obj.keys();
			valueMap = new LinkedHashMap<String, String>();
			String key;
			String value;
			while(iter.hasNext()){
				key = iter.next();
				value = String.valueOf(obj.get(key));
				valueMap.put(key, value);
			}
			return valueMap;
		}else{
			valueMap = new HashMap<String, String>();
			valueMap.put("desc", obj.getString("desc"));
			return valueMap;
		}
	}
	
	/**
	 * 加载数据并填充线性布局
	 */
	public void initLinearlayout() {
		// Every branch below must hide this dialog: the error-status branch, the empty results
		// through showToast, the normal end, the catch block and onFail.
		TipUtils.showProgressDialog(this, "正在加载数据，请稍后...");
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_ZZCITY_RESIDENTPOPULATION);
		request.addParam("flag", flag);
		request.addParam("identityCard", identityCard);
		// Adds the shared request parameters after the screen-specific ones, using this activity
		// as context.
		AddPublicParam.addParam(request, this);
		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(this) {

					@Override
					public void onSuccess(String json) {
						try {
							// Old rows are cleared before parsing, so a failed reply never leaves
							// the previous category on screen.
							linearlayout.removeAllViews();
							Map<String, Object> jsonMap = (Map<String, Object>) JsonUtil
									.jsonToHierarchicalMap(json);
							// A status containing "1" is treated as a server-side error, and its
							// "desc" text is shown instead of rows.
							if (jsonMap.get("status").toString().contains("1")) {
								TipUtils.showToast(PermanentPopCheckActivity.this,jsonMap.get("desc").toString());
								TipUtils.hideProgressDialog();
							} else {
								// "result" can be a list of records, rendered one after another,
								// or a single record object, handled in the else branch.
								if(jsonMap.get("result") instanceof ArrayList){
									ArrayList<Map<String, Object>> mapList=(ArrayList<Map<String, Object>>) jsonMap.get("result");
									// An empty list shows a toast and renders nothing. showToast
									// hides the progress dialog before returning.
									if(mapList.size()==0){
										showToast("暂无数据");
										return;
									}
									// Each entry produces the full set of labels with no
									// separator. For example, two marriage records (flag "6", six
									// fields) give twelve rows.
									for(int i=0;i<mapList.size();i++){
										Map<String, Object> mapObject=mapList.get(i);
										if(formMap!=null){
											formMap.clear();
										}
										formMap = getFormMap(Integer.valueOf(flag));
										for(String keys:formMap.keySet()){
											LabelView label = new LabelView(PermanentPopCheckActivity.this);
											label.setLabel(formMap.get(keys));
											// A key missing from the record renders as an empty
											// value, so every row of the form always appears.
											label.setValue(getMapObject(mapObject.get(keys),keys));
											linearlayout.addView(label);
										}
									}
								}else{
									// Anything that is neither a list nor a map fails this cast
									// and ends in the catch block.
									Map<String, Object> mapObject = (Map<String, Object>) jsonMap.get("result");
									if(mapObject==null||mapObject.size()==0){
										showToast("暂无数据");
										return;
									}
									linearlayout.removeAllViews();
									formMap = getFormMap(Integer.valueOf(flag));
									for (String key : formMap.keySet()) {
										LabelView label = new LabelView(PermanentPopCheckActivity.this);
										label.setLabel(formMap.get(key));
										label.setValue(getMapObject(mapObject.get(key),key));
										linearlayout.addView(label);
									}
								}
								TipUtils.hideProgressDialog();
							}
						} catch (Exception e) {
							// Parse errors, failed casts, and a non-numeric flag all end here.
							// showToast also hides the progress dialog, so it never stays open.
							showToast("服务器异常，请稍后尝试");
						}
					}

					@Override
					public void onFail(HttpException e) {
						// After the base failure handling, the form is still drawn as label-only
						// rows, so the user sees which fields exist even without values.
						super.onFail(e);
						TipUtils.hideProgressDialog();
						linearlayout.removeAllViews();
						formMap = getFormMap(Integer.valueOf(flag));
						for (String key : formMap.keySet()) {
							OutputLable label = new OutputLable(PermanentPopCheckActivity.this);
							label.setLabel(formMap.get(key));
							linearlayout.addView(label);
						}
					}
				});
		task.execute();
	}
	
	/**
	 * Hides the progress dialog before toasting, so each early return that uses this method also
	 * closes the dialog.
	 */
	public void showToast(String str){
		TipUtils.hideProgressDialog();
		TipUtils.showToast(this,str);
	}
	
	/**
	 * map赋值字符串，并gender进行处理
	 */
	public String getMapObject(Object object,String key){
		String value;
		if(object==null){
			value="";
		}else{
			if(key.equals("gender")){
				if(object.toString().equals("M")){
					value="男";
					return value;
				}else if(object.toString().equals("F")){
					value="女";
					return value;
				}
			}
			value=object.toString();
		}
		return value;
	}
	
	/**
	 * 根据flag返回不同的表单名称
	 */
	public Map<String,String> getFormMap(int flag) {
		// Insertion order in the LinkedHashMap is the on-screen row order. Keys are looked up
		// verbatim in the response, so they must match the server's field names character for
		// character. A flag with no case, such as 3, returns an empty map and renders no rows.
		Map<String,String> map = new LinkedHashMap<String,String>();
		switch (flag) {
		case 2:
			// 基本信息
			map.put("familySn", "家庭编号");
			// The runs of spaces inside short labels are part of the label text shown on screen.
			map.put("orderNo", "序        号");
			map.put("holderRelation", "与户主关系");
			map.put("name", "姓        名");
			map.put("gender", "性        别");
			map.put("birthday", "出生日期");
			map.put("identityCard", "身份证号");
			map.put("ethnic", "民        族");
			map.put("education", "文化程度");
			map.put("registProperty", "户口性质");
			map.put("registBirth", "户籍出生日期");
			map.put("telephone", "联系电话");
			map.put("career", "职        业");
			map.put("organization", "工作单位");
			map.put("marryStatus", "婚姻状况");
			map.put("marryDate", "婚姻日期");
			map.put("boyNum", "现有男孩");
			map.put("girlNum", "现有女孩");
			map.put("spouseName", "配偶姓名");
			map.put("spouseBirthday", "配偶出生日期");
			map.put("spouseRegist", "配偶户口性质");
			map.put("spouseIdendityCard", "配偶身份证号");
			map.put("spouseOrganization", "配偶工作单位");
			map.put("spouseIsUniqe", "配偶是否独生");
			map.put("fatherName", "父亲姓名");
			map.put("motherName", "母亲姓名");
			map.put("ifFSYZ", "发生育证标识");
			map.put("ifRHFL", "是否人户分离");
			map.put("ifUnique", "是否独生子女");
			map.put("uniqueNumber", "独生子女证号");
			map.put("ifAbortion", "是否流出");
			map.put("remark", "备        注");
			map.put("residentCode", "常住地代码");
			map.put("residentAddress", "常住地地址");
			map.put("registCode", "户籍地代码");
			map.put("registAddress", "户籍地地址");
			map.put("familyType", "家庭户类型");
			map.put("honorDate", "领光荣证日期");
			map.put("doubleCheckRound", "双查轮次");
			map.put("helpDate", "特别扶助日期");
			map.put("rewardContriDate", "奖励贡献日期");
			map.put("rewardHelpDate", "奖励扶助日期");
			map.put("registDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
		case 4:
			// 生养信息
			map.put("childTime", "孩        次");
			map.put("name", "姓        名");
			map.put("gender", "性        别");
			map.put("birthday", "出生日期");
			map.put("birthplace", "出生地");
			map.put("childProperty", "子女属性");
			map.put("childRemark", "子女备注");
			map.put("policyInOut", "政策内外");
			map.put("policyOutType", "政策外类型");
			map.put("registDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
		case 5:
			// 节育史
			map.put("birthControlDate", "节育日期");
			map.put("birthControlMeasure", "节育措施");
			map.put("birthControlRemark", "节育备注");
			map.put("pregnancyDate", "怀孕日期");
			map.put("pregnancyReason", "怀孕原因");
			map.put("remedyDate", "补救日期");
			map.put("remedyMeasure", "补救措施");
			map.put("implementUnit", "落实单位");
			break;
		case 6:
			// 婚姻信息
			map.put("marryDate", "婚姻日期");
			map.put("marryStatus", "婚姻状况");
			map.put("spouseName", "配偶姓名");
			map.put("marryRemark", "婚姻备注");
			map.put("registDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
		case 7:
			// 生育证信息
			map.put("certifyDate", "发证日期");
			map.put("birthCardNo", "生育证号");
			map.put("childTime", "孩        次");
			map.put("allowBirthDate", "准生日期");
			map.put("isPositive", "是否转正");
			map.put("originalCertifyDate", "原发证日期");
			map.put("isValid", "是否有效");
			map.put("cancleDate", "注销日期");
			map.put("cancleReason", "注销原因");
			map.put("registDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
		case 8:
			// 独生子女光荣证
			map.put("certifyDate", "发证日期");
			map.put("uniqueCardNo", "独生证号");
			map.put("isValid", "有效标志");
			map.put("isReward", "是否已奖励");
			map.put("cancleDate", "注销日期");
			map.put("registDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
		case 9:
			// 违法信息
			map.put("illegalDate", "违法日期");
			map.put("illegalType", "违法类型");
			map.put("adminPunish", "行政处分");
			map.put("partyPunish", "党纪处分");
			map.put("payAmount", "应交金额");
			map.put("hasPayAmount", "已交金额");
			map.put("isPayFinish", "是否交清");
			map.put("payTimes", "缴交次数");
			map.put("payThisAmount", "本次缴交金额");
			map.put("invoiceNo", "发票号");
			break;
		case 10:
			// 妊娠信息
			map.put("checkDate", "检查日期");
			map.put("pregnancyWeek", "怀孕周数");
			map.put("lastPregnancyDate", "末次生育日期");
			map.put("pregnancyResult", "妊娠结果");
			map.put("pregnancyEndDate", "妊娠终止日期");
			map.put("pregnancyPlace", "妊娠终止地点");
			map.put("policyProperty", "政策属性");
			map.put("registDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
		case 11:
			// 生殖信息
			map.put("chenckType", "类        型");
			map.put("country", "村        居");
			map.put("familySn", "家庭编号");
			map.put("name", "姓        名");
			map.put("checkDate", "检查日期");
			map.put("checkResult", "检查结果");
			map.put("checkUser", "检查人员");
			map.put("checkYear", "检查年度");
			map.put("checkRound", "轮        次");
			map.put("noCheckReason", "未查原因");
			map.put("preProduction", "预产期");
			break;
		default:
			break;
		}
		return map;
	}

	/**
	 * Category branches follow one order: hide the more-actions area, set flag, retitle, reload,
	 * then update the highlight. Reloading reads the new flag, so flag must be set before
	 * initLinearlayout.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// btn2 is the header's edit button, which initComponent registers with this listener.
		if (id == R.id.btn2) {
			Intent intent = new Intent(PermanentPopCheckActivity.this, cn.welravia.sqxxh.zz.zzcity.activity.PermanentPopAddOrModifyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", data);
			bundle.putString("handleType", "2");// 编辑模式
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (id == R.id.czrk_jbxx) {
			// Only jbxx, syxx and byxx take the highlight themselves. Categories opened from the
			// more-actions area pass null, which leaves all the bar buttons unhighlighted.
			moreOpera.setVisibility(View.GONE);
			flag = "2";
			setHeaderTitle();
			initLinearlayout();
			setButtonBackround(jbxx);
		} else if (id == R.id.czrk_syxx) {
			moreOpera.setVisibility(View.GONE);
			flag = "4";
			setHeaderTitle();
			initLinearlayout();
			setButtonBackround(syxx);
		} else if (id == R.id.czrk_byxx) {
			moreOpera.setVisibility(View.GONE);
			flag = "5";
			setHeaderTitle();
			initLinearlayout();
			setButtonBackround(byxx);
		} else if (id == R.id.czrk_hyxx) {
			moreOpera.setVisibility(View.GONE);
			flag = "6";
			setHeaderTitle();
			initLinearlayout();
			setButtonBackround(null);
		} else if (id == R.id.czrk_syzxx) {
			moreOpera.setVisibility(View.GONE);
			flag = "7";
			setHeaderTitle();
			initLinearlayout();
			setButtonBackround(null);
		} else if (id == R.id.czrk_grzxx) {
			moreOpera.setVisibility(View.GONE);
			flag = "8";
			setHeaderTitle();
			initLinearlayout();
			setButtonBackround(null);
		} else if (id == R.id.czrk_wfxx) {
			moreOpera.setVisibility(View.GONE);
			flag = "9";
			setHeaderTitle();
			initLinearlayout();
		} else if (id == R.id.czrk_rsxx) {
			moreOpera.setVisibility(View.GONE);
			flag = "10";
			setHeaderTitle();
			initLinearlayout();
			setButtonBackround(null);
		} else if (id == R.id.czrk_scxx) {
			moreOpera.setVisibility(View.GONE);
			flag = "11";
			setHeaderTitle();
			initLinearlayout();
			setButtonBackround(null);
		} else if (id == R.id.czrk_exit || id == R.id.dialog_exit_btn) {
			//退出和隐藏更多操作
			moreOpera.setVisibility(View.GONE);
			setButtonBackround(null);
		} else if (id == R.id.moreBtn) {// 展开按钮
			// Showing the more-actions area also highlights moreBtn until a category is picked or
			// the area is closed.
			moreOpera.setVisibility(View.VISIBLE);
			setButtonBackround(moreBtn);
		}

	}
	
	/**
	 * 设置选中情况
	 */
	public void setButtonBackround(Button btn){
		// Resets the four bottom-bar buttons (jbxx, syxx, byxx, moreBtn) before highlighting btn,
		// so at most one of them looks selected. Null leaves all four unhighlighted.
		setButtonBack(jbxx, false);
		setButtonBack(syxx, false);
		setButtonBack(byxx, false);
		setButtonBack(moreBtn, false);
		if(btn!=null){
			setButtonBack(btn, true);
		}
	}

	/**
	 * 设置按钮背景（选中或未选中）
	 */
	public void setButtonBack(Button btn, boolean focused) {
		// Swaps between the focused and normal drawables. btn must not be null, which is why
		// setButtonBackround checks for null first.
		if (focused) {
			btn.setBackgroundResource(R.drawable.btnfoucs);
		} else {
			btn.setBackgroundResource(R.drawable.bottombtn);
		}
	}

}
