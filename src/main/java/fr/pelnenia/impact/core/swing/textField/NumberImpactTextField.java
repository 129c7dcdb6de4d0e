/*
 * Specializes the validity-colored field for one numeric type, pairing a number validator with a
 * DecimalFormat that drives a NumberFormatter. With the default validator, that type can only be
 * Double or Integer. Every constructor makes the field non-focusable and installs a formatter
 * factory built from the format, and installPropertyValidator and setDecimalFormat rebuild that
 * factory later. The validator's bounds also decide the editor: an unbounded Double range forces
 * the keypad even when a slider was stored. The slider-editable flag, the adjusting flag and the
 * value-requested processor are only stored and returned here.
 */
package fr.pelnenia.impact.core.swing.textField;

import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.border.Border;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class NumberImpactTextField<N extends Number & Comparable<N>> extends ImpactTextField implements IEffectStandAlone,INumberTextFieldValidator<N>,I18nSupport {

    private INumberValidator<N> validator;

    private DecimalFormat format;

    /**
     * Read by getEditor to decide whether the infinite-bound check applies.
     */
    private final Class<N> type;

    private boolean modifyOnAdjusting = true;

    public boolean isModifyOnAdjusting()
    {
        return modifyOnAdjusting;
    }

    public void setModifyOnAdjusting(boolean modifyOnAdjusting)
    {
        this.modifyOnAdjusting = modifyOnAdjusting;
    }

    public Class<N> getType() {
        return type;
    }

    @Override
    public ImpactTextField getTextField()
    {
        return this;
    }

    // An unbounded double range cannot be edited with a slider
    @Override
    public EnumEditor getEditor()
    {
        // Needs a validator with non-null min and max values. Example: a Double field with min 0
        // and max Double.POSITIVE_INFINITY returns KEYPAD even if SLIDER was set. Integer fields
        // skip the check because Integer.class never equals Double.class.
        if ( getType().equals(Double.class) && (Double.isInfinite(getValidator().getMinValue().doubleValue())||Double.isInfinite(getValidator().getMaxValue().doubleValue())))
        {
            return EnumEditor.KEYPAD;
        }
        return super.getEditor();
    }

    /**
     * Only Double and Integer have a default; any other type, such as Long, throws
     * UnsupportedOperationException, so constructors without an explicit validator accept only
     * these two.
     */
    protected static <N extends Number> INumberValidator<N> getDefaultValidator(Class<N> type)
    {
        if ( type.equals( Double.class ))
        {
            // The raw cast lets the shared default validator be returned as the generic type N.
            return (INumberValidator)BasicDoubleValidator.defaultValidator;
        }
        if ( type.equals( Integer.class ))
        {
            return (INumberValidator)BasicIntegerValidator.defaultValidator;
        }
        throw new UnsupportedOperationException();
    }

    public NumberImpactTextField(Class<N> type, DecimalFormat format)
    {
        this(type,getDefaultValidator(type),format);
    }

    public NumberImpactTextField(Class<N> type, INumberValidator<N> validator, DecimalFormat format){
        super();
        this.validator = validator;
        this.format = format;
        this.type = type;
        // Every constructor repeats these steps, so a new constructor must do the same.
        setFocusable(false);

        setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(format)));
    }

    public NumberImpactTextField(Class<N> type, DecimalFormat format, Color selectedBorderColor){
        this(type,getDefaultValidator(type),format,selectedBorderColor);
    }

    public NumberImpactTextField(Class<N> type, INumberValidator<N> validator, DecimalFormat format, Color selectedBorderColor){
        super(selectedBorderColor);
        this.validator = validator;
        this.format = format;
        this.type = type;
        setFocusable(false);

        setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(format)));
    }

    public NumberImpactTextField(Class<N> type, DecimalFormat format, Border defaultBorder){
        this(type,getDefaultValidator(type),format,defaultBorder);
    }
    /**
     * Unlike the other border constructors, this one always takes the default validator for the
     * type and has no validator parameter.
     */
    public NumberImpactTextField(Class<N> type, DecimalFormat format, Border defaultBorder, Border selectedBorder){
        super(defaultBorder,selectedBorder);
        this.validator = (INumberValidator)getDefaultValidator(type);
        this.format = format;
        this.type = type;
        setFocusable(false);

        setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(format)));
    }

    public NumberImpactTextField(Class<N> type, INumberValidator<N> validator, DecimalFormat format, Border defaultBorder){
        super(defaultBorder);
        this.validator = validator;
        this.format = format;
        this.type = type;
        setFocusable(false);

        setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(format)));
    }

    @Override
    public void installPropertyValidator(INumberValidator<N> validator) {
        this.validator = validator;
        // The format comes from the validator, so it replaces any format given to the constructor.
        setDecimalFormat(validator.getDecimalFormat());
    }

    public INumberValidator<N> getValidator() {
        return validator;
    }

    public void setDecimalFormat(DecimalFormat format)
    {
        this.format = format;
        // Wraps the format in a fresh formatter factory so the field uses it for display and
        // parsing.
        setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(format)));
    }
    public DecimalFormat getDecimalFormat()
    {
        return format;
    }

    @Override
    public void updateI18n()
    {

    }
    @Override
    public boolean isNumeric()
    {
        return true;
    }


    private boolean isEditableWithSlider = true;
    private IValueRequestedProcessor valueRequestedProcessor;

    public void setValueRequestedProcessor(IValueRequestedProcessor  valueRequestedProcessor)
    {
        this.valueRequestedProcessor = valueRequestedProcessor;
    }
    public IValueRequestedProcessor getValueRequestedProcessor()
    {
        return valueRequestedProcessor;
    }

    public void setEditableWithSlider(boolean isEditableWithSlider) {
        this.isEditableWithSlider = isEditableWithSlider;
    }
    public boolean isEditableWithSlider() {
        return isEditableWithSlider;
    }

}
