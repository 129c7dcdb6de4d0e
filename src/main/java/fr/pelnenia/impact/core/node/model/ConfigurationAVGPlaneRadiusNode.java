/*
 * Exposes the radius and thickness of a plane-radius AVG configuration.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ConfigurationAVGPlaneRadius;

public class ConfigurationAVGPlaneRadiusNode extends APropertyNode<ConfigurationAVGPlaneRadius> {

    public ConfigurationAVGPlaneRadiusNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ConfigurationAVGPlaneRadius> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * Returned as a plain APropertyNode with no cast, unlike the SDH node's DoublePropertyNode
     * getters.
     */
    public APropertyNode<Double> getRadiusNode() {
        return getChildNode("radius", Double.class);
    }

    public APropertyNode<Double> getThicknessNode() {
        return getChildNode("thickness", Double.class);
    }

}
