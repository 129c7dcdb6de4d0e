package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.impact.uimodel.EnumColorMode;

import java.util.List;

/**
 * \class ColorMapState.java
 * Class definition for a ColorMapState
 */
public class ColorMapState implements IState {

    public final EnumColorMode colorMode;
    
    /**
     * min and max are doubles; equal values or NaN are accepted without complaint.
     */
    public final double min;
    
    public final double max;
    
    public final String key;
    
    public final ColorItemState belowMinColor;
    
    public final List<ColorItemState> colorItems;
    
    public final ColorItemState aboveMaxColor;
    
    /**
     * The elements are boxed Double values and may be null. Unboxing a null element in arithmetic
     * throws NullPointerException.
     */
    public final List<Double> positions;
    
    public final EnumApplyPalette enumApplyPalette;
 
    /**
     * In case of a ranged color map, this value indicates the overlay color used to draw the NDT signal
     * outside the range of the color map
     */
    public final int overlayColor;
    
    /**
     * Values are stored exactly as passed. Nothing here checks that min is below max or that any
     * reference argument is non-null.
     */
    public ColorMapState(EnumColorMode colorMode, double min, double max, String key, 
            ColorItemState belowMinColor, List<ColorItemState> colorItems, ColorItemState aboveMaxColor,
            List<Double> positions, EnumApplyPalette enumApplyPalette, int overlayColor) {
        this.colorMode = colorMode;
        this.min = min;
        this.max = max;
        this.key = key;
        this.belowMinColor = belowMinColor;
        // Both colorItems and positions are kept by reference. Later edits to the caller's lists
        // therefore change this color map too.
        this.colorItems = colorItems;
        this.aboveMaxColor = aboveMaxColor;
        this.positions = positions;
        this.enumApplyPalette = enumApplyPalette;
        // overlayColor is stored as a raw int; this class does not interpret its bits.
        this.overlayColor = overlayColor;
    }
    
    /**
     * Get the color mode
     * @return the value of color mode
     */
    public final EnumColorMode getColorMode() {
        return colorMode;
    }

    /**
     * Get the min value
     * @return the value of min
     */
    public final double getMin() {
        return min;
    }

    /**
     * Get the max value
     * @return the value of max
     */
    public final double getMax() {
        return max;
    }

    /**
     * Get the key
     * @return the value of key
     */
    public final String getKey() {
        return key;
    }

    /**
     * Get the below color item
     * @return the below color item
     */
    public final ColorItemState getBelowMinColor() {
        return belowMinColor;
    }

    /**
     * Get the color items
     * @return the color items
     */
    public final List<ColorItemState> getColorItems() {
        return colorItems;
    }

    /**
     * Get the above color item
     * @return the above color item
     */
    public final ColorItemState getAboveMaxColor() {
        return aboveMaxColor;
    }

    /**
     * Get the list of position
     * @return the list of position
     */
    public final List<Double> getPositions() {
        return positions;
    }

    /**
     * Get the enum apply palette
     * @return the the enum apply palette
     */
    public final EnumApplyPalette getEnumApplyPalette() {
        return enumApplyPalette;
    }

    /**
     * Get the overlay color
     * @return the overlay color
     */
    public final int getOverlayColor() {
        return overlayColor;
    }
}
