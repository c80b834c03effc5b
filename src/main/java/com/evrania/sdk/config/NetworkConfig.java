/*
 * HTTP timeouts in milliseconds and the attempt limit that HttpUtil's retry helpers use.
 */
package com.evrania.sdk.config;

public final class NetworkConfig {

	/**
	 * HttpClient 连接超时时间设置
	 */
	public static final int CONNECT_TIMEOUT_MS = 30000;

	/**
	 * HttpClient 数据读取超时时间设置
	 */
	public static final int SOCKET_TIMEOUT_MS = 30000;
	
	public static final int MAX_RETRY_COUNT = 2;
}
