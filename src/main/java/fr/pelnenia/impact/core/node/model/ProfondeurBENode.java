/*
 * Exposes a ProfondeurBE value as a property node whose profondeur field is reachable as a double
 * child node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ProfondeurBE;

public class ProfondeurBENode extends APropertyNode<ProfondeurBE> {
    public ProfondeurBENode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<ProfondeurBE> cl) {
        super(parentNode, keyProperty, cl);
    }

    public final DoublePropertyNode getProfondeurNode() {
        // The name passed selects which property of the value the child node reads.
        return getDoubleNode("profondeur");
    }
}
