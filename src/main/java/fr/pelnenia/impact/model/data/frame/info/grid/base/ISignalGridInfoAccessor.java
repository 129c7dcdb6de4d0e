package fr.pelnenia.impact.model.data.frame.info.grid.base;

/**
 * An interface for describing accessors to dedicated data sets defining the
 * information relative to a two dimensional grid plus four data sets containing
 * the information for each point of the grid.
 *
 */
public interface ISignalGridInfoAccessor extends IGridInfoAccessor {

    /**
     * Get the count of shots (logical "z" coordinate) of the frame.
     *
     * @return the count of shot.
     */
    public int getShotCount();

    /**
     * Get an array of shot's offsets for a given column at a given index.
     *
     * @param columnIndex the related column index.
     * @return an array of points. The size of the array is the shotCount.
     */
    public double[] getShotOffsets(int columnIndex);

}
