/*
 * Builds stateless round icons: each bullet is a filled anti-aliased circle of one colour with a
 * fixed 20-pixel diameter, so every bullet occupies a 20 by 20 square from its paint origin.
 */
package priroVio.gui.bullets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Builds round bullet icons.
 */
public class BulletFactory implements IBulletFactory {

    private static final int DIAMETER = 20;
    private static final BulletFactory SINGLETON = new BulletFactory();

    public static BulletFactory getSingleton() {
        return SINGLETON;
    }

    @Override
    public Icon createBullet(final Color color) {
        return new Icon() {
            @Override
            public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
                // Works on a copy of the Graphics so the anti-aliasing hint and colour set here do
                // not leak into the caller's painting; the copy is disposed at the end.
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
        };
    }
}
