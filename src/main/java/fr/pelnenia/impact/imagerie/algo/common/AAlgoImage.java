/*
 * Specialises the algorithm driver for results drawn into a BufferedImage. When results are
 * allocated, a subclass creates an image at the context's device drawing size, and it is wrapped
 * with a clip that covers the whole image. When a colour update is requested, the same pixel
 * indices are reinterpreted through the accessor's current index colour model instead of being
 * recomputed. A buffer marked for clearing is wiped to transparent before it is redrawn.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.civavisu.core.graph.CoordContext;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;

public abstract class AAlgoImage<Acc extends IAccessor, IR extends IImageResult> extends AAlgoImpact<Acc, IR> {

    public AAlgoImage(int nbBuffers, IAccessorFactory<Acc> accessorFactory, boolean autoBuildAlgoResult) {
        super(nbBuffers, accessorFactory, autoBuildAlgoResult);
    }

    protected abstract IR createInstanceImageResult(BufferedImage image, Rectangle clip);

    /**
     * Final, so every image result starts with an update region equal to the full image, e.g. an
     * 800x600 draw area gives the clip (0, 0, 800, 600).
     */
    @Override
    protected final IR buildAlgoResult(CoordContext ctx, Acc acccessor) {
        BufferedImage image = initImageResultIntern(ctx.getDevDrawWidth(), ctx.getDevDrawHeight(), acccessor);
        return createInstanceImageResult(image, new Rectangle(0, 0, image.getWidth(), image.getHeight()));
    }

    @Override
    protected IR updateAlgoResult(IR r, Acc accessor) {
        WritableRaster raster = r.getImage().getRaster();
        // When the new colour model cannot read this raster, the old result is returned unchanged
        // and keeps its previous colours.
        if (accessor.getIndexColorModel().isCompatibleRaster(raster)) {
            IndexColorModel computedColorModel = accessor.getIndexColorModel();
            boolean isAlphaPreMultiplied = r.getImage().isAlphaPremultiplied();
            // The new image reuses the existing raster and update region, so only the
            // index-to-colour mapping changes and no pixel is redrawn.
            r = createInstanceImageResult(new BufferedImage(computedColorModel, raster, isAlphaPreMultiplied, null),
                    r.getUpdateROI());
        }
        return r;
    }

    /*
     * ============================================================================================
     * Abstract
     * ============================================================================================
     */
    protected abstract BufferedImage initImageResultIntern(int width, int height, Acc accessor);

    /*
     * ============================================================================================
     * Virtual
     * ============================================================================================
     */
    @Override
    protected void clearResultIntern(IR result) {
        // The Clear composite replaces every pixel with a transparent one rather than painting a
        // colour over it.
        Graphics2D gr = result.getImage().createGraphics();
        gr.setComposite(AlphaComposite.Clear);
        gr.fillRect(0, 0, result.getImage().getWidth(), result.getImage().getHeight());
        gr.dispose();
    }
}
