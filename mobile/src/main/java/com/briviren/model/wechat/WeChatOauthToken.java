/*
 * OAuth access-token answer whose underscored field names match the JSON keys directly.
 */
package com.briviren.model.wechat;

import lombok.Data;

@Data
public class WeChatOauthToken {

	private String access_token;
	private String openid;
}
