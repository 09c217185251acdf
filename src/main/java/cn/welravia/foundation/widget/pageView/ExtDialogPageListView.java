/*
 * Paged list for dialogs that adds nothing to ExtPageListView and behaves exactly like it.
 */
package cn.welravia.foundation.widget.pageView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 对话框中的分页列表
 */
public class ExtDialogPageListView extends ExtPageListView {

	public ExtDialogPageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
