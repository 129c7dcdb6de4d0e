package fr.pelnenia.visudck.core.graph.scale;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ASymLinearScaleGrObjTest {

    /**
     * The timeout turns a hang on a zero range into a failure instead of a blocked build.
     */
    @Test(timeout = 10000)
    public void aFlatRangeIsDrawnWithoutHanging() {
        final BufferedImage image = new BufferedImage(200, 20, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        try {
            // A flat series: minimum and maximum are equal, so the range is zero.
            final ASymLinearScaleGrObj.DrawCtx ctx = new ASymLinearScaleGrObj.DrawCtx(g.getFontMetrics(), 5., 5., 200, 20);
            // Drawn into a 200 by 20 image, the same size the context is given.
            ctx.draw(g, -1);
        } finally {
            g.dispose();
        }
    }
}
