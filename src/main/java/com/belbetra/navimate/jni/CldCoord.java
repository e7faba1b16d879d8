package com.belbetra.navimate.jni;

/**
 * Filled by CldAppJni from a position: the K code and the map coordinates of that position.
 */
public class CldCoord {
	public int kcode;
	public int lX;
	public int lY;
}
