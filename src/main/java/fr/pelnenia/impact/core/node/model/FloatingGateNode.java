/*
 * Implements IFloatingGateNode over a FloatingGate value, mapping its activation flag and its
 * maximum and minimum dB levels to child property nodes fetched by name from APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.FloatingGate;

public class FloatingGateNode extends APropertyNode<FloatingGate> implements IFloatingGateNode {

    public FloatingGateNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FloatingGate> cl) {
        super(parentNode, keyProperty, cl);
    }

    @Override
    public BooleanPropertyNode getActivationNode() {
        return getBooleanNode("activation");
    }

    @Override
    public DoublePropertyNode getLeveldBMaxNode() {
        // The method name says LeveldBMax but the property read is "levelMaxDB"; the string must
        // match the model property, not the method.
        return getDoubleNode("levelMaxDB");
    }

    @Override
    public DoublePropertyNode getLeveldBMinNode() {
        return getDoubleNode("levelMinDB");
    }
}
