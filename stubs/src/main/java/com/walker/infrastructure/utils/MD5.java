// Stand-in for the walker framework's MD5: lower-case hex digest.
package com.walker.infrastructure.utils;

import org.springframework.util.DigestUtils;

/**
 * MD5 摘要（替身）
 */
public class MD5 {

	public static String getMessageDigest(byte[] data) {
		return DigestUtils.md5DigestAsHex(data);
	}
}
