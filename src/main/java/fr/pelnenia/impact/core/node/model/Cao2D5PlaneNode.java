/*
 * Adds the direction (an integer) and the extrusion dimension of a planar CAO2D5 shape to the
 * bounds and sizes inherited from the CAO2D5 base node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;

public class Cao2D5PlaneNode extends Cao2D5Node<Cao2D5Plane> {

	public Cao2D5PlaneNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Cao2D5Plane> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Direction
	 *
	 * @return
	 */
	public IntegerPropertyNode getDirectionNode() {
		return getIntegerNode("direction");
	}

	/**
	 * Dimension extrusion
	 *
	 * @return
	 */
	public DoublePropertyNode getDimExtrusionNode() {
		return getDoubleNode("dimExtrusion");
	}

}
