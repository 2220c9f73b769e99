package com.weltaria.ads.mg.controller.adsmogoconfigsource;

import com.weltaria.ads.mg.itl.MgConfigInterface;

/**
 * One link of the config source chain: it lists a config when it has one, or asks the next
 * source.
 */
public abstract class MgConfigSource {

	protected MgConfigInterface configInterface;
	/**
	 * Null on the last link; the offline file source in MgLayout's chain has no next.
	 */
	public MgConfigSource nextSource;

	public MgConfigSource(MgConfigInterface configInterface) {
		this.configInterface = configInterface;
	}

	public abstract void refreshConfig();
}
