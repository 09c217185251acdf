package cn.welravia.common.base;

/**
 * 可取消的动作
 */
public interface ICancelable {
}
