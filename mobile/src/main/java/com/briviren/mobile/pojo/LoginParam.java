/*
 * Login body: phone plus either a password or a captcha with its uuid.
 */
package com.briviren.mobile.pojo;

import lombok.Data;

@Data
public class LoginParam {

	private String phone;
	private String password;
	private String captcha;
	private String uuid;
	private Long spreadPid;
}
