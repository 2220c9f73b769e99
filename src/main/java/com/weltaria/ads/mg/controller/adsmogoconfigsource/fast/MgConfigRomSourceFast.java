/*
 * Loads the config persisted for the current app id, ad type and country, and falls through to the
 * next source when nothing is stored. On a hit it adds the config to the config center's list and
 * caches it in the shared RAM map. It then schedules an immediate refresh through the next source,
 * so a fresher config can follow. For splash ads (type 32) it also starts a one-second timer whose
 * task clears MgUtil.acceptServiceConfig.
 */
package com.weltaria.ads.mg.controller.adsmogoconfigsource.fast;

import android.app.Activity;

import com.weltaria.ads.mg.adp.MgConfigStore;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigData;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigSource;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.util.L;
import com.weltaria.ads.mg.util.MgScheduler;
import com.weltaria.ads.mg.util.MgUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class MgConfigRomSourceFast extends MgConfigSource {

	/**
	 * Read and cancelled by RomSplashTimeoutTask once it has fired.
	 */
	Timer timer;
	private TimerTask refreshTask = null; 

	public MgConfigRomSourceFast(MgConfigInterface configInterface) {
		super(configInterface);
	}

	@Override
	public final void refreshConfig() {
		if (configInterface == null) {
			L.i("AdsMOGO SDK", "MgConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
			return;
		}
		MgConfigCenter configCenter = configInterface.getMgConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		if (configCenter.adsMogoConfigDataList == null) {
			L.i("AdsMOGO SDK", "MgConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
			return;
		}
		WeakReference<Activity> weakReference = configInterface.getActivityReference();
		if (weakReference == null) {
			L.e("AdsMOGO SDK", "weakReference is null");
			return;
		}
		Activity activity = weakReference.get();
		if (activity == null) {
			L.i("AdsMOGO SDK", "MgConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return;
		}
		String mAppid = configCenter.getAppid();
		int mAdType = configCenter.getAdType();
		String countryCode = configCenter.getCountryCode();
		// The ad type is passed as text, so 32 becomes "32".
		MgConfigData rom = MgConfigStore.loadConfig(activity, mAppid, "" + mAdType, countryCode);
		if (rom == null) {
			L.i("AdsMOGO SDK", "rom is null");
			// Shared flag that records whether the last ROM load found a stored config.
			MgUtil.romConfigLoaded = false;
			if (nextSource != null) {
				nextSource.refreshConfig();
			}
		} else {
			MgUtil.romConfigLoaded = true;
			if (configCenter.getAdType() == 32) {
				// splash: clear the service flag after one second
				refreshTask = new RomSplashTimeoutTask(this);
				// The timer, and its thread, starts here only; the task cancels it after it fires.
				timer = new Timer();
				timer.schedule(refreshTask, 1000);
			}
			L.i("AdsMOGO SDK", "rom not is null");
			// Local settings are attached before the config is shared through the list and the RAM
			// map.
			rom.setLocalSettings(MgConfigStore.loadLocalSettings(activity));
			configCenter.adsMogoConfigDataList.addConfig(rom);
			MgConfigCenter.ramConfig.put(mAppid + mAdType + countryCode, rom);
			MgScheduler scheduler = configInterface.getScheduler();
			if (scheduler != null) {
				// The delay is 0, so the runnable runs as soon as the scheduler allows and asks
				// the next source to refresh.
				scheduler.schedule(new RomRefreshRunnable(this, rom.getExtra().timestamp, this), 0L, TimeUnit.SECONDS);
			}
		}
	}
}
