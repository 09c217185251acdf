/*
 * An HttpRequest that gets the shared public parameters from AddPublicParam in its constructor, so
 * every instance carries them from creation.
 */
package cn.welravia.sqxxh.util;

import android.app.Activity;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.sqxxh.mgr.AddPublicParam;

/**
 * 已带公共参数的请求
 */
public class SqHttpRequest extends HttpRequest {

	public SqHttpRequest(String url, Activity activity) {
		super(url);
		// Runs after super(url), so the request is fully built before parameters are added.
		AddPublicParam.addParam(this, activity);
	}
}
