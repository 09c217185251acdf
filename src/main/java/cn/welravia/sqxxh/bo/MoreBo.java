/*
 * Manual version check from the More screen. It sends the installed version code and a type prefix
 * taken from the version name. It then either reports that the app is current or offers an update,
 * which opens VersionUpdateActivity1 with the whole reply.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.resp.VersionCheckResp;
import cn.welravia.sqxxh.zz.VersionUpdateActivity1;

import com.google.gson.Gson;

/**
 * 更多界面：手动检测版本
 */
public class MoreBo extends BaseBo {

	public MoreBo(Activity activity) {
		super(activity);
	}

	public void versionCheck() {
		TipUtils.showProgressDialog(mActivity, "正在检测版本信息");
		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_CHECK_VERSION, "get");
		try {
			PackageInfo info = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(), 0);
			request.addParam("appVer", String.valueOf(info.versionCode));
			// The type is the part of versionName before the first underscore; for example,
			// "abc_1.2" sends "abc".
			request.addParam("versionType",
					info.versionName.substring(0, info.versionName.indexOf("_")));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				TipUtils.hideProgressDialog();
				final VersionCheckResp resp = new Gson().fromJson(json,
						VersionCheckResp.class);
				if (resp == null) {
					TipUtils.showToast(mActivity, "版本验证失败,服务器返回数据解析异常！");
				} else if ("0".equals(resp.getResultcode())) {
					TipUtils.showToast(mActivity, "当前已是最新版本");
				} else {
					// Upgrade "0" counts as forced. The dialog then shows the server's description
					// and passes false as the final flag; an optional update shows fixed text and
					// passes true.
					boolean forced = "0".equals(resp.getResult().getUpgrade());
					TipUtils.showAlertDialog(mActivity, "升级提示",
							forced ? resp.getResult().getDescription() : "当前发现新版本，是否进行更新",
							new TipUtils.AlertDialogListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(mActivity,
											VersionUpdateActivity1.class);
									Bundle b = new Bundle();
									// The whole reply travels as a serializable extra under
									// "entity".
									b.putSerializable("entity", resp);
									intent.putExtras(b);
									mActivity.startActivity(intent);
								}
							}, !forced);
				}
			}
		}).execute();
	}
}
