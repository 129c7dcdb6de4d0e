/*
 * A capture table's Swing component, double-click listener registration and release of its
 * subscriptions.
 */
package fr.privenex.impact.table;

import priroVio.gui.table.CVSliderTable;

public interface ICaptureTableUI {
    CVSliderTable getTable();

    void addTableListener(ICaptureTableListener tableListener);
    void removeTableListener(ICaptureTableListener tableListener);

    void release();
}
