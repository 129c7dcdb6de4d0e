/*
 * Exposes a cone's angle and length properties as double child nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Cone;

public class ConeNode extends APropertyNode<Cone> {

    public ConeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Cone> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * Final accessors, so subclasses cannot change which property names the cone reads.
     */
    public final DoublePropertyNode getAngleNode() {
        return getDoubleNode("angle");
    }

    public final DoublePropertyNode getLengthNode() {
        return getDoubleNode("length");
    }

}
