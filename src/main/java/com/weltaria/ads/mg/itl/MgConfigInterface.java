package com.weltaria.ads.mg.itl;

import android.app.Activity;

import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.util.MgScheduler;

import java.lang.ref.WeakReference;

/**
 * What the config sources and the ad adapters need of the ad core: its Activity, its config
 * center and its background scheduler.
 */
public interface MgConfigInterface {

	/**
	 * MgLayout implements this interface, and adapters cast it back to MgLayout; callers see null
	 * once the reference is cleared.
	 */
	WeakReference<Activity> getActivityReference();

	MgConfigCenter getMgConfigCenter();

	MgScheduler getScheduler();
}
