// Stand-in for the walker framework's PhoneNumberUtils: 11-digit mainland mobile numbers.
package com.walker.infrastructure.utils;

/**
 * 手机号校验（替身）
 */
public class PhoneNumberUtils {

	public static boolean isCellPhoneNumber(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
