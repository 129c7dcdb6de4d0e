/*
 * Gives typed access to the material zone settings, each found by its property key: two integer
 * interpolation values, one double distribution value and a boolean envelope switch.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.OptionsATFMZoneMaterial;

public class OptionsATFMZoneMaterialNode extends APropertyNode<OptionsATFMZoneMaterial> {

    public OptionsATFMZoneMaterialNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<OptionsATFMZoneMaterial> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    public IntegerPropertyNode getInterpolationXNode() {
        return getIntegerNode("interpolationX");
    }
    
    public IntegerPropertyNode getInterpolationZNode() {
        return getIntegerNode("interpolationZ");
    }
    
    /**
     * The key is distribution, not distributionXZ, and OptionsATFMZoneProfileNode reads the same
     * key, so renaming it means changing both accessors.
     */
    public DoublePropertyNode getDistributionXZNode() {
        return getDoubleNode("distribution");
    }

    /**
     * Unlike the other three keys in this class, this key carries the materialZone prefix.
     */
    public BooleanPropertyNode getEnvelopEnabledNode() {
        return getBooleanNode("materialZoneEnvelopEnabled");
    }
}
