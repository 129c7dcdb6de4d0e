/*
 * Gives typed access to the water zone profile settings reached through
 * OptionsATFMNode.getWaterZoneNode. The interpolation and distribution accessors use the same keys
 * as OptionsATFMZoneMaterialNode. Three more accessors read the profiler polynomial order and
 * range as integers and the amplitude threshold as a double.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.OptionsATFMZoneProfile;

public class OptionsATFMZoneProfileNode extends APropertyNode<OptionsATFMZoneProfile> {

    public OptionsATFMZoneProfileNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<OptionsATFMZoneProfile> cl)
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
     * Reads the key distribution, which is shared with
     * OptionsATFMZoneMaterialNode.getDistributionXZNode.
     */
    public DoublePropertyNode getDistributionXZNode() {
        return getDoubleNode("distribution");
    }

    public IntegerPropertyNode getProfilerPolynomOrderNode() {
        return getIntegerNode("profilerPolynomOrder");
    }
    
    public IntegerPropertyNode getProfilerPolynomRangeNode() {
        return getIntegerNode("profilerPolynomRange");
    }
    
    public DoublePropertyNode getProfilerAmplitudeThresholdNode() {
        return getDoubleNode("profilerAmplitudeThreshold");
    }
    
}
