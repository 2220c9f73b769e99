/*
 * Fetches a config from the remote service, passing the timestamp of the config already held so
 * the service can compare versions. A fetched config is cached in the RAM map and then added to
 * the config list, or, for splash ads, it replaces what is there if it arrives before the
 * one-second ROM timer clears MgUtil.acceptServiceConfig. If nothing is fetched and the list is
 * empty, the next source is tried.
 */
package com.weltaria.ads.mg.controller.adsmogoconfigsource.fast;

import com.weltaria.ads.mg.adp.MgConfigStore;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigData;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigServiceCall;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigSource;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.model.obj.Extra;
import com.weltaria.ads.mg.util.L;
import com.weltaria.ads.mg.util.MgUtil;

public final class MgConfigServiceSource extends MgConfigSource {

	public MgConfigServiceSource(MgConfigInterface configInterface) {
		super(configInterface);
	}

	@Override
	public final void refreshConfig() {
		if (configInterface == null) {
			L.i("AdsMOGO SDK", "MgConfigServiceSource refreshConfig adsMogoConfigInterface is null");
			return;
		}
		MgConfigCenter configCenter = configInterface.getMgConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		
		if (configCenter.adsMogoConfigDataList == null) {
			L.i("AdsMOGO SDK", "MgConfigServiceSource refreshConfig configList is null");
			return;
		}
		// Stays empty when the list has no config or the first config has no Extra.
		String timeStamp = "";
		if (configCenter.adsMogoConfigDataList.size() > 0) {
			MgConfigData tempConfigData = configCenter.adsMogoConfigDataList.getConfig(false);
			Extra extra = tempConfigData.getExtra();
			if (extra != null) {
				timeStamp = extra.timestamp;
			}
		}
		// Splash (type 32) always sends "0", whatever the stored timestamp.
		if(configCenter.getAdType() == 32){
			timeStamp = "0";
		}
		L.i("AdsMOGO SDK", "Config timeStamp is :" + timeStamp);
		MgConfigServiceCall mgConfigServiceCall = new MgConfigServiceCall(configInterface, timeStamp);
		MgConfigData configData = mgConfigServiceCall.fetchConfig();
		if (configData != null) {
			L.i("AdsMOGO SDK", "MgConfigCallService configData is not null");
			String mAppid = configCenter.getAppid();
			int mAdType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			// Local settings come from the current activity, read through the weak reference at
			// this moment.
			configData.setLocalSettings(MgConfigStore.loadLocalSettings(configInterface.getActivityReference().get()));
			MgConfigCenter.ramConfig.put(mAppid + mAdType + countryCode, configData);
			// Replacing happens only for splash, while the flag is still set and a config is
			// already listed; all other cases append.
			if (configCenter.getAdType() == 32 && MgUtil.acceptServiceConfig && configCenter.adsMogoConfigDataList.size() != 0) {
				L.d("AdsMOGO SDK", "splash getinfo the service");
				configCenter.adsMogoConfigDataList.replaceConfig(configData);
			}else{
				L.d("AdsMOGO SDK", "splash getinfo the rom");
				configCenter.adsMogoConfigDataList.addConfig(configData);
			}
		} else {
			L.i("AdsMOGO SDK", "MgConfigCallService configData is null");
			// A failed fetch falls back only when no config has been listed yet.
			if (configCenter.adsMogoConfigDataList.size() <= 0) {
				nextSource.refreshConfig();
			}
		}
	}
}
