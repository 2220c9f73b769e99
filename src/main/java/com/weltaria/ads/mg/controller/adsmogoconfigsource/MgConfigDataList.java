package com.weltaria.ads.mg.controller.adsmogoconfigsource;

import java.util.ArrayList;
import java.util.List;

/**
 * The configs the sources listed for one core, in the order they were listed.
 */
public final class MgConfigDataList {

	/**
	 * Guarded by this object; the scheduler thread adds while other threads may read.
	 */
	private final List<MgConfigData> configs = new ArrayList<>();

	public synchronized void addConfig(MgConfigData configData) {
		configs.add(configData);
	}

	/** Puts the config in place of all listed ones. */
	public synchronized void replaceConfig(MgConfigData configData) {
		configs.clear();
		configs.add(configData);
	}

	public synchronized int size() {
		return configs.size();
	}

	/** The newest listed config, or with false the first listed one; null when none is listed. */
	public synchronized MgConfigData getConfig(boolean newest) {
		if (configs.isEmpty()) {
			return null;
		}
		// With a single config listed, both choices return it.
		return configs.get(newest ? configs.size() - 1 : 0);
	}
}
