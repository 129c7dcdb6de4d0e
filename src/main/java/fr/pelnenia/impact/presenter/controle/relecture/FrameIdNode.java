/*
 * Maps the current cursor indices to a frame id. The values of the index nodes go in order to the
 * data indexer, which returns a global index, and that global index is looked up in the provider's
 * frame id map. Any change to the provider, the indexer or an index node triggers a recompute.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.access.indexer.IDataIndexer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;

import java.util.Arrays;

import javafx.beans.value.ObservableValue;

/**
 * This node provides the frameId corresponding to the cursors nodes.
 *
 */
public class FrameIdNode extends AComputeNode<Integer> {
	
	private final IRONode<IIndexMapProvider> indexMapProviderNode;
	private final IRONode<? extends IDataIndexer> dataIndexerNode;
	/**
	 * Their order is passed unchanged to getGlobalIndex.
	 */
	private final IRONode<Integer>[] indexNodes;

	@SafeVarargs
	public FrameIdNode(IRONode<IIndexMapProvider> indexMapProviderNode, IRONode<? extends IDataIndexer> dataIndexerNode, IRONode<Integer>... indexNodes) {
		super(Integer.class);
		this.indexMapProviderNode = indexMapProviderNode;
		this.dataIndexerNode = dataIndexerNode;
		this.indexNodes = indexNodes;
		addDependency(indexMapProviderNode);
		addDependency(dataIndexerNode);
		addDependencies(indexNodes);
	}

	@Override
	protected Integer computePropertyValue() {
		// mapToInt unboxes each value, so a null index throws NullPointerException.
		int[] indices = Arrays.stream(indexNodes).mapToInt(ObservableValue::getValue).toArray();
		int[] frameIdMap = indexMapProviderNode.getValue().getFrameIdMap();
		int globalIndex = dataIndexerNode.getValue().getGlobalIndex(indices);
		// A global index outside the map yields -1; with a map of length 10, indices 0 to 9 map
		// and 10 or -1 give -1.
		if (globalIndex >= 0 && globalIndex < frameIdMap.length) {
			return frameIdMap[globalIndex];
		}
		return -1;
	}


}
