package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ScanMeca;

/**
 * Scan base for mechanical scans. It adds the dataLossEnabled flag.
 */
public abstract class AScanMecaNode<T extends  ScanMeca> extends AScanNode<T> {

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 * @param keyProperty
	 * @param type
	 */
	public AScanMecaNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type) {
		super(parentNode, keyProperty, type);
	}
	
	/**
	 * Return the dataLossEnabled node of the current ScanMeca
	 * 
	 * @return dataLossEnabled node
	 */
	public BooleanPropertyNode getDataLossEnabledNode() {
		return getBooleanNode("dataLossEnabled");
	}

}
