/*
 * Base for log-style scales whose inner DrawCtx places ticks at equal steps of the unit's
 * displayed value, converting each back to a raw position with getRaw. calcPas picks the displayed
 * step and the highest tick not beyond the largest endpoint magnitude. draw then walks down from
 * that tick, mirroring each one to the negative side when it lies in range.
 */
package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.common.util.units.IUnitNode;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.text.NumberFormat;

abstract class ALogScaleGrObj extends AScaleGrObj {

	ALogScaleGrObj(String label, IUnitNode unitNode) {
		super(label, unitNode);
	}

	protected class DrawCtx {

		private double xmin;
		private double xmax;
		private double sx;
		private double tx;
		private double w;
		private double h;
		private double stringW;
		private NumberFormat fmt = NumberFormat.getInstance();
		private double pasdb;
		private int numtick;
		private double tick;
		private double pasmin;

		public DrawCtx(FontMetrics fm, double min, double max, double w, double h) {
			xmin = min;
			xmax = max;
			sx = w / (xmax - xmin);
			tx = -sx * xmin;
			this.w = w;
			this.h = h;

			fmt.setMinimumFractionDigits(1);
			fmt.setMaximumFractionDigits(1);
			stringW = Math.max(fm.stringWidth(fmt.format(ALogScaleGrObj.this.getUnit().getDisplayed(max))),
					fm.stringWidth(fmt.format(ALogScaleGrObj.this.getUnit().getDisplayed(min))));
			calcPas();
		}

		private void calcPas() {
			// Minimum spacing is 1.2 label widths in value units, but never below a twentieth of
			// the range.
			pasmin = Math.abs(1.2 * stringW / sx);
			double pascible = Math.abs((xmax - xmin) / 20.);
			if (pasmin < pascible)
				pasmin = pascible;
			double maxech = Math.max(Math.abs(xmax), Math.abs(xmin));

			pasdb = ALogScaleGrObj.this.getUnit().getDisplayed(maxech)
					- ALogScaleGrObj.this.getUnit().getDisplayed(maxech - pasmin);
			pasdb = nextPasDb(pasdb);
			numtick = 0;
			tick = ALogScaleGrObj.this.getUnit().getRaw(0);

			// Steps up past maxech, then back down, leaving numtick on the largest tick not above
			// it; this relies on getRaw increasing with its argument.
			while (tick < maxech) {
				tick = ALogScaleGrObj.this.getUnit().getRaw(pasdb * (++numtick));
			}
			while (tick > maxech) {
				tick = ALogScaleGrObj.this.getUnit().getRaw(pasdb * (--numtick));
			}
		}

		/**
		 * Rounds the displayed step up: below 0.1 to 0.1, below 1 to 1, otherwise to the next
		 * multiple of 3 strictly above, so 4.2 and 6 give 6 and 9.
		 */
		private double nextPasDb(double pas) {
			if (pas < 0.1) {
				return 0.1;
			}
			if (pas < 1.0) {
				return 1.0;
			}
			return ((int) (pas / 3.) + 1) * 3.0;
		}

		/**
		 * Consumes numtick and tick, so each DrawCtx serves a single draw call.
		 */
		public void draw(Graphics2D g, int yorient) {
			float dy;
			float base;
			if (yorient > 0) {
				dy = -(float) h / 6f;
				base = 2 * dy;
			} else {
				dy = (float) h / 6f;
				base = (float) (h - 1);
			}

			GeneralPath positiveScale = null;
			GeneralPath negativeScale = null;

			{
				double oldtick = ALogScaleGrObj.this.getUnit().getRaw(pasdb * (numtick + 1));
				do {
					// A tick closer than pasmin to the last drawn one is skipped, which thins out
					// ticks that crowd together.
					if ((oldtick - tick) > pasmin) {
						// The product is at most zero only when the tick lies between xmin and
						// xmax.
						if ((tick - xmin) * (tick - xmax) <= 0) {
							if (positiveScale == null) {
								positiveScale = new GeneralPath();
								positiveScale.moveTo(0, 0);
							}
							float x = (float) (tick * sx + tx);
							positiveScale.lineTo(x, 0);
							positiveScale.lineTo(x, dy * 2);
							positiveScale.moveTo(x, 0);
							g.drawString(this.fmt.format(numtick * pasdb), (int) (x - this.stringW / 2), base);
						}
						if ((-tick - xmin) * (-tick - xmax) <= 0) {
							if (negativeScale == null) {
								negativeScale = new GeneralPath();
								negativeScale.moveTo(0, 0);
							}
							float x = (float) (-tick * sx + tx);
							negativeScale.lineTo(x, 0);
							negativeScale.lineTo(x, dy * 2);
							negativeScale.moveTo(x, 0);
							g.drawString(this.fmt.format(numtick * pasdb), (int) (x - this.stringW / 2), base);
						}
						oldtick = tick;
					}
					tick = ALogScaleGrObj.this.getUnit().getRaw(pasdb * (--numtick));
				} while (tick > pasmin);
			}

			if (null != positiveScale) {
				positiveScale.lineTo((float) w, 0);
				g.draw(positiveScale);
			}
			if (null != negativeScale) {
				negativeScale.lineTo((float) w, 0);
				g.draw(negativeScale);
			}
		}
	}

}
