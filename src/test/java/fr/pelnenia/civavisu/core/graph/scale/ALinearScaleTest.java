/*
 * Builds a scale drawing context on an image's graphics for a range whose two ends are both 3, and
 * checks that it asks for no fraction digits.
 */
package fr.pelnenia.civavisu.core.graph.scale;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Assert;
import org.junit.Test;

public class ALinearScaleTest {

	/**
	 * The timeout turns a constructor that does not return within five seconds into a failure.
	 */
	@Test(timeout = 5000)
	public void zeroRangeGivesNoFractionDigits() {
		Graphics2D g = new BufferedImage(200, 50, BufferedImage.TYPE_INT_ARGB).createGraphics();
		try {
			ALinearScale.DrawCtx ech = new ALinearScale.DrawCtx(g.getFontMetrics(), 3d, 3d, 200, 50);
			Assert.assertEquals(0, ech.nbFracDg);
		} finally {
			g.dispose();
		}
	}
}
