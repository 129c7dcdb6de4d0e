/*
 * Maps a double value to a pixel, or to an index into its IndexColorModel.
 */
package fr.pelnenia.civavisu.core.graph.ctbl;

import java.awt.image.IndexColorModel;

public interface IColorMap {

    public int getPixel(double value, int transfT);

    public IndexColorModel getIndexColorModel();

    public byte getColorIndex(double value);
}
