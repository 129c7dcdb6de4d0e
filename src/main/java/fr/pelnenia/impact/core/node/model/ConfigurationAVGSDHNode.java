/*
 * Exposes the depth and diameter of an SDH AVG configuration as double nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ConfigurationAVGSDH;

public class ConfigurationAVGSDHNode extends APropertyNode<ConfigurationAVGSDH> {

    public ConfigurationAVGSDHNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ConfigurationAVGSDH> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * The cast to DoublePropertyNode expects the Double child under "depth" to be of that type.
     */
    public DoublePropertyNode getDepthNode() {
        return (DoublePropertyNode) getChildNode("depth", Double.class);
    }

    public DoublePropertyNode getDiameterNode() {
        return (DoublePropertyNode) getChildNode("diameter", Double.class);
    }

}
