/*
 * Loads a color map from the repository palette file, setting up the file helper with the review
 * adapter factory when no helper exists yet. It then sets the indicator's minimum to 1.0 and
 * checks that the palette panel holds an image.
 */
package priroVio.gui.palette;

import static org.junit.Assert.assertNotNull;

import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.File;

import org.junit.Test;

public class UiPrefSystemPaletteIndicatorTest {

    /** A minimum of 1.0 lies in the documented range [0, 1]; the palette is drawn (it wrote past the last column). */
    @Test
    public void paletteIsDrawnWithMinimumOne() throws Exception {
        // Set up only if absent, so a helper left by an earlier test in the same JVM is reused.
        if (ModelImpactFileHelper.getSingleton() == null) {
            ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
        }
        final UiPrefSystemPaletteIndicator palette = new UiPrefSystemPaletteIndicator(null);
        palette.setColorMap(ModelImpactFileHelper.getSingleton().load(ColorMap.class, new File("repository/Palette/Capture.palette")));
        palette.setMin(1.0);
        assertNotNull(palette.getPanelPalette().getImage());
    }
}
