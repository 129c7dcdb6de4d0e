/*
 * Walks every echo of the SCAN data once, computes its depth, and keeps the shallowest and deepest
 * echoes along with the mean depth of all echoes that gave one. run returns a DepthMeasure for the
 * minimum whose getDepthMaxMeasure points to a second DepthMeasure for the maximum. It returns
 * null when there is no data iterator or when no echo gives a non-NaN depth. The constructor reads
 * the depth reference, the cylinder radius and the indexation tool from the data source once, so
 * an instance is tied to one accessor.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.common.algo.ComputeDepth;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.xtools.geom.g3d.Point3d;

/**
 * Algorithme de recherche des mesures de profondeur min et max sur les données du SCAN.
 */
public final class DepthAlgo extends ACaptureAlgo<IDepthMeasure> {

    /**
     * Shared fallback position, returned by getPos when an echo has no trajectory or no point at
     * its time of flight.
     */
    private static final Point3d ERROR = new Point3d(Double.NaN, Double.NaN, Double.NaN);

    private final IIbstAccessor<DataAcquisition> datas;

    /**
     * Cylindrical geometry is inferred from a finite cylinder radius; an infinite or NaN radius
     * gives the non-cylindrical computation.
     */
    private final boolean isCylndric;
    private final boolean isExternal;
    private final double depthRef;
    private final IBSTIndexationTool indexTool;

    public DepthAlgo(IIbstAccessor<DataAcquisition> datas) {
        this.datas = datas;
        indexTool = datas.getIBSTSrc().getIndexationTool();
        // The source reads may throw InterruptedException, which is rethrown unchecked so the
        // constructor declares no checked exception.
        try {
            depthRef = datas.getIBSTSrc().getUserBoundsReference().getDepthRef();
            final double geomCylRadius = datas.getIBSTSrc().getGeomCylRadius();
            isCylndric = (Double.isFinite(geomCylRadius));
            isExternal = true;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public IDepthMeasure run() throws InterruptedException {
        IInterruptedIterator<DataAcquisition> iterator = datas.getDataIterator();
        // No iterator means no data, and run yields null just as it does when no echo gives a
        // depth.
        if (iterator == null) {
            return null;
        }
        ExtendedComputer computerDepth = new ExtendedComputer();

        DataAcquisition minEch = null;
        DataAcquisition maxEch = null;
        double minDepth = Double.MAX_VALUE;
        double maxDepth = Double.MIN_VALUE;

        // Counts accepted echoes; cancellation is polled whenever this count is a multiple of
        // 1000.
        int cpt = 0;

        while (iterator.hasNext()) {
            DataAcquisition ech = iterator.next();
            if (cpt % 1000 == 0) {
                checkCancelled();
            }

            // for this echo, compute depth
            double depth = ComputeDepth.compute(ech.trajet3D, ech.getTof(), isCylndric, isExternal, depthRef);
            // Echoes without a computable depth are skipped: they are not counted, averaged or
            // compared.
            if (Double.isNaN(depth)) {
                continue;
            }
            computerDepth.addValue(depth);

            // The null test makes the first valid echo both min and max whatever the initial
            // thresholds; strict comparisons keep the earliest echo on ties, e.g. depths 5, 3, 3,
            // 8 select the second echo as min and the fourth as max.
            if (minEch == null || (depth < minDepth)) {
                minEch = new DataAcquisition(ech);
                minDepth = depth;
            }
            if (maxEch == null || (depth > maxDepth)) {
                maxEch = new DataAcquisition(ech);
                maxDepth = depth;
            }
            cpt++;

        }

        // Both are set together on the first valid echo, so this test only means at least one
        // depth was found.
        if ((maxEch != null) && (minEch != null)) {
            Point3d position3D = getPos(maxEch);
            IBSTIndices indices = getIBST(maxEch);

            final double offset = datas.getIBSTSrc().getTimeOffset();

            // Built first so the min measure can hold it as its max link; both measures carry the
            // same mean depth in their average slot.
            DepthMeasure maxDepthMeasure = new DepthMeasure(maxDepth, maxEch.getAmpAlongMax(), computerDepth.getAverageValue(),
                    maxEch.incr, maxEch.bal, indices.getI(), indices.getB(), indices.getS(), indices.getT(), indices.getV(), maxEch.getTof() + offset, position3D.getX(),
                    position3D.getY(), position3D.getZ(), null);

            position3D = getPos(minEch);
            indices = getIBST(minEch);

            return new DepthMeasure(minDepth, minEch.getAmpAlongMax(), computerDepth.getAverageValue(), minEch.incr, minEch.bal, indices.getI(), indices.getB(), indices.getS(),
                    indices.getT(), indices.getV(), minEch.getTof() + offset, position3D.getX(), position3D.getY(), position3D.getZ(), maxDepthMeasure);
        }

        return null;
    }

    /**
     * Turns the echo's numeric id into its acquisition indices through the source indexation tool.
     */
    private IBSTIndices getIBST(DataAcquisition ech) {
        long index = ech.getNumId();
        return indexTool.getIndicesFromIndex(index);
    }

    /**
     * Position along the echo's 3D path at its time of flight, or the NaN ERROR point.
     */
    private Point3d getPos(DataAcquisition acq) throws InterruptedException {
        if (acq.trajet3D != null) {
            Point3d pt = acq.trajet3D.getPosition(acq.getTof());
            if (pt != null) {
                return acq.trajet3D.getPosition(acq.getTof());
            }
        }
        return ERROR;
    }

    /**
     * Accumulates count, sum and sum of squares of the depths it receives; run reads only the
     * average.
     */
    private static class ExtendedComputer {

        private double maxValue = Double.MIN_VALUE;
        private double minValue = Double.MAX_VALUE;
        private double sumValue;
        private double sumValue2;
        private double countValue;

        /**
         * Additionner une valeur au calcul.
         *
         * @param value a la valeur.
         */
        protected void addValue(final double value) {
            if (value < minValue) {
                minValue = value;
            }
            if (value > maxValue) {
                maxValue = value;
            }
            sumValue += value;
            sumValue2 += value * value;
            ++countValue;
        }

        /**
         * @return la moyenne du calcul.
         */
        protected double getAverageValue() {
            // NaN when nothing was added, which avoids a division by zero; e.g. depths 2, 4 and 9
            // give 15 / 3 = 5.
            return ((countValue > 0)) ? sumValue / countValue : Double.NaN;
        }

        /**
         * @return l'écart type du calcul.
         */
        protected double getSigmaValue() {
            final double value = getAverageValue();
            // Population standard deviation as the square root of the mean of squares minus the
            // squared mean; e.g. 2 and 4 give sqrt(10 - 9) = 1.
            return ((countValue > 0) && !Double.isNaN(value)) ? Math.sqrt(sumValue2 / countValue - value * value) : Double.NaN;
        }

    }

}
