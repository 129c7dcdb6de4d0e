/*
 * Told which capture line a table double click selected.
 */
package fr.privenex.impact.table;

public interface ICaptureTableListener {
    void onActionDoubleClicked(Object captureLine);
}
