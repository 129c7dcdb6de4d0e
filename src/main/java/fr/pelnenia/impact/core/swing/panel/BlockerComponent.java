package fr.pelnenia.impact.core.swing.panel;

import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Veil laid over part of a window while it must not be used: it paints its (usually
 * translucent) background and consumes the mouse and key events so they do not reach the
 * components below.
 */
public class BlockerComponent extends JComponent
{
    private static final long serialVersionUID = 1L;

    public BlockerComponent()
    {
        final MouseAdapter mouseBlocker = new MouseAdapter()
        {
        };
        // A component with mouse listeners receives the mouse events instead of the ones below it.
        addMouseListener(mouseBlocker);
        addMouseMotionListener(mouseBlocker);
        addMouseWheelListener(mouseBlocker);
        // Key events reach this listener only while the veil itself holds focus.
        addKeyListener(new KeyAdapter()
        {
        });
        // Not opaque, so Swing paints what lies beneath first, and a translucent background lets
        // it show through.
        setOpaque(false);
    }

    @Override
    protected void paintComponent(final Graphics g)
    {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
