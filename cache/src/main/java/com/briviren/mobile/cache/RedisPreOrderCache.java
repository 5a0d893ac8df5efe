package com.briviren.mobile.cache;

import com.briviren.mobile.PreOrderCacheProvider;
import com.briviren.model.vo.PreOrderVo;
import com.walker.support.redis.cache.RedisCacheProvider;

/**
 * 说明：预订单缓存
 * 类名称：{@link RedisPreOrderCache}
 * 
 */
public class RedisPreOrderCache extends RedisCacheProvider<PreOrderVo> implements PreOrderCacheProvider{

	public RedisPreOrderCache(){
		this.setUseRedis(true);
		this.setLoadPage(false);	
		this.setSupportExpiredCache(true);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void save(String key, PreOrderVo preOrderVo,long expiredSeconds) {
		// The caller chooses the lifetime in seconds, so each pre-order can expire on its own
		// schedule.
		this.putCacheData(key, preOrderVo, expiredSeconds);
	}

	@Override
	public PreOrderVo get(String key) {
		// A stored value of another type fails here with ClassCastException. A missing or expired
		// key falls through as whatever getCacheData returns.
		return this.getCacheData(key);
	}

	@Override
	public void remove(String key) {
		this.removeCacheData(key);
	}


	public String getProviderName() {
		// This name is the cache key prefix; keep it distinct from other providers.
		return "cache.order.pre";
	}

	@SuppressWarnings({"rawtypes" })
	public Class<?> getProviderType() {
		return PreOrderVo.class;
	}

}
