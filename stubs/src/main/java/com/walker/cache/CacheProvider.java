// Stand-in for the walker framework's CacheProvider: only the members this project calls.
package com.walker.cache;

/**
 * 缓存提供者（替身）
 */
public interface CacheProvider<T> {

	void putCacheData(String key, T data, long expiredSeconds);

	T getCacheData(String key);

	void removeCacheData(String key);
}
