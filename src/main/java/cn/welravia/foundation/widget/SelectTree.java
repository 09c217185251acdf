/*
 * Labelled, non-focusable field that opens SelectOrgDialog when tapped, passing the orgId and
 * positionId saved in AppContextUtil. The chosen node comes back through listener, which sets the
 * shown name, the value and the desc together. getValue and getDesc stay null until a node is
 * chosen or a caller sets them.
 */
package cn.welravia.foundation.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.tree.TreeMetadata;
import cn.welravia.foundation.widget.tree.TreeNodeListener;
import cn.welravia.sqxxh.zz.SelectOrgDialog;

/**
 * 带标题的组织选择：点击后在当前岗位可管辖的组织树中选择。
 * 显示组织名称（text），取值为组织id（value），desc为组织编码
 */
public class SelectTree extends LinearLayout implements View.OnClickListener, TreeNodeListener {

	public EditText editText;
	private String value;
	private String desc;

	public SelectTree(Context context, AttributeSet attrs) {
		super(context, attrs);
		InputField.addLabel(this, attrs);
		editText = new EditText(context);
		editText.setFocusable(false);
		editText.setSingleLine();
		editText.setOnClickListener(this);
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		// inside a dialog the context wraps the activity
		while (!(context instanceof Activity)) {
			// Each ContextWrapper layer is removed in turn; a context that is neither an Activity
			// nor a ContextWrapper makes this cast throw ClassCastException.
			context = ((ContextWrapper) context).getBaseContext();
		}
		// Both ids are read from the saved settings and are empty strings when never saved.
		new SelectOrgDialog((Activity) context, AppContextUtil.getValue(context, "orgId"),
				AppContextUtil.getValue(context, "positionId"), this).show();
	}

	@Override
	public void listener(TreeMetadata data) {
		// The node's flag becomes value and its desc becomes desc, so all three fields always come
		// from the same node.
		setText(data.getText());
		setValue(data.getFlag());
		setDesc(data.getDesc());
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setText(String text) {
		editText.setText(text);
	}
}
