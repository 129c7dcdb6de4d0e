/*
 * Paints a solid circle in one color as a Swing icon, with width and height both equal to the size
 * given at construction.
 */
package fr.pelnenia.impact.gui.tools.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CircularColorIcon implements Icon {
	private final Color color;
	private final int size;

	public CircularColorIcon(Color color, int size) {
		this.color = color;
		this.size = size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Painting goes through a copy of the Graphics, so the color change stays off the caller's
		// context; the copy is disposed afterwards.
		Graphics gr = g.create();
		gr.setColor(color);
		gr.fillOval(x, y, size, size);
		gr.dispose();
	}

	public int getIconHeight() {
		return size;
	}

	public int getIconWidth() {
		return size;
	}
}
