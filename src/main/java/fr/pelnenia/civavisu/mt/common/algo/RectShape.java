/*
 * Wraps an AWT Rectangle as an IShape: membership and bounds delegate to it, and clipping
 * intersects it with another rectangle. Cells are enumerated row by row through one iterator owned
 * by the shape. getPixelIterator rewinds and returns that same iterator on each call, and next
 * reuses one CellCoord, so callers must copy any coordinate they keep and cannot run two walks at
 * once. Equality and hash depend only on the rectangle.
 */
package fr.pelnenia.civavisu.mt.common.algo;

import fr.pelnenia.civa.annotation.InvokableFromConstructor;

import java.awt.Rectangle;
import java.util.Iterator;

public class RectShape implements IShape {

    private final Rectangle shape;

    private final ShapeIterator iterator;

    public RectShape(Rectangle shape) {
        this.shape = shape;
        this.iterator = new ShapeIterator();
    }

    @Override
    public boolean contains(int i, int j) {
        return shape.contains(i, j);
    }

    @Override
    public Rectangle getBounds() {
        // A clone is returned, so callers cannot change the stored rectangle.
        return (Rectangle) shape.clone();
    }

    @Override
    public IShape clip(Rectangle rect) {
        // If rect already covers the shape, this same instance is returned. For disjoint
        // rectangles AWT yields a negative width or height, and the iterator then produces no
        // cells.
        if (rect.contains(shape)) {
            return this;
        }
        Rectangle intersection = shape.intersection(rect);
        return new RectShape(intersection);
    }

    @Override
    public Iterator<CellCoord> getPixelIterator() {
        iterator.reset();
        return iterator;
    }

    private class ShapeIterator implements Iterator<CellCoord> {

        private int i;

        private int j;

        private final CellCoord next;

        public ShapeIterator() {
            next = new CellCoord(0, 0);
            reset();
        }

        @InvokableFromConstructor
        private void reset() {
            i = shape.x;
            j = shape.y;
        }

        @Override
        public boolean hasNext() {
            if (j >= shape.y + shape.height) {
                return false;
            }
            // Wraps i back to the row start and moves down a row; a 2x2 rectangle at (0,0) yields
            // (0,0), (1,0), (0,1), (1,1). A zero width keeps advancing j until the end, so it
            // returns false.
            while (i >= shape.x + shape.width) {
                i = shape.x;
                j++;
                if (j >= shape.y + shape.height) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public CellCoord next() {
            if (!hasNext()) {
                // When exhausted this returns null rather than throwing.
                return null;
            }
            next.i = i++;
            next.j = j;
            return next;
        }

        @Override
        public void remove() {
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((shape == null) ? 0 : shape.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RectShape other = (RectShape) obj;
        if (shape == null) {
            if (other.shape != null)
                return false;
        } else if (!shape.equals(other.shape))
            return false;
        return true;
    }
}
