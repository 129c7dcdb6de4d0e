/*
 * Draws a linear ruler. The nested DrawCtx maps values between two bounds onto a pixel length,
 * picks a labelled step and a count of minor subdivisions, then draws the baseline, ticks and
 * labels as one path. Its constructor steps must run in order: the fraction digits fix the label
 * width, the width fixes the minimum step, and the step feeds the subdivision check.
 */
package fr.pelnenia.civavisu.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.GrObj;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.text.NumberFormat;

public abstract class ALinearScale extends GrObj {

	/**
	 * pixel = sx * value + tx puts xmin at 0 and xmax at w; the bounds may come in either order,
	 * which makes sx negative.
	 */
	protected static class DrawCtx {
		FontMetrics fm;

		double xmin, xmax;
		double sx, tx;
		double w, h;

		int nbFracDg;

		double pas;
		int nbunits;
		double stringW;
		NumberFormat fmt = NumberFormat.getInstance();

		public DrawCtx(FontMetrics fm, double min, double max, double w,
				double h) {
			this.fm = fm;

			xmin = min;
			xmax = max;
			sx = w / (xmax - xmin);
			tx = -sx * xmin;
			this.w = w;
			this.h = h;

			calcFracDg();

			calcStringWidth();

			calcPas();

			checkNbUnits();
		}

		/**
		 * Counts how many times a tenth of the range must be multiplied by ten to reach 1. A range
		 * of 0.5 goes 0.05, 0.5, 5, which gives two digits; a range of 10 or more, or an empty
		 * one, gives none.
		 */
		private void calcFracDg() {
			double delta = Math.abs(xmax - xmin) / 10;

			int i = 0;
			while (delta > 0 && delta < 1) {
				delta = delta * 10;
				i++;
			}

			nbFracDg = i;
			fmt.setMinimumFractionDigits(nbFracDg);
			fmt.setMaximumFractionDigits(nbFracDg);
		}

		private void calcStringWidth() {
			stringW = Math.max(fm.stringWidth(fmt.format(xmax)), fm
					.stringWidth(fmt.format(xmin)));
		}

		/**
		 * With a range of 100 over 500 px and 20 px labels, pasmin is max(8, 20) = 20 and the
		 * power of ten is 100. 100/5 is not above 20 but 100/4 is, so the step becomes 25 with one
		 * extra fraction digit and 5 subdivisions.
		 */
		private void calcPas() {
			double pasmin = Math.abs(2 * stringW / sx);
			double pascible = Math.abs(xmax - xmin) / 5;

			if (pasmin < pascible) {
				pasmin = pascible;
			}

			double dx = 1;
			while (dx < pasmin)
				dx *= 10;

			while (dx / 10 > pasmin)
				dx /= 10;

			if (dx / 5 > pasmin) {
				dx /= 5;
				nbunits = 2;
			} else {
				if (dx / 4 > pasmin) {
					dx /= 4;
					nbFracDg++;
					fmt.setMinimumFractionDigits(nbFracDg);
					fmt.setMaximumFractionDigits(nbFracDg);
					nbunits = 5;
				} else {
					if (dx / 2 > pasmin) {
						dx /= 2;
						nbunits = 5;
					} else {
						nbunits = 10;
					}
				}
			}

			pas = dx;
		}

		private void checkNbUnits() {
			while ((int) (nbunits * Math.abs(xmax - xmin) / pas) > 60) {
				switch (nbunits) {
				case 1:
					return;
				case 2:
					nbunits = 1;
					break;
				case 5:
					nbunits = 2;
					break;
				case 10:
					nbunits = 5;
					break;
				}
			}
		}

		public void draw(Graphics2D g, int yorient) {

			int imin = (int) Math.min(xmin / pas, xmax / pas) - 1;
			int imax = (int) Math.max(xmin / pas, xmax / pas) + 1;

			int i, j;

			GeneralPath path = new GeneralPath();

			path.moveTo(0, 0);

			float dx = (float) (pas * sx);
			float dy, base;
			if (yorient > 0) {
				dy = -(float) h / 6;
				base = dy * 2;
			} else {
				dy = (float) h / 6;
				base = (float) (h - 1);
			}
			float indexOri = (float) (0 - tx) / dx;
			String sOri = fmt.format(indexOri * pas);
			g.drawString(sOri, 0, base);

			path.lineTo(0, 0);
			path.lineTo(0, dy * 2);
			path.moveTo(0, 0);

			float indexFinal = (float) (w - tx) / dx;
			String sFinal = fmt.format(indexFinal * pas);
			// The end label is drawn only if it leaves room for the origin label, and inner labels
			// are dropped where they would run into either end label.
			int postFinal = (int) (w - fm.stringWidth(sFinal) / 2)
					- fm.stringWidth(sFinal);

			if (postFinal > fm.stringWidth(sOri))
				g.drawString(sFinal, (int) (w - fm.stringWidth(sFinal) / 2),
						base);

			path.lineTo((float) w, 0);
			path.lineTo((float) w, dy * 2);
			path.moveTo((float) w, 0);

			for (i = imin; i <= imax; i++) {
				float x = (float) (i * dx + tx);
				if (x > 0 && x < w) {
					path.lineTo(x, 0);
					path.lineTo(x, dy * 2);
					path.moveTo(x, 0);

					String s = fmt.format(i * pas);
					int post2 = (int) (x - fm.stringWidth(s) / 2);
					boolean ori = (0 > (post2 - fm.stringWidth(s)));
					boolean fin = (i > imin && postFinal < post2);
					if (!ori && !fin)
						g.drawString(s, post2, base);
				}
				for (j = 0; j < nbunits; j++) {
					x += dx / nbunits;
					if (x >= 0 && x <= w) {
						path.lineTo(x, 0);
						path.lineTo(x, dy);
						path.moveTo(x, 0);
					}
				}
			}

			path.lineTo((float) w, 0);

			g.draw(path);
		}
	}

	public ALinearScale() {
	}

	@Override
	public void releaseResources() {
	}
}
