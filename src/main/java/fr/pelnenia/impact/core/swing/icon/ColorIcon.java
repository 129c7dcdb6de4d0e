/*
 * Swing icon that paints a filled square of one color, with the same width and height.
 */
package fr.pelnenia.impact.core.swing.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Square icon filled with one color.
 */
public class ColorIcon implements Icon
{
    private final Color color;
    private final int size;

    public ColorIcon(final Color color, final int size)
    {
        this.color = color;
        this.size = size;
    }

    @Override
    public void paintIcon(final Component c, final Graphics g, final int x, final int y)
    {
        g.setColor(color);
        // The color set here stays on the caller's Graphics; the square starts at x, y and spans
        // size pixels each way.
        g.fillRect(x, y, size, size);
    }

    @Override
    public int getIconWidth()
    {
        return size;
    }

    @Override
    public int getIconHeight()
    {
        return size;
    }
}
