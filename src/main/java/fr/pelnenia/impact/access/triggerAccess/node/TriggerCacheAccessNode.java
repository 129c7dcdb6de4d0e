/*
 * Compute node whose value is a new TriggerCacheAccess built over the frame access held by its
 * dependency node. The dependency is passed to the base class and also kept here to read its
 * value. Each computation starts with an empty trigger cache.
 */
package fr.pelnenia.impact.access.triggerAccess.node;

import fr.pelnenia.impact.access.triggerAccess.TriggerCacheAccess;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.ITriggerAccess;

public class TriggerCacheAccessNode extends AComputeNode<ITriggerAccess> {

    // Dependencies
    // ------------
    private final IRONode<IFrameAccess> frameAccessNode;

    // Method
    // ------
    public TriggerCacheAccessNode(IRONode<IFrameAccess> frameAccessNode) {
        super(ITriggerAccess.class, frameAccessNode);
        this.frameAccessNode = frameAccessNode;
    }

    @Override
    protected ITriggerAccess computePropertyValue() {
        return new TriggerCacheAccess(frameAccessNode.getValue());
    }
}
