/*
 * Checks that an ImageContainer reports the 30 by 40 preferred size of a new image after setImage,
 * not the 10 by 20 of its first image.
 */
package fr.pelnenia.impact.presenter.tools;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageContainerTest {

	@Test
	public void preferredSizeFollowsANewImageOfAnotherSize() {
		ImageContainer container = new ImageContainer(new BufferedImage(10, 20, BufferedImage.TYPE_INT_ARGB));
		// The size is asked for once first, so a size kept from the first image would fail the
		// check.
		container.getPreferredSize();

		container.setImage(new BufferedImage(30, 40, BufferedImage.TYPE_INT_ARGB));

		assertEquals(new Dimension(30, 40), container.getPreferredSize());
	}
}
