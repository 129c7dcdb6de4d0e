/*
 * Exposes a custom aperture: integer lists of emission and reception element indices, and the
 * pattern type as an enum node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.uimodel.EnumTypePattern;

public class CustomApertureNode extends APropertyNode<CustomAperture> {

    public CustomApertureNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CustomAperture> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * The emission and reception lists are separate child nodes and can differ in length or
     * content.
     */
    public ListPropertyNode<Integer> getEmissionElementsNode() {
        return getIntegerListNode("emissionElements");
    }

    public ListPropertyNode<Integer> getReceptionElementsNode() {
        return getIntegerListNode("receptionElements");
    }

    /**
     * The cast expects the EnumTypePattern child under "pattern" to be an EnumTypePatternNode.
     */
    public EnumTypePatternNode getPatternNode() {
        return (EnumTypePatternNode) getChildNode("pattern", EnumTypePattern.class);
    }

}
