/*
 * Runs the full Spring Boot context with MockMvc and drives each login feature through request
 * calls, checking results against the caches and database tables. Helpers chain the real flow: a
 * puzzle captcha is fetched, its cached value is read straight from captchaCacheProvider and
 * posted back to obtain an SMS uuid, and the SMS code is then read from the cache under
 * captcha_codes:<phone>:<uuid>. Every answer is parsed as JSON and checked through msg or paths
 * under data. ArgumentsManager is a Mockito spy, so one test can change a single argument while
 * the others keep real values.
 */
package com.briviren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.briviren.mobile.PreOrderCacheProvider;
import com.briviren.mobile.WechatOpenIdCache;
import com.briviren.mobile.support.WechatEngine;
import com.briviren.model.vo.PreOrderVo;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.iplatform.base.PlatformRuntimeException;
import com.walker.cache.CacheProvider;
import com.walker.infrastructure.arguments.ArgumentsManager;
import com.walker.infrastructure.arguments.Variable;
import com.walker.infrastructure.utils.MD5;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.web.client.RestTemplate;

/**
 * 登录接口：通过启动类装配的服务、Redis 与 MariaDB 调用每个功能
 */
@SpringBootTest
@AutoConfigureMockMvc
class LoginApiTest {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	@Autowired
	private MockMvc mockMvc;
	@Autowired
	private CacheProvider<String> captchaCacheProvider;
	@Autowired
	private WechatOpenIdCache wechatOpenIdCache;
	@Autowired
	private PreOrderCacheProvider preOrderCacheProvider;
	@Autowired
	private WechatEngine wechatEngine;
	@Autowired
	private RestTemplate restTemplate;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	/**
	 * Spring resets the spy after each test, so a doReturn stub set in one test does not reach the
	 * next.
	 */
	@MockitoSpyBean
	private ArgumentsManager argumentsManager;

	@Test
	void loginConfigJoinsCdnUrlAndLogo() throws Exception {
		JsonNode body = call(get("/front/login/config"));
		// The expected logo address is the cdn_url argument joined with the logo path.
		assertEquals("http://localhost:8080/image/logo.png", body.at("/data/logo").asText());
	}

	@Test
	void jigsawIsDrawnAndValidatedWithinAFewPixels() throws Exception {
		String uuid = call(get("/front/login/captcha/jigsaw/mobile")).at("/data/uuid").asText();
		// Reads the value the puzzle request cached for this uuid straight from Redis, so the test
		// can answer correctly without looking at any image.
		int x = Integer.parseInt(captchaCacheProvider.getCacheData("captcha_codes:" + uuid));
		assertTrue(x > 0);
		// An answer off by 2 still verifies while one off by 20 is refused, so the accepted
		// distance lies between those two.
		assertEquals("1", validateJigsaw(uuid, String.valueOf(x + 2)).at("/data/verify").asText());
		assertEquals("-1", validateJigsaw(uuid, String.valueOf(x + 20)).at("/data/verify").asText());
		// Non-numeric input and an unknown uuid are refused with -1 rather than an error, while an
		// empty value gets its own message.
		assertEquals("-1", validateJigsaw(uuid, "abc").at("/data/verify").asText());
		assertEquals("-1", validateJigsaw("unknown", String.valueOf(x)).at("/data/verify").asText());
		assertEquals("未接收到验证输入信息!", validateJigsaw(uuid, "").get("msg").asText());
	}

	@Test
	void smsCodeIsSentOnlyAfterTheJigsawCheck() throws Exception {
		String uuid = call(get("/front/login/captcha/jigsaw/mobile")).at("/data/uuid").asText();
		int x = Integer.parseInt(captchaCacheProvider.getCacheData("captcha_codes:" + uuid));
		// An answer 30 away fails the puzzle check, so no SMS code is issued.
		JsonNode refused = post("/front/login/send/code", "{\"phone\":\"13900000000\",\"uuid\":\"" + uuid + "\",\"x\":\"" + (x + 30) + "\"}");
		assertEquals("验证失败，无法发送短信", refused.get("msg").asText());
		String smsUuid = post("/front/login/send/code", "{\"phone\":\"13900000000\",\"uuid\":\"" + uuid + "\",\"x\":\"" + x + "\"}").at("/data/uuid").asText();
		// The SMS entry is keyed by phone and the new uuid, and holds six digits.
		assertTrue(captchaCacheProvider.getCacheData("captcha_codes:13900000000:" + smsUuid).matches("\\d{6}"));
		// A puzzle uuid and answer cannot stand in for an SMS code at login.
		assertEquals("验证码错误或已过期", smsLogin(registeredPhone(), String.valueOf(x), uuid).get("msg").asText());
		assertEquals("参数错误", post("/front/login/send/code", "{\"phone\":\"13900000000\"}").get("msg").asText());
	}

	@Test
	void smsCodeLoginRegistersAnUnknownPhone() throws Exception {
		String phone = newPhone();
		String[] sms = sendSms(phone);
		// A wrong code is refused and leaves no user row behind.
		assertEquals("验证码错误或已过期", smsLogin(phone, "x" + sms[1], sms[0]).get("msg").asText());
		assertEquals(0, count("s_user_core where user_name = ?", phone));

		JsonNode login = smsLogin(phone, sms[1], sms[0]);
		assertEquals("login", login.at("/data/type").asText());
		long uid = login.at("/data/uid").asLong();
		// The new eb_user row carries a fixed pwd value and the default avatar address;
		// passwordLoginWithTheInitialPassword shows such an account accepts 123456.
		assertEquals(1, count("eb_user where id = ? and pwd = 'e10adc3949ba59abbe56e057f20f883e' and avatar = 'http://localhost:8080/image/avatar.png'", uid));
		// The same code and uuid log in a second time and map to the same uid instead of
		// registering again.
		assertEquals(uid, smsLogin(phone, sms[1], sms[0]).at("/data/uid").asLong());
		// A seven-digit phone fails the format check, and a code issued for one phone is refused
		// for a different registered phone.
		assertEquals("手机号格式错误", smsLogin("1390000", sms[1], sms[0]).get("msg").asText());
		assertEquals("验证码错误或已过期", smsLogin(registeredPhone(), sms[1], sms[0]).get("msg").asText());
	}

	@Test
	void smsRegistrationIsRefusedWhenClosed() throws Exception {
		// Turns registration off; the SMS code itself is still valid, so the refusal comes from
		// the registration switch.
		doReturn(new Variable("false")).when(argumentsManager).getVariable("security.account.register");
		String phone = newPhone();
		String[] sms = sendSms(phone);
		assertEquals("平台已关闭注册功能", smsLogin(phone, sms[1], sms[0]).get("msg").asText());
		assertEquals(0, count("s_user_core where user_name = ?", phone));
	}

	@Test
	void passwordLoginWithTheInitialPassword() throws Exception {
		String phone = registeredPhone();
		JsonNode login = passwordLogin(phone, "123456");
		assertEquals(phone, login.at("/data/phone").asText());
		// One extra character in the password is enough to fail.
		assertEquals("用户名或密码错误", passwordLogin(phone, "1234567").get("msg").asText());
		// A number starting with 2 fails the format check even with the right password.
		assertEquals("手机号格式错误", passwordLogin("23800000000", "123456").get("msg").asText());
		assertEquals("请输入登录信息", passwordLogin(phone, "").get("msg").asText());
	}

	@Test
	void tokenIsRecognisedOnlyFromALogin() throws Exception {
		String token = passwordLogin(registeredPhone(), "123456").at("/data/token").asText();
		// The token is sent raw in the Authorization header, with no scheme prefix, as
		// BaseApi.getCurrentUser reads it.
		assertTrue(call(MockMvcRequestBuilders.post("/front/login/token/is/exist").header("Authorization", token)).get("data").asBoolean());
		assertTrue(!call(MockMvcRequestBuilders.post("/front/login/token/is/exist").header("Authorization", "other")).get("data").asBoolean());
		assertTrue(!call(MockMvcRequestBuilders.post("/front/login/token/is/exist")).get("data").asBoolean());
	}

	@Test
	void officialAccountLoginRegistersThenBindsANewPhone() throws Exception {
		// A random code keeps runs apart; reusing it at the end logs in the same user, so the same
		// code must lead to the same openid.
		String code = UUID.randomUUID().toString();
		JsonNode register = post("/front/login/wechat/public", "{\"code\":\"" + code + "\",\"spreadPid\":7}");
		// An openid with no user answers register with a key instead of logging in.
		assertEquals("register", register.at("/data/type").asText());
		String key = register.at("/data/key").asText();
		assertEquals("wechat", wechatOpenIdCache.get(key).getType());
		// The key is the MD5 digest of the cached openid, the form WechatOpenIdCache is keyed by.
		assertEquals(key, MD5.getMessageDigest(wechatOpenIdCache.get(key).getOpenId().getBytes()));

		String phone = newPhone();
		String[] sms = sendSms(phone);
		JsonNode bound = post("/front/login/wechat/register/binding/phone", "{\"key\":\"" + key + "\",\"type\":\"wechat\",\"phone\":\"" + phone
				+ "\",\"captcha\":\"" + sms[1] + "\",\"uuid\":\"" + sms[0] + "\"}");
		long uid = bound.at("/data/uid").asLong();
		// Binding creates the user with the public-account flag and carries spreadPid 7 from the
		// first request into spread_uid.
		assertEquals(1, count("s_user_core where id = ? and is_wechat_public = 1", uid));
		assertEquals(1, count("eb_user where id = ? and spread_uid = 7", uid));

		JsonNode again = post("/front/login/wechat/public", "{\"code\":\"" + code + "\"}");
		assertEquals("login", again.at("/data/type").asText());
		assertEquals(uid, again.at("/data/uid").asLong());
	}

	@Test
	void miniProgramLoginBindsARegisteredPhone() throws Exception {
		String code = UUID.randomUUID().toString();
		String key = post("/front/login/wechat/routine", "{\"code\":\"" + code + "\"}").at("/data/key").asText();
		assertEquals("routine", wechatOpenIdCache.get(key).getType());
		String phone = registeredPhone();
		// Shared body prefix; each call appends the encrypted data and closes the JSON.
		String request = "{\"key\":\"" + key + "\",\"type\":\"routine\",\"code\":\"" + code + "\",\"iv\":\"AAECAwQFBgcICQoLDA0ODw==\",\"encryptedData\":\"";

		// Data whose watermark names another app id is refused as a failed decryption.
		JsonNode otherApp = post("/front/login/wechat/register/binding/phone", request + encryptPhone(code, phone, "wx0other") + "\"}");
		assertEquals("微信小程序获取手机号解密失败", otherApp.get("msg").asText());

		long uid = post("/front/login/wechat/register/binding/phone", request + encryptPhone(code, phone, "wx0mini0000000001") + "\"}").at("/data/uid").asLong();
		// Binding an existing phone sets the routine flag and a union id and adds a type 2 token,
		// USER_TOKEN_TYPE_ROUTINE.
		assertEquals(1, count("s_user_core where id = ? and is_wechat_routine = 1 and wx_union_id is not null", uid));
		assertEquals(1, count("eb_user_token where uid = ? and type = 2", uid));
		// A second bind of the same phone for the mini-program is refused.
		assertEquals("该手机号已绑定微信小程序", post("/front/login/wechat/register/binding/phone"
				, request + encryptPhone(code, phone, "wx0mini0000000001") + "\"}").get("msg").asText());

		JsonNode again = post("/front/login/wechat/routine", "{\"code\":\"" + code + "\"}");
		assertEquals("login", again.at("/data/type").asText());
		assertEquals(uid, again.at("/data/uid").asLong());
	}

	@Test
	void phoneBindingRefusesBadKeysTypesAndCodes() throws Exception {
		String key = post("/front/login/wechat/routine", "{\"code\":\"" + UUID.randomUUID() + "\"}").at("/data/key").asText();
		String phone = newPhone();
		String[] sms = sendSms(phone);
		String wechat = "\",\"type\":\"wechat\",\"phone\":\"" + phone + "\",\"uuid\":\"" + sms[0] + "\",\"captcha\":\"";
		assertEquals("微信参数为空：key", bind("{\"type\":\"wechat\"}"));
		// The SMS code is checked before the cached type is compared: a bad code with a valid
		// routine key reports the code, not the type mismatch.
		assertEquals("验证码错误或已过期", bind("{\"key\":\"" + key + wechat + "x\"}"));
		// The code is tied to the phone it was sent to, so swapping in another phone fails.
		assertEquals("验证码错误或已过期", bind("{\"key\":\"" + key + wechat.replace(phone, registeredPhone()) + sms[1] + "\"}"));
		// A key with no cache entry reports the expired cache even with a correct code.
		assertEquals("用户缓存已过期，请清除缓存重新登录", bind("{\"key\":\"expired" + wechat + sms[1] + "\"}"));
		assertEquals("用户的类型与缓存中的类型不符", bind("{\"key\":\"" + key + wechat + sms[1] + "\"}"));
		assertEquals("小程序获取手机号code不能为空", bind("{\"key\":\"" + key + "\",\"type\":\"routine\"}"));
		// An unsupported type is expected to surface as an exception out of MockMvc instead of a
		// JSON message.
		assertThrows(Exception.class, () -> bind("{\"key\":\"" + key + "\",\"type\":\"alipay\"}"));
		assertEquals(0, count("s_user_core where user_name = ?", phone));
	}

	@Test
	void wechatErrorAnswersStopTheLogin() {
		// Built by hand with a wrong mini-program secret and the same intercepted RestTemplate, to
		// provoke error answers.
		WechatEngine wrongSecret = new WechatEngine();
		wrongSecret.setRestTemplate(restTemplate);
		wrongSecret.setWechatMiniAppId("wx0mini0000000001");
		wrongSecret.setWechatMiniSecret("wrong");
		// The thrown message must contain the specific error number expected for a wrong secret.
		assertTrue(assertThrows(PlatformRuntimeException.class, () -> wrongSecret.getMiniAuthCode("code")).getMessage().contains("40125"));
		String openId = wechatEngine.getOauth2AccessToken("code").getOpenid();
		// A real access token from getOauth2AccessToken is accepted by getSnsUserInfo and returns
		// the same openid, while a forged one is refused.
		assertEquals(openId, wechatEngine.getSnsUserInfo(wechatEngine.getOauth2AccessToken("code").getAccess_token(), openId).getOpenid());
		assertTrue(assertThrows(PlatformRuntimeException.class, () -> wechatEngine.getSnsUserInfo("forged", openId)).getMessage().contains("40001"));
		// wrongSecret never sets the public app id or secret, and the OAuth call through it is
		// expected to throw.
		assertThrows(PlatformRuntimeException.class, () -> wrongSecret.getOauth2AccessToken("code"));
	}

	@Test
	void preOrderCacheKeepsAnOrderUntilRemovedOrExpired() throws Exception {
		// Covers both removal and time-based expiry.
		preOrderCacheProvider.save("order-1", new PreOrderVo(), 60);
		assertNotNull(preOrderCacheProvider.get("order-1"));
		preOrderCacheProvider.remove("order-1");
		assertNull(preOrderCacheProvider.get("order-1"));
		preOrderCacheProvider.save("order-2", new PreOrderVo(), 1);
		// Half a second beyond the one-second lifetime leaves slack for Redis expiry timing.
		Thread.sleep(1500);
		assertNull(preOrderCacheProvider.get("order-2"));
	}

	private String bind(String json) throws Exception {
		return post("/front/login/wechat/register/binding/phone", json).get("msg").asText();
	}

	/**
	 * Builds phone data the way WechatUtils.decryptPhoneNumber reads it: JSON with a watermark
	 * appid, AES/CBC encrypted with the session key the engine returns for this code and the fixed
	 * IV, then Base64; the engine must give the same session key for the same code.
	 */
	private String encryptPhone(String code, String phone, String appId) throws Exception {
		String json = "{\"phoneNumber\":\"" + phone + "\",\"watermark\":{\"appid\":\"" + appId + "\"}}";
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] sessionKey = Base64.getDecoder().decode(wechatEngine.getMiniAuthCode(code).getSessionKey());
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new IvParameterSpec(Base64.getDecoder().decode("AAECAwQFBgcICQoLDA0ODw==")));
		return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Registers a fresh number through SMS login and returns it as an existing account for later
	 * checks.
	 */
	private String registeredPhone() throws Exception {
		String phone = newPhone();
		String[] sms = sendSms(phone);
		assertEquals("login", smsLogin(phone, sms[1], sms[0]).at("/data/type").asText());
		return phone;
	}

	/** 返回短信验证码的 uuid 与验证码 */
	private String[] sendSms(String phone) throws Exception {
		// Full path to an SMS code: answer the puzzle from its cached value, request the code,
		// then read it back from the cache.
		String uuid = call(get("/front/login/captcha/jigsaw/mobile")).at("/data/uuid").asText();
		String x = captchaCacheProvider.getCacheData("captcha_codes:" + uuid);
		String smsUuid = post("/front/login/send/code", "{\"phone\":\"" + phone + "\",\"uuid\":\"" + uuid + "\",\"x\":\"" + x + "\"}").at("/data/uuid").asText();
		return new String[] {smsUuid, captchaCacheProvider.getCacheData("captcha_codes:" + phone + ":" + smsUuid)};
	}

	private JsonNode smsLogin(String phone, String code, String uuid) throws Exception {
		// Bodies are built by string concatenation, so values must not contain quotes.
		return post("/front/login/mobile/captcha", "{\"phone\":\"" + phone + "\",\"captcha\":\"" + code + "\",\"uuid\":\"" + uuid + "\"}");
	}

	private JsonNode passwordLogin(String phone, String password) throws Exception {
		return post("/front/login/mobile/password", "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}");
	}

	private JsonNode validateJigsaw(String uuid, String x) throws Exception {
		return post("/front/login/captcha/jigsaw/mobile_validate", "{\"token\":\"" + uuid + "\",\"x\":\"" + x + "\"}");
	}

	private JsonNode post(String path, String json) throws Exception {
		return call(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON).content(json));
	}

	private JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
		// Decodes the body as UTF-8 so Chinese messages compare correctly; the HTTP status is
		// never checked, only the JSON.
		return MAPPER.readTree(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
	}

	private int count(String fromWhere, Object value) {
		// fromWhere follows select count(*) from and must hold exactly one placeholder for value.
		return jdbcTemplate.queryForObject("select count(*) from " + fromWhere, Integer.class, value);
	}

	private static String newPhone() {
		// nextInt(90000000) yields 0 to 89999999, so the suffix runs from 10000000 to 99999999 and
		// is always eight digits, giving an 11-digit number that starts with 139.
		return "139" + (10000000 + ThreadLocalRandom.current().nextInt(90000000));
	}
}
