/*
 * Paints the frames of a white ripple into 80x80 buffers, one per animation ratio, and names
 * CustomTouchEffect as the effect class that shows them. Each frame is a radial gradient disk that
 * shrinks and fades as the ratio grows.
 */
package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATouchEffectManager;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * An example of implementation of a touch effect manager
 */
public class CustomTouchEffectManager extends ATouchEffectManager {

	/**
	 * Starting radius of the ripple in pixels; it is half the 80-pixel buffer, so the first
	 * frame's disk spans the buffer edge to edge.
	 */
	final static int focusRadius = 40;
	
	public CustomTouchEffectManager(int animationDuration, int mouseEventIDTrigger, int mouseEventIDEnder) {
		super(animationDuration, mouseEventIDTrigger, mouseEventIDEnder);
	}

	@Override
	public Dimension getBufferImageSize() {
		return new Dimension(80,80);
	}

	@Override
	public void paintImageInBufferedImage(BufferedImage buffer, float ratio) {
		Graphics2D g2d = buffer.createGraphics();
		// Antialiasing ON
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		Point2D center = new Point2D.Float(buffer.getWidth() / 2, buffer.getHeight() / 2);
		float alpha = 1 - ratio;
		// The radius shrinks by up to 10 px: ratio 0 gives alpha 1 and radius 40, ratio 1 gives
		// alpha 0 and radius 30; the clamp below keeps it positive, since RadialGradientPaint
		// rejects a zero or negative radius.
		int newFocus = (int)(focusRadius - 10 * (1 - alpha));
		newFocus = newFocus <= 0 ? 1 : newFocus;
		float[] dist = {0.1f, 0.4f, 0.7f};
		Color[] colors = {new Color(255, 255, 255, 180), new Color(255, 255, 255, 100), new Color(255, 255, 255, 0)};
		RadialGradientPaint p = new RadialGradientPaint(center, newFocus, dist, colors, MultipleGradientPaint.CycleMethod.NO_CYCLE);
		
		// draw the fading ripple circle
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				alpha));
		g2d.setPaint(p);
		g2d.fillOval((int)(center.getX() - newFocus), (int)(center.getY() - newFocus), newFocus*2, newFocus*2);

		// we can now dispose the graphics contex.
		g2d.dispose();

	}

	@Override
	public Class<?> getEffectClass() {
		return CustomTouchEffect.class;
	}

}
