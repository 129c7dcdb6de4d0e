/*
 * Builds a glassy outline on top of ImpactButtonShape: a grey rounded border, and inside it a
 * lighter rounded clip filled with a vertical two-colour gradient. The second border and its paint
 * are turned off by returning null. Each hook builds a new shape or paint from the current width
 * and height every time it is called.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

public class GlassyButtonShape extends ImpactButtonShape {
	private final int cornerH = 1;
	private final int cornerW = 1;
	/**
	 * Twice the one-pixel inset, so a rectangle offset by cornerW and cornerH shrinks by the same
	 * amount on both sides.
	 */
	private final int cornerWH = 2;

	public GlassyButtonShape(JComponent component) {
		super(component);
	}

	@Override
	public Area createBorderArea1() {
		Shape s = new RoundRectangle2D.Double(cornerW, cornerH, getWidth() - cornerWH, getHeight() - cornerWH, 4, 4);
		return new Area(s);
	}

	@Override
	public Area createClipArea() {
		// Inset by 2 on every side, which is one pixel inside the border: for a 100x30 button the
		// clip spans (2,2) to (98,28).
		Shape s = new RoundRectangle2D.Double(cornerWH, cornerWH, getWidth() - 2 * cornerWH, getHeight() - 2 * cornerWH,
				4, 4);
		return new Area(s);
	}

	@Override
	public Paint createClipColor() {
		// The gradient runs top to bottom along the centre line: solid first colour down to 20% of
		// the height, blending to the second colour by 80%.
		return new LinearGradientPaint(getWidth() / 2, 0, getWidth() / 2, getHeight(), new float[] { .2f, .8f },
				new Color[] { new Color(218, 230, 232), new Color(191, 211, 241) });
	}

	@Override
	public Paint createBorderColor1() {
		return new Color(128, 128, 128);
	}

	@Override
	public Area createBorderArea2() {
		return null;
	}

	@Override
	public Paint createBorderColor2() {
		return null;
	}

}
