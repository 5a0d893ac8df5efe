/*
 * Static helpers that turn login and registration input into platform objects. Four WeChat login
 * type names, wechat, routine, iosWx and androidWx, map both to token type numbers and to the
 * matching is_wechat_* flag on S_user_core; any other name throws. Password logins hash the plain
 * password before building RequestLogin, while WeChat-bound logins pass one that is already
 * hashed.
 */
package com.briviren.mobile.util;

import com.briviren.merchant.Constants;
import com.briviren.mobile.pojo.LoginParam;
import com.briviren.model.po.EbUser;
import com.briviren.model.vo.LoginInfoVo;
import com.iplatform.base.pojo.RequestLogin;
import com.iplatform.model.po.S_user_core;
import com.walker.infrastructure.utils.MD5;

import java.util.Map;

/**
 * 登录、注册数据工具类
 */
public class LoginUtils {

	/**
	 * 微信登录类型对应的用户token类型
	 */
	public static int getUserTokenType(String type) {
		// A switch on a String throws NullPointerException for null, unlike setupBindType, which
		// returns early. Example: routine gives USER_TOKEN_TYPE_ROUTINE, which is 2.
		return switch (type) {
			case "wechat" -> Constants.USER_TOKEN_TYPE_WECHAT;
			case "routine" -> Constants.USER_TOKEN_TYPE_ROUTINE;
			case "iosWx" -> Constants.USER_TOKEN_TYPE_IOS_WX;
			case "androidWx" -> Constants.USER_TOKEN_TYPE_ANDROID_WX;
			default -> throw new UnsupportedOperationException("未知的微信登录类型：" + type);
		};
	}

	/**
	 * 按微信登录类型设置绑定标记，类型为空时不绑定
	 */
	public static void setupBindType(S_user_core userCore, String type) {
		if (type == null) {
			return;
		}
		switch (type) {
			case "wechat" -> userCore.setIs_wechat_public(1);
			case "routine" -> userCore.setIs_wechat_routine(1);
			case "iosWx" -> userCore.setIs_wechat_ios(1);
			case "androidWx" -> userCore.setIs_wechat_android(1);
			default -> throw new UnsupportedOperationException("未知的微信登录类型：" + type);
		}
	}

	/**
	 * 手机号密码登录，密码按保存时的方式（MD5）加密
	 */
	public static RequestLogin acquireRequestLoginByPassword(LoginParam loginParam) {
		// Reuses the WeChat builder with the MD5 of the password bytes in the platform default
		// charset, so stored passwords must be hashed the same way to match.
		return acquireRequestLoginByWechatPublic(loginParam.getPhone(), MD5.getMessageDigest(loginParam.getPassword().getBytes()));
	}

	/**
	 * 手机号短信验证码登录
	 */
	public static RequestLogin acquireRequestLoginByCaptcha(LoginParam loginParam) {
		RequestLogin requestLogin = new RequestLogin();
		requestLogin.setUsername(loginParam.getPhone());
		requestLogin.setCode(loginParam.getCaptcha());
		requestLogin.setUuid(loginParam.getUuid());
		return requestLogin;
	}

	/**
	 * 微信绑定后登录，密码已是加密后的
	 */
	public static RequestLogin acquireRequestLoginByWechatPublic(String phone, String encryptPassword) {
		RequestLogin requestLogin = new RequestLogin();
		requestLogin.setUsername(phone);
		requestLogin.setPassword(encryptPassword);
		return requestLogin;
	}

	/**
	 * 登录成功返回的数据
	 */
	public static LoginInfoVo acquireLoginInfoVo(Map<String, Object> data) {
		LoginInfoVo vo = new LoginInfoVo();
		vo.setType("login");
		vo.setToken((String) data.get("token"));
		// The casts require uid to be stored as a Long and the names as Strings; any other type
		// throws ClassCastException.
		vo.setUid((Long) data.get("uid"));
		vo.setNikeName((String) data.get("nick_name"));
		vo.setPhone((String) data.get("user_name"));
		return vo;
	}

	public static S_user_core acquireMobileRegisterUserCore(String phone, String encryptPassword, String avatar) {
		S_user_core userCore = new S_user_core();
		userCore.setUser_name(phone);
		userCore.setNick_name(phone);
		userCore.setPassword(encryptPassword);
		userCore.setAvatar(avatar);
		// The id stays unset here; the caller assigns it before UserRegisterService inserts the
		// row.
		userCore.setCreate_time(System.currentTimeMillis());
		return userCore;
	}

	/**
	 * pwd and nickname are copied from userCore, so userCore must be filled by
	 * acquireMobileRegisterUserCore first.
	 */
	public static EbUser acquireMobileRegisterEbUser(String phone, S_user_core userCore, String avatar) {
		EbUser ebUser = new EbUser();
		ebUser.setId(userCore.getId());
		ebUser.setPwd(userCore.getPassword());
		ebUser.setNickname(userCore.getNick_name());
		ebUser.setPhone(phone);
		ebUser.setAvatar(avatar);
		return ebUser;
	}
}
