/*
 * Paints each cell's source byte over every pixel of its kernel shape, keeping the per-pixel
 * maximum in dst and the index of the winning source in dstMaxIds. It returns the rectangle
 * covering every kernel it touched. Main cells read their value from src at their own pixel index.
 * Extension cells read theirs from srcExt by array position. dst is not cleared first, so values
 * already in it compete with the new ones.
 */
package fr.pelnenia.civavisu.mt.common.filling;

import fr.pelnenia.civavisu.mt.common.algo.Cell;
import fr.pelnenia.civavisu.mt.common.algo.CellCoord;
import fr.pelnenia.civavisu.mt.common.algo.IShape;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

public class DilatationFillingAlgorithm<CELLDATA> implements IFillingAlgorithm<CELLDATA> {
	@Override
	public Rectangle process(List<Cell<CELLDATA>> cells, byte[] src, Cell<CELLDATA>[] cellsExt, byte[] srcExt, byte[] dst, int[] dstMaxIds, int imageWidth, int imageHeight) throws InterruptedException {
		if (src == null)
			throw new IllegalArgumentException("src is null");
		if (dst == null)
			throw new IllegalArgumentException("dst is null");
		if (src.length != dst.length)
			throw new IllegalArgumentException("src.length != dst.length");
		if (dst.length != imageWidth * imageHeight || dstMaxIds.length != imageWidth * imageHeight)
			throw new IllegalArgumentException("incompatible size");

		// For each cell the copy is moved to (-i,-j), expressing the image bounds as offsets
		// relative to that cell, so clipping the kernel against it keeps only pixels that lie
		// inside the image.
		Rectangle imageROI = new Rectangle(0, 0, imageWidth, imageHeight);
		Rectangle localImageROI = (Rectangle) imageROI.clone();
		Rectangle updateROI = null;

		for (Cell<CELLDATA> cell : cells) {
			TaskSerializer.checkInterrupt();
			int i = cell.i;
			int j = cell.j;
			int index = i + j * imageWidth;
			int value = src[index] & 0xFF;
			localImageROI.setLocation(-cell.i, -cell.j);
			IShape kernel = cell.getKernel().clip(localImageROI);
			Rectangle bound = kernel.getBounds();
			bound.translate(cell.i, cell.j);
			if (updateROI == null)
				updateROI = bound;
			else
				updateROI.add(bound);
			Iterator<CellCoord> pixit = kernel.getPixelIterator();
			while (pixit.hasNext()) {
				CellCoord pixel = pixit.next();
				int extIndex = i + pixel.i + (j + pixel.j) * imageWidth;
				int currentVal = dst[extIndex] & 0xFF;
				// Only a strictly greater value replaces the current one, so on ties the earlier
				// cell keeps the pixel; for example, at width 10 a cell at (3,2) writes id 23.
				if (currentVal < value) {
					dstMaxIds[extIndex] = index;
					dst[extIndex] = (byte) value;
				}
			}
		}

		if (null != cellsExt) {
			int maxPos = cellsExt.length;
			for (int pos = 0; pos < maxPos; ++pos) {
				TaskSerializer.checkInterrupt();
				Cell<CELLDATA> cell = cellsExt[pos];
				int i = cell.i;
				int j = cell.j;
				int index = pos;
				int value = srcExt[pos] & 0xFF;
				localImageROI.setLocation(-cell.i, -cell.j);
				IShape kernel = cell.getKernel().clip(localImageROI);
				Rectangle bound = kernel.getBounds();
				bound.translate(cell.i, cell.j);
				if (updateROI == null)
					updateROI = bound;
				else
					updateROI.add(bound);
				Iterator<CellCoord> pixit = kernel.getPixelIterator();
				while (pixit.hasNext()) {
					CellCoord pixel = pixit.next();
					int extIndex = i + pixel.i + (j + pixel.j) * imageWidth;
					int currentVal = dst[extIndex] & 0xFF;
					if (currentVal < value) {
						// Extension ids are shifted past the image size: with width 10, height 8
						// and position 4 the id is 84, so any id of 80 or more refers to
						// cellsExt[id - 80].
						dstMaxIds[extIndex] = imageWidth * imageHeight + index;
						dst[extIndex] = (byte) value;
					}
				}
			}
		}

		if (updateROI == null) // no cell processed
			updateROI = new Rectangle();
		return updateROI;
	}
}
