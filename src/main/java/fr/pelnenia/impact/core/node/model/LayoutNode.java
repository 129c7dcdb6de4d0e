/*
 * Base node shared by layout kinds: it gives the layout's name and scan list, and finds the static
 * or configurable child node by its model class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.LayoutStatic;
import fr.pelnenia.impact.uimodel.Scan;

/**
 * Generic in the Layout subtype so that subclasses such as LayoutStaticNode and
 * LayoutConfigurableNode bind their own model class while the getters here stay final and shared.
 */
public class LayoutNode<T extends Layout> extends APropertyNode<T> {

    public LayoutNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type) {
        super(parentNode, keyProperty, type);
    }

    public final StringPropertyNode getNomNode() {
        return getStringNode("nom");
    }

    public final ListPropertyNode<Scan> getScanListNode() {
        // The scans list is read from the "scans" property, with Scan elements.
        return getChildListNode("scans", Scan.class);
    }

    public final LayoutStaticNode getLayoutStaticNode(){
        return (LayoutStaticNode)getChildNode(LayoutStatic.class); // child looked up by model class
    }

    public final LayoutConfigurableNode getLayoutConfigurableNode(){
        return (LayoutConfigurableNode)getChildNode(LayoutConfigurable.class); // child looked up by model class
    }

}
