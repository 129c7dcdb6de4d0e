package fr.pelnenia.civavisu.core.ui;

import java.awt.image.BufferedImage;

/**
 * The Interface IBufferedImageProvider.
 */
public interface IBufferedImageProvider 
{
	/**
	 * Gets the buffered image.
	 * 
	 * @return the buffered image
	 */
	public BufferedImage getBufferedImage();
}
