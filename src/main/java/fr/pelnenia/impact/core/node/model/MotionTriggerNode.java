/*
 * Exposes a motion trigger whose concrete kind is one of three model classes: continuous, time or
 * axis. Each getter reaches its child node by model class. A lazily built type node links each
 * TriggerType constant to its class, so the trigger kind can be read or switched as an enum.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.uimodel.AxisTrigger;
import fr.pelnenia.impact.uimodel.ContinuousTrigger;
import fr.pelnenia.impact.uimodel.MotionTrigger;
import fr.pelnenia.impact.uimodel.TimeTrigger;

public class MotionTriggerNode extends APropertyNode<MotionTrigger> {

    public enum TriggerType {
        Continuous,
        Time,
        Axis
    }

    /**
     * Built on the first call to getTypeNode and reused afterwards.
     */
    private PropertyTypeNode<TriggerType, MotionTrigger> typeNode;

    public MotionTriggerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<MotionTrigger> cl) {
        super(parentNode, keyProperty, cl);
    }

    public TimeTriggerNode getTimeTriggerNode() {
        return (TimeTriggerNode) getChildNode(TimeTrigger.class);
    }

    public AxisTriggerNode getAxisTriggerNode() {
        return (AxisTriggerNode) getChildNode(AxisTrigger.class);
    }

    public ContinuousTriggerNode getContinousTriggerNode() {
        return (ContinuousTriggerNode) getChildNode(ContinuousTrigger.class);
    }


    public PropertyTypeNode<TriggerType, MotionTrigger> getTypeNode() {
        if (typeNode == null) {
            // Registers one model class for each of the three TriggerType constants, with this
            // node as owner.
            typeNode = new PropertyTypeNode<TriggerType, MotionTrigger>(TriggerType.class, this, new PropertyTypeNode.PropertyTypeFactory());
            typeNode.addType(TriggerType.Continuous, ContinuousTrigger.class);
            typeNode.addType(TriggerType.Time, TimeTrigger.class);
            typeNode.addType(TriggerType.Axis, AxisTrigger.class);
        }
        return typeNode;
    }
}
