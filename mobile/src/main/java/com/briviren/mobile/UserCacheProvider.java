/*
 * Contract for the user cache keyed by user id; BaseApi reads it before the database.
 */
package com.briviren.mobile;

import com.iplatform.model.po.S_user_core;

/**
 * 用户缓存
 */
public interface UserCacheProvider {

	void putUser(S_user_core userCore);

	void updateUser(S_user_core userCore);

	S_user_core getUser(long userId);
}
