/*
 * Caches a registration request in Redis under a string key, with no page loading and expiring
 * entries enabled; save stores each value with a fixed 7200-second lifetime, and get reads it
 * back.
 */
package com.briviren.mobile.cache;

import com.briviren.mobile.WechatOpenIdCache;
import com.briviren.model.request.RegisterThirdUserRequest;
import com.walker.support.redis.cache.RedisCacheProvider;

/**
 * 说明：微信的openid つ请求对像缓存
 * 类名称：{@link RedisWechatOpenIdCache}
 */
public class RedisWechatOpenIdCache extends RedisCacheProvider<RegisterThirdUserRequest> implements WechatOpenIdCache{

	public RedisWechatOpenIdCache(){
		this.setUseRedis(true);
		this.setLoadPage(false);	
		this.setSupportExpiredCache(true);
	}
	
	@Override
	public RegisterThirdUserRequest get(String openIdMd5) {
		// A missing or expired key yields whatever getCacheData returns.
		return this.getCacheData(openIdMd5);
	}
	
	/**
	 * Every save uses the same 7200-second lifetime.
	 */
	@Override
	public void save(String openIdMd5,RegisterThirdUserRequest value) {
		// 缓存 7200 秒
		this.putCacheData(openIdMd5, value, 7200L);
	}
	
	public String getProviderName() {
		return "cache.wechat.openid";
	}

	@SuppressWarnings({"rawtypes" })
	public Class<?> getProviderType() {
		return RegisterThirdUserRequest.class;
	}

}
