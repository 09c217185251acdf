/*
 * Shows one category of a resident's record, chosen by a numeric flag string, as a vertical list
 * of label and value rows. initComponent reads flag and identityCard from the launching intent's
 * extras, wires the header's second button and the category buttons, then calls initLinearlayout
 * and setHeaderTitle. initLinearlayout sends flag, identityCard and a fixed serviceType as an
 * asynchronous request. On success, getValueMap flattens the JSON reply, and getFormMap supplies
 * the ordered keys and labels that decide which values appear. Each category button replaces flag,
 * retitles the header and repeats the request, so flag is the state that the title, the request
 * and the rows all read.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.exception.HttpException;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.OutputLable;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CzrkDetailActivity extends BaseActivity implements
		View.OnClickListener, OnBtnClickListener {

	// 页面 header
	private ExtHeaderView header;
	/** 需要展示在界面上的表单数据映射 */
	private Map<String, String> formMap;
	// 页面挂载布局
	private LinearLayout linearlayout;
	/**
	 * Starts as the intent's value and afterwards is one of "2" and "4" to "11", set by onClick.
	 * Both request callbacks pass it to Integer.valueOf, so it must parse as an int; in onSuccess
	 * a bad value ends in the generic error toast.
	 */
	private String flag; // 被跳转到本activity的标志
	/**
	 * Set once from the intent and never changed by onClick, so every category request queries the
	 * same person.
	 */
	private String identityCard;
	/**
	 * Menu panel holding the category buttons; the header's second button shows it and every other
	 * handled click hides it.
	 */
	private RelativeLayout moreOpera;
	private Button jbxx; // 基本信息,对应以后的结果flag=2
	private Button syxx; // 生育/生殖保健,对应以后的结果flag=4
	private Button byxx; // 避孕/节育,对应以后的结果flag=5
	private Button hyxx; // 婚育,对应以后的结果flag=6
	private Button syzxx; // 生育证,对应以后的结果flag=7
	private Button grzxx; // 独生子女光荣证,对应以后的结果flag=8
	private Button wfxx; // 违法,对应以后的结果flag=9
	private Button rsxx; // 妊娠,对应以后的结果flag=10
	private Button scxx; // 双查信息,对应以后的结果flag=11
	private Button exit; // 退出

	@Override
	public int getContentView() {
		return R.layout.czrk_check;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.registBtn2("更多", this); // 更多操作
		header.setBtn2Visible(View.VISIBLE); // 可见

		this.linearlayout = (LinearLayout) findViewById(R.id.xxcj_check_layout);
		// getExtras returns null when the intent carries no extras, so the launching code must
		// supply both flag and identityCard here.
		flag = this.getIntent().getExtras().getString("flag");
		identityCard = this.getIntent().getExtras().getString("identityCard");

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

		this.initLinearlayout();

		this.setHeaderTitle();

	}

	/**
	 * Compares with the literal on the left so a null flag falls through to the empty title
	 * instead of throwing; unknown values such as "3" also get an empty title.
	 */
	public void setHeaderTitle() {

		if ("2".equals(flag)) { // 基本信息

			header.setTitle("基本信息");

		} else if ("4".equals(flag)) { // 生育/生殖保健flag

			header.setTitle("生育信息");

		} else if ("5".equals(flag)) { // 避孕/节育flag

			header.setTitle("避孕信息");

		}

		else if ("6".equals(flag)) { // 婚育flag

			header.setTitle("婚姻信息");

		}

		else if ("7".equals(flag)) { // 生育证flag

			header.setTitle("生育证信息");

		}

		else if ("8".equals(flag)) { // 独生子女光荣证flag

			header.setTitle("独生子女光荣证");

		}

		else if ("9".equals(flag)) { // 违法信息flag

			header.setTitle("违法信息");

		}

		else if ("10".equals(flag)) { // 妊娠信息flag

			header.setTitle("妊娠信息");

		}

		else if ("11".equals(flag)) { // 双查信息flag

			header.setTitle("双查信息");

		} else {

			header.setTitle("");

		}

	}

	// 把返回的json转换,如果返回的是status=0的时候,转换result中的字段值,再保存为map返回;
	// 返回的是其他时候,只有desc是有值的,其他都是null
	public Map<String, String> getValueMap(String json) throws JSONException {

		JSONObject jsonO = new JSONObject(json);
		// Android's org.json getString also coerces a number, so status 0 and "0" both take the
		// success branch; a reply without status throws JSONException.
		String status = jsonO.getString("status");
		Map<String, String> map;
		// Every key of the result is copied. Nested objects and arrays become their JSON text, and
		// a JSON null becomes the text "null".
		if ("0".equals(status)) { // 正确返回：status为"0"，字段在result中（多条时取第一条）
			Object data = jsonO.get("result");
			// When result is an array only its first element is read, so
			// [{"name":"A"},{"name":"B"}] yields name=A. An empty array throws JSONException, and
			// a result that is neither an array nor an object throws ClassCastException; the
			// caller's catch turns both into the error toast.
			jsonO = data instanceof JSONArray ? ((JSONArray) data).getJSONObject(0) : (JSONObject) data;
			Iterator<String> keyIter = jsonO.keys();
			map = new LinkedHashMap<String, String>();

			while (keyIter.hasNext()) {
				String key = keyIter.next();
				String value = String.valueOf(jsonO.get(key));
				map.put(key, value);

			}

		} else { // 到返回提示信息的时候
			// Any status other than "0" yields a map holding only desc. The caller tells the two
			// cases apart by that key.
			map = new HashMap<String, String>();
			// A reply with neither status "0" nor a desc key throws JSONException here.
			map.put("desc", jsonO.getString("desc")); // 显示提示信息
		}
		return map;

	}

	/**
	 * 初始化挂载控件, 判断json返回后的处理,然后动态显示控件值
	 * */
	public void initLinearlayout() {

		// One dialog per load; both callbacks hide it, including the catch path in onSuccess.
		TipUtils.showProgressDialog(this, "正在加载数据，请稍后...");

		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_ZZCITY_RESIDENTPOPULATION);
		request.addParam("flag", flag);
		request.addParam("identityCard", identityCard); // 打开activity的时候传过来要查询的身份证号, 每次查找都是带进去的值

		// The service type is the same for every category; only flag selects which record set the
		// server returns.
		request.addParam("serviceType", "4001");
		AsyncHttpTask task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(this) {
					@Override
					public void onSuccess(String json) {
						super.onSuccess(json);
						try {
							Map<String, String> map = getValueMap(json);
							// 判断map中是否有desc字段,有则说明返回的是提示信息,要提示出去,不进行内容的加载
							if (map.containsKey("desc")) {
								TipUtils.showToast(CzrkDetailActivity.this,
										map.get("desc"));

							} else {
								// 先清空
								linearlayout.removeAllViews();

								// 从模型中获取出字段列表和值
								formMap = getFormMap(Integer.valueOf(flag));
								// Rows follow getFormMap's insertion order, not the reply's key
								// order, and reply fields missing from the form are never shown.
								// For flag 6 exactly six rows are added; if the reply lacks
								// spouseRemark, map.get gives null for that row's value.
								for (String key : formMap.keySet()) {
									OutputLable outputLable = new OutputLable(
											CzrkDetailActivity.this);
									outputLable.setLabel(formMap.get(key));
									outputLable.setValue(map.get(key));
									linearlayout.addView(outputLable);
								} // for循环完成动态布局添加

							}

							TipUtils.hideProgressDialog();
						} catch (Exception e) {
							TipUtils.showToast(CzrkDetailActivity.this,
									"系统异常，请稍后尝试...");
							TipUtils.hideProgressDialog();
						}

					}

					@Override
					public void onFail(HttpException e) {
						super.onFail(e);
						// On failure the form is still rebuilt with labels only, so the page shows
						// the category's field names with empty values. Integer.valueOf(flag) here
						// is outside any try.
						TipUtils.hideProgressDialog();

						// 初始化界面
						linearlayout.removeAllViews();

						// 从模型中获取出字段列表,不填值
						formMap = getFormMap(Integer.valueOf(flag));
						for (String key : formMap.keySet()) {
							OutputLable outputLable = new OutputLable(
									CzrkDetailActivity.this);
							outputLable.setLabel(formMap.get(key));
							linearlayout.addView(outputLable);
						}
					}
				});
		task.execute();
	}

	/**
	 * Keys must match the reply's JSON field names exactly, case included, because
	 * initLinearlayout looks values up by these keys. Values are the display labels. LinkedHashMap
	 * keeps insertion order, which becomes the on-screen order. Flags without a case, such as 3,
	 * produce an empty map and therefore an empty page.
	 */
	public Map<String, String> getFormMap(int flag) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		switch (flag) {
		case 2: //基本信息
			map.put("familySn", "家庭编号");
			map.put("orderNo", "序号");
			map.put("holderRelation", "与户主关系");
			map.put("name", "姓名");
			map.put("gender", "性别");
			map.put("birthday", "出生日期");
			map.put("identityCard", "身份证号");
			map.put("ethnic", "民族");
			map.put("education", "文化程度");
			map.put("registerProperty", "户口性质");
			map.put("registerBirthDate", "户籍出生日期");
			map.put("contactTel", "联系电话");
			map.put("Occupation", "职业");
			map.put("workUnit", "工作单位");
			map.put("marryConditon", "婚姻状况");
			map.put("marryDate", "婚姻日期");
			map.put("boyCount", "现有男孩");
			map.put("girlCount", "现有女孩");
			map.put("spouseName", "配偶姓名");
			map.put("spouseBirthDate", "配偶出生日期");
			map.put("spouseRegisterProp", "配偶户口性质");
			map.put("spouseIdendityCardNo", "配偶身份证号");
			map.put("spouseWorkUnit", "配偶工作单位");
			map.put("spouseIsSingleChild", "配偶是否独生");
			map.put("fartherName", "父亲姓名");
			map.put("motherName", "母亲姓名");
			map.put("birthCardNo", "发生育证标识");
			map.put("isRegisterSeparate", "是否人户分离");
			map.put("isSingleChild", "是否独生子女");
			map.put("singleChildCardNo", "独生子女证号");
			map.put("isFlowOut", "是否流出");
			map.put("remark", "备注");
			map.put("residentCode", "常住地代码");
			map.put("residentAddress", "常住地地址");
			map.put("registerAddrCode", "户籍地代码");
			map.put("registerAddress", "户籍地地址");
			map.put("familyType", "家庭户类型");
			map.put("getHonorCardDate", "领光荣证日期");
			map.put("doubleCheckRound", "双查轮次");
			map.put("specAidDate", "特别扶助日期");
			map.put("rewardDevoteDate", "奖励贡献日期");
			map.put("rewardAidDate", "奖励扶助日期");
			map.put("registerDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
		
		case 4://生育信息
			map.put("childCount", "孩次");
			map.put("name", "姓名");
			map.put("gender", "性别");
			map.put("birthday", "出生日期");
			map.put("birthplace", "出生地");
			map.put("childProperty", "子女属性");
			map.put("childRemark", "子女备注");
			map.put("policyInOut", "政策内外");
			map.put("policyOutType", "政策外类型");
			map.put("registerDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
			
		case 5://避孕信息
			map.put("birthControlDate", "节育日期");
			map.put("birthControlMeasure", "节育措施");
			map.put("birthControlRemark", "节育备注");
			map.put("pregnancyDate", "怀孕日期");
			map.put("pregnancyReason", "怀孕原因");
			map.put("remedyDate", "补救日期");
			map.put("remedyMeasure", "补救措施");
			map.put("implUnit", "落实单位");
			break;
			
		case 6://婚姻信息
			map.put("marryDate", "婚姻日期");
			map.put("marryCondition", "婚姻状况");
			map.put("spouseName", "配偶姓名");
			map.put("spouseRemark", "婚姻备注");
			map.put("registerDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
			
		case 7://生育证信息
			map.put("issueCertiDate", "发证日期");
			map.put("birthCardNo", "生育证号");
			map.put("childCount", "孩次");
			map.put("certiBirthDate", "准生日期");
			map.put("isPositive", "是否转正");
			map.put("originalIssueCertiDate", "原发证日期");
			map.put("isValid", "是否有效");
			map.put("cancleDate", "注销日期");
			map.put("cancleReason", "注销原因");
			map.put("registerDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
			
		case 8://独生子女光荣证
			map.put("issueCertiDate", "发证日期");
			map.put("singleCardNo", "独生证号");
			map.put("validMark", "有效标志");
			map.put("isReward", "是否已奖励");
			map.put("cancleDate", "注销日期");
			map.put("registerDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
			
		case 9://违法信息
			map.put("illegalDate", "违法日期");
			map.put("illegalType", "违法类型");
			map.put("adminPunish", "行政处分");
			map.put("partyPunish", "党纪处分");
			map.put("payMoney", "应交金额");
			map.put("hasPayMoney", "已交金额");
			map.put("isPayClean", "是否交清");
			map.put("payCount", "缴交次数");
			map.put("payAmount", "本次缴交金额");
			map.put("inboiceNo", "发票号");
			break;
			
		case 10://妊娠信息
			map.put("checkDate", "检查日期");
			map.put("pregnancyWeek", "怀孕周数");
			map.put("lastBirthDate", "末次生育日期");
			map.put("gestationResult", "妊娠结果");
			map.put("gestationStopDate", "妊娠终止日期");
			map.put("gestationStopAddr", "妊娠终止地点");
			map.put("policyProperty", "政策属性");
			map.put("registerDate", "登记日期");
			map.put("changeDate", "变更日期");
			break;
			
		case 11://双查信息
			map.put("chenckType", "类型");
			map.put("country", "村居");
			map.put("familyNo", "家庭编号");
			map.put("name", "姓名");
			map.put("checkDate", "检查日期");
			map.put("checkResult", "检查结果");
			map.put("checkUser", "检查人员");
			map.put("checkYear", "检查年度");
			map.put("checkRound", "轮次");
			map.put("noCheckReason", "未查原因");
			map.put("expectBirthDate", "预产期");
			break;

		default:
			break;
		}
		return map;
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();

		// Only shows the panel and does not toggle it; a second press leaves it visible.
		if (viewId == R.id.btn2) { // 更多
			moreOpera.setVisibility(View.VISIBLE);
		} else if (viewId == R.id.czrk_jbxx) { // 基本信息
			moreOpera.setVisibility(View.GONE);
			// flag must be assigned before the two calls below because both read the field rather
			// than taking a parameter.
			flag = "2";
			this.setHeaderTitle();
			this.initLinearlayout();
		} else if (viewId == R.id.czrk_syxx) { // 生育/生殖保健
			moreOpera.setVisibility(View.GONE);
			flag = "4";
			this.setHeaderTitle();
			this.initLinearlayout();
		} else if (viewId == R.id.czrk_byxx) { // 避孕/节育
			moreOpera.setVisibility(View.GONE);
			flag = "5";
			this.setHeaderTitle();
			this.initLinearlayout();
		} else if (viewId == R.id.czrk_hyxx) { // 婚育
			moreOpera.setVisibility(View.GONE);
			flag = "6";
			this.setHeaderTitle();
			this.initLinearlayout();
		} else if (viewId == R.id.czrk_syzxx) { // 生育证
			moreOpera.setVisibility(View.GONE);
			flag = "7";
			this.setHeaderTitle();
			this.initLinearlayout();
		} else if (viewId == R.id.czrk_grzxx) { // 独生子女光荣证
			moreOpera.setVisibility(View.GONE);
			flag = "8";
			this.setHeaderTitle();
			this.initLinearlayout();
		} else if (viewId == R.id.czrk_wfxx) { // 违法
			moreOpera.setVisibility(View.GONE);
			flag = "9";
			this.setHeaderTitle();
			this.initLinearlayout();
		} else if (viewId == R.id.czrk_rsxx) { // 妊娠
			moreOpera.setVisibility(View.GONE);
			flag = "10";
			this.setHeaderTitle();
			this.initLinearlayout();
		} else if (viewId == R.id.czrk_scxx) { // 双查信息
			moreOpera.setVisibility(View.GONE);
			flag = "11";
			this.setHeaderTitle();
			this.initLinearlayout();
		} else if (viewId == R.id.czrk_exit) { // 退出
			moreOpera.setVisibility(View.GONE);

		}

	}
}
