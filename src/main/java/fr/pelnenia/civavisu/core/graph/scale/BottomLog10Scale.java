/*
 * Draws a horizontal base-10 log scale below the plot, treating the context's x bounds, after any
 * unit conversion, as exponents. It can also draw a centred label above a line along the top edge.
 * Each part uses its own Graphics copy, disposed in finally, so transform, clip and colour do not
 * reach the caller.
 */
package fr.pelnenia.civavisu.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class BottomLog10Scale extends ALog10PositiveScale implements IPropertyScale {

	private final String label;
	private final IUnit unit;
	private Color color = null;

	public BottomLog10Scale(final String label) {
		this(label, null);
	}

	public BottomLog10Scale(final IUnit unit) {
		this(null, unit);
	}

	public BottomLog10Scale(String label, IUnit unit) {
		this.label = label;
		this.unit = unit;
	}

	@Override
	public void setColor(final Color color) {
		this.color = color;
		notifyUpdate();
	}

	@Override
	public void draw(final Graphics2D g, final CoordContext ctx) {
		Graphics2D g2d;

		g2d = (Graphics2D) g.create();
		try {
			double xmin = ctx.getXmin();
			double xmax = ctx.getXmax();

			if (unit != null) {
				xmin = unit.getDisplayed(xmin);
				xmax = unit.getDisplayed(xmax);
			}

			if (color != null)
				g2d.setColor(color);

			// DrawCtx throws a RuntimeException when the bounds give a non-positive or reversed
			// range, so a reversed x axis ends here with an exception.
			final DrawCtx ech = new DrawCtx(g2d.getFontMetrics(), xmin, xmax,
					ctx.getDrawWidth(), ctx.getBmargin());

			final AffineTransform tr = new AffineTransform(1, 0, 0, 1, 0,
					ctx.getDrawHeight() + ctx.getDrawDy());

			g2d.transform(tr);
			g2d.setClip(null);
			ech.draw(g2d, Orientation.HORIZONTAL);
		}

		finally {
			g2d.dispose();
		}

		if (label != null) {
			final int strw;
			g2d = (Graphics2D) g.create();
			try {
				final AffineTransform tr = new AffineTransform(1, 0, 0, 1, 0,
						-ctx.getDrawDy());
				g2d.transform(tr);

				if (color != null)
					g2d.setColor(color);
				g2d.setClip(null);

				g2d.drawLine(0, 0, (int) ctx.getDrawWidth(), 0);

				strw = g2d.getFontMetrics().stringWidth(label);
				g2d.drawString(label,
						(float) ((ctx.getDrawWidth() - strw) * .5),
						-(float) (ctx.getTmargin() / 6));

			} finally {
				g2d.dispose();
			}
		}
	}

}
