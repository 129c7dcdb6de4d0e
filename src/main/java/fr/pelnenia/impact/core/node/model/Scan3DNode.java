/*
 * Wraps Scan3D display settings as three separate boolean nodes, one each for the displayBeams,
 * displaySignals and displayDataProjection properties.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Scan3D;

public class Scan3DNode extends APropertyNode<Scan3D>
{

    public Scan3DNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Scan3D> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    public BooleanPropertyNode getDisplayBeamsNode()
    {
        return this.getBooleanNode("displayBeams");
    }

    public BooleanPropertyNode getDisplaySignalsNode()
    {
        return this.getBooleanNode("displaySignals");
    }

    public BooleanPropertyNode getDisplayDataProjectionNode()
    {
        return this.getBooleanNode("displayDataProjection");
    }
}
