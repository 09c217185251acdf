/*
 * Edits one resident's record. The activity reads an Xxcj_data from the launching intent's "data"
 * extra and asks XxcjBo for the full detail by its ids; only in that callback are the form widgets
 * bound and filled. Typing an ID number derives the birthday and gender from its digits, and
 * tapping the room field opens SelectBuildingActivity once a grid is set. Gallery or camera
 * pictures are shown in place and collected in the files map under fixed keys, and the submit
 * button hands data and files to XxcjBo.updateResidentInfo. onActivityResult routes every returned
 * picker by its request code.
 */
package cn.welravia.sqxxh.zz;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.EditBox;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectGridTree;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.sqxxh.bo.XxcjBo;
import cn.welravia.sqxxh.resp.Xxcj_data;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.dialog.activity.SelectBuildingActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 修改人员信息
 */
public class UpdateXxcjActivity extends BaseActivity implements View.OnClickListener{
	private InputField name;
	private SelectOne gender;
	private DatePicker birthdayStr;
	private InputField phone;
	private InputField identityCard;
	private SelectOne ethnic;
	private SelectOne marriage;
	private InputField remark;
	private InputField residence;
	private SelectOne iType;
	private InputField residentBirthplace;
	private SelectTree org;
	private ImageView prevImg;
	private EditBox roomCode;
	
	private InputField residentNationality;
	private SelectOne education;
	private InputField career;
	private InputField familyAddress;
	private InputField residentMobile;
	private InputField familySn;
	private SelectOne houseReside;
	private InputField holderRelation;
	private InputField department;
	private InputField ophoneNum;
	private SelectOne isAccess;
	private SelectOne socialSecurity;
	private InputField socialSecuritySubsidy;
	
	private InputField residenceAddr;
	private InputField idRsCar;
	private InputField rcSn;
	private InputField rcCard;
	private InputField rcUserName;
	private InputField rcUserType;
	private InputField rcType;
	private InputField rcAddress;
	private InputField rcCarPrice;
	private InputField rcOwnerName;
	
	private Button addBtn;
	private Button uploadBtn;
	/**
	 * Both loads the detail record and sends the update; it is created in initComponent before
	 * getDetailById is called.
	 */
	private XxcjBo xxcjBo;
	/**
	 * Holds first the partial record from the intent, then the full record from getDetailById;
	 * initData reads every widget's value from it, and submit sends this object.
	 */
	private Xxcj_data data;
	private SelectOne residentPolitics;
	private SelectOne isTemporaryResidence;
	private SelectOne houseSource;
	private SelectGridTree gridCode;
	private ExtHeaderView header;
	private ImageView headImg;
	
	/**
	 * Upload attachments keyed by form field name: carImg_name for the prevImg picture,
	 * resHeaderImg_name for the head picture. A HashMap keeps one file per key, so a later pick
	 * replaces the earlier entry.
	 */
	private Map<String ,File> files=new HashMap<String ,File>();
	private Bitmap bitmap_carImg;
	private Bitmap bitmap_headerImg;
	/**
	 * Key for the image chosen through uploadBtn and shown in prevImg.
	 */
	private String carImg_name = "file0";
	/**
	 * Key for the head image, stored either as the camera temp file or as the gallery item's media
	 * path.
	 */
	private String resHeaderImg_name = "file1";
	/**
	 * Directory that ImageLoader.writeFile uses with fileName for camera bitmaps; both camera
	 * flows write to this same directory and name.
	 */
	private String filePath =Environment.getExternalStorageDirectory() + "/temp";
	private String dir = Environment.getExternalStorageDirectory() + "/temp";
	private String fileName = "temp.png";
	
	/**
	 * Request codes: 1001 gallery pick for prevImg, 1002 camera for the head image, 1003 gallery
	 * pick for the head image, 1004 crop of a camera head image, 1005 camera for prevImg. The
	 * building picker uses 1 instead.
	 */
	private final int RESULT_CODE_1=1001;
	private final int RESULT_CODE_2=1002;
	private final int RESULT_CODE_3=1003;
	private final int RESULT_CODE_4=1004;
	private final int RESULT_CODE_5=1005;
	/**
	 * Becomes 15 once an ID's century digits are not "19" or "20". Only then is a 15-digit ID
	 * parsed.
	 */
	private int maxLength=18;
	
	@Override
	public int getContentView() {
		// initComponent retitles this layout's header and initData hides its head-image block.
		return R.layout.addryxx;
	}

	@Override
	public void initComponent() {
		// Requires an extras bundle holding a Serializable Xxcj_data under "data"; with no extras
		// getExtras() returns null and this line throws.
		data =(Xxcj_data) getIntent().getExtras().getSerializable("data");
		header = (ExtHeaderView) this.findViewById(R.id.header);
		header.setTitle("修改居民信息");
		name = (InputField)findViewById(R.id.name);
		// Only name is filled from the intent's record; the other widgets wait for the detail
		// fetch.
		name.setValue(data.getName());
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		xxcjBo = new XxcjBo(this);
		// The callback swaps in the full record and only then calls initData, so every widget
		// except name and addBtn stays unbound until the detail arrives.
		xxcjBo.getDetailById(data.getIds(), new XxcjBo.IBack() {			
			@Override
			public void setData(Xxcj_data data) {
				UpdateXxcjActivity.this.data = data;
				initData();				
			}
		});
	
	}
	
	/**
	 * Looks up each form widget, sets each selector's options and fills every widget from data; it
	 * must run only after data holds the full record, because every getter is read here.
	 */
	protected void initData() {
		gender = (SelectOne) findViewById(R.id.gender);
		String[] genderKeys = {"男","女"};
		String[] genderValues = {"M","F"};
		// The two arrays are paired by position, label first and stored value second, so "女" pairs
		// with "F".
		gender.setKeyValues(genderKeys,genderValues);
		gender.setValue(data.getGender());
		gender.setEnable(false);//修改界面的性别不能改
		ethnic = (SelectOne) findViewById(R.id.ethnic);
		// LinkedHashMap keeps insertion order, so the options appear in the order they are put
		// here; each label is also its stored value.
		Map<String,String> map = new LinkedHashMap<String, String>();
		map.put("汉族", "汉族");
		map.put("蒙古族", "蒙古族");
		map.put("彝族", "彝族");
		map.put("侗族", "侗族");
		map.put("哈萨克族", "哈萨克族");
		map.put("畲族", "畲族");
		map.put("纳西族", "纳西族");
		map.put("仫佬族", "仫佬族");
		map.put("仡佬族", "仡佬族");
		map.put("怒族", "怒族");
		map.put("保安族", "保安族");
		map.put("鄂伦春族", "鄂伦春族");
		map.put("回族", "回族");
		map.put("壮族", "壮族");
		map.put("瑶族", "瑶族");
		map.put("傣族", "傣族");
		map.put("高山族", "高山族");
		map.put("景颇族", "景颇族");
		map.put("羌族", "羌族");
		map.put("锡伯族", "锡伯族");
		map.put("乌孜别克族", "乌孜别克族");
		map.put("裕固族", "裕固族");
		map.put("赫哲族", "赫哲族");
		map.put("藏族", "藏族");
		map.put("布依族", "布依族");
		map.put("白族", "白族");
		map.put("黎族", "黎族");
		map.put("拉祜族", "拉祜族");
		map.put("柯尔克孜族", "柯尔克孜族");
		map.put("布朗族", "布朗族");
		map.put("阿昌族", "阿昌族");
		map.put("俄罗斯族", "俄罗斯族");
		map.put("京族", "京族");
		map.put("门巴族", "门巴族");
		map.put("维吾尔族", "维吾尔族");
		map.put("朝鲜族", "朝鲜族");
		map.put("土家族", "土家族");
		map.put("傈僳族", "傈僳族");
		map.put("水族", "水族");
		map.put("土族", "土族");
		map.put("撒拉族", "撒拉族");
		map.put("普米族", "普米族");
		map.put("鄂温克族", "鄂温克族");
		map.put("塔塔尔族", "塔塔尔族");
		map.put("珞巴族", "珞巴族");
		map.put("苗族", "苗族");
		map.put("满族", "满族");
		map.put("哈尼族", "哈尼族");
		map.put("佤族", "佤族");
		map.put("东乡族", "东乡族");
		map.put("达斡尔族", "达斡尔族");
		map.put("毛南族", "毛南族");
		map.put("塔吉克族", "塔吉克族");
		map.put("德昂族", "德昂族");
		map.put("独龙族", "独龙族");
		map.put("基诺族", "基诺族");
		ethnic.setKeyValues(map);
		ethnic.setValue(data.getEthnic());
		residentBirthplace = (InputField) findViewById(R.id.residentBirthplace);
		residentBirthplace.setValue(data.getResidentBirthplace());
		residentPolitics = (SelectOne) findViewById(R.id.residentPolitics);
		Map<String,String> map1 = new LinkedHashMap<String, String>();
		map1.put("群众", "群众");
		map1.put("中共党员", "中共党员");
		map1.put("中共预备党员", "中共预备党员");
		map1.put("共青团员", "共青团员");
		residentPolitics.setKeyValues(map1);
		residentPolitics.setValue(data.getResidentPolitics());
		isTemporaryResidence = (SelectOne) findViewById(R.id.isTemporaryResidence);
		String[] isTemporaryResidenceKeys = {"是","否"};
		String[] isTemporaryResidenceValues = {"1","0"};
		isTemporaryResidence.setKeyValues(isTemporaryResidenceKeys,isTemporaryResidenceValues);
		isTemporaryResidence.setValue(data.getIsTemporaryResidence());
		familySn = (InputField) findViewById(R.id.familySn);
		familySn.setValue(data.getFamilySn());
		houseReside = (SelectOne) findViewById(R.id.houseReside);
		// The leading empty pair gives a blank option for records that have no value for this
		// field.
		String[] houseResideKeys = {"","人在户不在","人户一致","户在人不在","其他"};
		String[] houseResideValues = {"","人在户不在","人户一致","户在人不在","其他"};
		houseReside.setKeyValues(houseResideKeys,houseResideValues);
		houseReside.setValue(data.getHouseReside());
		houseSource = (SelectOne) findViewById(R.id.houseSource);
		String[] houseSourceKeys = {"","公房","借用","自购房","自建房","租赁房","其他"};
		String[] houseSourceValues = {"","公房","借用","自购房","自建房","租赁房","其他"};
		houseSource.setKeyValues(houseSourceKeys,houseSourceValues);
		houseSource.setValue(data.getHouseSource());
		birthdayStr = (DatePicker) findViewById(R.id.birthdayStr);
		birthdayStr.setValue(data.getBirthdayStr());
		// Birthday is read-only here; it changes only through the ID watcher below.
		birthdayStr.setEnable(false);
		identityCard = (InputField) findViewById(R.id.identityCard);
		// Registered after gender and birthdayStr are bound, because the watcher writes to both,
		// and before the loaded ID is set.
		identityCard.registTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reacts only when a character is inserted at index 7, the eighth digit. Digits
                // 6-7 are then read as the century: "19" or "20" keeps the 18-digit limit, and
                // anything else limits the field to 15 digits and sets maxLength to 15.
                if(s.length() > 6 && start == 7 && before ==0) {
                    // Zero-based characters 6 and 7 are the first two birth-year digits in an
                    // 18-digit ID; the limit is set back to 18 first so that each newly typed
                    // eighth digit decides it afresh.
                    String flag=s.toString().substring(6,8);
                    identityCard.setEditableLength(18);
                    if(!"19".equals(flag) && !"20".equals(flag)){
                    	 identityCard.setEditableLength(15);
                    	 maxLength=15;
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // 18-digit layout: six region digits, then YYYYMMDD at indexes 6-13, then sequence
                // digits, with index 16 odd for male and even for female, then a check character.
                // A birth part of 19900307 gives "1990-03-07".
                if(s.length() == 18) {
                    String year=s.toString().substring(6,10);
                    String month=s.toString().substring(10,12);
                    String day=s.toString().substring(12,14);
                    birthdayStr.setValue(year+"-"+month+"-"+day);
                    //获取性别
                    String sexFlag=s.toString().substring(16,17);
                    // Integer.valueOf throws NumberFormatException when index 16 is not a digit; a
                    // 3 there is odd, so gender becomes "M".
                    if(Integer.valueOf(sexFlag)%2==0){
                    	gender.setValue("F");
                    }else{
                    	gender.setValue("M");
                    }
                }else if(s.length() == 15 && maxLength==15) {
                	// 15-digit layout: a two-digit year at 6-7, month at 8-9, day at 10-11, and
                	// the sex digit last at index 14. The year is prefixed with "19", so 900307
                	// becomes "1990-03-07".
                	String year=s.toString().substring(6,8);
                    String month=s.toString().substring(8,10);
                    String day=s.toString().substring(10,12);
                    birthdayStr.setValue("19"+year+"-"+month+"-"+day);
                    //获取性别
                    String sexFlag=s.toString().substring(14,15);
                    if(Integer.valueOf(sexFlag)%2==0){
                    	gender.setValue("F");
                    }else{
                    	gender.setValue("M");
                    }
                }
            }
        });
		identityCard.setValue(data.getIdentityCard());
		education = (SelectOne) findViewById(R.id.education);
		// Labels double as stored values, so the two arrays are identical.
		String[] educationKeys = {"","文盲者半文盲","学龄前儿童","小学","初中","高中","职高","中专或中技","技工学校","大专和本科","大学本科（大学）","研究生及以上","硕士","博士","其他"};
		String[] educationValues = {"","文盲者半文盲","学龄前儿童","小学","初中","高中","职高","中专或中技","技工学校","大专和本科","大学本科（大学）","研究生及以上","硕士","博士","其他"};
		education.setKeyValues(educationKeys,educationValues);
		education.setValue(data.getEducation());
		familyAddress = (InputField) findViewById(R.id.familyAddress);	
		familyAddress.setValue(data.getAddress());
		holderRelation = (InputField)findViewById(R.id.holderRelation);
		holderRelation.setValue(data.getHolderRelation());
		marriage = (SelectOne) findViewById(R.id.marriage);
		String[] marriageKeys = {"","未婚","初婚","再婚","复婚","丧偶","离婚","其他"};
		// Stored codes are positional: "初婚" maps to "002", "其他" to "007", and the blank option to
		// "".
		String[] marriageValues = {"","001","002","003","004","005","006","007"};
		marriage.setKeyValues(marriageKeys,marriageValues);
		marriage.setValue(data.getMarriage());
		residentMobile=(InputField)findViewById(R.id.residentMobile);
		residentMobile.setValue(data.getResidentMobile());
		phone= (InputField) findViewById(R.id.phone);
		phone.setValue(data.getPhone());
		department=(InputField)findViewById(R.id.department);
		department.setValue(data.getDepartment());
		career=(InputField)findViewById(R.id.career);
		career.setValue(data.getCareer());
		ophoneNum=(InputField)findViewById(R.id.ophoneNum);
		ophoneNum.setValue(data.getOphoneNum());
		residentNationality=(InputField) findViewById(R.id.residentNationality);
		residentNationality.setValue(data.getResidentNationality());
		isAccess = (SelectOne) findViewById(R.id.isAccess);
		String[] isAccessKeys = {"是","否"};
		String[] isAccessValues = {"1","0"};
		isAccess.setKeyValues(isAccessKeys,isAccessValues);
		isAccess.setValue(data.getIsAccess());
		socialSecurity = (SelectOne) findViewById(R.id.socialSecurity);
		String[] socialSecurityKeys = {"是","否"};
		String[] socialSecurityValues = {"1","0"};
		socialSecurity.setKeyValues(socialSecurityKeys,socialSecurityValues);
		socialSecurity.setValue(data.getSocialSecurity());
		socialSecuritySubsidy=(InputField) findViewById(R.id.socialSecuritySubsidy);
		socialSecuritySubsidy.setValue(data.getSocialSecuritySubsidy());
		remark = (InputField) findViewById(R.id.remark);
		remark.setValue(data.getRemark());
		iType = (SelectOne) findViewById(R.id.iType);
		String[] iTypeKeys = {"","常住人口","流动人口","临时常住人口","临时居住人员","台胞","户籍人口","挂户人口"};
		// Same positional coding as marriage: "流动人口" is stored as "002".
		String[] iTypeValues = {"","001","002","003","004","005","006","007"};
		iType.setKeyValues(iTypeKeys,iTypeValues);
		iType.setValue(data.getType());
		residence = (InputField) findViewById(R.id.residence);
		residence.setValue(data.getResidence());
		residenceAddr = (InputField) findViewById(R.id.residenceAddr);
		residenceAddr.setValue(data.getResidenceAddr());
		idRsCar = (InputField) findViewById(R.id.idRsCar);
		idRsCar.setValue(data.getIdRsCar());
		rcSn = (InputField) findViewById(R.id.rcSn);
		rcSn.setValue(data.getRcSn());
		rcCard = (InputField) findViewById(R.id.rcCard);
		rcCard.setValue(data.getRcCard());
		rcUserName = (InputField) findViewById(R.id.rcUserName);
		rcUserName.setValue(data.getRcUserName());
		rcUserType = (InputField) findViewById(R.id.rcUserType);
		rcUserType.setValue(data.getRcUserType());
		rcOwnerName = (InputField) findViewById(R.id.rcOwnerName);
		rcOwnerName.setValue(data.getRcOwnerName());
		rcType = (InputField) findViewById(R.id.rcType);
		rcType.setValue(data.getRcType());
		rcCarPrice = (InputField) findViewById(R.id.rcCarPrice);
		rcCarPrice.setValue(data.getRcCarPrice());
		prevImg=(ImageView) this.findViewById(R.id.prevImg);
		// The organization is held in three parts: its id as value, its code as desc and its name
		// as the shown text.
		org = (SelectTree) findViewById(R.id.orgType);
		org.setValue(data.getOrgId());
		org.setDesc(data.getOrgCode());
		org.setText(data.getOrgName());
		// The grid id set here is what the room picker below requires before it will open.
		gridCode = (SelectGridTree) findViewById(R.id.gridCode);
		gridCode.setValue(data.getSubdistrictId());
		gridCode.setText(data.getSubdistrictName());
		roomCode = (EditBox) findViewById(R.id.roomCode);
		roomCode.setValue(data.getRoomName());		
		roomCode.setEditValue(data.getRoomId());
		// The room box cannot take focus, so a tap reaches the picker listener instead of opening
		// the keyboard; setValue holds the room name and setEditValue the room id.
		roomCode.getEditText().setFocusable(false);		
		roomCode.registOnClick(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				//跳转到选择楼栋
				if(!StringUtils.isEmptyOrNull(gridCode.getValue())){
					Intent intent = new Intent(UpdateXxcjActivity.this, SelectBuildingActivity.class);
					intent.putExtra("gridId", gridCode.getValue());
					// Request code 1 is answered in onActivityResult with result code 8, carrying
					// roomName and roomId.
					startActivityForResult(intent, 1);	
				}else{
					TipUtils.showToast(UpdateXxcjActivity.this, "请先选择所属网格");
				}
			
			}
		});
		//隐藏头像区域
		LinearLayout headImgLayout=(LinearLayout) findViewById(R.id.head_img_layout);
		headImgLayout.setVisibility(View.GONE);
		uploadBtn = (Button) this.findViewById(R.id.uploadBtn);
		uploadBtn.setOnClickListener(this);
		//给车辆图片进行赋值
        if(data.getImageAddress()!=null){
        	// Loads the stored picture into prevImg from its address; when the address is null,
        	// prevImg keeps what the layout gives it.
        	ImageLoader.getInstance().getBitmap(this, prevImg, data.getImageAddress());
        }
	}

	@Override
	public void onClick(View view) {
		// initComponent and initData attach this listener to addBtn and uploadBtn.
		int id = view.getId();
		if (id == R.id.addBtn) {
			// Submits the record held in data together with whatever images are in files; files is
			// empty when no picture was chosen.
			xxcjBo.updateResidentInfo(data, files);
		} else if (id == R.id.uploadBtn) {
			// Dialog item 0 takes a photo and item 1 opens a picker; each has its own request code
			// so that onActivityResult knows which view and files key the result belongs to.
			TipUtils.showAlertDialog(this, "请选择方式", new String[]{"拍照", "从文件读取"},
					new TipUtils.AlertDialogListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == 0){
						// Without EXTRA_OUTPUT the camera returns only a small thumbnail Bitmap in
						// the result's "data" extra, which the RESULT_CODE_5 branch reads.
						Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(i, RESULT_CODE_5);
					}else if(which == 1){
						//从图片选择
						Intent intent = new Intent();  
				        intent.setType("image/*");  
				        intent.setAction(Intent.ACTION_GET_CONTENT);  
				        startActivityForResult(intent, RESULT_CODE_1);
					}
				}
				
			});
		} else if (id == R.id.headImg) {
			// The same choice for the head image, mapped to the codes 1002 and 1003.
			TipUtils.showAlertDialog(this, "请选择方式", new String[]{"拍照", "从文件读取"},
					new TipUtils.AlertDialogListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == 0){
						Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(i, RESULT_CODE_2);
					}else if(which == 1){
						//从图片选择
						Intent intent = new Intent();  
				        intent.setType("image/*");  
				        intent.setAction(Intent.ACTION_GET_CONTENT);  
				        startActivityForResult(intent, RESULT_CODE_3);
					}
				}
				
			});
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Here data is the returned Intent, which shadows the record field. Every picker result
		  // except the building picker needs RESULT_OK, so a cancelled picker changes nothing.
		  if(resultCode == RESULT_OK) { 
			  if(requestCode == RESULT_CODE_1) { 
				  // The previous bitmap is recycled before it is replaced so that its pixel memory
				  // is freed; prevImg receives the new one right after.
				  if (bitmap_carImg != null) {
						bitmap_carImg.recycle();
	                }
				  	Uri uri = data.getData();   
			        ContentResolver cr = this.getContentResolver();   
			        try {  
			        	BitmapFactory.Options opt = new BitmapFactory.Options();   
						// RGB_565 uses two bytes per pixel instead of four and has no alpha
						// channel, so a 1000x1000 picture needs about 2 MB rather than 4 MB.
						opt.inPreferredConfig = Bitmap.Config.RGB_565; 
						// Lets the decoder drop the pixel data under memory pressure and decode it
						// again from the shared input.
						opt.inPurgeable = true;
						opt.inInputShareable = true;
						bitmap_carImg =BitmapFactory.decodeStream(cr.openInputStream(uri), null, opt);
	                     /* 将Bitmap设定到ImageView */   
			        	prevImg.setImageBitmap(bitmap_carImg);   
			        	String[] proj = { MediaStore.Images.Media.DATA };   
			            // Resolves the Uri to a file path through the media DATA column; a null
			            // cursor or a missing column leaves the index at -1.
			            Cursor cursor = this.managedQuery(uri, proj, null, null, null);   
			            int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			            // moveToFirst must succeed before the column is read; if it fails, or the
			            // index is negative, path stays null.
			            String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
			            // The picture is displayed even without a path, but only a resolved path
			            // is added to files for upload.
			            if (path != null) {
			                files.put(carImg_name, new File(path));
			            } else {
			                TipUtils.showToast(this, "文件未找到");
			            }
			        } catch (FileNotFoundException e) {  
			        	TipUtils.showToast(this, "文件未找到");
			        }  
			  }
			  if(requestCode == RESULT_CODE_2) { 
				  //设置图片       
				  bitmap_headerImg = (Bitmap) data.getExtras().get("data");
				  //保存图片到临时文件
				  File temp = ImageLoader.getInstance().writeFile(bitmap_headerImg, filePath, fileName);
				  // files keeps this uncropped temp file; the crop result under 1004 only replaces
				  // what headImg displays.
				  files.put(resHeaderImg_name, temp);
				  //添加图片去访问系统裁剪
				  Intent intent = new Intent("com.android.camera.action.CROP");
				  intent.setDataAndType(Uri.fromFile(temp), "image/*");
				  intent.putExtra("crop", "true");
				  intent.putExtra("aspectX", 1);// 裁剪框比例
				  intent.putExtra("aspectY", 1);
				  intent.putExtra("outputX", 100);// 输出图片大小
				  intent.putExtra("outputY", 100);
				  intent.putExtra("return-data", true);
				  intent.putExtra("noFaceDetection", true);//无人脸识别
				  startActivityForResult(intent, RESULT_CODE_4);
			  }
			  if(requestCode == RESULT_CODE_3) { 
				  // The previous head bitmap is recycled before the new decode replaces it.
				  if (bitmap_headerImg != null) {
					  bitmap_headerImg.recycle();
	                }
				  	Uri uri = data.getData(); 
				  	ContentResolver cr = this.getContentResolver();   
			        try {
			        	BitmapFactory.Options opt = new BitmapFactory.Options();   
						opt.inPreferredConfig = Bitmap.Config.RGB_565; 
						opt.inPurgeable = true;
						opt.inInputShareable = true;
			        	bitmap_headerImg = BitmapFactory.decodeStream(cr.openInputStream(uri), null, opt);
			        	// Clears the background drawable so that only the chosen bitmap shows.
			        	headImg.setBackgroundDrawable(null);
			        	headImg.setImageBitmap(bitmap_headerImg);  
			        	String[] proj = { MediaStore.Images.Media.DATA };   
			            Cursor cursor = this.managedQuery(uri, proj, null, null, null);   
			            int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			            String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
			            if (path != null) {
			                files.put(resHeaderImg_name, new File(path));
			            } else {
			                TipUtils.showToast(this, "文件未找到");
			            }
			        } catch (FileNotFoundException e) {  
			        	LogUtil.e("文件没找到",e);
			        	TipUtils.showToast(this, "文件未找到");
			        } 
			  }
			  //读取图片裁剪后的效果
			  if(requestCode==RESULT_CODE_4){
				  Bundle extras = data.getExtras();  
				    // The crop result may come back without extras; then the earlier head bitmap
				    // stays displayed.
				    if (extras != null) {
				    	if (bitmap_headerImg != null) {
				    		bitmap_headerImg.recycle();
		                }			    	
				        // The "data" parcelable is the cropped 100x100 bitmap requested above.
				        bitmap_headerImg = (Bitmap) extras.getParcelable("data"); 
				        headImg.setBackgroundDrawable(null);
						headImg.setImageBitmap(bitmap_headerImg);
				    } 
			  }
			 
			  //拍照
			  if(requestCode == RESULT_CODE_5) { 
				  if (bitmap_carImg != null) {
					  bitmap_carImg.recycle();
	                }				  
				  // Camera thumbnail for prevImg, saved under the same directory and name that the
				  // head-image camera flow uses.
				  bitmap_carImg = (Bitmap) data.getExtras().get("data");
				  prevImg.setImageBitmap(bitmap_carImg);
				  File temp = ImageLoader.getInstance().writeFile(bitmap_carImg, filePath, fileName);
				  files.put(carImg_name, temp);
			  }
		  }
		  //选择楼栋返回
		  if(requestCode == 1 && resultCode == 8) {
			Bundle extras = data.getExtras();  
			roomCode.setValue(extras.getString("roomName"));
			// The room id is read with get() as an Object, so it keeps whatever type the picker
			// stored.
			roomCode.setEditValue(extras.get("roomId"));
		  }
		  // The base class gets every result last, after the branches above have run.
		  super.onActivityResult(requestCode, resultCode, data); 
	}
}
