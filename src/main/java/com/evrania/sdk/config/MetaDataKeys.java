package com.evrania.sdk.config;

/**
 * The values must match the <meta-data> names declared in the app manifest, so changing one
 * changes what apps must declare.
 */
public final class MetaDataKeys {

	/**
	 * app 的渠道 ID 在 <meta-data> 数组中声明此键
	 */
	public static final String CHANNEL_ID_KEY = "R2_CHANNEL_ID";

	/**
	 * app 的游戏 ID 在 <meta-data> 数组中声明此键
	 */
	public static final String GAME_ID_KEY = "R2_GAME_ID";

	/**
	 * app 的充值平台 ID 在 <meta-data> 数组中声明此键
	 */
	public static final String OP_PLATFORM_KEY = "R2_OP_PLATFORM";
	
	/**
	 * R2 用户协议页面 URL 地址
	 */
	public static final String USER_TERMS_URL_KEY = "R2_USER_TERMS_URL";

	/**
	 * Google In-App Billing API public key
	 */
	public static final String IAB_PUBLIC_KEY_KEY = "GOOGLE_IAB_PUBLIC_KEY";

}
