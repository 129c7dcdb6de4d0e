/*
 * Exposes a Dxf value as a property node. Its name and description are string child nodes, each
 * looked up by the model field name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.Dxf;

public class DxfNode extends APropertyNode<Dxf>
{
	public DxfNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Dxf> cl)
	{
		super(parentNode, keyProperty, cl);
	}
 
	public final StringPropertyNode getNameNode() {return getStringNode("name");}
	public final StringPropertyNode getDescriptionNode() {return getStringNode("description");}
}
