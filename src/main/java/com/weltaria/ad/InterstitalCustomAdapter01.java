/*
 * Wraps Baidu's BDInterstitialAd as a mediation interstitial adapter. startRequestInterstitialAd
 * stores the current activity, then creates and loads a new ad for it. The listener forwards each
 * SDK event (load result, show, click, hide) to the matching framework notification, so request
 * success is reported asynchronously. startShowInterstitialAd uses the stored activity and ad, so
 * it must follow a request.
 */
package com.weltaria.ad;

import android.app.Activity;
import android.util.Log;

import com.baidu.appx.BDInterstitialAd;
import com.weltaria.ads.mg.adp.MgInterstitialCustomEventPlatformAdapter;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.model.obj.Ration;

public class InterstitalCustomAdapter01 extends MgInterstitialCustomEventPlatformAdapter {

    private static String TAG = "AppX_Interstitial";
    Activity activity;
    private BDInterstitialAd appxInterstitialAdView = null;

    /**
     * Refers to the adapter through instance, which is assigned after this field. That works
     * because the callbacks run only after construction has finished.
     */
    BDInterstitialAd.InterstitialAdListener adListener = new BDInterstitialAd.InterstitialAdListener() {
        // 广告呈现完毕
        public void onAdvertisementViewDidShow() {
            Log.e(TAG, "on show");
            instance.notifyAdsmogoAdShowSuccess();
        }

        // 广告点击事件
        public void onAdvertisementViewDidClick() {
            Log.e(TAG, "on click");
            instance.notifyAdsmogoAdClicked();
        }

        // 广告加载完毕
        public void onAdvertisementDataDidLoadSuccess() {
            Log.e(TAG, "load success");
            instance.notifyAdsmogoAdRequestAdSuccess();
        }

        // 广告加载失败
        public void onAdvertisementDataDidLoadFailure() {
            Log.e(TAG, "load failure");
            instance.notifyAdsmogoAdRequestAdFail();
        }

        public void onAdvertisementViewDidHide() {
            Log.e(TAG, "on hide");
            instance.notifyAdsmogoAdCloseed();
        }

        public void onAdvertisementViewWillStartNewIntent() {
            Log.e(TAG, "leave");
        }
    };

    InterstitalCustomAdapter01 instance = this;

    public InterstitalCustomAdapter01(MgConfigInterface adsMogoConfigInterface, Ration ration) {
        super(adsMogoConfigInterface, ration);
    }

    @Override
    public void onFinishClearCache() {
        getCurrActivity();
    }

    @Override
    public void startRequestInterstitialAd() {
        // Kept in a field because startShowInterstitialAd checks it again later.
        activity = getCurrActivity();
        if (activity == null) {
            notifyAdsmogoAdRequestAdFail();
            return;
        }
        // A new ad object replaces any earlier one on every request, so its listener alone reports
        // the load result.
        appxInterstitialAdView = new BDInterstitialAd(activity, getAPPID_1(), getAPPID_2());
        appxInterstitialAdView.setAdListener(adListener);
        appxInterstitialAdView.loadAd();
    }

    @Override
    public void startShowInterstitialAd() {
        if (activity == null) {
            notifyAdsmogoAdRequestAdFail();
            return;
        }

        if (activity.isFinishing()) {
            notifyAdsmogoAdRequestAdFail();
            return;
        }

        // If the ad has not loaded yet, nothing is shown and no notification is sent.
        if (appxInterstitialAdView.isLoaded()) {
            appxInterstitialAdView.showAd();
        }
    }

}
