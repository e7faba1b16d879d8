/*
 * Holds one compile-time flag, fixed to false.
 */
package com.belbetra.lujun;

public final class BuildFlags {
	public static final boolean DEBUG = false;
}
