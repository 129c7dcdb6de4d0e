/*
 * Node for a ScreenInfo model object that exposes one integer child holding the backlight level.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.ScreenInfo;

public class ScreenInfoNode extends APropertyNode<ScreenInfo> {

	public ScreenInfoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScreenInfo> cl) {		
		super(parentNode, keyProperty, cl);
	}

	public IntegerPropertyNode getBacklightLevelNode(){
		// The key is all lowercase, "backlightlevel", and must match the model property exactly
		// for the lookup to succeed.
		return getIntegerNode("backlightlevel");
	}
}
