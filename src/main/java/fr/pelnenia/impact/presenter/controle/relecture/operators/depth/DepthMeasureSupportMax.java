package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IRONode;

public class DepthMeasureSupportMax extends ADepthMeasureSupport {

	/**
	 * constructeur
	 * 
	 * @param nodeAsynch asynch node
	 */
	public DepthMeasureSupportMax(final ILazyNode<IDepthMeasure> nodeAsynch) {
		super(nodeAsynch);
	}

	/**
	 * fabrique le noeud de mesure de profondeur max
	 * 
	 * @return noeud de mesure de profondeur
	 */
	@Override
	protected IRONode<IDepthMeasure> buildDepthMeasureNode() {
		return new AComputeNode<IDepthMeasure>(IDepthMeasure.class, getNodeAsynch()) {

			@Override
			protected IDepthMeasure computePropertyValue() {
				// Null propagates until the asynchronous measure is available.
				if (getNodeAsynch().getValue() != null) {
					return getNodeAsynch().getValue().getDepthMaxMeasure();
				}
				return null;
			}
		};
	}

	/**
	 * fabrique le noeud de la valeur de profondeur max
	 * 
	 * @return noeud de valeur de profondeur
	 */
	@Override
	protected IRONode<Double> buildDepthValueNode() {
		return new AComputeNode<Double>(Double.class, getNodeAsynch()) {

			@Override
			protected Double computePropertyValue() {
				// The inner null check also covers a max measure absent from the result.
				if (getNodeAsynch().getValue() != null && getNodeAsynch().getValue().getDepthMaxMeasure() != null) {
					return getNodeAsynch().getValue().getDepthMaxMeasure().getDepthValue();
				}
				return null;
			}
		};
	}

}
