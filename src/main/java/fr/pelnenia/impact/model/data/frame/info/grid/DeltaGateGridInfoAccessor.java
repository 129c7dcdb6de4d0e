/*
 * Builds a regular distance and depth grid for data lying between two gates of one salvo. The
 * constructor does all the work once. For each shot it derives a time window from the gates and
 * from the salvo's synchronisation flags. When raypaths exist, it uses the synchronized raypath to
 * get a distance and a depth step per sampling period, and the extent of the raypath points inside
 * that window. The grid starts at the smallest distance and depth seen, steps by the largest
 * per-shot step, and has enough columns and rows to span to the largest values. The getters only
 * do linear arithmetic on these stored values, so later model changes are not reflected.
 */
package fr.pelnenia.impact.model.data.frame.info.grid;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.info.grid.base.AGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.m2m.hal.settings.data.interfaces.IGate;

public class DeltaGateGridInfoAccessor extends AGridInfoAccessor implements IGridInfoAccessor {

    private final int salvoId;
    private final IGate gate1;
    private final IGate gate2;
    private final boolean sync1;
    private final boolean sync2;
    /**
     * Per-shot window start and end, indexed from 0 to model.getNbTirs() - 1 as filled by the
     * constructor.
     */
    private final double[] timeStarts;
    private final double[] timeEnds;
    /**
     * Model sampling period, used both for getTime and to turn raypath slopes into per-sample
     * steps.
     */
    private final double timeStep;
    private final double distanceStart;
    private final double distanceStep;
    private final int columnCount;
    private final double depthStart;
    private final double depthStep;
    private final int rowCount;

    public DeltaGateGridInfoAccessor(IImmutableModelImpact model, int salvoId, IGate gate1, IGate gate2) {
        super(model);
        this.salvoId = salvoId;
        this.gate1 = gate1;
        this.gate2 = gate2;
        // The salvo is looked up by salvoId in the global calibration context, not in the model,
        // so salvoId must be a valid index into that list.
        final Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(salvoId);
        sync1 = GateTools.hasSynchroGate(rafale);
        // sync2 takes priority over sync1 in the window computation below.
        sync2 = GateTools.isSecondSynchronized(rafale, gate2.getId());
        double distanceMin = Double.POSITIVE_INFINITY;
        double distanceMax = Double.NEGATIVE_INFINITY;
        double distanceStepMax = Double.NEGATIVE_INFINITY;
        double depthMin = Double.POSITIVE_INFINITY;
        double depthMax = Double.NEGATIVE_INFINITY;
        double depthStepMax = Double.NEGATIVE_INFINITY;
        RaypathContainer raypaths = model.getRaypaths();
        // The skip count is applied only in raypath reflexion display; otherwise the raypath
        // lookup uses 0 + 3.
        int skipCount = (model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION) ? model.getSkipCount() : 0;
        int shotCount = model.getNbTirs();
        timeStarts = new double[shotCount];
        timeEnds = new double[shotCount];
        timeStep = model.getSamplingPeriod();
        for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
            // With the second gate synchronized, the window is simply gate2's own start and end
            // for this shot.
            if (sync2) {
                timeStarts[shotIndex] = gate2.getStart(shotIndex);
            }
            else if (sync1) {
                // With only the first gate synchronized, the window starts at time 0.
                timeStarts[shotIndex] = 0.;
            }
            // Without synchro, the gap-based value below is used. Non-overlapping
            // gates give their gap, e.g. gate1 ends at 3 and gate2 starts at 5 gives 2.
            // Overlapping gates give 0.
            else if (gate1.getEnd(shotIndex) < gate2.getStart(shotIndex)) {
                timeStarts[shotIndex] = gate2.getStart(shotIndex) - gate1.getEnd(shotIndex);
            }
            else if (gate2.getEnd(shotIndex) < gate1.getStart(shotIndex)) {
                timeStarts[shotIndex] = gate1.getStart(shotIndex) - gate2.getEnd(shotIndex);
            }
            else {
                timeStarts[shotIndex] = 0.;
            }
            // The end follows gate2 only under sync2; sync1 alone still uses the largest time
            // difference below.
            if (sync2) {
                timeEnds[shotIndex] = gate2.getEnd(shotIndex);
            }
            // Otherwise the end is the largest time difference between the two gates.
            else {
                timeEnds[shotIndex] = Math.max(Math.abs(gate2.getEnd(shotIndex) - gate1.getStart(shotIndex)),
                        Math.abs(gate1.getEnd(shotIndex) - gate2.getStart(shotIndex)));
            }
            if (raypaths != null) {
                RaypathContainer.Raypath raypath = raypaths.getSynchronizedRaypath(shotIndex, 1, skipCount + 3);
                // The slope between raypath points 1 and 2, scaled by the sampling period, gives
                // the distance or depth covered per sample, e.g. dx 0.6 over dt 0.2 with period
                // 0.1 gives 0.3.
                double distanceStep = raypath.getX(2) - raypath.getX(1);
                double depthStep = raypath.getZ(2) - raypath.getZ(1);
                double timeStep = raypath.getTime(2) - raypath.getTime(1);
                double distanceComputedStep = Math.abs(this.timeStep * (distanceStep / timeStep));
                // The largest step across all shots is kept, so one step size serves every shot.
                distanceStepMax = MathUtil.max(distanceStepMax, distanceComputedStep);
                double depthComputedStep = Math.abs(this.timeStep * (depthStep / timeStep));
                depthStepMax = MathUtil.max(depthStepMax, depthComputedStep);
                // Only raypath points inside this shot's time window widen the distance and depth
                // bounds.
                RaypathContainer.Raypath limitedRaypath = raypath.limit(timeStarts[shotIndex], timeEnds[shotIndex]);
                int pointCount = limitedRaypath.getPointCount();
                for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                    double distance = limitedRaypath.getX(pointIndex);
                    distanceMin = MathUtil.min(distanceMin, distance);
                    distanceMax = MathUtil.max(distanceMax, distance);
                    double depth = limitedRaypath.getZ(pointIndex);
                    depthMin = MathUtil.min(depthMin, depth);
                    depthMax = MathUtil.max(depthMax, depth);
                }
            }
        }
        distanceStart = distanceMin;
        distanceStep = distanceStepMax;
        // Counts cover the span inclusively, e.g. min 0, max 3 and step 0.3 give round(10) + 1 =
        // 11 columns.
        columnCount = (int) Math.round((distanceMax - distanceMin) / distanceStepMax) + 1;
        depthStart = depthMin;
        depthStep = depthStepMax;
        rowCount = (int) Math.round((depthMax - depthMin) / depthStepMax) + 1;
    }

    @Override
    public int getShotCount() {
        // The count comes from the model's shot count times its sequence count, not from the
        // nbTirs value used to size the time arrays.
        return getModel().getShotCount() * getModel().getSequenceCount();
    }

    @Override
    public double[] getShotOffsets(int shotIndex) {
        try {
            // Offsets come straight from the model; an interruption is rethrown unchecked because
            // the interface declares no checked exception.
            return getModel().getDecalagePseudoTrad(shotIndex);
        }
        catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public double getTime(int shotIndex, int sampleIndex) {
        // Each shot has its own start but all shots share the sampling period, e.g. start 2,
        // period 0.1 and sample 5 give 2.5.
        return timeStarts[shotIndex] + timeStep * sampleIndex;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public double getDistance(int columnIndex) {
        return distanceStart + distanceStep * columnIndex;
    }

    @Override
    public double getDepth(int rowIndex) {
        return depthStart + depthStep * rowIndex;
    }

    @Override
    public int getColumnIndex(double distance) {
        // Inverse of getDistance rounded to the nearest column and not clamped, e.g. start 0 and
        // step 0.3 turn 1.0 into round(3.33) = 3.
        return (int) Math.round((distance - distanceStart) / distanceStep);
    }

    @Override
    public int getRowIndex(double depth) {
        // Inverse of getDepth with the same rounding and no clamping.
        return (int) Math.round((depth - depthStart) / depthStep);
    }
}
