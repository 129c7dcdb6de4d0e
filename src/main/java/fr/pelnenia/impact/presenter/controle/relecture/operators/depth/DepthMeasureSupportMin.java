package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IRONode;

public class DepthMeasureSupportMin extends ADepthMeasureSupport {

	/**
	 * constructeur
	 * 
	 * @param nodeAsynch asynch node
	 */
	public DepthMeasureSupportMin(final ILazyNode<IDepthMeasure> nodeAsynch) {
		super(nodeAsynch);
	}

	/**
	 * fabrique le noeud de mesure de profondeur min
	 * 
	 * @return noeud de mesure de profondeur
	 */
	@Override
	protected IRONode<IDepthMeasure> buildDepthMeasureNode() {
		return new AComputeNode<IDepthMeasure>(IDepthMeasure.class, getNodeAsynch()) {

			@Override
			protected IDepthMeasure computePropertyValue() {
				if (getNodeAsynch().getValue() != null) {
					return getNodeAsynch().getValue().getDepthMinMeasure();
				}
				return null;
			}
		};
	}

	/**
	 * fabrique le noeud de la valeur de profondeur min
	 * 
	 * @return noeud de valeur de profondeur
	 */
	@Override
	protected IRONode<Double> buildDepthValueNode() {
		return new AComputeNode<Double>(Double.class, getNodeAsynch()) {

			@Override
			protected Double computePropertyValue() {
				// The min measure is normally the result itself, so the inner check only fails
				// when the result is null.
				if (getNodeAsynch().getValue() != null && getNodeAsynch().getValue().getDepthMinMeasure() != null) {
					return getNodeAsynch().getValue().getDepthMinMeasure().getDepthValue();
				}
				return null;
			}
		};
	}

}
