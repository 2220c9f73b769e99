/*
 * Serves banner ads through a Baidu BDBannerAd inside the mediation framework's banner adapter.
 * Each request checks for an activity and the last load result, wraps the banner in a new
 * bottom-centred RelativeLayout sized by screen density, and passes it to addAdView. The banner,
 * its wrapper and the load flag are static, so every instance of the adapter shares them. The
 * banner is rebuilt only when the activity changes, and its listener's load callbacks decide
 * whether the next request goes ahead.
 */
package com.weltaria.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.baidu.appx.BDBannerAd;
import com.weltaria.ads.mg.adp.MgBannerCustomEventPlatformAdapter;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.model.obj.Ration;
import com.weltaria.common.UserApp;

/**
 * Banner adapter that reuses one static BDBannerAd across an activity's requests, wrapping it in a
 * fresh bottom-centred RelativeLayout each time.
 */
public class BannerCustomAdapter01 extends MgBannerCustomEventPlatformAdapter {
   static final boolean NEED_LIMIT_SIZE = true;
   private static String TAG = "BannerCustomAdapter01";
   private static RelativeLayout adLayout = null;
   private static BDBannerAd banner = null;
   /**
    * Starts true so the first request is attempted. Once a load failure is reported, every request
    * fails at once until a success callback sets it back.
    */
   private static boolean isLoadSuccess = true;

   /**
    * This listener is shared by every banner this adapter creates. Only the data-load callbacks
    * act, and they update the static load flag.
    */
   static BDBannerAd.BannerAdListener adListener = new BDBannerAd.BannerAdListener() {

      public void onAdvertisementViewDidShow() {

      }

      public void onAdvertisementViewDidClick() {

      }

      public void onAdvertisementDataDidLoadSuccess() {
         isLoadSuccess = true;
      }

      public void onAdvertisementDataDidLoadFailure() {
         isLoadSuccess = false;
      }

      @Override
      public void onAdvertisementViewWillStartNewIntent() {
      }
   };


   public BannerCustomAdapter01(MgConfigInterface adsMogoConfigInterface,
                                Ration ration) {
      super(adsMogoConfigInterface, ration);
   }

   @Override
   public void startRequestBannerAd() {
      Activity ctx = getMgActivity();
      if (ctx == null || !isLoadSuccess) {
         notifyAdsmogoAdRequestAdFail();
         return;
      }

      UserApp.LogD(TAG, "add " + getClass().getName());
      adLayout = new RelativeLayout(ctx);
      RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(
         RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      rp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      rp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
      adLayout.setLayoutParams(rp1);

      // the ad view is sized 360x50 scaled by the screen density
      DisplayMetrics dm = new DisplayMetrics();
      WindowManager wm = (WindowManager) ctx
         .getSystemService(Context.WINDOW_SERVICE);
      wm.getDefaultDisplay().getMetrics(dm);
      // For example, a density of 1.5 gives 540 by 75 pixels. The cast drops any fraction.
      RelativeLayout.LayoutParams adViewLayout = new RelativeLayout.LayoutParams(
         (int) (360 * dm.density), (int) (50 * dm.density));
      adViewLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

      // The banner is created for the current activity and kept in the static field for its later
      // requests; a new activity, e.g. after rotation, gets a new one.
      if (banner == null || banner.getContext() != ctx) {
         banner = new BDBannerAd(getMgActivity(), getAPPID_1(),
            getAPPID_2());
         banner.setAdListener(adListener);
      } else {
         // A reused banner is still attached to the previous wrapper, and Android's addView
         // rejects a child that already has a parent, so that wrapper is emptied first.
         try {
            if (banner.getParent() != null) {
               ((ViewGroup) banner.getParent()).removeAllViews();
               UserApp.LogD("AdsMOGO SDK", "remove parent banner");
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      adLayout.addView(banner, adViewLayout);
      addAdView(adLayout);
      notifyAdsmogoAdRequestAdSuccess();
   }

   @Override
   public void onFinishClearCache() {
      UserApp.LogD(TAG, "remove ad " + getClass().getName());
   }


}
