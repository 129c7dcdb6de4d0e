/*
 * Leaves dst and dstMaxIds unchanged; FillingProcessor pairs it with nearest-neighbour filling.
 */
package fr.pelnenia.civavisu.mt.common.filling;

import java.awt.Rectangle;

public class VoidPostFillingAlgorithm implements IPostFillingAlgorithm {
	@Override
	public void process(byte[] dst, int[] dstMaxIds, int imageWidth, int imageHeight, Rectangle ROI) throws InterruptedException {
	}
}
