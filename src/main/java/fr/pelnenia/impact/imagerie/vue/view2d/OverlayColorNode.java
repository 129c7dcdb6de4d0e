/*
 * Turns a node holding an integer colour into a java.awt.Color node that recomputes whenever the
 * integer changes.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;

import java.awt.Color;

public class OverlayColorNode extends AComputeNode<Color> {

    private final IRONode<Integer> valueNode;

    public OverlayColorNode(final IRONode<Integer> valueNode) {
        super(Color.class, valueNode);
        this.valueNode = valueNode;
    }

    @Override
    protected Color computePropertyValue() {
        // Color(int) reads the low 24 bits as 0xRRGGBB with full opacity, so 0xFF0000 gives opaque
        // red. A null value fails on unboxing.
        return new Color(this.valueNode.getValue());
    }
}
