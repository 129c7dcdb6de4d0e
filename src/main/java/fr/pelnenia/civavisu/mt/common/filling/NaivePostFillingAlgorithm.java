/*
 * Fills isolated zero pixels inside a rectangle of a byte image from their nonzero neighbours, and
 * copies the matching source id as well. A null rectangle means the whole image, an empty one does
 * nothing, and one reaching outside the image is rejected.
 */
package fr.pelnenia.civavisu.mt.common.filling;

import java.awt.Rectangle;

public class NaivePostFillingAlgorithm implements IPostFillingAlgorithm {
	@Override
	public void process(byte[] dst, int[] dstMaxIds, int imageWidth, int imageHeight, Rectangle ROI) throws InterruptedException {
		if (dst == null)
			throw new IllegalArgumentException("dst is null");
		if (dst.length != imageWidth * imageHeight)
			throw new IllegalArgumentException("incompatible size");
		if (ROI == null)
			ROI = new Rectangle(0, 0, imageWidth, imageHeight);
		if (ROI.isEmpty())
			return;

		Rectangle imageROI = new Rectangle(0, 0, imageWidth, imageHeight);

		if (!imageROI.contains(ROI))
			throw new IllegalArgumentException("invalid ROI");

		int toX = ROI.x + ROI.width - 1;
		int toY = ROI.y + ROI.height - 1;

		// The rectangle's border rows and columns are skipped so every neighbour read stays inside
		// it. Writes are in place, so a pixel filled here counts as nonzero for later pixels.
		for (int x = ROI.x + 1; x < toX; x++) {
			for (int y = ROI.y + 1; y < toY; y++) {
				int idx2 = x + y * imageWidth;
				if (dst[idx2] == 0) {
					int idx = x + (y - 1) * imageWidth;
					if (dst[idx] != 0) {
						idx = x + (y + 1) * imageWidth;
						// A gap is filled only between two nonzero vertical neighbours, taking the
						// value from the one below.
						if (dst[idx] != 0) {
							dst[idx2] = dst[idx];
							dstMaxIds[idx2] = dstMaxIds[idx];
						}
					}
				}
				if (dst[idx2] == 0) {
					int idx = x + 1 + y * imageWidth;
					if (dst[idx] != 0) {
						idx = x - 1 + y * imageWidth;
						if (dst[idx] != 0) {
							dst[idx2] = dst[idx];
							dstMaxIds[idx2] = dstMaxIds[idx];
						}
					}
				}
			}
		}
	}
}
