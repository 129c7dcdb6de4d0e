/*
 * Draws a half-transparent box of "label = value" rows, placed against a side, a corner or the
 * center of the device drawing area according to an anchor. Text widths are measured first: the
 * widest label sets the column where every " = value" starts, and the widest value sets the
 * remaining width. Rows are stacked at ascent plus descent, inside an inset, with a 2-pixel
 * border. The box always goes on layer priority 2.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class BoxGrObj extends ACaptureGrObj {

	/**
	 * One immutable row of the box: a label and the value printed after " = ".
	 */
	public static class BoxLine {
		private final String label;
		private final String value;

		public BoxLine(String label, String value) {
			this.label = label;
			this.value = value;
		}

		public String getLabel() {
			return label;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * INSET pads the text inside the border; MARGIN keeps the box away from the edges of the
	 * drawing area.
	 */
	private static final int INSET  = 5;
	private static final int MARGIN = 5;

	private final IListRONode<BoxLine> textNode;
	private final IRONode<Anchor> anchorNode;
	private final IRONode<Font>   fontNode;
	private final IRONode<Color>  forgroungColorNode;
	private final IRONode<Color>  backgroundColorNode;

	public BoxGrObj(IListRONode<BoxLine> textNode, IRONode<Anchor> anchorNode, IRONode<Font> fontNode,
					IRONode<Color> forgroungColorNode,  IRONode<Color> backgroundColorNode,
					IRONode<Boolean> visibleNode) {
		super(visibleNode);

		this.textNode            = textNode;
		this.anchorNode          = anchorNode;
		this.fontNode            = fontNode;
		this.forgroungColorNode  = forgroungColorNode;
		this.backgroundColorNode = backgroundColorNode;

		addDependency(textNode);
		addDependency(anchorNode);
		addDependency(fontNode);
		addDependency(forgroungColorNode);
		addDependency(backgroundColorNode);
	}

	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx) {
		if (!isVisible()) {
			return;
		}

		List<BoxLine> text = textNode.getValue();
		Font   font = fontNode.getValue();

		Graphics2D gr = (Graphics2D)g_ro.create();

		FontMetrics fontMetrics = gr.getFontMetrics(font);

		// After the loop, align is the widest label width and remain the widest value width; an
		// empty list leaves both at 0 and gives a box holding only insets.
		int align = 0;
		int remain = 0;
		for (int i : MathUtil.count(text.size())) {
			int labelWidth = fontMetrics.stringWidth(text.get(i).getLabel());
			if (labelWidth > align) {
				align = labelWidth;
			}
			int valueWidth = fontMetrics.stringWidth(text.get(i).getValue());
			if (valueWidth > remain) {
				remain = valueWidth;
			}
		}

		int lineAscent = fontMetrics.getAscent();
		int lineHeight = fontMetrics.getAscent() + fontMetrics.getDescent();

		// Example: widest label 40, " = " 12 and widest value 30 give width 5+40+12+30+5 = 92;
		// three rows of height 15 give height 5+45+5 = 55.
		int  width  = INSET + align + fontMetrics.stringWidth(" = ") + remain + INSET;
		int  height = INSET + text.size() * lineHeight + INSET;
		int x;
		int y;

		Anchor anchor = anchorNode.getValue();

		// Neither left nor right means centered; e.g. with draw width 400 and box width 92, right
		// gives x 303 and center gives x 154.
		if (anchor.left()) {
			x = MARGIN;
		}
		else if (anchor.right()) {
			x = ctx.getDevDrawWidth() - width - MARGIN;
		}
		else {
			x = (ctx.getDevDrawWidth() - width) / 2;
		}

		if (anchor.top()) {
			y = MARGIN;
		}
		else if (anchor.bottom()) {
			y = ctx.getDevDrawHeight() - height - MARGIN;
		}
		else {
			y = (ctx.getDevDrawHeight() - height) / 2;
		}

		Color backgroundColor = backgroundColorNode.getValue();
		Color foregroundColor = forgroungColorNode.getValue();
		// The background keeps its RGB but gets alpha 127, so whatever lies behind the box shows
		// through.
		gr.setColor(new Color(backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue(), 127));
		gr.fillRect(x, y, width, height);

		gr.setColor(foregroundColor);
		gr.setStroke(new BasicStroke(2.0F));
		gr.draw(new GeneralPath(new Rectangle(x, y, width, height)));

		gr.setFont(font);
		for (int i : MathUtil.count(text.size())) {
			// Baselines sit one ascent below each row's top; values start at x + INSET + align, so
			// every equals sign lines up.
			gr.drawString(text.get(i).getLabel(), x + INSET, y + INSET + i * lineHeight + lineAscent);
			gr.drawString(" = " + text.get(i).getValue(), x + INSET + align, y + INSET + i * lineHeight + lineAscent);
		}

		gr.dispose();
	}

	@Override
	public Set<CaptureContainerGrObj.EnumLayer> getLayers() {
		return EnumSet.of(CaptureContainerGrObj.EnumLayer.LayerPriority2);
	}
}
