package com.telbetro.mobile.gandongshangwu.custormer.util;

/**
 * ServiceConfig，与服务器端相关的配置
 *
 */
public class ServiceConfig {
	/**
	 * 获取服务器地址次数index
	 */
	public static int retryCount = 0;

	/**
	 * 城市index
	 */
	public static int cityIndex = 0;

	/**
	 * 是否使用备用服务器地址。
	 */
	public static boolean useBackupServer = false;
	/**
	 * cityService的url地址
	 */
	public static final String[] serverUrls = {
			"http://cityservice1.alpha.example/cityservice/url",
			"http://cityservice2.alpha.example/cityservice/url",
			"http://cityservice1.beta.example/cityservice/url",
			"http://cityservice2.beta.example/cityservice/url",
			"http://cityservice1.gamma.example/cityservice/url",
			"http://cityservice2.gamma.example/cityservice/url"
	};
	/**
	 * 当前使用的服务器地址
	 */
	public static String currentServiceUrl = "";
}
