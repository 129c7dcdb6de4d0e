package priroVio.gui.textFields;

import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;

import java.text.DecimalFormat;

import javax.swing.BorderFactory;

/**
 * Number field whose value is also set with the slider of the numeric popup; without a validator
 * it takes any value of its type.
 */
public class CVNumberSliderTextField<N extends Number & Comparable<N>> extends CVNumberTextField<N> {

    public CVNumberSliderTextField(final Class<N> type, final INumberValidator<N> validator,
            final DecimalFormat decimalFormat) {
        super(type, validator != null ? validator : defaultValidator(type), decimalFormat,
                ICVFontBundle.EnumFontStyleProperty.Regular, IGui.EAlignment.CENTER, 0, 0);
    }

    @SuppressWarnings("unchecked")
    private static <N extends Number> INumberValidator<N> defaultValidator(final Class<N> type) {
        if (type.equals(Integer.class)) {
            return (INumberValidator<N>) BasicIntegerValidator.defaultValidator;
        }
        return (INumberValidator<N>) BasicDoubleValidator.defaultValidator;
    }

    /**
     * Draws a border around the field, or none.
     */
    public void setHasBorder(final boolean hasBorder) {
        setBorder(hasBorder
                ? BorderFactory.createLineBorder(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray100))
                : BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }
}
