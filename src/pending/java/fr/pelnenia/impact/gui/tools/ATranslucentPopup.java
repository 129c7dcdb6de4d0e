/*
 * Translucent popup that can span the main frame's width. paint draws a cached, half-transparent
 * black image with white top and bottom lines, then draws the children over it. setBounds drops
 * the cached image so the next paint rebuilds it at the new size.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

public abstract class ATranslucentPopup extends AModelImpactPopup {

    /**
     * An alpha of 0.5 lets the content underneath show through the fill.
     */
    protected static Color translucentBlackColor = new Color(0f, 0f, 0f, 0.5f);
    protected static Color titleColor = UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1;

    private BufferedImage backgroundImage;

    public ATranslucentPopup(int height) {
        // autoResized is false, so the popup is not hidden while it is repositioned.
        super(height, false);
    }

    protected void initComponents() {
        setOpaque(false);
    }

    public void updateSize() {
        // The width follows the frame, then the usual resize path centres the popup again.
        setFixedWidth(getFrameImpact().getFrameSize().width);
        super.resizePreferredParameters();
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(getBackgroundImage(), 0, 0, null);
        super.paint(g);
    }

    private BufferedImage getBackgroundImage() {
        if (backgroundImage == null) {
            backgroundImage = createBackgroundImage();
        }
        return backgroundImage;
    }

    protected BufferedImage createBackgroundImage() {
        // Sized from the current bounds; a zero width or height makes the BufferedImage
        // constructor throw IllegalArgumentException.
        BufferedImage result = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = result.createGraphics();

        g.setColor(translucentBlackColor);
        g.fillRect(0, 0, result.getWidth(), result.getHeight());

        g.setColor(Color.WHITE);
        g.drawLine(0, 0, result.getWidth(), 0);
        g.drawLine(0, result.getHeight() - 1, result.getWidth(), result.getHeight() - 1);
        g.dispose();
        return result;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        backgroundImage = null;
    }

    @Override
    protected Point getCenterPopup() {
        // Returns a new Point on each call, so setLocation in updateCenterPopup changes a
        // throwaway copy and the popup always centres on the frame.
        return new Point(GekkoUtil.getFrame().getFrameSize().width/2,GekkoUtil.getFrame().getFrameSize().height/2);
    }

}
