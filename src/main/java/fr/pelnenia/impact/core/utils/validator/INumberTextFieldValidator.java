package fr.pelnenia.impact.core.utils.validator;

/**
 * Links a number validator to the text field whose input it checks (the field also shows the
 * validity state).
 */
public interface INumberTextFieldValidator<N extends Number>
{
    void installPropertyValidator(INumberValidator<N> numberValidator);

    IValidityStateSupport getTextField();
}
