/*
 * Helpers for WeChat responses: parse a JSON body, build the OAuth access-token request address
 * from app id, secret and code, and decrypt the phone data a mini-program sends.
 */
package com.briviren.mobile.util;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.iplatform.base.PlatformRuntimeException;
import com.walker.infrastructure.utils.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 微信工具类
 */
public class WechatUtils {

	public static ObjectNode acquireObjectNode(String json) {
		try {
			return JsonUtils.jsonStringToObjectNode(json);
		} catch (Exception e) {
			// Any parse failure becomes PlatformRuntimeException with the raw body in its message.
			throw new PlatformRuntimeException("微信接口返回的不是json：" + json, e);
		}
	}

	public static String getWechatOauthAccessTokenUrl(String appId, String secret, String code) {
		return MessageFormat.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid={0}&secret={1}&code={2}&grant_type=authorization_code"
				, appId, secret, code);
	}

	/**
	 * 解密小程序手机号（AES/CBC/PKCS5Padding，数据、密钥与向量均为 Base64），解密失败或水印 appid 不符时返回空字符串
	 */
	public static String decryptPhoneNumber(String appId, String encryptedData, String sessionKey, String iv) {
		try {
			Base64.Decoder decoder = Base64.getDecoder();
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decoder.decode(sessionKey), "AES"), new IvParameterSpec(decoder.decode(iv)));
			String json = new String(cipher.doFinal(decoder.decode(encryptedData)), StandardCharsets.UTF_8);
			// The whole decrypted JSON is returned, not just the number, and only when
			// watermark.appid equals appId; data encrypted for another app, bad Base64 or a wrong
			// key all end in the empty result.
			if (appId.equals(acquireObjectNode(json).path("watermark").path("appid").asText())) {
				return json;
			}
		} catch (Exception e) {
			// 解密失败：返回空字符串
		}
		return "";
	}
}
