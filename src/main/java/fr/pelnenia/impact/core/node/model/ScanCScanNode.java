/*
 * AScanMecaNode subclass for ScanCScan values. It adds the "dataType" child, cast to
 * EnumDataTypeNode, on top of what the base class provides.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.ScanCScan;

public class ScanCScanNode extends AScanMecaNode<ScanCScan>
{
    public ScanCScanNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanCScan> type)
    {
        super(parentNode, keyProperty, type);
    }

    public EnumDataTypeNode getDataTypeNode()
    {
        return (EnumDataTypeNode) this.getChildNode("dataType", EnumDataType.class);
    }

}
