/*
 * Redis-backed String cache registered as cache.captcha; the constructor turns Redis on, sets
 * load-page off and enables expiring entries, which the timed SMS code entries depend on.
 */
package com.briviren.mobile.cache;

import com.walker.support.redis.cache.RedisCacheProvider;

/**
 * 说明：字符串缓存：拼图位置、短信验证码（captcha_codes:）与登录令牌（login_tokens:）
 * 类名称：{@link RedisCaptchaCache}
 */
public class RedisCaptchaCache extends RedisCacheProvider<String>{

	public RedisCaptchaCache(){
		this.setUseRedis(true);
		this.setLoadPage(false);
		this.setSupportExpiredCache(true);
	}

	public String getProviderName() {
		return "cache.captcha";
	}

	public Class<?> getProviderType() {
		return String.class;
	}

}
