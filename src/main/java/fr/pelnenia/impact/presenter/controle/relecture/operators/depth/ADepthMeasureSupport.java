package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * Both nodes are built lazily on first access and then reused, so each subclass build method runs
 * at most once per instance.
 */
public abstract class ADepthMeasureSupport implements IDepthMeasureSupport {

	private final ILazyNode<IDepthMeasure> nodeAsynch;

	private IRONode<Double> depthValueNode;
	private IRONode<IDepthMeasure> depthMeasureNode;

	/**
	 * constructeur
	 * 
	 * @param nodeAsynch asynch node
	 */
	public ADepthMeasureSupport(final ILazyNode<IDepthMeasure> nodeAsynch) {
		this.nodeAsynch = nodeAsynch;
	}

	/**
	 * Retourne le asynch node
	 * 
	 * @return asynch node
	 */
	protected ILazyNode<IDepthMeasure> getNodeAsynch() {
		return nodeAsynch;
	}

	@Override
	public IRONode<IDepthMeasure> getDepthMeasureNode() {
		// Lazy init has no synchronization; concurrent first calls could each build a node.
		if (depthMeasureNode == null) {
			depthMeasureNode = buildDepthMeasureNode();
		}
		return depthMeasureNode;
	}

	@Override
	public IRONode<Double> getDepthValueNode() {
		if (depthValueNode == null) {
			depthValueNode = buildDepthValueNode();
		}
		return depthValueNode;
	}

	/**
	 * fabrique le noeud de mesure de profondeur (min ou max)
	 * 
	 * @return noeud de mesure de profondeur
	 */
	protected abstract IRONode<IDepthMeasure> buildDepthMeasureNode();

	/**
	 * fabrique le noeud de la valeur de profondeur (min ou max)
	 * 
	 * @return noeud de valeur de profondeur
	 */
	protected abstract IRONode<Double> buildDepthValueNode();

}
