/*
 * Builds an EchoDistanceAccessorRelecture for the frame selected by the view's four cursors. The
 * constructor wraps the view's gain, dynamique and cursor nodes as typed value nodes and records
 * which nodes must be watched. The index map provider, data indexer, data access and cursors are
 * pre-build dependencies, and gain and dynamique are build dependencies. create reads the current
 * node values and turns the cursor positions into a global index. The index map then turns that
 * index into a frame id, which create hands to the accessor together with the data access and the
 * gain.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IDataIndexer;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessor;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EchoDistanceAccessorRelectureFactory implements IEchoDistanceAccessorFactory {
    
    private final List<IRONode<?>> preBuildDependingNodes = new ArrayList<>();
    private final List<IRONode<?>> buildDependingNodes = new ArrayList<>();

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
	 * Frame id computed by the last call to create; it is overwritten on each call.
	 */
	private int frameIndex;
    
	public EchoDistanceAccessorRelectureFactory(IIbstViewContextImpact viewContext, IRONode<IIbstDataIndexer> dataIndexerNode,
			IRONode<IDataAccess> dataAccessNode, IRONode<IIndexMapProvider> indexMapProviderNode) {
		this.indexMapProviderNode = indexMapProviderNode;
		this.dataAccessNode = dataAccessNode;
    	this.dataIndexerNode = dataIndexerNode;

		// Dynamique and gain are listed as build dependencies, apart from the pre-build ones.
		this.dynamiqueNode= new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
		this.gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
		this.buildDependingNodes.add(this.dynamiqueNode);
		this.buildDependingNodes.add(this.gainNode);

		// Cursor slots 0 to 3 are read as increment, scanning, sequence and shot, so the cursor
		// array must hold at least four entries.
		this.incrementNode = new XToolsValueNode<>((IROValueNode) viewContext.getCurseurs()[0], Integer.class);
		this.scanningNode = new XToolsValueNode<>((IROValueNode) viewContext.getCurseurs()[1], Integer.class);
		this.sequenceNode = new XToolsValueNode<>((IROValueNode) viewContext.getCurseurs()[2], Integer.class);
        this.shotNode = new XToolsValueNode<>((IROValueNode) viewContext.getCurseurs()[3], Integer.class);
		
		// All four cursors are listed as pre-build dependencies, so a change to any of them
		// triggers a pre-build.
		this.preBuildDependingNodes.add(indexMapProviderNode);
		this.preBuildDependingNodes.add(dataIndexerNode);
		this.preBuildDependingNodes.add(dataAccessNode);

		this.preBuildDependingNodes.add(this.incrementNode);
		this.preBuildDependingNodes.add(this.scanningNode);
		this.preBuildDependingNodes.add(this.sequenceNode);
		this.preBuildDependingNodes.add(this.shotNode);
	}    

	@Override
	public IEchoDistanceAccessor create() {

		double gain = gainNode.getValue();

		final IIndexMapProvider indexMapProvider = indexMapProviderNode.getValue();
        final IDataIndexer dataIndexer = dataIndexerNode.getValue();
        final IDataAccess dataAccess = dataAccessNode.getValue();

		// Without a data access no accessor can be made, and create returns null.
		if (dataAccess != null) {
		    // The index map provider is used without a null check, so it must be set whenever the
		    // data access is.
		    final int[] frameIndexMap = indexMapProvider.getFrameIdMap();
			int globalIndex = dataIndexerNode.getValue().getGlobalIndex(incrementNode.getValue(), scanningNode.getValue(), sequenceNode.getValue(), shotNode.getValue());
			// A global index outside 0 to max count - 1 (for example -1, or a value equal to the
			// max count) is not used to index the map. It yields Integer.MIN_VALUE, which the
			// accessor then receives as its frame id.
			this.frameIndex = (globalIndex >= 0 && globalIndex < dataIndexer.getGlobalIndexMaxCount())?frameIndexMap[globalIndex]:Integer.MIN_VALUE;
			return new EchoDistanceAccessorRelecture(frameIndex, dataAccess, (float) gain);
		}
		return null;
	}


	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		// The lists are returned as read-only views, so callers cannot change this factory's
		// dependencies.
		return Collections.unmodifiableList(this.preBuildDependingNodes);
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.unmodifiableList(this.buildDependingNodes);
	}
}
