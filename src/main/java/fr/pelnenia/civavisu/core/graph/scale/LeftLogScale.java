/*
 * Draws a logarithmic tick scale for the plot's y range through ALogScale.DrawCtx. It picks the
 * left edge or the bottom edge by how the user-to-draw transform orients the y axis, then draws an
 * optional label with a rule on the right or top edge. The unit goes to the ALogScale constructor,
 * and this class converts no bounds itself. A set color applies to ticks and label alike.
 */
package fr.pelnenia.civavisu.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class LeftLogScale extends ALogScale	implements IPropertyScale {
	private String label;
	private Color color = null;
	
	public LeftLogScale(String label, IUnit unit) {
		super(unit);
		this.label = label;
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
		Vector2d axey = new Vector2d(0., ymax-ymin).getTransformed(ctx_ro.getUser2DrawTransform());
		// The y range is mapped into draw space only to read its direction: a result with a larger
		// x than y component means a horizontal layout.
		boolean horiz = Math.abs(axey.getX()) > Math.abs(axey.getY());
		boolean direct = horiz ? axey.getX() > 0. : axey.getY() > 0.;
		
		Graphics2D g2d = (Graphics2D)g_ro.create();
		try {
			if(color != null) {
				g2d.setColor(color);
			}
			if(horiz) {
				ALogScale.DrawCtx ech = new ALogScale.DrawCtx(g2d.getFontMetrics(), direct ? ymin : ymax,  direct ? ymax : ymin, ctx_ro.getDrawWidth(), ctx_ro.getBmargin());
				// Moves the origin to the last row of the draw area so the ticks run along its
				// bottom edge.
				AffineTransform tr = new AffineTransform(1, 0, 0, 1, 0, ctx_ro.getDrawHeight()-1);
				g2d.transform(tr);
				g2d.setClip(null);
				ech.draw(g2d, -1);
			} else {
				// Arguments run bottom to top, so when direct is true, meaning larger y goes down
				// the screen, ymax comes first.
				ALogScale.DrawCtx ech = new ALogScale.DrawCtx(g2d.getFontMetrics(), direct ? ymax : ymin, direct ? ymin : ymax, ctx_ro.getDrawHeight(), ctx_ro.getLmargin());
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
					// Centred text: e.g. drawWidth 500 and a 100-pixel label start at x 200,
					// lifted a sixth of the top margin above the rule.
					g2d.drawString(label, (float)((ctx_ro.getDrawWidth()-strw)*.5), -(float)(ctx_ro.getTmargin()/6.));												
				} else {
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
