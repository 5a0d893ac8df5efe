package com.briviren.merchant;

/**
 * 商城常量
 */
public class Constants {

	/** 用户token类型：微信公众号 */
	public static final int USER_TOKEN_TYPE_WECHAT = 1;
	/** 用户token类型：微信小程序 */
	public static final int USER_TOKEN_TYPE_ROUTINE = 2;
	/** 用户token类型：微信IOS */
	public static final int USER_TOKEN_TYPE_IOS_WX = 3;
	/** 用户token类型：微信Android */
	public static final int USER_TOKEN_TYPE_ANDROID_WX = 4;
}
