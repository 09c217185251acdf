/*
 * Holds raw JSON text for JsonUtil.parseMap. The text is never changed after construction.
 */
package cn.welravia.sqxxh.util;

/**
 * 待解析的JSON文本
 */
public class JsonToken {

	private String json;

	public JsonToken(String json) {
		this.json = json;
	}

	public String getJson() {
		return json;
	}
}
