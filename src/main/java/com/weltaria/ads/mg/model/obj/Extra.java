package com.weltaria.ads.mg.model.obj;

/**
 * The extra part of a config: the timestamp that tells its version.
 */
public final class Extra {

	/**
	 * Sent verbatim to the service, which answers 204 when nothing is newer.
	 */
	public String timestamp;
}
