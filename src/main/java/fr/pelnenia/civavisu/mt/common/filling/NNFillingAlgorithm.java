/*
 * Fills the rectangle spanned by the cells' coordinates by copying, into each pixel, the value and
 * source index of the nearest cell row and column. Distinct column and row coordinates are first
 * collected in sorted sets. The scan then walks the pixels row by row and advances the column or
 * row pointer once the next coordinate is strictly closer.
 */
package fr.pelnenia.civavisu.mt.common.filling;

import fr.pelnenia.civavisu.mt.common.algo.Cell;

import java.awt.Rectangle;
import java.util.List;
import java.util.TreeSet;

public class NNFillingAlgorithm<CELLDATA> implements IFillingAlgorithm<CELLDATA> {
	@Override
	public Rectangle process(List<Cell<CELLDATA>> cells, byte[] src, Cell<CELLDATA>[] cellsExt, byte[] srcExt, byte[] dst, int[] dstMaxIds, int imageWidth, int imageHeight)
			throws InterruptedException {
		if (src == null)
			throw new IllegalArgumentException("src is null");
		if (dst == null)
			throw new IllegalArgumentException("dst is null");
		if (src.length != dst.length)
			throw new IllegalArgumentException("src.length != dst.length");
		if (dst.length != imageWidth * imageHeight || dstMaxIds.length != imageWidth * imageHeight)
			throw new IllegalArgumentException("incompatible size");

		// An empty cell list leaves these sets empty, so reading jTab[0] throws
		// ArrayIndexOutOfBoundsException.
		TreeSet<Integer> abs = new TreeSet<Integer>();
		TreeSet<Integer> ord = new TreeSet<Integer>();
		for (Cell<CELLDATA> c : cells) {
			abs.add(c.i);
			ord.add(c.j);
		}

		Integer[] iTab = abs.toArray(new Integer[abs.size()]);
		Integer[] jTab = ord.toArray(new Integer[ord.size()]);
		int iIndex = 0;
		int jIndex = 0;
		for (int j = jTab[0], jmax = jTab[jTab.length - 1]; j < jmax; ++j) {
			for (int i = iTab[0], imax = iTab[iTab.length - 1]; i < imax; ++i) {
				int indexSrc = iTab[iIndex] + jTab[jIndex] * imageWidth;
				int indexDst = i + j * imageWidth;
				dst[indexDst] = src[indexSrc];
				dstMaxIds[indexDst] = indexSrc;
				// With columns {2,6}, i=2 to 4 copy from column 2 (at i=4 both are 2 away and the
				// tie keeps the lower), and i=5 moves to column 6.
				if (iIndex < iTab.length - 1 && i - iTab[iIndex] > iTab[iIndex + 1] - i)
					iIndex++;
			}
			iIndex = 0;
			if (jIndex < jTab.length - 1 && j - jTab[jIndex] > jTab[jIndex + 1] - j)
				jIndex++;
		}
		return new Rectangle(iTab[0], jTab[0], iTab[iTab.length - 1] - iTab[0], jTab[jTab.length - 1] - jTab[0]);
	}
}
