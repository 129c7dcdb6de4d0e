/*
 * Checks that calling setAction on an ImageReactiveContainer leads to a repaint, recorded by
 * overriding the five-argument repaint.
 */
package fr.pelnenia.impact.presenter.tools;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageReactiveContainerTest {

	@Test
	public void settingTheActionOfAHiddenContainerRepaintsIt() {
		boolean[] repainted = { false };
		ImageReactiveContainer container = new ImageReactiveContainer(new BufferedImage(10, 20, BufferedImage.TYPE_INT_ARGB), null, true) {
			@Override
			public void repaint(long tm, int x, int y, int width, int height) {
				repainted[0] = true;
			}
		};
		// The flag is cleared after construction, so only a repaint caused by setAction counts.
		repainted[0] = false;

		container.setAction(() -> { });

		assertTrue(repainted[0]);
	}
}
