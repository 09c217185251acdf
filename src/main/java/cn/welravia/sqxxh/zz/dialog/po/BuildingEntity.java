package cn.welravia.sqxxh.zz.dialog.po;

import cn.welravia.sqxxh.gridinfo.om.BuildingOm;

/**
 * 楼宇
 */
public class BuildingEntity extends BuildingOm {
}
