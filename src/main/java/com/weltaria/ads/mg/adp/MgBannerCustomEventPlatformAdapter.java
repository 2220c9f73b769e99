package com.weltaria.ads.mg.adp;

import android.app.Activity;
import android.view.View;

import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.model.obj.Ration;

/**
 * Base of a custom banner adapter: it requests a banner and adds its view to the core's layout.
 */
public abstract class MgBannerCustomEventPlatformAdapter extends MgCustomEventPlatformAdapter {

	public MgBannerCustomEventPlatformAdapter(MgConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	/**
	 * Null once the core's Activity reference is cleared or the Activity is gone.
	 */
	public Activity getMgActivity() {
		return getActivity();
	}

	/**
	 * The view lands in the core's own layout, which for the banner core is the screen's content
	 * view.
	 */
	public void addAdView(View view) {
		getLayout().addView(view);
	}

	@Override
	public void startRequestAd() {
		startRequestBannerAd();
	}

	public abstract void startRequestBannerAd();
}
