/*
 * Login answer; LoginUtils fills it with type login and leaves key unset.
 */
package com.briviren.model.vo;

import lombok.Data;

@Data
public class LoginInfoVo {

	private String type;
	private String key;
	private String token;
	private Long uid;
	private String nikeName;
	private String phone;
}
