package com.weltaria.ads.mg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.weltaria.ad.BannerCustomAdapter01;
import com.weltaria.ads.mg.adp.MgConfigStore;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigData;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigServiceCall;
import com.weltaria.ads.mg.util.MgUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What the tests and the start share: a new app process, waiting for cores, configs and the log.
 */
public final class Cores {

	public static final String APPID = "tetris2048";
	public static final String BANNER = "com.weltaria.ad.BannerCustomAdapter01";
	public static final String INTERSTITIAL = "com.weltaria.ad.InterstitalCustomAdapter01";

	private Cores() {
	}

	/** Empties what the ad layer keeps in memory, as a new process of the app would have it. */
	public static void newProcess() throws ReflectiveOperationException {
		// Clears configs a previous test cached in memory, so each core here reads only what its
		// own test puts in.
		MgConfigCenter.ramConfig.clear();
		MgUtil.acceptServiceConfig = true;
		// These fields are private statics of the adapter and outlive a test in the same JVM, so
		// they are reset through reflection.
		setBannerStatic("banner", null);
		setBannerStatic("isLoadSuccess", true);
	}

	/** A new process with the service address unset, and an Activity of it. */
	public static Activity newProcessActivity() throws ReflectiveOperationException {
		newProcess();
		// Tests that need a config service set this property themselves after this call.
		System.clearProperty(MgConfigServiceCall.SERVICE_URL_SETTING);
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A core whose memory cache holds a config of these rations, with its request not yet run on the main thread. */
	public static MgLayout cachedCore(Activity activity, int adType, String... rations) throws InterruptedException {
		// The key is appid, ad type and country joined, e.g. "tetris2048128US" for ad type 128.
		MgConfigCenter.ramConfig.put(APPID + adType + "US", config("1", rations));
		MgLayout core = new MgLayout(activity, APPID, adType);
		// Background work is done, but its main-thread part stays queued until the looper is run.
		drain(core);
		return core;
	}

	private static void setBannerStatic(String name, Object value) throws ReflectiveOperationException {
		Field field = BannerCustomAdapter01.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Waits for the core's background work; twice, so that a refresh it scheduled has run too. */
	public static void drain(MgLayout core) throws InterruptedException {
		for (int i = 0; i < 2; i++) {
			CountDownLatch done = new CountDownLatch(1);
			core.getScheduler().schedule(done::countDown, 0L, TimeUnit.SECONDS);
			// The 20-second bound turns a hung core into a failed assertion instead of a stuck
			// run.
			assertTrue(done.await(20, TimeUnit.SECONDS));
		}
	}

	/** Waits for the cores' background work, then runs what the main thread was handed. */
	public static void settle(MgLayout... cores) throws InterruptedException {
		for (MgLayout core : cores) {
			drain(core);
		}
		// Runs the main-thread tasks, including the listener calls the ad views post.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Values go in unescaped, so they must hold no quote or backslash; ("A","k","p") gives
	 * {"adapter":"A","key1":"k","key2":"p"}.
	 */
	public static String ration(String adapter, String key1, String key2) {
		return "{\"adapter\":\"" + adapter + "\",\"key1\":\"" + key1 + "\",\"key2\":\"" + key2 + "\"}";
	}

	public static String configJson(String timestamp, String... rations) {
		// With no rations this gives "rations":[].
		return "{\"extra\":{\"timestamp\":\"" + timestamp + "\"},\"rations\":[" + String.join(",", rations) + "]}";
	}

	public static MgConfigData config(String timestamp, String... rations) {
		return MgConfigStore.parseConfig(configJson(timestamp, rations), "US");
	}

	public static boolean logged(String text) {
		// Only messages under this tag count, and a substring is enough for a match.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsMOGO SDK")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
