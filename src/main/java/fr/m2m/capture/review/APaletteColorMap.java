package fr.m2m.capture.review;

import fr.pelnenia.civavisu.core.graph.ctbl.IColorMap;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.util.palette.PaletteUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

/**
 * Colour map of a Capture palette: values from the palette minimum to its maximum are spread over
 * the colour levels of the palette; NaN, values below the minimum and values above the maximum
 * get the palette's reserved colours.
 */
abstract class APaletteColorMap implements IColorMap {

    private final double min;
    private final double max;
    private final Color[] colors;
    private final IndexColorModel indexColorModel;

    protected APaletteColorMap(ColorMap palette) {
        this.min = palette.getMin();
        this.max = palette.getMax();
        this.colors = PaletteUtil.getPaletteFromColorMap(palette);
        this.indexColorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
    }

    @Override
    public byte getColorIndex(double value) {
        final int index;
        // NaN is tested first: every comparison with NaN is false, so it would otherwise reach the
        // gradient branch.
        if (Double.isNaN(value)) {
            index = PaletteUtil.NO_DATA_COLOR_INDEX;
        } else if (value < min) {
            index = PaletteUtil.BELOW_MIN_COLOR_INDEX;
        } else if (value > max) {
            index = PaletteUtil.ABOVE_MAX_COLOR_INDEX;
        } else {
            // A flat palette (max equal to min) puts every in-range value on the first gradient
            // colour and avoids a division by zero.
            final double ratio = (max > min) ? (value - min) / (max - min) : 0.;
            // Gradient colours start after the special ones; ratio 1 gives SPECIAL_COLOR_COUNT +
            // GRADIENT_COLOR_COUNT - 1, the last gradient colour.
            index = PaletteUtil.SPECIAL_COLOR_COUNT + (int) (ratio * (PaletteUtil.GRADIENT_COLOR_COUNT - 1));
        }
        return (byte) index;
    }

    @Override
    public IndexColorModel getIndexColorModel() {
        return indexColorModel;
    }

    /**
     * @param transfT image type the pixel is for (BufferedImage.TYPE_INT_ARGB or TYPE_INT_BGR)
     */
    @Override
    public int getPixel(double value, int transfT) {
        // & 0xFF removes the sign of the byte, so indexes above 127 stay positive.
        final Color color = colors[getColorIndex(value) & 0xFF];
        if (transfT == BufferedImage.TYPE_INT_BGR) {
            // Blue goes in the high byte and red in the low one, with no alpha, as TYPE_INT_BGR
            // lays them out.
            return (color.getBlue() << 16) + (color.getGreen() << 8) + color.getRed();
        }
        return color.getRGB();
    }
}
