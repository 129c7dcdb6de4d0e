/*
 * Wraps a TimeTrigger value and exposes one double property node. The getter is named getStepNode
 * but reads the field keyed triggerStep.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.TimeTrigger;

public class TimeTriggerNode extends APropertyNode<TimeTrigger>{

	public TimeTriggerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TimeTrigger> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getStepNode(){
		return getDoubleNode ("triggerStep");
	}
}
