/*
 * Creates the distance echo-dynamic accessor for acquisition data and picks the implementation
 * from the current immutable model. An FTP model gives a TFM accessor over the FTP data accessor,
 * an ATFM model gives an ATFM accessor over the ATFM data accessor, and any other model gives
 * null. The salvo index given at construction is passed on unchanged.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.acq;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessor;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessorFactory;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EchoDistanceAccessorFactory implements IEchoDistanceAccessorFactory {
    private final FrameReaderManager frameReaderManager;
    private final IModelImpact modelImpact;
    private final int salveIndex;
    private final List<IRONode<?>> dependingNodes = new ArrayList<>();

    public EchoDistanceAccessorFactory(FrameReaderManager frameReaderManager, IModelImpact modelImpact, int salveIndex) {
        this.frameReaderManager = frameReaderManager;
        this.modelImpact = modelImpact;
        this.salveIndex = salveIndex;
        // The model node is the only pre-build dependency, since create reads its value to choose
        // the accessor type.
        this.dependingNodes.add(modelImpact.getImmutableModelImpactNode());
    }

    @Override
    public IEchoDistanceAccessor create() {
        IImmutableModelImpact immutableModelImpact = modelImpact.getImmutableModelImpactNode().getValue();
        // FTP is tested before ATFM, so a model that reports both gets the TFM accessor.
        if (immutableModelImpact.isFTP()) {
            return new EchoDistanceTfmAccessor(
                    immutableModelImpact.getFTP(),
                    frameReaderManager.getDataAccessorProvider().getFtpDataAccessor(),
                    salveIndex
            );
        } else if (immutableModelImpact.isATFM()) {
            return new EchoDistanceAtfmAccessor(
                    immutableModelImpact.getATFM(),
                    frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor(),
                    salveIndex
            );
        } else {
            // Null means the model is in neither supported mode, and callers must expect it.
            return null;
        }
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        return Collections.unmodifiableList(dependingNodes);
    }
}
