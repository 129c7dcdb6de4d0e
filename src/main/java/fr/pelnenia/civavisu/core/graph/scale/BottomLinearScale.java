/*
 * Draws a linear scale along the plot edge that the x axis follows after the user-to-draw
 * transform, plus an optional label line on the opposite edge. draw maps the x span through that
 * transform to learn its direction and converts the bounds through the unit if one is set. It then
 * hands the bounds to the inherited DrawCtx on a translated or rotated Graphics copy.
 */
package fr.pelnenia.civavisu.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class BottomLinearScale extends ALinearScale implements IPropertyScale {

	private String label;
	private IUnit unit;
	private Color color = null;

	public BottomLinearScale(String label) {
		this(label, null);
	}

	public BottomLinearScale(IUnit unit) {
		this(null, unit);
	}

	public BottomLinearScale(String label, IUnit unit) {
		this.label = label;
		this.unit = unit;
	}

	public void setColor(final Color color) {
		this.color = color;
		notifyUpdate();
	}

	public void draw(Graphics2D g, final CoordContext ctx) {
		double xmin = ctx.getXmin();
		double xmax = ctx.getXmax();

		final AffineTransform user2DrawTransform = ctx.getUser2DrawTransform();
		if (user2DrawTransform == null) {
			return;
		}

		// The axis counts as horizontal when its transformed span is wider than tall; direct says
		// whether values grow toward positive device coordinates.
		final Vector2d axex = new Vector2d(xmax - xmin, 0).getTransformed(ctx
				.getUser2DrawTransform());
		final boolean horiz = Math.abs(axex.getX()) > Math.abs(axex.getY());

		final boolean direct;

		if (horiz) {
			direct = axex.getX() > 0;
		} else {
			direct = axex.getY() > 0;
		}

		Graphics2D g2d = (Graphics2D) g.create();
		try {
			if (unit != null) {
				xmin = unit.getDisplayed(xmin);
				xmax = unit.getDisplayed(xmax);
			}

			if (color != null) {
				g2d.setColor(color);
			}

			if (horiz) {
				final DrawCtx ech = new DrawCtx(g2d.getFontMetrics(),
						(direct) ? xmin : xmax, (direct) ? xmax : xmin, ctx
								.getDrawWidth(), ctx.getBmargin());

				final AffineTransform tr = new AffineTransform(1, 0, 0, 1, 0,
						ctx.getDrawHeight() + 1);
				g2d.transform(tr);
				g2d.setClip(null);
				ech.draw(g2d, -1);
			}

			else {
				// This rotation runs the ruler up the left edge from drawHeight, with ticks and
				// labels pointing left into lmargin. The bounds are swapped so values follow the
				// direction the transform gives the axis.
				final DrawCtx ech = new DrawCtx(g2d.getFontMetrics(),
						(direct) ? xmax : xmin, (direct) ? xmin : xmax, ctx
								.getDrawHeight(), ctx.getLmargin());

				final AffineTransform tr = new AffineTransform(0, -1, 1, 0,
						-ctx.getDrawDx(), ctx.getDrawHeight());
				g2d.transform(tr);
				g2d.setClip(null);
				ech.draw(g2d, 1);
			}
		} finally {
			g2d.dispose();
		}

		if (label != null) {
			final int strw;
			g2d = (Graphics2D) g.create();
			try {
				if (horiz) {
					AffineTransform tr = new AffineTransform(1, 0, 0, 1, 0, -1);
					g2d.transform(tr);

					if (color != null)
						g2d.setColor(color);
					g2d.setClip(null);

					g2d.drawLine(0, 0, (int) ctx.getDrawWidth(), 0);

					strw = g2d.getFontMetrics().stringWidth(label);
					g2d.drawString(label, (float) ((ctx.getDrawWidth() - strw) * .5),
							-(float) (ctx.getTmargin() / 6));

				}

				else {
					// This rotation runs the line down the right edge at drawWidth + 1 and places
					// the label rmargin / 6 to its right.
					final AffineTransform tr = new AffineTransform(0, 1, -1, 0,
							ctx.getDrawWidth() + 1, 0);
					g2d.transform(tr);

					if (color != null)
						g2d.setColor(color);
					g2d.setClip(null);

					g2d.drawLine(0, 0, (int) ctx.getDrawHeight(), 0);

					strw = g2d.getFontMetrics().stringWidth(label);
					g2d.drawString(label, (float) ((ctx.getDrawHeight() - strw) * .5),
							-(float) (ctx.getRmargin() / 6));
				}
			} finally {
				g2d.dispose();
			}
		}

	}
}
