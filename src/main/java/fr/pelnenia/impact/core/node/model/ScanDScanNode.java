/*
 * AScanMecaNode for ScanDScan values. It adds no accessors or state beyond fixing the value type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ScanDScan;

public class ScanDScanNode extends AScanMecaNode<ScanDScan>
{
    public ScanDScanNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanDScan> type)
    {
        super(parentNode, keyProperty, type);
    }

}
