/*
 * Each core owns its own source chain, config center and scheduler, so the banner core and the
 * interstitial core load separately. The constructor queues one background task that starts the
 * chain at the memory cache and then reads the newest config listed in the config center. The
 * ration walk then moves to the main thread. Adapters report back through onAdRequestSuccess and
 * onAdRequestFail, and each failure moves nextRation forward, so a config's rations are each tried
 * at most once.
 */
package com.weltaria.ads.mg;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.weltaria.ads.mg.adp.MgCustomEventPlatformAdapter;
import com.weltaria.ads.mg.adp.MgInterstitialCustomEventPlatformAdapter;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigData;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigSource;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigSourceOfflineFile;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.fast.MgConfigRamSourceFast;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.fast.MgConfigRomSourceFast;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.fast.MgConfigServiceSource;
import com.weltaria.ads.mg.itl.MgConfigInterface;
import com.weltaria.ads.mg.model.obj.Ration;
import com.weltaria.ads.mg.util.L;
import com.weltaria.ads.mg.util.MgScheduler;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The ad core, one per ad type: loads the config through the source chain off the main thread,
 * then on the main thread requests the ad that the config's first ration names, going on to the
 * next ration on a failure. A banner lands in this layout; an interstitial is shown once loaded.
 */
public class MgLayout extends RelativeLayout implements MgConfigInterface {

	private static final String TAG = "AdsMOGO SDK";

	/**
	 * Held weakly so the core does not keep its Activity alive; once it is cleared, adapters get
	 * null from get().
	 */
	private final WeakReference<Activity> activityReference;
	private final MgConfigCenter configCenter;
	private final MgScheduler scheduler = new MgScheduler();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private List<Ration> rations;
	private int nextRation;
	private MgCustomEventPlatformAdapter adapter;

	public MgLayout(Activity activity, String appid, int adType) {
		super(activity);
		activityReference = new WeakReference<>(activity);
		// The country of the first configured locale, for example US under en-US, goes into the
		// key of every cache entry and stored copy.
		configCenter = new MgConfigCenter(appid, adType,
				activity.getResources().getConfiguration().getLocales().get(0).getCountry());
		// memory cache -> stored copy -> config service -> offline file
		MgConfigSource ramSource = new MgConfigRamSourceFast(this);
		MgConfigSource romSource = new MgConfigRomSourceFast(this);
		MgConfigSource serviceSource = new MgConfigServiceSource(this);
		// Only the links are set here; nothing is linked after the offline file.
		ramSource.nextSource = romSource;
		romSource.nextSource = serviceSource;
		serviceSource.nextSource = new MgConfigSourceOfflineFile(this);
		// With a zero delay the task runs as soon as the scheduler's single thread is free. A
		// RuntimeException inside it is logged by MgScheduler and does not reach the constructor.
		scheduler.schedule(() -> {
			ramSource.refreshConfig();
			// true takes the newest listed config, so when a stored copy and then a fresher
			// service reply are both listed, the reply is used.
			MgConfigData configData = configCenter.adsMogoConfigDataList.getConfig(true);
			// Null means no source listed anything, for example when the offline file is missing;
			// no adapter is made and the layout stays empty.
			if (configData == null) {
				L.e(TAG, "no config listed for " + appid + " " + adType);
				return;
			}
			L.i(TAG, "config listed, timestamp " + configData.getExtra().timestamp);
			// Creating and starting the adapter happens on the main thread, which is also where a
			// banner view is added to this layout.
			mainHandler.post(() -> {
				rations = configData.getRations();
				nextRation = 0;
				requestNextRation();
			});
		}, 0L, TimeUnit.SECONDS);
	}

	@Override
	public WeakReference<Activity> getActivityReference() {
		return activityReference;
	}

	@Override
	public MgConfigCenter getMgConfigCenter() {
		return configCenter;
	}

	@Override
	public MgScheduler getScheduler() {
		return scheduler;
	}

	private void requestNextRation() {
		// Past the last ration the adapter is cleared, so a later showInterstitialAd does nothing.
		if (nextRation >= rations.size()) {
			L.e(TAG, "no ration left");
			adapter = null;
			return;
		}
		// Post-increment: with two rations the calls use index 0, then 1, and the third call stops
		// at the size check.
		Ration ration = rations.get(nextRation++);
		try {
			// A missing class or constructor, a throwing constructor, or a class that is not an
			// adapter all land in the catch, and the next ration is tried at once.
			adapter = (MgCustomEventPlatformAdapter) Class.forName(ration.adapter)
					.getConstructor(MgConfigInterface.class, Ration.class).newInstance(this, ration);
		} catch (ReflectiveOperationException | ClassCastException e) {
			L.e(TAG, "no adapter " + ration.adapter, e);
			requestNextRation();
			return;
		}
		L.i(TAG, "adapter created: " + ration.adapter);
		adapter.startRequestAd();
	}

	/** Shows the loaded interstitial; the interstitial adapter does nothing while it loads. */
	public void showInterstitialAd() {
		// A banner adapter, or no adapter at all, fails this check, so the call is a no-op.
		if (adapter instanceof MgInterstitialCustomEventPlatformAdapter) {
			((MgInterstitialCustomEventPlatformAdapter) adapter).startShowInterstitialAd();
		}
	}

	public void onAdRequestSuccess(MgCustomEventPlatformAdapter adapter) {
		L.i(TAG, "request succeeded: " + adapter.getClass().getName());
		// Reached for both ad types; only an interstitial adapter is then asked to show.
		showInterstitialAd();
	}

	public void onAdRequestFail(MgCustomEventPlatformAdapter adapter) {
		L.i(TAG, "request failed: " + adapter.getClass().getName());
		// The failed adapter clears its cache before the next ration's adapter replaces it in the
		// adapter field.
		adapter.onFinishClearCache();
		requestNextRation();
	}

	public void onAdEvent(MgCustomEventPlatformAdapter adapter, String event) {
		L.i(TAG, event + ": " + adapter.getClass().getName());
	}
}
