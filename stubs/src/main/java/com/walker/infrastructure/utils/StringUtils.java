// Stand-in for the walker framework's StringUtils: only the members this project calls.
package com.walker.infrastructure.utils;

import java.util.List;

/**
 * 字符串工具（替身）
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEmptyList(List<?> list) {
		return list == null || list.isEmpty();
	}
}
