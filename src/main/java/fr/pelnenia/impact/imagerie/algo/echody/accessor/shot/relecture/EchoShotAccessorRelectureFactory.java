/*
 * Builds an EchoShotAccessorRelecture for the frame selected by four view cursors. It turns the
 * cursor values into a global index and then into a frame id through the index map. Nodes are
 * split into two lists: data sources and cursors are pre-build dependencies, while gain and
 * dynamique are build dependencies. Every node value is read when create runs, so the returned
 * accessor reflects the state at that moment.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessor;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Factory for "echo" shot accessors for "Reviewed" files
 *
 */
public class EchoShotAccessorRelectureFactory implements IEchoShotAccessorFactory {

    private final IRONode<Integer> incrementNode;
    private final IRONode<Integer> scanningNode;
    private final IRONode<Integer> sequenceNode;
    private final IRONode<Integer> shotNode;
    private final IRONode<IDataAccess> dataAccessNode;
    private final IRONode<IIndexMapProvider> indexMapProviderNode;
    private final IRONode<IIbstDataIndexer> dataIndexerNode;
    private final IRONode<Double> gainNode;

    private final List<IRONode<?>> preBuildDependingNodes = new ArrayList<>();
    private final List<IRONode<?>> buildDependingNodes = new ArrayList<>();
    /**
     * Overwritten by each create call with the frame id last handed to an accessor.
     */
    private int frameIndex;
    private final IRONode<Double> dynamiqueNode;

    public EchoShotAccessorRelectureFactory(final IIbstViewContextImpact viewContext,
            final IRONode<IIndexMapProvider> indexMapProviderNode,
            final IRONode<IIbstDataIndexer> dataIndexerNode,
            final IRONode<IDataAccess> dataAccessNode) {
        this.indexMapProviderNode = indexMapProviderNode;
        this.dataAccessNode = dataAccessNode;
        this.dataIndexerNode = dataIndexerNode;

        // Both view nodes are wrapped as typed Double nodes so their values can be read directly.
        this.dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
        this.gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
        this.buildDependingNodes.add(this.dynamiqueNode);
        this.buildDependingNodes.add(this.gainNode);

        // Convert curseurs
        this.incrementNode = new XToolsValueNode<>((IROValueNode) viewContext.getCurseurs()[0], Integer.class);
        // Cursor slots 0 to 3 become increment, scanning, sequence and shot, the order in which
        // create passes them to getGlobalIndex.
        this.scanningNode = new XToolsValueNode<>((IROValueNode) viewContext.getCurseurs()[1], Integer.class);
        this.sequenceNode = new XToolsValueNode<>((IROValueNode) viewContext.getCurseurs()[2], Integer.class);
        this.shotNode = new XToolsValueNode<>((IROValueNode) viewContext.getCurseurs()[3], Integer.class);

        // Data sources and cursors together decide which frame is read.
        this.preBuildDependingNodes.add(this.indexMapProviderNode);
        this.preBuildDependingNodes.add(this.dataIndexerNode);
        this.preBuildDependingNodes.add(this.dataAccessNode);
        this.preBuildDependingNodes.add(this.incrementNode);
        this.preBuildDependingNodes.add(this.scanningNode);
        this.preBuildDependingNodes.add(this.sequenceNode);
        this.preBuildDependingNodes.add(this.shotNode);
    }

    @Override
    public IEchoShotAccessor create() {
        // The gain is copied into the accessor as a fixed value, so a later gain change only takes
        // effect in an accessor from a new create call.
        final double gain = this.gainNode.getValue();
        final IIndexMapProvider indexMapProvider = this.indexMapProviderNode.getValue();
        final IIbstDataIndexer dataIndexer = this.dataIndexerNode.getValue();
        final IDataAccess dataAccess = this.dataAccessNode.getValue();
        // Determine frame index
        final int[] frameIndexMap = indexMapProvider.getFrameIdMap();
        final int globalIndex = dataIndexer.getGlobalIndex(this.incrementNode.getValue(), this.scanningNode.getValue(), this.sequenceNode.getValue(),
                this.shotNode.getValue());
        // Only indices inside [0, maxCount) are looked up in the map. With a max count of 10, a
        // global index of 10 or -1 yields Integer.MIN_VALUE, which the accessor then looks up in
        // its source's frame ids.
        this.frameIndex = globalIndex >= 0 && globalIndex < dataIndexer.getGlobalIndexMaxCount() ? frameIndexMap[globalIndex] : Integer.MIN_VALUE;

        return new EchoShotAccessorRelecture(this.frameIndex, dataAccess, gain);
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Unmodifiable views, so callers cannot change what the factory listens to.
        return Collections.unmodifiableList(this.preBuildDependingNodes);
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return Collections.unmodifiableList(this.buildDependingNodes);
    }

}
