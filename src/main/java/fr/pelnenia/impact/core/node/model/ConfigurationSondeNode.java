/*
 * Base node for all probe configurations, parameterised by the concrete ConfigurationSonde
 * subtype. It returns the node of each variant (simple, TOFD, TRL, pitch-catch) through a lookup
 * keyed by class. It also tells which variant the current value is: by a TOFD type test, or
 * through a computed enum node built on first request.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;

public class ConfigurationSondeNode<T extends ConfigurationSonde> extends APropertyNode<T> {

    /**
     * Built lazily in getEnumConfigSondeNode and kept for the life of this node.
     */
    private AComputeNode<EnumConfigSonde> enumConfigSondeNode;

    public ConfigurationSondeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
        super(parentNode, keyProperty, cl);
    }

    public ConfigSondeSimpleNode getConfigSondeSimpleNode() {
        return (ConfigSondeSimpleNode) getChildNode(ConfigSondeSimple.class);
    }

    public ConfigSondeTOFDNode getConfigSondeTOFDNode() {
        return (ConfigSondeTOFDNode) getChildNode(ConfigSondeTOFD.class);
    }

    public ConfigSondeTRLNode getConfigSondeTRLNode() {
        return (ConfigSondeTRLNode) getChildNode(ConfigSondeTRL.class);
    }

    public ConfigSondePitchCatchNode getConfigSondePitchCatchNode() {
        return (ConfigSondePitchCatchNode) getChildNode(ConfigSondePitchCatch.class);
    }

    /**
     * Tests the value this node holds now, so the answer follows whichever variant is set.
     */
    public boolean isTofdMode() {
        return isTofdMode(getValue());
    }

    /**
     * Static so that it works on a bare value; because it uses instanceof, a null value gives
     * false.
     */
    public static boolean isTofdMode(ConfigurationSonde configurationSonde) {
        return (configurationSonde instanceof ConfigSondeTOFD);
    }

    /**
     * Creates an anonymous AComputeNode once, passing this node as its second constructor
     * argument. Its computePropertyValue maps this node's current value through
     * EnumConfigSonde.getEnumConfigSonde.
     */
    public IRONode<EnumConfigSonde> getEnumConfigSondeNode() {
        if (enumConfigSondeNode == null) {
            enumConfigSondeNode = new AComputeNode<EnumConfigSonde>(EnumConfigSonde.class, this) {
                @Override
                protected EnumConfigSonde computePropertyValue() {
                    return EnumConfigSonde.getEnumConfigSonde(ConfigurationSondeNode.this.getValue());
                }
            };
        }
        return enumConfigSondeNode;
    }

}
