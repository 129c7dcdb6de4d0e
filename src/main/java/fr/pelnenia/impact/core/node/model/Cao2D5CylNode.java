/*
 * Gives node access to the revolution radius and angular sector of a cylindrical CAO2D5 shape, on
 * top of the bounds and sizes of the CAO2D5 base node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;

public class Cao2D5CylNode extends Cao2D5Node<Cao2D5Cyl> {

	public Cao2D5CylNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Cao2D5Cyl> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getRayonRevolNode() {
		return getDoubleNode("rayonRevol");
	}

	public DoublePropertyNode getSecteurAngulaireNode() {
		return getDoubleNode("secteurAngulaire");
	}
}
