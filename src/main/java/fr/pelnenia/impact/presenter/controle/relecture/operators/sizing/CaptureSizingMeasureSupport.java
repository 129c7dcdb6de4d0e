/*
 * Exposes a sizing measure held in a lazy node as a read-only compute node. The node is built on
 * first request and then cached.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IRONode;

public class CaptureSizingMeasureSupport implements ICaptureSizingMeasureSupport {
	/**
	 * Source of the measure; it is also passed to the compute node as its dependency.
	 */
	private final ILazyNode<ICaptureSizingMeasure> nodeAsynch;
	/**
	 * Stays null until getMeasureSizingNode is first called.
	 */
	private IRONode<ICaptureSizingMeasure> sizingMeasureNode;
	public CaptureSizingMeasureSupport(final ILazyNode<ICaptureSizingMeasure> nodeAsynch){
		this.nodeAsynch = nodeAsynch;
	}

	@Override
	public final IRONode<ICaptureSizingMeasure> getMeasureSizingNode() {
		// The first call builds the node, and later calls return that same instance. Subclasses
		// change the node by overriding buildSizingMeasureNode.
		if(this.sizingMeasureNode==null){
			this.sizingMeasureNode = buildSizingMeasureNode();
		}
		return this.sizingMeasureNode;
	}

	protected IRONode<ICaptureSizingMeasure> buildSizingMeasureNode(){
		return new AComputeNode<ICaptureSizingMeasure>(ICaptureSizingMeasure.class, nodeAsynch) {

			@Override
			protected ICaptureSizingMeasure computePropertyValue() {
				// Yields the lazy node's current value, or null while it has none.
				if (nodeAsynch.getValue() != null) {
					return nodeAsynch.getValue();
				}
				return null;
			}
		};
	}
}
