package fr.pelnenia.impact.core.node;

import java.awt.Color;

/**
 * The color of a node made transparent by an opacity between 0 (transparent) and 1 (opaque); a
 * null color stays null and a null opacity keeps the color as it is.
 */
public class OpacityColorNode extends AComputeNode<Color>
{
    private final IRONode<Color> colorNode;
    private final IRONode<Double> opacityNode;

    public OpacityColorNode(final IRONode<Color> colorNode, final IRONode<Double> opacityNode)
    {
        // Both nodes are dependencies, so a change of either color or opacity recomputes the
        // result.
        super(Color.class, colorNode, opacityNode);
        this.colorNode = colorNode;
        this.opacityNode = opacityNode;
    }

    @Override
    protected Color computePropertyValue()
    {
        final Color color = colorNode.getValue();
        final Double opacity = opacityNode.getValue();
        if (color == null || opacity == null)
            return color;
        // The opacity is clamped to [0, 1] and replaces the color's own alpha. Example: 0.5 gives
        // round(127.5) = 128, 1.5 gives 255 and -1 gives 0.
        final int alpha = (int) Math.round(Math.max(0d, Math.min(1d, opacity)) * 255);
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }
}
