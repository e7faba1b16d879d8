/*
 * Declares an empty class with no fields or methods.
 */
package com.belbetra.navimate.ui;

public class UpgradeUtils {
}
