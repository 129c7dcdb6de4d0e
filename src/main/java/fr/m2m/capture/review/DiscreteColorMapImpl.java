package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.ColorMap;

/**
 * Colour map of a palette made of colour bands.
 */
public class DiscreteColorMapImpl extends APaletteColorMap {

    /**
     * All the mapping comes from APaletteColorMap; this type only names the discrete kind.
     */
    public DiscreteColorMapImpl(ColorMap palette) {
        super(palette);
    }
}
