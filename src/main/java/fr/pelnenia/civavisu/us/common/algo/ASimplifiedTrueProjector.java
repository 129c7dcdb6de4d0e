package fr.pelnenia.civavisu.us.common.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.mt.common.algo.ABaseGridAlgo;
import fr.pelnenia.civavisu.mt.common.algo.CellCoord;
import fr.pelnenia.civavisu.mt.common.algo.IBasicGrid;
import fr.pelnenia.civavisu.mt.common.algo.IProjector;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Projector that interpolates the position along the ray path at the time of flight, then lets a
 * subclass project it.
 */
public abstract class ASimplifiedTrueProjector implements IProjector<DataAcquisition> {

    // mise en cache de donnes a priori trs variables.
    private IBasicGrid currentGrid = null;
    private Interval xRange = null;
    private Interval yRange = null;
    private double factorX = Double.NaN;
    private double factorY = Double.NaN;
    private double xMin = Double.NaN;
    private double yMin = Double.NaN;
    private final CoordContext ctx;
    private final double depthRef;
    private final Point2D pt;
    private final RectangularArea externalBound;

    public ASimplifiedTrueProjector(final double depthRef, final CoordContext ctx) {
        this.ctx = ctx;
        this.depthRef = depthRef;
        pt = new Point2D.Float();
        externalBound = new RectangularArea(ctx.getXmin(), ctx.getYmin(), ctx.getXmax(), ctx.getYmax());
    }

    @Override
    public void fonctionProjection(final IBasicGrid grid, final DataAcquisition dataAcquisition, final CellCoord cellCoord, final ABaseGridAlgo.Output output) {
        // mise en cache de donnes a priori trs variables.
        if (grid != currentGrid) {
            currentGrid = grid;
            computeConstants();
        }
        final boolean isPos = getPosition(dataAcquisition, output, pt);
        // FAR is the default, overwritten only by the branches below.
        output.position = ABaseGridAlgo.Output.EPosition.FAR;

        // With no envelope, the acquisition stays FAR even when its point lies inside the grid.
        if (isPos && xRange.isInside(pt.getX()) && yRange.isInside(pt.getY()) && dataAcquisition.getEnvelop() != null) {
            cellCoord.i = (int) (((pt.getX() - xMin) * factorX) + 0.5);
            cellCoord.j = (int) (((pt.getY() - yMin) * factorY) + 0.5);
            output.position = ABaseGridAlgo.Output.EPosition.INSIDE;
        } else if (isPos && dataAcquisition.getEnvelop() != null) {
            // Unlike APseudoProjector, the envelope is moved only on the NEAR path.
            dataAcquisition.getEnvelop().move(dataAcquisition.getTof());
            if (hasEnveloppeIntersection(pt, dataAcquisition, externalBound, ctx)) {
                cellCoord.i = (int) (((pt.getX() - xMin) * factorX) + 0.5);
                cellCoord.j = (int) (((pt.getY() - yMin) * factorY) + 0.5);
                output.position = ABaseGridAlgo.Output.EPosition.NEAR;
            }
        }
    }

    /**
     * Evalue si l'enveloppe intersecte la zone externe.
     *
     * @param pt          la position du point.
     * @param data        les donnes concernant le point.
     * @param externalBound la rgion externe
     * @return true si l'enveloppe inteserecte la rgion externe.
     */
    private static boolean hasEnveloppeIntersection(final Point2D pt, final DataAcquisition data, final RectangularArea externalBound, final CoordContext ctx) {
        // The translation of the local transform is replaced by the point while scale and shear
        // are kept. This writes into the transform returned by the context.
        final AffineTransform at = ctx.getLocalTransform();
        at.setTransform(at.getScaleX(), at.getShearY(), at.getShearX(), at.getScaleY(), pt.getX(), pt.getY());

        final RectangularArea area = data.getEnvelop().getBoundingBox().getTransformed(at);
        boolean isIntersect = externalBound.intersects(area);

        if (!isIntersect)
            // il se peut aussi que l'enveloppe englobe compltement l'image
            // reconstruite.
            isIntersect = area.includes(externalBound);

        return isIntersect;
    }

    /**
     * Projette le point.
     *
     * @param x       coordonne x du point considr
     * @param y       coordonne y du point considr
     * @param z       coordonne z du point considr
     * @param dataAcq les donnes associes au point
     * @param depthRef la rference utilise pour le calcul de profondeur
     * @param pt      le positionnement du point sur l'image transforme
     * @return true is l'intersection existe.
     */
    protected abstract boolean getProjection(double x, double y, double z, DataAcquisition dataAcq, final double depthRef, final Point2D pt);

    private boolean getPosition(final DataAcquisition dataAcq, final ABaseGridAlgo.Output output, final Point2D pt) {
        final RayPath3D rayPath = dataAcq.trajet3D;

        if (rayPath != null) {
            // At least two samples are needed to form a time interval. Otherwise no position
            // exists.
            if (rayPath.tps == null || rayPath.tps.length < 2)
                return false;

            final double t = dataAcq.getTof();

            // Times outside [tps[0], last tps] are rejected, so the loop below always finds an
            // interval.
            if (t < rayPath.tps[0])
                return false;
            if (t > rayPath.tps[rayPath.tps.length - 1])
                return false;

            // on sait que l'on trouvera une intersection
            for (int i = 0, imax = rayPath.tps.length - 1; i < imax; i++)
                if (t > rayPath.tps[i + 1])
                    // t>rayPath.tps[i+1]
                    continue;
                else {
                    double x1, y1, z1;
                    x1 = rayPath.trajectoires[3 * i]; // la valeur x
                    y1 = rayPath.trajectoires[3 * i + 1]; // la valeur y
                    z1 = rayPath.trajectoires[3 * i + 2]; // la valeur z

                    // calculer la position du point dans l'image en cours.
                    double r;
                    r = rayPath.tps[i + 1] - rayPath.tps[i];
                    double x2, y2, z2;
                    x2 = rayPath.trajectoires[3 * i + 3]; // la valeur x
                    y2 = rayPath.trajectoires[3 * i + 4]; // la valeur y
                    z2 = rayPath.trajectoires[3 * i + 5]; // la valeur z

                    // A zero-length interval would divide by zero. The start point of the interval
                    // is used instead.
                    if (r == 0) {
                        // temps utilis peu vraisemblable pour cet
                        // intervalle.
                        // On considre que la position est prise en
                        // debut d'intervalle a x1/y1/z1
                        return getProjection(x1, y1, z1, dataAcq, depthRef, pt);
                    }

                    // Linear interpolation. For example, tps 10 to 20 and t = 15 give r = 0.5, the
                    // midpoint of the two points.
                    r = (t - rayPath.tps[i]) / r;
                    final double x = x1 + r * (x2 - x1);
                    final double y = y1 + r * (y2 - y1);
                    final double z = z1 + r * (z2 - z1);

                    return getProjection(x, y, z, dataAcq, depthRef, pt);
                }
        }
        return false;
    }

    private void computeConstants() {
        xRange = new Interval(currentGrid.getXMin(), currentGrid.getXMax());
        yRange = new Interval(currentGrid.getYMin(), currentGrid.getYMax());
        xMin = xRange.getMin();
        yMin = yRange.getMin();

        // Same mapping as in APseudoProjector. A grid of zero extent gives an infinite or NaN
        // factor.
        factorX = (currentGrid.getWidth() - 1) / xRange.getDelta();
        factorY = (currentGrid.getHeight() - 1) / yRange.getDelta();

    }
}
