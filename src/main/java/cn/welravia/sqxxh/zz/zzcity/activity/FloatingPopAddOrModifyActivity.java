/*
 * Form screen that either creates a floating-population record or edits an existing one, chosen by
 * the string extra "handleType" ("1" add, "2" modify, otherwise add). initComponent binds every
 * input, fills the select controls with their options, and then, by mode, either pre-fills name
 * and ID card from extras or copies a serialized FloatingPopData into the fields through setInfo.
 * The save button hands off to FloatingPopBo, which is built with this activity, and the two modes
 * differ only in the success text. The hardware back key and the header back button both go
 * through onKeyDown, which in add mode asks for confirmation when checkForm finds anything
 * entered.
 */
package cn.welravia.sqxxh.zz.zzcity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.zzcity.bo.FloatingPopBo;
import cn.welravia.sqxxh.zz.zzcity.po.FloatingPopData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增/修改流动人口
 *
 *
 */
public class FloatingPopAddOrModifyActivity extends BaseActivity implements
        View.OnClickListener, OnBtnClickListener {
    // 头布局
    private ExtHeaderView header;
    // 保存按钮
    private Button saveBtn;

    // 身份证号
    private InputField identityCardNo;
    // 姓名
    private InputField name;
    // 出生日期
    private DatePicker birthDate;
    // 性别
    private SelectOne gender;
    // 户籍性质
    private InputField registerProperty;
    // 户籍地址
    private InputField registerAddress;
    // 职业
    private SelectOne occupation;
    // 工作单位
    private InputField workUnit;
    // 联系方式
    private InputField contactTel;
    //婚姻状况
    private SelectOne marryConditon;
    //配偶姓名
    private InputField spouseName;
    // 结婚时间
    private DatePicker marryDate;
    // 生育男孩个数
    private InputField boyCount;
    // 生育女孩个数
    private InputField girlCount;
    // 是否独生子女
    private SelectOne isSingleChild;
    // 流动类型
    private InputField flowType;
    // 操作类型1-新增、2-修改
    private int handleType;
    // 流动人口业务类，处理请求
    private FloatingPopBo floatingPopBo;
    // 下拉框的默认提示项
    private String commonStr;
    private String offLineJsonStr;
    private Bitmap bitmap_headerImg;
    private ImageView headImg;
    /**
     * Record being edited; it is set only in modify mode, from the "data" extra.
     */
    private FloatingPopData data;
    private Map<String, File> files = new HashMap<String, File>();// 照片文件
    private String resHeaderImg_name = "file1";// 上报图片名称
    private String offLineId;

    @Override
    public int getContentView() {
        return R.layout.floatingpop_add_or_modify;
    }

    @Override
    public void initComponent() {
        // Placeholder shown first in the optional selects; checkForm compares against it to tell
        // an untouched select from a chosen one.
        commonStr = "==请选择==";
        identityCardNo = (InputField) findViewById(R.id.identityCard);
        name = (InputField) findViewById(R.id.name);
        birthDate = (DatePicker) findViewById(R.id.birthDate);
        gender = (SelectOne) findViewById(R.id.gender);
        // Gender shows Chinese labels but stores the codes M and F, and it has no placeholder
        // entry, so checkForm treats "M" as its untouched value.
        String[] genderKeys = new String[]{"男", "女"};
        String[] genderValues = new String[]{"M", "F"};
        gender.setKeyValues(genderKeys, genderValues);
        registerProperty = (InputField) findViewById(R.id.registerProperty);
        registerAddress = (InputField) findViewById(R.id.registerAddress);
        occupation = (SelectOne) findViewById(R.id.occupation);
        // Keys and values are identical here, so the stored value is the same text that is shown,
        // and the placeholder itself is also a storable value.
        String[] occupationKeys = new String[]{commonStr, "公务员", "事业单位",
                "军人武警", "农牧渔民", "学生", "个体户", "自由职业", "无业人员"};
        String[] occupationValues = new String[]{commonStr, "公务员", "事业单位",
                "军人武警", "农牧渔民", "学生", "个体户", "自由职业", "无业人员"};
        occupation.setKeyValues(occupationKeys, occupationValues);
        workUnit = (InputField) findViewById(R.id.workUnit);
        contactTel = (InputField) findViewById(R.id.contactTel);
        spouseName = (InputField) findViewById(R.id.spouseName);
        marryConditon = (SelectOne) findViewById(R.id.marryConditon);
        String[] marryConditonKeys = new String[]{commonStr, "初婚", "未婚", "离婚",
                "丧偶", "再婚"};
        String[] marryConditonValues = new String[]{commonStr, "初婚", "未婚", "离婚",
                "丧偶", "再婚"};
        marryConditon.setKeyValues(marryConditonKeys, marryConditonValues);
        marryDate = (DatePicker) findViewById(R.id.marryDate);
        boyCount = (InputField) findViewById(R.id.boyCount);
        girlCount = (InputField) findViewById(R.id.girlCount);
        isSingleChild = (SelectOne) findViewById(R.id.isSingleChild);
        String[] isSingleChildKeys = new String[]{commonStr, "是", "否"};
        String[] isSingleChildValues = new String[]{commonStr, "是", "否"};
        isSingleChild.setKeyValues(isSingleChildKeys, isSingleChildValues);
        flowType = (InputField) findViewById(R.id.flowType);
        // Mode defaults to 1 (add) when there are no extras or the extra is missing or empty; any
        // other text must be an integer, or parseInt throws NumberFormatException.
        if (getIntent().getExtras() != null) {
            String handleTypeStr = getIntent().getExtras().getString(
                    "handleType");
            if (handleTypeStr != null && !"".equals(handleTypeStr)) {
                handleType = Integer.parseInt(handleTypeStr);
            } else {
                handleType = 1;
            }
        } else {
            handleType = 1;
        }
        // 保存按钮
        saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);
        floatingPopBo = new FloatingPopBo(this);
        header = (ExtHeaderView) findViewById(R.id.header);
        header.setType("ldrk_czrk");
        header.addOnBtnClickListener(this);
        switch (handleType) {
            case 1:
                header.setTitle("新增流动人口");
                // Add mode pre-fills name and ID card from extras. The list screen passes its
                // search text here after an empty search, but its add button passes neither, so
                // getString returns null for both in that case.
                String nameValue = getIntent().getExtras().getString("name");
                name.setValue(nameValue);
                String identityCardValue = getIntent().getExtras().getString(
                        "identityCard");
                identityCardNo.setValue(identityCardValue);
                break;
            case 2:
                header.setTitle("修改流动人口");
                // Modify mode expects a FloatingPopData under "data"; setInfo then overwrites
                // every field from it.
                data = (FloatingPopData) getIntent().getExtras()
                        .getSerializable("data");
                setInfo(data);
                break;
            default:
                break;
        }
    }

    /**
     * Copies each record property into its matching field; the two child counts are turned into
     * text by concatenation before being set.
     */
    private void setInfo(FloatingPopData data) {
        identityCardNo.setValue(data.getIdentityCard());
        name.setValue(data.getName());
        birthDate.setValue(data.getBirthDay());
        gender.setValue(data.getGender());
        registerProperty.setValue(data.getRegistProperty());
        registerAddress.setValue(data.getRegistAddress());
        occupation.setValue(data.getCareer());
        workUnit.setValue(data.getOrganization());
        contactTel.setValue(data.getTelephone());
        spouseName.setValue(data.getSpouseName());
        marryConditon.setValue(data.getMarryStatus());
        marryDate.setValue(data.getMarryDate());
        boyCount.setValue(data.getBoyNum() + "");
        girlCount.setValue(data.getGirlNum() + "");
        isSingleChild.setValue(data.getIfUnique());
        flowType.setValue(data.getFlowType());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The header back button goes through onKeyDown with a back key code and a null event, so
        // it gets the same unsaved-input check as the hardware key.
        if (viewId == R.id.btn1) {// 返回
            onKeyDown(KeyEvent.KEYCODE_BACK, null);
        } else if (viewId == R.id.saveBtn) {
            // Add and modify call the same save and differ only in the success text; any other
            // mode does nothing.
            switch (handleType) {
                case 1:
                    floatingPopBo.saveResidentInfo("添加成功", "");
                    break;
                case 2:
                    floatingPopBo.saveResidentInfo("修改成功", "");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean hasInput = checkForm();
        // Same test as handleType == 1. Only add mode with something entered is guarded; modify
        // mode, or an empty form, finishes on the back key.
        if (hasInput && "1".equals("" + handleType)) {
            // Only the positive button finishes the screen; the negative button does nothing, and
            // the dialog closes with the form left as it was.
            DialogInterface.OnClickListener choose = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case AlertDialog.BUTTON_POSITIVE:
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            };
            // The dialog is raised only for the back key. In this branch every key code returns
            // false, so a non-back key is reported as not handled and never reaches super.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                AlertDialog confirmDialog = new AlertDialog.Builder(
                        FloatingPopAddOrModifyActivity.this).create();
                confirmDialog.setTitle("提示");
                confirmDialog.setMessage(getResources().getString(
                        R.string.offline_dialog_tip));
                // setButton and setButton2 bind the positive and negative buttons; both share one
                // listener that acts only on BUTTON_POSITIVE.
                confirmDialog.setButton("确定", choose);
                confirmDialog.setButton2("取消", choose);
                confirmDialog.show();
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    // 表单校验：是否填写了任何内容
    private boolean checkForm() {
        // Returns true as soon as any field differs from its blank state: empty text for inputs
        // and dates, the placeholder for optional selects, and "M" for gender. For example,
        // choosing 女 alone yields "F", so back asks for confirmation. A null value also counts as
        // input, since "".equals(null) is false.
        return !"".equals(identityCardNo.getValue())
                || !"".equals(name.getValue())
                || !"M".equals(gender.getValue())
                || !"".equals(registerProperty.getValue())
                || !"".equals(registerAddress.getValue())
                || !commonStr.equals(occupation.getValue())
                || !"".equals(workUnit.getValue())
                || !"".equals(contactTel.getValue())
                || !"".equals(spouseName.getValue())
                || !commonStr.equals(marryConditon.getValue())
                || !"".equals(marryDate.getDate())
                || !"".equals(birthDate.getDate())
                || !"".equals(boyCount.getValue())
                || !"".equals(girlCount.getValue())
                || !commonStr.equals(isSingleChild.getValue())
                || !"".equals(flowType.getValue());
    }
}
