package com.belbetra.navimate;

import com.belbetra.navimate.appframe.NaviMateApplication;

/**
 * The app's Application as the test host runs it. Robolectric ends every test with onTerminate,
 * which a phone never calls and which, through System.exit, would end the test JVM; everything
 * else is NaviMateApplication's own.
 */
public class HostedNaviMateApplication extends NaviMateApplication {
	@Override
	public void onTerminate() {
	}
}
