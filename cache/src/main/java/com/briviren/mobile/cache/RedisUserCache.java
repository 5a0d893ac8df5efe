/*
 * Redis cache of S_user_core records under the provider name cache.user, keyed by the user id as a
 * decimal string. putUser and updateUser both write through the same put with expiry 0, and
 * getUser reads that same key, so a record put for id 42 is found by getUser(42).
 */
package com.briviren.mobile.cache;

import com.briviren.mobile.UserCacheProvider;
import com.iplatform.model.po.S_user_core;
import com.walker.support.redis.cache.RedisCacheProvider;

/**
 * 说明：用户缓存，按用户ID保存，不过期
 * 类名称：{@link RedisUserCache}
 */
public class RedisUserCache extends RedisCacheProvider<S_user_core> implements UserCacheProvider{

	public RedisUserCache(){
		this.setUseRedis(true);
		this.setLoadPage(false);
	}

	@Override
	public void putUser(S_user_core userCore) {
		this.putCacheData(String.valueOf(userCore.getId()), userCore, 0);
	}

	@Override
	public void updateUser(S_user_core userCore) {
		this.putUser(userCore);
	}

	@Override
	public S_user_core getUser(long userId) {
		return this.getCacheData(String.valueOf(userId));
	}

	public String getProviderName() {
		return "cache.user";
	}

	@SuppressWarnings({"rawtypes" })
	public Class<?> getProviderType() {
		return S_user_core.class;
	}

}
