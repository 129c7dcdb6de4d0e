/*
 * Draws one line of text anchored to a corner, the middle of an edge or the centre of the device
 * drawing area. Text, color and position come from nodes registered as dependencies, and the font
 * metrics are cached and recomputed whenever the font changes. Drawing is skipped when the object
 * is hidden or the text is null or empty.
 */
package fr.pelnenia.impact.imagerie.vue.common.indicator;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class IndicatorGrObj extends ACaptureGrObj {
    /**
     * Position flags are combined with bitwise or: LEFT or RIGHT choose the horizontal side and UP
     * or DOWN the vertical one. An axis with no flag is centred, so CENTER alone centres both
     * ways.
     */
    public static final int CENTER = 0;
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 16;
    public static final int RIGHT = 32;

    private final IRONode<String> textNode;
    private IRONode<Color> colorNode;
    private final IRONode<Integer> positionNode;

    private Font font = new Font("EurostileT", Font.PLAIN, 14);
    private FontMetrics fontMetrics = ALoadThread.createFontMetrics(font);

    public IndicatorGrObj(String text, Color color, int position) {
        this(NodeFactory.getInstance().createExternalNode(text), NodeFactory.getInstance().createExternalNode(color), NodeFactory.getInstance().createExternalNode(position));
    }

    public IndicatorGrObj(IRONode<String> textNode, IRONode<Color> colorNode, IRONode<Integer> positionNode) {
        this.textNode = textNode;
        this.colorNode = colorNode;
        this.positionNode = positionNode;

        addDependency(textNode);
        addDependency(colorNode);
        addDependency(positionNode);
    }

    /**
     * Swaps the registered dependency along with the node, so the old color node no longer
     * triggers updates.
     */
    public void setColorNode(IRONode<Color> newColorNode) {
        removeDependency(colorNode);
        this.colorNode = newColorNode;
        addDependency(newColorNode);
    }


    @Override
    public void draw(Graphics2D g, CoordContext ctx) {
        String text = textNode.getValue();
        Color color = colorNode.getValue();
        int position  = positionNode.getValue();

        if (isVisible() && text != null && !text.isEmpty()) {
            int width = fontMetrics.stringWidth(text);
            int height = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();

            int x;
            int y;
            // LEFT wins over RIGHT and UP over DOWN when both are set; e.g. RIGHT | UP gives x as
            // the area width minus the text width minus 5, and y as 5.
            if ((position & LEFT) != 0) {
                x = 5;
            } else if ((position & RIGHT) != 0) {
                x = ctx.getDevDrawWidth() - width - 5;
            } else {
                x = (ctx.getDevDrawWidth() - width) / 2;
            }

            if ((position & UP) != 0) {
                y = 5;
            } else if ((position & DOWN) != 0) {
                y = ctx.getDevDrawHeight() - height - 5;
            } else {
                y = (ctx.getDevDrawHeight() - height) / 2;
            }

            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setColor(color);
            g2d.setFont(font);
            // drawString takes a baseline, so adding the max ascent puts the top of the text at y.
            g2d.drawString(text, x, y + fontMetrics.getMaxAscent());

            g2d.dispose();
        }
    }

    public void setFont(final Font font) {
        this.font = font;
        fontMetrics = ALoadThread.createFontMetrics(font);
    }

    @Override
    public void releaseResources() {
        // Also closes the current color node, whether the convenience constructor made it or it
        // was passed in.
        super.releaseResources();
        removeDependency(colorNode);
        colorNode.close();
    }
}
