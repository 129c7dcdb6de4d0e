/*
 * A two-step filler. preBuildAlgo prepares or refills a grid of per-pixel objects for a context,
 * and buildData then turns one such pixel into a float value using the accessor.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.civavisu.core.graph.CoordContext;

public interface IScanAlgoFiller<Accessor extends IAccessor, Pixel> {

    /**
     * Receives the existing grid and returns the grid to use for the context.
     */
    PixelGrid<Pixel> preBuildAlgo(Accessor accessor, CoordContext ctx, PixelGrid<Pixel> algoResult)
            throws InterruptedException;

    float buildData(Accessor accessor, Pixel pixel);

    /**
     * Stores pixels row by row in one flat array. The index is j*width + i, so on a width of 4 the
     * pixel (1, 2) sits at index 9.
     */
    class PixelGrid<Pixel> {
        private final int width;
        private final int height;
        private final Object[] grid;

        public PixelGrid(int width, int height) {
            this.width = width;
            this.height = height;
            grid = new Object[width * height];
        }

        /**
         * No bounds check is made here, so an index outside the array makes the array access
         * throw.
         */
        public void setPixel(int i, int j, Pixel pixel) {
            int index = j * width + i;
            grid[index] = pixel;
        }

        /**
         * Only the flat index is checked. On a width of 4, (5, 0) reads index 5, which is the slot
         * of (1, 1). An index outside the array throws UnsupportedOperationException.
         */
        @SuppressWarnings("unchecked")
        public Pixel getPixel(int i, int j) {
            int index = j * width + i;
            if (index >= 0 && index < grid.length) {
                return (Pixel) grid[index];
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Nulls every slot, so getPixel then returns null until the slots are filled again.
         */
        public void clear() {
            for (int index = 0; index < width * height; index++) {
                grid[index] = null;
            }
        }
    }
}
