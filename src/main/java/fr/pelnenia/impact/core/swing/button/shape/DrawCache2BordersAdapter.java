package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.JComponent;

/**
 * Helper class to make simple shape draw easier than DrawCache2Borders contract
 */
public class DrawCache2BordersAdapter extends DrawCache2Borders {

    /**
     * Constructor
     *
     * @param c component to draw shape of
     */
    public DrawCache2BordersAdapter(JComponent c) {
        super(c);
    }

    @Override
    protected Area createBorderArea1() {
        return null;
    }

    @Override
    protected Area createBorderArea2() {
        return null;
    }

    @Override
    protected Paint createBorderColor1() {
        return null;
    }

    @Override
    protected Paint createBorderColor2() {
        return null;
    }

    @Override
    protected Paint createClipColor() {
        // A vertical gradient from top to bottom using the panel colours.
        return new GradientPaint(0, 0, UiColorFactory.PAINT1_PANEL,
                0, getHeight(), UiColorFactory.PAINT2_PANEL);
    }

    @Override
    protected Area createClipArea() {
        // The area uses the component's size, so its origin is (0,0) in the component's own
        // coordinates.
        return new Area(new Rectangle(component.getSize()));
    }
}
