package com.weltaria.ads.mg.adp;

import android.app.Activity;
import android.content.Context;

import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigData;
import com.weltaria.ads.mg.model.obj.Extra;
import com.weltaria.ads.mg.model.obj.Ration;
import com.weltaria.ads.mg.util.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a config's text and keeps it on the device, per app id, ad type and country.
 * A config is {"extra": {"timestamp": "..."}, "rations": [{"adapter": "...", "key1": "...",
 * "key2": "..."}, ...]}.
 */
public final class MgConfigStore {

	private static final String CONFIG_PREFERENCES = "mg_config";
	private static final String LOCAL_SETTINGS_PREFERENCES = "mg_local_settings";

	private MgConfigStore() {
	}

	/** The config the text holds, or null when it holds none. */
	public static MgConfigData parseConfig(String json, String countryCode) {
		// A null text, as when nothing is stored, gives null without a log line.
		if (json == null) {
			return null;
		}
		try {
			JSONObject config = new JSONObject(json);
			Extra extra = new Extra();
			// A missing extra, timestamp, rations array or any ration's adapter throws, and the
			// whole config is dropped.
			extra.timestamp = config.getJSONObject("extra").getString("timestamp");
			JSONArray rationArray = config.getJSONArray("rations");
			List<Ration> rations = new ArrayList<>();
			for (int i = 0; i < rationArray.length(); i++) {
				JSONObject rationJson = rationArray.getJSONObject(i);
				Ration ration = new Ration();
				ration.adapter = rationJson.getString("adapter");
				// Missing keys read as empty strings; a config with an empty rations array still
				// parses and leaves the core nothing to request.
				ration.key1 = rationJson.optString("key1");
				ration.key2 = rationJson.optString("key2");
				rations.add(ration);
			}
			return new MgConfigData(extra, rations);
		} catch (JSONException e) {
			L.e("AdsMOGO SDK", "no config for country " + countryCode + ": " + e.getMessage());
			return null;
		}
	}

	public static void saveConfig(Context context, String appid, String adType, String countryCode, String json) {
		// The key is the three parts joined: "tetris2048", "1" and "US" give "tetris20481US".
		// apply() writes in the background.
		context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(appid + adType + countryCode, json).apply();
	}

	/** The stored config, or null when none is stored or the stored text holds none. */
	public static MgConfigData loadConfig(Context context, String appid, String adType, String countryCode) {
		String json = context.getSharedPreferences(CONFIG_PREFERENCES, Context.MODE_PRIVATE)
				.getString(appid + adType + countryCode, null);
		return parseConfig(json, countryCode);
	}

	public static Map<String, ?> loadLocalSettings(Activity activity) {
		return activity.getSharedPreferences(LOCAL_SETTINGS_PREFERENCES, Context.MODE_PRIVATE).getAll();
	}
}
