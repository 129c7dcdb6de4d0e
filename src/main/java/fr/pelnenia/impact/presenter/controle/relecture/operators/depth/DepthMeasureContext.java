/*
 * Groups one asynchronous depth-measure node with a min support and a max support that each derive
 * their nodes from it. The supports are created on first request and then reused, so repeated
 * calls return the same instance.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

import fr.pelnenia.impact.core.node.ILazyNode;

public final class DepthMeasureContext implements IDepthMeasureContext {

	private final ILazyNode<IDepthMeasure> nodeAsynch;

	private IDepthMeasureSupport depthMeasureSupportMin;
	private IDepthMeasureSupport depthMeasureSupportMax;

	/**
	 * constructeur
	 * 
	 * @param nodeAsynch noeud asynchrone de mesure de profondeur
	 */
	public DepthMeasureContext(ILazyNode<IDepthMeasure> nodeAsynch) {
		this.nodeAsynch = nodeAsynch;
	}

	@Override
	public ILazyNode<IDepthMeasure> getDepthMeasureLazyNode() {
		return nodeAsynch;
	}

	@Override
	public IDepthMeasureSupport getDepthMinMeasureSupport() {
		// Both supports are built on the same nodeAsynch, so the min and max views read one shared
		// measurement.
		if (depthMeasureSupportMin == null) {
			depthMeasureSupportMin = new DepthMeasureSupportMin(nodeAsynch);
		}
		return depthMeasureSupportMin;
	}

	@Override
	public IDepthMeasureSupport getDepthMaxMeasureSupport() {
		if (depthMeasureSupportMax == null) {
			depthMeasureSupportMax = new DepthMeasureSupportMax(nodeAsynch);
		}
		return depthMeasureSupportMax;
	}

}
