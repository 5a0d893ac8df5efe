/*
 * Base for the mobile API controllers, giving subclasses injected settings, caches and user
 * services through protected getters and helpers. The captcha String cache holds two kinds of key:
 * login_tokens:<token> maps a login token to a user id, and captcha_codes:<phone>:<uuid> holds a
 * six-digit SMS code. getCurrentUser reads the Authorization header, resolves it through that
 * cache, and then getUser tries the user cache before the database.
 */
package com.briviren.mobile;

import com.briviren.mobile.service.UserRegisterService;
import com.briviren.mobile.service.UserService;
import com.briviren.mobile.service.UserTokenService;
import com.iplatform.model.po.S_user_core;
import com.walker.cache.CacheProvider;
import com.walker.infrastructure.arguments.ArgumentsManager;
import com.walker.infrastructure.arguments.Variable;
import com.walker.infrastructure.utils.StringUtils;
import com.walker.web.log.BusinessType;
import com.walker.web.log.OperateUser;
import com.walker.web.util.IdUtils;

import jakarta.servlet.http.HttpServletRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 移动端接口基类：系统参数、用户、缓存与短信验证码
 */
public abstract class BaseApi {
	protected final transient Logger logger = LoggerFactory.getLogger(getClass());

	/** 短信验证码有效期（秒） */
	private static final long SMS_CODE_EXPIRED_SECONDS = 300;

	@Autowired
	private ArgumentsManager argumentsManager;
	@Autowired
	private CacheProvider<String> captchaCacheProvider;
	@Autowired
	private HttpServletRequest request;
	@Autowired
	private WechatOpenIdCache wechatOpenIdCache;
	@Autowired
	private UserService userService;
	@Autowired
	private UserTokenService userTokenService;
	@Autowired
	private UserRegisterService userRegisterService;
	@Autowired
	private UserCacheProvider userCacheProvider;
	@Autowired
	private UserRegCache userRegCache;

	protected String getCdnUrl() {
		return getArgumentVariable("cdn_url").getStringValue();
	}

	protected Variable getArgumentVariable(String key) {
		return argumentsManager.getVariable(key);
	}

	/**
	 * 用户，先查缓存，缓存中没有时查 s_user_core
	 */
	protected S_user_core getUser(long userId) {
		S_user_core userCore = userCacheProvider.getUser(userId);
		// A cache miss falls back to s_user_core, and the row read there is not written back to
		// the cache by this method.
		return userCore != null ? userCore : userService.queryUser(userId);
	}

	/**
	 * 请求头 Authorization 中的登录令牌对应的用户，未登录返回 null
	 */
	protected S_user_core getCurrentUser() {
		String token = request.getHeader("Authorization");
		if (StringUtils.isEmpty(token)) {
			return null;
		}
		String userId = captchaCacheProvider.getCacheData("login_tokens:" + token);
		// An unknown or expired token gives null; a cached value that is not a number makes
		// Long.parseLong throw NumberFormatException.
		return userId == null ? null : getUser(Long.parseLong(userId));
	}

	protected void systemLogSuccess(S_user_core user, OperateUser operateUser, BusinessType businessType, String title, String input, String output) {
		// Only logs the outcome; a null user is logged with a null id.
		logger.info("[{}][{}] {}，userId = {}, input = {}, output = {}", operateUser, businessType, title
				, user == null ? null : user.getId(), input, output);
	}

	/**
	 * 生成六位短信验证码，按手机号与 uuid 缓存 5 分钟；短信网关的替身：验证码写入日志。返回验证码的 uuid
	 */
	protected Map<String, Object> sendSmsCodeValidation(String phone) {
		// nextInt(1000000) yields 0 to 999999 and %06d pads to six digits, so 42 becomes 000042.
		String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
		String uuid = IdUtils.simpleUUID();
		// The uuid makes each key unique, so several codes for one phone can be live at once, each
		// lasting 300 seconds.
		captchaCacheProvider.putCacheData("captcha_codes:" + phone + ":" + uuid, code, SMS_CODE_EXPIRED_SECONDS);
		logger.info("短信验证码（替身，未发送短信）：phone = {}, code = {}", phone, code);
		// Only the uuid goes back to the caller, who must return it with the code so
		// validateSmsCode can rebuild the key.
		Map<String, Object> data = new HashMap<>(2);
		data.put("uuid", uuid);
		return data;
	}

	protected boolean validateSmsCode(String phone, String code, String uuid) {
		// Calling equals on the submitted code makes an expired or unknown entry, which reads as
		// null, compare false; a null code throws NullPointerException.
		return code.equals(captchaCacheProvider.getCacheData("captcha_codes:" + phone + ":" + uuid));
	}

	protected WechatOpenIdCache getWechatOpenIdCache() {
		return wechatOpenIdCache;
	}

	protected UserService getUserService() {
		return userService;
	}

	protected UserTokenService getUserTokenService() {
		return userTokenService;
	}

	protected UserRegisterService getUserRegisterService() {
		return userRegisterService;
	}

	protected UserCacheProvider getUserCacheProvider() {
		return userCacheProvider;
	}

	protected UserRegCache getUserRegCache() {
		return userRegCache;
	}
}
