package fr.pelnenia.impact.model.data.frame.info.grid.base;

/**
 * An interface for describing accessors to dedicated data sets defining the
 * information relative to a two dimensional grid plus four data sets containing
 * the information for each point of the grid.
 *
 */
public interface IImageGridInfoAccessor extends IGridInfoAccessor, ISignalGridInfoAccessor {

    /**
     * Get the count of columns (logical abscissa) of the grid.
     *
     * @return the count of columns.
     */
    public int getColumnCount();

    /**
     * Get the count of rows (logical ordinate) of the grid.
     *
     * @return the count of rows.
     */
    public int getRowCount();

    /**
     * Get the distance between middle sections (B-scan) of the image. In case of
     * rotating head transducers, this is interpreted as the "angle" or angular
     * step ("angle") between each trigger.
     *
     * @param column the column = B-Scan (slice in 3d, instead of 2d) index.
     * @return the distance between the current middle section (B-scan) and the
     * next.
     */
    public double getDistance(int column);

    /**
     * Get the depth of each row of the grid.
     *
     * @param row the related index.
     * @return the depth between the current row and the previous one.
     */
    public double getDepth(int row);

}
