/*
 * Refines a filled byte image and its source ids within a rectangle.
 */
package fr.pelnenia.civavisu.mt.common.filling;

import java.awt.Rectangle;

public interface IPostFillingAlgorithm {
	public void process(byte[] dst, int[] dstMaxIds, int imageWidth, int imageHeight, Rectangle ROI) throws InterruptedException;
}
