/*
 * Paints two shutters that cover the component from the top and bottom edges and open toward those
 * edges as the ratio grows. Each draw builds a fresh ARGB buffer of the current size. It fills a
 * gradient rectangle for each shutter and a bevelled lip on each inner edge, outlines the lips,
 * then copies the buffer onto the component at 0,0.
 */
package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATransitionEffect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class TransitionEffectValve extends ATransitionEffect {

    //**************************************************************************************************
    // CONSTRUCTOR
    //**************************************************************************************************
    public TransitionEffectValve() {
        super();
    }

    //**************************************************************************************************
    // OVERRIDE METHODS
    //**************************************************************************************************
    @Override
    protected void draw(Graphics g) {

        Graphics2D g2dComp = (Graphics2D) g;
        int closingWaySize=40;
        Dimension currentSize = getCurrentSize();

        // BufferedImage rejects a zero width or height, so this needs a current size of at least 1
        // by 1.
        BufferedImage bi = new BufferedImage(currentSize.width, currentSize.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d= (Graphics2D)bi.getGraphics();
        // Draw the effect on bi
        int heightClearComponent=(int)(getCurrentRatio()*currentSize.height);
        // Example: a height of 400 at ratio 0.5 gives heightClearComponent 200 and two shutters
        // 100 high each. At ratio 0 each covers half the height, and at ratio 1 both are 0 high.
        int heightRectangles=(int)((currentSize.height-heightClearComponent)/2f);

        Color inner =new Color(136,150,154,255);
        Color outer =new Color(43,43,43,255);

        // closing way
        Polygon closingWay= new Polygon();
        closingWay.addPoint(0, heightRectangles);
        closingWay.addPoint(currentSize.width,heightRectangles);
        closingWay.addPoint(currentSize.width-closingWaySize,heightRectangles-closingWaySize);
        // The trapezoid spans the full width along the top shutter's lower edge and narrows by
        // closingWaySize on each side, rising closingWaySize above that edge.
        closingWay.addPoint(closingWaySize,heightRectangles-closingWaySize);
        // top rectangle
        GradientPaint p = new GradientPaint(currentSize.width/2, 0, outer, currentSize.width/2, heightRectangles, inner);
        g2d.setPaint(p);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.fillRect(0,0,currentSize.width,heightRectangles);
        // bottom rectangle
        p = new GradientPaint(currentSize.width/2,currentSize.height-heightRectangles, inner, currentSize.width/2, currentSize.height, outer);
        g2d.setPaint(p);
        g2d.fillRect(0, currentSize.height-heightRectangles, currentSize.width, heightRectangles);
        inner =new Color(88,101,105,255);
        outer =new Color(182,190,192,255);
        // closing way
        p = new GradientPaint(currentSize.width/2, heightRectangles, inner, currentSize.width/2, heightRectangles-closingWaySize, outer);
        g2d.setPaint(p);
        g2d.fillPolygon(closingWay);
        // A half turn about the centre mirrors the same polygon onto the bottom shutter's edge.
        // The second turn restores the transform so the border pass also starts at the top.
        g2d.rotate(Math.PI,currentSize.width /2,currentSize.height/2);
        g2d.fillPolygon(closingWay);
        g2d.rotate(Math.PI,currentSize.width /2,currentSize.height/2);
        // add black border
        g2d.setColor(Color.BLACK);
        g2d.setStroke(new BasicStroke(0.5f));
        g2d.drawPolygon(closingWay);
        // The transform is left rotated after this, since the buffer's graphics is not drawn on
        // again.
        g2d.rotate(Math.PI,currentSize.width /2,currentSize.height/2);
        g2d.drawPolygon(closingWay);

        // Draw bi on component
        g2dComp.drawImage(bi,0,0,null);
    }

}
