/*
 * Draws a semi-transparent box in the bottom-right corner of the view listing one "name = label"
 * row per ILine, and only while the visibility node holds true. The constructor calls
 * getDependencies on each line once and asks for a repaint through notifyUpdate when any
 * dependency changes: IImpactUnitNode dependencies go through the invalidation trigger, all others
 * through the node listener alongside the visibility node. draw first measures every row to size
 * the box, then paints background, border and text.
 */
package fr.pelnenia.impact.imagerie.vue.common.cursors;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class GraphicBoxDesign extends GrObj {
    /**
     * The same FONT is set on the graphics before drawing, so the widths measured with
     * FONT_METRICS match the painted text.
     */
    private final static Font FONT = new Font("EurostileT", Font.PLAIN, 14);
    private final static FontMetrics FONT_METRICS = ALoadThread.createFontMetrics(FONT);
    private static final int INSET = 5;
    private static final int MARGIN = 5;

    private final Color foreground;
    private final Color background;

    private final IROValueNode<Boolean> visibilityNode;
    /**
     * Both the listener and the trigger only call notifyUpdate; the rows themselves rebuild their
     * cached labels when draw asks for them.
     */
    private final ANodeListener listener = new ANodeListener() {
        @Override
        protected void postProcessTransaction() throws InterruptedException {
            notifyUpdate();
        }
    };
    private final AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger() {
        @Override
        protected void invalidated() {
            notifyUpdate();
        }
    };

    private final ILine[] lines;

    public GraphicBoxDesign(ILine[] lines, IROValueNode<Boolean> visibilityNode, Color foreground, Color background) {
        this.foreground = foreground;
        this.background = background;
        this.lines = lines;
        this.visibilityNode = visibilityNode;

        this.listener.listenTo(visibilityNode);
        // Dependencies are collected only here, so nodes a line would return later are never
        // watched.
        for (ILine line : lines) {
            for (IDataNode dependency : line.getDependencies()) {
                if (dependency instanceof IImpactUnitNode) {
                    this.trigger.addDependency((IImpactUnitNode) dependency);
                } else {
                    this.listener.listenTo(dependency);
                }
            }
        }
    }

    public void draw(Graphics2D g, CoordContext ctx) {
        // Unboxing needs a non-null visibility value; a hidden box paints nothing.
        if (!this.visibilityNode.getValue())
            return;

        int align = 0;
        int remain = 0;

        // align ends as the widest name and remain as the widest label, so every " = " starts in
        // one column; each row's label is cached, so the second getLabel call while painting
        // reuses it.
        for (ILine line : lines) {
            int nameWidth = FONT_METRICS.stringWidth(line.getName());
            if (nameWidth > align) {
                align = nameWidth;
            }
            int labelWidth = FONT_METRICS.stringWidth(line.getLabel());
            if (labelWidth > remain) {
                remain = labelWidth;
            }
        }

        int lineAscent = FONT_METRICS.getAscent();
        // Rows are stacked with ascent plus descent only, without the font's leading.
        int lineHeight = FONT_METRICS.getAscent() + FONT_METRICS.getDescent();

        // The box sits in the bottom-right corner of the drawing area
        int width = INSET + align + FONT_METRICS.stringWidth(" = ") + remain + INSET;
        // Example: 3 rows with ascent 11 and descent 3 give lineHeight 14 and height 5 + 42 + 5 =
        // 52.
        int height = INSET + lines.length * lineHeight + INSET;
        // Example: a draw width of 800 and a box width of 150 give x = 800 - 150 - 5 = 645; a box
        // wider than the view gets a negative x.
        int x = ctx.getDevDrawWidth() - width - MARGIN;
        int y = ctx.getDevDrawHeight() - height - MARGIN;

        // Works on a copy so the colour, stroke, font and hint set below do not change the
        // caller's Graphics2D; the copy is disposed at the end.
        Graphics2D gr = (Graphics2D) g.create();
        // Keeps the background's RGB but forces alpha to 127 of 255, about half transparent,
        // whatever alpha the given colour had.
        gr.setColor(new Color(background.getRed(), background.getGreen(), background.getBlue(), 127));
        gr.fillRect(x, y, width, height);
        gr.setColor(foreground);
        gr.setStroke(new BasicStroke(2));
        gr.drawRect(x, y, width, height);
        gr.setFont(FONT);
        gr.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        for (int i = 0; i < lines.length; i++) {
            ILine line = lines[i];
            // Each baseline sits below the top inset by i row heights plus the ascent, so the
            // first row's glyph tops touch the inset.
            gr.drawString(line.getName(), x + INSET, y + INSET + i * lineHeight + lineAscent);
            // Starting at the widest name width lines up the equals signs of all rows.
            gr.drawString(" = " + line.getLabel(), x + INSET + align, y + INSET + i * lineHeight + lineAscent);
        }
        gr.dispose();
    }

    public interface ILine {
        String getName();
        String getLabel();
        IDataNode[] getDependencies();
    }
}
