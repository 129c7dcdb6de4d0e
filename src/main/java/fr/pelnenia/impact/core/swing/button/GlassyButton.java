/*
 * A translucent button that paints itself from an offscreen ARGB image instead of painting
 * directly. The image comes from the superclass painting, clipped to the first border area of the
 * drawing made in init(). It is rebuilt only when it has been discarded or when the armed state
 * differs from the one it was built with. Resizing, a change of enabled state, clear() and
 * toggling the alpha effect all discard it.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.button.shape.GlassyButtonShape;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.Icon;

public class GlassyButton  extends JShapedButton 
{
	
	private BufferedImage buttonImage;
	private boolean isArmed;
	private boolean alphaEffect = true;
	
	
	
	public GlassyButton()
	{
		super();
		init();
	}

	public GlassyButton(Action a)
	{
		super(a);
		init();
	}

	public GlassyButton(Icon icon) 
	{
		super(icon);
		init();
	}

	public GlassyButton(String text) 
	{
		this(text, null);
		init();
	}

	public GlassyButton(String text, Icon icon) 
	{
		super(text, icon);
		init();
	}
	
		
	public void setAlphaEffect(boolean b)
	{
		if (alphaEffect != b)
		{
			alphaEffect = b;
			clear();
			repaint();
		}
	}
	
	@Override
	public void paint(Graphics g) 
	{
		if (buttonImage == null || isArmed != getModel().isArmed())
			initImage();
		g.drawImage(buttonImage, 0, 0, null);
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) 
	{
		super.setBounds(x, y, w, h);
		buttonImage = null;
	}
	
	@Override
	public void setEnabled(boolean b) 
	{
		// Only an actual change discards the image, so a repeated call does not force a rebuild.
		if (b != isEnabled())
		{
			super.setEnabled(b);
			buttonImage = null;
		}
	}
	
	private void init()
	{
		isArmed = getModel().isArmed();
		setOpaque(false);
		defaultDrawable = getDrawing();
	}
	
	private void initImage()

	{
		Dimension buttonSize = getButtonSize();
		isArmed = getModel().isArmed();
		buttonImage = new BufferedImage(buttonSize.width, buttonSize.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = buttonImage.createGraphics();
		// An unarmed button is painted at 60% opacity, so a pressed button shows fully opaque;
		// with the alpha effect off, every state is opaque.
		if (!isArmed && alphaEffect)
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
		g2d.setClip(defaultDrawable.getBorderArea1());
		super.paint(g2d);
		g2d.dispose();		
	}
	
	@Override
	public void clear() 
	{
		super.clear();
		buttonImage = null;
	}

	
	@Override
	public DrawCache2Borders getDrawing()
	{
		return new GlassyButtonShape(this);
	}
	
}
