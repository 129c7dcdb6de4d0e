package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.ColorMap;

/**
 * Colour map of a palette made of colour gradients.
 */
public class LinearColorMapImpl extends APaletteColorMap {

    /**
     * All the colour mapping comes from APaletteColorMap; this class adds nothing.
     */
    public LinearColorMapImpl(ColorMap palette) {
        super(palette);
    }
}
