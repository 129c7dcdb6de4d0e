/*
 * Draws a linear scale. A nested context maps values between two bounds onto a band w pixels long,
 * chooses a tick step and a number format, then strokes the axis line, ticks and labels.
 * Subclasses set the Graphics2D transform, build one DrawCtx with bounds already in displayed
 * units, and call draw with an orientation sign.
 */
package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.common.util.units.IUnitNode;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.text.NumberFormat;

public abstract class ASymLinearScaleGrObj extends AScaleGrObj {
	/*********************************************************************************************************
	 * create an object to display unitNode in unit and label
	 */
	ASymLinearScaleGrObj(String label, IUnitNode unitNode) {
		super(label, unitNode);
	}

	/*********************************************************************************************************
	 * DrawCtx object
	 */
	protected static class DrawCtx {
		FontMetrics fm;

		double xmin;

		double xmax;

		/**
		 * Pixel position is value * sx + tx, so xmin lands at 0 and xmax at w.
		 */
		double sx;

		double tx;

		double w;

		double h;

		/**
		 * Fraction digits used by fmt; calcPas may add one.
		 */
		int nbFracDg;

		double pas;

		int nbunits;

		double stringW; // stringWidth of numbers

		double stringH; // stringHeight of numbers

		NumberFormat fmt = NumberFormat.getInstance();

		public DrawCtx(FontMetrics fm, double min, double max, double w, double h) {
			super();
			this.fm = fm;
			xmin = min;
			xmax = max;
			sx = w / (xmax - xmin);
			tx = -sx * xmin;
			this.w = w;
			this.h = h;

			stringH = fm.getHeight();

			// The order matters. The label width depends on the fraction digits, the step depends
			// on the label width, and the sub-unit check depends on the step.
			calcFracDg();
			calcStringWidth();
			calcPas();
			checkNbUnits();
		}

		private void calcFracDg() {
			// Counts the decimals of a tenth of the range. A range of 0.5 gives delta 0.05, then
			// 0.5, then 5, which means two fraction digits.
			double delta = Math.abs(xmax - xmin) / 10.;

			int i = 0;
			// A zero range gives a zero delta, which is left at zero fraction digits.
			while (delta > 0. && delta < 1.) {
				delta *= 10.;
				++i;
			}
			nbFracDg = i;

			fmt.setMinimumFractionDigits(nbFracDg);
			fmt.setMaximumFractionDigits(nbFracDg);
		}

		private void calcStringWidth() {
			stringW = Math.max(fm.stringWidth(fmt.format(xmax)), fm.stringWidth(fmt.format(xmin)));
		}

		private void calcPas() {
			double dx;
			double pasmin, pascible;

			// pasmin is the larger of two label widths in value units and a fifth of the range.
			pasmin = Math.abs(2. * stringW / sx);
			pascible = Math.abs(xmax - xmin) / 5.;

			if (pasmin < pascible) {
				pasmin = pascible;
			}

			// Leaves dx as the power of ten with dx/10 <= pasmin <= dx.
			for (dx = 1.; dx < pasmin; dx *= 10.)
				;
			for (; dx / 10. > pasmin; dx /= 10.)
				;

			// Takes the finest of dx/5, dx/4 and dx/2 that is still above pasmin. For 0..100 over
			// 500 px with 20 px labels, pasmin is 20 and dx is 100. 100/5 is not above 20 but
			// 100/4 is, so the step is 25 and needs one more fraction digit.
			if (dx / 5. > pasmin) {
				dx /= 5.;
				nbunits = 2;
			} else if (dx / 4. > pasmin) {
				dx /= 4.;
				++nbFracDg;
				fmt.setMinimumFractionDigits(nbFracDg);
				fmt.setMaximumFractionDigits(nbFracDg);
				nbunits = 5;
			} else if (dx / 2. > pasmin) {
				dx /= 2.;
				nbunits = 5;
			} else {
				nbunits = 10;
			}
			pas = dx;
		}

		// reduce the number of sub-units while there are too many ticks
		private void checkNbUnits() {
			// Caps the sub-tick count over the range at 60 by stepping 10, 5, 2, 1, and stops at 1
			// even if the count is still over.
			while ((int) (nbunits * Math.abs(xmax - xmin) / pas) > 60) {
				switch (nbunits) {
				case 10:
					nbunits = 5;
					break;
				case 5:
					nbunits = 2;
					break;
				case 2:
					nbunits = 1;
					break;
				}
				if (nbunits == 1) {
					break;
				}
			}
		}

		public void draw(Graphics2D g, int yorient) {
			int i, imin, imax;
			float dx, dy, x, base;
			String s, sOri, sFinal;
			int post, postFinal;
			float indexOri, indexFinal;
			boolean ori, fin;

			double min;
			// Takes one extra index on each side; ticks outside the band are filtered by pixel
			// position below.
			imin = (int) Math.min(xmin / pas, xmax / pas) - 1;
			imax = (int) Math.max(xmin / pas, xmax / pas) + 1;
			GeneralPath path = new GeneralPath();

			path.moveTo(0f, 0f);
			dx = (float) (pas * sx);
			// A positive orientation draws ticks toward negative y with labels two tick heights
			// out. Otherwise ticks go toward positive y and labels sit on row h - 1.
			if (yorient > 0) {
				dy = -(float) h / 6.f;
				base = 2 * dy;
			} else {
				dy = (float) h / 6.f;
				base = (float) (h - 1.);
			}
			indexOri = (float) (0 - tx) / dx;
			sOri = fmt.format(indexOri * pas);
			path.moveTo(0f, 0f);

			indexFinal = (float) (w - tx) / dx;
			sFinal = fmt.format(indexFinal * pas);
			// The right-edge label starts half its width before w. postFinal lies one more label
			// width to the left, and the label is drawn only if that leaves room for the label at
			// pixel 0.
			postFinal = (int) (w - fm.stringWidth(sFinal) / 2) - fm.stringWidth(sFinal);

			if (postFinal > fm.stringWidth(sOri)) {
				g.drawString(sFinal, (int) (w - fm.stringWidth(sFinal) / 2), base);
			}
			path.lineTo(w, 0f);
			path.lineTo(w, dy * 2f);
			path.moveTo(w, 0f);
			// Ticks within one text height of pixel 0 are skipped, and so are ticks at or past w,
			// which already has its tick.
			min = stringH;

			for (i = imin; i <= imax; ++i) {
				x = (float) (i * dx + tx);
				if ((x > min) && (x < w)) {
					path.lineTo(x, 0f);
					path.lineTo(x, dy * 2f);
					path.moveTo(x, 0f);
					s = fmt.format(i * pas);
					post = (int) (x - fm.stringWidth(s) / 2);

					ori = false;
					// Drops any label that starts past postFinal, because it would overlap the
					// right-edge label. The first index is exempt.
					fin = (i > imin && postFinal < post) ? true : false;

					if (!ori && !fin) {
						g.drawString(s, post, base);
					}
				}
			}
			g.draw(path);

		}
	} // End DrawCtx

} // End ASymLinearScaleGrObj
