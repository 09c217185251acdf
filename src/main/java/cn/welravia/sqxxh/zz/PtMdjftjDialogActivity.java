/*
 * Same add-or-cancel menu, but add opens PtMdjftjAddActivity.
 */
package cn.welravia.sqxxh.zz;

/**
 * 莆田调解列表的“更多”：新增莆田调解
 */
public class PtMdjftjDialogActivity extends MdjftjDialogActivity {

	@Override
	protected Class<?> addActivity() {
		return PtMdjftjAddActivity.class;
	}
}
