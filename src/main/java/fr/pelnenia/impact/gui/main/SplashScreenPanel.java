/*
 * Paints a transparent splash panel: a loader background image with an uppercase product version
 * label drawn over it from a cached image. Repainting is driven by an endless Animator.
 * setProgress and setFeatureText only mark the panel dirty; the animator's next timing event
 * clears the mark and calls repaint, so several changes between ticks cost one repaint.
 * startAnimate must run for changes to appear, and stopAnimate ends the ticks.
 */
package fr.pelnenia.impact.gui.main;

import priroVio.gui.fonts.ICVFontBundle;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.presenter.toolbar.UiFirstRibbonPr;

import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.capture.license.ProductType;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

public class SplashScreenPanel extends JPanel
{
	
	private class SplashTarget implements TimingTarget
	{
		@Override
		public void begin()
		{
		}
		
		
		@Override
		public void end()
		{
		}
		
		
		@Override
		public void repeat()
		{
		}
		
		
		@Override
		public void timingEvent(final float fraction)
		{
			if (updateAllScreen)
			{
				// The flag is cleared before repaint, so a change made after this point raises it
				// again and is picked up on a later tick.
				updateAllScreen = false;
				repaint();
			}
		}
	}
	
	
	private final ProductType productType;
	
	private Font textFont;
	
	private FontMetrics textFontMetrics;
	
	private Image impactBackground;
	
	private float progress = 0.0f;
	
	private BufferedImage featureLabelImage;
	
	private String featureLabel;
	
	private boolean updateAllScreen;
	
	private Animator animator;
	
	
	public SplashScreenPanel(final ProductType productType)
	{
		this.productType = productType;
		setOpaque(false);
		loadImages();
	}
	
	
	private Animator getAnimator()
	{
		if (animator == null)
		{
			// INFINITE repeat count: ticks go on until stopAnimate is called.
			animator = new Animator(Animator.INFINITE, new SplashTarget());
		}
		return animator;
	}
	
	
	public void startAnimate()
	{
		getAnimator().start();
	}
	
	
	public void stopAnimate()
	{
		getAnimator().stop();
	}
	
	
	private String getFeatureLabel()
	{
		return featureLabel;
	}
	
	
	@Override
	protected void paintComponent(final java.awt.Graphics g)
	{
		super.paintComponent(g);
		draw(g, getBackgroundSize());
	}
	
	
	private final void draw(final Graphics g, final Dimension d)
	{
		Graphics2D g2d = (Graphics2D)g;
		g.drawImage(impactBackground, 0, 0, null);
		drawFeatureLabel(g2d);
	}
	
	
	private void drawFeatureLabel(final Graphics2D g)
	{
		if (featureLabelImage == null)
		{
			initFeatureLabelImage();
		}
		// Drawn at a fixed pixel offset from the panel origin, in step with the unscaled
		// background drawn at 0,0; the position does not follow the panel size.
		g.drawImage(featureLabelImage,
						720,
						398,
						null);

	}
	
	
	private void loadImages()
	{
		impactBackground = ResourceService.getImageFor("loader.png");
		ImageProviderManager.loadImage(impactBackground, true);
		// setFeatureText asserts it runs on the event dispatch thread, so with assertions enabled
		// the panel must be constructed on that thread.
		setFeatureText(UiFirstRibbonPr.getVersionName(this.productType, false).getValue().toUpperCase());
	}
	
	
	public IResourceBundle getResourceBundle()
	{
		return LocalizationResourceManager.getSingleton().getLangManager().getBundle();
	}
	
	
	private void initFeatureLabelImage()
	{
		// The image is exactly as wide as the text and as tall as the font's largest ascent plus
		// descent. The label must be non-empty, since BufferedImage rejects a zero width.
		featureLabelImage = new BufferedImage(getTextFontMetrics().stringWidth(
												getFeatureLabel()),
										getTextFontMetrics().getMaxAscent() + getTextFontMetrics().getMaxDescent(),
										BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = featureLabelImage.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setColor(UiColorFactory.Specific.SplashScreen.FOREGROUND);
		g.setFont(getTextFont());
		// Putting the baseline at the max ascent places the tops of the tallest glyphs at y 0 of
		// the image.
		g.drawString(getFeatureLabel(), 0, getTextFontMetrics().getMaxAscent());
		g.dispose();
		
	}
	
	
	private Dimension getBackgroundSize()
	{
		int backgroundWidth = ImageProviderManager.getImageWidth(impactBackground);
		int backgroundHeight = ImageProviderManager.getImageHeight(impactBackground);
		return new Dimension(backgroundWidth, backgroundHeight);
	}
	
	
	private Font getTextFont()
	{
		if (textFont == null)
		{
			// Bold 14 from the current language bundle; it is cached, so a later language change
			// does not reach this panel.
			textFont = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Bold, 14);
		}
		return textFont;
	}
	
	
	private FontMetrics getTextFontMetrics()
	{
		if (textFontMetrics == null)
		{
			textFontMetrics = ALoadThread.createFontMetrics(getTextFont());
		}
		return textFontMetrics;
	}
	
	
	public void setProgress(final float progress)
	{
		assert SwingUtilities.isEventDispatchThread();
		// Only a real change marks the panel dirty, which avoids repaints for repeated values.
		if (this.progress != progress)
		{
			this.progress = progress;
			updateAllScreen = true;
		}
	}
	
	
	public float getProgress()
	{
		return progress;
	}
	
	
	public void setFeatureText(final String s)
	{
		assert SwingUtilities.isEventDispatchThread();
		if (featureLabel == null || !featureLabel.equals(s))
		{
			this.featureLabel = s;
			updateAllScreen = true;
			// Dropping the cached image makes the next paint rebuild it for the new text.
			featureLabelImage = null;
		}
	}
	
	
}
