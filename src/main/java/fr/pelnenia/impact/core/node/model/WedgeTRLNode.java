/*
 * Exposes the characteristics of a WedgeTRL value (roof angle, gap, squint and the invertDec flag)
 * as property nodes looked up by key, plus its numbering mode as an EnumNumberingDual child node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.WedgeTRL;

/**
 * Double TRL wedge characteristics
 *
 */
public class WedgeTRLNode extends APropertyNode<WedgeTRL> {

    /**
     * Basic ctor
     */
    public WedgeTRLNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<WedgeTRL> cl) {
        super(parentNode, keyProperty, cl);
    }
        
    public DoublePropertyNode getRoofAngleNode() {
        return getDoubleNode("roofAngle");
    }

    public DoublePropertyNode getGapNode() {
        return getDoubleNode("gap");
    }

    public DoublePropertyNode getSquintNode() {
        return getDoubleNode("squint");
    }

    public BooleanPropertyNode getInvertDecNode() {
        return getBooleanNode("invertDec");
    }
    
    public EnumNumberingDualNode getNumberingModeNode() {
        // The generic child node is cast to EnumNumberingDualNode; a child of another node class
        // would fail here with ClassCastException.
        return (EnumNumberingDualNode) getChildNode("numberingMode", EnumNumberingDual.class);
    }
}
