/*
 * Draws a sampled FFT curve as a line into an opaque RGB image. Each build clears the image, then
 * builds a path in physical coordinates from the accessor's start time, step and samples, and maps
 * it to device pixels with the context's user-to-draw transform. When the application's long
 * A-scan option is on and there are more samples than pixel columns, each column keeps only its
 * sample of largest absolute amplitude.
 */
package fr.pelnenia.impact.imagerie.algo.fft;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImageGeneric;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessorFactory;
import fr.m2m.capture.collection.list.FloatList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

public class AlgoFFT extends AAlgoImageGeneric<IFFTAccessor> {

    private static final Color lineColor = UiColorFactory.General.View.SIGNAL;

    /**
     * Reused on every build to receive the context's user-to-draw transform instead of allocating
     * one.
     */
    private final AffineTransform transformCache = new AffineTransform();

    public AlgoFFT(final int nbBuffers, final IAccessorFactory<IFFTAccessor> accessorFactory, boolean autoBuildAlgoResult) {
        super(nbBuffers, accessorFactory, autoBuildAlgoResult);
    }

    @Override
    protected void preBuildAlgo(IFFTAccessor accessor) {
    }

    @Override
    protected BufferedImage initImageResultIntern(int w, int h, IFFTAccessor accessor) {
        return ImageFactory.createCompatibleImage(w, h, BufferedImage.TYPE_INT_RGB);
    }

    @Override
    protected ImageResult createInstanceImageResult(BufferedImage image, Rectangle clip) {
        return new ImageResult(image, clip);
    }

    private void resetImage(CoordContext ctx, ImageResult output) {
        final Graphics2D gr = (Graphics2D) output.getImage().getGraphics();
        // Clears the context's device draw area, not the image's own size.
        gr.clearRect(0, 0, ctx.getDevDrawWidth(), ctx.getDevDrawHeight());
    }

    @Override
    public IFFTAccessorFactory getAccessorFactory() {
        // The cast holds only if the factory given to the constructor is an IFFTAccessorFactory.
        return (IFFTAccessorFactory) super.getAccessorFactory();
    }

    @Override
    public ImageResult buildAlgo(ImageResult result, IFFTAccessor accessor) {

        // On efface toute l'image
        resetImage(getCoordContext(), result);

        // On cree le groupGraphics
        final Graphics2D gr = (Graphics2D) (result.getImage().getGraphics().create());

        final GeneralPath generalPath = new GeneralPath(GeneralPath.WIND_NON_ZERO, 1024);
        // Passing false strokes the outline rather than filling it.
        draw(gr, generalPath, getCoordContext(), accessor.getT0(), accessor.getDt(), accessor.getSamples(), lineColor,
                false);

        gr.dispose();
        return result;
    }

    protected void draw(Graphics2D gr, GeneralPath generalPath, final CoordContext ctx,
                        double t0, double dt, FloatList samples, Color lineColor, boolean filledPath) {

        // The path object is reused across calls, so it is emptied before each new curve.
        generalPath.reset();
        buildGeneralPath(generalPath, ctx, t0, dt, samples);

        // Fill or draw the path with the color
        gr.setPaint(lineColor);
        if (filledPath) {
            // The path starts and ends on the zero axis, so closing it fills the area between the
            // curve and the axis.
            generalPath.closePath();
            gr.fill(generalPath);
        } else {
            gr.draw(generalPath);
        }
    }

    private void buildGeneralPath(GeneralPath generalPath, CoordContext ctx, double t0, double dt, FloatList samples) {
        if (!samples.isEmpty()) {
            int sampleCount = samples.size();
            // The curve starts at zero amplitude at t0 so it rises from the baseline.
            generalPath.moveTo((float) t0, 0.0);

            final int nbPixel = ctx.getDevDrawWidth();
            if (GekkoUtil.getApplication().getAppProperties().getLongAscanOptimization() && sampleCount > nbPixel) {
                // Keep only the sample of largest amplitude for each pixel
                final double physWidth = dt * sampleCount;
                // Physical span of one pixel column, e.g. 4000 samples, dt 1 and 1000 pixels give
                // r = 4, so column 0 takes samples 0 to 3.
                final double r = physWidth / nbPixel;
                double t = 0.0;
                int sampleIndex = 0;
                for (int i = 0; i < nbPixel; i++) {
                    int maxSampleIndex = sampleIndex;
                    // Float.MIN_VALUE is the smallest positive float, so any nonzero sample
                    // replaces it; a column that gets no samples keeps this near-zero amplitude at
                    // the current index.
                    float maxAmp = Float.MIN_VALUE;
                    // t is the next sample's time measured from the first sample, compared against
                    // the column's right edge.
                    while (t < (i + 1) * r && sampleIndex < sampleCount) {
                        final float amp = samples.get(sampleIndex);
                        if (Math.abs(amp) > Math.abs(maxAmp)) {
                            maxSampleIndex = sampleIndex;
                            maxAmp = amp;
                        }
                        t = (++sampleIndex) * dt;
                    }

                    generalPath.lineTo((float) (t0 + maxSampleIndex * dt), maxAmp);
                }
            } else {
                for (int i = 0; i < sampleCount; i++) {
                    generalPath.lineTo((float) (t0 + i * dt), samples.get(i));
                }
            }

            // Drops back to zero at the last sample's time, closing the curve on the baseline.
            generalPath.lineTo((float) (t0 + (sampleCount - 1) * dt), 0.0);

            generalPath.transform(ctx.getUser2DrawTransform(transformCache));
        }
    }

    @Override
    protected void releaseResourcesInternal() {
    }
}
