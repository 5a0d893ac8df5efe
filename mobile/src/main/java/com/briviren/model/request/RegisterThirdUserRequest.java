/*
 * Pending WeChat registration kept in the openid cache: code, login type, openid and promoter.
 */
package com.briviren.model.request;

import java.io.Serializable;

import lombok.Data;

@Data
public class RegisterThirdUserRequest implements Serializable {

	private String code;
	private String type;
	private String openId;
	private Long spreadPid;
}
