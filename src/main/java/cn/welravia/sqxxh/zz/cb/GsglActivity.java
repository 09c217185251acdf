/*
 * Company information screen with a tree list panel that slides out and back. onResume clears the
 * cached tree nodes in GsglTreeDataMgr and reloads through GsglBo.initData every time. mapBtn
 * plays the right2left animation on the panel and hides it, showing mapBtn1, only once the
 * animation ends. mapBtn1 shows the panel at once, hides itself and plays left2right with
 * GsglTreeListener receiving the animation callbacks.
 */
package cn.welravia.sqxxh.zz.cb;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.cb.GsglBo;
import cn.welravia.sqxxh.bo.cb.listener.GsglTreeListener;
import cn.welravia.sqxxh.mgr.GsglTreeDataMgr;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 公司信息管理
 * 
 */
public class GsglActivity extends BaseActivity implements View.OnClickListener {
	private ExtHeaderView header;
	private RelativeLayout ryList;
	private ImageButton mapBtn;
	private ImageButton mapbtn1;
	private GsglTreeListener listener;

	@Override
	public int getContentView() {
		return R.layout.gsgl;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("公司信息管理");
		ryList = (RelativeLayout) findViewById(R.id.ryList);
		listener = new GsglTreeListener(this);
		mapbtn1 = (ImageButton) findViewById(R.id.mapBtn1);
		mapbtn1.setOnClickListener(this);
		mapBtn = (ImageButton) findViewById(R.id.mapBtn);
		mapBtn.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cached tree nodes are cleared on every resume, and the tree is loaded again.
		GsglTreeDataMgr.getInstance().setNodes(null);
		new GsglBo(this).initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mapBtn) {
			Animation right2left = AnimationUtils.loadAnimation(this,
					R.anim.right2left);
			Animation.AnimationListener animationListener = new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding waits for onAnimationEnd so the panel stays visible while it slides
					// out.
					ryList.setVisibility(View.GONE);
					mapbtn1.setVisibility(View.VISIBLE);
				}
			};
			right2left.setAnimationListener(animationListener);
			ryList.startAnimation(right2left);
		} else if (id == R.id.mapBtn1) {
			Animation left2right = AnimationUtils.loadAnimation(this,
					R.anim.left2right);
			// The panel is made visible before the slide-in starts so the animation can be seen.
			ryList.setVisibility(View.VISIBLE);
			mapbtn1.setVisibility(View.GONE);
			// GsglTreeListener, created in initComponent with this activity, gets the slide-in's
			// start, repeat and end callbacks.
			left2right.setAnimationListener(listener);
			ryList.startAnimation(left2right);
		}
	}
}
