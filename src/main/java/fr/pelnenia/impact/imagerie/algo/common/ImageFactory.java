package fr.pelnenia.impact.imagerie.algo.common;

import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

/**
 * Creates the images the views draw into.
 */
public final class ImageFactory {

	private ImageFactory() {
	}

	/**
	 * @return an 8-bit image whose pixels are indexes in the given palette
	 */
	public static BufferedImage createByteIndexedImage(int width, int height, IndexColorModel colorModel) {
		// Sizes below 1 become 1, because BufferedImage rejects zero or negative dimensions. For
		// example, 0 x 300 gives a 1 x 300 image.
		return new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_BYTE_INDEXED, colorModel);
	}

	/**
	 * @param transparency {@link Transparency#OPAQUE}, {@link Transparency#BITMASK} or
	 *            {@link Transparency#TRANSLUCENT}
	 * @return an image in the format of the screen, for fast drawing
	 */
	public static BufferedImage createCompatibleImage(int width, int height, int transparency) {
		int w = Math.max(1, width);
		int h = Math.max(1, height);
		// Without a display there is no screen device. Fall back to a plain packed-int image.
		if (GraphicsEnvironment.isHeadless()) {
			// BITMASK and TRANSLUCENT both get an alpha channel.
			return new BufferedImage(w, h, transparency == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		}
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration()
				.createCompatibleImage(w, h, transparency);
	}
}
