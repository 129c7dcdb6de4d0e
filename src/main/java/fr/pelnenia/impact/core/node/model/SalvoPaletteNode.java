/*
 * Wraps one SalvoPalette and exposes its salvo id as an integer node. It also exposes two colour
 * maps, stored under "tofdAmpColorMap" and "ampColorMap", each cast to ColorMapNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.SalvoPalette;

public class SalvoPaletteNode extends APropertyNode<SalvoPalette>
{

    public SalvoPaletteNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SalvoPalette> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    /**
     * This id is the value that SalvoPaletteMapNode.findKey compares keys against.
     */
    public IntegerPropertyNode getSalvoIdNode()
    {
        return this.getIntegerNode("salvoId");
    }

    public ColorMapNode getTofdAmpColorMapNode()
    {
        return (ColorMapNode) this.getChildNode("tofdAmpColorMap", ColorMap.class);
    }

    public ColorMapNode getAmpColorMapNode()
    {
        return (ColorMapNode) this.getChildNode("ampColorMap", ColorMap.class);
    }

}
