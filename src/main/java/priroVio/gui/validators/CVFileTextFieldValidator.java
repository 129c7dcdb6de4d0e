package priroVio.gui.validators;

import fr.pelnenia.impact.core.utils.validator.FileTextFieldValidator;

/**
 * Checks, as it is typed, that a file name holds none of the forbidden characters.
 */
public class CVFileTextFieldValidator extends FileTextFieldValidator {
}
