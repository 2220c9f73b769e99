package com.obvivex.tetris2048;

import android.app.Activity;
import android.os.Bundle;

import com.weltaria.ads.mg.MgLayout;

/**
 * The app's start: a banner at the bottom of its screen, and an interstitial shown once it has
 * loaded.
 */
public class MainActivity extends Activity {

	static final String APPID = "tetris2048";
	static final int AD_TYPE_BANNER = 1;
	/**
	 * 128 is the type MgConfigCenter treats as fullscreen; 1 falls under its banner case.
	 */
	static final int AD_TYPE_FULLSCREEN = 128;

	MgLayout bannerLayout;
	/**
	 * The banner core is the content view; the interstitial core is never attached and shows its
	 * ad through its adapter.
	 */
	MgLayout interstitialLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bannerLayout = new MgLayout(this, APPID, AD_TYPE_BANNER);
		setContentView(bannerLayout);
		interstitialLayout = new MgLayout(this, APPID, AD_TYPE_FULLSCREEN);
	}
}
