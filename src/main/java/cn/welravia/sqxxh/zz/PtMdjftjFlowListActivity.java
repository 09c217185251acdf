package cn.welravia.sqxxh.zz;

/**
 * 调解历史：各次调解的记录（extra "entity"）
 */
public class PtMdjftjFlowListActivity extends MdjftjFlowListActivity {

}
