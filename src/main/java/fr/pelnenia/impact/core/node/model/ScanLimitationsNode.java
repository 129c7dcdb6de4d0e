/*
 * Wraps a ScanLimitations container and exposes its "limitations" property as a list node of
 * ScanLimitation elements. The getter is final, so subclasses cannot redirect it.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.uimodel.ScanLimitations;

public class ScanLimitationsNode extends APropertyNode<ScanLimitations>
{
    public ScanLimitationsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanLimitations> type)
    {
        super(parentNode, keyProperty, type);
    }

    public final ListPropertyNode<ScanLimitation> getListLimitationsNode()
    {
        return this.getChildListNode("limitations", ScanLimitation.class);
    }

}
