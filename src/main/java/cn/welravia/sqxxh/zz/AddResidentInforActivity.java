/*
 * Collects a new resident record on one form and submits it, together with up to two photos,
 * through XxcjBo. initComponent binds each field widget, fills the choice lists, and adds two
 * behaviours: typing an ID number fills the read-only birthday and gender fields, and tapping the
 * room field opens SelectBuildingActivity once a grid is chosen. Photos come from the camera or
 * the gallery and return in onActivityResult, which sends each request code to its branch. Each
 * branch stores the photo's file in the shared files map under "file0" (car image) or "file1"
 * (head image). addBtn passes that map to xxcjBo.addResidentInfo.
 */
package cn.welravia.sqxxh.zz;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
import cn.welravia.sqxxh.bo.XxcjBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.dialog.activity.SelectBuildingActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handles both its own button clicks (View.OnClickListener) and the header's buttons
 * (OnBtnClickListener, registered in initComponent), and routes all of them by view id in onClick.
 */
public class AddResidentInforActivity extends BaseActivity implements
		View.OnClickListener, OnBtnClickListener {

	private XxcjBo xxcjBo;
	private ExtHeaderView header;
	private InputField name;
	private SelectOne gender;
	private SelectOne ethnic;
	private InputField residentBirthplace;
	private SelectOne residentPolitics;
	private SelectOne isTemporaryResidence;
	private InputField familySn;
	private SelectOne houseReside;
	private SelectOne houseSource;
	private InputField identityCard;
	private SelectOne iType;
	private InputField residence;
	private InputField residenceAddr;
	private SelectGridTree gridCode;
	private EditBox roomCode;
	private SelectOne education;
	private DatePicker birthdayStr;
	private InputField familyAddress;
	private InputField holderRelation;
	private SelectOne marriage;
	private InputField residentMobile;
	private InputField phone;
	private InputField department;
	private InputField career;
	private InputField ophoneNum;

	private InputField residentNationality;
	private SelectOne isAccess;
	private SelectOne socialSecurity;
	private InputField socialSecuritySubsidy;
	private InputField remark;
	private InputField idRsCar;
	private InputField rcSn;
	private InputField rcCard;
	private InputField rcUserName;
	private InputField rcUserType;
	private InputField rcOwnerName;
	private InputField rcType;
	private InputField rcCarPrice;

	private InputField rcAddress;
	/**
	 * Files to upload. It only ever uses the two keys held in carImg_name and resHeaderImg_name,
	 * so a new pick replaces the old file rather than adding one.
	 */
	private Map<String, File> files = new HashMap<String, File>();

	private String carImg_name = "file0";
	private String resHeaderImg_name = "file1";

	/**
	 * Kept so the previous bitmap can be recycled before a new car or head image replaces it.
	 */
	private Bitmap bitmap_carImg;
	private Bitmap bitmap_headerImg;

	private Button uploadBtn;
	private Button addBtn;
	private ImageView prevImg;
	private ImageView headImg;
	private InputField imageAddress;
	/**
	 * Directory where ImageLoader writes bitmaps that have no gallery path: camera shots, crops
	 * and fallback copies. The car image goes to fileName (temp.png) and the head image to
	 * head.png.
	 */
	private String filePath = Environment.getExternalStorageDirectory()
			+ "/temp";
	private String dir = Environment.getExternalStorageDirectory() + "/temp";
	private String fileName = "temp.png";

	/**
	 * Request codes for startActivityForResult, despite the names: 1001 car from gallery, 1002
	 * head from camera, 1003 head from gallery, 1004 head crop, 1005 car from camera.
	 */
	private final int RESULT_CODE_1 = 1001;
	private final int RESULT_CODE_2 = 1002;
	private final int RESULT_CODE_3 = 1003;
	private final int RESULT_CODE_4 = 1004;
	private final int RESULT_CODE_5 = 1005;

	/**
	 * Starts at 18 and is lowered to 15 once the 7th and 8th ID digits are not "19" or "20".
	 * afterTextChanged reads it to tell a finished 15-digit ID from an 18-digit one still being
	 * typed.
	 */
	private int maxLength = 18;

	@Override
	public int getContentView() {
		return R.layout.addryxx;
	}

	/**
	 * Binds every form widget and fills each SelectOne with labels shown to the user and the
	 * values it stores. The ID watcher refers to birthdayStr and gender, and birthdayStr is bound
	 * further down. This is fine because the watcher only runs when text changes, after this
	 * method has returned.
	 */
	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("新增居民信息");
		header.setType("xxcj");
		header.addOnBtnClickListener(this);

		name = (InputField) this.findViewById(R.id.name);
		gender = (SelectOne) this.findViewById(R.id.gender);
		String[] genderKeys = { "男", "女" };
		String[] genderValues = { "M", "F" };
		gender.setKeyValues(genderKeys, genderValues);
		// Gender is read-only because afterTextChanged sets it from the ID number.
		gender.setEnable(false);
		ethnic = (SelectOne) this.findViewById(R.id.ethnic);
		// LinkedHashMap keeps insertion order, so the list shows in this order. Each key equals
		// its value, so the stored value is the displayed name.
		Map<String, String> map = new LinkedHashMap<String, String>();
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
		residentBirthplace = (InputField) this
				.findViewById(R.id.residentBirthplace);
		residentPolitics = (SelectOne) this.findViewById(R.id.residentPolitics);
		Map<String, String> politicsMap = new LinkedHashMap<String, String>();
		politicsMap.put("群众", "群众");
		politicsMap.put("中共党员", "中共党员");
		politicsMap.put("中共预备党员", "中共预备党员");
		politicsMap.put("共青团员", "共青团员");
		residentPolitics.setKeyValues(politicsMap);
		isTemporaryResidence = (SelectOne) this
				.findViewById(R.id.isTemporaryResidence);
		String[] isTemporaryResidenceKeys = { "是", "否" };
		String[] isTemporaryResidenceValues = { "1", "0" };
		isTemporaryResidence.setKeyValues(isTemporaryResidenceKeys,
				isTemporaryResidenceValues);
		familySn = (InputField) findViewById(R.id.familySn);
		houseReside = (SelectOne) this.findViewById(R.id.houseReside);
		// Labels and values are identical here, so the stored value is the Chinese text itself.
		String[] houseResideKeys = { "人在户不在", "人户一致", "户在人不在", "其他" };
		String[] houseResideValues = { "人在户不在", "人户一致", "户在人不在", "其他" };
		houseReside.setKeyValues(houseResideKeys, houseResideValues);

		houseSource = (SelectOne) this.findViewById(R.id.houseSource);
		String[] houseSourceKeys = { "公房", "借用", "自购房", "自建房", "租赁房", "其他" };
		String[] houseSourceValues = { "公房", "借用", "自购房", "自建房", "租赁房", "其他" };
		houseSource.setKeyValues(houseSourceKeys, houseSourceValues);
		identityCard = (InputField) this.findViewById(R.id.identityCard);
		identityCard.registTextWatcher(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// numbers whose 7th and 8th digits are not "19" or "20" are treated as 15-digit IDs
				if (s.length() > 6) {
					// Fires only when one character is inserted at index 7, i.e. when the 8th
					// digit is typed. Both digits at indexes 6 and 7 then exist for the check.
					if (start == 7 && before == 0) {
						String flag = s.toString().substring(6, 8);
						// The 18 limit is set first, so each time the 8th digit is typed the limit
						// starts from the long form. Example: "11010519" gives flag "19" and keeps
						// 18, while "11010549" gives flag "49" and shrinks the field to 15.
						identityCard.setEditableLength(18);
						if (!"19".equals(flag) && !"20".equals(flag)) {
							identityCard.setEditableLength(15);
							maxLength = 15;
						}
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// derive birthday and gender from a complete ID number
				if (s.length() == 18) {
					String year = s.toString().substring(6, 10);
					String month = s.toString().substring(10, 12);
					String day = s.toString().substring(12, 14);
					birthdayStr.setValue(year + "-" + month + "-" + day);
					String sexFlag = s.toString().substring(16, 17);
					// An even sex digit gives "F" and an odd one gives "M". In the example the
					// digit 3 is odd, so gender becomes M.
					if (Integer.valueOf(sexFlag) % 2 == 0) {
						gender.setValue("F");

					} else {
						gender.setValue("M");
					}
				} else if (s.length() == 15 && maxLength == 15) {
					String year = s.toString().substring(6, 8);
					String month = s.toString().substring(8, 10);
					String day = s.toString().substring(10, 12);
					birthdayStr.setValue("19" + year + "-" + month + "-" + day);
					String sexFlag = s.toString().substring(14, 15);
					if (Integer.valueOf(sexFlag) % 2 == 0) {
						gender.setValue("F");

					} else {
						gender.setValue("M");
					}
				}
			}
		});
		education = (SelectOne) this.findViewById(R.id.education);
		String[] educationKeys = { "文盲或者半文盲", "学龄前儿童", "小学", "初中", "高中",
				"职高", "中专或中技", "技工学校", "大专和本科", "大学本科（大学）", "研究生及以上", "硕士",
				"博士", "其他" };
		String[] educationValues = { "文盲或者半文盲", "学龄前儿童", "小学", "初中", "高中",
				"职高", "中专或中技", "技工学校", "大专和本科", "大学本科（大学）", "研究生及以上",
				"硕士", "博士", "其他" };
		education.setKeyValues(educationKeys, educationValues);
		birthdayStr = (DatePicker) findViewById(R.id.birthdayStr);
		// Read-only for the same reason as gender: the ID watcher fills it.
		birthdayStr.setEnable(false);
		familyAddress = (InputField) findViewById(R.id.familyAddress);
		holderRelation = (InputField) findViewById(R.id.holderRelation);
		marriage = (SelectOne) this.findViewById(R.id.marriage);
		String[] marriageKeys = { "未婚", "初婚", "再婚", "复婚", "丧偶", "离婚", "其他" };
		// Stored as the codes "001" to "007", in the same order as the labels, so "离婚" is saved as
		// "006".
		String[] marriageValues = { "001", "002", "003", "004", "005", "006",
				"007" };
		marriage.setKeyValues(marriageKeys, marriageValues);
		residentMobile = (InputField) findViewById(R.id.residentMobile);
		phone = (InputField) findViewById(R.id.phone);
		department = (InputField) findViewById(R.id.department);
		career = (InputField) findViewById(R.id.career);
		ophoneNum = (InputField) findViewById(R.id.ophoneNum);

		residentNationality = (InputField) findViewById(R.id.residentNationality);

		isAccess = (SelectOne) this.findViewById(R.id.isAccess);
		String[] isAccessKeys = { "是", "否" };
		String[] isAccessValues = { "1", "0" };
		isAccess.setKeyValues(isAccessKeys, isAccessValues);
		socialSecurity = (SelectOne) this.findViewById(R.id.socialSecurity);
		String[] socialSecurityKeys = { "是", "否" };
		String[] socialSecurityValues = { "1", "0" };
		socialSecurity.setKeyValues(socialSecurityKeys, socialSecurityValues);
		socialSecuritySubsidy = (InputField) findViewById(R.id.socialSecuritySubsidy);
		remark = (InputField) findViewById(R.id.remark);
		iType = (SelectOne) this.findViewById(R.id.iType);
		String[] iTypeKeys = { "常住人口", "流动人口", "临时常住人口", "临时居住人员", "台胞", "户籍人口",
				"挂户人口" };
		// Codes follow the label order too: "常住人口" is "001" and "挂户人口" is "007".
		String[] iTypeValues = { "001", "002", "003", "004", "005", "006",
				"007" };
		iType.setKeyValues(iTypeKeys, iTypeValues);
		residence = (InputField) findViewById(R.id.residence);
		residenceAddr = (InputField) findViewById(R.id.residenceAddr);
		gridCode = (SelectGridTree) findViewById(R.id.gridCode);
		roomCode = (EditBox) findViewById(R.id.roomCode);
		// The room box is not focusable, so a tap reaches the click listener below and the only
		// way to set the room is SelectBuildingActivity.
		roomCode.getEditText().setFocusable(false);
		roomCode.registOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The building picker needs gridId to list rooms, so it stays closed until a grid
				// has been chosen.
				if (StringUtils.isEmptyOrNull(gridCode.getValue())) {
					TipUtils.showToast(AddResidentInforActivity.this, "请先选择所属网格");
				} else {
					Intent intent = new Intent(AddResidentInforActivity.this,
							SelectBuildingActivity.class);
					intent.putExtra("gridId", gridCode.getValue());
					// Request code 1 is matched together with result code 0x08 near the end of
					// onActivityResult.
					AddResidentInforActivity.this.startActivityForResult(intent,
							1);
				}
			}
		});
		idRsCar = (InputField) findViewById(R.id.idRsCar);
		rcSn = (InputField) findViewById(R.id.rcSn);
		rcCard = (InputField) findViewById(R.id.rcCard);
		rcUserName = (InputField) findViewById(R.id.rcUserName);
		rcUserType = (InputField) findViewById(R.id.rcUserType);
		rcOwnerName = (InputField) findViewById(R.id.rcOwnerName);
		rcType = (InputField) findViewById(R.id.rcType);
		rcCarPrice = (InputField) findViewById(R.id.rcCarPrice);

		prevImg = (ImageView) findViewById(R.id.prevImg);
		uploadBtn = (Button) findViewById(R.id.uploadBtn);
		uploadBtn.setOnClickListener(this);
		headImg = (ImageView) findViewById(R.id.headImg);
		headImg.setOnClickListener(this);

		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);

		// Created last, after all widgets are bound.
		xxcjBo = new XxcjBo(this);
	}

	/**
	 * Handles the header button, the save button, the car-image button and the head image, all by
	 * view id.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// When saveCheck returns true, a confirm dialog stands between the user and finish().
		// Otherwise the screen closes at once.
		if (id == R.id.btn1) {
			if (xxcjBo.saveCheck()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("你还未保存当前操作");
				builder.setMessage("确定不保存吗？");

				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						AddResidentInforActivity.this.finish();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {
				AddResidentInforActivity.this.finish();
			}

		} else if (id == R.id.addBtn) {
			// Hands over the photo map as it stands, so any image not picked is simply absent from
			// it.
			xxcjBo.addResidentInfo(files);
		} else if (id == R.id.uploadBtn) {
			TipUtils.showAlertDialog(this, "请选择方式",
					new String[] { "拍照", "从文件读取" },
					new TipUtils.AlertDialogListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The option index matches the array order: 0 is "拍照" (camera, 1005)
							// and 1 is "从文件读取" (gallery, 1001). Any other index starts nothing.
							switch (which) {
							case 0:
								Intent intent_capture = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								AddResidentInforActivity.this.startActivityForResult(
										intent_capture, RESULT_CODE_5);
								break;
							case 1:
								Intent intent = new Intent();
								intent.setType("image/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								AddResidentInforActivity.this.startActivityForResult(
										intent, RESULT_CODE_1);
							}
						}
					});

		} else if (id == R.id.headImg) {
			// Same two choices as the car image, but with the head codes: camera 1002, which then
			// leads on to the crop, and gallery 1003.
			TipUtils.showAlertDialog(this, "请选择方式",
					new String[] { "拍照", "从文件读取" },
					new TipUtils.AlertDialogListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								Intent intent_capture = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								AddResidentInforActivity.this.startActivityForResult(
										intent_capture, RESULT_CODE_2);
								break;
							case 1:
								Intent intent = new Intent();
								intent.setType("image/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								AddResidentInforActivity.this.startActivityForResult(
										intent, RESULT_CODE_3);
							}
						}
					});

		}
	}

	/**
	 * Only RESULT_OK results reach the image branches. The room result is checked separately below
	 * because its picker answers with 0x08 instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == RESULT_CODE_1) {
				// Frees the old car bitmap's pixels before the field points to the new one.
				if (bitmap_carImg != null) {
					bitmap_carImg.recycle();
				}
				Uri uri = data.getData();
				ContentResolver cr = AddResidentInforActivity.this
						.getContentResolver();
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x1000 photo needs
					// about 2 MB rather than 4 MB.
					opt.inPreferredConfig = Bitmap.Config.RGB_565;

					opt.inPurgeable = true;
					opt.inInputShareable = true;
					bitmap_carImg = BitmapFactory.decodeStream(
							cr.openInputStream(uri), null, opt);
					prevImg.setImageBitmap(bitmap_carImg);
					// 得到图片的绝对路径：
					String[] proj = { MediaStore.Images.Media.DATA };
					// Looks up the gallery file's absolute path in the MediaStore DATA column, so
					// the original file is uploaded rather than a re-encoded copy.
					Cursor cursor = AddResidentInforActivity.this.managedQuery(
							uri, proj, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();

					files.put(carImg_name, new File(cursor
							.getString(column_index)));
				} catch (FileNotFoundException e) {
					LogUtil.e("文件没找到", e);
					TipUtils.showToast(AddResidentInforActivity.this, "文件未找到");
				} catch (Exception e) {
					LogUtil.e("出错了", e);
					if (bitmap_carImg != null) {
						files.put(carImg_name, ImageLoader.getInstance().writeFile(
								bitmap_carImg, filePath, fileName));
					} else {
						files.remove(carImg_name);
					}
				}
			}
			if (requestCode == RESULT_CODE_2) {
				// The camera returns only a small bitmap in the "data" extra here, and the code
				// writes it to head.png so the crop app has a file Uri to open.
				bitmap_headerImg = (Bitmap) data.getExtras().get("data");
				File temp = ImageLoader.getInstance().writeFile(
						bitmap_headerImg, filePath, "head.png");
				// The upload entry points to this head file; the crop under request code 1004
				// writes its result over it.
				files.put(resHeaderImg_name, temp);
				// Asks for a square (1:1) crop scaled to 120x120. Because return-data is true, the
				// cropped bitmap comes back in the extras read under code 1004.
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
				if (bitmap_headerImg != null) {
					bitmap_headerImg.recycle();
				}
				Uri uri = data.getData();
				ContentResolver cr = AddResidentInforActivity.this
						.getContentResolver();
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;

					opt.inPurgeable = true;
					opt.inInputShareable = true;
					bitmap_headerImg = BitmapFactory.decodeStream(
							cr.openInputStream(uri), null, opt);
					// Clears the placeholder background so only the chosen image shows.
					headImg.setBackgroundDrawable(null);
					headImg.setImageBitmap(bitmap_headerImg);
					// 得到图片的绝对路径：
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = AddResidentInforActivity.this.managedQuery(
							uri, proj, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();

					files.put(resHeaderImg_name, new File(cursor
							.getString(column_index)));
				} catch (FileNotFoundException e) {
					LogUtil.e("文件没找到", e);
					TipUtils.showToast(AddResidentInforActivity.this, "文件未找到");
				} catch (Exception e) {
					LogUtil.e("出错了", e);
					// Same fallback as the car image, but written to head.png under the head key.
					if (bitmap_headerImg != null) {
						files.put(resHeaderImg_name, ImageLoader.getInstance().writeFile(
								bitmap_headerImg, filePath, "head.png"));
					} else {
						files.remove(resHeaderImg_name);
					}
				}
			}
			if (requestCode == RESULT_CODE_4) {
				Bundle extras = data.getExtras();
				// If the crop returns no extras, the entry keeps pointing at the uncropped
				// head.png written under code 1002.
				if (extras != null) {
					if (bitmap_headerImg != null) {
						bitmap_headerImg.recycle();
					}
					// The cropped bitmap replaces the header bitmap and is written to head.png
					// again, so the uploaded file matches what is shown.
					bitmap_headerImg = extras.getParcelable("data");
					files.put(resHeaderImg_name, ImageLoader.getInstance().writeFile(
							bitmap_headerImg, filePath, "head.png"));
					headImg.setBackgroundDrawable(null);
					headImg.setImageBitmap(bitmap_headerImg);
				}
			}
			if (requestCode == RESULT_CODE_5) {
				if (bitmap_carImg != null) {
					bitmap_carImg.recycle();
				}
				bitmap_carImg = (Bitmap) data.getExtras().get("data");
				prevImg.setImageBitmap(bitmap_carImg);
				// The car photo has its own file (temp.png); the head photo is head.png.
				File temp = ImageLoader.getInstance().writeFile(bitmap_carImg,
						filePath, fileName);
				files.put(carImg_name, temp);
			}
		}

		// room picked in SelectBuildingActivity
		if (requestCode == 1 && resultCode == 0x08) {
			Bundle bundle = data.getExtras();
			// Shows "building room", e.g. "3栋 101", while setEditValue stores roomId as the value
			// the form submits.
			roomCode.setValue((bundle.getString("buildingName") + " ")
					+ bundle.getString("roomName"));
			roomCode.setEditValue(bundle.get("roomId"));

		}

		// Passed on to BaseActivity for every request, including those handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
