/*
 * Callback for a tapped history entry, implemented by the hosting activity.
 */
package com.belbetra.navimate.customwidget;

public interface HistorySelectionListener {
    public void onHistoryItemSelected(String query, String type, int id);
}
