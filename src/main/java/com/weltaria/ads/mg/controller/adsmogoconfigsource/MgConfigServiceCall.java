package com.weltaria.ads.mg.controller.adsmogoconfigsource;

import android.app.Activity;

import com.weltaria.ads.mg.adp.MgConfigStore;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.util.L;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Asks the config service for the core's app id, ad type and country, sending the timestamp of
 * the config the device has; the service answers 200 with a newer config, 204 when none is newer.
 * Runs off the main thread.
 */
public final class MgConfigServiceCall {

	/** The setting (a system property) that holds the config service's address. */
	public static final String SERVICE_URL_SETTING = "mg.config.url";
	/**
	 * Bounds connecting and reading separately, five seconds each.
	 */
	private static final int TIMEOUT_MILLIS = 5000;

	private final MgConfigInterface configInterface;
	private final String timeStamp;

	public MgConfigServiceCall(MgConfigInterface configInterface, String timeStamp) {
		this.configInterface = configInterface;
		this.timeStamp = timeStamp;
	}

	/** The fetched config, saved on the device; null when the service fails, can't be reached or has nothing newer. */
	public MgConfigData fetchConfig() {
		String serviceUrl = System.getProperty(SERVICE_URL_SETTING);
		// Without the setting, the service step lists nothing and returns at once.
		if (serviceUrl == null) {
			L.e("AdsMOGO SDK", "no config service address is set (" + SERVICE_URL_SETTING + ")");
			return null;
		}
		MgConfigCenter configCenter = configInterface.getMgConfigCenter();
		String countryCode = configCenter.getCountryCode();
		HttpURLConnection connection = null;
		try {
			// E.g. appid "tetris2048", ad type 128, country "US" and timestamp "20" give
			// <address>/config?appid=tetris2048&adtype=128&country=US&timestamp=20.
			URL url = new URL(serviceUrl + "/config?appid=" + encode(configCenter.getAppid())
					+ "&adtype=" + configCenter.getAdType() + "&country=" + encode(countryCode)
					+ "&timestamp=" + encode(timeStamp));
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			int status = connection.getResponseCode();
			// 204 and every status other than 200 mean this call yields no config.
			if (status != HttpURLConnection.HTTP_OK) {
				L.i("AdsMOGO SDK", "config service answered " + status);
				return null;
			}
			String json;
			try (InputStream in = connection.getInputStream()) {
				json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			MgConfigData configData = MgConfigStore.parseConfig(json, countryCode);
			// Only text that parses is stored, so a broken reply never replaces the stored copy.
			if (configData != null) {
				Activity activity = configInterface.getActivityReference().get();
				MgConfigStore.saveConfig(activity, configCenter.getAppid(), "" + configCenter.getAdType(), countryCode, json);
			}
			return configData;
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "config service failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The UnsupportedEncodingException this can throw is an IOException, which fetchConfig
	 * catches.
	 */
	private static String encode(String value) throws IOException {
		return URLEncoder.encode(value, "UTF-8");
	}
}
