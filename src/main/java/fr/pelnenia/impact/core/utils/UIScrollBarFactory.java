package fr.pelnenia.impact.core.utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

/**
 * Builds rounded scroll bar thumbs as translucent ARGB images, padded by arc on each side of the
 * thickness.
 */
public class UIScrollBarFactory
{
    /**
     * Image thickness is scrollBarThickness + 2*arc, e.g. 8 + 2*5 = 18 pixels across.
     */
    private static int scrollBarThickness = 8;
    private static int arc = 5;
    
    /**
     * Create the image corresponding to the scroll bar.
     * @param height of the scrollbar, nothing to display if less or equal to 0.
     * @param scrollBarColor color of the scroll bar.
     * @return the corresponding image, or <code>null</code> if the height is less or equal to 0.
     */
    public static BufferedImage createVerticalSliderScrollBar( int height , Color scrollBarColor ) 
    {
        // A zero or negative size would make the BufferedImage constructor throw, so null is
        // returned instead.
        if (height <= 0 ) return null;
        // Create the scroll bar image
        BufferedImage verticalScrollBarImage = new BufferedImage( scrollBarThickness + 2*arc, height, BufferedImage.TYPE_INT_ARGB );
        // create the graphics for the scroll bar
        Graphics2D g2d = verticalScrollBarImage.createGraphics();
        g2d.setColor(scrollBarColor);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        // fill with color the shape
        g2d.fill(new RoundRectangle2D.Float( arc, arc, scrollBarThickness, verticalScrollBarImage.getHeight()-scrollBarThickness, scrollBarThickness, scrollBarThickness)); 
        // dispose graphics resources
        g2d.dispose();
        // return new scroll bar image
        return verticalScrollBarImage;
    }

    /**
     * Horizontal twin of createVerticalSliderScrollBar; returns null when width is zero or
     * negative.
     */
    public static BufferedImage createHorizontalSliderScrollBar( int width , Color scrollBarColor ) 
    {
    	if (width <= 0 ) return null;
        BufferedImage horizontalScrollBarImage = new BufferedImage( width, scrollBarThickness + 2*arc, BufferedImage.TYPE_INT_ARGB );
        Graphics2D g2d = horizontalScrollBarImage.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(scrollBarColor);
        // Fill length is width minus scrollBarThickness, offset by arc, mirroring the vertical
        // bar.
        g2d.fill(new RoundRectangle2D.Float(arc, arc, horizontalScrollBarImage.getWidth()-scrollBarThickness, scrollBarThickness, scrollBarThickness, scrollBarThickness)); 
        g2d.dispose();
        return horizontalScrollBarImage;
    }
}
