/*
 * Paints a 4x4 buffer with a dark dot and names DragTouchEffect as the effect class that displays
 * it. The ratio does not enter the drawing, so every animation step gets the same image.
 */
package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATouchEffectManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * A drag effect
 */
public class DragTouchEffectManager extends ATouchEffectManager {

	/**
	 * Gradient radius of 2 px, half the buffer width, centred at (2,2).
	 */
	final static int focusRadius = 2;

	public DragTouchEffectManager(int animationDuration, int mouseEventIDTrigger, int mouseEventIDEnder) {
		super(animationDuration, mouseEventIDTrigger, mouseEventIDEnder);
	}

	@Override
	public Dimension getBufferImageSize() {
		return new Dimension(4,4);
	}

	@Override
	public void paintImageInBufferedImage(BufferedImage buffer, float ratio) {
		Graphics2D g2d = buffer.createGraphics();

		// Rendering the dot
		int colorStatic = 0;
		// Opaque black at the centre fades to transparent at 0.6 of the radius, about 1.2 px;
		// NO_CYCLE keeps pixels beyond that transparent, so the oval over the whole buffer only
		// shows the inner dot.
		float[] dist = {0f, 0.6f};
		Color[] colors = {new Color(colorStatic, colorStatic, colorStatic, 255), new Color(colorStatic, colorStatic, colorStatic, 0)};
		RadialGradientPaint p = new RadialGradientPaint(new Point2D.Float(buffer.getWidth() / 2, buffer.getHeight() / 2), focusRadius, dist, colors, MultipleGradientPaint.CycleMethod.NO_CYCLE);

		// draw the dot
		g2d.setPaint(p);
		g2d.fillOval(0, 0, buffer.getWidth() , buffer.getHeight());

		// we can now dispose the graphics contex.
		g2d.dispose();
	}

	@Override
	public Class<?> getEffectClass() {
		return DragTouchEffect.class;
	}

}
