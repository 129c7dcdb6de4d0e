/*
 * Maps each acquisition to a grid cell with one of three outcomes. The subclass places the
 * acquisition in plane coordinates through updatePseudoPosition. If that point lies within the
 * current grid's bounds, the cell is INSIDE and gets a kernel from the envelope. If not, but the
 * envelope around the point reaches the coordinate context's rectangle, it is NEAR; otherwise it
 * is FAR. Grid bounds and scale factors are cached in fields, and pt is reused, so one instance
 * carries state from call to call.
 */
package fr.pelnenia.civavisu.us.common.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.algo.ABaseGridAlgo;
import fr.pelnenia.civavisu.mt.common.algo.CellCoord;
import fr.pelnenia.civavisu.mt.common.algo.IBasicGrid;
import fr.pelnenia.civavisu.mt.common.algo.IProjector;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.geom.Point2D;

public abstract class APseudoProjector implements IProjector<DataAcquisition> {
    // mise en cache de donnes a priori trs variables.
    private IBasicGrid currentGrid = null;
    /**
     * Bounds and scale factors of currentGrid, valid only after computeConstants has run for that
     * grid.
     */
    private double xMin = 0;
    private double xMax = 0;
    private double yMin = 0;
    private double yMax = 0;
    private double factorX = 0;
    private double factorY = 0;
    /**
     * Rectangle of the whole coordinate context, fixed at construction, used to keep acquisitions
     * whose envelope reaches it even when their point lies outside the grid.
     */
    private final RectangularArea externalBound;
    private final CoordContext ctx;
    private final double depthRef;
    private final boolean isCylindric;
    private final boolean isExternal;
    private final Point2D pt;

    public APseudoProjector(final CoordContext ctx, final double depthRef, final boolean isCylindric, final boolean isExternal) {
        this.ctx = ctx;
        this.depthRef = depthRef;
        this.isCylindric = isCylindric;
        this.isExternal = isExternal;
        externalBound = new RectangularArea(ctx.getXmin(), ctx.getYmin(), ctx.getXmax(), ctx.getYmax());
        pt = new Point2D.Double();
    }

    @Override
    public void fonctionProjection(final IBasicGrid grid, final DataAcquisition dataAcquisition, final CellCoord cellCoord, final ABaseGridAlgo.Output output) {
        // mise en cache de donnes a priori trs variables.
        if (grid != currentGrid) {
            // Grids are compared by identity, so a new grid object with the same bounds still
            // triggers a recompute.
            currentGrid = grid;
            computeConstants();
        }

        try {
            // L'appelle  )updatePseudoPositon()  est sous une
            // protection try/catch.
            updatePseudoPosition(dataAcquisition, pt);

            // positionnement de l'enveloppe au temps de vol
            if (dataAcquisition.getEnvelop() != null)
                dataAcquisition.getEnvelop().move(dataAcquisition.getTof());

            if (pt != null && isInside(pt)) {
                // Rounds to the nearest cell: with xMin 0, xMax 10 and width 11 the factor is 1,
                // so x 3.6 gives 3.6 + 0.5 = 4.1 and i = 4.
                cellCoord.i = (int) (((pt.getX() - xMin) * factorX) + 0.5);
                cellCoord.j = (int) (((pt.getY() - yMin) * factorY) + 0.5);
                computeDepth(dataAcquisition);
                output.kernel = (dataAcquisition.getEnvelop() != null) ? dataAcquisition.getEnvelop().getProjection(ctx) : null;
                output.position = ABaseGridAlgo.Output.EPosition.INSIDE;
                return;
            }

            if (dataAcquisition.getEnvelop() != null && pt != null) {
                // l'utilisateur a dfini une enveloppe, on regarde si elle
                // intersecte la zone image. Autorise le calcul d'images
                // prolonges par les enveloppes.
                if (hasEnveloppeIntersection(pt, dataAcquisition, externalBound)) {
                    // The point is outside the grid here, so the index can be negative or past the
                    // last column; the cast truncates toward zero, so x -1.6 with factor 1 gives
                    // -1.1 and i = -1.
                    cellCoord.i = (int) (((pt.getX() - xMin) * factorX) + 0.5);
                    cellCoord.j = (int) (((pt.getY() - yMin) * factorY) + 0.5);
                    computeDepth(dataAcquisition);
                    output.position = ABaseGridAlgo.Output.EPosition.NEAR;
                    return;
                }
            }
            output.position = ABaseGridAlgo.Output.EPosition.FAR;
        } catch (InterruptedException e) {
            // An interrupted position lookup is treated like a point that cannot be placed.
            output.position = ABaseGridAlgo.Output.EPosition.FAR;
        }

    }

    /**
     * Must write the acquisition's plane position into pt; an InterruptedException thrown here
     * becomes FAR in the caller.
     */
    protected abstract void updatePseudoPosition(final DataAcquisition dataAcquisition, final Point2D pt) throws InterruptedException;

    /**
     * Bounds are inclusive, so a point exactly on xMax maps to the last column.
     */
    private boolean isInside(final Point2D pt) {
        final double x = pt.getX();
        final double y = pt.getY();

        return (x >= xMin && x <= xMax && y >= yMin && y <= yMax);
    }

    /**
     * Evalue si l'enveloppe intersecte la zone externe.
     *
     * @param pt          la position du point.
     * @param data        les donnes concernant le point.
     * @param externalBound la rgion externe
     * @return true si l'enveloppe inteserecte la rgion externe.
     */
    private boolean hasEnveloppeIntersection(final Point2D pt, final DataAcquisition data, final RectangularArea externalBound) {
        // The envelope's bounding box is shifted by the point's coordinates so that it sits around
        // the acquisition.
        final RectangularArea area = data.getEnvelop().getBoundingBox().getTranslated(new Vector2d(pt.getX(), pt.getY()));

        boolean isIntersect = externalBound.intersects(area);

        if (!isIntersect)
            // il se peut aussi que l'enveloppe englobe compltement l'image
            // reconstruite.
            isIntersect = area.includes(externalBound);

        return isIntersect;
    }

    private void computeDepth(final DataAcquisition data) {
        final float depth = ComputeDepth.compute(data.trajet3D, data.getTof(), isCylindric, isExternal, depthRef);

        if (!Float.isNaN(depth)) {
            data.setDepth(depth);
        }
    }

    private void computeConstants() {
        xMin = currentGrid.getXMin();
        xMax = currentGrid.getXMax();
        yMin = currentGrid.getYMin();
        yMax = currentGrid.getYMax();
        // Scales the range onto width - 1 steps, so xMin lands on index 0 and xMax on index width
        // - 1.
        factorX = (currentGrid.getWidth() - 1) / (xMax - xMin);
        factorY = (currentGrid.getHeight() - 1) / (yMax - yMin);

    }
}
