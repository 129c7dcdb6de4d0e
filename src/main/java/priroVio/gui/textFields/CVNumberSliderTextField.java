/*
 * Number field that runs a settable Action each time the mouse is released over it, and that
 * always has a validator: when none is given, a default one is chosen by type. It is built
 * centred, in the regular style, with a width and height of 0. The base field therefore sets no
 * fixed size and uses a font size of 14.
 */
package priroVio.gui.textFields;

import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.Action;
import javax.swing.BorderFactory;

/**
 * Number field whose value is also set with the slider of the numeric popup; without a validator
 * it takes any value of its type. A click runs its click action (opening that popup).
 */
public class CVNumberSliderTextField<N extends Number & Comparable<N>> extends CVNumberTextField<N> {

    private Action clickAction;

    public CVNumberSliderTextField(final Class<N> type, final INumberValidator<N> validator,
            final DecimalFormat decimalFormat) {
        // A null validator is replaced before the superclass constructor runs, so the field never
        // parses without one.
        super(type, validator != null ? validator : defaultValidator(type), decimalFormat,
                ICVFontBundle.EnumFontStyleProperty.Regular, IGui.EAlignment.CENTER, 0, 0);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent e) {
                // With no action set, a release does nothing; the event's source is this field and
                // its command is "click".
                if (clickAction != null) {
                    clickAction.actionPerformed(new ActionEvent(CVNumberSliderTextField.this, ActionEvent.ACTION_PERFORMED, "click"));
                }
            }
        });
    }

    public void setClickAction(final Action clickAction) {
        this.clickAction = clickAction;
    }

    @SuppressWarnings("unchecked")
    private static <N extends Number> INumberValidator<N> defaultValidator(final Class<N> type) {
        // Only Integer maps to the integer validator; every other type, Long and Float included,
        // gets the double validator through an unchecked cast.
        if (type.equals(Integer.class)) {
            return (INumberValidator<N>) BasicIntegerValidator.defaultValidator;
        }
        return (INumberValidator<N>) BasicDoubleValidator.defaultValidator;
    }

    /**
     * Draws a border around the field, or none.
     */
    public void setHasBorder(final boolean hasBorder) {
        // With a border, the field gets a 1-pixel gray line; without one, it gets an empty 1-pixel
        // border, so the content keeps the same inset either way. A later setFocused call replaces
        // this border with the base class's 2-pixel focus border.
        setBorder(hasBorder
                ? BorderFactory.createLineBorder(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray100))
                : BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }
}
