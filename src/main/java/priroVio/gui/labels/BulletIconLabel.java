/*
 * Shows a filled, antialiased circle in a fixed colour as the label's icon; the circle is drawn in
 * code, not loaded from the icon set.
 */
package priroVio.gui.labels;

import priroVio.gui.bases.IGui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Label showing a round bullet of a colour.
 */
public class BulletIconLabel extends ACVIconLabel {

    private static final int DIAMETER = 12;

    public BulletIconLabel(final IGui.EAlignment alignment, final Color color) {
        // No icon key and zero sizes, so the base sets no icon and no preferred size; a later
        // setIconName or setColorized call would replace the bullet.
        super(alignment, 0, 0, 0, 0, null);
        setIcon(new Icon() {
            @Override
            public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
                // Drawing on a copy keeps the hint and colour from leaking into the caller's
                // graphics.
                final Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(color);
                g2.fillOval(x, y, DIAMETER, DIAMETER);
                g2.dispose();
            }

            @Override
            public int getIconWidth() {
                return DIAMETER;
            }

            @Override
            public int getIconHeight() {
                return DIAMETER;
            }
        });
    }
}
