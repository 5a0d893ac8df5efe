// Stand-in for the platform's SecuritySpi: the sign-in service the login API calls.
package com.iplatform.base;

import com.iplatform.base.exception.LoginException;
import com.iplatform.base.pojo.RequestLogin;

import java.util.Map;

/**
 * 登录认证接口（替身）
 */
public interface SecuritySpi {

	/**
	 * 登录成功返回令牌与用户信息
	 */
	Map<String, Object> login(RequestLogin requestLogin) throws LoginException;

	/**
	 * 手机号不存在时是否允许验证码登录直接注册
	 */
	boolean isAllowMobileLoginRegister();
}
