/*
 * Checks that the application Robolectric builds from the manifest comes up with an app config
 * while AppEnv reports the native libraries as not loaded.
 */
package com.belbetra.navimate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbetra.navimate.appframe.AppEnv;
import com.belbetra.navimate.appframe.NaviMateApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppFrameTest {
	@Test
	public void applicationStartsWithoutTheNativeLibraries() {
		NaviMateApplication app = (NaviMateApplication) RuntimeEnvironment.getApplication();
		assertTrue(app.getAppConfig() != null);
		assertFalse(AppEnv.nativeLoaded);
	}
}
