/*
 * Loads an ad configuration bundled as an app asset named after the app id, then picks one section
 * of it by ad type and country. The parsed result goes three places: the shared RAM map, the
 * config center's list, and persistent storage through MgConfigStore. That lets later RAM and ROM
 * sources find it. A missing asset ends quietly with a log line, and bad JSON is logged and
 * skipped.
 */
package com.weltaria.ads.mg.controller.adsmogoconfigsource;

import android.app.Activity;
import android.text.TextUtils;

import com.weltaria.ads.mg.adp.MgConfigStore;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.util.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class MgConfigSourceOfflineFile extends MgConfigSource {

	public MgConfigSourceOfflineFile(MgConfigInterface configInterface) {
		super(configInterface);
	}

	@Override
	public final void refreshConfig() {
		try {
			L.v("AdsMOGO SDK", "read Offline File");
			// Each early return below leaves the config list unchanged, and no other source is
			// tried from here.
			if (configInterface == null) {
				L.i("AdsMOGO SDK", "MgConfigSourceOfflineFile refreshConfig adsMogoConfigInterface is null");
				return;
			}
			WeakReference<Activity> weakReference = configInterface.getActivityReference();
			if (weakReference == null) {
				L.e("AdsMOGO SDK", "weakReference is null");
				return;
			}
			Activity activity = weakReference.get();
			if (activity == null) {
				L.e("AdsMOGO SDK", "activity is null");
				return;
			}
			MgConfigCenter configCenter = configInterface.getMgConfigCenter();
			if (configCenter == null) {
				L.e("AdsMOGO SDK", "configCenter is null");
				return;
			}
			String mAppid = configCenter.getAppid();
			int mAdType = configCenter.getAdType();
			// For app id "abc" this opens asset "abc.config"; if the asset is absent, open throws
			// IOException, which the outer catch logs as "No Offline File".
			InputStream fis = activity.getAssets().open(mAppid + ".config");
			String fileOrig = readStream(fis);
			//配置处理
			if (configInterface == null) {
				L.i("AdsMOGO SDK", "MgConfigSourceOfflineFile parseOfflineConfigurationString adsMogoConfigInterface is null");
				return;
			}
			WeakReference<Activity> weakReference1 = configInterface.getActivityReference();
			if (weakReference1 == null) {
				L.e("AdsMOGO SDK", "weakReference is null");
				return;
			}
			Activity activity1 = weakReference1.get();
			if (activity1 == null) {
				L.e("AdsMOGO SDK", "activity is null");
				return;
			}
			MgConfigCenter configCenter1 = configInterface.getMgConfigCenter();
			if (configCenter1 == null) {
				L.e("AdsMOGO SDK", "configCenter is null");
				return;
			}
			try {
				JSONObject json = new JSONObject(fileOrig);
				String countryCode = configCenter1.getCountryCode();
				JSONObject jsonTree = null;
				// Ad type 128 reads the "fullscreen_" sections and any other type reads the
				// "banner_" ones; country "CN" or "cn" picks the _cn variant, and anything else
				// picks _en.
				if (mAdType == 128) {
					if (countryCode.equalsIgnoreCase("cn")) {
						jsonTree = json.getJSONObject("fullscreen_cn");
					}else {
						jsonTree = json.getJSONObject("fullscreen_en");
					}
				}else {
					if (countryCode.equalsIgnoreCase("cn")) {
						jsonTree = json.getJSONObject("banner_cn");
					}else {
						jsonTree = json.getJSONObject("banner_en");
					}
				}
				if(!TextUtils.isEmpty(jsonTree.toString())) {
					MgConfigData configData = MgConfigStore.parseConfig(jsonTree.toString(), countryCode);
					if (configData != null) {
						// The key joins app id, ad type and country, so "abc", 128, "cn" gives
						// "abc128cn", the same key the RAM and ROM sources build.
						MgConfigCenter.ramConfig.put(mAppid + mAdType + countryCode, configData);
						configCenter1.adsMogoConfigDataList.addConfig(configData);
					}
					// The raw section is saved even when parseConfig returned null, so the stored
					// copy does not depend on parsing succeeding.
					MgConfigStore.saveConfig(activity1, mAppid, "" + mAdType, countryCode, jsonTree.toString());
				}
			} catch (JSONException e) {
				L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
			} catch (NullPointerException e) {
				L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
			}
		} catch (IOException e) {
			L.v("AdsMOGO SDK", "No Offline File");
		}
	}
	
	/**
	 * Reads the whole stream line by line and puts '\n' after every line, including the last, so
	 * "a\r\nb" becomes "a\nb\n". Returns null if reading or closing fails, and always closes the
	 * stream.
	 */
	private static String readStream(InputStream is) {
		BufferedReader r = new BufferedReader(new InputStreamReader(is), 8192);
		StringBuilder responseStrBuilder = new StringBuilder();

		String inputStr;
		try {
			while ((inputStr = r.readLine()) != null) {
				responseStrBuilder.append(inputStr + '\n');
			}
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
			return null;
		} finally {
			try {
				is.close(); 
			}catch (IOException e) {
				L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
				return null;
			}
		}
		return responseStrBuilder.toString();
	}

}
