/*
 * Draws a toolbar strip whose children are laid out from the right, with its buttons held in a
 * replaceable content panel. When it sits in the palette layer of a layered pane, it paints a
 * cached translucent background that shows the toolbar name. setName and setBounds drop that
 * cache, and the next paint rebuilds it. A transition effect started by launchTransition takes
 * over painting while its paintEffects returns true, and transitionEnded hands painting back to
 * the normal Swing path.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.effect.ITransitionEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffectSupport;
import fr.pelnenia.impact.core.swing.button.GlassyButton;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class ImpactToolBar extends JComponent implements ITransitionEffectSupport
{
	/**
	 * The height value of elements which compose the toolbar.
	 */
	static public final int toolBarElementHeight = 32;

	/**
	 * The transition effect used to paint the transition effect of the toolbar.
	 */
	private ITransitionEffect transitionEffect = null;

	/**
	 * The background image to draw.
	 */
	private BufferedImage backgroundImage = null;

	/**
	 * The name of the toolbar to display.
	 */
    private String toolBarName = "No Name";

    /**
     * Null until setContentPanel receives a panel; addButtonService needs it set, while the remove
     * methods do nothing when it is null.
     */
    private JPanel contentPanel;


    public ImpactToolBar()
	{
		setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
	}

	@Override
	public Runnable getIntermediateCommand() { return null; }

	@Override
	protected void paintComponent(Graphics g)
	{
		// here is a special implementation if the toolbar is in the palette layer of a layered pane.
		if(JLayeredPane.getLayer(this) == JLayeredPane.PALETTE_LAYER.intValue())
			if(transitionEffect == null || !transitionEffect.paintEffects(g))
			{
				// The cache is null after construction, after renaming and after any setBounds
				// call, so it is rebuilt for the current width.
				if(backgroundImage == null)
					initBackgroundImage(); // initializes the background image of the toolbar.

				g.drawImage(backgroundImage, 0, 0, null);
			}
	}

	@Override
	public void paint(Graphics g)
	{
		// While an effect is set and reports that it painted, the children and background are
		// skipped for this frame.
		if(transitionEffect == null || !transitionEffect.paintEffects(g))
			super.paint(g);
	}

	@Override
	public void setName(String name)
	{
		toolBarName = name;
		backgroundImage = null;
		repaint();
	}

    public JPanel getContentPanel() {
        return contentPanel;
    }

    public void addButtonService(GlassyButton buttonService){
        contentPanel.add(buttonService);
        contentPanel.revalidate();
    }

    public void removeAllServices(){
        if(contentPanel != null){
            contentPanel.removeAll();
            contentPanel.revalidate();
        }
    }

    public void removeService(int compIndex){
        if(contentPanel != null){
            contentPanel.remove(compIndex);
            contentPanel.revalidate();
        }
    }

    public void setContentPanel(JPanel contentPanel) {

        // A null argument only removes the current panel and leaves the toolbar without one.
        if(this.contentPanel != null)
            remove(this.contentPanel);
        this.contentPanel = null;
        if(contentPanel != null){
            this.contentPanel = contentPanel;
            // The panel's own layout is replaced, so any layout it had is lost; its buttons align
            // right with 2-pixel gaps.
            this.contentPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
            add(contentPanel);
        }
        revalidate();
    }

    /**
	 * Creates the background image of the toolbar.
	 */
	private void initBackgroundImage()
	{
		// The height comes from the preferred size rather than the current height, so the
		// background can differ in height from the bounds.
		backgroundImage = new BufferedImage(getWidth(), this.getPreferredSize().height, BufferedImage.TYPE_INT_ARGB);

		// draws in a transparent image and draws a translucent rectangle.
		Graphics2D g2d = backgroundImage.createGraphics();
		g2d.setPaint(new Color(128, 128, 128, 150));
		g2d.fillRect(0, 0, backgroundImage.getWidth(), backgroundImage.getHeight());

		// draw the toolbar name.
		if(!toolBarName.isEmpty())
		{
		    Font nameFont = FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE_BIG);
		    g2d.setFont(nameFont);
		    // The gradient runs vertically, light gray at the text baseline to white one font size
		    // above it. Example: image height 32 and font size 16 put the baseline at 16 + (32 -
		    // 16)/2 = 24 and the white end at y 8, centring the text vertically.
		    LinearGradientPaint p = new LinearGradientPaint(2 + g2d.getFontMetrics().stringWidth(toolBarName)/2, nameFont.getSize() + (backgroundImage.getHeight() - nameFont.getSize())/2,2 + g2d.getFontMetrics().stringWidth(toolBarName)/2, nameFont.getSize() + (backgroundImage.getHeight() - nameFont.getSize())/2 - nameFont.getSize(),  new float[] {0.2f, 0.8f}, new Color[] { Color.LIGHT_GRAY, Color.WHITE});
		    g2d.setPaint(p);
		    g2d.drawString(toolBarName, 2, nameFont.getSize() + (backgroundImage.getHeight() - nameFont.getSize())/2);
		}

		g2d.setPaint(Color.WHITE);
		g2d.setStroke(new BasicStroke(2));
		g2d.drawLine(0, 0, backgroundImage.getWidth(), 0);
		g2d.dispose();
	}

	@Override
	public Area getScreenshotClippingArea()
	{
		return null;
	}

	@Override
	public JComponent getComponentTransiting()
	{
		return this;
	}

	@Override
	public void launchTransition(ITransitionEffect panelEffect, Runnable... actions)
	{
		// A null effect, or one still busy with a transition, is ignored and the current effect,
		// if any, stays in place.
		if(panelEffect != null && !panelEffect.isTransitionBusy())
		{
			transitionEffect = panelEffect;
			transitionEffect.beginEffect(this, actions);
		}
	}

	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);

		// size changed, we force the background image to be regenerated.
		backgroundImage = null;
	}

	@Override
	public void transitionEnded()
	{
		transitionEffect = null;
	}
}
