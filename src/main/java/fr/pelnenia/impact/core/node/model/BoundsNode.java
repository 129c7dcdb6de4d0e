/*
 * Exposes a Bounds value as four integer child nodes, x, y, width and height, each fetched by
 * property name through the inherited getIntegerNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.Bounds;

public class BoundsNode 
extends APropertyNode<Bounds> {

    public BoundsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Bounds> cl) {
        super(parentNode, keyProperty, cl);    
    }
    
    /**
     * The getters are final, so subclasses cannot remap these keys to other properties.
     */
    public final IntegerPropertyNode getXNode() 
    {
       return getIntegerNode("x");
    }
    
    public final IntegerPropertyNode getYNode() 
    {
       return getIntegerNode("y");
    }
 
    public final IntegerPropertyNode getWidthNode() 
    {
       return getIntegerNode("width");
    }  

    public final IntegerPropertyNode getHeightNode() 
    {
       return getIntegerNode("height");
    }     
}
