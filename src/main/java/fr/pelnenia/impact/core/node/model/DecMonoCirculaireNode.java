/*
 * Adds a diameter property to the single-element node, for the circular element shape.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;

public class DecMonoCirculaireNode extends DecMonoNode<DecMonoCirculaire> {

    public DecMonoCirculaireNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<DecMonoCirculaire> type) {
        super(parentNode, keyProperty, type);
    }

    /**
     * Reads the property named "diametre"; the remaining accessors come from DecMonoNode.
     */
    public DoublePropertyNode getDiametreNode() {
        return getDoubleNode("diametre");
    }

}
