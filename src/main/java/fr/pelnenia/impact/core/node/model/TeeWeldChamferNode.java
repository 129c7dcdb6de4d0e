/*
 * Wraps one TeeWeldChamfer value and exposes its hc and a fields as double property nodes.
 * TeeWeldNode holds two of these and forwards its numbered getters to them.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.TeeWeldChamfer;

public class TeeWeldChamferNode extends APropertyNode<TeeWeldChamfer>{

	public TeeWeldChamferNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TeeWeldChamfer> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	public final DoublePropertyNode getHCNode(){
		return getDoubleNode("hc");
	}

	public final DoublePropertyNode getANode(){
		return getDoubleNode("a");
	}
}
