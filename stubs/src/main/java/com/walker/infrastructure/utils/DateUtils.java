// Stand-in for the walker framework's DateUtils.
package com.walker.infrastructure.utils;

/**
 * 日期工具（替身）
 */
public class DateUtils {

	/**
	 * 把 yyyyMMdd 数字显示为 yyyy-MM-dd
	 */
	public static String toShowDate(long yyyyMMdd) {
		return String.format("%04d-%02d-%02d", yyyyMMdd / 10000, yyyyMMdd / 100 % 100, yyyyMMdd % 100);
	}
}
