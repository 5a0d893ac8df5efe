/*
 * Body for binding a phone after WeChat login: cache key and type, then either SMS captcha fields
 * or a mini-program code with encrypted data and iv.
 */
package com.briviren.model.wechat;

import lombok.Data;

@Data
public class WechatBindingPhoneRequest {

	private String key;
	private String type;
	private String phone;
	private String captcha;
	private String uuid;
	private String code;
	private String encryptedData;
	private String iv;
}
