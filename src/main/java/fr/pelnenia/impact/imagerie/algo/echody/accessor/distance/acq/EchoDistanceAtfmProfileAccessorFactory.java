/*
 * Builds a profile accessor for one salvo from the current immutable model. It reads the ATFM
 * parameters and the sabot of the emission transducer, turns the sabot into a height with
 * computeHauteurSabot, and passes that height as the depth offset z0. The only pre-build
 * dependency is the model node, whose value create reads on each call. Every call returns a new
 * profile accessor and reads the ATFM settings whatever mode the model reports.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.acq;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessor;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessorFactory;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EchoDistanceAtfmProfileAccessorFactory implements IEchoDistanceAccessorFactory {
    private final FrameReaderManager frameReaderManager;
    private final IModelImpact modelImpact;
    private final int salveIndex;
    private final List<IRONode<?>> dependingNodes = new ArrayList<>();

    public EchoDistanceAtfmProfileAccessorFactory(FrameReaderManager frameReaderManager, IModelImpact modelImpact, int salveIndex) {
        this.frameReaderManager = frameReaderManager;
        this.modelImpact = modelImpact;
        this.salveIndex = salveIndex;
        // This node is registered so that the declared dependencies cover the model that create
        // reads.
        this.dependingNodes.add(modelImpact.getImmutableModelImpactNode());
    }

    @Override
    public IEchoDistanceAccessor create() {
        IImmutableModelImpact params = modelImpact.getImmutableModelImpactNode().getValue();
        // The height is computed as a double and narrowed to float when passed as z0, and every
        // profile depth is then shifted by it.
        double hauteurSabot = ImpactTools.computeHauteurSabot(params
                .getTransducer(IImmutableModelImpact.EnumModeER.EMISSION)
                .getSabot()
        );
        return new EchoDistanceAtfmProfileAccessor(
            params.getATFM(),
            frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor(),
            salveIndex,
            (float) hauteurSabot
        );
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        return Collections.unmodifiableList(dependingNodes);
    }
}
