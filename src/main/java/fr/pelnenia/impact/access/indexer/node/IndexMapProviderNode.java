/*
 * Exposes an index map provider built from the current indexer, trigger access and shot count,
 * each read from a registered dependency node, so each computation builds a new IndexMapProvider
 * from their current values.
 */
package fr.pelnenia.impact.access.indexer.node;

import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.IndexMapProvider;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.m2m.hal.access.ITriggerAccess;

import java.io.IOException;

public class IndexMapProviderNode extends AComputeNode<IIndexMapProvider> {
	
	private final IRONode<IIbstDataIndexer> dataIndexerNode;
	private final IRONode<ITriggerAccess> triggerAccessNode;
	private final IRONode<Integer> shotCountNode;

	public IndexMapProviderNode(final IRONode<IIbstDataIndexer> dataIndexerNode, final IRONode<ITriggerAccess> triggerAccessNode, final IRONode<Integer> shotCountNode) {
		super(IIndexMapProvider.class);
		this.dataIndexerNode = dataIndexerNode;
		this.triggerAccessNode = triggerAccessNode;
		this.shotCountNode = shotCountNode;
		addDependency(dataIndexerNode);
		addDependency(triggerAccessNode);
		addDependency(shotCountNode);
	}

	/**
	 * IndexMapProvider construction can throw IOException, which is rethrown unchecked as a
	 * RuntimeException with the original exception as its cause.
	 */
	@Override
	protected IIndexMapProvider computePropertyValue() {
		try {
			return new IndexMapProvider(dataIndexerNode.getValue(), triggerAccessNode.getValue(), shotCountNode.getValue());
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}

}
