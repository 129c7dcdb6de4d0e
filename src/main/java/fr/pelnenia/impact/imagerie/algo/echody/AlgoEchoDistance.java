/*
 * Draws one echodynamic curve against distance into a byte-indexed image. The data type fixed at
 * construction picks the y value: AMPLITUDE plots the accessor value and DEPTH plots the accessor
 * depth, both against getDistance, over every column id in list order. Any other type,
 * TIME_OF_FLIGHT included, throws UnsupportedOperationException on the first build and not at
 * construction. After the switch, the path is mapped to drawing space, the drawing area is cleared
 * and the path is stroked. The path and the transform are fields reused by every build, so builds
 * on one instance must not overlap.
 */
package fr.pelnenia.impact.imagerie.algo.echody;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImageGeneric;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessor;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

public class AlgoEchoDistance extends AAlgoImageGeneric<IEchoDistanceAccessor> {

    /**
     * Fixed for the life of the instance and read on every build to choose which accessor getter
     * supplies y.
     */
    private final EnumDataType dataType;

    private final GeneralPath generalPath = new GeneralPath();
    private final AffineTransform transformCache = new AffineTransform();

    public AlgoEchoDistance(int nbBuffers, EnumDataType dataType, IAccessorFactory<IEchoDistanceAccessor> accFactory, boolean autoBuildAlgoResult) {
        super(nbBuffers, accFactory, autoBuildAlgoResult);

        this.dataType = dataType;
    }

    @Override
    protected BufferedImage initImageResultIntern(int w, int h, IEchoDistanceAccessor accessor) {
        return ImageFactory.createByteIndexedImage(w, h, accessor.getIndexColorModel());
    }

    @Override
    public ImageResult buildAlgo(ImageResult result, IEchoDistanceAccessor accessor) {
        return build(getCoordContext(), accessor, result);
    }

    private ImageResult build(CoordContext ctx, IEchoDistanceAccessor acc, ImageResult output) {
        // Clears the points left from the last build, since the path field is shared between
        // calls.
        generalPath.reset();

        IntList columnIds = acc.getColumnIds();

        // For example, with DEPTH and columns 3 and 4 the path runs from (getDistance(3),
        // getDepth(3)) to (getDistance(4), getDepth(4)) in user units.
        switch (dataType) {
            case AMPLITUDE:
                // An empty column list leaves the path empty, so the image is only cleared.
                if (!columnIds.isEmpty()) {
                    IntIterator it = columnIds.iterator();
                    int firstColumnId = it.next();
                    generalPath.moveTo(acc.getDistance(firstColumnId), acc.getValue(firstColumnId));
                    while (it.hasNext()) {
                        int columnId = it.next();
                        generalPath.lineTo(acc.getDistance(columnId), acc.getValue(columnId));
                    }
                }
                break;
            case DEPTH:
                if (!columnIds.isEmpty()) {
                    IntIterator it = columnIds.iterator();
                    int firstColumnId = it.next();
                    generalPath.moveTo(acc.getDistance(firstColumnId), acc.getDepth(firstColumnId));
                    while (it.hasNext()) {
                        int columnId = it.next();
                        generalPath.lineTo(acc.getDistance(columnId), acc.getDepth(columnId));
                    }
                }
                break;
            // The throw happens after the path reset but before any drawing, so the output image
            // is left as it was.
            case TIME_OF_FLIGHT:
            default:
                // Do not support others data types
                throw new UnsupportedOperationException();
        }

        // The context's user-to-draw transform maps distance and value into pixel space. It is
        // filled into the cached instance rather than a new one.
        generalPath.transform(ctx.getUser2DrawTransform(transformCache));

        Graphics2D gr = (Graphics2D) output.getImage().getGraphics();
        // The update region is set to the full drawing area to match the clearRect that follows.
        output.getUpdateROI().setRect(0, 0, ctx.getDevDrawWidth(), ctx.getDevDrawHeight());

        // Compute result
        gr.clearRect(0, 0, ctx.getDevDrawWidth(), ctx.getDevDrawHeight());
        gr.setColor(UiColorFactory.General.View.SIGNAL);
        gr.draw(generalPath);
        // Releases the Graphics taken from the image once the single stroke is done.
        gr.dispose();

        return output;
    }

    @Override
    protected void releaseResourcesInternal() {
        // Rien a faire !
    }

}
