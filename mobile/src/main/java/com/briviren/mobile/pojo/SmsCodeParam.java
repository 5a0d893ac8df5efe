/*
 * Request body for asking an SMS code for a phone after a captcha check.
 */
package com.briviren.mobile.pojo;

import lombok.Data;

@Data
public class SmsCodeParam {

	private String phone;
	private String uuid;
	private String x;
}
