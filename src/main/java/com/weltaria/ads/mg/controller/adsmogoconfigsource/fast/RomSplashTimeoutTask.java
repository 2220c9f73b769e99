/*
 * One-shot timer task for splash ads that clears MgUtil.acceptServiceConfig, then cancels the ROM
 * source's timer.
 */
package com.weltaria.ads.mg.controller.adsmogoconfigsource.fast;

import com.weltaria.ads.mg.util.MgUtil;

import java.util.TimerTask;

final class RomSplashTimeoutTask extends TimerTask {

	private MgConfigRomSourceFast romSource;
	
	RomSplashTimeoutTask(MgConfigRomSourceFast romSource) {
		super();
		this.romSource = romSource;
	}

	@Override
	public void run() {
		MgUtil.acceptServiceConfig = false;
		// Cancelling stops the timer's thread once this single run is done.
		romSource.timer.cancel();
	}

}
