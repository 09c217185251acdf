/*
 * Backs a form screen for a person's record (identity, contact, household registry, residence and
 * movement data). It fills option lists, loads one record from the server into the form, checks
 * the form, and posts it as a multipart upload for either a new record or an edit.
 * getLdrkDetailInfo stores the parsed detail in ldrkDetailResponse and writes the building id into
 * AppContextUtil. updateLdrk reads both back, and addLdrk reads the building id, so editing
 * depends on a successful detail load first. Add and edit both end by setting the list-refresh
 * flag in DataMgr and opening LdrkActivity.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.AsyncUploadHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.RegexUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.EditBox;
import cn.welravia.foundation.widget.ExtFile;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectGridTree;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.LdrkDetailResp;
import cn.welravia.sqxxh.zz.LdrkActivity;
import cn.welravia.sqxxh.zz.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every view is looked up by id on each call rather than cached. Each method therefore works on
 * whatever the activity's layout holds at that moment, and all of them assume the same set of view
 * ids is present.
 */
public class LdrkBo extends BaseBo {

    /**
     * Set only when a detail response comes back with status "0", and left unchanged otherwise.
     * Until then it is null, and updateLdrk dereferences it directly.
     */
    private LdrkDetailResp ldrkDetailResponse;

    // 设置 身份证 最大长度
    private int maxLength = 18;

    /**
     * The activity is passed to BaseBo. The mActivity and findViewById used throughout this class
     * are reached through that base class.
     */
    public LdrkBo(Activity mActivity) {
        super(mActivity);
    }

    /**
     * Returns the last successfully loaded detail, or null if no load has succeeded on this
     * instance yet.
     */
    public LdrkDetailResp getResponse() {
        return ldrkDetailResponse;
    }

    /**
     * 初始化界面
     */
    public void initAddLdrk() {

        // For each SelectOne, the first array is the text shown to the user and the second is the
        // value that getValue returns and setValue matches. For example, choosing "女" here submits
        // "F", which is also the value the identity-card watcher sets.
        SelectOne gender = (SelectOne) findViewById(R.id.gender);
        gender.setKeyValues(new String[] {
                "男", "女"
        }, new String[] {
                "M", "F"
        });

        SelectOne registryNewProperty = (SelectOne) findViewById(R.id.registryNewProperty);
        registryNewProperty.setKeyValues(new String[] {
                "城镇户籍", "农村户籍"
        }, new String[] {
                "城镇户籍", "农村户籍"
        });

        // Shown labels map to the numeric codes "1" to "3", so the server receives a code rather
        // than the label text.
        SelectOne identityType = (SelectOne) findViewById(R.id.identityType);
        identityType.setKeyValues(new String[] {
                "城镇居民", "农村居民", "未成年人"
        }, new String[] {
                "1", "2", "3"
        });

        SelectOne houseReside = (SelectOne) findViewById(R.id.houseReside);
        houseReside.setKeyValues(new String[] {
                "人在户不在", "人户一致", "户在人不在", "其他"
        }, new String[] {
                "人在户不在", "人户一致", "户在人不在", "其他"
        });

        // This list has only one entry, so the field can only ever hold "流动人口". initLdrkField sets
        // it through setValueByKey, and because label and value are identical, either lookup
        // selects the same entry.
        SelectOne type = (SelectOne) findViewById(R.id.type);
        type.setKeyValues(new String[] {
                "流动人口"
        }, new String[] {
                "流动人口"
        });

        SelectOne educationLevel = (SelectOne) findViewById(R.id.educationLevel);
        educationLevel.setKeyValues(new String[] {
                "文盲或半文盲", "学龄前儿童", "小学", "初中", "高中", "职高", "中专或中技", "技工学校", "大专和本科",
                "大学本科（大学）", "研究生及以上", "硕士", "博士", "其他"
        }, new String[] {
                "文盲或半文盲", "学龄前儿童", "小学", "初中", "高中", "职高", "中专或中技", "技工学校", "大专和本科",
                "大学本科（大学）", "研究生及以上", "硕士", "博士", "其他"
        });

        houseReside.setKeyValues(new String[] {
                "人在户不在", "人户一致", "户在人不在", "其他"
        }, new String[] {
                "人在户不在", "人户一致", "户在人不在", "其他"
        });

        SelectOne registryOldProperty = (SelectOne) findViewById(R.id.registryOldProperty);
        registryOldProperty.setKeyValues(new String[] {
                "城镇户籍", "农村户籍"
        }, new String[] {
                "城镇户籍", "农村户籍"
        });

        SelectOne houseSource = (SelectOne) findViewById(R.id.houseSource);
        houseSource.setKeyValues(new String[] {
                "公房", "借用", "自购房", "自建房", "租赁房", "其他"
        }, new String[] {
                "公房", "借用", "自购房", "自建房", "租赁房", "其他"
        });

        // isMaster and isAccess share the same yes/no mapping: "是" is submitted as "1" and "否" as
        // "0".
        SelectOne isMaster = (SelectOne) findViewById(R.id.isMaster);
        isMaster.setKeyValues(new String[] {
                "是", "否"
        }, new String[] {
                "1", "0"
        });

        SelectOne maritalStatus = (SelectOne) findViewById(R.id.maritalStatus);
        maritalStatus.setKeyValues(new String[] {
                "初婚", "未婚", "离婚", "丧偶", "再婚"
        }, new String[] {
                "初婚", "未婚", "离婚", "丧偶", "再婚"
        });

        SelectOne isAccess = (SelectOne) findViewById(R.id.isAccess);
        isAccess.setKeyValues(new String[] {
                "是", "否"
        }, new String[] {
                "1", "0"
        });

        // flowType submits "1" or "2", and initLdrkField restores it from the flow info's flowType
        // using the same codes.
        SelectOne flowType = (SelectOne) findViewById(R.id.flowType);
        flowType.setKeyValues(new String[] {
                "流入人口", "流出人口"
        }, new String[] {
                "1", "2"
        });

        // Ten labels map one-to-one onto the codes "1" to "10" by position, so both arrays must
        // keep the same length and order.
        SelectOne liveType = (SelectOne) findViewById(R.id.liveType);
        liveType.setKeyValues(new String[] {
                "务工", "务农", "经商", "服务", "因公出差", "解读培训（就学）", "治病疗养", "保姆", "投靠亲友", "其它"
        }, new String[] {
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"
        });
        
        SelectOne nation = (SelectOne) findViewById(R.id.nation);
        // LinkedHashMap keeps insertion order, so the list shows the entries in the order they are
        // put here. Each key is the same as its value, so the submitted value equals the shown
        // text.
        Map<String, String> nationMap  =new LinkedHashMap<String, String>();
        nationMap.put("汉族", "汉族");
        nationMap.put("蒙古族", "蒙古族");
        nationMap.put("彝族", "彝族");
        nationMap.put("侗族", "侗族");
        nationMap.put("哈萨克族", "哈萨克族");
        nationMap.put("畲族", "畲族");
        nationMap.put("纳西族", "纳西族");
        nationMap.put("仫佬族", "仫佬族");
        nationMap.put("仡佬族", "仡佬族");
        nationMap.put("怒族", "怒族");
        nationMap.put("保安族", "保安族");
        nationMap.put("鄂伦春族", "鄂伦春族");
        nationMap.put("回族", "回族");
        nationMap.put("壮族", "壮族");
        nationMap.put("瑶族", "瑶族");
        nationMap.put("傣族", "傣族");
        nationMap.put("高山族", "高山族");
        nationMap.put("景颇族", "景颇族");
        nationMap.put("羌族", "羌族");
        nationMap.put("锡伯族", "锡伯族");
        nationMap.put("乌孜别克族", "乌孜别克族");
        nationMap.put("裕固族", "裕固族");
        nationMap.put("赫哲族", "赫哲族");
        nationMap.put("藏族", "藏族");
        nationMap.put("布依族", "布依族");
        nationMap.put("白族", "白族");
        nationMap.put("黎族", "黎族");
        nationMap.put("拉祜族", "拉祜族");
        nationMap.put("柯尔克孜族", "柯尔克孜族");
        nationMap.put("布朗族", "布朗族");
        nationMap.put("阿昌族", "阿昌族");
        nationMap.put("俄罗斯族", "俄罗斯族");
        nationMap.put("京族", "京族");
        nationMap.put("门巴族", "门巴族");
        nationMap.put("维吾尔族", "维吾尔族");
        nationMap.put("朝鲜族", "朝鲜族");
        nationMap.put("土家族", "土家族");
        nationMap.put("傈僳族", "傈僳族");
        nationMap.put("水族", "水族");
        nationMap.put("土族", "土族");
        nationMap.put("撒拉族", "撒拉族");
        nationMap.put("普米族", "普米族");
        nationMap.put("鄂温克族", "鄂温克族");
        nationMap.put("塔塔尔族", "塔塔尔族");
        nationMap.put("珞巴族", "珞巴族");
        nationMap.put("苗族", "苗族");
        nationMap.put("满族", "满族");
        nationMap.put("哈尼族", "哈尼族");
        nationMap.put("佤族", "佤族");
        nationMap.put("东乡族", "东乡族");
        nationMap.put("达斡尔族", "达斡尔族");
        nationMap.put("毛南族", "毛南族");
        nationMap.put("塔吉克族", "塔吉克族");
        nationMap.put("德昂族", "德昂族");
        nationMap.put("独龙族", "独龙族");
        nationMap.put("基诺族", "基诺族");
        // The Map overload takes label→value pairs directly instead of two parallel arrays.
        nation.setKeyValues(nationMap);
        
        SelectOne jtPolitics = (SelectOne) findViewById(R.id.jtPolitics);
        // This is another ordered label→value map where the label and the submitted value are
        // identical.
        Map<String, String> jtPoliticsMap  =new LinkedHashMap<String, String>();
        jtPoliticsMap.put("群众", "群众");
        jtPoliticsMap.put("中共党员", "中共党员");
        jtPoliticsMap.put("中共预备党员", "中共预备党员");
        jtPoliticsMap.put("共青团员", "共青团员");
        jtPolitics.setKeyValues(jtPoliticsMap);
    }

    /**
     * 新增人员
     */
    public void addLdrk(String familyId, Map<String, File> files) {

        // The dialog stays up until the upload callback's onSuccess hides it after handling the
        // response.
        TipUtils.showProgressDialog(mActivity, "正在提交数据。。");

        // Every field read here is also written by initLdrkField and submitted by updateLdrk under
        // the same parameter name. Adding a field means touching all three places.
        InputField name = (InputField) findViewById(R.id.name);
        DatePicker birthday = (DatePicker) findViewById(R.id.birthday);
        SelectOne gender = (SelectOne) findViewById(R.id.gender);

        InputField identityCard = (InputField) findViewById(R.id.identityCard);
        InputField homePhone = (InputField) findViewById(R.id.homePhone);
        InputField mobilePhone = (InputField) findViewById(R.id.mobilePhone);
        InputField residenceAddr = (InputField) findViewById(R.id.residenceAddr);
        SelectOne registryNewProperty = (SelectOne) findViewById(R.id.registryNewProperty);
        SelectOne identityType = (SelectOne) findViewById(R.id.identityType);
        SelectOne houseReside = (SelectOne) findViewById(R.id.houseReside);
        InputField employer = (InputField) findViewById(R.id.employer);
        SelectOne type = (SelectOne) findViewById(R.id.type);
        SelectOne educationLevel = (SelectOne) findViewById(R.id.educationLevel);
        InputField registryOld = (InputField) findViewById(R.id.registryOld);
        SelectOne registryOldProperty = (SelectOne) findViewById(R.id.registryOldProperty);
        DatePicker registryMoveInDate = (DatePicker) findViewById(R.id.registryMoveInDate);
        InputField familyAddress = (InputField) findViewById(R.id.familyAddress);
        SelectOne houseSource = (SelectOne) findViewById(R.id.houseSource);
        InputField residentBirthplace = (InputField) findViewById(R.id.residentBirthplace);
        SelectOne jtPolitics = (SelectOne) findViewById(R.id.jtPolitics);
        SelectOne isMaster = (SelectOne) findViewById(R.id.isMaster);
        SelectOne nation = (SelectOne) findViewById(R.id.nation);
        InputField familySn = (InputField) findViewById(R.id.familySn);

        SelectOne maritalStatus = (SelectOne) findViewById(R.id.maritalStatus);
        InputField householderRelation = (InputField) findViewById(R.id.householderRelation);
        InputField officePhone = (InputField) findViewById(R.id.officePhone);
        InputField residence = (InputField) findViewById(R.id.residence);
        SelectOne isAccess = (SelectOne) findViewById(R.id.isAccess);
        InputField employerType = (InputField) findViewById(R.id.employerType);

        InputField committee = (InputField) findViewById(R.id.committee);
        DatePicker registryNewDate = (DatePicker) findViewById(R.id.registryNewDate);
        InputField registryMoveIn = (InputField) findViewById(R.id.registryMoveIn);
        InputField guardianIdCard = (InputField) findViewById(R.id.guardianIdCard);
        InputField guardianName = (InputField) findViewById(R.id.guardianName);
        DatePicker retiredDate = (DatePicker) findViewById(R.id.retiredDate);
        SelectOne flowType = (SelectOne) findViewById(R.id.flowType);
        InputField registryLocation = (InputField) findViewById(R.id.registryLocation);
        InputField registryAddress = (InputField) findViewById(R.id.registryAddress);
        InputField tmpAddress = (InputField) findViewById(R.id.tmpAddress);
        SelectOne liveType = (SelectOne) findViewById(R.id.liveType);
        DatePicker moveInDate = (DatePicker) findViewById(R.id.moveInDate);
        DatePicker liveDate = (DatePicker) findViewById(R.id.liveDate);
        InputField tmpLiveTime = (InputField) findViewById(R.id.tmpLiveTime);
        DatePicker moveOutDate = (DatePicker) findViewById(R.id.moveOutDate);
        InputField leaveType = (InputField) findViewById(R.id.leaveType);

        // New records send no ciRsId, partyId, ciFlowId, memberId or contactId. Those identifiers
        // are only added in updateLdrk, from the loaded detail.
        HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_LDRK);
        request.addParam("flag", "2");

        request.addParam("name", name.getValue());
        // Date fields are read with getDate rather than getValue. birthday, registryMoveInDate,
        // registryNewDate, retiredDate, liveDate, moveInDate and moveOutDate follow this pattern
        // in both submit methods.
        request.addParam("birthday", birthday.getDate());
        request.addParam("gender", gender.getValue());
        request.addParam("identityCard", identityCard.getValue());
        request.addParam("homePhone", homePhone.getValue());
        request.addParam("mobilePhone", mobilePhone.getValue());
        request.addParam("residenceAddr", residenceAddr.getValue());
        request.addParam("registryNewProperty", registryNewProperty.getValue());
        request.addParam("identityType", identityType.getValue());
        request.addParam("houseReside", houseReside.getValue());
        request.addParam("employer", employer.getValue());
        request.addParam("type", type.getValue());
        request.addParam("educationLevel", educationLevel.getValue());
        request.addParam("registryOld", registryOld.getValue());
        request.addParam("registryOldProperty", registryOldProperty.getValue());
        request.addParam("registryMoveInDate", registryMoveInDate.getDate());
        request.addParam("familyAddress", familyAddress.getValue());
        request.addParam("houseSource", houseSource.getValue());
        request.addParam("residentBirthplace", residentBirthplace.getValue());
        request.addParam("jtPolitics", jtPolitics.getValue());
        request.addParam("isMaster", isMaster.getValue());
        request.addParam("nation", nation.getValue());
        request.addParam("familySn", familySn.getValue());
        // familyId is passed through exactly as the caller gave it, even when null or empty. Only
        // updateLdrk has a fallback for that case.
        request.addParam("familyId", familyId);
        request.addParam("maritalStatus", maritalStatus.getValue());
        request.addParam("householderRelation", householderRelation.getValue());
        request.addParam("officePhone", officePhone.getValue());
        request.addParam("residence", residence.getValue());
        request.addParam("isAccess", isAccess.getValue());
        request.addParam("employerType", employerType.getValue());
        request.addParam("committee", committee.getValue());
        request.addParam("registryNewDate", registryNewDate.getDate());
        request.addParam("registryMoveIn", registryMoveIn.getValue());
        request.addParam("guardianIdCard", guardianIdCard.getValue());
        request.addParam("guardianName", guardianName.getValue());
        request.addParam("retiredDate", retiredDate.getDate());
        request.addParam("flowType", flowType.getValue());
        request.addParam("registryLocation", registryLocation.getValue());
        request.addParam("registryAddress", registryAddress.getValue());
        request.addParam("tmpAddress", tmpAddress.getValue());
        request.addParam("registryAddress", registryAddress.getValue());
        request.addParam("liveType", liveType.getValue());
        request.addParam("registryAddress", registryAddress.getValue());
        request.addParam("liveDate", liveDate.getDate());
        request.addParam("moveInDate", moveInDate.getDate());
        request.addParam("tmpLiveTime", tmpLiveTime.getValue());
        request.addParam("moveOutDate", moveOutDate.getDate());
        request.addParam("leaveType", leaveType.getValue());

        // These three location views are the same ones checkForm requires: org unit, grid and
        // room.
        SelectTree orgs = (SelectTree) findViewById(R.id.orgType);
        SelectGridTree gridTree = (SelectGridTree) findViewById(R.id.gridCode);
        EditBox room = (EditBox) findViewById(R.id.roomCode);
        // The grid picker's value is sent as subdistrictId, matching initLdrkField, which fills
        // gridCode from the record's subdistrictid.
        request.addParam("subdistrictId", gridTree.getValue());

        // buildingId is not read from a view. It comes from the app-wide value that initLdrkField
        // stores when a record is loaded, so a new record submits whatever building was last
        // stored there.
        request.addParam("buildingId",
                AppContextUtil.getValue(mActivity, "buildingId"));
        // The room picker keeps its id separately from its shown text (see setEditValue in
        // initLdrkField). A null edit value is sent as an empty string.
        request.addParam("roomId", room.getEditValue() == null ? "" : room.getEditValue()
                .toString());

        // The org tree's value is sent as orgId and its description as orgCode, the reverse of how
        // initLdrkField fills them from the record's orgId and orgCode.
        request.addParam("orgId", orgs.getValue());
        request.addParam("orgCode", orgs.getDesc());

        // userOrgCode and username are the logged-in user's stored values, sent alongside the
        // record's own orgId and orgCode.
        request.addParam("userOrgCode",
                AppContextUtil.getValue(mActivity, "orgcode"));

        request.addParam("username",
                AppContextUtil.getValue(mActivity, "username"));

        // Attaches the caller's files as upload parts. This is why the request goes through
        // AsyncUploadHttpTask instead of AsyncHttpTask.
        request.putFile(files);
        // 添加头部参数
        AddPublicParam.addParam(request, mActivity);

        // The request is sent asynchronously, and this method returns right away. Only onSuccess
        // is overridden here, so any other outcome is left to DefaultHttpTaskCallBack.
        AsyncTask<Void, Void, String> task = new AsyncUploadHttpTask(request,
                new DefaultHttpTaskCallBack(mActivity) {

                    @Override
                    public void onSuccess(String result) {
                        // The result is parsed into the generic BaseResponse, which is enough here
                        // because only status and desc are read.
                        Type type = new TypeToken<BaseResponse>() {
                        }.getType();
                        Gson gson = new Gson();
                        BaseResponse baseResponse = gson.fromJson(result, type);
                        // Status "0" means success. Any other status shows the server's desc text
                        // as a toast and leaves the user on the form with the entered data intact.
                        if (baseResponse.getStatus().equals("0")) {
                            TipUtils.showToast(mActivity, "新增成功");
                            // Marks the list as stale before navigating, so the list screen can
                            // reload and show the new record.
                            DataMgr.getInstance().setRefreshList(true);
                            mActivity.startActivity(new Intent(mActivity,
                                    LdrkActivity.class));
                        } else {
                            TipUtils.showToast(mActivity, baseResponse.getDesc());
                        }
                        // Runs on both branches, so the dialog closes whether the server accepted
                        // or rejected the data.
                        TipUtils.hideProgressDialog();
                    }
                });

        task.execute();
    }

    /**
     * 检查表单
     */
    public boolean checkForm() {
        // Checks run in a fixed order and stop at the first failure. The user therefore sees one
        // message at a time, starting with the location fields and then the personal fields.
        InputField name = (InputField) findViewById(R.id.name);
        InputField identityCard = (InputField) findViewById(R.id.identityCard);
        InputField tmpLiveTime = (InputField) findViewById(R.id.tmpLiveTime);
        EditBox roomCode = (EditBox) findViewById(R.id.roomCode);
        SelectGridTree gridCode = (SelectGridTree) findViewById(R.id.gridCode);
        SelectTree orgs = (SelectTree) findViewById(R.id.orgType);// 街道

        // The org and grid checks use TextUtils.isEmpty, so both null and "" fail. Location
        // problems are reported as toasts because these pickers are not given an inline error.
        if (TextUtils.isEmpty(orgs.getValue())) {
            TipUtils.showToast(mActivity, "所属单位（镇/街道）不能为空");
            return false;
        }
        if (TextUtils.isEmpty(gridCode.getValue())) {
            TipUtils.showToast(mActivity, "所属网格不能为空");
            return false;
        }

        // The room, name and ID checks compare against "" only, so a null value passes these three
        // checks. Name and ID failures are shown inline with setError on the field.
        if ("".equals(roomCode.getValue())) {
            TipUtils.showToast(mActivity, "所属房屋不能为空");
            return false;
        }

        if ("".equals(name.getValue())) {
            name.setError("姓名不能为空");
            return false;
        }

        if ("".equals(identityCard.getValue())) {
            identityCard.setError("身份证不能为空");
            return false;
        }
        // Format is checked only after the emptiness check, so an empty ID gets the "不能为空" message
        // rather than the format message.
        if (!RegexUtils.checkIdentifyCard(identityCard.getValue())) {
            identityCard.setError("非法的身份证格式");
            return false;
        }
        // tmpLiveTime is optional. It is only rejected when it is non-empty and not numeric, so an
        // empty value or "12" passes, while "12个月" is rejected.
        if (!"".equals(tmpLiveTime.getValue()) && !RegexUtils.isNumberic(tmpLiveTime.getValue())) {
            tmpLiveTime.setError("请输入数字");
            return false;
        }
        // Reaching here means every check passed. Callers are expected to call this before addLdrk
        // or updateLdrk, which do not validate on their own.
        return true;
    }

    /**
     * 修改人员
     */
    public void updateLdrk(String ciRsId, String familyId, Map<String, File> files) {

        // This requires a successful detail load first. The detail's cirs, flowInfo, contactor and
        // partyIndividual are all read without null checks; homemenber may be missing.
        TipUtils.showProgressDialog(mActivity, "正在提交数据...");

        InputField name = (InputField) findViewById(R.id.name);
        DatePicker birthday = (DatePicker) findViewById(R.id.birthday);
        SelectOne gender = (SelectOne) findViewById(R.id.gender);

        InputField identityCard = (InputField) findViewById(R.id.identityCard);
        InputField homePhone = (InputField) findViewById(R.id.homePhone);
        InputField mobilePhone = (InputField) findViewById(R.id.mobilePhone);
        InputField residenceAddr = (InputField) findViewById(R.id.residenceAddr);
        SelectOne registryNewProperty = (SelectOne) findViewById(R.id.registryNewProperty);
        SelectOne identityType = (SelectOne) findViewById(R.id.identityType);
        SelectOne houseReside = (SelectOne) findViewById(R.id.houseReside);
        InputField employer = (InputField) findViewById(R.id.employer);
        SelectOne type = (SelectOne) findViewById(R.id.type);
        SelectOne educationLevel = (SelectOne) findViewById(R.id.educationLevel);
        InputField registryOld = (InputField) findViewById(R.id.registryOld);
        SelectOne registryOldProperty = (SelectOne) findViewById(R.id.registryOldProperty);
        DatePicker registryMoveInDate = (DatePicker) findViewById(R.id.registryMoveInDate);
        InputField familyAddress = (InputField) findViewById(R.id.familyAddress);
        SelectOne houseSource = (SelectOne) findViewById(R.id.houseSource);
        InputField residentBirthplace = (InputField) findViewById(R.id.residentBirthplace);
        SelectOne jtPolitics = (SelectOne) findViewById(R.id.jtPolitics);
        SelectOne isMaster = (SelectOne) findViewById(R.id.isMaster);
        SelectOne nation = (SelectOne) findViewById(R.id.nation);
        InputField familySn = (InputField) findViewById(R.id.familySn);

        SelectOne maritalStatus = (SelectOne) findViewById(R.id.maritalStatus);
        InputField householderRelation = (InputField) findViewById(R.id.householderRelation);
        InputField officePhone = (InputField) findViewById(R.id.officePhone);
        InputField residence = (InputField) findViewById(R.id.residence);
        SelectOne isAccess = (SelectOne) findViewById(R.id.isAccess);
        InputField employerType = (InputField) findViewById(R.id.employerType);

        InputField committee = (InputField) findViewById(R.id.committee);
        DatePicker registryNewDate = (DatePicker) findViewById(R.id.registryNewDate);
        InputField registryMoveIn = (InputField) findViewById(R.id.registryMoveIn);
        InputField guardianIdCard = (InputField) findViewById(R.id.guardianIdCard);
        InputField guardianName = (InputField) findViewById(R.id.guardianName);
        DatePicker retiredDate = (DatePicker) findViewById(R.id.retiredDate);
        SelectOne flowType = (SelectOne) findViewById(R.id.flowType);
        InputField registryLocation = (InputField) findViewById(R.id.registryLocation);
        InputField registryAddress = (InputField) findViewById(R.id.registryAddress);
        InputField tmpAddress = (InputField) findViewById(R.id.tmpAddress);
        SelectOne liveType = (SelectOne) findViewById(R.id.liveType);
        DatePicker moveInDate = (DatePicker) findViewById(R.id.moveInDate);
        DatePicker liveDate = (DatePicker) findViewById(R.id.liveDate);
        InputField tmpLiveTime = (InputField) findViewById(R.id.tmpLiveTime);
        DatePicker moveOutDate = (DatePicker) findViewById(R.id.moveOutDate);
        InputField leaveType = (InputField) findViewById(R.id.leaveType);

        // The edit request shares the add request's URL and most of its parameters. It adds the
        // record's stored identifiers, taken from the loaded detail, so the server can find the
        // existing rows.
        HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_LDRK);
        request.addParam("flag", "2"); // 编辑标志

        // ciRsId comes from the caller, while partyId and ciFlowId come from the detail loaded for
        // that record. The caller must pass the same ciRsId that was given to getLdrkDetailInfo.
        request.addParam("ciRsId", ciRsId);
        request.addParam("partyId", ldrkDetailResponse.getCirs().getPartyId());
        request.addParam("ciFlowId", ldrkDetailResponse.getFlowInfo().getCiFlowId());

        request.addParam("name", name.getValue());
        request.addParam("birthday", birthday.getDate());
        request.addParam("gender", gender.getValue());
        request.addParam("identityCard", identityCard.getValue());
        request.addParam("homePhone", homePhone.getValue());
        request.addParam("mobilePhone", mobilePhone.getValue());
        request.addParam("residenceAddr", residenceAddr.getValue());
        request.addParam("registryNewProperty", registryNewProperty.getValue());
        request.addParam("identityType", identityType.getValue());
        request.addParam("houseReside", houseReside.getValue());
        request.addParam("employer", employer.getValue());
        request.addParam("type", type.getValue());
        request.addParam("educationLevel", educationLevel.getValue());
        request.addParam("registryOld", registryOld.getValue());
        request.addParam("registryOldProperty", registryOldProperty.getValue());
        request.addParam("registryMoveInDate", registryMoveInDate.getDate());
        request.addParam("familyAddress", familyAddress.getValue());
        request.addParam("houseSource", houseSource.getValue());
        request.addParam("residentBirthplace", residentBirthplace.getValue());
        request.addParam("jtPolitics", jtPolitics.getValue());
        request.addParam("isMaster", isMaster.getValue());
        request.addParam("nation", nation.getValue());
        request.addParam("familySn", familySn.getValue());
        // A null or empty familyId falls back to the family of the loaded member, if there is one.
        request.addParam("familyId", (familyId == null || "".equals(familyId))
                && ldrkDetailResponse.getHomemenber() != null ? ldrkDetailResponse
                .getHomemenber().getFamilyId() : familyId);
        
        // A record without household membership sends memberId as "". In the same case,
        // householderRelation was never filled by initLdrkField.
        request.addParam("memberId", ldrkDetailResponse.getHomemenber() == null ? ""
                : ldrkDetailResponse.getHomemenber().getMemberId());
        // contactId always comes from the loaded detail, since the contact fields have no id view
        // on the form.
        request.addParam("contactId",ldrkDetailResponse.getContactor().getContactId());
        request.addParam("maritalStatus", maritalStatus.getValue());
        request.addParam("householderRelation", householderRelation.getValue());
        request.addParam("officePhone", officePhone.getValue());
        request.addParam("residence", residence.getValue());
        request.addParam("isAccess", isAccess.getValue());
        request.addParam("employerType", employerType.getValue());
        request.addParam("committee", committee.getValue());
        request.addParam("registryNewDate", registryNewDate.getDate());
        request.addParam("registryMoveIn", registryMoveIn.getValue());
        request.addParam("guardianIdCard", guardianIdCard.getValue());
        request.addParam("guardianName", guardianName.getValue());
        request.addParam("retiredDate", retiredDate.getDate());
        request.addParam("flowType", flowType.getValue());
        request.addParam("registryLocation", registryLocation.getValue());
        request.addParam("registryAddress", registryAddress.getValue());
        request.addParam("tmpAddress", tmpAddress.getValue());
        request.addParam("registryAddress", registryAddress.getValue());
        request.addParam("liveType", liveType.getValue());
        request.addParam("registryAddress", registryAddress.getValue());
        request.addParam("liveDate", liveDate.getDate());
        request.addParam("moveInDate", moveInDate.getDate());
        request.addParam("tmpLiveTime", tmpLiveTime.getValue());
        request.addParam("moveOutDate", moveOutDate.getDate());
        request.addParam("leaveType", leaveType.getValue());

        SelectTree orgs = (SelectTree) findViewById(R.id.orgType);
        SelectGridTree gridTree = (SelectGridTree) findViewById(R.id.gridCode);
        EditBox room = (EditBox) findViewById(R.id.roomCode);

        // Same location parameters as addLdrk. Here buildingId is normally the value initLdrkField
        // stored for this record, unless something changed it in the meantime.
        request.addParam("subdistrictId", gridTree.getValue());
        request.addParam("roomId", room.getEditValue() == null ? "" : room.getEditValue()
                .toString());
        request.addParam("buildingId",
                AppContextUtil.getValue(mActivity, "buildingId"));
        request.addParam("orgId", orgs.getValue());
        request.addParam("orgCode", orgs.getDesc());
        request.addParam("username",
                AppContextUtil.getValue(mActivity, "username"));
        request.addParam("userOrgCode",
                AppContextUtil.getValue(mActivity, "orgcode"));

        // Newly chosen files go up as upload parts. The existing pic and picUrl from the loaded
        // record are sent as plain parameters as well, so the server receives both.
        request.putFile(files);

        request.addParam("pic", ldrkDetailResponse.getPartyIndividual().getPic());
        request.addParam("picUrl", ldrkDetailResponse.getPartyIndividual().getPicUrl());

        // 添加头部参数
        AddPublicParam.addParam(request, mActivity);

        // This is the same asynchronous upload flow as addLdrk, with only onSuccess overridden.
        AsyncTask<Void, Void, String> task = new AsyncUploadHttpTask(request,
                new DefaultHttpTaskCallBack(mActivity) {

                    @Override
                    public void onSuccess(String result) {
                        Type type = new TypeToken<BaseResponse>() {
                        }.getType();
                        Gson gson = new Gson();
                        BaseResponse baseResponse = gson.fromJson(result, type);
                        
                        // Unlike addLdrk, the dialog is hidden before the status check. The toast
                        // and navigation therefore happen with the dialog already closed.
                        TipUtils.hideProgressDialog();
                        // On success the list is flagged for refresh and LdrkActivity is opened.
                        // On failure the server's desc is shown and the edited form stays as it
                        // is.
                        if (baseResponse.getStatus().equals("0")) {
                            TipUtils.showToast(mActivity, "修改成功");
                            DataMgr.getInstance().setRefreshList(true);
                            mActivity.startActivity(new Intent(mActivity,
                                    LdrkActivity.class));
                        } else {
                            TipUtils.showToast(mActivity, baseResponse.getDesc());
                        }
                    }
                });

        // Returns immediately. The outcome arrives only through the callback above.
        task.execute();

    }

    /**
     * 获取人员详情
     */
    public void getLdrkDetailInfo(String ciRsId) {
        // The detail request uses flag "3" on the same URL and carries only the record id plus the
        // user's identity. No files are sent, so the plain AsyncHttpTask is used.
        HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_LDRK);
        request.addParam("flag", "3");
        request.addParam("ciRsId", ciRsId);
        request.addParam("userOrgCode",
                AppContextUtil.getValue(mActivity, "orgcode"));

        request.addParam("username",
                AppContextUtil.getValue(mActivity, "username"));

        // 添加头部参数
        AddPublicParam.addParam(request, mActivity);

        // The response is handled asynchronously. Until onSuccess runs with status "0",
        // ldrkDetailResponse and the form keep their previous contents.
        AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
                new DefaultHttpTaskCallBack(mActivity) {

                    @Override
                    public void onSuccess(String result) {
                        // Unlike the submit callbacks, this parses into LdrkDetailResp, because
                        // the nested record sections are needed, not just status and desc.
                        Type type = new TypeToken<LdrkDetailResp>() {
                        }.getType();
                        Gson gson = new Gson();
                        LdrkDetailResp dResp = gson.fromJson(result, type);
                        if (dResp.getStatus().equals("0")) {
                            // The response is stored before the form is filled, so updateLdrk can
                            // later read the ids of the same record that is on screen.
                            ldrkDetailResponse = dResp;

                            // Re-populates the option lists first so the SelectOne values set by
                            // initLdrkField have matching options to select.
                            initAddLdrk();
                            initLdrkField(dResp);

                        }
                        // Hidden on both status outcomes. A non-"0" status leaves the form empty
                        // and shows no message from this code.
                        TipUtils.hideProgressDialog();
                    }
                });

        task.execute();
    }

    /**
     * 初始化组件字段
     */
    private void initLdrkField(final LdrkDetailResp info) {
        // Copies each section of the detail into the matching view. partyentity, partyIndividual,
        // contactor, cirs and flowInfo are read without null checks, while homeinfo and homemenber
        // are filled only when present. The views that the anonymous watcher reads are declared
        // final.
        InputField name = (InputField) findViewById(R.id.name);
        final DatePicker birthday = (DatePicker) findViewById(R.id.birthday);
        final SelectOne gender = (SelectOne) findViewById(R.id.gender);

        final InputField identityCard = (InputField) findViewById(R.id.identityCard);
        InputField homePhone = (InputField) findViewById(R.id.homePhone);
        InputField mobilePhone = (InputField) findViewById(R.id.mobilePhone);
        InputField residenceAddr = (InputField) findViewById(R.id.residenceAddr);
        SelectOne registryNewProperty = (SelectOne) findViewById(R.id.registryNewProperty);
        SelectOne identityType = (SelectOne) findViewById(R.id.identityType);
        SelectOne houseReside = (SelectOne) findViewById(R.id.houseReside);
        InputField employer = (InputField) findViewById(R.id.employer);
        SelectOne type = (SelectOne) findViewById(R.id.type);
        SelectOne educationLevel = (SelectOne) findViewById(R.id.educationLevel);
        InputField registryOld = (InputField) findViewById(R.id.registryOld);
        SelectOne registryOldProperty = (SelectOne) findViewById(R.id.registryOldProperty);
        DatePicker registryMoveInDate = (DatePicker) findViewById(R.id.registryMoveInDate);
        InputField familyAddress = (InputField) findViewById(R.id.familyAddress);
        SelectOne houseSource = (SelectOne) findViewById(R.id.houseSource);
        InputField residentBirthplace = (InputField) findViewById(R.id.residentBirthplace);
        SelectOne jtPolitics = (SelectOne) findViewById(R.id.jtPolitics);
        SelectOne isMaster = (SelectOne) findViewById(R.id.isMaster);
        SelectOne nation = (SelectOne) findViewById(R.id.nation);
        InputField familySn = (InputField) findViewById(R.id.familySn);

        SelectOne maritalStatus = (SelectOne) findViewById(R.id.maritalStatus);
        InputField householderRelation = (InputField) findViewById(R.id.householderRelation);
        InputField officePhone = (InputField) findViewById(R.id.officePhone);
        InputField residence = (InputField) findViewById(R.id.residence);
        SelectOne isAccess = (SelectOne) findViewById(R.id.isAccess);
        InputField employerType = (InputField) findViewById(R.id.employerType);

        InputField committee = (InputField) findViewById(R.id.committee);
        DatePicker registryNewDate = (DatePicker) findViewById(R.id.registryNewDate);
        InputField registryMoveIn = (InputField) findViewById(R.id.registryMoveIn);
        InputField guardianIdCard = (InputField) findViewById(R.id.guardianIdCard);
        InputField guardianName = (InputField) findViewById(R.id.guardianName);
        DatePicker retiredDate = (DatePicker) findViewById(R.id.retiredDate);
        SelectOne flowType = (SelectOne) findViewById(R.id.flowType);
        InputField registryLocation = (InputField) findViewById(R.id.registryLocation);
        InputField registryAddress = (InputField) findViewById(R.id.registryAddress);
        InputField tmpAddress = (InputField) findViewById(R.id.tmpAddress);
        SelectOne liveType = (SelectOne) findViewById(R.id.liveType);
        DatePicker moveInDate = (DatePicker) findViewById(R.id.moveInDate);
        DatePicker liveDate = (DatePicker) findViewById(R.id.liveDate);
        InputField tmpLiveTime = (InputField) findViewById(R.id.tmpLiveTime);
        DatePicker moveOutDate = (DatePicker) findViewById(R.id.moveOutDate);
        InputField leaveType = (InputField) findViewById(R.id.leaveType);

        // Shows the record's current picture from its picUrl. Any replacement picture reaches the
        // server only through the files map passed to updateLdrk.
        ExtFile headerImg = (ExtFile) findViewById(R.id.headerImg);

        // Watches the ID-number field. It narrows its length limit as the user types, then fills
        // birthday and gender once a full-length number is present. It is registered only here, so
        // this auto-fill applies only after a detail load.
        identityCard.registTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires when exactly one character is inserted at index 7 without replacing
                // anything, which is when characters 6 and 7 have just become available. Pasting
                // or editing elsewhere does not re-check the limit.
                if (s.length() > 6 && start == 7 && before == 0) {
                    String centuryDigits = s.toString().substring(6, 8);

                    // The limit goes back to 18 first and drops to 15 only when these two
                    // characters are neither "19" nor "20". For example, "35010219..." keeps 18,
                    // while "35010285..." sets 15.
                    identityCard.setEditableLength(18);
                    if (!"19".equals(centuryDigits) && !"20".equals(centuryDigits)) {
                        identityCard.setEditableLength(15);
                        maxLength = 15;
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For 18 characters, characters 6–13 give the date and character 16 gives the
                // gender. For example, "123456199001020015" sets the birthday to "1990-01-02" and,
                // because its character 16 is "1" (odd), sets gender to "M". A non-digit at
                // character 16 would make Integer.valueOf throw.
                if (s.length() == 18) {
                    String year = s.toString().substring(6, 10);
                    String month = s.toString().substring(10, 12);
                    String day = s.toString().substring(12, 14);
                    birthday.setValue(year + "-" + month + "-" + day);

                    String sexFlag = s.toString().substring(16, 17);
                    if (Integer.valueOf(sexFlag) % 2 == 0) {
                        gender.setValue("F");
                    }
                    else {
                        gender.setValue("M");
                    }

                }
                else if (s.length() == 15 && maxLength == 15) {
                    // For a 15-character number, only allowed once the limit has dropped to 15,
                    // characters 6–11 hold a two-digit year, month and day. The year is always
                    // prefixed with "19". For example, "123456900102002" gives "1990-01-02", and
                    // its final character "2" is even, so gender becomes "F".
                    String year = s.toString().substring(6, 8);
                    String month = s.toString().substring(8, 10);
                    String day = s.toString().substring(10, 12);
                    birthday.setValue("19" + year + "-" + month + "-" + day);

                    String sexFlag = s.toString().substring(14, 15);
                    if (Integer.valueOf(sexFlag) % 2 == 0) {
                        gender.setValue("F");
                    }
                    else {
                        gender.setValue("M");
                    }
                }

            }
        });
        // Name and ID number come from partyentity, while birthday, gender and most personal
        // attributes come from partyIndividual.
        name.setValue(info.getPartyentity().getPartyName());
        birthday.setValue(info.getPartyIndividual().getBirthday());
        gender.setValue(info.getPartyIndividual().getGender());

        identityCard.setValue(info.getPartyentity().getIdentityCard());
        homePhone.setValue(info.getContactor().getHomePhone());
        mobilePhone.setValue(info.getContactor().getMobilePhone());
        residenceAddr.setValue(info.getContactor().getResidenceAddr());
        registryNewProperty.setValue(info.getCirs().getRegistryNewProperty());
        identityType.setValue(info.getCirs().getIdentityType());
        houseReside.setValue(info.getCirs().getHouseReside());
        employer.setValue(info.getPartyIndividual().getEmployer());
        // This is the only field restored through setValueByKey. Every other SelectOne is restored
        // with setValue using the stored code, for example "1" or "0" for isAccess.
        type.setValueByKey(info.getCirs().getType());
        educationLevel.setValue(info.getPartyIndividual().getEducationLevel());
        registryOld.setValue(info.getCirs().getRegistryOld());
        registryOldProperty.setValue(info.getCirs().getRegistryOldProperty());
        registryMoveInDate.setValue(info.getCirs().getRegistryMoveInDate());
        familyAddress.setValue(info.getContactor().getFamilyAddress());

        houseSource.setValue(info.getCirs().getHouseSource());
        residentBirthplace.setValue(info.getPartyIndividual().getResidentBirthplace());
        jtPolitics.setValue(info.getPartyIndividual().getJtPolitics());

        // Household fields are optional. When homeinfo is absent, isMaster and familySn keep
        // whatever the form already held.
        if (info.getHomeinfo() != null) {
            isMaster.setValue(info.getHomeinfo().getIsMaster());
        }
        nation.setValue(info.getPartyIndividual().getNation());

        if (info.getHomeinfo() != null) {
            familySn.setValue(info.getHomeinfo().getFamilySn());
        }
        maritalStatus.setValue(info.getPartyIndividual().getMaritalStatus());

        // householderRelation is optional in the same way. In that case updateLdrk also sends an
        // empty memberId and may fall back on no family id.
        if (info.getHomemenber() != null) {
            householderRelation.setValue(info.getHomemenber().getHouseholderRelation());
        }

        officePhone.setValue(info.getContactor().getOfficePhone());
        residence.setValue(info.getPartyIndividual().getResidence());
        isAccess.setValue(info.getCirs().getIsAccess());
        employerType.setValue(info.getPartyIndividual().getEmployerType());
        committee.setValue(info.getCirs().getCommittee());
        registryNewDate.setValue(info.getCirs().getRegistryNewDate());
        registryMoveIn.setValue(info.getCirs().getRegistryMoveIn());
        guardianIdCard.setValue(info.getCirs().getGuardianIdCard());
        guardianName.setValue(info.getCirs().getGuardianName());
        retiredDate.setValue(info.getCirs().getRetiredDate());

        // All movement fields come from flowInfo. updateLdrk also depends on this section for
        // ciFlowId.
        flowType.setValue(info.getFlowInfo().getFlowType());
        registryLocation.setValue(info.getFlowInfo().getRegistryLocation());
        registryAddress.setValue(info.getFlowInfo().getRegistryAddress());
        tmpAddress.setValue(info.getFlowInfo().getTmpAddress());
        liveType.setValue(info.getFlowInfo().getLiveType());
        moveInDate.setValue(info.getFlowInfo().getMoveInDate());
        liveDate.setValue(info.getFlowInfo().getLiveDate());
        tmpLiveTime.setValue(info.getFlowInfo().getTmpLiveTime());
        moveOutDate.setValue(info.getFlowInfo().getMoveOutDate());
        leaveType.setValue(info.getFlowInfo().getLeaveType());

        headerImg.setImgSource(info.getPartyIndividual().getPicUrl());

        // The org tree keeps three separate parts: description, value and shown text. addLdrk and
        // updateLdrk send the value as orgId and the description as orgCode, so both must be
        // restored for a resubmit to carry the same org.
        SelectTree org = (SelectTree) findViewById(R.id.orgType);
        org.setDesc(info.getCirs().getOrgCode());
        org.setValue(info.getCirs().getOrgId());
        org.setText(info.getCirs().getOrgName());

        SelectGridTree gridCode = (SelectGridTree) findViewById(R.id.gridCode);
        // Debug log of the grid id and name being restored.
        Log.d("sqxxh", " id = " + info.getCirs().getSubdistrictid() + " name ="
                + info.getCirs().getSubdistrictname());
        // The grid's id goes into the value, which is submitted as subdistrictId, and its name
        // goes into the shown text.
        gridCode.setValue(info.getCirs().getSubdistrictid());
        gridCode.setText(info.getCirs().getSubdistrictname());

        // Saves the record's building id in app-wide storage. Both submit methods read buildingId
        // from there, so it stays set after this screen is left.
        AppContextUtil.setValue(mActivity, "buildingId", info.getCirs()
                .getBuildingId());

        // The room picker shows the room name but keeps the room id as its edit value, which both
        // submit methods send as roomId. checkForm tests getValue, so a room is considered present
        // once its name is set.
        EditBox roomCode = (EditBox) findViewById(R.id.roomCode);
        roomCode.setValue(info.getCirs().getRoomName());
        roomCode.setEditValue(info.getCirs().getRoomId());
    }
}
