/*
 * WeChat user info answer; only openid is kept.
 */
package com.briviren.model.wechat;

import lombok.Data;

@Data
public class WeChatAuthorizeLoginUserInfoVo {

	private String openid;
}
