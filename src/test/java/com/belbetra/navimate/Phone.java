package com.belbetra.navimate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.belbetra.navimate.location.BaiduLocationManager;
import com.belbetra.navimate.location.GpsLocationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The test host's part of a phone: it starts screens from the intents the app sends, runs the
 * main thread in step with real time (so the app's timers, threads and delayed messages get their
 * turn) and closes every screen it started at the end of a test.
 */
final class Phone {
	private static final long STEP = 50;
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	private Phone() {
	}

	/**
	 * Starts the manifest's launcher activity, lets the splash it asks for finish and hands the
	 * splash's result back, as the phone does when the splash closes.
	 */
	static Activity start() throws Exception {
		newProcess();
		Context app = RuntimeEnvironment.getApplication();
		ActivityController<? extends Activity> main = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent splashIntent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
		shadowOf(main.get()).getNextStartedActivity();
		main.pause().stop();
		final Activity splash = launch(splashIntent).get();
		runUntil(() -> splash.isFinishing(), 10000);
		main.restart();
		shadowOf(main.get()).receiveResult(splashIntent, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
		main.resume();
		return main.get();
	}

	/**
	 * Each start of the app is a new process on a phone: the location providers the app keeps in
	 * statics start out unmade.
	 */
	static void newProcess() {
		BaiduLocationManager.instance = null;
		BaiduLocationManager.started = false;
		GpsLocationProvider.instance = null;
		GpsLocationProvider.running = false;
	}

	/** Starts the screen an intent names. */
	static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
		withoutSdkSandboxCheck();
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller;
	}

	/**
	 * Robolectric's ActivityThread has no system context for SDK 35's SDK-sandbox check on the
	 * activities an ActivityGroup starts; the check is switched off, as on a phone without the
	 * SDK sandbox.
	 */
	private static void withoutSdkSandboxCheck() {
		FeatureFlags flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		if (!(flags instanceof FakeFeatureFlagsImpl)) {
			FakeFeatureFlagsImpl noSandbox = new FakeFeatureFlagsImpl(flags);
			noSandbox.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", noSandbox);
		}
	}

	/** Starts the screen that activity asked for last. */
	static Activity next(Activity activity) throws ClassNotFoundException {
		return launch(shadowOf(activity).getNextStartedActivity()).get();
	}

	/** Closes every screen started, newest first. */
	static void close() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			try {
				screens.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already closed by the app
			}
		}
		screens.clear();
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
