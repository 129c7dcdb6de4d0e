/*
 * Proxies a parent view context but replaces its gain with an adapter over a read-only soft-gain
 * node, and derives the dynamique node from this context's source node and that adapter gain. Both
 * nodes are created lazily on first request and then cached.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public class IbstViewContextImpactChildGain extends ProxyViewContextImpact {
    private final IRONode<Double> gainSoftNode;
    private IValueNode<Double> dynamiqueNode;
    private IDoubleNode gainNode;
    public IbstViewContextImpactChildGain(IIbstViewContextImpact viewContext, IRONode<Double> gainSoftNode) {
        super(viewContext);
        this.gainSoftNode = gainSoftNode;
    }
    @Override
    public IDoubleNode getGainNode() {
        if (gainNode == null) {
            gainNode = new GainSoftAdapterNode(gainSoftNode);
        }
        return gainNode;
    }
    @Override
    public IValueNode<Double> getDynamiqueNode() {
        if (dynamiqueNode == null) {
            // Uses getGainNode rather than the field so the adapter exists before the dynamique
            // node captures it.
            dynamiqueNode = new DynamiqueNode(getSourceNode(), getGainNode());
        }
        return dynamiqueNode;
    }
}
