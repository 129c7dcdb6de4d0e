/*
 * Node for a Layouts step that gives its "idNom" string and its list of Layout entries.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Layouts;

/**
 * Impact metamodel node representation of an {@link Layouts}
 *
 */
public class LayoutsNode<T extends Layouts> extends EtapeNode<T> {

    public LayoutsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type) {
        super(parentNode, keyProperty, type);
    }

    public final StringPropertyNode getIdNomNode() {
        return getStringNode("idNom");
    }

    public final ListPropertyNode<Layout> getLayoutsNode() {
        // The list is typed by the Layout base class, so entries of any Layout subclass sit side
        // by side.
        return getChildListNode("layouts", Layout.class);
    }

}
