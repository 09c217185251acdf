/*
 * Adds the stored tokenKey to a request; a caller uses it before executing the request, so that
 * each business request carries the token.
 */
package cn.welravia.sqxxh.mgr;

import android.content.Context;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.util.AppContextUtil;

/**
 * 每个业务请求都带的公共参数
 */
public class AddPublicParam {

	public static void addParam(HttpRequest request, Context context) {
		request.addParam("tokenKey", AppContextUtil.getValue(context, "tokenKey"));
	}
}
