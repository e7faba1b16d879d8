package com.belbetra.navimate.jni;

/**
 * Filled by CldAppJni from a K code: the position the code stands for.
 */
public class LocCoord {
	public double dLatitue;
	public double dLongitue;
}
