/*
 * Builds a gate-peak echo accessor for one salvo from the current immutable model snapshot, and
 * declares that model node as its only pre-build dependency.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.acq;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessor;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessorFactory;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EchoShotAccessorFactory implements IEchoShotAccessorFactory {

    private final FrameReaderManager frameReaderManager;
    private final IModelImpact modelImpact;

    private final int salveIndex;

    private final List<IRONode<?>> dependingNodes = new ArrayList<>();

    public EchoShotAccessorFactory(FrameReaderManager frameReaderManager, IModelImpact modelImpact, int salveIndex) {
        this.frameReaderManager = frameReaderManager;
        this.modelImpact = modelImpact;
        this.salveIndex = salveIndex;

        dependingNodes.add(modelImpact.getImmutableModelImpactNode());
    }

    @Override
    public IEchoShotAccessor create() {
        final IImmutableModelImpact m = modelImpact.getImmutableModelImpactNode().getValue();
        // The gate id is fixed at 0. The model's sampling period becomes the per-sample time step
        // that EchoShotGateAccessor multiplies by the peak sample index in getTime.
        return new EchoShotGateAccessor(frameReaderManager, salveIndex, 0, m.getDigitDelay(), m.getSamplingPeriod());
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Wrapped in an unmodifiable view, so callers can read the dependency list but cannot add
        // to it.
        return Collections.unmodifiableList(dependingNodes);
    }
}
