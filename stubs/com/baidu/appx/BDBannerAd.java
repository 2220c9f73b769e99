package com.baidu.appx;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner (an ad service, not rebuilt): a plain solid placeholder
 * with a word on it. Its data loads when both keys are non-empty and fails to load otherwise; the
 * listener hears which on the main thread.
 */
public class BDBannerAd extends TextView {

	private final boolean keysGiven;

	public BDBannerAd(Activity activity, String apiKey, String adPlaceId) {
		super(activity);
		keysGiven = !TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(adPlaceId);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
	}

	public void setAdListener(BannerAdListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (keysGiven) {
				listener.onAdvertisementDataDidLoadSuccess();
			} else {
				listener.onAdvertisementDataDidLoadFailure();
			}
		});
	}

	public interface BannerAdListener {

		void onAdvertisementViewDidShow();

		void onAdvertisementViewDidClick();

		void onAdvertisementDataDidLoadSuccess();

		void onAdvertisementDataDidLoadFailure();

		void onAdvertisementViewWillStartNewIntent();
	}
}
