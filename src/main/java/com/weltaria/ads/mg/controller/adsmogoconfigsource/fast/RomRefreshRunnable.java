/*
 * Runnable that the ROM source schedules after a stored config is found, so that the ROM source's
 * next source refreshes in the background.
 */
package com.weltaria.ads.mg.controller.adsmogoconfigsource.fast;

import com.weltaria.ads.mg.util.L;

final class RomRefreshRunnable implements Runnable {
	
	private MgConfigRomSourceFast romSource;

	/**
	 * Only the third argument is stored, and run calls that object's next source.
	 */
	public RomRefreshRunnable(MgConfigRomSourceFast romSource, String cacheDataTimeStamp, MgConfigRomSourceFast nextSource) {
		this.romSource = nextSource;
	}

	@Override
	public void run() {
		L.i("AdsMOGO SDK", "Runnable call service");
		if (romSource.nextSource!=null) {
			romSource.nextSource.refreshConfig();
		}
	}

}
