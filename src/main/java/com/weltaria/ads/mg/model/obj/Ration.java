package com.weltaria.ads.mg.model.obj;

/**
 * One ad network of a config: the adapter class that requests its ads and the network's two keys.
 */
public final class Ration {

	/**
	 * A fully qualified class name that MgLayout loads by reflection.
	 */
	public String adapter;
	public String key1;
	public String key2;
}
