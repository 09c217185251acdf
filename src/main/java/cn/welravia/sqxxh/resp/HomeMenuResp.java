package cn.welravia.sqxxh.resp;

/**
 * 旧版菜单
 */
public class HomeMenuResp {
}
