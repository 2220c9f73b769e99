package com.weltaria.ads.mg.controller.adsmogoconfigsource.fast;

import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigData;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigSource;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.util.L;

public final class MgConfigRamSourceFast extends MgConfigSource {

	public MgConfigRamSourceFast(MgConfigInterface configInterface) {
		super(configInterface);
	}

	@Override
	public final void refreshConfig() {
		// Looks in the process-wide RAM map for a config cached under the current app id, ad type
		// and country.
		if (configInterface == null) {
			L.i("AdsMOGO SDK", "MgConfigRamSourceFast refreshConfig adsMogoLayout is null");
			return;
		}
		MgConfigCenter configCenter = configInterface.getMgConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		MgConfigData ram = null;
		// An empty map skips building the key and counts as a miss.
		if (MgConfigCenter.ramConfig.size() > 0) {
			L.i("AdsMOGO SDK", "ramConfig size > 0");
			String mAppid = configCenter.getAppid();
			int mAdType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			ram = MgConfigCenter.ramConfig.get(mAppid + mAdType + countryCode);
		}
		// On a miss the next source in the chain is asked, if there is one.
		if (ram == null) {
			L.i("AdsMOGO SDK", "ram is null");
			if (nextSource!=null) {
				nextSource.refreshConfig();
			}
		} else {
			L.i("AdsMOGO SDK", "ram is not null");
			if (configCenter.adsMogoConfigDataList!=null) {
				configCenter.adsMogoConfigDataList.addConfig(ram);
				// After a hit, the next source is dropped so this instance stops delegating; when
				// the config list is null a hit neither adds nor delegates.
				nextSource = null;
			}
		}
	}

}
