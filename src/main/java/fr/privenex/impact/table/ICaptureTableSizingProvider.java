/*
 * Supplies column widths per table and column id, with optional per-column maximums and shared
 * width constants.
 */
package fr.privenex.impact.table;

public interface ICaptureTableSizingProvider {
    int SIZE_ICON = 24;
    int SIZE_WIDTH = 56;
    int getSizeColumn(String tableId, String id);
    void setSizeMax(String id, int sizeMax);
    boolean hasSizeMax(String id);
    int getSizeMax(String id);
    void setSizeColumn(String id, int newWidth);
}
