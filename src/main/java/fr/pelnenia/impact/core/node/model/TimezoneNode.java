/*
 * Wraps a Timezone value and exposes only its name field as a string property node.
 * TimezoneGroupNode reaches this class through its timezone child.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.Timezone;

public class TimezoneNode extends APropertyNode<Timezone>{

	public TimezoneNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Timezone> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	public StringPropertyNode getTimezoneNameNode(){
		return getStringNode("name");
	}
}
