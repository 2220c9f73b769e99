package com.weltaria.ads.mg.adp;

import android.app.Activity;

import com.weltaria.ads.mg.MgLayout;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.model.obj.Ration;

/**
 * What the banner and interstitial adapters share: the core that created them, the ration they
 * request for, and the events they report to the core.
 */
public abstract class MgCustomEventPlatformAdapter {

	private final MgConfigInterface configInterface;
	private final Ration ration;

	protected MgCustomEventPlatformAdapter(MgConfigInterface configInterface, Ration ration) {
		this.configInterface = configInterface;
		this.ration = ration;
	}

	Activity getActivity() {
		// Null once the Activity is gone or the reference is cleared.
		return configInterface.getActivityReference().get();
	}

	/** The core: the program creates every adapter with its MgLayout. */
	MgLayout getLayout() {
		return (MgLayout) configInterface;
	}

	public String getAPPID_1() {
		// An empty string when the parsed config lacks key1; the same holds for key2.
		return ration.key1;
	}

	public String getAPPID_2() {
		return ration.key2;
	}

	public void notifyAdsmogoAdRequestAdSuccess() {
		getLayout().onAdRequestSuccess(this);
	}

	/**
	 * Calls straight into the core on the caller's thread; the core then clears this adapter's
	 * cache and tries the next ration.
	 */
	public void notifyAdsmogoAdRequestAdFail() {
		getLayout().onAdRequestFail(this);
	}

	/** Starts the request of the adapter's kind of ad. */
	public abstract void startRequestAd();

	public abstract void onFinishClearCache();
}
