/*
 * Maps the MD5 digest string of a WeChat openid to the pending registration request.
 */
package com.briviren.mobile;

import com.briviren.model.request.RegisterThirdUserRequest;

/**
 * 微信 openid（MD5）对应的注册请求缓存
 */
public interface WechatOpenIdCache {

	RegisterThirdUserRequest get(String openIdMd5);

	void save(String openIdMd5, RegisterThirdUserRequest value);
}
