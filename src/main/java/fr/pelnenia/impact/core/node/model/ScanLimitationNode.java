/*
 * Wraps one scan limitation as three child nodes: a type enum node and integer min and max nodes,
 * read from the "type", "min" and "max" properties.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.ScanLimitation;

public class ScanLimitationNode extends APropertyNode<ScanLimitation>
{

    protected EnumScanLimitationType type;
    protected int min;
    protected int max;

    public ScanLimitationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanLimitation> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    /**
     * All three getters are final, so subclasses keep these property names and node types.
     */
    public final EnumScanLimitationTypeNode getEnumScanLimitationTypeNode()
    {
        return (EnumScanLimitationTypeNode) this.getChildNode("type", EnumScanLimitationType.class);
    }

    public final IntegerPropertyNode getMinNode()
    {
        return this.getIntegerNode("min");
    }

    public final IntegerPropertyNode getMaxNode()
    {
        return this.getIntegerNode("max");
    }

}
