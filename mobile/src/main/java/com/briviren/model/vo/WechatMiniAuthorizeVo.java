/*
 * Mini-program login answer; @JsonProperty maps the openid and session_key JSON keys onto
 * camelCase properties.
 */
package com.briviren.model.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class WechatMiniAuthorizeVo {

	@JsonProperty("openid")
	private String openId;
	@JsonProperty("session_key")
	private String sessionKey;
}
