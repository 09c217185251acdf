package cn.welravia.sqxxh.adapter;

/**
 * 已办事项列表的适配器：已办事项界面只声明而未使用，尚无行可显示
 */
public class YbsxListAdapter {
}
