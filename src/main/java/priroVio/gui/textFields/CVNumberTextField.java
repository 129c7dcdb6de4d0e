package priroVio.gui.textFields;

import fr.pelnenia.impact.core.swing.textField.IValueRequestedProcessor;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Text field holding a number of type N. A typed text is committed only when it is a whole number
 * in the field's format that its validator accepts (range and resolution); otherwise the edit is
 * refused and the field goes back to its last value.
 */
public class CVNumberTextField<N extends Number & Comparable<N>> extends ACVTextField implements INumberTextFieldValidator<N> {

    private final Class<N> type;
    private INumberValidator<N> validator;
    private DecimalFormat decimalFormat;
    private boolean modifyOnAdjusting = true;
    private boolean editableWithSlider = true;
    private IValueRequestedProcessor valueRequestedProcessor;

    public CVNumberTextField(final Class<N> type, final INumberValidator<N> validator, final DecimalFormat decimalFormat,
            final ICVFontBundle.EnumFontStyleProperty style, final IGui.EAlignment alignment, final int width,
            final int height) {
        super(style, alignment, width, height);
        this.type = type;
        this.validator = validator;
        // Must run after type is set: the formatter built here takes type as its value class.
        setDecimalFormat(decimalFormat);
    }

    public Class<N> getType() {
        return type;
    }

    public INumberValidator<N> getValidator() {
        return validator;
    }

    /**
     * Validates the following edits with the given validator (range and resolution of the
     * property the field shows).
     */
    @Override
    public void installPropertyValidator(final INumberValidator<N> validator) {
        this.validator = validator;
    }

    @Override
    public CVNumberTextField<N> getTextField() {
        return this;
    }

    public DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    public void setDecimalFormat(final DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
        // The formatter reads decimalFormat when it runs, so it follows this field's current
        // format.
        final DefaultFormatter formatter = new NumberFormatter();
        formatter.setValueClass(type);
        // Text is turned into a value only when the edit is committed, not at each keystroke;
        // until then a refused text stays typed.
        formatter.setCommitsOnValidEdit(false);
        setFormatterFactory(new DefaultFormatterFactory(formatter));
    }

    public IValueRequestedProcessor getValueRequestedProcessor() {
        return valueRequestedProcessor;
    }

    /**
     * Processor given the value the user asks for (from the numeric popup or keypad) instead of
     * the field taking it itself.
     */
    public void setValueRequestedProcessor(final IValueRequestedProcessor valueRequestedProcessor) {
        this.valueRequestedProcessor = valueRequestedProcessor;
    }

    public boolean isEditableWithSlider() {
        return editableWithSlider;
    }

    /**
     * Whether the numeric popup offers its slider to edit the value.
     */
    public void setEditableWithSlider(final boolean editableWithSlider) {
        this.editableWithSlider = editableWithSlider;
    }

    public boolean isModifyOnAdjusting() {
        return modifyOnAdjusting;
    }

    /**
     * When false, a value adjusted with a slider is applied only once the adjustment ends.
     */
    public void setModifyOnAdjusting(final boolean modifyOnAdjusting) {
        this.modifyOnAdjusting = modifyOnAdjusting;
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public CVEnumEditor getEditor() {
        // An unbounded double (an infinite or missing bound) cannot be reached with the popup's
        // slider: it is typed on the keypad.
        if (type.equals(Double.class) && validator != null
                && (validator.getMinValue() == null || Double.isInfinite(validator.getMinValue().doubleValue())
                        || validator.getMaxValue() == null || Double.isInfinite(validator.getMaxValue().doubleValue()))) {
            return CVEnumEditor.KEYPAD;
        }
        return super.getEditor();
    }

    /**
     * Converts the typed text to N, refusing a text that is not entirely a number or a value the
     * validator does not accept.
     */
    public N parse(final String text) throws ParseException {
        // Surrounding spaces would otherwise count as trailing text and refuse the entry.
        final String trimmed = text.trim();
        final ParsePosition position = new ParsePosition(0);
        // DecimalFormat.parse stops at the first character it cannot read. For "12abc" it returns
        // 12 with the index at 2.
        final Number number = decimalFormat.parse(trimmed, position);
        // Checking the index against the length refuses "12abc" (2 ≠ 5) instead of committing 12.
        // When nothing parses, the error index gives the offset; otherwise the index does.
        if (number == null || position.getIndex() != trimmed.length()) {
            throw new ParseException(text, position.getErrorIndex() < 0 ? position.getIndex() : position.getErrorIndex());
        }
        // The validator checks the value as formatValue returns it, after conversion to N.
        final N value = type.cast(validator == null ? toType(number) : validator.formatValue(toType(number)));
        if (validator != null && !validator.verify(value)) {
            // The whole value is refused, so the offset is 0.
            throw new ParseException(text, 0);
        }
        return value;
    }

    /**
     * Integer types round half up: "2.5" gives 3 and "-2.5" gives -2. Float narrows, and any other
     * type gets a double.
     */
    private Number toType(final Number number) {
        if (type.equals(Integer.class)) {
            return (int) Math.round(number.doubleValue());
        }
        if (type.equals(Long.class)) {
            return Math.round(number.doubleValue());
        }
        if (type.equals(Float.class)) {
            return number.floatValue();
        }
        return number.doubleValue();
    }

    private final class NumberFormatter extends DefaultFormatter {

        @Override
        public Object stringToValue(final String text) throws ParseException {
            return parse(text);
        }

        @Override
        public String valueToString(final Object value) {
            // A field with no value shows an empty text.
            return value == null ? "" : decimalFormat.format(value);
        }
    }
}
