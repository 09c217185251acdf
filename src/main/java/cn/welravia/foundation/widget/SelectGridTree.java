/*
 * SelectTree with no added behaviour; only the type differs.
 */
package cn.welravia.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 所属网格选择
 */
public class SelectGridTree extends SelectTree {

	public SelectGridTree(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
