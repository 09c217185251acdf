/*
 * ExpandableListView that passes its onAnimationStart callback on to one optional listener after
 * the framework handling.
 */
package cn.welravia.sqxxh.zz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 二级菜单列表，列表动画开始时通知监听器
 */
public class MyExpendListview extends ExpandableListView {

	/**
	 * Only one listener is kept; setAnimationListener replaces it, and null turns forwarding off.
	 */
	private AnimationListener animationListener;

	public MyExpendListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnimationListener(AnimationListener listener) {
		this.animationListener = listener;
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if (animationListener != null) {
			animationListener.onAnimationStart();
		}
	}

	public interface AnimationListener {
		public void onAnimationStart();
	}
}
