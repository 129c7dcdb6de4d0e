/*
 * Turns a tuple of integer indices into a shot index. It reads the current value of every index
 * node, maps that tuple to a global index through the data indexer, then looks that position up in
 * the provider's shot index map. The provider, the indexer and each index node are dependencies,
 * so a change to any of them triggers a recompute.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.access.indexer.IDataIndexer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;

import java.util.Arrays;

import javafx.beans.value.ObservableValue;

public class ShotIndexNode extends AComputeNode<Integer> {

  private final IRONode<IIndexMapProvider> indexMapProviderNode;
  private final IRONode<? extends IDataIndexer> dataIndexerNode;

  /**
   * Order matters: values are passed to getGlobalIndex in constructor-argument order.
   */
  private final IRONode<Integer>[] indexNodes;

  @SafeVarargs
  public ShotIndexNode(IRONode<IIndexMapProvider> indexMapProviderNode, IRONode<? extends IDataIndexer> dataIndexerNode, IRONode<Integer>... indexNodes) {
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
    // Each value is unboxed to int, so an index node holding null makes the computation fail
    // rather than yield a value.
    int[] indices = Arrays.stream(indexNodes).mapToInt(ObservableValue::getValue).toArray();

    int[] shotIndexMap = indexMapProviderNode.getValue().getShotIndexMap();

    // With a map of length 4, a global index of 2 returns shotIndexMap[2], while 4 or -1 both
    // return 0.
    int globalIndex = dataIndexerNode.getValue().getGlobalIndex(indices);
    // falls back to the first shot when the global index is outside the map
    if (globalIndex >= 0 && globalIndex <= (shotIndexMap.length - 1)) {
      return shotIndexMap[globalIndex];
    } else {
      return 0;
    }
  }
}
