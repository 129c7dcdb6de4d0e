/*
 * Creates EchoDepthLimitedTfmAccessor instances whose column range comes from two integer nodes.
 * create reads the current FTP from the model node and unboxes both node values. It hands them to
 * the accessor with the frame reader manager and salve index. The model node and the two column
 * nodes make up the dependency list, which is returned for both the pre-build and the build
 * dependencies.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.acq;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessor;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessorFactory;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.FTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EchoDepthLimitedTfmAccessorFactory implements IEchoDepthAccessorFactory {

    private final FrameReaderManager frameReaderManager;
    private final IModelImpact modelImpact;
    private final int salveIndex;
    private final IRONode<Integer> startColumnIndexNode;
    private final IRONode<Integer> endColumnIndexNode;
    /**
     * Holds the model node and the start and end column nodes, in that order. The list is built
     * once in the constructor.
     */
    private final List<IRONode<?>> dependingNodes;

    public EchoDepthLimitedTfmAccessorFactory(FrameReaderManager frameReaderManager, IModelImpact modelImpact,
                                              IRONode<Integer> startColumnIndexNode, IRONode<Integer> endColumnIndexNode, int salveIndex) {

        this.frameReaderManager = frameReaderManager;
        this.modelImpact = modelImpact;
        this.salveIndex = salveIndex;
        this.startColumnIndexNode = startColumnIndexNode;
        this.endColumnIndexNode = endColumnIndexNode;

        this.dependingNodes = new ArrayList<>();
        this.dependingNodes.add(modelImpact.getImmutableModelImpactNode());
        this.dependingNodes.add(startColumnIndexNode);
        this.dependingNodes.add(endColumnIndexNode);
    }

    @Override
    public IEchoDepthAccessor create() {
        IImmutableModelImpact model = modelImpact.getImmutableModelImpactNode().getValue();
        // The FTP is taken without checking the model type, unlike EchoDepthAccessorFactory.
        FTP ftp = model.getFTP();
        // Both values are unboxed here, so each node must hold a non-null Integer or this line
        // throws NullPointerException. The copies are fixed in the new accessor.
        int startColumnIndex = startColumnIndexNode.getValue();
        int endColumnIndex = endColumnIndexNode.getValue();
        return new EchoDepthLimitedTfmAccessor(ftp, this.frameReaderManager, salveIndex, startColumnIndex, endColumnIndex);
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // unmodifiableList accepts a list of a subtype, which lets the IRONode list be exposed as
        // a read-only list of INodeBinding.
        return Collections.unmodifiableList(dependingNodes);
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return Collections.unmodifiableList(dependingNodes);
    }

}
