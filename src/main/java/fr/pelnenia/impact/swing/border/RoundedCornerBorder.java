/*
 * Paints an antialiased rounded outline around a Swing component and keeps fixed padding inside
 * it.
 */
package fr.pelnenia.impact.swing.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

/**
 * One-pixel border with rounded corners, drawn in the foreground colour of the component.
 */
public class RoundedCornerBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private static final int ARC = 12;

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Draws on a copy so the antialiasing hint and colour set here do not reach later
		// painting.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(c.getForeground());
		// Minus one keeps the stroke inside the area: a 100 by 30 border spans x to x+99.
		g2.draw(new RoundRectangle2D.Double(x, y, width - 1.0, height - 1.0, ARC, ARC));
		g2.dispose();
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(4, 8, 4, 8);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(4, 8, 4, 8);
		return insets;
	}
}
