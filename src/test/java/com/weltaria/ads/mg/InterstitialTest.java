package com.weltaria.ads.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

	private Activity activity;

	@Before
	public void newProcess() throws Exception {
		// With the service address cleared, only the config that cachedCore puts in memory can
		// feed the core.
		activity = Cores.newProcessActivity();
	}

	private MgLayout interstitialCore(String... rations) throws Exception {
		return Cores.cachedCore(activity, 128, rations);
	}

	@Test
	public void shownClickedAndClosedReachTheCore() throws Exception {
		interstitialCore(Cores.ration(Cores.INTERSTITIAL, "k", "p"));
		Cores.settle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		dialog.dismiss();
		Cores.settle();

		assertTrue(Cores.logged("shown: " + Cores.INTERSTITIAL));
		assertTrue(Cores.logged("clicked: " + Cores.INTERSTITIAL));
		assertTrue(Cores.logged("closed: " + Cores.INTERSTITIAL));
	}

	@Test
	public void failedLoadShowsNothingAndGoesOnToTheNextRation() throws Exception {
		interstitialCore(Cores.ration(Cores.INTERSTITIAL, "", "p"), Cores.ration(Cores.INTERSTITIAL, "k", "p"));
		// Running single tasks lets the test look after the first failure but before the next
		// ration's dialog appears.
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask();

		assertTrue(Cores.logged("request failed: " + Cores.INTERSTITIAL));
		assertNull(ShadowDialog.getLatestDialog());
		Cores.settle();
		// Exactly one dialog shows, which is the second ration's.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void showOnAFinishingActivityFails() throws Exception {
		interstitialCore(Cores.ration(Cores.INTERSTITIAL, "k", "p"));
		// The Activity finishes before the core's request runs on the main thread.
		activity.finish();
		Cores.settle();

		assertTrue(Cores.logged("request failed: " + Cores.INTERSTITIAL));
		assertTrue(Cores.logged("no ration left"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void showBeforeTheLoadFinishedShowsNothing() throws Exception {
		MgLayout core = interstitialCore(Cores.ration(Cores.INTERSTITIAL, "k", "p"));
		shadowOf(Looper.getMainLooper()).runOneTask();

		core.showInterstitialAd();
		assertNull(ShadowDialog.getLatestDialog());
		Cores.settle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
