/*
 * Double field with the default double validator and a format showing at most three decimals
 * without trailing zeros, so 2.5 shows as "2.5" and 1.23456 rounds to "1.235".
 */
package priroVio.gui.textFields;

import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;

import java.text.DecimalFormat;

/**
 * Number field holding a double.
 */
public class DoubleTextField extends CVNumberTextField<Double> {

    public DoubleTextField(final ICVFontBundle.EnumFontStyleProperty style, final IGui.EAlignment alignment,
            final int width, final int height) {
        super(Double.class, BasicDoubleValidator.defaultValidator, new DecimalFormat("0.###"), style, alignment, width,
                height);
    }
}
