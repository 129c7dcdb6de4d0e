/*
 * Draws a linear tick scale for the plot's y range, along the left edge when the y axis appears
 * vertical on screen or along the bottom when it appears horizontal, plus an optional label with a
 * rule on the opposite edge. Ticks are laid out by ALinearScale.DrawCtx from the y bounds, which
 * are first converted to display values when a unit is set. Each pass draws on its own copy of the
 * graphics context, disposed in finally, so transform, color and clip changes stay out of the
 * caller's context.
 */
package fr.pelnenia.civavisu.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class LeftLinearScale extends ALinearScale	implements IPropertyScale {
	private String label;
	private IUnit unit;
	private Color color = null;

	public LeftLinearScale(IUnit unit) {
		this(null, unit);
	}

	public LeftLinearScale(String label) {
		this(label, null);
	}
	
	public LeftLinearScale(String label, IUnit unit) {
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
		double ymax = ctx_ro.getYmax();
		double ymin = ctx_ro.getYmin();
		AffineTransform user2DrawTransform = ctx_ro.getUser2DrawTransform();
		// Without a user-to-draw transform the orientation can't be found, so nothing at all is
		// drawn.
		if(user2DrawTransform != null) {
			Vector2d axey = new Vector2d(0., ymax-ymin).getTransformed(user2DrawTransform);
			boolean horiz = Math.abs(axey.getX()) > Math.abs(axey.getY());
			// direct means larger y values move toward positive draw coordinates; e.g. with a
			// transform that flips y, axey points up, direct is false, and ymin is handed first,
			// so it lands at the bottom.
			boolean direct = horiz ? axey.getX() > 0. : axey.getY() > 0.;
			
			Graphics2D g2d = (Graphics2D)g_ro.create();
			try {
				// Conversion comes after the orientation test, which needs raw user values; only
				// the range given to the tick layout is in display units.
				if(unit != null) {
					ymin = unit.getDisplayed(ymin);
					ymax = unit.getDisplayed(ymax);
				}
				if(color != null) {
					g2d.setColor(color);
				}
				if(horiz) {
					ALinearScale.DrawCtx ech = new ALinearScale.DrawCtx(g2d.getFontMetrics(), direct ? ymin : ymax,  direct ? ymax : ymin, ctx_ro.getDrawWidth(), ctx_ro.getBmargin());
					AffineTransform tr = new AffineTransform(1, 0, 0, 1, 0, ctx_ro.getDrawHeight()-1);
					g2d.transform(tr);
					g2d.setClip(null);
					ech.draw(g2d, -1);
				} else {
					ALinearScale.DrawCtx ech = new ALinearScale.DrawCtx(g2d.getFontMetrics(), direct ? ymax : ymin, direct ? ymin : ymax, ctx_ro.getDrawHeight(), ctx_ro.getLmargin());
					// Quarter turn: x maps to drawHeight - x and y to y - 1, so the scale runs up
					// the left edge starting from the bottom.
					AffineTransform tr = new AffineTransform(0, -1, 1, 0, -1, ctx_ro.getDrawHeight());
					g2d.transform(tr);
					g2d.setClip(null);
					ech.draw(g2d, 1);
				}
			}
			finally {
				g2d.dispose();
			}
			if(label != null) {
				g2d = (Graphics2D)g_ro.create();
				try {
					if(horiz) {
						AffineTransform tr = new AffineTransform(1., 0., 0., 1., 0., -1.);
						g2d.transform(tr);
						if(color != null) g2d.setColor(color);
						g2d.setClip(null);
						g2d.drawLine(0, 0, (int)ctx_ro.getDrawWidth(), 0);
						int strw = g2d.getFontMetrics().stringWidth(label);
						g2d.drawString(label, (float)((ctx_ro.getDrawWidth()-strw)*.5), -(float)(ctx_ro.getTmargin()/6.));												
					} else {
						// x maps to drawWidth + 1 - y and y to x, so the rule runs down the right
						// edge and the label, centred on it, sits a sixth of the right margin
						// further out.
						AffineTransform tr = new AffineTransform(0, 1, -1, 0, ctx_ro.getDrawWidth()+1, 0);
						g2d.transform(tr);
						if(color != null) g2d.setColor(color);
						g2d.setClip(null);
						g2d.drawLine(0, 0, (int)ctx_ro.getDrawHeight(), 0);
						int strw = g2d.getFontMetrics().stringWidth(label);
						g2d.drawString(label, (float)((ctx_ro.getDrawHeight()-strw)*.5), -(float)(ctx_ro.getRmargin()/6.));
					}
				}
				finally {
					g2d.dispose();
				}
			}
		}
	}
}
