/*
 * Groups the two AVG configuration variants, SDH and plane-radius, and returns each one's node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ConfigurationAVG;
import fr.pelnenia.impact.uimodel.ConfigurationAVGPlaneRadius;
import fr.pelnenia.impact.uimodel.ConfigurationAVGSDH;

public class ConfigurationAVGNode extends APropertyNode<ConfigurationAVG> {

    public ConfigurationAVGNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ConfigurationAVG> type) {
        super(parentNode, keyProperty, type);
    }

    /**
     * Looks the child up by model class alone, with no property name. The cast expects the node
     * registered for ConfigurationAVGSDH to be a ConfigurationAVGSDHNode, or a ClassCastException
     * is thrown.
     */
    public ConfigurationAVGSDHNode getConfigurationAVGSDHNode() {
        return (ConfigurationAVGSDHNode) getChildNode(ConfigurationAVGSDH.class);
    }

    /**
     * Same class-keyed lookup as above, for the plane-radius variant.
     */
    public ConfigurationAVGPlaneRadiusNode getConfigurationAVGPlaneRadiusNode() {
        return (ConfigurationAVGPlaneRadiusNode) getChildNode(ConfigurationAVGPlaneRadius.class);
    }

}
