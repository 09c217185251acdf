/*
 * Runs a single event-entry form. The user picks an event type, fills the fields that type needs,
 * picks a building from a paged search dialog and attaches a picture or video, then submits with
 * one of four status codes. Picking the type in the event dialog decides which rows are shown.
 * checkForm reads the visible fields for that type, checks them, converts spinner labels to codes
 * and builds eventInfoOm, which formSubmit hands to AddEventInfo. Results from the building, place
 * and submit requests all come back through call, and the building and place lists are kept in
 * shared fields that their dialogs' adapters display.
 */
package cn.welravia.sqxxh.gridinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.common.base.BaseActivity;
import cn.welravia.common.base.ICallBack;
import cn.welravia.common.base.ICancelable;
import cn.welravia.common.utils.Alert;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.sqxxh.gridinfo.actions.AddEventInfo;
import cn.welravia.sqxxh.gridinfo.actions.GetBuildingAction;
import cn.welravia.sqxxh.gridinfo.actions.GetPlaceAction;
import cn.welravia.sqxxh.gridinfo.om.BuildingOm;
import cn.welravia.sqxxh.gridinfo.om.EventInfoOm;
import cn.welravia.sqxxh.gridinfo.om.PlaceOm;
import cn.welravia.sqxxh.gridinfo.utils.DateTimeDialog;
import cn.welravia.sqxxh.gridinfo.utils.DateTimeUtils;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.sqxxh.zz.R;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the ICallBack for every request it starts, so call must tell results apart by the sType
 * it receives, and it acts as the click listener for every button wired in onCreate.
 */
public class AddEventInfoActivity extends BaseActivity implements ICallBack, OnClickListener {
	/** 上传请求码 */
	private static final int PIC_UPLOAD = 1001;
	/**
	 * Request code for the video picker; it differs from PIC_UPLOAD so that onActivityResult can
	 * send each returned path list to the right field.
	 */
	private static final int VR_UPLOAD = 1002;
	/** 事件布点组 */
	private String[] eventBgValues = new String[] { "市容", "综治", "消防安全" };
	/** 事件选择对象 */
	private EditText type;
	/**
	 * Holds the tag code of the chosen event type, while type holds its visible label. checkForm
	 * reads this field, so an empty typeName means no type has been chosen.
	 */
	private EditText typeName;
	/** 发生日期 */
	private EditText happenDate;
	/** 发生时间 */
	private EditText happenTime;
	/** 楼宇 */
	private EditText building;
	/** 涉及人数 */
	private EditText involved;
	/** 上报人 */
	private EditText reporter;
	/** 紧急程度 */
	private Spinner urgency;
	/** 影响范围 */
	private Spinner influence;
	/** 来源 */
	private Spinner source;
	/** 敏感事件性质——表现 */
	private Spinner manifestations;
	/** 敏感事件性质——时期 */
	private Spinner period;
	/** 当事人类型 */
	private Spinner eventerType;
	/** 首要原因 */
	private Spinner cause;
	/** 事件描述 */
	private EditText content;
	/** 事件位置 */
	private EditText occurred;

	/** 图片 */
	private TextView firstImg;
	/** 视频 */
	private TextView firstVideo;
	
	/** 处理情况 */
	private EditText results;
	/** 备注 */
	private EditText remarks;

	/**
	 * These case fields are read only in the non-0205 branch of checkForm; only the handle date
	 * among them is required.
	 */
	private EditText depNameEditText; // 涉案单位名称
	private EditText depAddrEditText; // 涉案单位地址
	private EditText personNameEditText; // 涉案人员姓名
	private EditText liveAddrEditText; // 涉案人员住址
	private EditText phoneNumberEditText; // 联系电话
	private EditText handleDateEditText; // 处理时限

	/** 出租人 */
	private EditText lessor;
	/** 承租人 */
	private EditText lessee;
	/** 起租时间 */
	private EditText rentStartToStr;
	/** 结束时间 */
	private EditText rentEndToStr;
	/** 租住人数 */
	private EditText rentNum;
	/** 租住人名单 */
	private EditText rentalStaff;

	/** 楼宇区域列表 */
	private ListView buildingListView;
	/** 场所区域列表 */
	private ListView placeListView;
	/** 楼宇区域列表数据 */
	private SimpleAdapter buildingAdapter;
	/** 场所区域列表数据 */
	private SimpleAdapter placeAdapter;
	/** 楼宇中的查询结果的总数量 */
	private Integer bulidRowCount;
	/** 场所中的查询结果的总数量 */
	private Integer placeRowCount;
	/** 楼宇页面中事件查询总数量 */
	private TextView buildingTotalRowCount;
	/** 场所页面中事件查询总数量 */
	private TextView placeTotalRowCount;
	/** 事件对象 */
	private EventInfoOm eventInfoOm;
	/** 紧急程度 */
	private LinkedHashMap urgencyMap = new LinkedHashMap() {
		{
			// The LinkedHashMap keeps insertion order, so the spinner lists labels in this order
			// and starts on the first one. The key is the label the user sees and the value is the
			// code that checkForm sends.
			put("一般", "01");
			put("急", "02");
			put("紧急", "03");
		}
	};
	/** 影响范围 */
	private LinkedHashMap influenceMap = new LinkedHashMap() {
		{
			put("小", "01");
			put("中", "02");
			put("大", "03");
		}
	};
	/** 来源 */
	private LinkedHashMap sourceMap = new LinkedHashMap() {
		{
			put("目击", "01");
			put("举报", "02");
			put("其他", "99");
		}
	};

	/** 敏感事件性质——表现 */
	private LinkedHashMap manifestationsMap = new LinkedHashMap() {
		{
			put("上访", "01");
			put("杀人", "02");
			put("自杀", "03");
			put("其他", "99");
		}
	};
	/** 敏感事件性质——时期 */
	private LinkedHashMap periodMap = new LinkedHashMap() {
		{
			put("政治时期", "01");
			put("重大活动", "02");
			put("突发时期", "03");
			put("其他", "99");
		}
	};
	/** 敏感事件性质首要原因 */
	private LinkedHashMap causeMap = new LinkedHashMap() {
		{
			// "其他" is inserted first, so the cause spinner starts with it selected rather than one
			// of the specific causes.
			put("其他", "99");
			put("征地拆迁", "01");
			put("医患纠纷", "02");
		}
	};
	/** 当事人类型 */
	private LinkedHashMap eventerTypeMap = new LinkedHashMap() {
		{
			put("个体", "01");
			put("下岗", "02");
			put("待业", "03");
			put("其他", "99");
		}
	};
	/** 性别 */
	private LinkedHashMap sexMap = new LinkedHashMap() {
		{
			// Unlike the other maps, the sex codes are single digits, so "女" is sent as "2".
			put("男", "1");
			put("女", "2");
		}
	};
	/** 走访类型 */
	private LinkedHashMap visitTypeMap = new LinkedHashMap() {
		{
			// Used only by the visit form shown for type 0205; checkForm turns the selected label
			// into its two-digit code.
			put("刑释解教人员", "01");
			put("社区矫正人员", "02");
			put("闲散青少年", "03");
			put("重性精神病人员", "04");
			put("吸毒人员", "05");
			put("重点上访人员", "06");
			put("需要救助人员", "07");
			put("危险品从业人员", "08");
			put("其他人员", "99");
		}
	};
	/** 走访形式 */
	private LinkedHashMap visitShapeMap = new LinkedHashMap() {
		{
			put("面谈", "01");
			put("侧面了解", "02");
			put("电话沟通", "03");
		}
	};
	/** 近期动态 */
	private LinkedHashMap recentActMap = new LinkedHashMap() {
		{
			put("正常", "01");
			put("异常", "02");
			put("活动频繁", "03");
		}
	};
	/** 走访效果 */
	private LinkedHashMap visitEffectMap = new LinkedHashMap() {
		{
			put("差", "01");
			put("中", "02");
			put("好", "03");
		}
	};

	/** 表单输入值 */
	private String typeValue = "";
	/**
	 * checkForm fills these values from the widgets on each submit, then copies them into
	 * eventInfoOm; most start as "" so the empty checks can compare against it.
	 */
	private String happenDateValue = "";
	private String happenTimeValue = "";
	private String buildingValue = "";
	private String placeValue = "";
	private String reporterValue = "";
	private String involvedValue = "";
	private String urgencyValue = "";
	private String influenceValue = "";
	private String manifestationsValue = "";
	private String periodValue = "";
	private String causeValue = "";
	private String eventerTypeValue = "";
	private String sourceValue = "";

	private String contentValue = "";
	private String occurredValue = "";
	private String resultsValue = "";
	private String remarksValue = "";

	private String lessorValue = "";
	private String lesseeValue = "";
	private String rentStartToStrValue = "";
	private String rentEndToStrValue = "";
	private String rentNumValue = "";
	private String rentalStaffValue = "";
	/**
	 * These case values start as null, not "", until the non-0205 branch of checkForm reads them
	 * from their fields.
	 */
	private String depNameValue; // 涉案单位名称

	private String depAddrValue; // 涉案单位地址
	private String personNameValue; // 涉案人员姓名
	private String liveAddrValue; // 涉案人员住址
	private String phoneNumberValue; // 联系电话
	private String handleDateValue; // 处理时限
	private String firstImgValue = "";// 图片
	private String firstVideoValue = "";// 视频

	/** 列表序号计数 */
	private Integer buildingCount = 0;
	/**
	 * Running row numbers shown as "(n)" in the dialogs. buildingCount is reset each time the
	 * building dialog is opened from its button, while placeCount is set to 0 only in onCreate.
	 */
	private Integer placeCount = 0;
	/** 楼宇列表数据 */
	private List<Map<String, Object>> buildinglistdata = new ArrayList<Map<String, Object>>();
	/** 场所列表数据 */
	private List<Map<String, Object>> placelistdata = new ArrayList<Map<String, Object>>();

	/**
	 * Widgets for the person-visit rows, which are visible only while type 0205 is chosen.
	 */
	private EditText peopleNameEditText = null;
	private Spinner sexSpinner = null;
	private EditText ageEditText = null;
	private EditText idnumberEditText = null;
	private Spinner visitTypeSpinner = null;
	private EditText visitDateEditText = null;
	private EditText visitTimeEditText = null;
	private EditText visitReasonEditText = null;
	private Spinner visitShapeSpinner = null;
	private Spinner visitEffectSpinner = null;
	private EditText crimeDescriptionEditText = null;
	private Spinner recentActSpinner = null;
	private EditText chatsContentEditText = null;
	private EditText takeMeasuresEditText = null;

	private String peopleNameValue = "";
	private String sexValue = "";
	private String ageValue = "";
	private String idnumberValue = "";
	private String visitTypeValue = "";
	private String visitDateValue = "";
	private String visitTimeValue = "";
	private String visitReasonValue = "";
	private String visitShapeValue = "";
	private String visitEffectValue = "";
	private String crimeDescriptionValue = "";
	private String recentActValue = "";
	private String chatsContentValue = "";
	private String takeMeasuresValue = "";

	private String buildingName;
	private String placeName;
	/**
	 * Paging state is kept as strings and parsed back to int in the next-page handlers. Each
	 * request asks for pageSize rows starting at page pageNo, counting from 1.
	 */
	private String bulidPageSize = "10";
	private String bulidPageNo = "1";
	private String placePageSize = "10";
	private String placePageNo = "1";
	private EditText place;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Each lookup that follows returns a view from the activity's content view, so the layout
		// named by getMainContentViewId must be in place by the time these lines run.
		super.onCreate(savedInstanceState);
		type = (EditText) findViewById(R.id.type);
		typeName = (EditText) findViewById(R.id.typeName);

		happenTime = (EditText) findViewById(R.id.happenTime);
		urgency = (Spinner) findViewById(R.id.urgency);
		influence = (Spinner) findViewById(R.id.influence);
		source = (Spinner) findViewById(R.id.source);
		cause = (Spinner) findViewById(R.id.cause);
		content = (EditText) findViewById(R.id.content);
		occurred = (EditText) findViewById(R.id.occurred);
		results = (EditText) findViewById(R.id.results);
		remarks = (EditText) findViewById(R.id.remarks);
		reporter = (EditText) findViewById(R.id.reporter);
		involved = (EditText) findViewById(R.id.involved);
		building = (EditText) findViewById(R.id.building);
		
		firstImg = (TextView) findViewById(R.id.firstImg);
		firstVideo = (TextView) findViewById(R.id.firstVideo);

		lessor = (EditText) findViewById(R.id.lessor);
		lessee = (EditText) findViewById(R.id.lessee);
		rentStartToStr = (EditText) findViewById(R.id.rentStartToStr);
		rentEndToStr = (EditText) findViewById(R.id.rentEndToStr);
		rentNum = (EditText) findViewById(R.id.rentNum);
		rentalStaff = (EditText) findViewById(R.id.rentalStaff);

		peopleNameEditText = (EditText) findViewById(R.id.peoplename);
		sexSpinner = (Spinner) findViewById(R.id.sex);
		ageEditText = (EditText) findViewById(R.id.age);
		idnumberEditText = (EditText) findViewById(R.id.idnumber);
		visitTypeSpinner = (Spinner) findViewById(R.id.visittype);
		visitDateEditText = (EditText) findViewById(R.id.visitDate);
		visitTimeEditText = (EditText) findViewById(R.id.visitTime);
		visitReasonEditText = (EditText) findViewById(R.id.visitReason);
		visitShapeSpinner = (Spinner) findViewById(R.id.visitShape);
		visitEffectSpinner = (Spinner) findViewById(R.id.visitEffect);
		crimeDescriptionEditText = (EditText) findViewById(R.id.crimeDescription);
		recentActSpinner = (Spinner) findViewById(R.id.recentAct);
		chatsContentEditText = (EditText) findViewById(R.id.chatsContent);
		takeMeasuresEditText = (EditText) findViewById(R.id.takeMeasures);

		depNameEditText = (EditText) findViewById(R.id.dep_name);
		depAddrEditText = (EditText) findViewById(R.id.dep_addr);
		personNameEditText = (EditText) findViewById(R.id.person_name);
		liveAddrEditText = (EditText) findViewById(R.id.live_addr);
		phoneNumberEditText = (EditText) findViewById(R.id.phoneNumber);
		handleDateEditText = (EditText) findViewById(R.id.handleDate);

		// The counters and list data are reset so that a fresh form starts row numbering at (1)
		// with empty dialog lists.
		buildingCount = 0;
		placeCount = 0;
		buildinglistdata.clear();
		placelistdata.clear();

		Button typeChooseBut = (Button) findViewById(R.id.typeChoose);
		typeChooseBut.setOnClickListener(this);

		Button happenTimeChooseBut = (Button) findViewById(R.id.happenTimeChoose);
		happenTimeChooseBut.setOnClickListener(this);

		Button visitTimeChooseBut = (Button) findViewById(R.id.visitTimeChoose);
		visitTimeChooseBut.setOnClickListener(this);

		// 处理时限
		Button handleDateChooseBut = (Button) findViewById(R.id.handleDateChoose);
		handleDateChooseBut.setOnClickListener(this);

		Button buildingV = (Button) findViewById(R.id.buildingChoose);
		buildingV.setOnClickListener(this);

		Button formSubmitBut = (Button) findViewById(R.id.burst_button_save);
		formSubmitBut.setOnClickListener(this);

		Button formCloseBut = (Button) findViewById(R.id.burst_button_close);
		formCloseBut.setOnClickListener(this);

		Button formReportBut = (Button) findViewById(R.id.burst_button_report);
		formReportBut.setOnClickListener(this);

		Button formLeapReportBut = (Button) findViewById(R.id.burst_button_leap_report);
		formLeapReportBut.setOnClickListener(this);

		Button rentEndToStrChooseBtn = (Button) findViewById(R.id.rentEndToStrChoose);
		rentEndToStrChooseBtn.setOnClickListener(this);

		Button rentStartToStrChooseBtn = (Button) findViewById(R.id.rentStartToStrChoose);
		rentStartToStrChooseBtn.setOnClickListener(this);

		Button visitDateChoose = (Button) findViewById(R.id.visitDateChoose);
		visitDateChoose.setOnClickListener(this);

		Button visitTimeChoose = (Button) findViewById(R.id.visitTimeChoose);
		visitTimeChoose.setOnClickListener(this);
		
		Button upload_pic = (Button) findViewById(R.id.upload_pic);
		upload_pic.setOnClickListener(this);
		
		Button upload_vr = (Button) findViewById(R.id.upload_vr);
		upload_vr.setOnClickListener(this);

		// Pre-fills both time fields with the current moment in "yyyy-MM-dd HH:mm" form. checkForm
		// later appends ":00" to values in this form to add seconds.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		this.happenTime.setText(sdf1.format(new Date()));
		this.visitTimeEditText.setText(sdf1.format(new Date()));

		// Each spinner shows the keys of its map. checkForm maps the selected label back through
		// the same map, so a label is only useful if it is also a key there.
		ArrayAdapter<Object> urgencyAa = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, urgencyMap.keySet().toArray());
		urgency.setAdapter(urgencyAa);
		urgency.setPrompt("请选择");
		urgencyAa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<Object> influenceAa = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, influenceMap.keySet().toArray());
		influence.setAdapter(influenceAa);
		influence.setPrompt("请选择");
		influenceAa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<Object> sourceAa = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, sourceMap.keySet().toArray());
		source.setAdapter(sourceAa);
		source.setPrompt("请选择");
		sourceAa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<Object> causeAa = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, causeMap.keySet().toArray());
		cause.setAdapter(causeAa);
		cause.setPrompt("请选择");
		causeAa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<Object> sexAa = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, sexMap.keySet().toArray());
		sexSpinner.setPrompt("请选择");
		sexSpinner.setAdapter(sexAa);
		sexAa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<Object> visitTypeAa = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, visitTypeMap.keySet().toArray());
		visitTypeSpinner.setPrompt("请选择");
		visitTypeSpinner.setAdapter(visitTypeAa);
		visitTypeAa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<Object> visitShapeAa = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, visitShapeMap.keySet().toArray());
		visitShapeSpinner.setPrompt("请选择");
		visitShapeSpinner.setAdapter(visitShapeAa);
		visitShapeAa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<Object> visitEffectAa = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, visitEffectMap.keySet().toArray());
		visitEffectSpinner.setPrompt("请选择");
		visitEffectSpinner.setAdapter(visitEffectAa);
		visitEffectAa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<Object> recentActAa = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, recentActMap.keySet().toArray());
		recentActSpinner.setPrompt("请选择");
		recentActSpinner.setAdapter(recentActAa);
		recentActAa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// A new form starts with the general event rows shown and the person-visit rows hidden.
		// This matches every type other than 0205.
		showImportanPersonManagement(false);
	}

	/**
	 * 检查表单必填项是否已经填写
	 */
	public Boolean checkForm(String isReport) {

		// 1.检查必填项
		typeValue = typeName.getText().toString();
		// Returns false at the first missing required value, after a toast naming it. Returns true
		// only once a new eventInfoOm has been built, so formSubmit may read eventInfoOm only
		// after a true result. isReport is copied into the object's status.
		if (typeValue == null || "".equals(typeValue)) {
			Toast.makeText(this, "请选择事件分类", Toast.LENGTH_LONG).show();
			return false;
		} else {
			// Type 0205 uses only the person-visit rows, so this branch neither checks nor sends
			// the happen time, building, rental or case fields.
			if (typeValue.trim().equals("0205")) {
				this.peopleNameValue = this.peopleNameEditText.getText().toString();
				if (StringUtils.isEmptyOrNull(peopleNameValue)) {
					Toast.makeText(this, "请填写人员姓名", Toast.LENGTH_LONG).show();
					this.peopleNameEditText.requestFocus();
					return false;
				}

				this.sexValue = this.sexSpinner.getSelectedItem().toString();
				if (StringUtils.isEmptyOrNull(sexValue)) {
					Toast.makeText(this, "请选择性别", Toast.LENGTH_LONG).show();
					this.sexSpinner.requestFocus();
					return false;
				} else {
					// The selected label is replaced by its code; for example, "男" becomes "1"
					// before being set on eventInfoOm.
					this.sexValue = (String) this.sexMap.get(sexValue);
				}

				this.ageValue = this.ageEditText.getText().toString();
				if (StringUtils.isEmptyOrNull(ageValue)) {
					Toast.makeText(this, "请填写年龄", Toast.LENGTH_LONG).show();
					this.ageEditText.requestFocus();
					return false;
				}

				this.idnumberValue = this.idnumberEditText.getText().toString();
				if (StringUtils.isEmptyOrNull(idnumberValue)) {
					Toast.makeText(this, "请填写身份证号", Toast.LENGTH_LONG).show();
					this.idnumberEditText.requestFocus();
					return false;
				}

				this.visitTypeValue = this.visitTypeSpinner.getSelectedItem().toString();
				if (StringUtils.isEmptyOrNull(visitTypeValue)) {
					Toast.makeText(this, "请选择走访类型", Toast.LENGTH_LONG).show();
					this.visitTypeSpinner.requestFocus();
					return false;
				} else {
					this.visitTypeValue = (String) this.visitTypeMap.get(visitTypeValue);
				}

				this.visitDateValue = this.visitDateEditText.getText().toString();
				if (StringUtils.isEmptyOrNull(visitDateValue)) {
					Toast.makeText(this, "请填写走访日期", Toast.LENGTH_LONG).show();
					this.visitDateEditText.requestFocus();
					return false;
				}
				visitTimeValue = this.visitTimeEditText.getText().toString();
				if (StringUtils.isEmptyOrNull(visitTimeValue)) {
					Toast.makeText(this, "请填写走访时间", Toast.LENGTH_LONG).show();
					this.visitTimeEditText.requestFocus();
					return false;
				} else {
					// Seconds are appended to the picked value, so a value ending in 14:30 is sent
					// ending in 14:30:00.
					visitTimeValue += ":00";
				}

				this.visitReasonValue = this.visitReasonEditText.getText().toString();
				if (StringUtils.isEmptyOrNull(visitReasonValue)) {
					Toast.makeText(this, "请填写走访原因", Toast.LENGTH_LONG).show();
					this.visitReasonEditText.requestFocus();
					return false;
				}

				this.visitShapeValue = this.visitShapeSpinner.getSelectedItem().toString();
				if (StringUtils.isEmptyOrNull(visitShapeValue)) {
					Toast.makeText(this, "请选择走访类型", Toast.LENGTH_LONG).show();
					this.visitShapeSpinner.requestFocus();
					return false;
				} else {
					this.visitShapeValue = (String) this.visitShapeMap.get(visitShapeValue);
				}

				this.visitEffectValue = this.visitEffectSpinner.getSelectedItem().toString();
				if (StringUtils.isEmptyOrNull(visitEffectValue)) {
					Toast.makeText(this, "请填写走访效果", Toast.LENGTH_LONG).show();
					this.visitEffectSpinner.requestFocus();
					return false;
				}

				// The crime description is optional, so it is read without an emptiness check.
				this.crimeDescriptionValue = this.crimeDescriptionEditText.getText().toString();

				this.recentActValue = this.recentActSpinner.getSelectedItem().toString();
				if (StringUtils.isEmptyOrNull(recentActValue)) {
					Toast.makeText(this, "请选择近期动态", Toast.LENGTH_LONG).show();
					this.recentActSpinner.requestFocus();
					return false;
				}

				// The visit effect and recent activity are converted to codes only after both have
				// passed their checks; an earlier return leaves the label in the field.
				this.visitEffectValue = (String) this.visitEffectMap.get(visitEffectValue);
				this.recentActValue = (String) this.recentActMap.get(recentActValue);
				this.chatsContentValue = this.chatsContentEditText.getText().toString();

				this.takeMeasuresValue = this.takeMeasuresEditText.getText().toString();

				this.resultsValue = this.results.getText().toString();
				this.contentValue = content.getText().toString();

				// A fresh object is built on every successful check, so values from an earlier
				// attempt or another type never carry over into this submit.
				eventInfoOm = new EventInfoOm();
				eventInfoOm.setType(typeValue);

				// 走访对象
				eventInfoOm.setPeopleName(peopleNameValue);
				eventInfoOm.setSex(sexValue);
				eventInfoOm.setAge(ageValue);
				eventInfoOm.setIdnumber(idnumberValue);
				eventInfoOm.setVisitType(visitTypeValue);
				eventInfoOm.setVisitDate(visitDateValue);
				eventInfoOm.setVisitTime(visitTimeValue);
				eventInfoOm.setVisitReason(visitReasonValue);
				eventInfoOm.setVisitShape(visitShapeValue);
				eventInfoOm.setVisitEffect(visitEffectValue);
				eventInfoOm.setCrimeDescription(crimeDescriptionValue);

				eventInfoOm.setRecentAct(recentActValue);
				eventInfoOm.setChatsContent(chatsContentValue);
				eventInfoOm.setTakeMeasures(takeMeasuresValue);

				eventInfoOm.setResults(resultsValue);
				eventInfoOm.setContent(contentValue);
				this.remarksValue = this.remarks.getText().toString();
				eventInfoOm.setRemarks(remarksValue);
				eventInfoOm.setFirstImg(firstImgValue);
				eventInfoOm.setVideoFile(firstVideoValue);
				
				// The status is the code passed in by the button that was pressed: 00, 01, 02 or
				// 03.
				eventInfoOm.setStatus(isReport);

				return true;

			} else {
				// Covers every type other than 0205. The happen time and building are always
				// required here, and the rental fields are required only for type 0206.
				happenTimeValue = this.happenTime.getText().toString();
				if (happenTimeValue == null || "".equals(happenTimeValue)) {
					Toast.makeText(this, "请选择发生时间", Toast.LENGTH_LONG).show();
					return false;
				}
				// buildingValue is set only by picking a row in the building dialog, not by typing
				// in the building field, so a name that was typed but not picked still fails this
				// check.
				if (buildingValue == null || "".equals(buildingValue)) {
					Toast.makeText(this, "请选择楼宇", Toast.LENGTH_LONG).show();
					return false;
				}

				// 出租屋校验是否都填了值
				if (typeValue.equals("0206")) {
					// Each rental field is read and checked in turn, and the first empty one stops
					// the check. These values are copied into eventInfoOm further down, again only
					// for type 0206.
					lessorValue = this.lessor.getText().toString();
					if (lessorValue == null || "".equals(lessorValue)) {
						Toast.makeText(this, "请填写出租人", Toast.LENGTH_LONG).show();
						return false;
					}
					lesseeValue = this.lessee.getText().toString();
					if (lesseeValue == null || "".equals(lesseeValue)) {
						Toast.makeText(this, "请填写承租人", Toast.LENGTH_LONG).show();
						return false;
					}

					rentStartToStrValue = this.rentStartToStr.getText().toString();
					if (rentStartToStrValue == null || "".equals(rentStartToStrValue)) {
						Toast.makeText(this, "请填写起租时间", Toast.LENGTH_LONG).show();
						return false;
					}

					rentEndToStrValue = this.rentEndToStr.getText().toString();
					if (rentEndToStrValue == null || "".equals(rentEndToStrValue)) {
						Toast.makeText(this, "请填写结束时间", Toast.LENGTH_LONG).show();
						return false;
					}

					rentNumValue = this.rentNum.getText().toString();
					if (rentNumValue == null || "".equals(rentNumValue)) {
						Toast.makeText(this, "请填写租住人数", Toast.LENGTH_LONG).show();
						return false;
					}

					rentalStaffValue = this.rentalStaff.getText().toString();
					if (rentalStaffValue == null || "".equals(rentalStaffValue)) {
						Toast.makeText(this, "请填写租住人名单", Toast.LENGTH_LONG).show();
						return false;
					}

				}

				contentValue = content.getText().toString();
				if (contentValue == null || "".equals(contentValue)) {
					Toast.makeText(this, "请填写事件描述", Toast.LENGTH_LONG).show();
					return false;
				}
				occurredValue = this.occurred.getText().toString();
				if (occurredValue == null || "".equals(occurredValue)) {
					Toast.makeText(this, "请填写发生地详址", Toast.LENGTH_LONG).show();
					return false;
				}

				// The case fields are all read, but only the handle date is required. The others
				// may go through as empty strings.
				depNameValue = depNameEditText.getText().toString();
				depAddrValue = depAddrEditText.getText().toString();
				personNameValue = personNameEditText.getText().toString();
				liveAddrValue = liveAddrEditText.getText().toString();
				phoneNumberValue = phoneNumberEditText.getText().toString();
				handleDateValue = handleDateEditText.getText().toString();
				if (StringUtils.isEmptyOrNull(handleDateValue)) {
					Toast.makeText(this, "请填写处理时限", Toast.LENGTH_LONG).show();
					this.handleDateEditText.requestFocus();
					return false;
				}

				reporterValue = this.reporter.getText().toString();
				involvedValue = this.involved.getText().toString();
				// Each spinner label becomes its code through its map; with the default
				// selections, urgency "一般" is sent as "01" and source "目击" as "01".
				urgencyValue = (String) urgencyMap.get(urgency.getSelectedItem().toString());
				influenceValue = (String) influenceMap.get(influence.getSelectedItem().toString());
				causeValue = (String) causeMap.get(cause.getSelectedItem().toString());
				sourceValue = (String) sourceMap.get(source.getSelectedItem().toString());

				// The description, location, results and remarks are read again just before the
				// object is built, so these lines reflect the fields as they stand after the
				// checks.
				contentValue = content.getText().toString();
				occurredValue = this.occurred.getText().toString();
				resultsValue = this.results.getText().toString();
				remarksValue = this.remarks.getText().toString();

				// 把表单的值全部赋给eventInfoOm对象，提交后台执行操作

				eventInfoOm = new EventInfoOm();
				eventInfoOm.setType(typeValue);
				// A non-empty time in HH:mm form gains ":00"; an empty value stays empty rather
				// than becoming ":00".
				eventInfoOm.setHappenTimeToStr(happenTimeValue != null && !happenTimeValue.equals("") ? happenTimeValue + ":00" : "");
				eventInfoOm.setBuildingId(buildingValue);
				eventInfoOm.setReporter(reporterValue);
				eventInfoOm.setInvolvedNum(involvedValue);
				eventInfoOm.setUrgencyDegree(urgencyValue);
				eventInfoOm.setInfluenceDegree(influenceValue);
				eventInfoOm.setCause(causeValue);
				eventInfoOm.setSource(sourceValue);
				eventInfoOm.setContent(contentValue);
				eventInfoOm.setOccurred(occurredValue);
				eventInfoOm.setResults(resultsValue);
				eventInfoOm.setRemarks(remarksValue);
				eventInfoOm.setStatus(isReport);

				eventInfoOm.setDepName(depNameValue);
				eventInfoOm.setDepAddr(depAddrValue);
				eventInfoOm.setPersonName(personNameValue);
				eventInfoOm.setLiveAddr(liveAddrValue);

				eventInfoOm.setPhoneNumber(phoneNumberValue);
				// The handle date gets the same treatment as the happen time: ":00" is added only
				// when a value is present.
				eventInfoOm.setHandleDate(handleDateValue != null && !handleDateValue.equals("") ? handleDateValue + ":00" : "");

				// 图片
				eventInfoOm.setFirstImg(firstImgValue);

				// 视频
				eventInfoOm.setVideoFile(firstVideoValue);

				// Rental dates are picked as dates alone, so " 00:00:00" turns each into midnight
				// of that day.
				if (typeValue.equals("0206")) {
					eventInfoOm.setLessor(lessorValue);
					eventInfoOm.setLessee(lesseeValue);
					eventInfoOm.setRentStartToStr(rentStartToStrValue + " 00:00:00");
					eventInfoOm.setRentEndToStr(rentEndToStrValue + " 00:00:00");
					eventInfoOm.setRentNum(rentNumValue);
					eventInfoOm.setRentalStaff(rentalStaffValue);
				}
				return true;
			}
		}

	}

	/**
	 * 校验并提交表单
	 * 
	 * @param isReport
	 *            状态：保存 00，上报 01，越级上报 02，结案 03
	 */
	public void formSubmit(String isReport) {
		// 2.检查可输入项
		if (checkForm(isReport)) {
			// 3.执行提交
			Alert.showWaitingMsg(this, "正在提交数据请稍后...", null);
			// The request's result comes back through call with AddEventInfo's class name as
			// sType, and the waiting message shown above is dismissed there.
			AddEventInfo addEventInfo = new AddEventInfo(this);
			addEventInfo.addData(this, eventInfoOm);
		}

	}

	/**
	 * 分页获取楼宇列表
	 */
	public void getBuildingData() {
		// Requests the page given by bulidPageNo and bulidPageSize, filtered by buildingName. The
		// result arrives in call, which fills buildinglistdata through inintBuildingData.
		Alert.showWaitingMsg(this, "正在载入数据请稍候...", null);
		GetBuildingAction gba = new GetBuildingAction(this);
		gba.getData(this, bulidPageSize, bulidPageNo, buildingName);
	}

	/**
	 * 分页获取场所列表
	 */
	public void getPlaceData() {
		// Works like getBuildingData but uses the place paging fields, and its result reaches
		// inintPlaceData.
		Alert.showWaitingMsg(this, "正在载入数据请稍候...", null);
		GetPlaceAction gpa = new GetPlaceAction(this);
		gpa.getData(this, placePageSize, placePageNo, placeName);
	}

	/**
	 * 请求结果回调
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void call(String sType, Object... params) {
		// Every result, whether success or failure, first removes the waiting message shown when
		// its request was sent.
		Alert.dismissAlert(this);

		// The sender is identified by comparing sType with the action's class name. params[0] is
		// the status, where 200 means success; on success params[1] is the result list and
		// params[2] the total row count.
		if (GetBuildingAction.class.getName().equals(sType)) {
			switch ((Integer) params[0]) {
			case 200:
				// 1.加载数组
				bulidRowCount = Integer.valueOf(params[2].toString());
				inintBuildingData((List<BuildingOm>) params[1]);
				break;
			default:
				Toast.makeText(this, "查询楼宇信息失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
		if (GetPlaceAction.class.getName().equals(sType)) {
			switch ((Integer) params[0]) {
			case 200:
				// 1.加载数组
				placeRowCount = Integer.valueOf(params[2].toString());
				inintPlaceData((List<PlaceOm>) params[1]);
				break;
			default:
				Toast.makeText(this, "查询场所信息失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
		if (AddEventInfo.class.getName().equals(sType)) {
			switch ((Integer) params[0]) {
			case 200:
				// 2.提交成功，询问是否继续采集
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// On success the user chooses between entering another event and leaving the form.
				builder.setTitle("提示框").setIcon(android.R.drawable.ic_dialog_info).setMessage("提交事件信息成功!是否继续采集数据?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Starting a new instance of this activity and finishing the current one
						// gives the user an empty form, without clearing each field by hand.
						Intent intent = new Intent(AddEventInfoActivity.this, AddEventInfoActivity.class);
						AddEventInfoActivity.this.startActivity(intent);
						AddEventInfoActivity.this.finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling closes the dialog and then leaves the form.
						dialog.cancel();
						AddEventInfoActivity.this.finish();
					}
				}).create().show();

				break;
			default:
				Toast.makeText(this, "提交事件信息失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	/**
	 * Description:初始化场所列表数据
	 * 
	 * @param placeOmList
	 */
	public void inintPlaceData(List<PlaceOm> placeOmList) {
		// 1.查询数量
		placeTotalRowCount.setText("共" + placeRowCount + "条记录");
		// 2.遍历列表
		for (PlaceOm placeOm : placeOmList) {
			// Each place page is appended to placelistdata without clearing it first, so the list
			// grows as more pages are loaded.
			Map<String, Object> map = new HashMap<String, Object>();
			// The row numbers run on from the previous rows, so with 10 rows already loaded the
			// next place is shown as (11).
			placeCount += 1;
			map.put("placeCode", "(" + placeCount + ")");
			map.put("placeId", placeOm.getPlaceId());
			map.put("placeName", placeOm.getPlaceName());
			placelistdata.add(map);
		}
		// 刷新数据
		placeAdapter.notifyDataSetChanged();
	}

	/**
	 * Description:初始化楼宇列表数据
	 * 
	 * @param buildingOmList
	 */
	public void inintBuildingData(List<BuildingOm> buildingOmList) {
		// 1.查询总数量
		buildingTotalRowCount.setText("共" + bulidRowCount + "条记录");
		// The building list is cleared, so only the current page is shown, but buildingCount keeps
		// counting: with a page size of 10, page 2 shows (11) to (20). This method uses
		// buildingAdapter and buildingTotalRowCount, which inintBuildingChoose sets before it
		// makes its first request.
		buildinglistdata.clear();
		// 2.遍历列表
		for (BuildingOm buildingOm : buildingOmList) {
			Map<String, Object> map = new HashMap<String, Object>();
			buildingCount += 1;
			map.put("buildCode", "(" + buildingCount + ")");
			map.put("buildId", buildingOm.getBuildingId());
			map.put("buildName", buildingOm.getBuildingName());
			buildinglistdata.add(map);
		}
		// 刷新数据
		buildingAdapter.notifyDataSetChanged();
	}

	/**
	 * Description:场所选择初始化
	 */
	public void inintPlaceChoose() {
		// Each time the place dialog opens it starts at page 1 with no name filter.
		placePageNo = "1";
		placeName = "";
		LayoutInflater inflater = LayoutInflater.from(this);
		// The search dialog layout is shared with the building picker; its item views use the
		// buildingCode and buildingName ids for place rows as well.
		View view = inflater.inflate(R.layout.search_list_dialog, (ViewGroup) findViewById(R.id.search_list_dialog));

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("选择场所");
		dialog.setView(view);
		dialog.setNegativeButton("取消", null);
		final Dialog d = dialog.show();

		// The adapter shows placelistdata directly, so inintPlaceData only has to change that list
		// and call notifyDataSetChanged.
		placeListView = (ListView) view.findViewById(R.id.searchInfoList);
		String[] from = new String[] { "placeCode", "placeName" };
		int[] to = new int[] { R.id.buildingCode, R.id.buildingName };
		placeAdapter = new SimpleAdapter(this, placelistdata, R.layout.search_list_dialog_item, from, to);

		placeListView.setAdapter(placeAdapter);

		placeTotalRowCount = (TextView) view.findViewById(R.id.totalRowCount);

		Button nextPageButton = (Button) view.findViewById(R.id.nextPageButton);
		nextPageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loads the next page only while rows remain. With 25 rows and a page size of 10,
				// page 1 moves on because 25 > 10, page 2 moves on because 25 > 20, and page 3
				// stops because 25 is not greater than 30.
				if (placeRowCount > (Integer.valueOf(placePageNo).intValue() * Integer.valueOf(placePageSize).intValue())) {
					placePageNo = String.valueOf((Integer.valueOf(placePageNo).intValue() + 1));
					getPlaceData();
				}

			}
		});
		Button searchPlaceButton = (Button) view.findViewById(R.id.searchBulidButton);
		final EditText placeNameText = (EditText) view.findViewById(R.id.searchBulidName);
		searchPlaceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search starts again from page 1 with the typed name as the filter.
				placePageNo = "1";
				placeName = placeNameText.getText().toString();
				getPlaceData();
			}
		});
		placeListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The clicked position indexes placelistdata, which matches the adapter rows
				// because the adapter shows that list.
				Map<String, Object> map = placelistdata.get(position);
				placeValue = (String) map.get("placeId");
				place.setText((String) map.get("placeName"));
				d.dismiss();
			}

		});
		// The first fetch is made only after the adapter and the count label exist, because the
		// callback fills both.
		getPlaceData();

	}

	/**
	 * Description:楼宇选择初始化
	 */
	public void inintBuildingChoose() {
		// Each time the building dialog opens it starts at page 1 with no name filter; onClick has
		// already cleared the list and the counter.
		bulidPageNo = "1";
		buildingName = "";
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.search_list_dialog, (ViewGroup) findViewById(R.id.search_list_dialog));

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("选择楼宇");
		dialog.setView(view);
		dialog.setNegativeButton("取消", null);
		final Dialog d = dialog.show();

		buildingListView = (ListView) view.findViewById(R.id.searchInfoList);
		String[] from = new String[] { "buildCode", "buildName" };
		int[] to = new int[] { R.id.buildingCode, R.id.buildingName };
		// The adapter shows the shared buildinglistdata, so replacing its contents in
		// inintBuildingData and calling notifyDataSetChanged updates the rows.
		buildingAdapter = new SimpleAdapter(this, buildinglistdata, R.layout.search_list_dialog_item, from, to);

		buildingListView.setAdapter(buildingAdapter);

		buildingTotalRowCount = (TextView) view.findViewById(R.id.totalRowCount);

		Button nextPageButton = (Button) view.findViewById(R.id.nextPageButton);
		nextPageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// bulidRowCount stays null until the first successful result, and the null check
				// keeps the comparison from unboxing it before then. The paging works as in the
				// place dialog: 25 rows at a page size of 10 give three pages.
				if (bulidRowCount != null && bulidRowCount > (Integer.valueOf(bulidPageNo).intValue() * Integer.valueOf(bulidPageSize).intValue())) {
					bulidPageNo = String.valueOf((Integer.valueOf(bulidPageNo).intValue() + 1));
					getBuildingData();
				}

			}
		});
		Button searchBulidButton = (Button) view.findViewById(R.id.searchBulidButton);
		final EditText bulidName = (EditText) view.findViewById(R.id.searchBulidName);
		searchBulidButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A search resets to page 1, but buildingCount is not reset, so its numbering runs
				// on from the rows shown before.
				bulidPageNo = "1";
				buildingName = bulidName.getText().toString();
				getBuildingData();
			}
		});
		buildingListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Picking a row stores the building id, which checkForm requires, shows the
				// building's name in the form, and closes the dialog.
				Map<String, Object> map = buildinglistdata.get(position);
				buildingValue = (String) map.get("buildId");
				building.setText((String) map.get("buildName"));
				d.dismiss();
			}

		});
		// The first page is requested after the adapter and count label exist, because
		// inintBuildingData writes to both.
		getBuildingData();

	}

	/**
	 * Description:初始化事件选择窗口
	 */
	public void inintEventChoose() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.event_type_dialog, (ViewGroup) findViewById(R.id.event_type_dialog));
		// 1.create AlertDialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("事件选择");
		builder.setView(view);
		builder.setNegativeButton("取消", null);
		// 2.show dialog
		final Dialog dialog = builder.show();
		// 3.初始化事件类型
		Spinner eventBgTypeSpinner = (Spinner) view.findViewById(R.id.evnet_bg_type);
		// The group spinner lists the three group names in eventBgValues; the matching group of
		// type cells is shown when one of them is selected.
		ArrayAdapter<Object> eventBgTypeSpinnerAa = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, eventBgValues);
		eventBgTypeSpinner.setAdapter(eventBgTypeSpinnerAa);
		eventBgTypeSpinner.setPrompt("请选择");
		eventBgTypeSpinnerAa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 4.下拉事件分类时控制切换时的显隐
		final ViewGroup table_group = (ViewGroup) view.findViewById(R.id.table_group);
		final ViewGroup hot_city = (ViewGroup) view.findViewById(R.id.hot_city);
		final ViewGroup af_city = (ViewGroup) view.findViewById(R.id.af_city);
		final ViewGroup gj_city = (ViewGroup) view.findViewById(R.id.gj_city);
		eventBgTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			// The selected name is compared with the three known group names, and only the
			// matching group stays visible. A name matching none of them leaves the visibility as
			// it was.
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				LogUtil.i(eventBgValues[position]);
				if (eventBgValues[position].equals("市容")) {
					hot_city.setVisibility(View.VISIBLE);
					af_city.setVisibility(View.GONE);
					gj_city.setVisibility(View.GONE);
				} else if (eventBgValues[position].equals("综治")) {
					af_city.setVisibility(View.VISIBLE);
					hot_city.setVisibility(View.GONE);
					gj_city.setVisibility(View.GONE);
				} else if (eventBgValues[position].equals("消防安全")) {
					gj_city.setVisibility(View.VISIBLE);
					hot_city.setVisibility(View.GONE);
					af_city.setVisibility(View.GONE);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 5.为每个带标签的事件类型绑定点击事件
		for (int n = 0; n < table_group.getChildCount(); n++) {
			ViewGroup table_view = (ViewGroup) table_group.getChildAt(n);
			for (int i = 0; i < table_view.getChildCount(); i++) {
				ViewGroup tr_view = (ViewGroup) table_view.getChildAt(i);
				for (int j = 0; j < tr_view.getChildCount(); j++) {
					View view2 = tr_view.getChildAt(j);
					// 6.控制每当点击一个事件类型后关闭当前组件
					if (view2.getTag() != null && !view2.getTag().equals("")) {
						view2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								TextView tv = (TextView) v;
								// The label goes into the visible type field and the tag code goes
								// into typeName, which is the field checkForm validates and sends.
								type.setText(tv.getText());
								typeName.setText(tv.getTag().toString());
								dialog.dismiss();
								// Type 0206 shows the rental rows that checkForm will then
								// require; every other type hides them.
								if (tv.getTag().equals("0206")) {
									controlVisibility(View.VISIBLE);
								} else {
									controlVisibility(View.GONE);
								}

								// 7.显示出校验中前端需要填写的表字段内容， 反之，其他的隐藏
								if (tv.getTag().equals("0205")) {
									showImportanPersonManagement(true);
								} else {
									showImportanPersonManagement(false);
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Shows the person-visit rows and hides the general event rows when show is true, and does the
	 * opposite when it is false. The visible rows thus always match the branch checkForm takes for
	 * the chosen type.
	 */
	public void showImportanPersonManagement(boolean show) {
		int visibility = View.GONE;
		if(show){
			visibility = View.VISIBLE;
		}
		findViewById(R.id.peoplename_tablerow).setVisibility(visibility);
		findViewById(R.id.sex_tablerow).setVisibility(visibility);
		findViewById(R.id.age_tablerow).setVisibility(visibility);
		findViewById(R.id.idnumber_tablerow).setVisibility(visibility);
		findViewById(R.id.visitType_tablerow).setVisibility(visibility);
		findViewById(R.id.visitDate_tablerow).setVisibility(visibility);
		findViewById(R.id.visitTime_tablerow).setVisibility(visibility);
		findViewById(R.id.visitReason_tablerow).setVisibility(visibility);
		findViewById(R.id.visitShape_tablerow).setVisibility(visibility);
		findViewById(R.id.visitEffect_tablerow).setVisibility(visibility);
		findViewById(R.id.crimeDescription_tablerow).setVisibility(visibility);
		findViewById(R.id.recentAct_tablerow).setVisibility(visibility);
		findViewById(R.id.chatsContent_tablerow).setVisibility(visibility);
		findViewById(R.id.takeMeasures_tablerow).setVisibility(visibility);
		
		// 其余行反向显隐
		if(show){
			visibility = View.GONE;
		} else {
			visibility = View.VISIBLE;
		}
		findViewById(R.id.tableRow_happenTime).setVisibility(visibility);
		findViewById(R.id.tableRow_building).setVisibility(visibility);
		findViewById(R.id.tableRow_reporter).setVisibility(visibility);
		findViewById(R.id.tableRow_involved).setVisibility(visibility);
		findViewById(R.id.tableRow_urgency).setVisibility(visibility);
		findViewById(R.id.tableRow_influence).setVisibility(visibility);
		findViewById(R.id.tableRow_cause).setVisibility(visibility);
		findViewById(R.id.tableRow_source).setVisibility(visibility);
		findViewById(R.id.tableRow_content).setVisibility(visibility);
		findViewById(R.id.tableRow_occurred).setVisibility(visibility);
	}
	
	/**
	 * Sets the six rental rows to one visibility value, either View.VISIBLE or View.GONE, as
	 * passed by the type click handler.
	 */
	public void controlVisibility(int visibility) {
		ViewGroup tr_lessor = (ViewGroup) findViewById(R.id.tr_lessor);
		ViewGroup tr_lessee = (ViewGroup) findViewById(R.id.tr_lessee);
		ViewGroup tr_rentStartToStr = (ViewGroup) findViewById(R.id.tr_rentStartToStr);
		ViewGroup tr_rentEndToStr = (ViewGroup) findViewById(R.id.tr_rentEndToStr);
		ViewGroup tr_rentNum = (ViewGroup) findViewById(R.id.tr_rentNum);
		ViewGroup tr_rentalStaff = (ViewGroup) findViewById(R.id.tr_rentalStaff);
		tr_lessor.setVisibility(visibility);
		tr_lessee.setVisibility(visibility);
		tr_rentStartToStr.setVisibility(visibility);
		tr_rentEndToStr.setVisibility(visibility);
		tr_rentNum.setVisibility(visibility);
		tr_rentalStaff.setVisibility(visibility);
	}

	@Override
	public void addCancelable(ICancelable cancelable) {

	}

	@Override
	public int getMainContentViewId() {
		// Names the layout whose ids every findViewById call in this class looks up.
		return R.layout.add_event_info_activity;
	}

	@Override
	public Class<?> getResouceClass() {
		return R.class;
	}

	@Override
	public boolean isNeedCustomTilte() {
		return true;
	}

	@Override
	public void showHelpActivity() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从列表中选择图片
		if (requestCode == PIC_UPLOAD && resultCode == RESULT_OK) {
			// The picker returns its paths in the "filePathList" extra. Only the first path is
			// kept for submission, while the label shows how many were chosen; for example, 3
			// paths give "已上传3张图片". An empty list leaves the earlier value in place.
			ArrayList<String> filePathList = data.getExtras().getStringArrayList("filePathList");
			if (filePathList.size() > 0) {
				firstImgValue = filePathList.get(0);
				firstImg.setText("已上传" + filePathList.size() + "张图片");
			}
		}
		// 从列表中选择视频
		if (requestCode == VR_UPLOAD && resultCode == RESULT_OK) {
			// Video results are handled the same way: the first path becomes firstVideoValue,
			// which checkForm sends as the video file.
			ArrayList<String> filePathList = data.getExtras().getStringArrayList("filePathList");
			if (filePathList.size() > 0) {
				firstVideoValue = filePathList.get(0);
				firstVideo.setText("已上传" + filePathList.size() + "个视频");
			}
		}
		// The superclass still receives every result after this method has handled the two picker
		// codes.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		// Sends each click to its action by view id. Ids with no branch here are ignored.
		int id = v.getId();
		if (id == R.id.typeChoose) {
			inintEventChoose();
		} else if (id == R.id.happenTimeChoose) {
			EditText happenTime = (EditText) findViewById(R.id.happenTime);
			DateTimeDialog dateTimeDialog = new DateTimeDialog(this, happenTime, "yyyy-MM-dd HH:mm");
			dateTimeDialog.show();
		} else if (id == R.id.handleDateChoose) {
			EditText handleDateEditText2 = (EditText) findViewById(R.id.handleDate);
			DateTimeDialog dateTimeDialog2 = new DateTimeDialog(this, handleDateEditText2, "yyyy-MM-dd HH:mm");
			dateTimeDialog2.show();
		} else if (id == R.id.buildingChoose) {
			// The counter and list are reset before the dialog opens, so a reopened picker starts
			// numbering at (1) with no rows from the last time.
			buildingCount = 0;
			buildinglistdata.clear();
			inintBuildingChoose();
		} else if (id == R.id.burst_button_save) {
			// Each submit button passes its status code, and formSubmit runs the same checks for
			// all four: save is 00, close is 03, report is 01 and skip-level report is 02.
			formSubmit("00");
		} else if (id == R.id.burst_button_close) {
			formSubmit("03");
		} else if (id == R.id.burst_button_report) {
			formSubmit("01");
		} else if (id == R.id.burst_button_leap_report) {
			formSubmit("02");
		} else if (id == R.id.rentStartToStrChoose) {
			DateTimeUtils.inintDateChoose(this, rentStartToStr);
		} else if (id == R.id.rentEndToStrChoose) {
			DateTimeUtils.inintDateChoose(this, rentEndToStr);
		} else if (id == R.id.visitDateChoose) {
			DateTimeUtils.inintDateChoose(this, visitDateEditText);
		} else if (id == R.id.visitTimeChoose) {
			DateTimeUtils.inintTimeChoose(this, visitTimeEditText);
		} else if (id == R.id.upload_pic) {  // 图片
			// Opens the picture list for a result, which onActivityResult receives under
			// PIC_UPLOAD.
			Intent intent = new Intent(this, PictureListActivity.class);
			startActivityForResult(intent, PIC_UPLOAD);
		} else if (id == R.id.upload_vr) {  // 视频
			Intent intent2 = new Intent(this, VideoListActivity.class);
			startActivityForResult(intent2, VR_UPLOAD);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Tells the analytics agent that this screen has resumed; onPause tells it when the screen
		// is paused.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
