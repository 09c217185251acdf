package cn.welravia.foundation.widget.pageView.bo;

/**
 * 对话框中的分页列表数据
 */
public abstract class BaseDialogPageBo<T> extends BasePageBo<T> {
}
