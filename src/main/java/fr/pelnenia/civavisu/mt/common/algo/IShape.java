/*
 * Declares an integer cell region offering bounds, membership test, clipping to a Rectangle and
 * cell iteration.
 */
package fr.pelnenia.civavisu.mt.common.algo;

import java.awt.Rectangle;
import java.util.Iterator;

public interface IShape {

    public Rectangle getBounds();

    public boolean contains(int i, int j);

    public IShape clip(Rectangle r);

    public Iterator<CellCoord> getPixelIterator();
}
