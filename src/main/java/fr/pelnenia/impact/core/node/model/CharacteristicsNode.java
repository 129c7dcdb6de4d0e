/*
 * Property node over the Characteristics model. It gives access to the model's "characteristic"
 * property as a list node of Characteristic items, looked up by that property name on each call.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Characteristic;
import fr.pelnenia.impact.uimodel.Characteristics;

public class CharacteristicsNode extends APropertyNode<Characteristics> {

	public CharacteristicsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Characteristics> cl) {
		super(parentNode, keyProperty, cl);
	}

	public final ListPropertyNode<Characteristic> getCharacteristicNode() {
		return this.getChildListNode("characteristic", Characteristic.class);
	}
}
