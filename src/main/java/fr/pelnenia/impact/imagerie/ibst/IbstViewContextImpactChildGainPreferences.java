/*
 * Same gain override as the plain gain child, but on top of the preferences child context: the
 * gain is an adapter over the given read-only soft-gain node, and the dynamique node combines the
 * source node with that gain. Both are built on first request and cached.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public class IbstViewContextImpactChildGainPreferences extends IbstViewContextImpactChildPreferences {
    private final IRONode<Double> gainSoftNode;
    private IValueNode<Double> dynamiqueNode;
    private IDoubleNode gainNode;
    public IbstViewContextImpactChildGainPreferences(IIbstViewContextImpact viewContext,
            IRONode<Double> gainSoftNode) {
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
            // Calling getGainNode guarantees the gain adapter is built first and is the same
            // instance this context returns.
            dynamiqueNode = new DynamiqueNode(getSourceNode(), getGainNode());
        }
        return dynamiqueNode;
    }

}
