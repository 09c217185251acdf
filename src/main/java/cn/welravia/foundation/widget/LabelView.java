/*
 * OutputLable created from code with no attributes, so it starts with an empty label and value.
 */
package cn.welravia.foundation.widget;

import android.content.Context;

/**
 * 详情中的一行标题与值
 */
public class LabelView extends OutputLable {

	public LabelView(Context context) {
		super(context);
	}
}
