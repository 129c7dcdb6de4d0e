/*
 * Layout node for a LayoutStatic; it adds nothing to the LayoutNode getters.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.LayoutStatic;

public class LayoutStaticNode  extends LayoutNode<LayoutStatic> {

    public LayoutStaticNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<LayoutStatic> type) {
        super(parentNode, keyProperty, type);
    }

}
