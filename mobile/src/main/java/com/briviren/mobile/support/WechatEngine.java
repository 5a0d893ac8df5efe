/*
 * Calls WeChat's HTTPS endpoints through a RestTemplate for three exchanges: a mini-program login
 * code for a session, a public-account OAuth code for an access token, and an access token plus
 * openid for a user's profile. Each method builds a GET URL, fetches the body as a String and
 * rejects an empty body. It then parses the body into an ObjectNode to look for an error code, and
 * only then maps the same body to its result type. The app ids, secrets and RestTemplate come in
 * through setters and must be set before any call; getSnsUserInfo reads neither app's credentials.
 */
package com.briviren.mobile.support;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.iplatform.base.PlatformRuntimeException;
import com.briviren.mobile.util.WechatUtils;
import com.briviren.model.vo.WechatMiniAuthorizeVo;
import com.briviren.model.wechat.WeChatAuthorizeLoginUserInfoVo;
import com.briviren.model.wechat.WeChatOauthToken;
import com.walker.infrastructure.arguments.ArgumentsManager;
import com.walker.infrastructure.utils.JsonUtils;
import com.walker.infrastructure.utils.StringUtils;

import java.text.MessageFormat;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

/**
 * 微信引擎
 */
public class WechatEngine {
	protected final transient Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Mini-program credentials; getMiniAuthCode throws before any request while either is empty.
	 */
	private String wechatMiniSecret;
	private String wechatMiniAppId;
	private RestTemplate restTemplate;
	/**
	 * Public-account credentials, checked the same way by getOauth2AccessToken.
	 */
	private String wechatPublicSecret;
	private String wechatPublicAppId;
	private ArgumentsManager argumentsManager;
	
	
	/**
	 * MessageFormat inserts the code into the query string without URL encoding, so the caller
	 * must pass it in a form that is already valid in a URL.
	 */
	public WechatMiniAuthorizeVo getMiniAuthCode(String code) {
		if (StringUtils.isEmpty(this.wechatMiniAppId)) {
			throw new PlatformRuntimeException("wechatMiniAppId未设置");
		}
		if (StringUtils.isEmpty(this.wechatMiniSecret)) {
			throw new PlatformRuntimeException("wechatMiniSecret未设置");
		}
		String url = MessageFormat.format("https://api.weixin.qq.com/sns/jscode2session?appid={0}&secret={1}&js_code={2}&grant_type=authorization_code", 
				this.wechatMiniAppId, this.wechatMiniSecret, code);
		// The empty map supplies no URI variables, since every parameter is already in the string.
		String entity = this.restTemplate.getForObject(url, String.class, new HashMap<String, String>(2));
		if (StringUtils.isEmpty(entity)) {
			throw new PlatformRuntimeException("微信平台接口异常，没任何数据返回！https://api.weixin.qq.com/sns/jscode2session?appid={0}&secret={1}&js_code={2}&grant_type=authorization_code");
		}
		WechatMiniAuthorizeVo wechatMiniAuthorizeVo = null;
		ObjectNode objectNode = WechatUtils.acquireObjectNode(entity);
		// A body counts as an error only when it has both errcode and errmsg and errcode is not
		// "0". A body with errcode 0, or with errcode but no errmsg, goes on to mapping. For
		// example {"errcode":1,"errmsg":"x"} throws, with the two nodes appended to the message.
		if (objectNode.has("errcode") && !objectNode.get("errcode").asText().equals("0") && objectNode.has("errmsg")) {
			throw new PlatformRuntimeException("微信接口调用失败："+objectNode.get("errcode")+objectNode.get("errmsg"));
		}
		try {
			// The raw body is mapped, not the ObjectNode; a mapping failure is rethrown as a plain
			// RuntimeException that carries the node text.
			wechatMiniAuthorizeVo = (WechatMiniAuthorizeVo) JsonUtils.jsonStringToObject(entity, WechatMiniAuthorizeVo.class);
			logger.info("调用一次微信远程接口获取'jscode2session'={}", wechatMiniAuthorizeVo);
		} catch (Exception ex) {
			throw new RuntimeException("json字符串转对象错误："+objectNode, ex);
		}
		return wechatMiniAuthorizeVo;
	}


	/**
	 * 拉取用户信息
	 */
	public WeChatAuthorizeLoginUserInfoVo getSnsUserInfo(String accessToken, String openid) {
		// The language is fixed, and no configured credentials are checked, so only restTemplate
		// has to be set for this call.
		String lang = "zh_CN";
		String url = MessageFormat.format("https://api.weixin.qq.com/sns/userinfo?access_token={0}&openid={1}&lang={2}", 
				accessToken, openid, lang);
		String entity = this.restTemplate.getForObject(url, String.class, new HashMap<String, String>(2));
		if (StringUtils.isEmpty(entity)) {
			throw new PlatformRuntimeException("微信平台接口异常，没任何数据返回！");
		}
		WeChatAuthorizeLoginUserInfoVo loginUserInfoVo = null;
		ObjectNode objectNode = WechatUtils.acquireObjectNode(entity);
		if (objectNode.has("errcode") && !objectNode.get("errcode").asText().equals("0") && objectNode.has("errmsg")) {
			throw new PlatformRuntimeException("微信接口调用失败："+objectNode.get("errcode")+objectNode.get("errmsg"));
		}
		try {
			loginUserInfoVo = (WeChatAuthorizeLoginUserInfoVo) JsonUtils.jsonStringToObject(entity, WeChatAuthorizeLoginUserInfoVo.class);
			logger.info("调用一次微信远程接口获取'sns_userInfo'={}", loginUserInfoVo);
		} catch (Exception ex) {
			throw new RuntimeException("json字符串转对象错误："+objectNode, ex);
		}
		return loginUserInfoVo;
	}


	/**
	 * 公众号
	 */
	public WeChatOauthToken getOauth2AccessToken(String code) {
		// Both public-account values must be non-empty because the token URL is built from them by
		// WechatUtils.
		if (StringUtils.isEmpty(this.wechatPublicAppId)) {
			throw new PlatformRuntimeException("wechatPublicAppId未设置");
		}
		if (StringUtils.isEmpty(this.wechatPublicSecret)) {
			throw new PlatformRuntimeException("wechatAppSecret未设置");
		}
		String url = WechatUtils.getWechatOauthAccessTokenUrl(this.wechatPublicAppId, this.wechatPublicSecret, code);
		// 日志中不输出密钥
		if (logger.isDebugEnabled()) logger.debug(url.replace(this.wechatPublicSecret, "***"));
		String entity = this.restTemplate.getForObject(url, String.class, new HashMap<String, String>(2));
		if (StringUtils.isEmpty(entity)) {
			throw new PlatformRuntimeException("微信平台接口异常，没任何数据返回！");
		}
		WeChatOauthToken weChatOauthToken = null;
		ObjectNode objectNode = WechatUtils.acquireObjectNode(entity);
		if (objectNode.has("errcode") && !objectNode.get("errcode").asText().equals("0") && objectNode.has("errmsg")) {
			throw new PlatformRuntimeException("微信接口调用失败："+objectNode.get("errcode")+objectNode.get("errmsg"));
		}
		try {
			// Here a mapping failure is wrapped in PlatformRuntimeException rather than the plain
			// RuntimeException that the other two methods use.
			weChatOauthToken = (WeChatOauthToken) JsonUtils.jsonStringToObject(entity, WeChatOauthToken.class);
			logger.info("调用一次微信远程接口获取'access_token'=", weChatOauthToken);
		} catch (Exception ex) {
			throw new PlatformRuntimeException("json字符串转对象错误："+objectNode, ex);
		}
		return weChatOauthToken;
	}


	public void setArgumentsManager(ArgumentsManager argumentsManager) {
		this.argumentsManager = argumentsManager;
	}

	public void setWechatPublicSecret(String wechatPublicSecret) {
		this.wechatPublicSecret = wechatPublicSecret;
	}

	public void setWechatPublicAppId(String wechatPublicAppId) {
		this.wechatPublicAppId = wechatPublicAppId;
	}

	/**
	 * The field starts null and there is no default instance, so this must be called before any
	 * request method.
	 */
	public void setRestTemplate(RestTemplate restTemplate) {
		this.restTemplate = restTemplate;
	}

	public String getWechatMiniSecret() {
		return wechatMiniSecret;
	}

	public void setWechatMiniSecret(String wechatMiniSecret) {
		this.wechatMiniSecret = wechatMiniSecret;
	}

	public String getWechatMiniAppId() {
		return wechatMiniAppId;
	}

	public void setWechatMiniAppId(String wechatMiniAppId) {
		this.wechatMiniAppId = wechatMiniAppId;
	}

}
