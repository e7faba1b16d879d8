package com.belbetra.navimate.location;

class NetworkLocatorThread implements Runnable {

	final NetworkLocator locator;
	
	NetworkLocatorThread(NetworkLocator locator) {
		this.locator = locator;
	}	
	
	
	/**
	 * Queries once before the loop, then again on entry and after each scanSpan sleep, until
	 * running is cleared or a newer thread replaces this one.
	 */
	@Override
	public void run() {
		// query location first
		locator.applyNetworkLocation();
		
		while (NetworkLocator.running && locator.thread == Thread.currentThread()) {
			
			locator.applyNetworkLocation();
			
			try {
				Thread.sleep(LocationController.scanSpan);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	

}
