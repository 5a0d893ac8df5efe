/*
 * Reads s_user_core rows through BeanPropertyRowMapper; both public lookups share one private
 * query that takes the column name and the bound value.
 */
package com.briviren.mobile.service;

import com.iplatform.model.po.S_user_core;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 用户查询
 */
@Service
public class UserService {

	private final JdbcTemplate jdbcTemplate;

	public UserService(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 按登录名（手机号）查询用户，不存在返回 null
	 */
	public S_user_core queryLoginUserOnly(String phone) {
		return queryUser("user_name", phone);
	}

	/**
	 * 按用户ID查询用户，不存在返回 null
	 */
	public S_user_core queryUser(long userId) {
		return queryUser("id", userId);
	}

	private S_user_core queryUser(String column, Object value) {
		List<S_user_core> list = jdbcTemplate.query("select * from s_user_core where " + column + " = ?"
				, new BeanPropertyRowMapper<>(S_user_core.class), value);
		// When several rows match only the first is returned; no match gives null rather than an
		// exception.
		return list.isEmpty() ? null : list.get(0);
	}
}
