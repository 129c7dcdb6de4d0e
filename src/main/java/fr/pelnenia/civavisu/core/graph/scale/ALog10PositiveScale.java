/*
 * Draws a base-10 logarithmic ruler whose bounds are given as exponents. DrawCtx's constructor
 * turns the exponents into values, rejects a bad range, and derives pixels per decade and how
 * crowded the labels would be. draw then walks ticks at 1 to 10 times each power of ten, labels a
 * subset, and thins the labels by that crowding figure.
 */
package fr.pelnenia.civavisu.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.GrObj;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.geom.GeneralPath;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.NumberFormat;

public abstract class ALog10PositiveScale extends GrObj {

	public static enum Orientation {
		VERTICAL, HORIZONTAL;
	}
	private static final double SMALLEST_VALUE_AUTORIZED = 1.E-99;
	/**
	 * All contexts share this format, and draw changes its maximum fraction digits before
	 * formatting sub-unit labels, so that setting carries over between calls.
	 */
	private static final NumberFormat fmt = NumberFormat.getInstance();

	public ALog10PositiveScale() {
	}

	protected static class DrawCtx {
		
		FontMetrics fm;

		private final double lower, upper, lowerLog, upperLog;
		private final double pasLog;
		private final double width, bmargin, stringW;
		private final int occurrence;
		private final boolean displayLogOnly, displayTickValueOnly;

		public DrawCtx(FontMetrics fm, double lowerLog, double upperLog,
				double width, double bmargin) {
			this.lowerLog = lowerLog;
			this.upperLog = upperLog;
			lower = Math.pow(10., lowerLog);
			upper = Math.pow(10., upperLog);
			if (lower <= 0 || upper <= 0 || lower > upper) {
				throw new RuntimeException("Range problem");
			}

			this.fm = fm;
			this.width = width;
			this.bmargin = bmargin;

			displayLogOnly = (upperLog - lowerLog) > 4.;
			pasLog = width / (upperLog - lowerLog);
			stringW = fm.stringWidth("10-99");
			// pas estimates how many label widths compete for each slot. Two decades with 30 px
			// labels over 60 px give 1.5, so minor ticks are dropped and occurrence 1 draws every
			// second labelled tick. Below 1, every labelled tick is drawn.
			final double pas = (upperLog - lowerLog + 1) * stringW / width;
			displayTickValueOnly = (pas > 1.);
			occurrence = (int) pas;

		}

		public void draw(Graphics2D g, Orientation yorient) {

			final GeneralPath path = new GeneralPath();

			path.moveTo(0, 0);

			final float dy;
			final float Y;

			if (yorient == Orientation.VERTICAL) {
				dy = -(float) bmargin / 6;
				Y = dy * 2;
			} else {
				dy = (float) bmargin / 6;
				Y = (float) (bmargin);
			}
			int iExponentMin = (int) Math.floor(lowerLog);
			final int iExponentMax = (int) Math.ceil(upperLog);

			if (iExponentMin == iExponentMax && iExponentMin > 0
					&& Math.pow(10, iExponentMin) > lower) {
				iExponentMin--;
			}

			boolean logRepresentation = false;
			int cpt = 0;

			for (int i = iExponentMin; i <= iExponentMax; i++) {
				final double ipow10 = Math.pow(10., i);
				// Each decade gives ticks at 1 to 10 times 10^i, except the top decade, which
				// gives only its power of ten.
				final int jTickMax = (i == iExponentMax) ? 1 : 10;
				for (int j = 0; j < jTickMax; j++) {
					logRepresentation = false;
					final double tickValue = ipow10 + ipow10 * j;
					String tickLabel;
					if (i == 0 && j == 0) {
						tickLabel = "1";
					} else {
						if (i < 0 && tickValue > 0 && tickValue < 1) {
							if (j == 0 && (i < -1 || displayLogOnly)) {
								tickLabel = toLogTickLabel(i);
								logRepresentation = true;
							} else {
								if (i > -2 && j < 2 && !displayLogOnly) {
									fmt.setMaximumFractionDigits(-i);
									tickLabel = toTickLabel(tickValue);
								} else {
									tickLabel = null;
								}
							}
						} else {
							// From 1 upward, plain labels cover 1 to 5, then 10 to 30, then 100
							// and 200. Higher powers of ten, and every decade start when more than
							// four decades show, use the exponent form.
							if (j == 0 && (i > 2 || displayLogOnly)) {
								tickLabel = toLogTickLabel(i);
								logRepresentation = true;
							} else {
								if (!displayLogOnly) {
									if ((i < 1 && j < 5) || (j < 4 - i)) {
										tickLabel = toTickLabel(tickValue);
									} else {
										tickLabel = null;
									}
								} else {
									tickLabel = null;
								}
							}
						}
					}

					// Out-of-range ticks are skipped before the thinning counter advances, so
					// occurrence counts only visible labelled ticks.
					if (tickValue > upper || tickValue < (lower - SMALLEST_VALUE_AUTORIZED)) {
						continue;
					}

					final double logValue = getLogPositionValue(tickValue);

					if (null != tickLabel && cpt++ == occurrence) {
						cpt = 0;
						path.lineTo((float) logValue, 0);
						path.lineTo((float) logValue, dy * 2);
						path.moveTo((float) logValue, 0);

						if (logRepresentation) {
							// exponent digits after "10" are drawn as superscript
							final int len = tickLabel.length();
							final AttributedString as = new AttributedString(tickLabel);
							as.addAttribute(TextAttribute.SUPERSCRIPT,
									TextAttribute.SUPERSCRIPT_SUPER, 2, len);
							AttributedCharacterIterator aci = as.getIterator();
							g.drawString(aci, (int) (logValue - fm.stringWidth(tickLabel) / 2), Y);
						} else {
							g.drawString(tickLabel, (int) (logValue - fm.stringWidth(tickLabel) / 2), Y);
						}
					}
					if (displayTickValueOnly) {
						continue;
					}
					path.lineTo((float) logValue, 0);
					path.lineTo((float) logValue, dy);
					path.moveTo((float) logValue, 0);

				}
			}

			path.lineTo((float) width, 0);

			g.draw(path);
		}

		/**
		 * Exponents 0 to 2 over 200 px give 100 px per decade, so 50 lands at 100 * log10(50),
		 * about 170.
		 */
		private double getLogPositionValue(final double value) {
			final double logValue = Math.log10(value);
			return pasLog * (logValue - lowerLog);
		}

		private static String toTickLabel(final double value) {
			return fmt.format(value).toLowerCase();
		}

		private static String toLogTickLabel(final int exponent) {
			return "10" + exponent;
		}
	}

	@Override
	public void releaseResources() {
	}

}
