/*
 * AScanMecaNode for ScanMeca values. It reaches its ScanCScan and ScanDScan children by value
 * class alone, with no property name, and casts each one to its node type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ScanCScan;
import fr.pelnenia.impact.uimodel.ScanDScan;
import fr.pelnenia.impact.uimodel.ScanMeca;

public class ScanMecaNode extends AScanMecaNode<ScanMeca>
{

    public ScanMecaNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanMeca> type)
    {
        super(parentNode, keyProperty, type);
    }

    public ScanCScanNode getScanCScanNode()
    {
        return (ScanCScanNode) this.getChildNode(ScanCScan.class);
    }

    public ScanDScanNode getScanDScanNode()
    {
        return (ScanDScanNode) this.getChildNode(ScanDScan.class);
    }

}
