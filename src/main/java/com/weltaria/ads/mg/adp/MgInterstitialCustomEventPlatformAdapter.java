package com.weltaria.ads.mg.adp;

import android.app.Activity;

import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.model.obj.Ration;

/**
 * Base of a custom interstitial adapter: it requests an interstitial, shows it when the core asks,
 * and reports shown, clicked and closed to the core.
 */
public abstract class MgInterstitialCustomEventPlatformAdapter extends MgCustomEventPlatformAdapter {

	public MgInterstitialCustomEventPlatformAdapter(MgConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	public Activity getCurrActivity() {
		return getActivity();
	}

	/**
	 * The core only logs these events and takes no action on them.
	 */
	public void notifyAdsmogoAdShowSuccess() {
		getLayout().onAdEvent(this, "shown");
	}

	public void notifyAdsmogoAdClicked() {
		getLayout().onAdEvent(this, "clicked");
	}

	public void notifyAdsmogoAdCloseed() {
		getLayout().onAdEvent(this, "closed");
	}

	@Override
	public void startRequestAd() {
		startRequestInterstitialAd();
	}

	public abstract void startRequestInterstitialAd();

	/**
	 * The core calls this right after a request succeeds, and again whenever showInterstitialAd
	 * runs.
	 */
	public abstract void startShowInterstitialAd();
}
