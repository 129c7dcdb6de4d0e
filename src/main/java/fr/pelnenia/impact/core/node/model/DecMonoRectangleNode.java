/*
 * Adds width and length properties to the single-element node, for the rectangular element shape.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;

public class DecMonoRectangleNode extends DecMonoNode<DecMonoRectangle> {

    public DecMonoRectangleNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<DecMonoRectangle> type) {
        super(parentNode, keyProperty, type);
    }

    /**
     * Reads "largeur" and "longueur"; no relation between the two is enforced here.
     */
    public DoublePropertyNode getLargeurNode() {
        return getDoubleNode("largeur");
    }

    public DoublePropertyNode getLongueurNode() {
        return getDoubleNode("longueur");
    }

}
