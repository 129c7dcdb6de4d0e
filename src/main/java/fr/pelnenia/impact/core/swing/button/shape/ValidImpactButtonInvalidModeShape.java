/*
 * Keeps the inherited rectangular geometry and the border 2 colour. It replaces the fill with a
 * two-colour impact gradient and paints border 1 in plain gray.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.Paint;

import javax.swing.JComponent;

public class ValidImpactButtonInvalidModeShape extends ValidImpactButtonShape
{

	public ValidImpactButtonInvalidModeShape(JComponent component)
	{
		super(component);
	}

	@Override
	public Paint createClipColor()
	{
		return new LinearGradientPaint(0, 0, 0, component.getHeight(), new float[] { 0.5f, 1f }, new Color[] { UiColorFactory.PAINT1_BUTTON_IMPACT, UiColorFactory.PAINT2_BUTTON_IMPACT });
	}

	@Override
	public Paint createBorderColor1()
	{
		return Color.GRAY;
	}
}
