/*
 * Exposes four double-valued children of a ScanTransform, keyed m11, m12, m21 and m22. Each one is
 * looked up through getDoubleNode whenever its getter is called.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ScanTransform;

public class ScanTransformNode extends APropertyNode<ScanTransform> {

	public ScanTransformNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanTransform> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getM11Node(){
		// Each key string must match the model's property name exactly.
		return getDoubleNode("m11");
	}

	public DoublePropertyNode getM12Node(){
		return getDoubleNode("m12");
	}

	public DoublePropertyNode getM21Node(){
		return getDoubleNode("m21");
	}
	
	public DoublePropertyNode getM22Node(){
		return getDoubleNode("m22");
	}
}
