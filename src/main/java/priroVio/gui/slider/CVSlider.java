package priroVio.gui.slider;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;

import javax.swing.JSlider;

/**
 * Slider of the gui toolkit, drawn in the theme's primary colour.
 */
public class CVSlider extends JSlider {

    public CVSlider() {
        // Not opaque, so the parent's background shows around the track.
        setOpaque(false);
        setForeground(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300));
    }
}
