package fr.pelnenia.impact.core.utils.validator;

import fr.pelnenia.impact.core.swing.textField.ImpactTextField;

/**
 * Links a number validator to the text field whose input it checks.
 */
public interface INumberTextFieldValidator<N extends Number>
{
    void installPropertyValidator(INumberValidator<N> numberValidator);

    ImpactTextField getTextField();
}
