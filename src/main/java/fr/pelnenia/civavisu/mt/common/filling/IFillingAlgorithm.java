/*
 * Fills dst and dstMaxIds for one image from per-cell source values and returns the rectangle it
 * changed.
 */
package fr.pelnenia.civavisu.mt.common.filling;

import fr.pelnenia.civavisu.mt.common.algo.Cell;

import java.awt.Rectangle;
import java.util.List;

public interface IFillingAlgorithm<CELLDATA> {
	public Rectangle process(List<Cell<CELLDATA>> cells, byte[] src, Cell<CELLDATA>[] cellsExt, byte[] srcExt, byte[] dst, int[] dstMaxIds, int imageWidth, int imageHeight) throws InterruptedException;
}
