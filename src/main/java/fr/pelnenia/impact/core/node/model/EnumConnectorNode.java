/*
 * Holds an EnumConnector value as a property node; the getValue and setValue overrides only call
 * the APropertyNode versions, fixing their declared type to EnumConnector.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumConnector;

public class EnumConnectorNode extends APropertyNode<EnumConnector> {

	public EnumConnectorNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumConnector> cl) {
		super(parentNode, keyProperty, cl);
	}
	public EnumConnector getValue() {
		return super.getValue();
	}
	public void setValue(EnumConnector value) {
		super.setValue(value);
	}
}
