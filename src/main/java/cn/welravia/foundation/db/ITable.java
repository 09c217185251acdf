package cn.welravia.foundation.db;

/**
 * 数据库表
 */
public interface ITable {

	/** 建表语句 */
	public String createTable();

	/** 删表语句 */
	public String deleteTable();
}
