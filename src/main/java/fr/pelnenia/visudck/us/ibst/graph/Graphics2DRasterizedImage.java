/*
 * Draws an algorithm result's indexed image as one graphic part and reports whether a screen point
 * lies over the algorithm's grid. Hit testing uses the grid's bounds in user space, while drawing
 * reuses the result image's raster with the colour model the caller passes.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.part.IGraphicPart;
import fr.pelnenia.civavisu.mt.common.algo.AlgoResult;
import fr.pelnenia.civavisu.mt.common.algo.IBasicGrid;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.File;

public class Graphics2DRasterizedImage implements IGraphicPart<ColorModel> {

    private final static boolean debug = false;
    private final static File debugFile = new File("C:\\Users\\jdoe\\Downloads\\bufferedImg.png");

    private final IAlgoScan<?> algo;
    private final AlgoResult results;
    private final IndexColorModel indexColorModel;

    public Graphics2DRasterizedImage(IAlgoScan<?> algo, AlgoResult results, IndexColorModel indexColorModel) {
        this.algo = algo;
        this.results = results;
        this.indexColorModel = indexColorModel;
    }

    /**
     * Converts the device point to user space. When both shear terms of the local transform are
     * nonzero, as in a quarter-turn rotation, the axes are swapped before testing against the
     * grid's min/max bounds. Without a grid the result is false.
     */
    @Override
    public boolean isOver(CoordContext ctx, Point p) {

        IBasicGrid grid = algo.getGrid();

        if (grid == null) {
            return false;
        }

        Point2d pt = new Point2d(p.getX(), p.getY());

        pt = pt.getTransformed(ctx.getDev2UserTransform());
        AffineTransform tr = ctx.getLocalTransform();

        if ((tr.getShearX() != 0) && (tr.getShearY() != 0)) {
            pt = new Point2d(pt.getY(), pt.getX());
        }

        RectangularArea r = new RectangularArea(
                grid.getXMin(), grid.getYMin(),
                grid.getXMax(), grid.getYMax());

        return r.isInside(pt);
    }

    @Override
    public final synchronized void draw(final Graphics2D g, final CoordContext ctx, final ColorModel colorModel) {

        // The BufferedImage constructor keeps the given raster as its pixel store, so recolouring
        // needs only a different colour model; the stored indexColorModel plays no part in this
        // call.
        final BufferedImage image = new BufferedImage(colorModel, results.getImage().getRaster(), false, null);

        // Drawing at 0,0 on a copy that is then disposed leaves the caller's Graphics2D state
        // unchanged.
        Graphics2D g3d = (Graphics2D) g.create();
        g3d.drawImage(image, 0, 0, null);
        g3d.dispose();
    }

    public IAlgoScan<?> getAlgo() {
        return algo;
    }

    public IndexColorModel getIndexColorModel() {
        return indexColorModel;
    }
}
