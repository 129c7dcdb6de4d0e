/*
 * Draws a base-10 logarithmic tick scale up the left side of the plot, with ticks laid out by
 * ALog10PositiveScale.DrawCtx in vertical orientation, and an optional label with a rule down the
 * right side. Unlike the other left scales it never inspects the user-to-draw transform, so it
 * never switches to a horizontal layout or swaps ymin and ymax. The y bounds become display values
 * when a unit is set.
 */
package fr.pelnenia.civavisu.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class LeftLog10Scale extends ALog10PositiveScale implements	IPropertyScale {
	private final String label;
	private final IUnit unit;
	private Color color = null;
	
	public LeftLog10Scale(IUnit unit) {
		this(null, unit);
	}
	
	public LeftLog10Scale(String label) {
		this(label, null);
	}
	
	public LeftLog10Scale(String label, IUnit unit) {
		super();
		this.label = label;
		this.unit = unit;
	}

	@Override
	public void setColor(Color color) {
		this.color = color;
		notifyUpdate();
	}

	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx_ro) {
		Graphics2D g2d = (Graphics2D)g_ro.create();
		try {
			double ymin = ctx_ro.getYmin();
			double ymax = ctx_ro.getYmax();
			if(unit != null) {
				ymin = unit.getDisplayed(ymin);
				ymax = unit.getDisplayed(ymax);
			}
			if(color != null) {
				g2d.setColor(color);
			}
			// Passes ymin before ymax; the value order matches the rotation below, which runs from
			// bottom to top.
			ALog10PositiveScale.DrawCtx ech = new ALog10PositiveScale.DrawCtx(g2d.getFontMetrics(), ymin,  ymax, ctx_ro.getDrawHeight(), ctx_ro.getLmargin());
			// x maps to drawHeight - x and y to y - getDrawDx(), so the tick column is shifted
			// left by that offset.
			AffineTransform tr = new AffineTransform(0, -1, 1, 0, -ctx_ro.getDrawDx(), ctx_ro.getDrawHeight());
			g2d.transform(tr);
			g2d.setClip(null);
			ech.draw(g2d, ALog10PositiveScale.Orientation.VERTICAL);
		}
		finally {
			g2d.dispose();
		}
		if(label != null) {
			g2d = (Graphics2D)g_ro.create();
			try {
				// Mirrors the tick transform: the rule runs down x = drawWidth + drawDx and the
				// label is centred along it, a sixth of the right margin further out.
				AffineTransform tr = new AffineTransform(0, 1, -1, 0, ctx_ro.getDrawWidth()+ctx_ro.getDrawDx(), 0);
				g2d.transform(tr);
				if(color != null) g2d.setColor(color);
				g2d.setClip(null);
				g2d.drawLine(0, 0, (int)ctx_ro.getDrawHeight(), 0);
				int strw = g2d.getFontMetrics().stringWidth(label);
				g2d.drawString(label, (float)((ctx_ro.getDrawHeight()-strw)*.5), -(float)(ctx_ro.getRmargin()/6.));
			}
			finally {
				g2d.dispose();
			}
		}
	}
}
