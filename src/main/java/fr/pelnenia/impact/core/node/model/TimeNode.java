/*
 * Wraps a Time value and exposes its hour and minute fields as integer property nodes looked up by
 * field name; no range is enforced here.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.Time;

public class TimeNode extends APropertyNode<Time>{

	public TimeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Time> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	public IntegerPropertyNode getHourNode(){
		return getIntegerNode("hour");
	}
	
	public IntegerPropertyNode getMinuteNode(){
		return getIntegerNode("minute");
	}

}
