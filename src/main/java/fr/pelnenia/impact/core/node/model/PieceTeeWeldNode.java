/*
 * Exposes the seven dimensions of a PieceTeeWeld (l1 to l4, angle, e1 and e2) as double property
 * nodes, each under the lower-case key matching its accessor name. PieceNode reports a geometry of
 * this type as SpecimenType.TWeld.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;

/** Noeud associé à PieceTeeWeld */
public class PieceTeeWeldNode extends APropertyNode<PieceTeeWeld> {

    public PieceTeeWeldNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<PieceTeeWeld> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    /**
     * All seven accessors are final, so a subclass cannot change which key each one reads.
     */
    public final DoublePropertyNode getL1Node() {
        return getDoubleNode("l1");
    }

    public final DoublePropertyNode getL2Node() {
        return getDoubleNode("l2");
    }

    public final DoublePropertyNode getL3Node() {
        return getDoubleNode("l3");
    }

    public final DoublePropertyNode getL4Node() {
        return getDoubleNode("l4");
    }

    public final DoublePropertyNode getAngleNode() {
        return getDoubleNode("angle");
    }

    public final DoublePropertyNode getE1Node() {
        return getDoubleNode("e1");
    }

    public final DoublePropertyNode getE2Node() {
        return getDoubleNode("e2");
    }
}
