// Stand-in for the walker framework's IdUtils.
package com.walker.web.util;

import java.util.UUID;

public class IdUtils {

	/**
	 * 不带横线的 UUID
	 */
	public static String simpleUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
