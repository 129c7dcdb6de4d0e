/*
 * Adds depth computation to the AProjector steps for DataAcquisition: computeExtra turns the
 * acquisition's time of flight on its 3D ray path into a depth through ComputeDepth.
 */
package fr.pelnenia.civavisu.us.common.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.algo.AProjector;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;

public abstract class AProjectorNonVrai extends AProjector<DataAcquisition> {
    private final double depthRef;
    private final boolean isCylindric;
    private final boolean isExternal;

    public AProjectorNonVrai(final CoordContext coordContext, final double depthRef, final boolean isCylindric, final boolean isExternal) {
        super(coordContext);
        this.depthRef = depthRef;
        this.isCylindric = isCylindric;
        this.isExternal = isExternal;
    }

    @Override
    protected final void computeExtra(final DataAcquisition dataAcq) {
        final float depth = ComputeDepth.compute(dataAcq.trajet3D, dataAcq.getTof(), isCylindric, isExternal, depthRef);
        // A NaN result, such as for a time outside the ray path, leaves the acquisition's previous
        // depth untouched.
        if (!Float.isNaN(depth))
            dataAcq.setDepth(depth);
    }

}
