/*
 * Paints gradient rectangles from cached images. drawGradient clips to the target area and draws
 * an image that getGradientImage finds by gradient type and height, or builds with
 * createGradientImage when none fits. The static cache is created on first use.
 */
package fr.pelnenia.impact.core.imaging;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * The ImpactGradientImageFactory<br>
 * <br>
 * Factory of {@link Paint} gradient effect for the impactUi project.<br>
 * <br>
 */
public class ImpactGradientImageFactory {

	/**
	 * Cache from gradient type to a map from image height to the widest image built so far at that
	 * height.
	 */
	private static Map<EnumGradientType, Map<Integer, BufferedImage>> gradientTypeMap;

	/**
	 * Gets the gradient type map.
	 * 
	 * @return the gradient type map
	 */
	private static Map<EnumGradientType, Map<Integer, BufferedImage>> getGradientTypeMap() {
		if (gradientTypeMap == null) {
			gradientTypeMap = new HashMap<EnumGradientType, Map<Integer, BufferedImage>>();
		}
		return gradientTypeMap;
	}

	/**
	 * Draw paint effect on area.
	 * 
	 * @param gradientType
	 *          the gradient type
	 * @param g
	 *          the g
	 */
	public static void drawGradient(final EnumGradientType gradientType, final Graphics g, final int x, final int y, final int width, final int height) {
		// NONE is skipped, and so are zero or negative sizes, which would make BufferedImage
		// throw.
		if (gradientType != EnumGradientType.NONE && width > 0 && height > 0) {
			Shape recordClip = g.getClip();
			// The clip cuts a wider cached image down to the requested width; the previous clip is
			// restored after drawing.
			g.setClip(x, y, width, height);
			g.drawImage(getGradientImage(gradientType, width, height), x, y, null);
			g.setClip(recordClip);
		}
	}

	private static BufferedImage getGradientImage(final EnumGradientType gradientType, final int width, final int height) {
		Map<Integer, BufferedImage> bufferedImagesMap = getGradientTypeMap().get(gradientType);
		if (bufferedImagesMap == null) {
			bufferedImagesMap = new HashMap<Integer, BufferedImage>();
			getGradientTypeMap().put(gradientType, bufferedImagesMap);
		}
		BufferedImage result = bufferedImagesMap.get(height);
		// Example: with 200x30 cached, a 150x30 request reuses it, while a 300x30 request replaces
		// it, so stored widths only grow.
		if (result == null || result.getWidth() < width) {
			result = createGradientImage(gradientType, width, height);
			bufferedImagesMap.put(height, result);
		}
		return result;
	}

	private static BufferedImage createGradientImage(final EnumGradientType gradientType, final int width, final int height) {
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = result.createGraphics();
		// The gradient runs top to bottom, so a wider image stays valid for a narrower draw at the
		// same height.
		Paint gradientPaint = new LinearGradientPaint(0f, 0f, 0f, height, gradientType.getGradientPositions(), gradientType.getGradientColors());
		g2d.setPaint(gradientPaint);
		g2d.fillRect(0, 0, width, height);
		g2d.dispose();
		return result;
	}

}
