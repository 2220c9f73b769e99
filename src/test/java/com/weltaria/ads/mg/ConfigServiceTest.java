/*
 * Runs the config service call against a local service that answers with files from a temporary
 * folder named like tetris2048-128-us.json. It checks what each reply leaves in the core's config
 * list, the memory cache and the stored copy.
 */
package com.weltaria.ads.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.weltaria.ads.mg.adp.MgConfigStore;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigDataList;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigServiceCall;
import com.weltaria.ads.mg.util.MgUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import configservice.ConfigServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {

	@Rule
	public TemporaryFolder serviceFolder = new TemporaryFolder();
	private ConfigServiceStub service;
	private Activity activity;

	@Before
	public void startService() throws Exception {
		activity = Cores.newProcessActivity();
		service = new ConfigServiceStub(serviceFolder.getRoot());
		// The address is set before any core is built, and fetchConfig reads it on every call.
		System.setProperty(MgConfigServiceCall.SERVICE_URL_SETTING, service.url());
	}

	@After
	public void stopService() {
		service.stop();
	}

	/**
	 * The reply's first ration uses the interstitial adapter for type 128 and the banner adapter
	 * otherwise; key2 "service" marks configs that came from the service.
	 */
	private void serve(int adType, String timestamp) throws Exception {
		Files.write(new File(serviceFolder.getRoot(), "tetris2048-" + adType + "-us.json").toPath(),
				Cores.configJson(timestamp, Cores.ration(adType == 128 ? Cores.INTERSTITIAL : Cores.BANNER, "k", "service")).getBytes());
	}

	/**
	 * Builds a real core and returns its list once it has settled.
	 */
	private MgConfigDataList listedBy(int adType) throws Exception {
		MgLayout core = new MgLayout(activity, Cores.APPID, adType);
		Cores.settle(core);
		return core.getMgConfigCenter().adsMogoConfigDataList;
	}

	@Test
	public void fetchedConfigIsCachedListedAndStored() throws Exception {
		serve(128, "20");

		MgConfigDataList listed = listedBy(128);

		// Nothing was stored, so the single listed config is the fetched one. The same object sits
		// in the memory cache under tetris2048128US, and its text is stored with timestamp 20.
		assertEquals(1, listed.size());
		assertEquals("service", listed.getConfig(true).getRations().get(0).key2);
		assertSame(listed.getConfig(true), MgConfigCenter.ramConfig.get(Cores.APPID + 128 + "US"));
		assertEquals("20", MgConfigStore.loadConfig(activity, Cores.APPID, "128", "US").getExtra().timestamp);
	}

	@Test
	public void sameTimestampGivesNothingAndTheListedConfigStays() throws Exception {
		serve(128, "20");
		// The stored copy has the served timestamp, 20. The test expects the service to give
		// nothing and the stored config to stay listed.
		MgConfigStore.saveConfig(activity, Cores.APPID, "128", "US", Cores.configJson("20", Cores.ration(Cores.INTERSTITIAL, "k", "stored")));

		MgConfigDataList listed = listedBy(128);

		assertEquals(1, listed.size());
		assertEquals("stored", listed.getConfig(true).getRations().get(0).key2);
		assertSame(listed.getConfig(true), MgConfigCenter.ramConfig.get(Cores.APPID + 128 + "US"));
	}

	@Test
	public void unreachableServiceFallsBackToTheOfflineFile() throws Exception {
		// With the service stopped, the connection fails, fetchConfig returns null, and the chain
		// reaches the offline file's en entry.
		service.stop();

		MgConfigDataList listed = listedBy(128);

		assertEquals("offline-interstitial-place-en", listed.getConfig(true).getRations().get(0).key2);
	}

	@Test
	public void splashReplyReplacesTheStoredCopyInsideTheWindowAndIsAppendedAfterIt() throws Exception {
		// Splash type 32, with the stored copy at 10 and the service at 30. Inside the window the
		// reply replaces the stored config, leaving one config at 30.
		serve(32, "30");
		MgConfigStore.saveConfig(activity, Cores.APPID, "32", "US", Cores.configJson("10", Cores.ration(Cores.BANNER, "k", "stored")));

		MgConfigDataList inside = listedBy(32);
		assertEquals(1, inside.size());
		assertEquals("30", inside.getConfig(true).getExtra().timestamp);

		// Polls at most 100 times, 50 ms apart, so it waits up to 5 seconds for
		// MgUtil.acceptServiceConfig to turn false.
		for (int i = 0; i < 100 && MgUtil.acceptServiceConfig; i++) {
			Thread.sleep(50);
		}
		assertFalse("the window closes after a second", MgUtil.acceptServiceConfig);
		// Clearing the memory cache sends the next core past the cache hit. After the window the
		// test expects a second listed config, appended rather than replacing.
		MgConfigCenter.ramConfig.clear();
		MgConfigDataList after = listedBy(32);
		assertEquals(2, after.size());
	}
}
