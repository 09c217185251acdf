/*
 * Reacts only to the end of an animation: on the activity it was built with, ryList is made
 * visible and mapBtn1 is hidden. Start and repeat do nothing.
 */
package cn.welravia.sqxxh.bo.cb.listener;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import cn.welravia.sqxxh.zz.R;

/**
 * 公司信息树滑入结束：列表留在界面上，隐藏“展开”按钮
 */
public class GsglTreeListener implements Animation.AnimationListener {

	private Activity mActivity;

	public GsglTreeListener(Activity activity) {
		this.mActivity = activity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		mActivity.findViewById(R.id.ryList).setVisibility(View.VISIBLE);
		mActivity.findViewById(R.id.mapBtn1).setVisibility(View.GONE);
	}
}
