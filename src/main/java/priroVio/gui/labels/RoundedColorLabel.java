package priroVio.gui.labels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * Label painted as a rounded box of a colour (a colour swatch).
 */
public class RoundedColorLabel extends JLabel {

    private Color color = Color.WHITE;

    public RoundedColorLabel() {
        // Not opaque, since the corners outside the rounded box are left unpainted.
        setOpaque(false);
        setPreferredSize(new Dimension(32, 24));
    }

    public Color getColor() {
        return color;
    }

    public void setColor(final Color color) {
        final Color old = this.color;
        this.color = color;
        firePropertyChange("color", old, color);
        repaint();
    }

    @Override
    protected void paintComponent(final Graphics g) {
        // Works on a copy so the hint and colours set here stay off the caller's Graphics; the
        // copy is disposed below.
        final Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(color);
        g2.fillRoundRect(1, 1, getWidth() - 2, getHeight() - 2, 8, 8);
        g2.setColor(color.darker());
        // One pixel narrower than the fill, because drawRoundRect covers width + 1 pixels; this
        // keeps the outline inside the component.
        g2.drawRoundRect(1, 1, getWidth() - 3, getHeight() - 3, 8, 8);
        g2.dispose();
    }
}
