// Stand-in for the platform's sign-in service: checks a user of table s_user_core by password or SMS code and issues a token.
package com.briviren.stubs;

import com.iplatform.base.SecuritySpi;
import com.iplatform.base.exception.LoginException;
import com.iplatform.base.pojo.RequestLogin;
import com.iplatform.model.po.S_user_core;
import com.walker.cache.CacheProvider;
import com.walker.web.util.IdUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 登录认证（替身）：有验证码时先比对缓存 captcha_codes:手机号:uuid，没有验证码时比对已加密的密码；
 * 成功后把 login_tokens:token → 用户ID 写入缓存
 */
public class LocalSecuritySpi implements SecuritySpi {

	private static final long TOKEN_EXPIRED_SECONDS = 7200;

	private final JdbcTemplate jdbcTemplate;
	private final CacheProvider<String> cacheProvider;
	private boolean allowMobileLoginRegister;

	public LocalSecuritySpi(JdbcTemplate jdbcTemplate, CacheProvider<String> cacheProvider) {
		this.jdbcTemplate = jdbcTemplate;
		this.cacheProvider = cacheProvider;
	}

	@Override
	public Map<String, Object> login(RequestLogin requestLogin) throws LoginException {
		if (requestLogin.getCode() != null && !requestLogin.getCode().equals(cacheProvider.getCacheData("captcha_codes:" + requestLogin.getUsername() + ":" + requestLogin.getUuid()))) {
			throw new LoginException("验证码错误或已过期", false);
		}
		List<S_user_core> list = jdbcTemplate.query("select * from s_user_core where user_name = ?"
				, new BeanPropertyRowMapper<>(S_user_core.class), requestLogin.getUsername());
		if (list.isEmpty()) {
			throw new LoginException("用户不存在：" + requestLogin.getUsername(), true);
		}
		S_user_core user = list.get(0);
		if (requestLogin.getCode() == null && (requestLogin.getPassword() == null || !requestLogin.getPassword().equals(user.getPassword()))) {
			throw new LoginException("用户名或密码错误", false);
		}
		String token = IdUtils.simpleUUID();
		cacheProvider.putCacheData("login_tokens:" + token, String.valueOf(user.getId()), TOKEN_EXPIRED_SECONDS);
		Map<String, Object> data = new HashMap<>(8);
		data.put("token", token);
		data.put("uid", user.getId());
		data.put("user_name", user.getUser_name());
		data.put("nick_name", user.getNick_name());
		data.put("avatar", user.getAvatar());
		return data;
	}

	@Override
	public boolean isAllowMobileLoginRegister() {
		return allowMobileLoginRegister;
	}

	public void setAllowMobileLoginRegister(boolean allowMobileLoginRegister) {
		this.allowMobileLoginRegister = allowMobileLoginRegister;
	}
}
