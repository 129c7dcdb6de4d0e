/*
 * A layered pane that places each added button just to the right of the previous one, overlapping
 * it by overlap pixels, and puts them all in one ButtonGroup so only one can be selected. Earlier
 * buttons get higher layers, so where two buttons overlap the left one is drawn on top. The
 * background is a cached translucent image filled with the drawable's clip paint. That image is
 * rebuilt when the pane's size changes or after reset(), which setGradientColor calls whenever it
 * installs a new paint.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersAdapter;
import fr.pelnenia.impact.core.swing.button.shape.IResetable;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLayeredPane;

public class UiNavigationBarre extends JLayeredPane implements IResetable {

	/**
	 * Size the cached image was built for; a different current size forces a rebuild.
	 */
	private Dimension oldSize;

	private BufferedImage bi;
	private ButtonGroup buttonGroup;

	/**
	 * 
	 * il faut enlever la valeur en px du overlap
	 * 
	 */
	private int overlap = 26;
	/**
	 * X position for the next added component; it moves forward by each component's width minus
	 * overlap.
	 */
	private int currentPos = 0;

	private DrawCache2Borders drawable;

	/**
	 * @return the overlap
	 */
	public int getOverlap() {
		return overlap;
	}

	/**
	 * @param overlap the overlap to set
	 */
	public void setOverlap(int overlap) {
		this.overlap = overlap;
	}

	public UiNavigationBarre() {
		super();
		initComponents();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (isOpaque()) {

			// On the first paint oldSize is null, so equals fails and the current size is recorded
			// before the image is built.
			if (!getSize().equals(oldSize)) {
				bi = null;
				oldSize = getSize();
			}
			if (bi == null) {
				GraphicsConfiguration gc = getGraphicsConfiguration();
				bi = gc.createCompatibleImage(oldSize.width, oldSize.height, Transparency.TRANSLUCENT);
				Graphics2D g2d = bi.createGraphics();
				// Enable antialiasing for shapes
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				g2d.setPaint(drawable.getClipColor());
				g2d.fillRect(0, 0, getWidth(), getHeight());
				g2d.dispose();
			}
			g.drawImage(bi, 0, 0, new Color(0, 0, 0, 0), null);
		} else {
			super.paintComponent(g);
		}
	}

	/**
	 * @param paint the gradient paint to set
	 */
	public void setGradientColor(final Paint paint) {
		// Compares by identity, so passing the same Paint instance again does nothing, while an
		// equal but distinct instance still rebuilds the drawable.
		if (drawable == null || drawable.getClipColor() != paint) {
			drawable = new DrawCache2BordersAdapter(UiNavigationBarre.this) {
				@Override
				public Paint createClipColor() {
					return paint;
				}
			};
			reset();
		}
	}

	private void initComponents() {
		setOpaque(true);
		setLayout(null);

		drawable = new DrawCache2BordersAdapter(UiNavigationBarre.this) {
			@Override
			public Paint createClipColor() {
				// getHeight() is read each time the clip colour is created, so the gradient spans
				// the pane's height at that moment, from top to bottom.
				return new GradientPaint(0, 0, UiColorFactory.PAINT1_NAVIGATION_PANEL, 0, getHeight(),
						UiColorFactory.PAINT2_NAVIGATION_PANEL);
			}
		};

		buttonGroup = new ButtonGroup();
	}

	@Override
	public Component add(Component comp) {
		int x = currentPos;

		Rectangle r = new Rectangle(x, 0, comp.getPreferredSize().width, comp.getPreferredSize().height);
		comp.setBounds(r);
		// The layer drops by one per component already added: with DEFAULT_LAYER at 0, the layers
		// are 10, 9, 8 and so on.
		super.add(comp, new Integer(JLayeredPane.DEFAULT_LAYER + 10 - getComponentCount()));
		// Only AbstractButton instances can be added; anything else throws ClassCastException
		// here.
		buttonGroup.add((AbstractButton) comp);
		// Example: three buttons 100 px wide with overlap 26 start at x = 0, 74 and 148.
		currentPos += comp.getPreferredSize().width - overlap;
		return comp;
	}

	/**
	 * Recomputes every button's x from 0, in the order ButtonGroup returns them (the order they
	 * were added), e.g. after overlap or a preferred width changes; layers are left unchanged.
	 */
	public void updatePositions() {
		currentPos = 0;
		Enumeration<AbstractButton> enumAb = buttonGroup.getElements();
		while (enumAb.hasMoreElements()) {
			AbstractButton ab = enumAb.nextElement();
			Rectangle r = new Rectangle(currentPos, 0, ab.getPreferredSize().width,
					ab.getPreferredSize().height);
			ab.setBounds(r);
			currentPos += ab.getPreferredSize().width - overlap;
		}
	}

	@Override
	public void reset() {
		// Clearing the image makes the next paint refill it from the drawable's clip colour.
		bi = null;
		drawable.reset();
		repaint();
	}

}
