/*
 * Draws several lines of text next to a point given in user coordinates, optionally filling a
 * white background behind each line. The anchor picks which side of the point the text block
 * extends toward. When the block would cross an edge of the drawing area, that side is flipped and
 * the point is clamped into the area. Each line is placed on its own, so right-anchored lines are
 * right-aligned and left-anchored lines are left-aligned. Highlighted labels are drawn on layer
 * priority 2, the others on layer priority 1.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.EnumSet;
import java.util.Set;

public class LabelGrObj extends ACaptureGrObj {

	/**
	 * A one-pixel gap between the text and the edge of its fill.
	 */
	private static final int MARGIN_SIZE = 1;

	private final IRONode<Point2d> locationNode;
	private final IRONode<String[]> textNode;
	private final IRONode<Color> colorNode;
	private final IRONode<Font> fontNode;
	private final IRONode<Anchor> anchorNode;
	private final IRONode<DrawingMode> drawingModeNode;
	private final IRONode<Boolean> highlightNode;

	public LabelGrObj(IRONode<Point2d> locationNode, IRONode<String[]> textNode, IRONode<Color> colorNode, IRONode<Font> fontNode,
					  IRONode<Boolean> visibleNode, IRONode<Boolean> highlightNode) {
		// Defaults the anchor to TOP_LEFT, so the text extends right and down from the point.
		this(locationNode, textNode, colorNode, fontNode,
				NodeFactory.getInstance().createExternalNode(Anchor.TOP_LEFT), visibleNode, highlightNode);
	}

	public LabelGrObj(IRONode<Point2d> locationNode, IRONode<String []> textNode, IRONode<Color> colorNode, IRONode<Font> fontNode,
					  IRONode<Anchor> anchorNode, IRONode<Boolean> visibleNode, IRONode<Boolean> highlightNode) {
		// Defaults the drawing mode to FILL, a white background behind each line.
		this(locationNode, textNode, colorNode, fontNode, anchorNode, visibleNode,
				NodeFactory.getInstance().createExternalNode(DrawingMode.FILL), highlightNode);
	}

	public LabelGrObj(IRONode<Point2d> locationNode, IRONode<String []> textNode, IRONode<Color> colorNode, IRONode<Font> fontNode,
					  IRONode<Anchor> anchorNode, IRONode<Boolean> visibleNode, IRONode<DrawingMode> drawingModeNode, IRONode<Boolean> highlightNode) {
		super(visibleNode);

		this.locationNode = locationNode;
		this.textNode = textNode;
		this.colorNode = colorNode;
		this.fontNode = fontNode;
		this.anchorNode = anchorNode;
		this.drawingModeNode = drawingModeNode;
		this.highlightNode = highlightNode;

		addDependency(locationNode);
		addDependency(textNode);
		addDependency(colorNode);
		addDependency(fontNode);
		addDependency(anchorNode);
		addDependency(drawingModeNode);
		addDependency(highlightNode);
	}

	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx) {
		if (!isVisible())
			return;

		String [] lineText = textNode.getValue();

		if (lineText == null) {
			return;
		}

		Graphics2D gr = (Graphics2D)g_ro.create();

		gr.setColor(colorNode.getValue());
		gr.setFont(fontNode.getValue());

		FontMetrics fontMetrics = gr.getFontMetrics();

		// lineBase is the baseline offset within a line, lineHeight is the tallest glyph extent,
		// and lineSpacing is the font leading added between lines.
		int lineBase    = fontMetrics.getMaxAscent();
		int lineHeight  = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
		int lineSpacing = fontMetrics.getLeading();

		Point2d location = locationNode.getValue();

		if (location == null) {
			return;
		}

		Point2d trLocation = location.getTransformed(ctx.getUser2DrawTransform());

		double x = trLocation.getX();
		double y = trLocation.getY();
		double width = 0;

		for (int i = 0; i < lineText.length; i++) {
			int lineWidth = fontMetrics.stringWidth(lineText[i]);
			if (width < lineWidth) {
				width = lineWidth;
			}
		}

		// Widens the block by one margin on each side.
		width += 2 * MARGIN_SIZE;

		// n lines plus n-1 gaps, e.g. three lines of 14 with leading 2 give 46.
		double height = lineText.length * lineHeight + (lineText.length - 1)* lineSpacing;

		double xmin = 0;
		double xmax = ctx.getDrawWidth() - 1;

		double ymin = 0;
		double ymax = ctx.getDrawHeight() - 1;

		Anchor anchor = anchorNode.getValue();

		if (anchor == null)
			return;

		// A right anchor means the block extends leftward from x. If it would cross 0, it flips to
		// extend rightward and a negative x becomes 0; otherwise x is capped at xmax. A left
		// anchor turns negative x into 0, and if the block would pass xmax it flips to right
		// anchoring, e.g. x 790, width 30, xmax 799 makes the text end at 790.
		boolean rightAnchored = anchor.right();
		if (rightAnchored) {
			if (x - width < 0)	{
				rightAnchored = false;

				if (x < 0) {
					x = 0;
				}
			} else {
				if (xmax < x) {
					x = xmax;
				}
			}
		} else {
			if (x < 0) {
				x = 0;
			} else if (x + width > xmax) {
				rightAnchored = true;

				if (x > xmax) {
					x = xmax;
				}
			}
		}

		// The same vertical flip for the top and bottom edges, except that a bottom-anchored block
		// that fits keeps its y unclamped.
		boolean bottomAnchored = anchor.bottom();
		if (bottomAnchored) {
			if (y - height < 0)	{
				bottomAnchored = false;

				if (y < 0) {
					y = 0;
				}
			}
		} else {
			if (y < 0) {
				y = 0;
			} else if (y + height > ymax) {
				bottomAnchored = true;

				if (y > ymax) {
					y = ymax;
				}
			}
		}

		for (int i = 0; i < lineText.length; i++) {
			int lineWidth = gr.getFontMetrics().stringWidth(lineText[i]);

			int labelX;
			if (rightAnchored) {
				// A right-anchored line's fill ends two margins left of x, so each line is
				// right-aligned by its own width.
				labelX = (int) (x - MARGIN_SIZE * 2 - lineWidth);
			} else {
				labelX = (int) (x + MARGIN_SIZE);
			}

			int labelY;
			if (bottomAnchored) {
				// A bottom-anchored block starts at y - height; adding 0.5 before the cast rounds
				// non-negative positions to the nearest pixel.
				labelY = (int) (y - height + i * (lineHeight + lineSpacing) + MARGIN_SIZE + 0.5);
			} else {
				labelY = (int) (y + i * (lineHeight + lineSpacing) + MARGIN_SIZE + 0.5);
			}

			DrawingMode drawingMode = drawingModeNode.getValue();
			// Only FILL adds a background; any other mode draws the text alone.
			switch (drawingMode) {
				case FILL: {
					Color colorTxt = gr.getColor();
					gr.setColor(Color.WHITE);
					// The fill height is one line plus its spacing, so each line's fill
					// reaches the next line's fill; the last line stops at its own height.
					gr.fillRect(labelX, labelY, lineWidth + (MARGIN_SIZE * 2), i < lineText.length - 1 ? lineHeight + lineSpacing : lineHeight);
					gr.setColor(colorTxt);
					break;
				}
			}

			// The text sits one margin inside its fill, with its baseline lineBase below the
			// fill's top.
			gr.drawString(
					lineText[i],
					labelX + MARGIN_SIZE,
					labelY + lineBase + MARGIN_SIZE
			);
		}

		gr.dispose();
	}

	@Override
	public Set<CaptureContainerGrObj.EnumLayer> getLayers() {
		// Highlighted labels move up to priority 2, the layer the box objects also use.
		if (highlightNode.getValue())
			return EnumSet.of(CaptureContainerGrObj.EnumLayer.LayerPriority2);
		else
			return EnumSet.of(CaptureContainerGrObj.EnumLayer.LayerPriority1);

	}
}
