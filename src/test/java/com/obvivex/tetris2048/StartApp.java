/*
 * Prints what each start lists and shows instead of asserting, so its output is read by eye.
 */
package com.obvivex.tetris2048;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weltaria.ads.mg.Cores;
import com.weltaria.ads.mg.MgLayout;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigData;
import com.weltaria.ads.mg.controller.adsmogoconfigsource.MgConfigServiceCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import configservice.ConfigServiceStub;

/**
 * The README's start, not a test (it asserts nothing): starts the config service stand-in on
 * loopback (unless -Dstub=off), points the address setting at it, and starts the app twice: first
 * with nothing stored, then as a new process that finds the stored copy. The user taps the
 * interstitial and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ConfigServiceStub service = null;
		// With stub=off the address setting is left as it is. If no address is set, the service
		// call logs and returns null, and the chain goes on to the offline file.
		if (!"off".equals(System.getProperty("stub"))) {
			service = new ConfigServiceStub(new File("stubs/configservice/configs"));
			System.setProperty(MgConfigServiceCall.SERVICE_URL_SETTING, service.url());
		}
		Cores.newProcess();
		launch("first start, nothing stored");
		Cores.newProcess();
		launch("second start, a new process: the memory cache is empty, the stored copy is there");
		if (service != null) {
			service.stop();
		}
	}

	private static void launch(String what) throws Exception {
		System.out.println("==== " + what);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both cores are settled before reading, so each has listed its config and requested its
		// ad.
		Cores.settle(activity.bannerLayout, activity.interstitialLayout);
		for (MgLayout core : new MgLayout[] {activity.bannerLayout, activity.interstitialLayout}) {
			// The newest listed config is the one each core used for its ration walk.
			MgConfigData listed = core.getMgConfigCenter().adsMogoConfigDataList.getConfig(true);
			System.out.println("==== listed for ad type " + core.getMgConfigCenter().getAdType() + ": timestamp "
					+ listed.getExtra().timestamp + ", keys " + listed.getRations().get(0).key1 + " " + listed.getRations().get(0).key2);
		}
		// The ad layout is taken as the core's last child.
		RelativeLayout adLayout = (RelativeLayout) activity.bannerLayout.getChildAt(activity.bannerLayout.getChildCount() - 1);
		System.out.println("==== banner on screen: " + adLayout.getChildAt(0).getClass().getName() + " "
				+ adLayout.getChildAt(0).getLayoutParams().width + "x" + adLayout.getChildAt(0).getLayoutParams().height
				+ ", aligned to the bottom: " + (((RelativeLayout.LayoutParams) adLayout.getLayoutParams())
				.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] == RelativeLayout.TRUE));
		Dialog interstitial = ShadowDialog.getLatestDialog();
		System.out.println("==== interstitial dialog showing: " + interstitial.isShowing() + "; the user taps it and closes it");
		((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0).performClick();
		interstitial.dismiss();
		Cores.settle();
	}
}
