package cn.welravia.sqxxh.zz;

/**
 * 流程跟踪（同 LcgzListActivity）
 */
public class AqyhLcgzListActivity extends LcgzListActivity {
}
