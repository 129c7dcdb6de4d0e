/*
 * Wraps a TimezoneGroup value, exposing its name as a string property node and its Timezone as a
 * TimezoneNode child. The group and the nested timezone each use the key name for their own name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.Timezone;
import fr.pelnenia.impact.uimodel.TimezoneGroup;

public class TimezoneGroupNode extends APropertyNode<TimezoneGroup>{

	public TimezoneGroupNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TimezoneGroup> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	public StringPropertyNode getTimezoneGroupNameNode(){
		return getStringNode("name");
	}

	public TimezoneNode getTimezoneNode(){
		return (TimezoneNode) getChildNode("timezone", Timezone.class);
	}
}
