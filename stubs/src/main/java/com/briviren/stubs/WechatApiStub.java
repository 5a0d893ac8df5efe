// Stand-in for the WeChat API server: answers the requests sent to https://api.weixin.qq.com in process,
// computed from the request (no network); a missing or wrong parameter gets {"errcode":…,"errmsg":…}.
package com.briviren.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.walker.infrastructure.utils.MD5;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.DigestUtils;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * 微信接口服务（替身）：同一 appid 与 code 得到同一 openid，session_key 由 code 算出，access_token 只对应它的 openid
 */
public class WechatApiStub implements ClientHttpRequestInterceptor {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/** appid → secret */
	private final Map<String, String> appSecrets;

	public WechatApiStub(Map<String, String> appSecrets) {
		this.appSecrets = appSecrets;
	}

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
		if (!"api.weixin.qq.com".equals(request.getURI().getHost())) {
			return execution.execute(request, body);
		}
		MultiValueMap<String, String> params = UriComponentsBuilder.fromUri(request.getURI()).build().getQueryParams();
		Map<String, Object> answer = switch (request.getURI().getPath()) {
			case "/sns/jscode2session" -> session(params, "js_code");
			case "/sns/oauth2/access_token" -> session(params, "code");
			case "/sns/userinfo" -> userInfo(params.getFirst("access_token"), params.getFirst("openid"));
			default -> error(40066, "invalid url");
		};
		return new Response(MAPPER.writeValueAsBytes(answer));
	}

	private Map<String, Object> session(MultiValueMap<String, String> params, String codeName) {
		String appId = params.getFirst("appid");
		String code = params.getFirst(codeName);
		if (appId == null || !appSecrets.containsKey(appId)) {
			return error(40013, "invalid appid");
		}
		if (!appSecrets.get(appId).equals(params.getFirst("secret"))) {
			return error(40125, "invalid appsecret");
		}
		if (!"authorization_code".equals(params.getFirst("grant_type"))) {
			return error(40002, "invalid grant_type");
		}
		if (code == null || code.isBlank()) {
			return error(40029, "invalid code");
		}
		// The openid comes from appid and code, so a new code for the same user gives a different
		// openid, and a used code works again; WeChat keeps one openid per user per app and
		// accepts each code once.
		String openId = "o" + MD5.getMessageDigest((appId + ":" + code).getBytes(StandardCharsets.UTF_8)).substring(0, 27);
		if (codeName.equals("js_code")) {
			String sessionKey = Base64.getEncoder().encodeToString(DigestUtils.md5Digest(code.getBytes(StandardCharsets.UTF_8)));
			return Map.of("openid", openId, "session_key", sessionKey);
		}
		// No refresh_token is returned, and userInfo accepts this token with no expiry check
		// despite expires_in.
		return Map.of("access_token", accessToken(openId), "expires_in", 7200, "openid", openId, "scope", "snsapi_userinfo");
	}

	private Map<String, Object> userInfo(String accessToken, String openId) {
		if (openId == null || accessToken == null || !accessToken.equals(accessToken(openId))) {
			return error(40001, "invalid credential, access_token is invalid or not latest");
		}
		// Every user gets the same profile here, unlike WeChat, which returns the user's own
		// nickname, sex and avatar.
		return Map.of("openid", openId, "nickname", "微信用户", "sex", 0, "headimgurl", "");
	}

	private static String accessToken(String openId) {
		return MD5.getMessageDigest(("access_token:" + openId).getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, Object> error(int errcode, String errmsg) {
		return Map.of("errcode", errcode, "errmsg", errmsg);
	}

	/** 替身的 JSON 应答 */
	private record Response(byte[] body) implements ClientHttpResponse {

		@Override
		public HttpStatusCode getStatusCode() {
			return HttpStatus.OK;
		}

		@Override
		public String getStatusText() {
			return "OK";
		}

		@Override
		public HttpHeaders getHeaders() {
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			return headers;
		}

		@Override
		public InputStream getBody() {
			return new ByteArrayInputStream(body);
		}

		@Override
		public void close() {
		}
	}
}
