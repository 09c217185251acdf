/*
 * Runs a form screen for entering a new permanent resident or editing an existing one, with an
 * optional head photo. initComponent binds the widgets, fills the selectors' label and value
 * lists, and chooses add or edit mode from the "handleType" extra. Add mode prefills name and ID
 * card from extras, while edit mode copies a serialized record into the fields through setInfo.
 * The save button hands off to PermanentPopBo with a success message for the mode. Picking a photo
 * runs as a chain of activity results (camera then crop, or gallery), which records the file in
 * the files map under "file1" and shows the bitmap.
 */
package cn.welravia.sqxxh.zz.zzcity.activity;

import android.app.AlertDialog;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.FamilySnDialog;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.zzcity.bo.PermanentPopBo;
import cn.welravia.sqxxh.zz.zzcity.po.PermanentPopData;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 常住人口新增及修改界面
 */
public class PermanentPopAddOrModifyActivity extends BaseActivity implements
		OnClickListener, OnBtnClickListener {
	
	private ExtHeaderView header;  //头文件
	private InputField familySn;  //户号
	private SelectOne holderRelation;  //户主关系
	private InputField name;  //常驻人口名称
	private SelectOne gender;  //性别
	private DatePicker birthday; //出生日期
	private InputField identityCard;    //身份证
	private InputField registerProperty;// 户籍性质
	private InputField contactTel; // 联系电话
	private SelectOne career; // 职业
	private InputField workUnit;//工作单位
	private SelectOne marryConditon;  //婚姻状况
	private DatePicker marryDate;   //结婚日期
	private InputField boyCount; //子男人数
	private InputField girlCount; //女孩人数
	private InputField spouseName; //配偶姓名
	private SelectOne isSingleChild; //是否独生子女
	private SelectOne isFLowOut;//是否计划外生育
	private InputField registerAddrCode;//户籍地址编码
	private InputField registerAddress; //户籍地址
	
	private Button saveBtn;//保存
	/**
	 * Upload attachments keyed by the server field name; each new photo pick overwrites the single
	 * "file1" entry, so only the latest photo is kept.
	 */
	private Map<String, File> files = new HashMap<String, File>();
	/**
	 * Replaced on each photo result; the gallery and crop paths recycle the previous bitmap first,
	 * so it must not be used elsewhere after being replaced.
	 */
	private Bitmap bitmap_headerImg;	//此人头像
	private String resHeaderImg_name = "file1"; //服务器接收字符
	/**
	 * Together with fileName, gives where the camera thumbnail is written before cropping.
	 */
	private String filePath = Environment.getExternalStorageDirectory() + "/temp";  //头像照片保存地址，文件名
	private String fileName = "temp.png";//暂存文件名
	private ImageView headImg;	//大头像
	private PermanentPopData data;	//数据实体
	private String offLineId;
	
    /** 页面标识：1为新增，2为修改 */
    private int handleType ;
	
	/** 离线审批参数字符串 */
    private String offLineJsonStr;
	
    
    
    /** 暂存数据通讯Bo */
    private PermanentPopBo permanentPopBo;
    /**
     * Placeholder label shown as the first entry of most selectors; checkForm also compares
     * against it to decide whether a selector was left untouched.
     */
    private String commonStr;
    //拍照标识
    private final int RESULT_CODE_2 = 1002;
    //选择已有照片
    private final int RESULT_CODE_3 = 1003;
    //照片裁剪标识
	private final int RESULT_CODE_4 = 1004;
    
	@Override
	public int getContentView() {
		return R.layout.permanentpop_add_or_modify;
	}

	@Override
	public void initComponent() {
		// Must be set before the key arrays below are built, since each of them uses it as its
		// first label.
		commonStr= "==请选择==";
		//户号
		familySn = (InputField) findViewById(R.id.familySn);
		familySn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selection only fills the household number text; the fId argument is not used
				// here.
				FamilySnDialog dialog = new FamilySnDialog(PermanentPopAddOrModifyActivity.this, null, new FamilySnDialog.OnSelectListener() {
					
					@Override
					public void onSelect(String familySns, String fId) {
						//户号赋值
						familySn.setValue(familySns);
						
					}
				});
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});
		
		//户主关系
		holderRelation = (SelectOne) findViewById(R.id.holderRelation);
		// The key and value arrays line up by position, and the placeholder label sits beside an
		// empty value, e.g. "户主" at index 1 pairs with "户主".
		String[] holderRelationKeys = { commonStr, "户主", "配偶", "子女", "父母", "孙子女", "媳婿", "岳父母", "兄弟姐妹",
				"公婆", "其他" };
		String[] holderRelationValues = { "", "户主", "配偶", "子女", "父母", "孙子女", "媳婿", "岳父母", "兄弟姐妹", "公婆",
				"其他" };
		holderRelation.setKeyValues(holderRelationKeys, holderRelationValues);

		name = (InputField)findViewById(R.id.name);
		gender = (SelectOne) findViewById(R.id.gender);
		// Gender has no placeholder, so its values are only "M" or "F"; checkForm therefore treats
		// "M" as the untouched default.
		String[] genderKeys = { "男", "女" };
		String[] genderValues = { "M", "F" };
		gender.setKeyValues(genderKeys, genderValues);

		birthday = (DatePicker) findViewById(R.id.birthday);
		identityCard = (InputField) findViewById(R.id.identityCard);
		registerProperty = (InputField) findViewById(R.id.registerProperty);
		contactTel = (InputField) findViewById(R.id.contactTel);

		career = (SelectOne) findViewById(R.id.career);
		String[] careerKeys = { commonStr, "公务员", "事业单位", "军人武警", "农牧渔民",
				"学生", "个体户", "自由职业", "无业人员" };
		String[] careerValues = { "", "公务员", "事业单位", "军人武警", "农牧渔民", "学生",
				"个体户", "自由职业", "无业人员" };
		career.setKeyValues(careerKeys, careerValues);

		workUnit = (InputField) findViewById(R.id.workUnit);

		marryConditon = (SelectOne) findViewById(R.id.marryConditon);
		String[] marryConditonKeys = { commonStr, "初婚", "未婚", "离婚", "丧偶",
				"再婚" };
		String[] marryConditonValues = { "", "初婚", "未婚", "离婚", "丧偶", "再婚" };
		marryConditon.setKeyValues(marryConditonKeys, marryConditonValues);

		marryDate = (DatePicker) findViewById(R.id.marryDate);
		boyCount = (InputField) findViewById(R.id.boyCount);
		girlCount = (InputField) findViewById(R.id.girlCount);

		spouseName = (InputField) findViewById(R.id.spouseName);

		isSingleChild = (SelectOne) findViewById(R.id.isSingleChild);
		String[] isSingleChildKeys = { commonStr, "是", "否" };
		String[] isSingleChildValues = { "", "是", "否" };
		isSingleChild.setKeyValues(isSingleChildKeys, isSingleChildValues);

		isFLowOut = (SelectOne) findViewById(R.id.isFLowOut);
		String[] isFLowOutKeys = { commonStr, "是", "否" };
		String[] isFLowOutValues = { "", "是", "否" };
		isFLowOut.setKeyValues(isFLowOutKeys, isFLowOutValues);

		registerAddrCode = (InputField) findViewById(R.id.registerAddrCode);
		registerAddress = (InputField) findViewById(R.id.registerAddress);
		
        // No extras, a missing key or an empty string all give add mode 1; otherwise the string is
        // parsed, so a non-numeric value throws NumberFormatException, and a number other than 1
        // or 2 leaves the title and fields unset.
        if(getIntent().getExtras() != null){
        	String handleTypeStr = getIntent().getExtras().getString("handleType");
        	if(handleTypeStr == null || "".equals(handleTypeStr)){
        		handleType = 1;
        	}else{
        		handleType = Integer.parseInt(handleTypeStr);
        	}
        }else{
        	handleType = 1;
        }
		
        saveBtn = (Button) findViewById(R.id.saveBtn);
		saveBtn.setOnClickListener(this);
		
		// The Bo is created with this activity before any save click can reach it.
		permanentPopBo = new PermanentPopBo(this);
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setType("ldrk_czrk");
		header.addOnBtnClickListener(this);
        
		switch (handleType) {
		case 1:
			header.setTitle("新增常住人口");
			//姓名
			String name = getIntent().getStringExtra("name");
			this.name.setValue(name);
			//身份证
			String identityCard = getIntent().getStringExtra("identityCard");
			this.identityCard.setValue(identityCard);
			break;
		case 2:
			header.setTitle("修改常住人口");
			// Edit mode requires a serialized PermanentPopData under "data", because setInfo reads
			// every field from it.
			data = (PermanentPopData) getIntent().getExtras().getSerializable("data");
			//为输入框赋值
			setInfo(data);
			
			break;
		}
	}

	/**
	 * Copies each record field into its widget one to one; the child counts are turned into text
	 * by appending "", e.g. 2 becomes "2".
	 */
	private void setInfo(PermanentPopData data) {
		//户号
		familySn.setValue(data.getFamilySn());
		//户主关系
		holderRelation.setValue(data.getHolderRelation());
		//姓名
		name.setValue(data.getName());
		//性别
		gender.setValue(data.getGender());
		//身份证
		identityCard.setValue(data.getIdentityCard());
		//户籍性质
		registerProperty.setValue(data.getRegistProperty());
		//联系电话
		contactTel.setValue(data.getTelephone());
		//职业
		career.setValue(data.getCareer());
		//工作单位
		workUnit.setValue(data.getOrganization());
		//婚姻状况
		marryConditon.setValue(data.getMarryStatus());
		//结婚日期
		marryDate.setValue(data.getMarryDate());
		//子男人数
		boyCount.setValue(data.getBoyNum()+"");
		//女孩人数
		girlCount.setValue(data.getGrilNum()+"");
		//配偶姓名
		spouseName.setValue(data.getSpouseName());
		//是否独生子女
		isSingleChild.setValue(data.getIfUnique());
		//是否计划外生育
		isFLowOut.setValue(data.getIfAbortion());
		//户籍地址编码
		registerAddrCode.setValue(data.getRegistAddressCode());
		//户籍地址
		registerAddress.setValue(data.getRegistAddress());
	}

	/**
	 * One listener serves the header button, the save button and the head image, told apart by
	 * view id.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// The header's btn1 behaves like the hardware Back key, so it goes through the same
		// confirmation for unsaved input.
		if(viewId==R.id.btn1){
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}else if(viewId==R.id.saveBtn){
			// Both modes call the same save and differ only in the success message; the second
			// argument is empty in each case.
			switch (handleType) {
			case 1:
				//前台添加
				permanentPopBo.saveResidentInfo("添加成功", "");
				break;
			case 2:
				permanentPopBo.saveResidentInfo("修改成功", "");
				break;
			}
			
		}else if(viewId==R.id.headImg){
			// Option 0 starts the camera and option 1 the system content picker limited to images;
			// each uses its own request code so onActivityResult can tell the results apart.
			TipUtils.showAlertDialog(this, "请选择方式", new String[]{"拍照","从文件读取"}, new TipUtils.AlertDialogListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {

					switch (which) {
					case 0:
						Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(captureIntent, RESULT_CODE_2);
						break;
					case 1:
						 Intent intent = new Intent(); 
						 /* 开启Pictures画面Type设定为image */ 
						 intent.setType("image/*"); 
						 /* 使用Intent.ACTION_GET_CONTENT这个Action */ 
						 intent.setAction(Intent.ACTION_GET_CONTENT);
						 /* 取得相片后返回本画面 */ 
						 startActivityForResult(intent, RESULT_CODE_3);
						break;
					}
				}
			});
		}
		
	}
	/**
	 * Results are handled only on RESULT_OK, so a cancelled pick leaves the previous photo and
	 * files entry in place; super is called in every case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 用户操作完成, 结果码返回是-1...
		if (resultCode == RESULT_OK) {
			// 拍照
			if (requestCode == RESULT_CODE_2) {
				// 获取头像缩略图
				bitmap_headerImg = (Bitmap) data.getExtras().get("data");
				File temp=ImageLoader.getInstance().writeFile(bitmap_headerImg, filePath, fileName);
				// The uncropped temp file is what gets registered for upload; the crop result
				// below changes only the shown bitmap, not this entry.
				files.put(resHeaderImg_name, temp);
				// Asks for a square 1:1 crop scaled to 120x120 and returned inline as a bitmap,
				// which comes back under RESULT_CODE_4.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(temp), "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 120);
				intent.putExtra("outputY", 120);
				intent.putExtra("return-data", true);
				intent.putExtra("noFaceDetection", true);
				startActivityForResult(intent, RESULT_CODE_4);
			}
			if (requestCode == RESULT_CODE_3) {
				// Frees the old bitmap's pixels before a new one is decoded and shown.
				if(bitmap_headerImg != null){
					bitmap_headerImg.recycle();
				}
				
				//照片的原始资源地址
				Uri uri = data.getData();
				//使用ContentProvider通过URI获取原始图片
				ContentResolver cr = this.getContentResolver();
				try {
					
					bitmap_headerImg = BitmapFactory.decodeStream(cr.openInputStream(uri));
					//设置背景图片为空,否则,当设置图片正确时,看不到效果
					headImg.setBackgroundDrawable(null);
					headImg.setImageBitmap(bitmap_headerImg);
					
					// The decoded stream is only for display; the upload file comes from the
					// image's DATA column (its file path), read from the first row of a MediaStore
					// query.
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					File file = new File(actualimagecursor.getString(actual_image_column_index));
					
					files.put(resHeaderImg_name, file);
				} catch (FileNotFoundException e) {
					LogUtil.e("文件没找到", e);
					TipUtils.showToast(this, "文件未找到");
				}
			}
			if (requestCode == RESULT_CODE_4) {
				Bundle extras = data.getExtras();
				// The crop activity may return no extras, in which case the photo already shown is
				// kept.
				if (extras != null) {
					if(bitmap_headerImg != null){
						bitmap_headerImg.recycle();
					}
					
					bitmap_headerImg = (Bitmap) extras.getParcelable("data");
					//设置背景图片为空,否则,当设置图片正确时,看不到效果
					headImg.setBackgroundDrawable(null);
					headImg.setImageBitmap(bitmap_headerImg);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is intercepted; other keys keep their default handling.
		if(keyCode != KeyEvent.KEYCODE_BACK){
			return super.onKeyDown(keyCode, event);
		}
		boolean hasInput = checkForm();
		// Leaves at once unless the screen is in add mode and the form has input, so edit mode
		// never asks; e.g. handleType 2 with changed fields finishes immediately.
		if(!(hasInput && "1".equals(handleType + ""))){
			finish();
			return true;
		}
		// Only the positive button finishes; the negative button just closes the dialog and stays
		// on the form.
		DialogInterface.OnClickListener choose = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					finish();
					break;
				}
			}
		};
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			AlertDialog confirmDialog = new AlertDialog.Builder(this).create();
			confirmDialog.setTitle("提示");
			confirmDialog.setMessage(getResources().getString(R.string.offline_dialog_tip));
			confirmDialog.setButton("确定", choose);
			confirmDialog.setButton2("取消", choose);
			confirmDialog.show();
		}
		// Reports the key as not handled, unlike the path above that finishes at once and returns
		// true.
		return false;
	}

	/**
	 * 校验表单是否有填写内容
	 * @return Boolean
	 */
	private boolean checkForm(){
		// Gives true as soon as any field differs from its untouched state: text fields and dates
		// against "", selectors and the two child counts against the placeholder label, and gender
		// against "M". E.g. typing only a phone number makes contactTel differ from "", so the
		// result is true.
		boolean result = false;

		if(!(    "".equals(familySn.getValue())
			  && commonStr.equals(holderRelation.getValue())
			  && "".equals(name.getValue())
			  && "M".equals(gender.getValue())
			  && "".equals(birthday.getDate())
			  && "".equals(identityCard.getValue())
			  && "".equals(registerProperty.getValue())
			  && "".equals(contactTel.getValue())
			  && commonStr.equals(career.getValue())
			  && "".equals(workUnit.getValue())
			  && commonStr.equals(marryConditon.getValue())
			  && "".equals(marryDate.getDate())
			  && commonStr.equals(boyCount.getValue())
			  && commonStr.equals(girlCount.getValue())
			  && "".equals(spouseName.getValue())
			  && commonStr.equals(isSingleChild.getValue())
			  && commonStr.equals(isFLowOut.getValue())
			  && "".equals(registerAddrCode.getValue())
			  && "".equals(registerAddress.getValue())
			)){
			result = true;
		}

		return result;
		
	}
}
