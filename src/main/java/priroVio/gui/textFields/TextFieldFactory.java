/*
 * Shared factory that builds centred text fields of the given style and size, holding a double, an
 * integer or a string. The number fields start with the default validators, which a later
 * installPropertyValidator call replaces.
 */
package priroVio.gui.textFields;

import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;

import java.text.DecimalFormat;

/**
 * Builds the gui toolkit text fields, centred, unbounded until a property validator is
 * installed.
 */
public class TextFieldFactory {

    private static final TextFieldFactory SINGLETON = new TextFieldFactory();

    public static TextFieldFactory getSingleton() {
        return SINGLETON;
    }

    public CVNumberTextField<Double> createDoubleField(final ICVFontBundle.EnumFontStyleProperty style, final int width,
            final int height) {
        return new DoubleTextField(style, IGui.EAlignment.CENTER, width, height);
    }

    public CVNumberTextField<Integer> createIntegerField(final ICVFontBundle.EnumFontStyleProperty style,
            final int width, final int height) {
        // The format "0" shows no decimals, but a typed decimal is still parsed and then rounded
        // to the nearest integer before the validator checks it: "2.6" becomes 3.
        return new CVNumberTextField<>(Integer.class, BasicIntegerValidator.defaultValidator, new DecimalFormat("0"),
                style, IGui.EAlignment.CENTER, width, height);
    }

    public CVStringTextField createStringTextField(final ICVFontBundle.EnumFontStyleProperty style, final int width,
            final int height) {
        return new CVStringTextField(style, IGui.EAlignment.CENTER, width, height);
    }
}
