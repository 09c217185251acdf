package cn.welravia.sqxxh.zz;

/**
 * 附件列表（同 MdjftjAttachmentActivity）
 */
public class PtMdjftjAttachmentActivity extends MdjftjAttachmentActivity {
}
