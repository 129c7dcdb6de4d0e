/*
 * Paints a panel with a white background and a soft dark shadow strip along its top and bottom
 * edges. The background is drawn before the children and the shadows after them, so the shadows
 * lie over the content. All three images are sized from the panel's size on first use and then
 * cached; only the background is discarded when the bounds change.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import priroVio.gui.panels.assistants.CVPanel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.image.BufferedImage;

public class SubContainerPanel extends CVPanel {

	private BufferedImage backgroundImage;
	private BufferedImage upShadowImage;
	private BufferedImage downShadowImage;

	private static final int	SHADOW_HEIGHT = 4;

	public SubContainerPanel()
    {
        setOpaque(false);

        setBorder(null);
    }

    @Override
	protected void paintComponent(Graphics g) {

		g.drawImage(getBackgroundImage(), 0, 0, null);
		super.paintComponent(g);
	}

    @Override
	public void paint(Graphics g) {
		super.paint(g);

		g.drawImage(getUpShadowImage(), 0, 0, null);
		// Placed so that the bottom shadow's lower edge meets the panel's bottom; for a
		// 100-pixel-high panel the 4-pixel strip starts at y 96.
		g.drawImage(getDownShadowImage(), 0, getHeight()-getDownShadowImage().getHeight(), null);
	}

	public BufferedImage getBackgroundImage() {
		if(backgroundImage == null){
			backgroundImage = createBackgroundImage();
		}
		return backgroundImage;
	}

	public BufferedImage getUpShadowImage() {
		if(upShadowImage == null){
			upShadowImage = createShadowImage(true);
		}
		return upShadowImage;
	}

	public BufferedImage getDownShadowImage() {
		if(downShadowImage == null){
			downShadowImage = createShadowImage(false);
		}
		return downShadowImage;
	}



	private BufferedImage createBackgroundImage() {

		BufferedImage result = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = result.createGraphics();

		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, getWidth(), getHeight());

		g2d.dispose();
		return result;
	}

	/**
	 * @param fromUpToDown 		(true : up shadow, false : down shadow)
	 * */
	public BufferedImage createShadowImage(boolean fromUpToDown) {

		BufferedImage result = new BufferedImage(getWidth(), SHADOW_HEIGHT, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = result.createGraphics();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));

		// The gradient runs from the panel edge inward, from y 0 to 4 for the top shadow and from
		// y 4 to 0 for the bottom one. With the 0.6 composite, the darkest row reaches about 60 of
		// 255 opacity.
		int yStart = fromUpToDown ? 0 : SHADOW_HEIGHT;
		int yEnd = fromUpToDown ? SHADOW_HEIGHT : 0;

		LinearGradientPaint paint = new LinearGradientPaint(0, yStart, 0, yEnd, new float[] {0.0f, 1.0f}, new Color[]{ new Color(0, 0, 0, 100), new Color(0, 0, 0, 0)});
		g2d.setPaint(paint);
		g2d.fillRect(0, 0, getWidth(), SHADOW_HEIGHT);

		g2d.dispose();

		return result;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		// Cleared so that the next paint rebuilds the background at the new size.
		backgroundImage = null;
	}


}
