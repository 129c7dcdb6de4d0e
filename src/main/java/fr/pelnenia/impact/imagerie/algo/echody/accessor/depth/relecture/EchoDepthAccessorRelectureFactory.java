/*
 * Builds review-mode depth accessors from reactive nodes: the data indexer, the data access, the
 * index map provider, four cursor positions, the gain and the dynamic. In create, the indexer
 * turns the four cursor values into a global index, and the index map turns that index into a
 * frame id. A new accessor then gets that id, the data access and the gain. Dependencies are kept
 * in a pre-build list and a build list, and both are exposed only as read-only views.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessor;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EchoDepthAccessorRelectureFactory implements IEchoDepthAccessorFactory {
    /**
     * Holds the nodes that create reads to pick the source and the frame: the three injected nodes
     * and the four cursor wrappers.
     */
    private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
    /**
     * Holds the gain and dynamic wrappers, which getBuildDependencies returns.
     */
    private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();

    private final IRONode<IIbstDataIndexer> dataIndexerNode;
    private final IRONode<IDataAccess> dataAccessNode;
    private final IRONode<Integer> incrementNode;
    private final IRONode<Integer> scanningNode;
    private final IRONode<Integer> sequenceNode;
    private final IRONode<Integer> shotNode;
    private final IRONode<Double> dynamiqueNode;
    private final IRONode<Double> gainNode;
    private final IRONode<IIndexMapProvider> indexMapProviderNode;

    /**
     * Holds the frame id computed by the latest create call, so each call overwrites it.
     */
    private int frameIndex;

    public EchoDepthAccessorRelectureFactory(IIbstViewContextImpact viewContext,
                                             IRONode<IIbstDataIndexer> dataIndexerNode,
                                             IRONode<IDataAccess> dataAccessNode,
                                             IRONode<IIndexMapProvider> indexMapProviderNode) {
        this.indexMapProviderNode = indexMapProviderNode;
        this.dataIndexerNode = dataIndexerNode;
        this.dataAccessNode = dataAccessNode;
        this.dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
        this.gainNode = new XToolsValueNode<>((IROValueNode<Double>) viewContext.getGainNode(), Double.class);
        this.buildDependingNodes.add(dynamiqueNode);
        this.buildDependingNodes.add(gainNode);
        // Cursor slots 0 to 3 are wrapped as increment, scanning, sequence and shot, the same
        // order in which they are passed to getGlobalIndex.
        this.incrementNode = new XToolsValueNode<>((IROValueNode<Integer>) viewContext.getCurseurs()[0], Integer.class);
        this.scanningNode = new XToolsValueNode<>((IROValueNode<Integer>) viewContext.getCurseurs()[1], Integer.class);
        this.sequenceNode = new XToolsValueNode<>((IROValueNode<Integer>) viewContext.getCurseurs()[2], Integer.class);
        this.shotNode = new XToolsValueNode<>((IROValueNode<Integer>) viewContext.getCurseurs()[3], Integer.class);
        this.preBuildDependingNodes.add(indexMapProviderNode);
        this.preBuildDependingNodes.add(dataIndexerNode);
        this.preBuildDependingNodes.add(dataAccessNode);
        this.preBuildDependingNodes.add(incrementNode);
        this.preBuildDependingNodes.add(scanningNode);
        this.preBuildDependingNodes.add(sequenceNode);
        this.preBuildDependingNodes.add(shotNode);
    }

    @Override
    public IEchoDepthAccessor create() {
        IIndexMapProvider indexMapProvider = indexMapProviderNode.getValue();
        IIbstDataIndexer dataIndexer = dataIndexerNode.getValue();
        IDataAccess dataAccess = dataAccessNode.getValue();
        // A null data access makes create return null, so callers must handle a missing accessor.
        if (dataAccess != null) {
            double gain = gainNode.getValue();
            int[] indexMap = indexMapProvider.getFrameIdMap();
            int index = dataIndexer.getGlobalIndex(incrementNode.getValue(), scanningNode.getValue(), sequenceNode.getValue(), shotNode.getValue());
            // Global indices outside 0 to max count minus one become Integer.MIN_VALUE; unless the
            // data access lists that id, the accessor then takes its absent-frame branches. With a
            // max count of 10, index 10 is rejected and index 9 reads indexMap[9].
            frameIndex = index < 0 || index >= dataIndexer.getGlobalIndexMaxCount() ? Integer.MIN_VALUE : indexMap[index];
            return new EchoDepthAccessorRelecture(
                    frameIndex,
                    dataAccess,
                    (float) gain
            );
        } else {
            return null;
        }
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Read-only views keep callers from changing the dependency lists.
        return Collections.unmodifiableList(preBuildDependingNodes);
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return Collections.unmodifiableList(buildDependingNodes);
    }
}
