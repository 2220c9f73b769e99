package com.baidu.appx;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's interstitial (an ad service, not rebuilt): it loads when both keys
 * are non-empty and fails to load otherwise, telling its listener on the main thread; shown, it is
 * a plain dialog with a word on it, whose tap is a click and whose closing is a hide.
 */
public class BDInterstitialAd {

	private final Activity activity;
	private final boolean keysGiven;
	private InterstitialAdListener listener;
	private boolean loaded;

	public BDInterstitialAd(Activity activity, String apiKey, String adPlaceId) {
		this.activity = activity;
		keysGiven = !TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(adPlaceId);
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = keysGiven;
			if (loaded) {
				listener.onAdvertisementDataDidLoadSuccess();
			} else {
				listener.onAdvertisementDataDidLoadFailure();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void showAd() {
		TextView word = new TextView(activity);
		word.setText("AD");
		word.setTextSize(48);
		word.setGravity(Gravity.CENTER);
		word.setTextColor(Color.WHITE);
		word.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
		word.setOnClickListener(view -> listener.onAdvertisementViewDidClick());
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(word);
		dialog.setOnDismissListener(shown -> listener.onAdvertisementViewDidHide());
		dialog.show();
		listener.onAdvertisementViewDidShow();
	}

	public interface InterstitialAdListener {

		void onAdvertisementViewDidShow();

		void onAdvertisementViewDidClick();

		void onAdvertisementDataDidLoadSuccess();

		void onAdvertisementDataDidLoadFailure();

		void onAdvertisementViewDidHide();

		void onAdvertisementViewWillStartNewIntent();
	}
}
