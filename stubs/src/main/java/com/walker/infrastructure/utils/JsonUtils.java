// Stand-in for the walker framework's JsonUtils: Jackson, unknown properties ignored.
package com.walker.infrastructure.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * JSON 工具（替身）
 */
public class JsonUtils {

	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static ObjectNode jsonStringToObjectNode(String json) throws Exception {
		return (ObjectNode) MAPPER.readTree(json);
	}

	public static Object jsonStringToObject(String json, Class<?> clazz) throws Exception {
		return MAPPER.readValue(json, clazz);
	}
}
