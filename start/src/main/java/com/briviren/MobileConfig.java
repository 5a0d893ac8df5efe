/*
 * Builds the beans that are not scanned components and wires them together. WeChat app ids and
 * secrets come from application properties and feed both the RestTemplate interceptor and
 * WechatEngine, while system arguments load from arguments.properties on the classpath. The
 * RedisCaptchaCache bean named captchaCacheProvider is shared by BlockPuzzleCaptchaProvider,
 * LocalSecuritySpi and the controllers, and every Redis cache receives the same connection factory
 * through the redis helper.
 */
package com.briviren;

import com.briviren.mobile.cache.RedisCaptchaCache;
import com.briviren.mobile.cache.RedisPreOrderCache;
import com.briviren.mobile.cache.RedisUserCache;
import com.briviren.mobile.cache.RedisUserRegCache;
import com.briviren.mobile.cache.RedisWechatOpenIdCache;
import com.briviren.mobile.support.WechatEngine;
import com.briviren.stubs.LocalSecuritySpi;
import com.briviren.stubs.WechatApiStub;
import com.iplatform.base.SecuritySpi;
import com.iplatform.base.captcha.BlockPuzzleCaptchaProvider;
import com.walker.cache.CacheProvider;
import com.walker.infrastructure.arguments.ArgumentsManager;
import com.walker.support.redis.cache.RedisCacheProvider;

import java.io.IOException;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * 创建不是组件的对象，并交给它们所需的部件
 */
@Configuration
public class MobileConfig {

	/**
	 * These placeholders have no defaults, so startup fails if any of the four properties is
	 * missing.
	 */
	@Value("${wechat.mini.app-id}")
	private String wechatMiniAppId;
	@Value("${wechat.mini.secret}")
	private String wechatMiniSecret;
	@Value("${wechat.public.app-id}")
	private String wechatPublicAppId;
	@Value("${wechat.public.secret}")
	private String wechatPublicSecret;

	/** 请求微信接口，由微信接口服务的替身应答 */
	@Bean
	public RestTemplate restTemplate() {
		RestTemplate restTemplate = new RestTemplate();
		// Map.of takes key-value pairs, so each app id maps to its own secret; equal app ids would
		// make it throw IllegalArgumentException.
		restTemplate.getInterceptors().add(new WechatApiStub(Map.of(wechatMiniAppId, wechatMiniSecret, wechatPublicAppId, wechatPublicSecret)));
		return restTemplate;
	}

	/** 系统参数，来自 arguments.properties */
	@Bean
	public ArgumentsManager argumentsManager() throws IOException {
		// loadProperties throws IOException when the file is absent, which stops context startup.
		return new ArgumentsManager(PropertiesLoaderUtils.loadProperties(new ClassPathResource("arguments.properties")));
	}

	@Bean
	public WechatEngine wechatEngine(RestTemplate restTemplate, ArgumentsManager argumentsManager) {
		// WechatEngine is built here rather than scanned, so each dependency is set by hand; the
		// test builds another one the same way with a wrong secret.
		WechatEngine wechatEngine = new WechatEngine();
		wechatEngine.setWechatMiniAppId(wechatMiniAppId);
		wechatEngine.setWechatMiniSecret(wechatMiniSecret);
		wechatEngine.setWechatPublicAppId(wechatPublicAppId);
		wechatEngine.setWechatPublicSecret(wechatPublicSecret);
		wechatEngine.setRestTemplate(restTemplate);
		wechatEngine.setArgumentsManager(argumentsManager);
		return wechatEngine;
	}

	@Bean
	public BlockPuzzleCaptchaProvider blockPuzzleCaptchaProvider(CacheProvider<String> captchaCacheProvider) {
		return new BlockPuzzleCaptchaProvider(captchaCacheProvider);
	}

	/** 登录认证（替身） */
	@Bean
	public SecuritySpi securitySpi(JdbcTemplate jdbcTemplate, CacheProvider<String> captchaCacheProvider
			, @Value("${security.mobile-login-register}") boolean allowMobileLoginRegister) {
		// The boolean comes from security.mobile-login-register; a value Spring cannot convert to
		// boolean fails startup.
		LocalSecuritySpi securitySpi = new LocalSecuritySpi(jdbcTemplate, captchaCacheProvider);
		securitySpi.setAllowMobileLoginRegister(allowMobileLoginRegister);
		return securitySpi;
	}

	@Bean
	public RedisCaptchaCache captchaCacheProvider(RedisConnectionFactory connectionFactory) {
		// The method name gives the bean name captchaCacheProvider, which matches the field names
		// that inject CacheProvider<String>.
		return redis(new RedisCaptchaCache(), connectionFactory);
	}

	@Bean
	public RedisWechatOpenIdCache wechatOpenIdCache(RedisConnectionFactory connectionFactory) {
		return redis(new RedisWechatOpenIdCache(), connectionFactory);
	}

	@Bean
	public RedisPreOrderCache preOrderCache(RedisConnectionFactory connectionFactory) {
		return redis(new RedisPreOrderCache(), connectionFactory);
	}

	@Bean
	public RedisUserCache userCache(RedisConnectionFactory connectionFactory) {
		return redis(new RedisUserCache(), connectionFactory);
	}

	@Bean
	public RedisUserRegCache userRegCache(RedisConnectionFactory connectionFactory) {
		return redis(new RedisUserRegCache(), connectionFactory);
	}

	private static <T extends RedisCacheProvider<?>> T redis(T cache, RedisConnectionFactory connectionFactory) {
		cache.setRedisConnectionFactory(connectionFactory);
		return cache;
	}
}
