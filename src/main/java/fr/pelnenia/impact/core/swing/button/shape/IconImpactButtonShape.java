/*
 * Builds an icon button from three nested rounded rectangles. Border 2 fills the whole component,
 * border 1 is inset by e2, and the clip is inset by e1+e2. Each piece has its own paint, and the
 * clip gets a light-to-dark vertical gradient.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

/**
 * bouton icône
 */
public class IconImpactButtonShape extends ImpactButtonShape {

	private final int e1 = 2;
	private final int e2 = 1;
	private final int e3 = 3;

	public IconImpactButtonShape(JComponent component) {
		super(component);
	}

	@Override
	public Area createClipArea() {
		// Inset of e1+e2 = 3 on every side: for a 40x40 icon the clip is the 34x34 square at
		// (3,3), with corner arcs of 4.
		Shape s = new RoundRectangle2D.Double(e1+e2, e1+e2, getWidth() - 2 * (e1+e2), getHeight() - 2 * (e1+e2), 4, 4);
		return new Area(s);
	}

	@Override
	public Area createBorderArea1() {
		// Inset by e2 = 1, leaving a one-pixel ring of border 2 around it; its arcs of e1*e3 = 6
		// match the outer border.
		Shape s = new RoundRectangle2D.Double(e2, e2, getWidth() - 2 * e2 , getHeight() - 2 * e2, e1*e3, e1*e3);
		return new Area(s);
	}

	@Override
	public Area createBorderArea2() {
		Shape s = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), e1*e3, e1*e3);
		return new Area(s);
	}

	@Override
	public Paint createClipColor() {
		// Goes from the light colour at y=0 to the darker one at the component height, so the
		// shading stretches with the icon.
		return new GradientPaint(
				0, 0,
				new Color(242, 241, 239),
				0, getHeight(),
				new Color(207, 204, 194));
	}

	@Override
	public Paint createBorderColor1() {
		return new Color(38, 80, 119);
	}

	@Override
	public Paint createBorderColor2() {
		return new Color(145, 157, 161);
	}

}
