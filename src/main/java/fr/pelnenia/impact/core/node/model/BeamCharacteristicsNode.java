/*
 * Wraps a BeamCharacteristics value and exposes only its distance, as a double child node looked
 * up under the property name "distance".
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;

public class BeamCharacteristicsNode
extends APropertyNode<BeamCharacteristics> 
{
    public BeamCharacteristicsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BeamCharacteristics> type) 
    {
        super(parentNode, keyProperty, type);
    }
    
    public final DoublePropertyNode getDistanceNode()
    {
        return getDoubleNode("distance");
    }
}
