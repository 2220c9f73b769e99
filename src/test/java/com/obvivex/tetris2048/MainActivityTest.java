/*
 * Starts MainActivity under Robolectric, lets both cores settle, and checks the end state. The
 * banner core's first child must be a bottom-aligned layout holding a BDBannerAd. The banner's
 * listed config must carry the timestamp the test expects from the offline file. The interstitial
 * dialog must be showing, with its shown event logged.
 */
package com.obvivex.tetris2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RelativeLayout;

import com.baidu.appx.BDBannerAd;
import com.weltaria.ads.mg.Cores;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void newProcess() throws Exception {
		Cores.newProcessActivity();
	}

	@Test
	public void startShowsTheOfflineBannerAtTheBottomAndTheInterstitial() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Cores.settle(activity.bannerLayout, activity.interstitialLayout);

		RelativeLayout adLayout = (RelativeLayout) activity.bannerLayout.getChildAt(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
		// getRules() is indexed by rule verb, and TRUE in the ALIGN_PARENT_BOTTOM slot means the
		// rule is set.
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertTrue(adLayout.getChildAt(0) instanceof BDBannerAd);
		assertEquals("1700000000", activity.bannerLayout.getMgConfigCenter().adsMogoConfigDataList.getConfig(true).getExtra().timestamp);
		// The latest dialog the shadow saw is the one the interstitial adapter opened.
		Dialog interstitial = ShadowDialog.getLatestDialog();
		assertTrue(interstitial.isShowing());
		assertTrue(Cores.logged("shown: " + Cores.INTERSTITIAL));
	}
}
