/*
 * Draws a per-shot curve into a byte-indexed image, using the shot id itself as the x coordinate.
 * The data type chosen at construction picks the y value: AMPLITUDE uses getAmp and TIME_OF_FLIGHT
 * uses getTime. DEPTH and any other type throw UnsupportedOperationException when a build runs.
 * Each build resets the shared path and adds the points in shot-id order. It then maps them to
 * drawing space, clears the drawing area and strokes the path. The path and transform fields are
 * reused, so one instance must build serially.
 */
package fr.pelnenia.impact.imagerie.algo.echody;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImageGeneric;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessor;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

public class AlgoEchoShot extends AAlgoImageGeneric<IEchoShotAccessor> {

    /**
     * Set once in the constructor; the switch in build reads it on every call.
     */
    private final EnumDataType dataType;

    private final GeneralPath generalPath = new GeneralPath();
    private final AffineTransform transformCache = new AffineTransform();

    public AlgoEchoShot(int nbBuffers, EnumDataType dataType, IAccessorFactory<IEchoShotAccessor> accFactory, boolean autoBuildAlgoResult) {
        super(nbBuffers, accFactory, autoBuildAlgoResult);

        this.dataType = dataType;
    }

    @Override
    protected BufferedImage initImageResultIntern(int w, int h, IEchoShotAccessor accessor) {
        return ImageFactory.createByteIndexedImage(w, h, accessor.getIndexColorModel());
    }

    @Override
    public ImageResult buildAlgo(ImageResult result, IEchoShotAccessor accessor) {
        return build(getCoordContext(), accessor, result);
    }

    private ImageResult build(CoordContext ctx, IEchoShotAccessor acc, ImageResult output) {
        // The path is a field, so it is emptied here before new points are added.
        generalPath.reset();

        final IntList shotIds = acc.getShotIds();

        switch (dataType) {
            // The x coordinate is the raw shot id. Shots 0, 1 and 2 with amplitudes 5, 7 and 6
            // give user points (0,5), (1,7) and (2,6) before the transform.
            case AMPLITUDE:
                // With no shot ids no point is added, and the image is still cleared.
                if (!shotIds.isEmpty()) {
                    IntIterator it = shotIds.iterator();
                    int firstShotId = it.next();
                    generalPath.moveTo(firstShotId, acc.getAmp(firstShotId));
                    while (it.hasNext()) {
                        int shotId = it.next();
                        generalPath.lineTo(shotId, acc.getAmp(shotId));
                    }
                }
                break;
            case TIME_OF_FLIGHT:
                if (!shotIds.isEmpty()) {
                    IntIterator it = shotIds.iterator();
                    int firstShotId = it.next();
                    generalPath.moveTo(firstShotId, acc.getTime(firstShotId));
                    while (it.hasNext()) {
                        int shotId = it.next();
                        generalPath.lineTo(shotId, acc.getTime(shotId));
                    }
                }
                break;
            // An unsupported type throws before the image is touched, so its last content stays.
            case DEPTH:
            default:
                // Do not support others data types
                throw new UnsupportedOperationException();
        }

        // Shot ids and values are in user units until this transform maps them to pixels. The
        // cached AffineTransform is passed in for each build.
        generalPath.transform(ctx.getUser2DrawTransform(transformCache));

        Graphics2D gr = (Graphics2D) output.getImage().getGraphics();
        // The whole drawing area is marked as updated because it is cleared and redrawn.
        output.getUpdateROI().setRect(0, 0, ctx.getDevDrawWidth(), ctx.getDevDrawHeight());

        // Compute result
        gr.clearRect(0, 0, ctx.getDevDrawWidth(), ctx.getDevDrawHeight());
        gr.setColor(UiColorFactory.General.View.SIGNAL);
        gr.draw(generalPath);
        gr.dispose();

        return output;
    }

    @Override
    protected void releaseResourcesInternal() {
        // Rien a faire !
    }

}
