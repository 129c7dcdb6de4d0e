/*
 * Exposes one Beam as child nodes: shot id, time of flight, gain, amplitude, the measured and
 * interpolated flags, and a reference gain object. BeamBalancingNode attaches the measured and
 * interpolated flag nodes as dependencies of its computed counts, so these two keys must keep
 * their names.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.Gain;

public class BeamNode
extends APropertyNode<Beam> 
{
    public BeamNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Beam> type) 
    {
        super(parentNode, keyProperty, type);
    }

    public IntegerPropertyNode getShotIdNode()
    {
        return getIntegerNode("shotId");
    }

    public DoublePropertyNode getTofNode()
    {
        return getDoubleNode("tof");
    }

    /**
     * Returns the plain double "gain"; the structured Gain object is a separate child under
     * "gainRef", read through getGainRefNode.
     */
    public DoublePropertyNode getGainNode()
    {
        return getDoubleNode("gain");
    }

    public DoublePropertyNode getAmplitudeNode()
    {
        return getDoubleNode("amplitude");
    }
    
    public BooleanPropertyNode getMeasuredNode()
    {
        return getBooleanNode("measured");
    }
    
    public BooleanPropertyNode getInterpolatedNode()
    {
        return getBooleanNode("interpolated");
    }

    public GainNode getGainRefNode()
    {
        return (GainNode) getChildNode("gainRef", Gain.class);
    }
}
