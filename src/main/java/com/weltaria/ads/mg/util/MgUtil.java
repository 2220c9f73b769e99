package com.weltaria.ads.mg.util;

/**
 * Flags the config sources share.
 */
public final class MgUtil {

	/** Whether the latest stored-copy lookup found a config. */
	public static volatile boolean romConfigLoaded;
	/** The splash window: a service reply replaces the listed splash config until it closes. */
	public static volatile boolean acceptServiceConfig = true;

	/**
	 * Holds only static flags; volatile makes a write on one thread visible to readers on others.
	 */
	private MgUtil() {
	}
}
