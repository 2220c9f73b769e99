/*
 * Checks each link of the source chain on its own: a memory-cache hit, a stored copy followed by a
 * fresher service reply, the offline file chosen by ad type and country, stored text that is not a
 * config, and offline files that are missing or broken. Assertions read the core's list, the
 * memory cache under appid + adType + country, and MgConfigStore's stored copy.
 */
package com.weltaria.ads.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.weltaria.ads.mg.adp.MgConfigStore;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigCenter;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigData;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigServiceCall;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import configservice.ConfigServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ConfigSourcesTest {

	@Rule
	public TemporaryFolder serviceFolder = new TemporaryFolder();
	private Activity activity;

	@Before
	public void newProcess() throws Exception {
		activity = Cores.newProcessActivity();
	}

	@Test
	public void memoryHitIsListedAndEndsTheChain() throws Exception {
		MgLayout core = Cores.cachedCore(activity, 1, Cores.ration(Cores.BANNER, "k", "p"));
		Cores.settle();

		// Exactly one listed config, and it is the cached object itself.
		assertEquals(1, core.getMgConfigCenter().adsMogoConfigDataList.size());
		assertSame(MgConfigCenter.ramConfig.get(Cores.APPID + 1 + "US"), core.getMgConfigCenter().adsMogoConfigDataList.getConfig(true));
		// The offline source stores what it reads, as a later test shows, so no stored copy here
		// means the chain ended at the cache.
		assertNull("the offline file was not read", MgConfigStore.loadConfig(activity, Cores.APPID, "1", "US"));
	}

	@Test
	public void storedCopyIsListedCachedAndRefreshedFromTheService() throws Exception {
		// Stored timestamp 10 and served timestamp 20, both under app id tetris2048, type 1,
		// country US.
		MgConfigStore.saveConfig(activity, Cores.APPID, "1", "US", Cores.configJson("10", Cores.ration(Cores.BANNER, "k", "stored")));
		Files.write(new File(serviceFolder.getRoot(), "tetris2048-1-us.json").toPath(),
				Cores.configJson("20", Cores.ration(Cores.BANNER, "k", "fresh")).getBytes());
		ConfigServiceStub service = new ConfigServiceStub(serviceFolder.getRoot());
		System.setProperty(MgConfigServiceCall.SERVICE_URL_SETTING, service.url());
		try {
			MgLayout core = new MgLayout(activity, Cores.APPID, 1);
			Cores.settle(core);

			// false gives the first listed config, the stored 10. true gives the newest, the
			// service's 20, which also replaced the cache entry and the stored text.
			assertEquals("10", core.getMgConfigCenter().adsMogoConfigDataList.getConfig(false).getExtra().timestamp);
			assertEquals("20", core.getMgConfigCenter().adsMogoConfigDataList.getConfig(true).getExtra().timestamp);
			assertEquals("20", MgConfigCenter.ramConfig.get(Cores.APPID + 1 + "US").getExtra().timestamp);
			assertEquals("20", MgConfigStore.loadConfig(activity, Cores.APPID, "1", "US").getExtra().timestamp);
		} finally {
			service.stop();
		}
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void offlineSubtreeFollowsAdTypeAndCountryAndIsCachedListedAndStored() throws Exception {
		MgLayout fullscreen = new MgLayout(activity, Cores.APPID, 128);
		MgLayout splash = new MgLayout(activity, Cores.APPID, 32);
		Cores.settle(fullscreen, splash);

		MgConfigData listed = fullscreen.getMgConfigCenter().adsMogoConfigDataList.getConfig(true);
		assertEquals("offline-interstitial-place-cn", listed.getRations().get(0).key2);
		assertSame(listed, MgConfigCenter.ramConfig.get(Cores.APPID + 128 + "CN"));
		assertEquals("offline-interstitial-place-cn",
				MgConfigStore.loadConfig(activity, Cores.APPID, "128", "CN").getRations().get(0).key2);
		// A splash core (32) gets the offline banner place.
		assertEquals("offline-banner-place-cn",
				splash.getMgConfigCenter().adsMogoConfigDataList.getConfig(true).getRations().get(0).key2);
	}

	@Test
	public void storedTextThatIsNoConfigIsPassedOver() throws Exception {
		// The text has no timestamp and no rations, so parseConfig returns null. The stored copy
		// is passed over, and the offline en entry is listed.
		MgConfigStore.saveConfig(activity, Cores.APPID, "1", "US", "{\"extra\": {}}");

		MgLayout core = new MgLayout(activity, Cores.APPID, 1);
		Cores.settle(core);

		assertEquals("offline-banner-place-en", core.getMgConfigCenter().adsMogoConfigDataList.getConfig(true).getRations().get(0).key2);
	}

	@Test
	public void missingOrBrokenOfflineFileListsNothing() throws Exception {
		// App ids "missing" and "broken" make the offline lookup find no file or text that does
		// not parse. Nothing is listed, the constructor's task stops at its null check, and
		// neither layout gets a child.
		MgLayout missing = new MgLayout(activity, "missing", 1);
		MgLayout broken = new MgLayout(activity, "broken", 1);
		Cores.settle(missing, broken);

		assertEquals(0, missing.getMgConfigCenter().adsMogoConfigDataList.size());
		assertEquals(0, broken.getMgConfigCenter().adsMogoConfigDataList.size());
		assertEquals(0, missing.getChildCount() + broken.getChildCount());
		assertTrue(Cores.logged("No Offline File"));
		assertTrue(Cores.logged("Unable to parse response from JSON"));
	}
}
