package priroVio.gui.bullets;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Builds bullet icons (round dots of a colour).
 */
public interface IBulletFactory {

    /**
     * The icon paints a disc of the given colour each time it is drawn.
     */
    Icon createBullet(Color color);
}
