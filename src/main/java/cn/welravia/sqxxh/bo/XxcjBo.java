/*
 * Builds and sends the resident-information requests for one Android screen: delete selected rows,
 * fetch one record's details, and add or update a record from the form widgets. Every request goes
 * to the same ServiceUrlConfig.URL_REQUEST_XXCJ address and is told apart by its "flag" parameter:
 * 2 for add and update, 3 for delete, 4 for detail. Each method shows a progress dialog, fills an
 * HttpRequest, appends the shared parameters through AddPublicParam, runs an AsyncHttpTask or
 * AsyncUploadHttpTask, and parses the reply with Gson. The reply's status "0" means success.
 * addResidentInfo and updateResidentInfo call checkForm first and send nothing when it returns
 * false.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.exception.HttpException;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.AsyncUploadHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.RegexUtils;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.EditBox;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectGridTree;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.Xxcj_lv_adpter;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.XxcjDetailResp;
import cn.welravia.sqxxh.resp.Xxcj_data;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.XxcjActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Business object for the resident form, built on BaseBo. It keeps no state of its own; each
 * method looks its widgets up again with findViewById and works through the inherited mActivity.
 */
public class XxcjBo extends BaseBo {

    /**
     * The activity goes to BaseBo, and its mActivity is then used here for dialogs, toasts, stored
     * login values and starting XxcjActivity.
     */
    public XxcjBo(Activity mActivity) {
        super(mActivity);
    }

    /**
     * 根据id删除
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void delDataByIds(final Xxcj_lv_adpter adapter, final BasePageBo<Xxcj_data> bo) {

        // The dialog is shown before the request is built. Only the success callback below hides
        // it again.
        TipUtils.showProgressDialog(mActivity, "正在删除");
        // 请求request对象
        HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_XXCJ);
        // The ids come from the list adapter's getIdsList(), so whatever the adapter reports as
        // selected is what gets deleted.
        request.addParam("del_ids", adapter.getIdsList());
        request.addParam("userOrgCode", AppContextUtil.getValue(mActivity, "orgcode"));
        request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
        // Flag "3" marks this request as a delete. The user's org code and user name travel with
        // it, which the detail request does not send.
        request.addParam("flag", "3");
        // The shared public parameters are added after the method's own ones, onto the same
        // request object.
        AddPublicParam.addParam(request, mActivity);
        // 提交
        AsyncTask<Void, Void, String> task = new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {

            // Runs with the raw reply body. A status of "0" updates the local list; any other
            // reply only shows a message.
            @Override
            public void onSuccess(String json) {
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                Gson gson = new Gson();
                // Gson returns null for an empty reply body, which is why the next check tests obj
                // for null before reading its status.
                BaseResponse obj = gson.fromJson(json, type);
                // Only status "0" counts as success. Any other status, or no parsed object at all,
                // falls through to the error toast.
                if (obj != null && "0".equals(obj.getStatus())) {
                    // 删除成功
                    bo.dataList.removeAll(adapter.getDelObjs());
                    // The deleted objects are removed from the page's dataList first and the
                    // adapter is cleared afterwards. notifyDataSetChanged comes last so the list
                    // redraws only after both have changed.
                    adapter.clearObjs();
                    adapter.notifyDataSetChanged();
                    TipUtils.showToast(mActivity, "删除成功");
                } else {
                    // If the reply could not be parsed, the fixed text "删除失败" is shown. Otherwise
                    // the server's own description is shown.
                    TipUtils.showToast(mActivity, obj == null ? "删除失败" : obj.getDesc());
                }
                // The dialog is hidden on both branches, after the toast has been queued.
                TipUtils.hideProgressDialog();
            }
        });
        // execute() runs the task asynchronously. The method returns at once, and the result only
        // arrives through the callback.
        task.execute();
    }

    /**
     * Fetches one record by its id and hands the result to back.setData. On failure it only shows
     * a toast, so the caller's callback is never invoked in that case.
     */
    public void getDetailById(String id, final IBack back) {
        TipUtils.showProgressDialog(mActivity, "正在取得详细资料");
        // 请求request对象
        HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_XXCJ);
        request.addParam("ciRsId", id);
        // Flag "4" selects the detail query. Apart from the shared public parameters, the only
        // other value sent is ciRsId.
        request.addParam("flag", "4");
        AddPublicParam.addParam(request, mActivity);
        // 提交
        AsyncTask<Void, Void, String> task = new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {

            @Override
            public void onSuccess(String json) {
                Type type = new TypeToken<XxcjDetailResp>() {
                }.getType();
                Gson gson = new Gson();
                XxcjDetailResp info = gson.fromJson(json, type);

                if (info != null && "0".equals(info.getStatus())) {
                    // Runs only when the status is "0". It passes info.getResult() to the
                    // callback, which then decides how to display it.
                    back.setData(info.getResult());
                } else {
                    TipUtils.showToast(mActivity, info == null ? "取得详细资料失败" : info.getDesc());
                }
                TipUtils.hideProgressDialog();
            }

            @Override
            public void onFail(HttpException e) {
                // Only the base DefaultHttpTaskCallBack failure handling runs here. Nothing extra
                // is added on top of it.
                super.onFail(e);

            }

        });
        // The task runs in the background, so getDetailById returns before back.setData is ever
        // called.
        task.execute();
    }

    /**
     * 新增居民信息
     *
     * @param fileMap
     */
    public void addResidentInfo(Map<String, File> fileMap) {
        // Reads nothing and sends nothing unless checkForm passes. checkForm has already shown the
        // reason for any failure.
        if (checkForm()) {
            //申请人
            InputField name = (InputField) findViewById(R.id.name);//姓名
            SelectOne gender = (SelectOne) findViewById(R.id.gender);//性别
            SelectOne ethnic = (SelectOne) findViewById(R.id.ethnic);//民族
            InputField residentBirthplace = (InputField) findViewById(R.id.residentBirthplace);//籍贯
            SelectOne residentPolitics = (SelectOne) findViewById(R.id.residentPolitics);//政治面貌
            SelectOne isTemporaryResidence = (SelectOne) findViewById(R.id.isTemporaryResidence);//是否带临时居住
            InputField familySn = (InputField) findViewById(R.id.familySn);//家庭成员
            SelectOne houseReside = (SelectOne) findViewById(R.id.houseReside);//居住类型
            SelectOne houseSource = (SelectOne) findViewById(R.id.houseSource);//住房来源
            InputField identityCard = (InputField) findViewById(R.id.identityCard);//身份证号
            SelectOne education = (SelectOne) findViewById(R.id.education);//文化程度
            DatePicker birthdayStr = (DatePicker) findViewById(R.id.birthdayStr);//出生日期
            InputField familyAddress = (InputField) findViewById(R.id.familyAddress);//家庭地址
            InputField holderRelation = (InputField) findViewById(R.id.holderRelation);//房主关系
            SelectOne marriage = (SelectOne) findViewById(R.id.marriage);//婚姻状况
            InputField residentMobile = (InputField) findViewById(R.id.residentMobile);//手机号码
            InputField phone = (InputField) findViewById(R.id.phone);//固定电话
            InputField department = (InputField) findViewById(R.id.department);//所在工作单位
            InputField career = (InputField) findViewById(R.id.career);//职务
            InputField ophoneNum = (InputField) findViewById(R.id.ophoneNum);//单位电话
            InputField residentNationality = (InputField) findViewById(R.id.residentNationality);//国籍
            SelectOne isAccess = (SelectOne) findViewById(R.id.isAccess);//是否有出入记录
            SelectOne socialSecurity = (SelectOne) findViewById(R.id.socialSecurity);//社会保障情况
            InputField socialSecuritySubsidy = (InputField) findViewById(R.id.socialSecuritySubsidy);//低保补助
            InputField remark = (InputField) findViewById(R.id.remark);//备注
            SelectOne iType = (SelectOne) findViewById(R.id.iType);//证件类别
            InputField residence = (InputField) findViewById(R.id.residence);//现居住详址
            InputField residenceAddr = (InputField) findViewById(R.id.residenceAddr);//现工作单位

            //车辆信息
            InputField idRsCar = (InputField) findViewById(R.id.idRsCar);//车辆编号
            InputField rcSn = (InputField) findViewById(R.id.rcSn);//车辆序号
            InputField rcCard = (InputField) findViewById(R.id.rcCard);//车牌号码
            InputField rcUserName = (InputField) findViewById(R.id.rcUserName);//车辆用户名
            InputField rcUserType = (InputField) findViewById(R.id.rcUserType);//车辆用户类型
            InputField rcOwnerName = (InputField) findViewById(R.id.rcOwnerName);//车辆归属人
            InputField rcType = (InputField) findViewById(R.id.rcType);//车辆型号
            InputField rcCarPrice = (InputField) findViewById(R.id.rcCarPrice);//车辆价格

            // 请求request对象
            HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_XXCJ);
            // Each widget's current value is sent under a key with the same name as the widget ID.
            // For example, the value of R.id.name goes as "name".
            request.addParam("name", name.getValue());
            request.addParam("gender", gender.getValue());
            request.addParam("ethnic", ethnic.getValue());
            request.addParam("residentBirthplace", residentBirthplace.getValue());
            request.addParam("residentPolitics", residentPolitics.getValue());
            request.addParam("isTemporaryResidence", isTemporaryResidence.getValue());
            request.addParam("familySn", familySn.getValue());
            request.addParam("houseReside", houseReside.getValue());
            request.addParam("houseSource", houseSource.getValue());
            request.addParam("identityCard", identityCard.getValue());
            request.addParam("education", education.getValue());
            // The birthday is read with getDate() from the DatePicker rather than getValue(),
            // unlike the other fields.
            request.addParam("birthdayStr", birthdayStr.getDate());
            request.addParam("familyAddress", familyAddress.getValue());
            request.addParam("holderRelation", holderRelation.getValue());
            request.addParam("marriage", marriage.getValue());
            request.addParam("residentMobile", residentMobile.getValue());
            request.addParam("phone", phone.getValue());
            request.addParam("department", department.getValue());
            request.addParam("career", career.getValue());
            request.addParam("ophoneNum", ophoneNum.getValue());
            request.addParam("residentNationality", residentNationality.getValue());
            request.addParam("isAccess", isAccess.getValue());
            request.addParam("socialSecurity", socialSecurity.getValue());
            request.addParam("socialSecuritySubsidy", socialSecuritySubsidy.getValue());
            request.addParam("remark", remark.getValue());
            request.addParam("iType", iType.getValue());
            request.addParam("residence", residence.getValue());
            request.addParam("residenceAddr", residenceAddr.getValue());
            request.addParam("idRsCar", idRsCar.getValue());
            request.addParam("rcSn", rcSn.getValue());
            request.addParam("rcCard", rcCard.getValue());
            request.addParam("rcUserName", rcUserName.getValue());
            request.addParam("residenceAddr", residenceAddr.getValue());
            request.addParam("rcUserType", rcUserType.getValue());
            // "rcAddress" is filled from the familyAddress field. No separate vehicle-address
            // widget is read.
            request.addParam("rcAddress", familyAddress.getValue());
            request.addParam("rcOwnerName", rcOwnerName.getValue());
            request.addParam("rcType", rcType.getValue());
            request.addParam("rcCarPrice", rcCarPrice.getValue());

            // The organisation tree, grid tree and room box sit outside the resident and vehicle
            // blocks. They supply the location parameters.
            SelectTree orgs = (SelectTree) findViewById(R.id.orgType);
            SelectGridTree gridTree = (SelectGridTree) findViewById(R.id.gridCode);
            EditBox room = (EditBox) findViewById(R.id.roomCode);
            request.addParam("subdistrictId", gridTree.getValue());
            // getEditValue() may be null. In that case an empty string is sent instead of calling
            // toString() on null.
            request.addParam("roomId", room.getEditValue() == null ? "" : room.getEditValue().toString());
            request.addParam("orgId", orgs.getValue());
            // The org code comes from the tree's getDesc(), while orgId comes from getValue().
            // checkForm rejects the form when getDesc() is empty.
            request.addParam("orgCode", orgs.getDesc());
            // buildingId is not on the form. It is read from the app context values stored for
            // this activity.
            request.addParam("buildingId", AppContextUtil.getValue(mActivity, "buildingId"));
            // Add uses the same flag "2" as update. The add request simply carries no "ids" value.
            request.addParam("flag", "2");
            AddPublicParam.addParam(request, mActivity);
            // The file map is attached to the request. That is why this method runs an
            // AsyncUploadHttpTask instead of an AsyncHttpTask.
            request.putFile(fileMap);

            TipUtils.showProgressDialog(mActivity, "正在提交数据");
            // 提交
            AsyncTask<Void, Void, String> task = new AsyncUploadHttpTask(request, new DefaultHttpTaskCallBack(
                    mActivity) {

                @Override
                public void onSuccess(String json) {
                    // The whole parse-and-react step sits inside the try. Any exception, including
                    // one from reading a null reply, is turned into the "添加失败" toast below.
                    try {
                        LogUtil.i("json" + json);
                        Type type = new TypeToken<BaseResponse>() {
                        }.getType();
                        Gson gson = new Gson();
                        BaseResponse info = gson.fromJson(json, type);
                        if (info != null && "0".equals(info.getStatus())) {
                            TipUtils.showToast(mActivity, "添加成功");
                            // The refresh flag is set before XxcjActivity is started, so it is
                            // already true when that screen opens.
                            DataMgr.getInstance().setRefreshList(true);
                            Intent intent = new Intent(mActivity, XxcjActivity.class);
                            // On success the app moves on to XxcjActivity. On failure it stays on
                            // the form so the user can correct it.
                            mActivity.startActivity(intent);
                        } else {
                            TipUtils.showToast(mActivity, info.getDesc());
                        }
                        TipUtils.hideProgressDialog();
                    } catch (Exception e) {
                        TipUtils.hideProgressDialog();
                        TipUtils.showToast(mActivity, "添加失败");
                    }

                }

                @Override
                public void onFail(HttpException e) {
                    // After the base failure handling, the dialog is closed and a generic
                    // system-error toast is shown.
                    super.onFail(e);
                    TipUtils.hideProgressDialog();
                    TipUtils.showToast(mActivity, "系统异常，添加失败");
                }

            });
            // The upload starts here. Because it runs in the background, the method returns before
            // any toast appears.
            task.execute();
        }
    }

    /**
     * 修改
     *
     * @param data
     * @param fileMap
     */
    public void updateResidentInfo(Xxcj_data data, Map<String, File> fileMap) {

        // Works like addResidentInfo, but targets the existing record identified by data.getIds().
        // It also sends the current user's org code and user name.
        if (checkForm()) {
            //申请人
            InputField name = (InputField) findViewById(R.id.name);//姓名
            SelectOne gender = (SelectOne) findViewById(R.id.gender);//性别
            SelectOne ethnic = (SelectOne) findViewById(R.id.ethnic);//民族
            InputField residentBirthplace = (InputField) findViewById(R.id.residentBirthplace);//籍贯
            SelectOne residentPolitics = (SelectOne) findViewById(R.id.residentPolitics);//政治面貌
            SelectOne isTemporaryResidence = (SelectOne) findViewById(R.id.isTemporaryResidence);//是否带临时居住
            InputField familySn = (InputField) findViewById(R.id.familySn);//家庭成员
            SelectOne houseReside = (SelectOne) findViewById(R.id.houseReside);//居住类型
            SelectOne houseSource = (SelectOne) findViewById(R.id.houseSource);//住房来源
            InputField identityCard = (InputField) findViewById(R.id.identityCard);//身份证号
            SelectOne education = (SelectOne) findViewById(R.id.education);//文化程度
            DatePicker birthdayStr = (DatePicker) findViewById(R.id.birthdayStr);//出生日期
            InputField familyAddress = (InputField) findViewById(R.id.familyAddress);//家庭地址
            InputField holderRelation = (InputField) findViewById(R.id.holderRelation);//房主关系
            SelectOne marriage = (SelectOne) findViewById(R.id.marriage);//婚姻状况
            InputField residentMobile = (InputField) findViewById(R.id.residentMobile);//手机号码
            InputField phone = (InputField) findViewById(R.id.phone);//固定电话
            InputField department = (InputField) findViewById(R.id.department);//所在工作单位
            InputField career = (InputField) findViewById(R.id.career);//职务
            InputField ophoneNum = (InputField) findViewById(R.id.ophoneNum);//单位电话
            InputField residentNationality = (InputField) findViewById(R.id.residentNationality);//国籍
            SelectOne isAccess = (SelectOne) findViewById(R.id.isAccess);//是否有出入记录
            SelectOne socialSecurity = (SelectOne) findViewById(R.id.socialSecurity);//社会保障情况
            InputField socialSecuritySubsidy = (InputField) findViewById(R.id.socialSecuritySubsidy);//低保补助
            InputField remark = (InputField) findViewById(R.id.remark);//备注
            SelectOne iType = (SelectOne) findViewById(R.id.iType);//证件类别
            InputField residence = (InputField) findViewById(R.id.residence);//现居住详址
            InputField residenceAddr = (InputField) findViewById(R.id.residenceAddr);//现工作单位

            //车辆信息
            InputField idRsCar = (InputField) findViewById(R.id.idRsCar);//车辆编号
            InputField rcSn = (InputField) findViewById(R.id.rcSn);//车辆序号
            InputField rcCard = (InputField) findViewById(R.id.rcCard);//车牌号码
            InputField rcUserName = (InputField) findViewById(R.id.rcUserName);//车辆用户名
            InputField rcUserType = (InputField) findViewById(R.id.rcUserType);//车辆用户类型
            InputField rcOwnerName = (InputField) findViewById(R.id.rcOwnerName);//车辆归属人
            InputField rcType = (InputField) findViewById(R.id.rcType);//车辆型号
            InputField rcCarPrice = (InputField) findViewById(R.id.rcCarPrice);//车辆价格

            // 请求request对象
            HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_XXCJ);
            // "ids" is the only value taken from the passed record. Every other field comes from
            // the widgets as they are now.
            request.addParam("ids", data.getIds());
            request.addParam("name", name.getValue());
            request.addParam("gender", gender.getValue());
            request.addParam("ethnic", ethnic.getValue());
            request.addParam("residentBirthplace", residentBirthplace.getValue());
            request.addParam("residentPolitics", residentPolitics.getValue());
            request.addParam("isTemporaryResidence", isTemporaryResidence.getValue());
            request.addParam("familySn", familySn.getValue());
            request.addParam("houseReside", houseReside.getValue());
            request.addParam("houseSource", houseSource.getValue());
            request.addParam("identityCard", identityCard.getValue());
            request.addParam("education", education.getValue());
            request.addParam("birthdayStr", birthdayStr.getDate());
            request.addParam("familyAddress", familyAddress.getValue());
            request.addParam("holderRelation", holderRelation.getValue());
            request.addParam("marriage", marriage.getValue());
            request.addParam("residentMobile", residentMobile.getValue());
            request.addParam("phone", phone.getValue());
            request.addParam("department", department.getValue());
            request.addParam("career", career.getValue());
            request.addParam("ophoneNum", ophoneNum.getValue());
            request.addParam("residentNationality", residentNationality.getValue());
            request.addParam("isAccess", isAccess.getValue());
            request.addParam("socialSecurity", socialSecurity.getValue());
            request.addParam("socialSecuritySubsidy", socialSecuritySubsidy.getValue());
            request.addParam("remark", remark.getValue());
            request.addParam("iType", iType.getValue());
            request.addParam("residence", residence.getValue());
            request.addParam("residenceAddr", residenceAddr.getValue());
            request.addParam("idRsCar", idRsCar.getValue());
            request.addParam("rcSn", rcSn.getValue());
            request.addParam("rcCard", rcCard.getValue());
            request.addParam("rcUserName", rcUserName.getValue());
            request.addParam("residenceAddr", residenceAddr.getValue());
            request.addParam("rcUserType", rcUserType.getValue());
            request.addParam("rcAddress", familyAddress.getValue());
            request.addParam("rcOwnerName", rcOwnerName.getValue());
            request.addParam("rcType", rcType.getValue());
            request.addParam("rcCarPrice", rcCarPrice.getValue());

            SelectTree orgs = (SelectTree) findViewById(R.id.orgType);
            SelectGridTree gridTree = (SelectGridTree) findViewById(R.id.gridCode);
            EditBox room = (EditBox) findViewById(R.id.roomCode);
            request.addParam("subdistrictId", gridTree.getValue());
            request.addParam("roomId", room.getEditValue() == null ? "" : room.getEditValue().toString());
            request.addParam("orgId", orgs.getValue());
            request.addParam("orgCode", orgs.getDesc());
            request.addParam("buildingId", AppContextUtil.getValue(mActivity, "buildingId"));
            // These two context values are sent here but not by addResidentInfo.
            request.addParam("userOrgCode", AppContextUtil.getValue(mActivity, "orgcode"));
            request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
            // The same flag "2" as add is used. The presence of "ids" is the only difference that
            // this method adds to the request.
            request.addParam("flag", "2");
            AddPublicParam.addParam(request, mActivity);
            request.putFile(fileMap);

            TipUtils.showProgressDialog(mActivity, "正在提交数据");
            // This callback overrides only onSuccess. A transport failure is left entirely to
            // DefaultHttpTaskCallBack.
            AsyncTask<Void, Void, String> task = new AsyncUploadHttpTask(request, new DefaultHttpTaskCallBack(
                    mActivity) {
                @Override
                public void onSuccess(String json) {

                    Type type = new TypeToken<BaseResponse>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Parsing is not wrapped in a try here, unlike the add path. A null result is
                    // handled by the check that follows.
                    BaseResponse info = gson.fromJson(json, type);
                    if (info != null && "0".equals(info.getStatus())) {
                        TipUtils.showToast(mActivity, "修改成功");
                        DataMgr.getInstance().setRefreshList(true);
                        Intent intent = new Intent(mActivity, XxcjActivity.class);
                        mActivity.startActivity(intent);
                    } else {
                        // As with delete, a fixed text is shown when nothing could be parsed.
                        // Otherwise the server's description is shown.
                        TipUtils.showToast(mActivity, info == null ? "修改失败" : info.getDesc());
                    }
                    TipUtils.hideProgressDialog();
                }

            });
            task.execute();

        }
    }

    /**
     * 检查表单 必填项
     */
    public boolean checkForm() {
        // Checks the required fields in a fixed order and stops at the first failure, showing one
        // toast for it. For example, with an organisation chosen but no grid, only "请选择所属网格"
        // appears and false is returned; name, ID card and the rest are not checked.
        boolean flag = true;
        InputField name = (InputField) findViewById(R.id.name);//姓名
        SelectOne gender = (SelectOne) findViewById(R.id.gender);//性别
        InputField residentBirthplace = (InputField) findViewById(R.id.residentBirthplace);//籍贯
        SelectOne isTemporaryResidence = (SelectOne) findViewById(R.id.isTemporaryResidence);//是否带临时居住
        InputField familySn = (InputField) findViewById(R.id.familySn);//家庭成员
        SelectOne houseReside = (SelectOne) findViewById(R.id.houseReside);//居住类型
        SelectOne houseSource = (SelectOne) findViewById(R.id.houseSource);//住房来源
        InputField identityCard = (InputField) findViewById(R.id.identityCard);//身份证号
        SelectOne education = (SelectOne) findViewById(R.id.education);//文化程度
        DatePicker birthdayStr = (DatePicker) findViewById(R.id.birthdayStr);//出生日期
        InputField familyAddress = (InputField) findViewById(R.id.familyAddress);//家庭地址
        InputField holderRelation = (InputField) findViewById(R.id.holderRelation);//房主关系
        SelectOne marriage = (SelectOne) findViewById(R.id.marriage);//婚姻状况
        InputField residentMobile = (InputField) findViewById(R.id.residentMobile);//手机号码
        InputField phone = (InputField) findViewById(R.id.phone);//固定电话
        InputField department = (InputField) findViewById(R.id.department);//所在工作单位
        InputField career = (InputField) findViewById(R.id.career);//职务
        InputField ophoneNum = (InputField) findViewById(R.id.ophoneNum);//单位电话
        InputField residentNationality = (InputField) findViewById(R.id.residentNationality);//国籍
        SelectOne isAccess = (SelectOne) findViewById(R.id.isAccess);//是否有出入记录
        SelectOne socialSecurity = (SelectOne) findViewById(R.id.socialSecurity);//社会保障情况
        InputField socialSecuritySubsidy = (InputField) findViewById(R.id.socialSecuritySubsidy);//低保补助
        InputField remark = (InputField) findViewById(R.id.remark);//备注
        SelectOne iType = (SelectOne) findViewById(R.id.iType);//证件类别
        InputField residence = (InputField) findViewById(R.id.residence);//现居住详址
        InputField residenceAddr = (InputField) findViewById(R.id.residenceAddr);//现工作单位

        //车辆信息
        InputField idRsCar = (InputField) findViewById(R.id.idRsCar);//车辆编号
        InputField rcSn = (InputField) findViewById(R.id.rcSn);//车辆序号
        InputField rcCard = (InputField) findViewById(R.id.rcCard);//车牌号码
        InputField rcUserName = (InputField) findViewById(R.id.rcUserName);//车辆用户名
        InputField rcUserType = (InputField) findViewById(R.id.rcUserType);//车辆用户类型
        InputField rcOwnerName = (InputField) findViewById(R.id.rcOwnerName);//车辆归属人
        InputField rcType = (InputField) findViewById(R.id.rcType);//车辆型号
        InputField rcCarPrice = (InputField) findViewById(R.id.rcCarPrice);//车辆价格

        SelectTree orgs = (SelectTree) findViewById(R.id.orgType);
        SelectGridTree gridTree = (SelectGridTree) findViewById(R.id.gridCode);
        EditBox room = (EditBox) findViewById(R.id.roomCode);
        // A missing organisation returns false at once. Every later check instead sets flag and
        // falls through to the final return.
        if (StringUtils.isEmptyOrNull(orgs.getDesc())) {
            TipUtils.showToast(mActivity, "请选择单位（镇/街道）");
            return false;
        } else if (StringUtils.isEmptyOrNull(gridTree.getValue())) {
            TipUtils.showToast(mActivity, "请选择所属网格");
            flag = false;
        } else if (StringUtils.isEmptyOrNull(name.getValue())) {
            TipUtils.showToast(mActivity, "姓名不能为空");
            flag = false;
        } else if (StringUtils.isEmptyOrNull(identityCard.getValue())) {
            TipUtils.showToast(mActivity, "身份证不能为空");
            flag = false;
        } else if (StringUtils.isEmptyOrNull(familyAddress.getValue())) {
            TipUtils.showToast(mActivity, "家庭地址不能为空");
            flag = false;
        } else if (!RegexUtils.isNumberic(idRsCar.getValue())) {
            TipUtils.showToast(mActivity, "车辆编号只能为数字");
            flag = false;
        } else if (!RegexUtils.isNumberic(rcSn.getValue())) {
            TipUtils.showToast(mActivity, "车辆序号只能为数字");
            flag = false;
        } else if (!RegexUtils.isNumberic(rcCard.getValue())) {
            TipUtils.showToast(mActivity, "车牌号码只能为数字");
            flag = false;
        }

        // This stays true only when none of the else-if branches matched.
        return flag;
    }

    /**
     * 检查表单 是否有数据可以保存
     */
    public boolean saveCheck() {
        // Reports whether any of five text fields holds something worth saving. It does not check
        // whether the form is valid.
        boolean flag = false;
        InputField name = (InputField) findViewById(R.id.name);//姓名
        InputField identityCard = (InputField) findViewById(R.id.identityCard);//身份证号
        InputField residentBirthplace = (InputField) findViewById(R.id.residentBirthplace);//籍贯
        InputField department = (InputField) findViewById(R.id.department);//所在工作单位
        InputField career = (InputField) findViewById(R.id.career);//职务
        // A field counts as filled when its value is not exactly "". For example, all five values
        // being "" gives false, while any one non-empty value gives true. A null value also counts
        // as filled, because it is not equal to "".
        if (!"".equals(name.getValue())
                || !"".equals(identityCard.getValue())
                || !"".equals(residentBirthplace.getValue())
                || !"".equals(career.getValue())
                || !"".equals(department.getValue())) {
            flag = true;
        }
        return flag;
    }

    /**
     * 回传对象显示
     */
    public interface IBack {
        /**
         * Receives the parsed detail record from getDetailById. It is called only after a status
         * "0" reply.
         */
        public void setData(Xxcj_data data);
    }
}
