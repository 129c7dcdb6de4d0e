/*
 * Checks that pressing and then releasing the image action panel, while its validator returns
 * false, leaves the panel's background at its original colour.
 */
package fr.pelnenia.impact.core.swing.panel;

import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

/**
 * Press feedback of the image action panel.
 */
public class ImpactImageActionPanelTest
{
    @Test
    public void releaseUndoesThePressedLookWhileTheValidatorRefuses() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            // A 4x4 image, an action that does nothing and a validator that always refuses.
            final ImpactImageActionPanel panel = new ImpactImageActionPanel(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), () -> { }, () -> false);
            panel.pressed(null, new Point(1, 1));
            panel.unpressed(null, new Point(1, 1));
            Assert.assertEquals(panel.getOriginalBackgroundColor(), panel.getBackground());
        });
    }
}
