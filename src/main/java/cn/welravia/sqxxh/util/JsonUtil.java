/*
 * Parses JSON text with Gson into plain Map, List, String, Boolean and number values, keeping
 * whole numbers as Long.
 */
package cn.welravia.sqxxh.util;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.Map;

/**
 * 把JSON解析为Map与List组成的树，整数为Long，小数为Double
 */
public class JsonUtil {

	@SuppressWarnings("unchecked")
	public static Map<String, Object> parseMap(JsonToken token) {
		// Unchecked cast. It throws ClassCastException when the JSON top level is an array or a
		// primitive instead of an object.
		return (Map<String, Object>) jsonToHierarchicalMap(token.getJson());
	}

	public static Object jsonToHierarchicalMap(String json) {
		// LONG_OR_DOUBLE turns 3 into Long 3 and 3.5 into Double 3.5, instead of Gson's default of
		// Double for every number. A new Gson is built on each call.
		return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
				.create().fromJson(json, Object.class);
	}
}
