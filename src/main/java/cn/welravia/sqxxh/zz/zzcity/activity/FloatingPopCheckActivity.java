/*
 * Shows one person's record from a server lookup keyed by an identity card, split into tabs: each
 * tab calls the same URL with a different flag and lays out the answer as label and value rows.
 * requestMethod sends the request. On success it clears the shared linearlayout and refills it
 * through addRows, addSection and addTitle, taking each block's field order and labels from
 * getFormMap. onClick maps the tab buttons to flag codes 2 and 4 to 12, and setButtonBackround
 * tracks which button is highlighted. initComponent must run first, because it binds every view
 * and reads the identity card that each request sends. resultHandle, addView and toMap build the
 * same kind of rows from an org.json object, using OutputLable views.
 */
package cn.welravia.sqxxh.zz.zzcity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import cn.welravia.sqxxh.zz.zzcity.po.FloatingPopData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens for clicks on its own buttons and is also passed to the header through
 * registBtn2; onClick has a branch for the id btn2 that opens the edit screen.
 */
public class FloatingPopCheckActivity extends BaseActivity implements View.OnClickListener,OnBtnClickListener {
	private ExtHeaderView header;
	private Button closeBtn;
	private Button baseBtn;
	private Button childrenBtn;
	private Button contraceptionBtn;
	private Button marryBtn;
	private Button birthBtn;
	private Button oneChildBtn;
	private Button illegalBtn;
	private Button pregnancyBtn;
	private Button doubleCheckBtn;
	private Button scrutiniseBtn;
	private Button moreBtn;// 更多操作
	private RelativeLayout moreOpera;
	/**
	 * initComponent overwrites the extra read into this field with "2", and requestMethod's
	 * parameter of the same name shadows it, so the field does not decide which tab a response is
	 * drawn for.
	 */
	private String flag;
	private String identityCard;
	private LinearLayout linearlayout;
	private ImageButton dialog_exit_btn;
	/**
	 * Maps JSON keys to labels for the rows being built. It is rebuilt from getFormMap on each
	 * successful response, and addSection empties it.
	 */
	private Map<String, String> formMap;
	/**
	 * Record handed in by the launching screen; it is not displayed here, only forwarded to the
	 * edit screen from onClick.
	 */
	FloatingPopData data;

	@Override
	public int getContentView() {
		return R.layout.floatingpop_check;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) this.findViewById(R.id.header);
		header.setTitle("基本信息");
		header.registBtn2("编辑", this);
		header.setBtn2Visible(View.VISIBLE);
		moreOpera = (RelativeLayout) findViewById(R.id.moreOpera);
		// getExtras() returns null when the launching intent carried no extras, so this screen
		// must be started with a bundle holding identityCard and data.
		flag = getIntent().getExtras().getString("flag");
		identityCard = getIntent().getExtras().getString("identityCard");
		data = (FloatingPopData) getIntent().getExtras().getSerializable(
				"data");
		linearlayout = (LinearLayout) findViewById(R.id.floatingpop_check_layout);
		baseBtn = (Button) findViewById(R.id.baseBtn);
		childrenBtn = (Button) findViewById(R.id.childrenBtn);
		contraceptionBtn = (Button) findViewById(R.id.contraceptionBtn);
		marryBtn = (Button) findViewById(R.id.marryBtn);
		birthBtn = (Button) findViewById(R.id.birthBtn);
		oneChildBtn = (Button) findViewById(R.id.oneChildBtn);
		illegalBtn = (Button) findViewById(R.id.illegalBtn);
		pregnancyBtn = (Button) findViewById(R.id.pregnancyBtn);
		doubleCheckBtn = (Button) findViewById(R.id.doubleCheckBtn);
		scrutiniseBtn = (Button) findViewById(R.id.scrutiniseBtn);
		closeBtn = (Button) this.findViewById(R.id.closeBtn);
		dialog_exit_btn = (ImageButton) this.findViewById(R.id.dialog_exit_btn);
		dialog_exit_btn.setOnClickListener(this);
		baseBtn.setOnClickListener(this);
		childrenBtn.setOnClickListener(this);
		contraceptionBtn.setOnClickListener(this);
		marryBtn.setOnClickListener(this);
		birthBtn.setOnClickListener(this);
		oneChildBtn.setOnClickListener(this);
		illegalBtn.setOnClickListener(this);
		pregnancyBtn.setOnClickListener(this);
		doubleCheckBtn.setOnClickListener(this);
		scrutiniseBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		moreBtn = (Button) this.findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		// Overrides the flag extra read above, so the base tab, code "2", is the one loaded on
		// open, and baseBtn is highlighted to match.
		flag = "2";
		requestMethod(flag, "基本信息");
		setButtonBack(baseBtn, true);

	}

	/**
	 * Each call starts a new request, and the callback reads this flag parameter rather than the
	 * field, so each response is laid out for the tab that asked for it. Earlier requests are not
	 * cancelled when another tab is clicked, and each success clears linearlayout first, so the
	 * response that arrives last is the one left on screen.
	 */
	private void requestMethod(String flag, String title) {
		// Picking any tab closes the more panel, which is how choosing a tab inside that panel
		// hides it again.
		moreOpera.setVisibility(View.GONE);
		header.setTitle(title);
		HttpRequest httpRequest = new HttpRequest(
				ServiceUrlConfig.URL_ZZCITY_FLOATINGPOP);
		httpRequest.addParam("flag", flag);
		httpRequest.addParam("identityCard", identityCard);
		AddPublicParam.addParam(httpRequest, this);
		// Every exit of the callbacks below hides this dialog, either directly or through
		// showToast.
		TipUtils.showProgressDialog(this, "正在请求数据，请稍后...");
		AsyncHttpTask task = new AsyncHttpTask(httpRequest,
				new DefaultHttpTaskCallBack(this) {
					@Override
					public void onSuccess(String jsonResult) {
						try {

							// The layout is cleared before the status check, so an error status
							// leaves an empty page with only the toast.
							linearlayout.removeAllViews();

							Map<String, Object> map = (Map<String, Object>) JsonUtil
									.jsonToHierarchicalMap(jsonResult);
							// A status whose text contains the digit 1 anywhere, such as "1" or
							// "10", is treated as an error and the server's desc is shown. A
							// missing status or desc throws and ends in the catch's generic toast.
							if (map.get("status").toString().contains("1")) {
								TipUtils.showToast(FloatingPopCheckActivity.this, map.get("desc").toString());
								TipUtils.hideProgressDialog();
							} else {
								// result is either an array of records, each shown as one block of
								// rows with no heading between blocks, or a single object.
								if(map.get("result") instanceof ArrayList){
								   ArrayList<Map<String, Object>> list =(ArrayList<Map<String, Object>>)map.get("result");
								   if(list.size() == 0){
									   showToast("暂无数据");
									   return;
								   }
								   for(int i = 0;i<list.size();i++){
									    Map<String, Object> mapValue =  list.get(i);
									    if (formMap != null) {
									    	formMap.clear();
									    }
										// Every caller shown passes the literal "2", and Java
										// interns string literals, so this reference test matches
										// the base tab. getFormMap has no case 2 and would return
										// an empty map, hence the swap to 201. Example: flag "4"
										// builds eleven child rows per record, while flag "2"
										// builds the sixteen base rows.
										formMap = getFormMap(flag == "2" ? "201": flag);
										addRows(formMap, mapValue);
								   }
								}else{
									Map<String, Object> mapValue = (Map<String, Object>) map.get("result");
									if(mapValue== null || mapValue.size() == 0){
										   showToast("暂无数据");
										   return;
									}
									
									// Same reference comparison as above. Only the base tab reads
									// the nested spouseInfo, birthControlInfo, marryBirthInfo and
									// flowInfo lists. If one is absent, addSection throws on the
									// null list, the catch below shows the server-error toast, and
									// the rows already added stay on screen.
									if(flag == "2"){
										// Base rows come first. Each addSection call then appends
										// a heading and one block per nested record, so the page
										// reads basic, spouse, marriage and birth control,
										// electronic certificate, then flow.
										formMap = getFormMap(flag == "2" ? "201": flag);
										addRows(formMap, mapValue);
										ArrayList<Map<String, Object>> spouseInfo =(ArrayList<Map<String, Object>>)mapValue.get("spouseInfo");
										addSection("202","配偶信息",formMap,spouseInfo);
										ArrayList<Map<String, Object>> birthControlInfo =(ArrayList<Map<String, Object>>)mapValue.get("birthControlInfo");
										addSection("203","婚育节育信息",formMap,birthControlInfo);
										ArrayList<Map<String, Object>> marryBirthInfo =(ArrayList<Map<String, Object>>)mapValue.get("marryBirthInfo");
										addSection("204","电子婚育证信息",formMap,marryBirthInfo);
										ArrayList<Map<String, Object>> flowInfo =(ArrayList<Map<String, Object>>)mapValue.get("flowInfo");
										addSection("205","流动信息",formMap,flowInfo);
									}else{
										formMap = getFormMap(flag == "2" ? "201": flag);
										addRows(formMap, mapValue);
									}
									
								}
								// Reached only after rows were built; the early returns for empty
								// results hide the dialog through showToast instead.
								TipUtils.hideProgressDialog();
							}
						} catch (Exception e) {
							// Catches casts, missing keys and null lists thrown anywhere above;
							// showToast also hides the progress dialog.
							showToast("服务器异常，请稍后尝试");
						}
					}

					@Override
					public void onFail(HttpException e) {
						super.onFail(e);
						 // showToast hides the progress dialog opened in requestMethod before it
						 // shows the message.
						 showToast("服务器异常，请稍后尝试");
					}
				});
		task.execute();
	}
	
	/**
	 * Here flag is a getFormMap code from 202 to 205, not a request flag. The clear empties the
	 * caller's map, which in the base path is formMap after its rows were added. The parameter is
	 * then pointed at a new map, so formMap stays empty afterwards. An empty list still adds the
	 * heading, with no rows under it.
	 */
	public void addSection(String flag , String title,Map<String, String> form,ArrayList<Map<String, Object>> list){
		form.clear();
		form = getFormMap(flag);
		addTitle(title);
		for(int i = 0;i<list.size();i++){
		   Map<String, Object> record =  list.get(i);
		   addRows(form, record);
	     }
	}
	
	
	/**
	 * Rows follow the insertion order of the LinkedHashMap built by getFormMap. Record keys that
	 * have no form entry are not shown, and form keys missing from the record show an empty value
	 * through getMapObject.
	 */
	public void addRows(Map<String, String> map,Map<String, Object> record){
		  for (String key : map.keySet()) {
			     LabelView labelView = new LabelView(this);
				  labelView.setLabel(map.get(key));
				  labelView.setValue(getMapObject(record.get(key),key));
				 linearlayout.addView(labelView);
		   }
	}
	
	/**
	 * The height of 60 is in pixels, since LayoutParams takes raw pixel sizes, while setTextSize's
	 * 18 is in sp by default.
	 */
	public void addTitle(String title){
		TextView baseInfo = new TextView(this);
		baseInfo.setText(title);
		baseInfo.setTextSize(18);
		baseInfo.setGravity(Gravity.CENTER_VERTICAL);
	    baseInfo.setTextColor(Color.BLACK);
	    LayoutParams lp = new  LayoutParams(LayoutParams.FILL_PARENT, 60);
		baseInfo.setLayoutParams(lp);
		linearlayout.addView(baseInfo);
	}
	
	/**
	 * Hides the progress dialog before showing the toast, which lets the early returns in
	 * requestMethod finish without a separate hide call.
	 */
	public void showToast(String str){
		TipUtils.hideProgressDialog();
		TipUtils.showToast(this, str);
	}
	
	/**
	 * Turns a record value into display text. null becomes an empty string, and under the gender
	 * key "M" becomes 男 and "F" becomes 女. Any other value, under any key, shows its toString
	 * unchanged. Example: getMapObject("F", "gender") returns 女, but getMapObject("F", "name")
	 * returns "F".
	 */
	public String getMapObject(Object o,String key){
		 String str;
		  if(o == null){
			  str = "";
		  }else{
			  if(key.equals("gender")){
			     if(o.toString().equals("M")){
				        str = "男";
			           }else if(o.toString().equals("F")){
			        	   str = "女";
			           }else{
			        	   str = o.toString();
			           }
			  }else{
			        str = o.toString();
			  }
		  }
		  return str;
	}

	/**
	 * Looks the layout up again and clears it. For flag "2", compared by content here, it shows
	 * the top-level object as the base block and the four nested objects as titled blocks 202 to
	 * 205. Any other flag gives one untitled block.
	 */
	private void resultHandle(JSONObject jsonObj, String flag) {
		linearlayout = (LinearLayout) findViewById(R.id.floatingpop_check_layout);
		linearlayout.removeAllViews();
		if ("2".equals(flag)) {
			try {
				// All four lookups run before the first addView, so if any key is missing, get
				// throws JSONException, the catch prints it, and the layout stays empty.
				JSONObject spouseInfoObj = (JSONObject) jsonObj.get("spouseInfo");
				JSONObject birthControlObj = (JSONObject) jsonObj
						.get("birthControlInfo");
				JSONObject marryBirthInfoObj = (JSONObject) jsonObj
						.get("marryBirthInfo");
				JSONObject flowInfoObj = (JSONObject) jsonObj.get("flowInfo");

				addView(jsonObj, "201", "基本信息");
				addView(spouseInfoObj, "202", "配偶信息");
				addView(birthControlObj, "203", "婚育节育信息");
				addView(marryBirthInfoObj, "204", "电子婚育证信息");
				addView(flowInfoObj, "205", "流动信息");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			addView(jsonObj, flag, null);
		}
	}

	private void addView(JSONObject jsonObj, String flag, String title) {
		// A null or empty title, as resultHandle passes for flags other than "2", skips the
		// heading. Headings here use size 20, larger than addTitle's 18.
		if (title != null && !"".equals(title)) {
			TextView baseInfo = new TextView(this);
			baseInfo.setText(title);
			baseInfo.setTextSize(20);
			baseInfo.setGravity(Gravity.CENTER_VERTICAL);
		    baseInfo.setTextColor(Color.BLACK);
		    LayoutParams lp = new  LayoutParams(LayoutParams.FILL_PARENT, 60);
			baseInfo.setLayoutParams(lp);
			linearlayout.addView(baseInfo);
		}

		Map<String, String> values = toMap(jsonObj);
		Map<String, String> form = getFormMap(flag);

		for (String key : form.keySet()) {
			OutputLable outputLable = new OutputLable(this);
			outputLable.setLabel(form.get(key));
			// values.get returns null for any form key the object lacks, and that null goes
			// straight to setValue.
			outputLable.setValue(values.get(key));
			linearlayout.addView(outputLable);
		}
	}

	/**
	 * Copies each top-level key with getString into a LinkedHashMap, so entries keep the order the
	 * iterator gives them.
	 */
	public Map<String, String> toMap(JSONObject jsonObj) {
		Map<String, String> map = new LinkedHashMap<String, String>();// 存储json里面的key-value
		Iterator<String> iter = jsonObj.keys();
		String key = null;
		String value = null;
		while (iter.hasNext()) {
			key = iter.next();
			try {
				value = jsonObj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			map.put(key, value);
		}
		return map;
	}

	/**
	 * The code is parsed as an int, so a non-numeric string throws NumberFormatException. A number
	 * with no case, such as 2, returns an empty map and so produces no rows. Codes 201 to 205 are
	 * the base tab's sections, and 4 to 12 match the flags sent from onClick. The insertion order
	 * in each case is the order the rows appear on screen.
	 */
	private Map<String, String> getFormMap(String str) {
		int index = Integer.parseInt(str);
		Map<String, String> map = new LinkedHashMap<String, String>();
		switch (index) {
		case 201:
			map.put("identityCard", "身份证号");
			map.put("name", "姓        名");
			map.put("birthday", "出生日期");
			map.put("gender", "性        别");
			map.put("marryStatus", "婚姻状况");
			map.put("familySn", "家庭编号");
			map.put("education", "文化程度");
			map.put("registry", "户        口");
			map.put("registProperty", "户口性质");
			map.put("registAddress", "户籍地");
			map.put("registPhone", "户籍电话");
			map.put("holderRelation", "与户主关系");
			map.put("career", "职        业");
			map.put("organization", "工作单位");
			map.put("telephone", "电        话");
			map.put("spouseName", "配偶姓名");
			break;
		case 202:
			map.put("identityCard", "身份证号");
			map.put("spouseName", "姓        名");
			map.put("birthday", "出生日期");
			map.put("enthnic", "民        族");
			map.put("marryStatus", "婚姻状况");
			map.put("registeAddress", "户  籍  地");
			map.put("register", "户        口");
			map.put("education", "文化程度");
			break;
		case 203:
			map.put("marryDate", "结婚日期");
			map.put("boyNum", "现有男孩");
			map.put("girlNum", "现有女孩");
			map.put("birthCardNo", "生育证号");
			map.put("isUniqueCard", "是否领独生证");
			map.put("contraceptStatus", "当前避孕状况");
			map.put("contraceptDate", "避孕时间");
			map.put("noMeasureReason", "无措施原因");
			map.put("getUniqueCardDate", "领独生证时间");
			map.put("lastChildBirthday", "末孩出生时间");
			map.put("registDate", "登记时间");
			map.put("changeDate", "变更时间");
			map.put("lastChildGender", "末出生孩子性别");
			break;
		case 204:
			map.put("marryBirthCardNo", "婚育证号");
			map.put("certifyDate", "发证日期");
			map.put("validDate", "有效日期");
			map.put("certifyUnit", "发证单位");
			break;
		case 205:
			map.put("residentCode", "居住地代码");
			map.put("residentAddress", "现居住地");
			map.put("flowOutDate", "流出日期");
			map.put("landlordOrUnit", "房东或单位");
			map.put("responsible", "责任人");
			map.put("flowType", "流动类型");
			map.put("address", "详细地址");
			map.put("telephone", "联系电话");
			map.put("flowReason", "流动原因");
			map.put("remark", "备        注");
			map.put("holderRelation", "与户主关系");
			map.put("isFamilyFlow", "是否家庭户流动");
			map.put("isSpouseCompany", "配偶是否随同");
			map.put("registDate", "登记时间");
			map.put("changeDate", "变动时间");
			map.put("cancelDate", "注销时间");
			map.put("checkStatus", "协查状态");
			break;
		case 4:
			map.put("childTime", "孩        次");
			map.put("name", "姓        名");
			map.put("gender", "性        别");
			map.put("birthday", "出生日期");
			map.put("birthPlace", "出生地");
			map.put("childProperty", "子女属性");
			map.put("childRemark", "子女备注");
			map.put("policyInOut", "政策内外");
			map.put("policyOutType", "政策外类型");
			map.put("registDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
		case 5:
			map.put("birthControlDate", "节育日期");
			map.put("birthControlMeasure", "节育措施");
			map.put("birthControlRemark", "节育备注");
			map.put("pregnancyDate", "怀孕日期");
			map.put("pregnancyReason", "怀孕原因");
			map.put("remedyDate", "补救日期");
			map.put("remedyMeasure", "补救措施");
			map.put("implementUnit", "落实单位");
			map.put("noBirthContMeasure", "不需落实节育措施");
			map.put("noBirthContMeasureDate", "不需落实节育措施时间");
			break;
		case 6:
			map.put("marryDate", "婚姻日期");
			map.put("marryStatus", "婚姻状况");
			map.put("marryRemark", "婚姻备注");
			map.put("spouseName", "配偶姓名");
			map.put("registDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
		case 7:
			map.put("certifyDate", "发证日期");
			map.put("birthCardNo", "生育证号");
			map.put("childTime", "孩        次");
			map.put("allowBirthday", "准生日期");
			map.put("isPositive", "是否转正");
			map.put("originalCertifyDate", "原发证日期");
			map.put("isValid", "是否有效");
			map.put("cancleDate", "注销日期");
			map.put("cancleReason", "注销原因");
			map.put("registDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
		case 8:
			map.put("certifyDate", "发证日期");
			map.put("uniqueCardNo", "独生证号");
			map.put("isValid", "有效标志");
			map.put("isReward", "是否已奖励");
			map.put("cancleDate", "注销日期");
			map.put("registDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
		case 9:
			map.put("illegalDate", "违法日期");
			map.put("illegalType", "违法类型");
			map.put("adminPunish", "行政处分");
			map.put("partyPunish", "党纪处分");
			map.put("payAmount", "应交金额");
			map.put("hasPayAmount", "已交金额");
			map.put("isPayFinish", "是否交清");
			map.put("payCount", "缴交次数");
			map.put("payTimes", "本次交款日期");
			map.put("payThisAmount", "本次交款金额");
			map.put("invoiceNo", "发票号");
			map.put("registDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
		case 10:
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
			map.put("checkType", "类        型");
			map.put("country", "村        居");
			map.put("familySn", "家庭编号");
			map.put("name", "姓        名");
			map.put("checkDate", "检查日期");
			map.put("checkResult", "检查结果");
			map.put("checkUser", "检查人员");
			map.put("checkYear", "检查年度");
			map.put("checkRound", "轮        次");
			map.put("noCheckReason", "未查原因");
			map.put("expectBirthDate", "预产期");
			map.put("registDate", "登记日期");
			map.put("changeDate", "变动日期");
			break;
		case 12:
			map.put("checkContent", "协查项");
			map.put("others", "其        他");
			map.put("remark", "备        注");
			map.put("checkResult", "协查结果");
			map.put("reason", "查无此人原因");
			map.put("othersReason", "其他原因描述");
			map.put("feedback", "反馈内容");
			break;
		default:
			break;
		}
		return map;
	}

	// 根据点击的tab请示数据
	@Override
	public void onClick(View v) {
		// Only baseBtn, childrenBtn, contraceptionBtn and moreBtn can be highlighted. The other
		// tabs pass null, which leaves none highlighted. requestMethod returns before its response
		// arrives, so calling setButtonBackround before or after it gives the same result.
		int id = v.getId();
		if (id == R.id.btn2) {
			// Opens the edit screen with the record received at launch and handleType "2";
			// FloatingPopAddOrModifyActivity decides what that value selects.
			Intent intent = new Intent(this,
					FloatingPopAddOrModifyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", data);
			bundle.putString("handleType", "2");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (id == R.id.closeBtn || id == R.id.dialog_exit_btn) {
			moreOpera.setVisibility(View.GONE);
			setButtonBackround(null);
		} else if (id == R.id.baseBtn) {
			requestMethod("2", "基本信息");
			setButtonBackround(baseBtn);
		} else if (id == R.id.childrenBtn) {
			requestMethod("4", "生养信息");
			setButtonBackround(childrenBtn);
		} else if (id == R.id.contraceptionBtn) {
			requestMethod("5", "节育史");
			setButtonBackround(contraceptionBtn);
		} else if (id == R.id.marryBtn) {
			requestMethod("6", "婚姻信息");
			setButtonBackround(null);
		} else if (id == R.id.birthBtn) {
			setButtonBackround(null);
			requestMethod("7", "生育证信息");
		} else if (id == R.id.oneChildBtn) {
			setButtonBackround(null);
			requestMethod("8", "独生证信息");
		} else if (id == R.id.illegalBtn) {
			setButtonBackround(null);
			requestMethod("9", "违法征收信息");
		} else if (id == R.id.pregnancyBtn) {
			setButtonBackround(null);
			requestMethod("10", "妊娠信息");
		} else if (id == R.id.doubleCheckBtn) {
			setButtonBackround(null);
			requestMethod("11", "生殖信息");
		} else if (id == R.id.scrutiniseBtn) {
			setButtonBackround(null);
			requestMethod("12", "协查信息");
		} else if (id == R.id.moreBtn) {
			moreOpera.setVisibility(View.VISIBLE);
			setButtonBackround(moreBtn);
		}
	}

	/**
	 * Resets the four buttons that can show as selected, then marks the given one; passing null
	 * leaves all four unselected.
	 */
	public void setButtonBackround(Button button) {
		setButtonBack(baseBtn, false);
		setButtonBack(childrenBtn, false);
		setButtonBack(contraceptionBtn, false);
		setButtonBack(moreBtn, false);
		if (button != null) {
			setButtonBack(button, true);
		}
	}

	/**
	 * button must be non-null. A focused button gets the btnfoucs drawable and an unfocused one
	 * gets bottombtn.
	 */
	public void setButtonBack(Button button, boolean focused) {
		if (focused) {
			button.setBackgroundResource(R.drawable.btnfoucs);
		} else {
			button.setBackgroundResource(R.drawable.bottombtn);
		}
	}

}
