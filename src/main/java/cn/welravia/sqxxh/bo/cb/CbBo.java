/*
 * Handles the ship registration form. getDetailInfo loads a ship and its crew from the ship
 * service with flag 2, then fills the name, the gear and licence radio groups, the
 * suspicious-condition text and one row per crew member. saveCb validates the form and posts it
 * back with the crew list using flag 3. The caller's crew list is filled from the server and
 * shrinks when a row's remove button fires, so it tracks the rows on screen. Server codes 1 and 0
 * map to the R0 and R1 radio buttons in both directions, and "-1" stands for no choice.
 */
package cn.welravia.sqxxh.bo.cb;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.bo.BaseBo;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.cb.CbDetailResp;
import cn.welravia.sqxxh.resp.cb.CyModel;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.cb.CbActivity;
import cn.welravia.sqxxh.zz.cb.CbUnit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Business object for the ship form. CODE_NO and CODE_YES are the codes the server uses for the
 * fishing gear and licence fields.
 */
public class CbBo extends BaseBo {

	/**
	 * CODE_NO checks the R1 button of a group and CODE_YES checks the R0 button.
	 */
	public static final int CODE_NO = 0;
	public static final int CODE_YES = 1;

	public CbBo(Activity mActivity) {
		super(mActivity);
	}

	/**
	 * 展示详细信息
	 * 
	 * @param shipId
	 */
	public void getDetailInfo(String shipId, final List<CyModel> cyList,
			final List<CyModel> delBoatmanList) {
		// 提示
		TipUtils.showProgressDialog(mActivity, "正在获取详细信息。。");

		// 开始请求
		HttpRequest request = new HttpRequest(ServiceUrlConfig.server("https://ship-service.example/policegrid/api/mobile/exter.jhtml?serviceCode=0002"));
		// flag 2 requests one ship's detail by shipId; orgCode and username come from the
		// application context store.
		request.addParam("shipId", shipId);
		request.addParam("flag", "2");
		request.addParam("orgCode", AppContextUtil.getValue(
				mActivity.getApplicationContext(), "orgcode"));
		request.addParam("username", AppContextUtil.getValue(
				mActivity.getApplicationContext(), "username"));
		AddPublicParam.addParam(request, mActivity);

		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String result) {
						Type type = new TypeToken<CbDetailResp>() {
						}.getType();
						Gson gson = new Gson();

						final CbDetailResp cbDetailResp = gson.fromJson(
								result, type);
						// A missing response or missing shipRegister stops before any field is
						// touched. The dialog is hidden here because the return skips the hide
						// call on the normal path.
						if (null == cbDetailResp
								|| null == cbDetailResp.getShipRegister()) {
							TipUtils.hideProgressDialog();
							TipUtils.showToast(mActivity, "获取详细信息失败！");
							return;
						}
						initFields(cbDetailResp);

						// 初始化船员数组
						if (null != cyList
								&& null != cbDetailResp.getBoatmanInfoList()) {
							// Crew from the server are appended to the caller's list, not swapped
							// in, so that list holds the same objects the rows below refer to.
							cyList.addAll(cbDetailResp.getBoatmanInfoList());
						}
						// 加载到控件中
						initConainer(cyList);
						TipUtils.hideProgressDialog();
					}
				});

		// 执行任务
		task.execute();
	}

	private void initFields(CbDetailResp cbDetailResp) {
		// 船名
		EditText cbName = (EditText) findViewById(R.id.cbName);
		// Device and licence arrive as strings and are parsed with Integer.valueOf; a null becomes
		// -1, which leaves its radio group unchanged, and a non-numeric string throws
		// NumberFormatException.
		cbName.setText(cbDetailResp.getShipRegister().getShipName());

		// 渔具
		setDeviceValue(null != cbDetailResp.getShipRegister().getDevice() ? Integer
				.valueOf(cbDetailResp.getShipRegister().getDevice()) : -1);

		// 是否持证
		setIdCard(null != cbDetailResp.getShipRegister().getBoatmanCard() ? Integer
				.valueOf(cbDetailResp.getShipRegister().getBoatmanCard()) : -1);

		// 可疑情况
		EditText suspiciousCondition = (EditText) findViewById(R.id.suspiciousCondition);
		suspiciousCondition.setText(cbDetailResp.getShipRegister()
				.getSuspiciousCondition());
	}

	/**
	 * 初始化船员数组
	 * 
	 * @param cyList
	 */

	private void initConainer(final List<CyModel> cyList) {
		// Rows are appended without clearing the container first. Each row's remove button takes
		// away both the view and its CyModel, keeping the list and the screen in step.
		final LinearLayout container = (LinearLayout) findViewById(R.id.conatiner);

		for (final CyModel cyModel : cyList) {
			CbUnit cbUnit = new CbUnit(mActivity);
			cbUnit.setCbName(cyModel.getBoatmanName());
			cbUnit.setCbIdCard(cyModel.getBoatmanCardId());
			// The listener captures this iteration's row and model, so each button removes only
			// its own entry; List.remove drops the first element equal to that model.
			cbUnit.registListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					container.removeView(cbUnit);
					cyList.remove(cyModel);
				}
			});
			container.addView(cbUnit);
		}
	}

	/**
	 * 保存数据
	 * 
	 * @param models
	 * @param id
	 *            ：冲突的输入有id，新增的没有id
	 */
	public void saveCb(final List<CyModel> models,
			final List<CyModel> delBoatmanList, final String id) {
		// 校验表单
		if (checkForm()) {
			// 提示
			TipUtils.showProgressDialog(mActivity, "正在提交数据。。");

			// 表单值
			EditText shipName = (EditText) findViewById(R.id.cbName);
			RadioGroup deviceRg = (RadioGroup) findViewById(R.id.deviceRg);
			RadioGroup idCardRg = (RadioGroup) findViewById(R.id.cyIdCardRg);

			HttpRequest request = new HttpRequest(ServiceUrlConfig.server("https://ship-service.example/policegrid/api/mobile/exter.jhtml?serviceCode=0002"));
			request.addParam("shipId", id);
			request.addParam("flag", "3");// 1：查询全部，2：查询详情（船只），3新增/修改(都包含船员姓名)
			request.addParam("shipName", shipName.getText().toString());
			// 船员
			String boatmanName = "";
			String boatmanCardId = "";
			String boatmanIds = "";
			// Crew names, card ids and boatman ids are joined in list order into comma-separated
			// strings. For example, crew A and B give "A,B," and then the trailing comma is cut to
			// "A,B". An empty list leaves all three strings empty.
			for (CyModel model : models) {
				boatmanName += model.getBoatmanName() + ",";
				boatmanCardId += model.getBoatmanCardId() + ",";
				boatmanIds += model.getBoatmanId() + ",";
			}

			if (null != boatmanName && boatmanName.length() > 1) {
				boatmanName = boatmanName.substring(0,
						boatmanName.length() - 1);
			}

			if (null != boatmanCardId && boatmanCardId.length() > 1) {
				boatmanCardId = boatmanCardId.substring(0,
						boatmanCardId.length() - 1);
			}
			if (null != boatmanIds && boatmanIds.length() > 0) {
				boatmanIds = boatmanIds.substring(0,
						boatmanIds.length() - 1);
			}

			// The joined ids of every crew entry still in models are sent under the name
			// delBoatmanId.
			request.addParam("delBoatmanId", boatmanIds);
			request.addParam("boatmanName", boatmanName);
			request.addParam("boatmanCardId", boatmanCardId);
			request.addParam("suspiciousCondition",
					((EditText) findViewById(R.id.suspiciousCondition))
							.getText().toString());
			// getCheckedRadioButtonId returns -1 when nothing is checked, which matches neither
			// button, so "-1" is sent.
			request.addParam("device", getDeviceValue(deviceRg
					.getCheckedRadioButtonId()));
			request.addParam("boatmanCard", getIdCardRgValue(idCardRg
					.getCheckedRadioButtonId()));
			request.addParam("orgCode", AppContextUtil.getValue(
					mActivity.getApplicationContext(),
					"orgcode"));
			request.addParam("username", AppContextUtil.getValue(
					mActivity.getApplicationContext(),
					"username"));

			AddPublicParam.addParam(request, mActivity);

			// 实例化
			AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
					new DefaultHttpTaskCallBack(mActivity) {
						@Override
						public void onSuccess(String result) {
							Type type = new TypeToken<BaseResponse>() {
							}.getType();
							Gson gson = new Gson();

							BaseResponse resp = gson.fromJson(result, type);

							// Status "0" raises the list refresh flag and opens CbActivity; any
							// other status toasts the server's desc.
							if ("0".equals(resp.getStatus())) {
								// 刷新列表
								DataMgr.getInstance().setRefreshList(true);

								// 提交成功，跳转
								Intent intent = new Intent(mActivity,
										CbActivity.class);
								mActivity.startActivity(intent);
							} else {
								TipUtils.showToast(mActivity, resp.getDesc());
							}

							// 隐藏提示
							TipUtils.hideProgressDialog();
						}
					});

			// 执行任务
			task.execute();
		}
	}

	/**
	 * 表单校验
	 * 
	 * @return
	 */
	private boolean checkForm() {
		boolean check = false;

		// 船名
		EditText cbName = (EditText) findViewById(R.id.cbName);
		// Only the ship name and the suspicious condition are required. The name is checked first,
		// and an empty name ends the check before the second field is looked at.
		if (null == cbName || "".equals(cbName.getText().toString())) {
			cbName.setError("船号不能为空！");
		} else {
			// 可疑情况
			EditText suspiciousCondition = (EditText) findViewById(R.id.suspiciousCondition);
			if (null == suspiciousCondition
					|| "".equals(suspiciousCondition.getText().toString())) {
				suspiciousCondition.setError("可疑情况不能为空！");
			} else {
				check = true;
			}
		}

		return check;
	}

	/**
	 * 设置是否使用有效渔具
	 * 
	 * @param value
	 */
	private void setDeviceValue(int value) {
		RadioGroup deviceRg = (RadioGroup) findViewById(R.id.deviceRg);
		// A server code of 0 checks deviceR1 and 1 checks deviceR0. getDeviceValue applies the
		// reverse mapping, so a loaded value is sent back unchanged on save.
		switch (value) {
		case CODE_NO:
			deviceRg.check(R.id.deviceR1);
			break;
		case CODE_YES:
			deviceRg.check(R.id.deviceR0);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取渔具
	 */
	private String getDeviceValue(int id) {
		// For example, deviceR0 checked gives "1", deviceR1 gives "0", and any other id gives
		// "-1".
		return id == R.id.deviceR0 ? "1" : id == R.id.deviceR1 ? "0" : "-1";
	}

	/**
	 * 获取是否持证
	 * 
	 * @param id
	 * @return
	 */
	private String getIdCardRgValue(int id) {
		// This uses the same mapping as getDeviceValue: cyIdCardR0 gives "1" and cyIdCardR1 gives
		// "0".
		return id == R.id.cyIdCardR0 ? "1" : id == R.id.cyIdCardR1 ? "0" : "-1";
	}

	/**
	 * 设置是否持证
	 * 
	 * @param value
	 */
	private void setIdCard(int value) {
		RadioGroup idCardRg = (RadioGroup) findViewById(R.id.cyIdCardRg);
		// Mirrors setDeviceValue. Codes other than 0 or 1, including the -1 used for a missing
		// value, leave the group as it is.
		switch (value) {
		case CODE_NO:
			idCardRg.check(R.id.cyIdCardR1);
			break;
		case CODE_YES:
			idCardRg.check(R.id.cyIdCardR0);
			break;
		default:
			break;
		}
	}
}
