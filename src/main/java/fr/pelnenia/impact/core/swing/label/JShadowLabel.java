/*
 * An ImpactLabel painted over a blurred shadow of its own text. The shadow image is rebuilt
 * whenever bounds or size are set, or on the first paint, by painting the label in the shadow
 * color and blurring it with the SwingX ShadowRenderer. paint then draws that image before the
 * label itself.
 */
package fr.pelnenia.impact.core.swing.label;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.jdesktop.swingx.graphics.ShadowRenderer;

/**
 * Swing JLabel with shadow
 */
public class JShadowLabel extends ImpactLabel {

	private BufferedImage shadowImage = null;
	private int shadowSize = 3;
	private Color shadowColor = Color.black;

	/**
	 * Color and size changes apply at the next shadow rebuild, not immediately.
	 */
	public final void setShadowColor(Color c) {
		shadowColor = c;
	}

	public final void setShadowSize(int size) {
		this.shadowSize = size;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {


		super.setBounds(x, y, w, h);

		generateShadow();
	}

	@Override
	public void setBounds(Rectangle r) {
		super.setBounds(r);

		generateShadow();
	}

	@Override
	public void setSize(Dimension s) {
		super.setSize(s);

		generateShadow();
	}

	@Override
	public void paint(Graphics g) {
		if(shadowImage==null) {
			generateShadow();
		}
		g.drawImage(shadowImage, -shadowSize, -shadowSize, null);
		super.paint(g);
	}

	@Override
	public Dimension getPreferredSize() {
		// Reserves shadowSize pixels on each side: a text preferred at 50x16 with size 3 gives
		// 56x22.
		return new Dimension(super.getPreferredSize().width+2*shadowSize, super.getPreferredSize().height+2*shadowSize);
	}

	private void generateShadow() {		
		// Before the label has a positive size, the preferred size is used.
		Dimension dimension = getSize().width>0 && getSize().height>0 ?getSize() : getPreferredSize();
		Color textColor = getForeground();
		// The foreground is swapped so the superclass paint, not this class's override, draws the
		// text in the shadow color; it is restored at the end.
		setForeground(shadowColor);
		shadowImage = new BufferedImage(dimension.width,dimension.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = shadowImage.createGraphics();
		super.paint(g2d);
		g2d.dispose();
		ShadowRenderer renderer = new ShadowRenderer(shadowSize, 0.6f, shadowColor);
		BufferedImage tmp = new BufferedImage(shadowImage.getWidth(null),shadowImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		tmp.createGraphics().drawImage(shadowImage, 0, 0, null);
		shadowImage = new BufferedImage((int)(dimension.getWidth()+2*shadowSize),(int)(dimension.getHeight()+2*shadowSize),BufferedImage.TYPE_INT_ARGB);
		shadowImage = renderer.createShadow(tmp);
		setForeground(textColor);
	}
}
