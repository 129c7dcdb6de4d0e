/*
 * A small panel that shows one of two images for a selected or unselected state and paints a thin
 * inner shadow along its edges. The shadow is a translucent image built on first paint, cached,
 * and dropped by setBounds when the size changes. setSelected swaps the image shown by the child
 * ImpactImagePanel. The no-argument constructor leaves that child null, so the state is stored but
 * no image is shown.
 */
package fr.pelnenia.impact.core.swing.checkbox;

import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ImpactCheckboxPanel extends JPanel
{

	private BufferedImage backgroundImage;
	private final Color blackTransparent = new Color(0, 0, 0, 0);
	private final Color blackSemiTransparent = new Color(0, 0, 0, 80);
	private boolean selected = false;
	private ImpactImagePanel visibilityImagePanel;
	/**
	 * Key 0 holds the unselected image and key 1 the selected one.
	 */
	private final Map<Integer, Image> mapImages = new HashMap<Integer, Image>();

	public ImpactCheckboxPanel()
	{
		super();
		setOpaque(false);
	}

	public ImpactCheckboxPanel(Image unselectedImage, Image selectedImage)
	{
		setOpaque(false);
		setPreferredSize(new Dimension(34, 34));
		setBorder(new EmptyBorder(0, 3, 0, 3));
		setLayout(new BorderLayout());
		mapImages.put(0, unselectedImage);
		mapImages.put(1, selectedImage);
		visibilityImagePanel = new ImpactImagePanel(unselectedImage);
		visibilityImagePanel.setOpaque(false);
		visibilityImagePanel.setBorder(null);
		add(visibilityImagePanel, BorderLayout.CENTER);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// The shadow is drawn after the superclass paint. Swing paints children afterwards, so the
		// image panel lies above the shadow.
		g.drawImage(getBackgroundImage(), 0, 0, null);
	}

	public BufferedImage getBackgroundImage()
	{
		if (backgroundImage == null)
			backgroundImage = createBackgroundImage();

		return backgroundImage;
	}

	@Override
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);

		// For example, a 34×34 cache is dropped when the bounds become 40×34 and is rebuilt at the
		// new size on the next paint. A move that keeps the size keeps the cache.
		if (backgroundImage != null && (backgroundImage.getWidth() != width || backgroundImage.getHeight() != height))
			backgroundImage = null;
	}

	private BufferedImage createBackgroundImage()
	{
		LinearGradientPaint paint;
		// Needs a non-zero width and height, since BufferedImage rejects zero dimensions.
		BufferedImage result = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = result.createGraphics();

		// Top
		paint = new LinearGradientPaint(0, 0, 0, 3,
				new float[] { 0.0f, 1.0f }, new Color[] { blackSemiTransparent, blackTransparent });
		g2d.setPaint(paint);
		// The top strip fades from alpha 80 down to fully transparent over 3 pixels. The bottom,
		// left and right strips do the same toward the centre.
		g2d.fillRect(0, 0, result.getWidth(), 3);

		// Bottom
		paint = new LinearGradientPaint(0, result.getHeight(), 0, result.getHeight() - 3,
				new float[] { 0f, 1f }, new Color[] { blackSemiTransparent, blackTransparent });
		g2d.setPaint(paint);
		g2d.fillRect(0, result.getHeight() - 3, result.getWidth(), 3);

		// Left
		paint = new LinearGradientPaint(0, 0, 2, 0,
				new float[] { 0.0f, 1.0f }, new Color[] { blackSemiTransparent, blackTransparent });
		g2d.setPaint(paint);
		g2d.fillRect(0, 0, 2, result.getHeight());

		// Right
		paint = new LinearGradientPaint(result.getWidth(), 0, result.getWidth() - 2, 0,
				new float[] { 0.3f, 1f }, new Color[] { blackSemiTransparent, blackTransparent });
		// The right fade starts at fraction 0.3, so the outer 0.6 pixel of the 2-pixel strip stays
		// at full shadow strength before fading.
		g2d.setPaint(paint);
		g2d.fillRect(result.getWidth() - 2, 0, 2, result.getHeight());

		g2d.dispose();
		return result;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;

		if (visibilityImagePanel == null)
			return;

		if (selected)
		{
			visibilityImagePanel.setImage(mapImages.get(1));
		} else
		{
			visibilityImagePanel.setImage(mapImages.get(0));
		}
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setIconVisible(boolean visible)
	{
		if (visibilityImagePanel != null)
			visibilityImagePanel.setVisible(visible);
	}
}
