package com.belbetra.navimate;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

/**
 * The test host's part of a phone: its main thread runs in step with real time, so the app's
 * timers, threads and delayed messages all get their turn.
 */
final class Phone {
	private static final long STEP = 50;

	private Phone() {
	}

	static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs until the condition holds, at most timeoutMillis; answers the condition. */
	static boolean runUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			step();
		}
		return true;
	}

	private static void step() {
		ShadowLooper.idleMainLooper(STEP, TimeUnit.MILLISECONDS);
		try {
			Thread.sleep(STEP);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
