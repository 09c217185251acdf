/*
 * Base screen that inflates the subclass's layout in onCreate, sends the back key through
 * onClosingActivity so a subclass can keep the screen open, and starts other activities. Those
 * activities can be started plainly or for a result under requestCode, in both cases with an
 * optional Bundle of extras.
 */
package cn.welravia.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 网格信息化界面基类：设置getMainContentViewId()的布局，提供界面跳转
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getMainContentViewId());
	}

	public abstract int getMainContentViewId();

	public abstract Class<?> getResouceClass();

	public abstract boolean isNeedCustomTilte();

	public abstract void showHelpActivity();

	/** 关闭界面前调用，返回false则不关闭 */
	public boolean onClosingActivity() {
		return true;
	}

	@Override
	public void onBackPressed() {
		// When onClosingActivity returns false the back press is dropped, so the activity stays
		// open.
		if (onClosingActivity()) {
			super.onBackPressed();
		}
	}

	public void showNextActivity(Class<?> cls) {
		showNextActivity(cls, null);
	}

	public void showNextActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		// A null bundle starts the target with no extras at all.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void startNextActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	public void addCancelable(ICancelable cancelable) {
	}
}
