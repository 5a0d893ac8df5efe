/*
 * Contract for caching PreOrderVo objects by key, each with its own lifetime in seconds.
 */
package com.briviren.mobile;

import com.briviren.model.vo.PreOrderVo;

/**
 * 预订单缓存
 */
public interface PreOrderCacheProvider {

	void save(String key, PreOrderVo preOrderVo, long expiredSeconds);

	PreOrderVo get(String key);

	void remove(String key);
}
