/*
 * Node for a Screenshot model object that exposes its identifier and name as string children and
 * its visibility as a boolean child.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.Screenshot;

public class ScreenshotNode extends APropertyNode<Screenshot>{

	public ScreenshotNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Screenshot> cl) {
		super(parentNode, keyProperty, cl);
	}

	public StringPropertyNode getIdNode(){
		return getStringNode("id");
	}

	public StringPropertyNode getNameNode(){
		return getStringNode("name");
	}

	public BooleanPropertyNode getVisibleNode(){
		// Read or bind this node to show or hide the screenshot. The value lives in the model's
		// "visible" property.
		return getBooleanNode("visible");
	}
}
