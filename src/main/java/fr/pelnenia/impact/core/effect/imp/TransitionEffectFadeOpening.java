package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATransitionEffect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * This transition effect covers the component with two dark bands that slide apart to reveal it
 */
public class TransitionEffectFadeOpening extends ATransitionEffect {

    @Override
    protected void draw(Graphics g) {
        Graphics2D g2dComp = (Graphics2D)g;
        /** ANIMATE THE transitionImageScreenshot **/
        /** Build the animation for the new Screen **/
        Dimension currentSize = getCurrentSize();

        // Each band covers half the height, so at ratio 0 the two bands hide the whole component.
        int heightRectangles = currentSize.height/2;
        // the ratio between the gradient and the Rectangle size
        int heightGradient = (int)((currentSize.height/2) * .15f);

        // the new image
        BufferedImage bi = new BufferedImage(currentSize.width, currentSize.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = (Graphics2D)bi.getGraphics();
        // Rectangle filling
        g2d.setColor(new Color(43, 43, 43,255));
        // Draw the rectangles
        int yToReach = -currentSize.height/2;
        int yDepart = 0;
        // The top band slides up from 0 to -height/2, so at ratio 1 it is fully off screen.
        int newY = (int)(yDepart + this.getCurrentRatio()*(yToReach - yDepart));
        g2d.fillRect(0, newY, currentSize.width, heightRectangles);
        // fill the gradient
        GradientPaint p = new GradientPaint(currentSize.width/2, newY + heightRectangles + heightGradient, new Color(43, 43, 43, 0), currentSize.width/2, newY + heightRectangles, new Color(43, 43, 43, 255));
        g2d.setPaint(p);
        g2d.fillRect(0, newY + heightRectangles, currentSize.width, heightGradient);
        // Draw the rectangles with the same parameters, but flip -> to draw the same shape
        g2d.rotate(Math.PI, currentSize.width/2, currentSize.height/2);
        g2d.setColor(new Color(43, 43, 43, 255));
        g2d.fillRect(0, newY, currentSize.width, heightRectangles);
        g2d.setPaint(p);
        g2d.fillRect(0, newY + heightRectangles, currentSize.width, heightGradient);
        g2d.dispose();
        // draw the screenshot, then the bands over it
        g2dComp.drawImage(getScreenshotBeforeTransition(), 0, 0, null);
        // The band image is placed at the clip's origin, or at 0,0 when no clip area is set.
        g2dComp.drawImage(bi, getClipArea() == null ? 0 : getClipArea().getBounds().x, getClipArea() == null ? 0 : getClipArea().getBounds().y, null);
    }
}
