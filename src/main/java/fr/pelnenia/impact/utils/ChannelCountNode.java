/*
 * Computes an element count for the transducer by passing its current value to
 * ImpactTools.computeNbElements. The constructor registers the sonde's decoupage node and its
 * linear, matrix and mono subnodes as dependencies, while the computation itself reads only the
 * transducer value.
 */
package fr.pelnenia.impact.utils;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Display the number of effective channels phisically used, counted for each computed sonde.
 *
 */
public class ChannelCountNode extends AComputeNode<Integer> {

	private final TransducerNode tranducerNode;

	/**
	 * Constructor.
	 * 
	 * @param tranducerNode active transducer node
	 */
	public ChannelCountNode(final TransducerNode tranducerNode) {
		super(Integer.class);
		this.tranducerNode = tranducerNode;
		addDependency(tranducerNode.getSondeNode().getDecoupageNode());
		// Each element-count leaf is registered as well as its parent decoupage node.
		addDependency(tranducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
		addDependency(tranducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
		addDependency(tranducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
		addDependency(tranducerNode.getSondeNode().getDecoupageNode().getDecMonoNode());
	}

	@Override
	protected Integer computePropertyValue() {
	    // A transducer with no value yields 0 without calling computeNbElements.
	    if (tranducerNode.getValue() == null) {
	        return 0;
	    }
		return ImpactTools.computeNbElements(tranducerNode.getValue());
	}

}
