/*
 * Derives a regular distance-by-depth reconstruction grid for one gate from the model's raypaths,
 * and converts between indices and physical values. The constructor does all the work in one pass
 * over the shots: it stores each shot's gate window, measures how far the ray moves in distance
 * and depth during one time sample, and takes the extent of the raypath points inside that window.
 * After that, the grid getters are plain arithmetic on final fields, while shot count and offsets
 * are read from the model on each call.
 */
package fr.pelnenia.impact.model.data.frame.info.grid;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.info.grid.base.AGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.m2m.hal.settings.data.interfaces.IGate;

/**
 * Implémentation de l'interface {@link fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor}.
 *
 */
public class GateGridInfoAccessor extends AGridInfoAccessor implements IGridInfoAccessor {

    private final double[] timeStarts;
    private final double[] timeEnds;
    /**
     * One time sample spans the gate's largest decimation factor times the sampling period; for
     * example, factor 4 and period 0.01 give 0.04.
     */
    private final double timeStep;
    private final double distanceStart;
    private final double distanceStep;
    private final int columnCount;
    private final double depthStart;
    private final double depthStep;
    private final int rowCount;

    @SuppressWarnings("all")
    public GateGridInfoAccessor(IImmutableModelImpact model, IGate gate) {
        super(model);

        double minDistance = Double.POSITIVE_INFINITY;
        double maxDistance = Double.NEGATIVE_INFINITY;
        double maxDistanceStep = Double.NEGATIVE_INFINITY;
        double minDepth = Double.POSITIVE_INFINITY;
        double maxDepth = Double.NEGATIVE_INFINITY;
        double maxDepthStep = Double.NEGATIVE_INFINITY;
        RaypathContainer raypaths = model.getRaypaths();
        // The skip count shifts the raypath lookup only when reflexions are shown as raypaths;
        // otherwise it is 0.
        int skip = model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION ? model.getSkipCount() : 0;
        int n = model.getNbTirs();

        this.timeStarts = new double[n];
        this.timeEnds = new double[n];
        this.timeStep = gate.getMaxDecimationFactor() * model.getSamplingPeriod();

        for (int i = 0; i < n; i++) {
            this.timeStarts[i] = gate.getStart(i);
            this.timeEnds[i] = gate.getEnd(i);

            if (raypaths != null) {
                RaypathContainer.Raypath raypath =
                        gate.isSynchronized() ? raypaths.getSynchronizedRaypath(i, 1, skip + 3) : raypaths.getRaypath(i, skip + 3);
                // The slope between raypath points 1 and 2, scaled by timeStep, gives the distance
                // and depth covered in one sample; for example, dx 2, dt 0.5 and timeStep 0.04
                // give 0.16.
                double dx = raypath.getX(2) - raypath.getX(1);
                double dz = raypath.getZ(2) - raypath.getZ(1);
                double dt = raypath.getTime(2) - raypath.getTime(1);
                double dd = Math.abs(this.timeStep * (dx / dt));
                // Keeping the largest step over all shots means consecutive samples of any shot
                // move by at most one cell.
                maxDistanceStep = MathUtil.max(maxDistanceStep, dd);
                double dp = Math.abs(this.timeStep * (dz / dt));
                maxDepthStep = MathUtil.max(maxDepthStep, dp);
                // Only points between the shot's gate start and end set the grid extent.
                raypath = raypath.limit(this.timeStarts[i], this.timeEnds[i]);

                int nn = raypath.getPointCount();

                for (int j = 0; j < nn; j++) {
                    double x = raypath.getX(j);
                    minDistance = MathUtil.min(minDistance, x);
                    maxDistance = MathUtil.max(maxDistance, x);
                    double y = raypath.getZ(j);
                    minDepth = MathUtil.min(minDepth, y);
                    maxDepth = MathUtil.max(maxDepth, y);
                }
            }
        }

        this.distanceStart = minDistance;
        this.distanceStep = maxDistanceStep;
        // Cells sit on regular values from the minimum to the maximum; for example, a range of 0
        // to 10 with step 2.5 gives round(4) + 1 = 5 columns.
        this.columnCount = (int) Math.round((maxDistance - minDistance) / maxDistanceStep) + 1;

        this.depthStart = minDepth;
        this.depthStep = maxDepthStep;
        this.rowCount = (int) Math.round((maxDepth - minDepth) / maxDepthStep) + 1;
    }

    @Override
    public int getShotCount() {
        return getModel().getShotCount() * getModel().getSequenceCount();
    }

    @Override
    public double[] getShotOffsets(int shotIndex) {
        try {
            return getModel().getDecalagePseudoTrad(shotIndex);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public double getTime(int shotIndex, int sampleIndex) {
        return this.timeStarts[shotIndex] + this.timeStep * sampleIndex;
    }

    @Override
    public int getColumnCount() {
        return this.columnCount;
    }

    @Override
    public int getRowCount() {
        return this.rowCount;
    }

    @Override
    public double getDistance(int columnIndex) {
        return this.distanceStart + this.distanceStep * columnIndex;
    }

    @Override
    public double getDepth(int rowIndex) {
        return this.depthStart + this.depthStep * rowIndex;
    }

    @Override
    public int getColumnIndex(double distance) {
        // This is the inverse of getDistance, rounded to the nearest column; the result is not
        // clamped, so distances outside the extent give indices below 0 or at least columnCount.
        return (int) Math.round((distance - this.distanceStart) / this.distanceStep);
    }

    @Override
    public int getRowIndex(double depth) {
        return (int) Math.round((depth - this.depthStart) / this.depthStep);
    }

}
