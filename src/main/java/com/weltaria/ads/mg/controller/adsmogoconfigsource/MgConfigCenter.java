package com.weltaria.ads.mg.controller.adsmogoconfigsource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The config an ad core asks for (app id, ad type, country) and the configs listed for it.
 */
public final class MgConfigCenter {

	/** The memory cache of every core, keyed by appid + adType + countryCode. */
	public static final Map<String, MgConfigData> ramConfig = new ConcurrentHashMap<>();

	/**
	 * The sources list configs here from the scheduler thread, so the list guards itself.
	 */
	public final MgConfigDataList adsMogoConfigDataList = new MgConfigDataList();
	private final String appid;
	/**
	 * Enters the cache key and the query as its decimal number, e.g. 128.
	 */
	private final int adType;
	private final String countryCode;

	public MgConfigCenter(String appid, int adType, String countryCode) {
		this.appid = appid;
		this.adType = adType;
		this.countryCode = countryCode;
	}

	public String getAppid() {
		return appid;
	}

	/** 128 fullscreen, 32 splash, any other banner. */
	public int getAdType() {
		return adType;
	}

	public String getCountryCode() {
		return countryCode;
	}
}
