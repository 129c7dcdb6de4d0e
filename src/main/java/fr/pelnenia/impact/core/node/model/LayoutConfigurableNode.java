/*
 * Layout node for a LayoutConfigurable. On top of the name and scans inherited from LayoutNode, it
 * adds the child node for the layout's configurable type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;

public class LayoutConfigurableNode  extends LayoutNode<LayoutConfigurable> {

    public LayoutConfigurableNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<LayoutConfigurable> type) {
        super(parentNode, keyProperty, type);
    }

    public final EnumLayoutConfigurableTypeNode getEnumLayoutConfigurableTypeNode(){
        // The child is found by the property name "type" and cast to
        // EnumLayoutConfigurableTypeNode.
        return (EnumLayoutConfigurableTypeNode) getChildNode("type", EnumLayoutConfigurableType.class);
    }

}
