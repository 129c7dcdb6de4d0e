/*
 * Flattens ImpactButtonShape into plain rectangles: a black border filling the component and a
 * light grey clip inset by one pixel. The second border is turned off by returning null.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;

public class IndicationButtonShape extends ImpactButtonShape {

	public IndicationButtonShape(JComponent component) {
		super(component);
	}

	@Override
	public Area createClipArea() {
		// For 100x30 the clip covers (1,1) to (99,29), leaving a one-pixel black ring from border
		// 1.
		Shape s = new Rectangle(1, 1, getWidth() - 2, getHeight() - 2);
		return new Area(s);
	}

	@Override
	public Area createBorderArea1() {
		Shape s = new Rectangle(0, 0, getWidth(), getHeight());
		return new Area(s);
	}

	@Override
	public Paint createClipColor() {
		return Color.LIGHT_GRAY;
	}

	@Override
	public Paint createBorderColor1() {
		return Color.BLACK;
	}

	@Override
	public Area createBorderArea2() {
		return null;
	}

}
