/*
 * Exposes the three settings of a CalibrationCodeur step as typed nodes: an integer input plus the
 * double resolution and length values. Each getter is final, so subclasses cannot remap the keys.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.CalibrationCodeur;

public class CalibrationCodeurNode extends EtapeNode<CalibrationCodeur> {
	
	public CalibrationCodeurNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationCodeur> cl) {
		super(parentNode, keyProperty, cl);
	}

	public final IntegerPropertyNode getInputNode() {
		return getIntegerNode("input") ;
	}
	
	public final DoublePropertyNode getResolutionNode() {
		return getDoubleNode("resolution") ;
	}
	
	public final DoublePropertyNode getLongueurNode() {
		return getDoubleNode("longueur") ;
	}
}
