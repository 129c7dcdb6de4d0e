/*
 * AScanNode specialised for ScanAScan values, adding two boolean property nodes, "rectified" and
 * "persistent". Both getters are final, so subclasses cannot point them at other properties.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ScanAScan;

public class ScanAScanNode extends AScanNode<ScanAScan>
{
    public ScanAScanNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanAScan> type)
    {
        super(parentNode, keyProperty, type);
    }

    public final BooleanPropertyNode getRectifiedNode()
    {
        return this.getBooleanNode("rectified");
    }

    public final BooleanPropertyNode getPersistentNode()
    {
        return this.getBooleanNode("persistent");
    }

}
