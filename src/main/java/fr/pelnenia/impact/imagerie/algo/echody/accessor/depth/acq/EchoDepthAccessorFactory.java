/*
 * Builds the depth accessor for one salve from the model currently held by the immutable model
 * node. An FTP model gives an EchoDepthTfmAccessor and an ATFM model gives an
 * EchoDepthAtfmAccessor. Each gets the matching data accessor from the frame reader manager at
 * creation time. The model node is the one pre-build dependency exposed to callers.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.acq;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessor;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessorFactory;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EchoDepthAccessorFactory implements IEchoDepthAccessorFactory {

    /**
     * Utility object to access frame data.
     */
    private final FrameReaderManager frameReaderManager;
    /**
     * Only its immutable-model node is used, both as the pre-build dependency and as the source of
     * the model read in create.
     */
    private final IModelImpact modelImpact;
    private final int salveIndex;
    private final List<INodeBinding<?>> dependingNodes;

    public EchoDepthAccessorFactory(FrameReaderManager frameReaderManager, IModelImpact modelImpact, int salveIndex) {

        // Filled once here with the model node and exposed only through a read-only view.
        dependingNodes = new ArrayList<>();
        this.frameReaderManager = frameReaderManager;
        this.modelImpact = modelImpact;
        this.salveIndex = salveIndex;

        dependingNodes.add(modelImpact.getImmutableModelImpactNode());
    }

    @Override
    public IEchoDepthAccessor create() {
        IImmutableModelImpact model = modelImpact.getImmutableModelImpactNode().getValue();
        // FTP is checked before ATFM, so a model reporting both gets the FTP accessor.
        if (model.isFTP()) {
            // The FTP data accessor is fetched here once and kept by the new accessor, which then
            // reads the salve's grid through it on each call.
            return new EchoDepthTfmAccessor(model.getFTP(), frameReaderManager.getDataAccessorProvider().getFtpDataAccessor(), salveIndex);
        } else if (model.isATFM()) {
            return new EchoDepthAtfmAccessor(model.getATFM(), frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor(), salveIndex);
        }

        // Reached when the model is neither FTP nor ATFM.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        return Collections.unmodifiableList(dependingNodes);
    }

}
