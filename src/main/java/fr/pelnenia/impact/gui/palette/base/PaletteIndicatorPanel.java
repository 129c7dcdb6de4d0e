/*
 * Draws the formatted min and max values as black 12-point labels along the bottom of the panel,
 * each centred at a horizontal position proportional to its value. In plain mode a value v sits at
 * v times the width. In antisymmetric mode the range -1..1 spans the width with 0 at the centre,
 * and a third label for -max is added. Beyond the base painting, nothing is drawn until a
 * formatter is set.
 */
package fr.pelnenia.impact.gui.palette.base;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Indicator panel for a palette panel.
 */
public class PaletteIndicatorPanel extends JPanel {

    private final Font indicatorFont;
    {
        /** Indicators font */
    	indicatorFont = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Regular, 12);
    }

    private boolean antiSym;
    private double min,max;

    private IUnitFormatter formatter;
    public void setFormatter(IUnitFormatter formatter) { this.formatter = formatter; }
    public IUnitFormatter getFormatter() { return this.formatter; }

	public void setAntiSym(boolean antiSym) {
		this.antiSym = antiSym;
	}

	public boolean isAntiSym() {
		return antiSym;
	}
	
	public void setMin(double min) {
		this.min = min;
	}

	public double getMin() {
		return min;
	}
	
	public void setMax(double max) {
		this.max = max;
	}

	public double getMax() {
		return max;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// No label is drawn until a formatter is set, because every label depends on it.
		if (getFormatter() == null) return;
		g.setColor(Color.BLACK);
		g.setFont(indicatorFont);
		final int width = getWidth();
		// The text baseline sits 5 pixels above the bottom edge.
		final int height = getHeight() - 5;
    	
		String negMax;
		if (antiSym) {
			// Negative max
			negMax = getFormatter().formatWithUnit(-getMax());
			final int lnmax = g.getFontMetrics().stringWidth(negMax);
			// For example, width 200, max 0.5 and a 40-pixel label give (1-0.5)*100-20 = 30; a
			// negative result is pinned to the left edge.
			int nmaxX = (int)((1-getMax())*(width/2)) - lnmax/2;
			if (nmaxX < 0) {
				nmaxX = 0;
			}
	        g.drawString(negMax, nmaxX, height);
		}
		// Min
		String min = getFormatter().formatWithUnit(getMin());
		final int lmin = g.getFontMetrics().stringWidth(min);
		int minX;
		if (antiSym) {
			minX = (int)((1+getMin())*(width/2)) - lmin/2;
		} else {
			minX = (int)(getMin()*width) - lmin/2;
			if (minX < 0) minX = 0;
		}
		g.drawString(min, minX, height);
		// Max
		String max = getFormatter().formatWithUnit(getMax());
		final int lmax = g.getFontMetrics().stringWidth(max);
		int maxX;
		if (antiSym) {
			maxX = (int)((1+getMax())*(width/2)) - lmax/2;
		} else {
			maxX = (int)(getMax()*width) - lmax/2;
		}
		// This keeps the max label inside the right edge: in plain mode, max 1.0 with width 200
		// and a 40-pixel label gives 180, which is pulled back to 160.
		if (maxX > width-lmax) {
			maxX = width-lmax;
		}
        g.drawString(max, maxX, height);
        g.dispose();
	}
}
