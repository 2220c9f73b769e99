package com.weltaria.ads.mg.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs a core's background work, one task after another, on one thread off the main thread.
 */
public final class MgScheduler {

	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "MgScheduler");
		// A daemon thread does not keep the JVM running.
		thread.setDaemon(true);
		return thread;
	});

	public void schedule(Runnable task, long delay, TimeUnit unit) {
		// Catching here logs a failing task; otherwise the executor would keep the exception in a
		// future nobody reads.
		executor.schedule(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				L.e("AdsMOGO SDK", "background task failed", e);
			}
		}, delay, unit);
	}
}
