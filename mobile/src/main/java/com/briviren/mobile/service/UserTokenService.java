/*
 * Looks up eb_user_token rows either by user id or by token value, always filtered by token type,
 * through one shared private query; the type is one of the Constants token types, such as 2 for
 * the mini-program.
 */
package com.briviren.mobile.service;

import com.briviren.model.po.EbUserToken;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 用户第三方token（表 eb_user_token）
 */
@Service
public class UserTokenService {

	private final JdbcTemplate jdbcTemplate;

	public UserTokenService(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 用户某类型的token，不存在返回 null
	 */
	public EbUserToken queryToken(long uid, int type) {
		return queryOne("uid", uid, type);
	}

	/**
	 * 某类型token（如微信 openid）对应的记录，不存在返回 null
	 */
	public EbUserToken queryUserToken(String token, int type) {
		return queryOne("token", token, type);
	}

	private EbUserToken queryOne(String column, Object value, int type) {
		List<EbUserToken> list = jdbcTemplate.query("select * from eb_user_token where " + column + " = ? and type = ?"
				, new BeanPropertyRowMapper<>(EbUserToken.class), value, type);
		// The first match wins when several rows share the value and type; an empty result yields
		// null.
		return list.isEmpty() ? null : list.get(0);
	}
}
