/*
 * Writes mobile user registrations and WeChat bindings with JdbcTemplate. Registration inserts the
 * same id into s_user_core and eb_user, plus an eb_user_token row when a token is given; binding
 * updates s_user_core, may set a promoter and adds a token row. Both public methods are
 * @Transactional, so when called through the Spring proxy a failing statement rolls back the ones
 * before it.
 */
package com.briviren.mobile.service;

import com.briviren.mobile.util.VoUtils;
import com.briviren.model.po.EbUser;
import com.briviren.model.po.EbUserToken;
import com.iplatform.model.po.S_user_core;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 移动端用户注册与微信绑定
 */
@Service
public class UserRegisterService {

	private final JdbcTemplate jdbcTemplate;

	public UserRegisterService(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 写入新用户：s_user_core、eb_user，有 userToken 时写入 eb_user_token
	 * @param spreadUser 推广人（分销暂未实现，传 null）
	 */
	@Transactional
	public void execInsertMobileUserRegister(S_user_core userCore, EbUser ebUser, EbUser spreadUser, EbUserToken userToken) {
		// The id is not generated here, so the caller supplies it;
		// LoginUtils.acquireMobileRegisterEbUser copies the same id into ebUser.
		jdbcTemplate.update("insert into s_user_core(id, user_name, nick_name, password, avatar, create_time, wx_open_id, wx_union_id"
				+ ", is_wechat_public, is_wechat_routine, is_wechat_ios, is_wechat_android) values (?,?,?,?,?,?,?,?,?,?,?,?)"
				, userCore.getId(), userCore.getUser_name(), userCore.getNick_name(), userCore.getPassword(), userCore.getAvatar()
				, userCore.getCreate_time(), userCore.getWx_open_id(), userCore.getWx_union_id(), userCore.getIs_wechat_public()
				, userCore.getIs_wechat_routine(), userCore.getIs_wechat_ios(), userCore.getIs_wechat_android());
		jdbcTemplate.update("insert into eb_user(id, pwd, nickname, phone, avatar, spread_uid, spread_time) values (?,?,?,?,?,?,?)"
				, ebUser.getId(), ebUser.getPwd(), ebUser.getNickname(), ebUser.getPhone(), ebUser.getAvatar()
				, ebUser.getSpreadUid(), ebUser.getSpreadTime());
		if (userToken != null) {
			insertToken(userToken);
		}
	}

	/**
	 * 已有用户绑定微信：更新绑定标记与微信ID，写入该类型的token，没有推广人时记下推广人
	 */
	@Transactional
	public void execUpdateBindUser(S_user_core userCore, Long spreadPid, int tokenType, String openId) {
		jdbcTemplate.update("update s_user_core set wx_open_id = ?, wx_union_id = ?, is_wechat_public = ?, is_wechat_routine = ?"
				+ ", is_wechat_ios = ?, is_wechat_android = ? where id = ?"
				, userCore.getWx_open_id(), userCore.getWx_union_id(), userCore.getIs_wechat_public(), userCore.getIs_wechat_routine()
				, userCore.getIs_wechat_ios(), userCore.getIs_wechat_android(), userCore.getId());
		if (spreadPid != null && spreadPid > 0) {
			// The spread_uid = 0 condition keeps an existing promoter: for a user already linked
			// to promoter 5, binding with spreadPid 7 updates no row.
			jdbcTemplate.update("update eb_user set spread_uid = ? where id = ? and spread_uid = 0", spreadPid, userCore.getId());
		}
		// The token row for tokenType is inserted on every call, whether or not a promoter was
		// set.
		insertToken(VoUtils.acquireEbUserToken(tokenType, userCore.getId(), openId));
	}

	private void insertToken(EbUserToken userToken) {
		jdbcTemplate.update("insert into eb_user_token(uid, token, type) values (?,?,?)"
				, userToken.getUid(), userToken.getToken(), userToken.getType());
	}
}
