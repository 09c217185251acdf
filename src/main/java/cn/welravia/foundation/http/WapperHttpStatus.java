/*
 * Turns every request failure into the same network-failure toast; the exception's details are not
 * inspected.
 */
package cn.welravia.foundation.http;

import android.app.Activity;

import cn.welravia.foundation.http.exception.HttpException;
import cn.welravia.foundation.util.TipUtils;

/**
 * 把请求异常转成提示
 */
public class WapperHttpStatus {

	public static void showError(HttpException e, Activity activity) {
		TipUtils.showToast(activity, "网络连接失败，请稍后重试");
	}
}
