package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Acquisition;
import fr.pelnenia.impact.uimodel.Enregistrement;

/**
 * Step node for an acquisition. Its only child is its enregistrement.
 */
public class AcquisitionNode extends EtapeNode<Acquisition> {

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 * @param keyProperty
	 * @param cl
	 */
	public AcquisitionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Acquisition> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Return the enregistrement node of the current Acquisition
	 * 
	 * @return enregistrement node
	 */
	public EnregistrementNode getEnregistrementNode() {
		return (EnregistrementNode) getChildNode("enregistrement", Enregistrement.class);
	}
	
}
