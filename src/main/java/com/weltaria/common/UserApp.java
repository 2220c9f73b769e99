package com.weltaria.common;

import android.util.Log;

/**
 * The app's debug log.
 */
public final class UserApp {

	private UserApp() {
	}

	/**
	 * Writes at debug level under the caller's tag.
	 */
	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}
}
