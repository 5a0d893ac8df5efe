/*
 * WeChat login body: the authorization code and an optional promoter id.
 */
package com.briviren.mobile.pojo;

import lombok.Data;

@Data
public class WechatLoginRequest {

	private String code;
	private Long spreadPid;
}
