/*
 * Contract for storing newly registered EbUser rows; it declares only a write.
 */
package com.briviren.mobile;

import com.briviren.model.po.EbUser;

/**
 * 新注册用户缓存
 */
public interface UserRegCache {

	void save(EbUser ebUser);
}
