/*
 * Contract for components that let callers attach and detach text field validators.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.utils.validator.ITextFieldValidator;

public interface ITextFieldValidatorSupport {

    void addValidator(ITextFieldValidator txtValidator);

    void removeValidator(ITextFieldValidator txtValidator);

}
