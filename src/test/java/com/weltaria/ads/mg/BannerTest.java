/*
 * Checks the banner path of cores built by Cores.cachedCore, whose config ConfigSourcesTest shows
 * comes from the memory cache. It covers where and how large the banner lands, when a request ends
 * with no view, how a banner view moves between layouts and Activities, and how an unloadable
 * ration hands over to the next one.
 */
package com.weltaria.ads.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.appx.BDBannerAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	private Activity activity;

	@Before
	public void newProcess() throws Exception {
		activity = Cores.newProcessActivity();
	}

	/**
	 * Settling before returning means the ration walk has run before any assertion.
	 */
	private MgLayout bannerCore(String... rations) throws Exception {
		MgLayout core = Cores.cachedCore(activity, 1, rations);
		Cores.settle();
		return core;
	}

	private static View bannerOf(MgLayout core) {
		// The banner view is the first child of the core's last child.
		return ((RelativeLayout) core.getChildAt(core.getChildCount() - 1)).getChildAt(0);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void bannerLandsAtTheBottomSizedByDensity() throws Exception {
		MgLayout core = bannerCore(Cores.ration(Cores.BANNER, "k", "p"));

		RelativeLayout adLayout = (RelativeLayout) core.getChildAt(0);
		assertEquals(RelativeLayout.TRUE,
				((RelativeLayout.LayoutParams) adLayout.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		View banner = adLayout.getChildAt(0);
		assertTrue(banner instanceof BDBannerAd);
		// At xhdpi the density factor is 2, so 720 by 100 pixels are 360 by 50 dp.
		assertEquals(720, banner.getLayoutParams().width);
		assertEquals(100, banner.getLayoutParams().height);
		assertTrue(Cores.logged("request succeeded: " + Cores.BANNER));
	}

	@Test
	public void requestFailsWithNoViewWithoutActivityOrAfterAFailedLoad() throws Exception {
		MgLayout noActivity = Cores.cachedCore(activity, 1, Cores.ration(Cores.BANNER, "k", "p"));
		// Clearing the weak reference before settling means the adapter finds no Activity. It must
		// report a failure and add no view.
		noActivity.getActivityReference().clear();
		Cores.settle();
		assertEquals(0, noActivity.getChildCount());
		assertTrue(Cores.logged("request failed: " + Cores.BANNER));

		// A core with an empty first key still ends with one child. The following core with valid
		// keys ends with none, which the test's name puts down to the earlier failed load.
		MgLayout emptyKey = bannerCore(Cores.ration(Cores.BANNER, "", "p"));
		assertEquals(1, emptyKey.getChildCount());
		MgLayout afterFailedLoad = bannerCore(Cores.ration(Cores.BANNER, "k", "p"));
		assertEquals(0, afterFailedLoad.getChildCount());
	}

	@Test
	public void reusedBannerMovesToTheNewLayout() throws Exception {
		MgLayout first = bannerCore(Cores.ration(Cores.BANNER, "k", "p"));
		View banner = bannerOf(first);

		MgLayout second = bannerCore(Cores.ration(Cores.BANNER, "k", "p"));

		// The second core gets the very same view object, and the first core's ad layout is left
		// empty.
		assertSame(banner, bannerOf(second));
		assertEquals(0, ((RelativeLayout) first.getChildAt(0)).getChildCount());
	}

	@Test
	public void recreatedActivityGetsItsOwnBanner() throws Exception {
		ActivityController<Activity> rotated = Robolectric.buildActivity(Activity.class).setup();
		activity = rotated.get();
		View first = bannerOf(bannerCore(Cores.ration(Cores.BANNER, "k", "p")));
		// recreate() gives a new Activity. The next core must get a new banner whose context is
		// that Activity, not the reused view.
		activity = rotated.recreate().get();

		View second = bannerOf(bannerCore(Cores.ration(Cores.BANNER, "k", "p")));

		assertNotSame(first, second);
		assertSame(activity, second.getContext());
	}

	@Test
	public void failedRationGoesOnToTheNext() throws Exception {
		// The unknown class fails Class.forName inside requestNextRation, and the second ration's
		// banner is shown.
		MgLayout core = bannerCore(Cores.ration("com.weltaria.ad.NoSuchAdapter", "k", "p"), Cores.ration(Cores.BANNER, "k", "p"));

		assertTrue(bannerOf(core) instanceof BDBannerAd);
	}
}
