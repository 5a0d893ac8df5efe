// Stand-in for the walker framework's RedisCacheProvider: stores under "providerName:key" through Spring Data Redis.
package com.walker.support.redis.cache;

import com.walker.cache.CacheProvider;

import java.time.Duration;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * Redis 缓存（替身），值以 JDK 序列化保存，过期秒数不大于 0 时不过期
 */
public abstract class RedisCacheProvider<T> implements CacheProvider<T> {

	private final RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
	private boolean supportExpiredCache;

	public abstract String getProviderName();

	public abstract Class<?> getProviderType();

	public void setRedisConnectionFactory(RedisConnectionFactory connectionFactory) {
		redisTemplate.setConnectionFactory(connectionFactory);
		redisTemplate.setKeySerializer(RedisSerializer.string());
		redisTemplate.afterPropertiesSet();
	}

	@Override
	public void putCacheData(String key, T data, long expiredSeconds) {
		if (supportExpiredCache && expiredSeconds > 0) {
			redisTemplate.opsForValue().set(fullKey(key), data, Duration.ofSeconds(expiredSeconds));
		} else {
			redisTemplate.opsForValue().set(fullKey(key), data);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getCacheData(String key) {
		return (T) redisTemplate.opsForValue().get(fullKey(key));
	}

	@Override
	public void removeCacheData(String key) {
		redisTemplate.delete(fullKey(key));
	}

	private String fullKey(String key) {
		return getProviderName() + ":" + key;
	}

	/** 替身总是使用 Redis */
	public void setUseRedis(boolean useRedis) {
	}

	/** 替身不分页加载 */
	public void setLoadPage(boolean loadPage) {
	}

	public void setSupportExpiredCache(boolean supportExpiredCache) {
		this.supportExpiredCache = supportExpiredCache;
	}
}
