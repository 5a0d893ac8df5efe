/*
 * Redis cache of newly registered EbUser rows under cache.user.reg; save keys each row by its id
 * as a string with expiry 0, so a second save for the same id replaces the first.
 */
package com.briviren.mobile.cache;

import com.briviren.mobile.UserRegCache;
import com.briviren.model.po.EbUser;
import com.walker.support.redis.cache.RedisCacheProvider;

/**
 * 说明：新注册用户缓存，按用户ID保存，不过期
 * 类名称：{@link RedisUserRegCache}
 */
public class RedisUserRegCache extends RedisCacheProvider<EbUser> implements UserRegCache{

	public RedisUserRegCache(){
		this.setUseRedis(true);
		this.setLoadPage(false);
	}

	@Override
	public void save(EbUser ebUser) {
		this.putCacheData(String.valueOf(ebUser.getId()), ebUser, 0);
	}

	public String getProviderName() {
		return "cache.user.reg";
	}

	@SuppressWarnings({"rawtypes" })
	public Class<?> getProviderType() {
		return EbUser.class;
	}

}
