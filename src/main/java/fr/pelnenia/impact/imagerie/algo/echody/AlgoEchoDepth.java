/*
 * Draws one echodynamic curve into a byte-indexed image, with depth on the x axis and the accessor
 * value on the y axis. buildAlgo passes the base class's coordinate context and the accessor to
 * build. build refills the path from the row ids, maps it to drawing coordinates, clears the whole
 * drawing area and strokes the path. The path and the transform are fields shared by every build,
 * so one instance must not run two builds at once.
 */
package fr.pelnenia.impact.imagerie.algo.echody;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImageGeneric;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessor;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

public class AlgoEchoDepth extends AAlgoImageGeneric<IEchoDepthAccessor> {

    /**
     * Reset at the start of each build, because otherwise the previous curve's points would stay
     * in the path and be drawn again.
     */
    private final GeneralPath generalPath = new GeneralPath();
    private final AffineTransform transformCache = new AffineTransform();

    public AlgoEchoDepth(int nbBuffers, IAccessorFactory<IEchoDepthAccessor> accFactory, boolean autoBuildAlgoResult) {
        super(nbBuffers, accFactory, autoBuildAlgoResult);
    }

    @Override
    protected BufferedImage initImageResultIntern(int w, int h, IEchoDepthAccessor accessor) {
        return ImageFactory.createByteIndexedImage(w, h, accessor.getIndexColorModel());
    }

    @Override
    public ImageResult buildAlgo(ImageResult result, IEchoDepthAccessor accessor) {
        return build(getCoordContext(), accessor, result);
    }

    private ImageResult build(CoordContext ctx, IEchoDepthAccessor acc, ImageResult output) {
        generalPath.reset();

        IntList rowIds = acc.getRowIds();
        // With no rows the path stays empty, but the image is still cleared and returned.
        if (!rowIds.isEmpty()) {

            IntIterator it = rowIds.iterator();
            // The first point opens the path with moveTo, and each later row is joined to the one
            // before it by lineTo, in the order the list gives.
            int firstRowId = it.next();
            generalPath.moveTo(acc.getDepth(firstRowId), acc.getValue(firstRowId));
            while (it.hasNext()) {
                int rowId = it.next();
                generalPath.lineTo(acc.getDepth(rowId), acc.getValue(rowId));
            }
        }
        // Until this step the points are in user units (depth, value); the context's user-to-draw
        // transform maps them to pixels. The cached instance is passed in on every build instead
        // of a new one.
        generalPath.transform(ctx.getUser2DrawTransform(transformCache));

        Graphics2D gr = (Graphics2D) output.getImage().getGraphics();
        // The update region is the full drawing area because the whole area is cleared and
        // redrawn.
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
