/*
 * Describes a rectangular button as three nested areas, each paired with a colour from the theme
 * factory. The outer area is a rounded rectangle filling the whole component. Inside it is a sharp
 * rectangle inset by 4 pixels, and inside that the clip rectangle inset by 5.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

public class ValidImpactButtonShape extends ImpactButtonShape
{

	public ValidImpactButtonShape(JComponent component)
	{
		super(component);
	}

	@Override
	public Area createClipArea()
	{
		// For a 100×30 component this gives (5, 5, 90, 20), one pixel inside the border 1
		// rectangle at (4, 4, 92, 22).
		Shape p = new Rectangle2D.Double(clipInset, clipInset, getWidth() - 2 * clipInset, getHeight() - 2 * clipInset);
		return new Area(p);
	}

	@Override
	public Area createBorderArea1()
	{
		Shape p = new Rectangle2D.Double(borderInset, borderInset, getWidth() - 2 * borderInset, getHeight() - 2 * borderInset);
		return new Area(p);
	}

	@Override
	public Area createBorderArea2()
	{
		Shape p = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 8, 8);

		return new Area(p);
	}

	@Override
	public Paint createClipColor()
	{
		// With fractions 0.5 and 1, the first colour fills the top half and blends into the second
		// by the bottom edge.
		float[] dist = { 0.5f, 1f };
		Color[] colors = { UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1, UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2 };
		return new LinearGradientPaint(0, 0, 0, getHeight(), dist, colors);
	}

	@Override
	public Paint createBorderColor1()
	{
		return UiColorFactory.BORDER1_BUTTON_VALID;
	}

	@Override
	public Paint createBorderColor2()
	{
		return UiColorFactory.BORDER2_BUTTON_VALID;
	}

	private final int strokeWidth = 1;
	private final int borderInset = 4;
	private final int clipInset = borderInset + strokeWidth;
}
