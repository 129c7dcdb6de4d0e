/*
 * Draws a symmetric scale whose ticks fall at equal steps in displayed units, mirrored on both
 * sides of zero. The nested DrawCtx is an inner class because it converts values through the
 * enclosing object's unit node with getDisplayed and getRaw. Its constructor sizes the labels and
 * picks the step. draw then walks the ticks down from the largest magnitude, filling one path for
 * positive values and one for negative values.
 */
package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.common.util.units.IUnitNode;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.text.NumberFormat;

public abstract class ASymLogScaleGrObj extends AScaleGrObj {

	/*********************************************************************************************************
	 * create an object to display unitNode in unit and label
	 */
	ASymLogScaleGrObj(String label, IUnitNode unitNode) {
		super(label, unitNode);
	}

	/*********************************************************************************************************
	 * DrawCtx object
	 */
	protected class DrawCtx {
		FontMetrics fm;

		private double xmin;

		private double xmax;

		private double sx;

		private double tx;

		private double w;

		private double h;

		private double stringW; // stringWidth of numbers

		private NumberFormat fmt = NumberFormat.getInstance();

		private double pasdb;

		private int numtick;

		private double tick;

		private double pasmin;

		public DrawCtx(FontMetrics fm, double min, double max, double w, double h) {
			super();
			this.fm = fm;
			xmin = min;
			xmax = max;
			sx = w / (xmax - xmin);
			tx = -sx * xmin;
			this.w = w;
			this.h = h;
			// One fraction digit, used only for labels when the step is below 1.
			fmt.setMinimumFractionDigits(1);
			fmt.setMaximumFractionDigits(1);

			// With a zero lower bound, the width of "-100" is used. Otherwise the width is that of
			// the wider bound, shown as a truncated integer in displayed units.
			stringW = (min == 0.) ? (fm.stringWidth(String.valueOf(-100)))
					: Math.max(fm.stringWidth(String.valueOf((int) getUnit().getDisplayed(max))),
							fm.stringWidth(String.valueOf((int) getUnit().getDisplayed(min))));
			calcPas();

		}

		private void calcPas() {
			double pascible;

			// The minimum raw spacing is 1.2 label widths, or a twentieth of the range if that is
			// larger.
			pasmin = Math.abs(1.2 * stringW / sx);
			pascible = Math.abs(xmax - xmin) / 20.;

			if (pasmin < pascible) {
				pasmin = pascible;
			}

			double maxech = Math.max(Math.abs(xmax), Math.abs(xmin));
			// Expresses that spacing in displayed units just below the largest magnitude, then
			// rounds it up with nextPasDb.
			pasdb = getUnit().getDisplayed(maxech) - getUnit().getDisplayed(maxech - pasmin);
			pasdb = nextPasDb(pasdb);
			// Steps numtick up until the tick passes maxech, then back down. tick ends as the last
			// tick not above maxech, which is where draw starts.
			numtick = 0;
			tick = getUnit().getRaw(0.);
			while (tick < maxech) {
				tick = getUnit().getRaw(pasdb * ++numtick);
			}
			while (tick > maxech) {
				tick = getUnit().getRaw(pasdb * --numtick);
			}
		}

		/**
		 * Rounds a step up to 0.1, to 1, or to the next multiple of 3 strictly above it. For
		 * example, 4.5 gives 6, 3 gives 6 and 1 gives 3.
		 */
		private double nextPasDb(double pas) {
			if (pas < 0.1) {
				return 0.1;
			} else if (pas < 1.0) {
				return 1.0;
			} else {
				return ((int) (pas / 3.0) + 1.0) * 3.0;
			}
		}

		public void draw(Graphics2D g, int yorient) {
			float dy, base;
			GeneralPath positiveScale = null;
			GeneralPath negativeScale = null;
			if (yorient > 0) {
				dy = -(float) h / 6.f;
				base = 2 * dy;
			} else {
				dy = (float) h / 6.f;
				base = (float) (h - 1.);
			}

			// Starting from the tick one step above lets the first tick pass the spacing test.
			double oldtick = getUnit().getRaw(pasdb * (numtick + 1));
			double min = stringW;
			do {

				// A tick is kept only when it lies more than pasmin below the last kept tick,
				// which thins ticks where they crowd in raw units.
				if (oldtick - tick > pasmin) {
					// The product is zero or negative only when tick lies between the bounds,
					// whichever order they come in.
					if ((tick - xmin) * (tick - xmax) <= 0.) {
						// display separator in positive area
						if (positiveScale == null) {
							positiveScale = new GeneralPath();
							positiveScale.moveTo(0f, 0f);
						}
						float x = (float) (tick * sx + tx);
						// Ticks within one label width of pixel 0 get neither a mark nor a label.
						if (x > min) {
							positiveScale.lineTo(x, 0f);
							positiveScale.lineTo(x, dy * 2f);
							positiveScale.moveTo(x, 0f);
							String stringDisp;
							// Below a step of 1, the label keeps one fraction digit; otherwise it
							// is truncated to an integer. The negative side shows the same number.
							if (pasdb < 1.0) {
								double numString = numtick * pasdb;
								stringDisp = String.valueOf(fmt.format(numString));
							} else {
								int numString = (int) (numtick * pasdb);
								stringDisp = String.valueOf(numString);
							}
							g.drawString(stringDisp, (int) (x - fm.stringWidth(stringDisp) / 2), base);
						}
					}
					if ((-tick - xmin) * (-tick - xmax) <= 0.) {
						// display separator in negative area
						if (negativeScale == null) {
							negativeScale = new GeneralPath();
							negativeScale.moveTo(0f, 0f);
						}
						float x = (float) (-tick * sx + tx);
						if (x > min) {
							negativeScale.lineTo(x, 0f);
							negativeScale.lineTo(x, dy * 2f);
							negativeScale.moveTo(x, 0f);
							String stringDisp;
							if (pasdb < 1.0) {
								double numString = numtick * pasdb;
								stringDisp = String.valueOf(fmt.format(numString));
							} else {
								int numString = (int) (numtick * pasdb);
								stringDisp = String.valueOf(numString);
							}
							g.drawString(stringDisp, (int) (x - fm.stringWidth(stringDisp) / 2), base);
						}
					}
					oldtick = tick;
				}
				tick = getUnit().getRaw(pasdb * --numtick);
			} while (tick > pasmin);
			// Each path exists only if some tick fell in range. The final lineTo carries the
			// baseline to the end of the band.
			if (positiveScale != null) {
				positiveScale.lineTo((float) w, 0f);
				g.draw(positiveScale);
			}
			if (negativeScale != null) {
				negativeScale.lineTo((float) w, 0f);
				g.draw(negativeScale);
			}

		}

	} // End DrawCtx

} // End ASymLogScaleGrObj
