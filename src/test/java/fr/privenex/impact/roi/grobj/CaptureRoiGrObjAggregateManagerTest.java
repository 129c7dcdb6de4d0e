package fr.privenex.impact.roi.grobj;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.imaging.IImageProviderProperties;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.Test;

public class CaptureRoiGrObjAggregateManagerTest {

    /** The lock image is read from the internal repository, as the application sets it. */
    @BeforeClass
    public static void imagesFromTheRepository() {
        // The external repository is the system temp directory; internal resources come from a
        // relative path. Set once for the class, before any manager is built.
        ImageProviderManager.setProperties(new IImageProviderProperties() {
            @Override
            public String getExternalRepositoryPath() {
                return System.getProperty("java.io.tmpdir");
            }

            @Override
            public String getInternalResourcesDirPath() {
                return "repository/resources";
            }
        });
    }

    /** A view narrower than its margins paints nothing while ROI creation is forbidden. */
    @Test
    public void aViewNarrowerThanItsMarginsPaintsWhileCreationIsForbidden() {
        final CaptureRoiGrObjAggregateManager manager = new CaptureRoiGrObjAggregateManager(false);
        // releaseResources sits in finally, so the manager is released even when draw throws.
        try {
            manager.setForbiddenService(true);
            // There is no assertion, so the test passes if draw returns without throwing. The
            // painted pixels are never looked at.
            final Graphics2D gr = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB).createGraphics();
            // 60 px wide with margins of 50 and 30 px
            manager.draw(gr, new CoordContext(0, 0, 1, 1, 60, 100, 50, 30, 10, 10), null);
            gr.dispose();
        } finally {
            manager.releaseResources();
        }
    }
}
